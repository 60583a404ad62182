// Stand-in for Realm's io.realm.internal.OsObjectSchemaInfo (a plain in-process object store, not
// Realm's engine): a class name and its column names in column order.
package io.realm.internal;

import java.util.ArrayList;
import java.util.List;

import io.realm.RealmFieldType;

public class OsObjectSchemaInfo {
    final String className;
    final List<String> columnNames;

    OsObjectSchemaInfo(String className, List<String> columnNames) {
        this.className = className;
        this.columnNames = columnNames;
    }

    public static class Builder {
        private final String className;
        private final List<String> columnNames;

        public Builder(String className, int persistedPropertyCapacity, int computedPropertyCapacity) {
            this.className = className;
            this.columnNames = new ArrayList<String>(persistedPropertyCapacity);
        }

        /**
         * Only the name is kept; the type and flags are ignored here, unlike Realm, which records
         * them in the schema.
         */
        public Builder addPersistedProperty(String name, RealmFieldType type, boolean isPrimaryKey, boolean isIndexed, boolean isRequired) {
            columnNames.add(name);
            return this;
        }

        public Builder addPersistedLinkProperty(String name, RealmFieldType type, String linkedClassName) {
            columnNames.add(name);
            return this;
        }

        public OsObjectSchemaInfo build() {
            return new OsObjectSchemaInfo(className, columnNames);
        }
    }
}
