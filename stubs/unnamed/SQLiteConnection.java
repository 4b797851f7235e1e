/* Stand-in for androidx.sqlite's SQLiteConnection (not served by a reachable registry): a thin wrapper of a framework SQLiteDatabase that Room's query lambdas (DbQueryFunction) run on. */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class SQLiteConnection {
    public final SQLiteDatabase database;

    public SQLiteConnection(SQLiteDatabase database) {
        this.database = database;
    }

    /** Prepares the statement; it runs on the first step(). */
    public SQLiteStatement prepare(String sql) {
        return new SQLiteStatement(database.rawQuery(sql, null));
    }
}
