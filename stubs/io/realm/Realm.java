/* Stand-in for Realm (not the library's code; the served library cannot load its native code under Robolectric): a small
 * in-process object store. Each configuration name holds the objects made by createObject, kept in memory for the life
 * of the process; queries read the objects' fields by name. */
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static final Map<String, Map<Class<?>, List<RealmObject>>> STORES = new HashMap<>();
    private static Context sContext;

    private final Map<Class<?>, List<RealmObject>> mTables;
    private boolean mClosed;

    private Realm(Map<Class<?>, List<RealmObject>> tables) {
        mTables = tables;
    }

    public static synchronized void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        if (sContext == null) throw new IllegalStateException("Call Realm.init(Context) before getInstance");
        Map<Class<?>, List<RealmObject>> tables = STORES.get(configuration.getRealmFileName());
        if (tables == null) STORES.put(configuration.getRealmFileName(), tables = new HashMap<>());
        return new Realm(tables);
    }

    List<RealmObject> table(Class<?> clazz) {
        if (mClosed) throw new IllegalStateException("This Realm instance has already been closed");
        List<RealmObject> table = mTables.get(clazz);
        if (table == null) mTables.put(clazz, table = new ArrayList<>());
        return table;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(table(clazz));
    }

    /**
     * No transaction check: this stub adds the object to its table at any time, unlike Realm,
     * which throws when an object is created outside a write transaction.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            List<RealmObject> table = table(clazz);
            object.table = table;
            table.add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName() + " needs a public no-argument constructor", e);
        }
    }

    /**
     * No rollback here: if the transaction throws, objects it made or deleted stay changed,
     * whereas Realm cancels the transaction before rethrowing.
     */
    public void executeTransaction(Transaction transaction) {
        if (mClosed) throw new IllegalStateException("This Realm instance has already been closed");
        transaction.execute(this);
    }

    public void close() {
        mClosed = true;
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
