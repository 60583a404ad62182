// Stand-in for Realm's io.realm.internal.OsList (a plain in-process object store, not Realm's
// engine): the list field of a stored object, whose elements are given as row indices of the
// linked class's table.
package io.realm.internal;

import java.util.List;

import io.realm.RealmList;
import io.realm.RealmModel;

public class OsList {
    private final List<RealmModel> list;
    private final Table targetTable;

    @SuppressWarnings("unchecked")
    public OsList(UncheckedRow row, long columnIndex) {
        Table table = row.getTable();
        if (table.get(columnIndex, row.getIndex()) == null) {
            table.set(columnIndex, row.getIndex(), new RealmList<RealmModel>());
        }
        list = (List<RealmModel>) table.get(columnIndex, row.getIndex());
        targetTable = table.getLinkTarget(columnIndex);
    }

    public List<RealmModel> getList() {
        return list;
    }

    public long size() {
        return list.size();
    }

    public void addRow(long targetRowIndex) {
        list.add(targetTable.getRows().get((int) targetRowIndex));
    }

    public void setRow(long pos, long targetRowIndex) {
        list.set((int) pos, targetTable.getRows().get((int) targetRowIndex));
    }

    public void removeAll() {
        list.clear();
    }
}
