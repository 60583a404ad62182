// Stand-in for Realm's io.realm.RealmQuery (a plain in-process object store, not Realm's engine):
// equality conditions on string fields, checked over the stored objects of one class in creation
// order.
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;

public class RealmQuery<E extends RealmModel> {
    private final BaseRealm realm;
    private final Class<E> clazz;
    private final Table table;
    private final Map<Long, String> conditions = new LinkedHashMap<Long, String>();

    RealmQuery(BaseRealm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        this.table = realm.getTable(clazz);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        // A second condition on the same field replaces the first here, unlike Realm, where
        // conditions combine with AND and match nothing.
        conditions.put(table.getColumnIndex(fieldName), value);
        return this;
    }

    public RealmResults<E> findAll() {
        realm.checkIfValid();
        List<E> found = new ArrayList<E>();
        for (long i = 0; i < table.size(); i++) {
            if (matches(table.getUncheckedRow(i))) {
                found.add(realm.get(clazz, i, false, Collections.<String>emptyList()));
            }
        }
        // A fixed snapshot, unlike Realm, whose results update live.
        return new RealmResults<E>(found);
    }

    public E findFirst() {
        RealmResults<E> found = findAll();
        return found.isEmpty() ? null : found.get(0);
    }

    private boolean matches(UncheckedRow row) {
        for (Map.Entry<Long, String> condition : conditions.entrySet()) {
            if (!Objects.equals(row.getString(condition.getKey()), condition.getValue())) {
                return false;
            }
        }
        return true;
    }
}
