/* Stand-in for Room's SQLiteStatementUtil.getColumnIndexOrThrow (not served by a reachable registry). */
package unnamed;

public final class SQLiteStatementUtil {
    public static int getColumnIndexOrThrow(SQLiteStatement cursor, String name) {
        int index = cursor.getColumnIndex(name);
        if (index < 0) {
            throw new IllegalArgumentException("column '" + name + "' does not exist");
        }
        return index;
    }
}
