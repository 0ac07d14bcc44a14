/*
 * Inserts one entity per call through a reusable SQLite statement: a subclass fills the
 * placeholders in bind, and insert acquires, binds, executes and releases it.
 */
package app.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class EntityInsertionAdapter extends SharedSQLiteStatement {

    public EntityInsertionAdapter(RoomDatabase database) {
        super(database);
    }

    protected abstract void bind(SupportSQLiteStatement statement, Object entity);

    public final void insert(Object entity) {
        SupportSQLiteStatement stmt = acquire();
        try {
            bind(stmt, entity);
            stmt.executeInsert();
        } finally {
            // Release runs even when bind or executeInsert throws, so the statement always goes
            // back.
            release(stmt);
        }
    }
}
