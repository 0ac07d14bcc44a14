package app.db;

import androidx.room.h_2;

import app.sqlite.SqliteStatement;

public abstract class EntityInsertionAdapter extends SharedSqliteStatement {

    public EntityInsertionAdapter(h_2 database) {
        super(database);
    }

    protected abstract void bind(SqliteStatement statement, Object entity);

    /**
     * Binds and inserts one entity; the statement is released even when bind or insert throws.
     */
    public final void insert(Object entity) {
        SqliteStatement stmt = acquire();
        try {
            bind(stmt, entity);
            stmt.executeInsert();
        } finally {
            release(stmt);
        }
    }
}
