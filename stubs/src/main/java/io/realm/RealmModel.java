// Stand-in for Realm's io.realm.RealmModel (a plain in-process object store, not Realm's engine):
// the marker every stored class carries.
package io.realm;

public interface RealmModel {
}
