/* Stand-in for androidx.sqlite's SQLiteConnection (not served by a reachable registry): a thin wrapper of a framework SQLiteDatabase that Room's query lambdas (DbQueryFunction) run on. */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class SupportDatabase {
    public final SQLiteDatabase database;

    public SupportDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    /** Prepares the statement; it runs on the first moveToNext(). */
    public DbCursor query(String sql) {
        return new DbCursor(database.rawQuery(sql, null));
    }
}
