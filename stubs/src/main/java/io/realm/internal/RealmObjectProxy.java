// Stand-in for Realm's io.realm.internal.RealmObjectProxy (a plain in-process object store, not
// Realm's engine). Here every model carries it through io.realm.RealmObject.
package io.realm.internal;

import io.realm.ProxyState;
import io.realm.RealmModel;

public interface RealmObjectProxy extends RealmModel {

    void realm$injectObjectContext();

    ProxyState<?> realmGet$proxyState();

    /**
     * A detached copy and the smallest depth it was copied at.
     */
    class CacheData<E extends RealmModel> {
        public int minDepth;
        public final E object;

        public CacheData(int minDepth, E object) {
            this.minDepth = minDepth;
            this.object = object;
        }
    }
}
