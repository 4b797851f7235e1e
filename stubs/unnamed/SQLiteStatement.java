/* Stand-in for androidx.sqlite's SQLiteStatement (not served by a reachable registry): steps through the rows of a framework Cursor. */
package unnamed;

import android.database.Cursor;

public final class SQLiteStatement {
    private final Cursor cursor;

    public SQLiteStatement(Cursor cursor) {
        this.cursor = cursor;
    }

    public boolean step() {
        return cursor.moveToNext();
    }

    public int getColumnIndex(String name) {
        return cursor.getColumnIndex(name);
    }

    public long getLong(int column) {
        return cursor.getLong(column);
    }

    public double getDouble(int column) {
        return cursor.getDouble(column);
    }

    public String getText(int column) {
        return cursor.getString(column);
    }

    public boolean isNull(int column) {
        return cursor.isNull(column);
    }

    public void close() {
        cursor.close();
    }
}
