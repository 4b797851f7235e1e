/* Stand-in for Room's SQLiteConnectionUtil.getTotalChangedRows (not served by a reachable registry): the rows the connection's last statement changed. */
package unnamed;

public final class DbChanges {
    public static int getChanges(SupportDatabase db) {
        DbCursor cursor = db.query("SELECT changes()");
        try {
            return cursor.moveToNext() ? (int) cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
