/* Stand-in for Room's SQLiteConnectionUtil.getTotalChangedRows (not served by a reachable registry): the rows the connection's last statement changed. */
package unnamed;

public final class SQLiteConnectionUtil {
    public static int getTotalChangedRows(SQLiteConnection db) {
        SQLiteStatement cursor = db.prepare("SELECT changes()");
        try {
            return cursor.step() ? (int) cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
