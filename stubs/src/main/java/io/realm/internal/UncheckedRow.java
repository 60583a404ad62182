// Stand-in for Realm's io.realm.internal.UncheckedRow (a plain in-process object store, not
// Realm's engine): the object at one index of a Table, read and written through its fields.
package io.realm.internal;

public class UncheckedRow implements Row {
    private final Table table;
    private final long index;

    UncheckedRow(Table table, long index) {
        this.table = table;
        this.index = index;
    }

    @Override
    public Table getTable() {
        return table;
    }

    @Override
    public long getIndex() {
        return index;
    }

    @Override
    public String getString(long columnIndex) {
        return (String) table.get(columnIndex, index);
    }

    @Override
    public void setString(long columnIndex, String value) {
        table.setString(columnIndex, index, value, false);
    }

    @Override
    public boolean getBoolean(long columnIndex) {
        return (Boolean) table.get(columnIndex, index);
    }

    @Override
    public void setBoolean(long columnIndex, boolean value) {
        table.setBoolean(columnIndex, index, value, false);
    }

    @Override
    public void setNull(long columnIndex) {
        table.setNull(columnIndex, index, false);
    }

    @Override
    public OsList getModelList(long columnIndex) {
        return new OsList(this, columnIndex);
    }

    @Override
    public boolean isNullLink(long columnIndex) {
        return table.get(columnIndex, index) == null;
    }

    @Override
    public long getLink(long columnIndex) {
        return ((RealmObjectProxy) table.get(columnIndex, index)).realmGet$proxyState().getRow$realm().getIndex();
    }

    @Override
    public void setLink(long columnIndex, long value) {
        table.setLink(columnIndex, index, value, false);
    }

    @Override
    public void nullifyLink(long columnIndex) {
        table.setNull(columnIndex, index, false);
    }
}
