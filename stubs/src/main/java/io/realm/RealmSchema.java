// Stand-in for Realm's io.realm.RealmSchema (a plain in-process object store, not Realm's engine):
// hands out each class's column indices as its generated proxy's ColumnInfo
// (io.realm.<Class>RealmProxy$<Class>ColumnInfo), built from the Realm's actual tables.
package io.realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;

public class RealmSchema {
    private final BaseRealm realm;
    private final Map<Class<? extends RealmModel>, ColumnInfo> columnInfos = new HashMap<Class<? extends RealmModel>, ColumnInfo>();

    RealmSchema(BaseRealm realm) {
        this.realm = realm;
    }

    public ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
        ColumnInfo columnInfo = columnInfos.get(clazz);
        if (columnInfo == null) {
            realm.getTable(clazz);
            List<OsObjectSchemaInfo> objectSchemaInfos = new ArrayList<OsObjectSchemaInfo>();
            for (Table table : realm.tables.values()) {
                objectSchemaInfos.add(table.getObjectSchemaInfo());
            }
            String name = clazz.getSimpleName();
            try {
                columnInfo = (ColumnInfo) Class.forName("io.realm." + name + "RealmProxy$" + name + "ColumnInfo")
                        .getDeclaredConstructor(OsSchemaInfo.class).newInstance(new OsSchemaInfo(objectSchemaInfos));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(name + " is not part of the schema for this Realm.", e);
            }
            columnInfos.put(clazz, columnInfo);
        }
        return columnInfo;
    }
}
