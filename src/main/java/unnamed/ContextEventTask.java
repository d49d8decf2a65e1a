/*
 * Runs one of two read tasks against the owner's EventDatabase for a ContextKey, chosen by mode.
 * Mode 0 answers whether the context has any stored event. Any other mode hands a
 * ContextQueryFunction to the database's execute and returns the result as an Iterable. Owner and
 * key are fixed at construction, so each compute call queries the database again.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class ContextEventTask implements Task {
    public final int mode;
    public final DatabaseHolder owner;
    public final ContextKey key;

    public ContextEventTask(DatabaseHolder owner, ContextKey key, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.key = key;
    }

    @Override // unnamed.Task
    public final Object compute() {
        switch (this.mode) {
            case 0: {
                // Checks whether any event is stored for the key's context.
                ContextKey contextKey = this.key;
                EventDatabase eventDatabase = (EventDatabase) this.owner.eventDatabase;
                SQLiteDatabase database = eventDatabase.getDatabase();
                // The context-id lookup and the event probe run in one transaction, so both read
                // the same database state.
                database.beginTransaction();
                Boolean hasEvents;
                try {
                    Long contextId = EventDatabase.getContextId(database, contextKey);
                    // If the key has no id, false is returned without querying the events table.
                    if (contextId == null) {
                        hasEvents = Boolean.FALSE;
                    } else {
                        // LIMIT 1 stops at the first matching row; moveToNext is true only if a
                        // row came back.
                        Cursor cursor = eventDatabase.getDatabase().rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{contextId.toString()});
                        try {
                            hasEvents = cursor.moveToNext();
                        } finally {
                            cursor.close();
                        }
                    }
                    // This is reached only when nothing above threw. endTransaction in the finally
                    // block then commits; otherwise the transaction rolls back.
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return hasEvents;
            }
            default: {
                EventDatabase eventDatabase2 = (EventDatabase) this.owner.eventDatabase;
                ContextKey contextKey2 = this.key;
                // getClass throws NullPointerException if the owner's database is null, before the
                // query function is built.
                eventDatabase2.getClass();
                return (Iterable) eventDatabase2.execute(new ContextQueryFunction(20, eventDatabase2, contextKey2));
            }
        }
    }
}
