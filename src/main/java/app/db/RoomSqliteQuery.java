package app.db;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

/**
 * A class to be able to send sql queries and their arguments to where they will be executed.
 */
public class RoomSqliteQuery implements SupportSQLiteQuery, SupportSQLiteProgram {

    // binding types stored per argument index
    private static final int NULL = 1;
    private static final int LONG = 2;
    private static final int DOUBLE = 3;
    private static final int STRING = 4;
    private static final int BLOB = 5;

    /**
     * A pool of queries; sorted in a TreeMap so that we can easily obtain a query based on it's required
     * capacity by calling {@link TreeMap#ceilingEntry}.
     */
    static final TreeMap<Integer, RoomSqliteQuery> QUERY_POOL = new TreeMap<>();

    private volatile String query;

    private final int[] bindingTypes;

    final long[] longArgs;

    final double[] doubleArgs;

    final String[] stringArgs;

    final byte[][] blobArgs;

    int argCount;

    final int capacity;

    private RoomSqliteQuery(int capacity) {
        this.capacity = capacity;
        // because we always bind at 1, we will always waste index 0 so let's allocate 1 more
        int limit = capacity + 1;
        bindingTypes = new int[limit];
        longArgs = new long[limit];
        doubleArgs = new double[limit];
        stringArgs = new String[limit];
        blobArgs = new byte[limit][];
    }

    /**
     * Takes the smallest pooled query whose capacity is at least argumentCount, so a query with
     * capacity 5 can serve a request for 3 arguments. Removing it from the pool means two callers
     * never hold the same object. Only a pool miss allocates, and that object is not yet shared,
     * so it is initialised outside the lock.
     */
    public static RoomSqliteQuery obtain(String query, int argumentCount) {
        synchronized (QUERY_POOL) {
            Map.Entry<Integer, RoomSqliteQuery> entry = QUERY_POOL.ceilingEntry(argumentCount);
            if (entry != null) {
                QUERY_POOL.remove(entry.getKey());
                RoomSqliteQuery sqliteQuery = entry.getValue();
                sqliteQuery.init(query, argumentCount);
                return sqliteQuery;
            }
        }
        RoomSqliteQuery sqLiteQuery = new RoomSqliteQuery(argumentCount);
        sqLiteQuery.init(query, argumentCount);
        return sqLiteQuery;
    }

    void init(String query, int argCount) {
        this.query = query;
        this.argCount = argCount;
    }

    /**
     * Returns this query to the pool for reuse.
     */
    public void release() {
        synchronized (QUERY_POOL) {
            // The pool is keyed by capacity, so releasing a second query of the same capacity
            // replaces the first one in the pool.
            QUERY_POOL.put(capacity, this);
            prunePool();
        }
    }

    /**
     * Once the pool holds more than 15 queries, drops the largest ones until 10 are left.
     */
    private static void prunePool() {
        // With 16 entries, 6 are removed from the largest capacity down, leaving the 10 smallest.
        if (QUERY_POOL.size() > 15) {
            int toBeRemoved = QUERY_POOL.size() - 10;
            Iterator<Integer> iterator = QUERY_POOL.descendingKeySet().iterator();
            while (--toBeRemoved >= 0) {
                iterator.next();
                iterator.remove();
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see app.sqlite.SqliteProgram#bindBlob(int, byte[])
     */
    @Override
    public void bindBlob(int index, byte[] value) {
        bindingTypes[index] = BLOB;
        blobArgs[index] = value;
    }

    /*
     * (non-Javadoc)
     * @see app.sqlite.SqliteProgram#bindDouble(int, double)
     */
    @Override
    public void bindDouble(int index, double value) {
        bindingTypes[index] = DOUBLE;
        doubleArgs[index] = value;
    }

    /*
     * (non-Javadoc)
     * @see app.sqlite.SqliteProgram#bindLong(int, long)
     */
    @Override
    public void bindLong(int index, long value) {
        bindingTypes[index] = LONG;
        longArgs[index] = value;
    }

    /*
     * (non-Javadoc)
     * @see app.sqlite.SqliteProgram#bindNull(int)
     */
    @Override
    public void bindNull(int index) {
        bindingTypes[index] = NULL;
    }

    /*
     * (non-Javadoc)
     * @see app.sqlite.SqliteProgram#bindString(int, java.lang.String)
     */
    @Override
    public void bindString(int index, String value) {
        bindingTypes[index] = STRING;
        stringArgs[index] = value;
    }

    /**
     * Forgets every bound argument.
     */
    @Override
    public void clearBindings() {
        Arrays.fill(bindingTypes, 0);
        Arrays.fill(stringArgs, null);
        Arrays.fill(blobArgs, null);
    }

    /**
     * Does nothing; a query goes back to the pool only through release.
     */
    @Override
    public void close() {
    }

    /*
     * (non-Javadoc)
     * @see app.sqlite.SqliteQuery#getSql()
     */
    @Override
    public String getSql() {
        return query;
    }

    @Override
    public int getArgCount() {
        return argCount;
    }

    /*
     * (non-Javadoc)
     * @see app.sqlite.SqliteQuery#bindTo(app.sqlite.SqliteProgram)
     */
    @Override
    public void bindTo(SupportSQLiteProgram program) {
        // SQLite placeholders are numbered from 1, which is why the arrays have capacity + 1 slots
        // and index 0 is never read. Only indices up to argCount are bound, so a reused query with
        // a larger capacity ignores its extra slots. An argCount of 0 binds nothing.
        for (int index = 1; index <= argCount; ++index) {
            // A type of 0 matches no case, so that index is left unbound.
            switch (bindingTypes[index]) {
                case BLOB:
                    program.bindBlob(index, blobArgs[index]);
                    break;
                case DOUBLE:
                    program.bindDouble(index, doubleArgs[index]);
                    break;
                case LONG:
                    program.bindLong(index, longArgs[index]);
                    break;
                case NULL:
                    program.bindNull(index);
                    break;
                case STRING:
                    program.bindString(index, stringArgs[index]);
                    break;
            }
        }
    }
}
