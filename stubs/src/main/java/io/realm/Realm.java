// Stand-in for Realm's io.realm.Realm (a plain in-process object store, not Realm's engine). The
// default Realm lives in the file "default.realm" of the files folder of the Context given to
// init. Stored objects are the model instances themselves; copies in and out go through each
// class's generated proxy (io.realm.<Class>RealmProxy), as Realm's mediator does.
// A new process is simulated by setting the static field defaultInstance to null: then
// getDefaultInstance throws IllegalStateException until init runs, which reads the file again.
package io.realm;

import android.content.Context;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.realm.internal.RealmObjectProxy;

public class Realm extends BaseRealm {

    private static Realm defaultInstance;

    private Realm(File file) {
        super(file);
    }

    public static synchronized void init(Context context) {
        File file = new File(context.getFilesDir(), "default.realm");
        if (defaultInstance == null || !defaultInstance.getPath().equals(file.getPath())) {
            defaultInstance = new Realm(file);
        }
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultInstance == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return defaultInstance;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<E>(this, clazz);
    }

    /**
     * Outside a transaction this throws IllegalStateException.
     */
    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkIfValid();
        return createObjectInternal(clazz, true, Collections.<String>emptyList());
    }

    <E extends RealmModel> E createObjectInternal(Class<E> clazz, boolean acceptDefaultValue, List<String> excludeFields) {
        return get(clazz, getTable(clazz).addRow(acceptDefaultValue, excludeFields), acceptDefaultValue, excludeFields);
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealm(E object) {
        checkIfValid();
        return (E) callProxy(object.getClass(), "copyOrUpdate", this, object, false, new HashMap<RealmModel, RealmObjectProxy>());
    }

    /**
     * Unmanaged copies of the whole reachable graph; changing or sorting them leaves the store as
     * it is.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkIfValid();
        List<E> copies = new ArrayList<E>();
        Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache = new HashMap<RealmModel, RealmObjectProxy.CacheData<RealmModel>>();
        for (E object : realmObjects) {
            copies.add((E) callProxy(object.getClass(), "createDetachedCopy", object, 0, Integer.MAX_VALUE, cache));
        }
        return copies;
    }

    private static Object callProxy(Class<?> clazz, String methodName, Object... args) {
        try {
            for (Method method : Class.forName("io.realm." + clazz.getSimpleName() + "RealmProxy").getMethods()) {
                if (method.getName().equals(methodName)) {
                    return method.invoke(null, args);
                }
            }
            throw new NoSuchMethodException(methodName);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " is not part of the schema for this Realm.", e);
        }
    }
}
