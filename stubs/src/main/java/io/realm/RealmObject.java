// Stand-in for Realm's io.realm.RealmObject (a plain in-process object store, not Realm's engine).
// Without Realm's bytecode transformer the stored ("managed") objects are the model instances
// themselves, so the base class carries the proxy state: its Realm and row once stored, none while
// unmanaged. Serializable, because the store is written as a Java object graph.
package io.realm;

import java.io.Serializable;

import io.realm.internal.RealmObjectProxy;

public abstract class RealmObject implements RealmModel, RealmObjectProxy, Serializable {

    private transient ProxyState<RealmObject> proxyState;

    @Override
    public void realm$injectObjectContext() {
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        proxyState = new ProxyState<RealmObject>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
        proxyState.setConstructionFinished();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        if (proxyState == null) {
            proxyState = new ProxyState<RealmObject>(this);
        }
        return proxyState;
    }

    public static <E extends RealmModel> boolean isManaged(E object) {
        return object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null;
    }

    /**
     * Nothing deletes stored objects or closes this store, so every object stays valid.
     */
    public static <E extends RealmModel> boolean isValid(E object) {
        return true;
    }
}
