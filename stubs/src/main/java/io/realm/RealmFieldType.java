// Stand-in for Realm's io.realm.RealmFieldType (a plain in-process object store, not Realm's
// engine): the column kinds the generated proxies name in their schema.
package io.realm;

public enum RealmFieldType {
    STRING, BOOLEAN, OBJECT, LIST
}
