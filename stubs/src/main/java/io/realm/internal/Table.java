// Stand-in for Realm's io.realm.internal.Table (a plain in-process object store, not Realm's
// engine): the stored instances of one model class in creation order (row index = position). The
// columns are the class's own instance fields, read and written by reflection. The "native
// pointer" the generated proxies pass to the static setters is this table's number in a registry.
package io.realm.internal;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.realm.BaseRealm;
import io.realm.RealmModel;

public class Table {
    private static final List<WeakReference<Table>> nativeTables = new ArrayList<WeakReference<Table>>();

    private final BaseRealm realm;
    private final Class<? extends RealmModel> clazz;
    private final List<Field> columns = new ArrayList<Field>();
    private final List<RealmModel> rows = new ArrayList<RealmModel>();
    private final long nativePtr;

    public Table(BaseRealm realm, Class<? extends RealmModel> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        for (Field field : clazz.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                columns.add(field);
            }
        }
        synchronized (nativeTables) {
            nativePtr = nativeTables.size();
            nativeTables.add(new WeakReference<Table>(this));
        }
    }

    public String getName() {
        return "class_" + clazz.getSimpleName();
    }

    public long getNativePtr() {
        return nativePtr;
    }

    public long size() {
        return rows.size();
    }

    public List<RealmModel> getRows() {
        return rows;
    }

    public long getColumnIndex(String columnName) {
        for (int i = 0; i < columns.size(); i++) {
            if (columns.get(i).getName().equals(columnName)) {
                return i;
            }
        }
        return -1;
    }

    public OsObjectSchemaInfo getObjectSchemaInfo() {
        List<String> columnNames = new ArrayList<String>();
        for (Field field : columns) {
            columnNames.add(field.getName());
        }
        return new OsObjectSchemaInfo(clazz.getSimpleName(), columnNames);
    }

    /**
     * The table of the class a link or list column points at.
     */
    @SuppressWarnings("unchecked")
    public Table getLinkTarget(long columnIndex) {
        Type type = columns.get((int) columnIndex).getGenericType();
        Type target = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : type;
        return realm.getTable((Class<? extends RealmModel>) target);
    }

    public UncheckedRow getUncheckedRow(long index) {
        return new UncheckedRow(this, index);
    }

    /**
     * Stores a new instance made by the class's no-arg constructor; only inside a transaction.
     */
    public long addRow(boolean acceptDefaultValue, List<String> excludeFields) {
        if (!realm.isInTransaction()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
        try {
            rows.add(clazz.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create " + clazz.getName(), e);
        }
        attach(rows.size() - 1, acceptDefaultValue, excludeFields);
        return rows.size() - 1;
    }

    /**
     * Stores instances read back from the store file.
     */
    public void addRows(List<RealmModel> objects) {
        for (RealmModel object : objects) {
            rows.add(object);
            attach(rows.size() - 1, false, Collections.<String>emptyList());
        }
    }

    private void attach(int index, boolean acceptDefaultValue, List<String> excludeFields) {
        BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        context.set(realm, getUncheckedRow(index), realm.getSchema().getColumnInfo(clazz), acceptDefaultValue, excludeFields);
        ((RealmObjectProxy) rows.get(index)).realm$injectObjectContext();
        context.clear();
    }

    Object get(long columnIndex, long rowIndex) {
        try {
            return columns.get((int) columnIndex).get(rows.get((int) rowIndex));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    void set(long columnIndex, long rowIndex, Object value) {
        Field field = columns.get((int) columnIndex);
        try {
            field.set(rows.get((int) rowIndex), field.getType() == int.class ? ((Number) value).intValue() : value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * isDefault is ignored here and in the other instance setters of this stub, whereas Realm's
     * Table passes it on to its storage engine so the value is recorded as a default.
     */
    public void setNull(long columnIndex, long rowIndex, boolean isDefault) {
        set(columnIndex, rowIndex, null);
    }

    public void setString(long columnIndex, long rowIndex, String value, boolean isDefault) {
        set(columnIndex, rowIndex, value);
    }

    public void setBoolean(long columnIndex, long rowIndex, boolean value, boolean isDefault) {
        set(columnIndex, rowIndex, value);
    }

    public void setLink(long columnIndex, long rowIndex, long value, boolean isDefault) {
        set(columnIndex, rowIndex, getLinkTarget(columnIndex).rows.get((int) value));
    }

    private static Table forPtr(long nativeTablePtr) {
        synchronized (nativeTables) {
            return nativeTables.get((int) nativeTablePtr).get();
        }
    }

    /**
     * Like all the static setters below, this writes the field of the object found through the
     * table registry and drops isDefault, where Realm's native setter hands that flag to its
     * storage engine.
     */
    public static void nativeSetString(long nativeTablePtr, long columnIndex, long rowIndex, String value, boolean isDefault) {
        forPtr(nativeTablePtr).set(columnIndex, rowIndex, value);
    }

    public static void nativeSetLong(long nativeTablePtr, long columnIndex, long rowIndex, long value, boolean isDefault) {
        forPtr(nativeTablePtr).set(columnIndex, rowIndex, value);
    }

    public static void nativeSetBoolean(long nativeTablePtr, long columnIndex, long rowIndex, boolean value, boolean isDefault) {
        forPtr(nativeTablePtr).set(columnIndex, rowIndex, value);
    }

    public static void nativeSetNull(long nativeTablePtr, long columnIndex, long rowIndex, boolean isDefault) {
        forPtr(nativeTablePtr).set(columnIndex, rowIndex, null);
    }

    public static void nativeSetLink(long nativeTablePtr, long columnIndex, long rowIndex, long value, boolean isDefault) {
        forPtr(nativeTablePtr).setLink(columnIndex, rowIndex, value, false);
    }

    public static void nativeNullifyLink(long nativeTablePtr, long columnIndex, long rowIndex) {
        forPtr(nativeTablePtr).set(columnIndex, rowIndex, null);
    }
}
