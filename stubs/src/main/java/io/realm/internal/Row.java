// Stand-in for Realm's io.realm.internal.Row (a plain in-process object store, not Realm's
// engine): one stored object seen as columns.
package io.realm.internal;

public interface Row {

    Table getTable();

    long getIndex();

    String getString(long columnIndex);

    void setString(long columnIndex, String value);

    boolean getBoolean(long columnIndex);

    void setBoolean(long columnIndex, boolean value);

    void setNull(long columnIndex);

    OsList getModelList(long columnIndex);

    boolean isNullLink(long columnIndex);

    long getLink(long columnIndex);

    void setLink(long columnIndex, long value);

    void nullifyLink(long columnIndex);
}
