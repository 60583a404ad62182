// Stand-in for Realm's io.realm.internal.OsSchemaInfo (a plain in-process object store, not
// Realm's engine): the schemas of a Realm's tables, by class name.
package io.realm.internal;

import java.util.Collection;

public class OsSchemaInfo {
    private final Collection<OsObjectSchemaInfo> objectSchemaInfos;

    public OsSchemaInfo(Collection<OsObjectSchemaInfo> objectSchemaInfos) {
        this.objectSchemaInfos = objectSchemaInfos;
    }

    public OsObjectSchemaInfo getObjectSchemaInfo(String className) {
        for (OsObjectSchemaInfo objectSchemaInfo : objectSchemaInfos) {
            if (objectSchemaInfo.className.equals(className)) {
                return objectSchemaInfo;
            }
        }
        throw new IllegalArgumentException("Class '" + className + "' is not part of this schema.");
    }
}
