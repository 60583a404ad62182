// Stand-in for Realm's io.realm.BaseRealm (a plain in-process object store, not Realm's engine):
// one Table of model instances per stored class, in creation order. Opening reads the store file
// (if any); every commitTransaction writes the whole store back to it as one Java-serialized
// object graph (class name -> its objects), so links and list order survive as they are.
package io.realm;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.realm.internal.ColumnInfo;
import io.realm.internal.Row;
import io.realm.internal.Table;

public abstract class BaseRealm {

    /**
     * What a model instance being stored learns in realm$injectObjectContext: its Realm, row,
     * column info and construction flags.
     */
    public static final class RealmObjectContext {
        private BaseRealm realm;
        private Row row;
        private ColumnInfo columnInfo;
        private boolean acceptDefaultValue;
        private List<String> excludeFields;

        public void set(BaseRealm realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
            this.realm = realm;
            this.row = row;
            this.columnInfo = columnInfo;
            this.acceptDefaultValue = acceptDefaultValue;
            this.excludeFields = excludeFields;
        }

        public void clear() {
            set(null, null, null, false, null);
        }

        public BaseRealm getRealm() {
            return realm;
        }

        public Row getRow() {
            return row;
        }

        public ColumnInfo getColumnInfo() {
            return columnInfo;
        }

        public boolean getAcceptDefaultValue() {
            return acceptDefaultValue;
        }

        public List<String> getExcludeFields() {
            return excludeFields;
        }
    }

    public static final ThreadLocal<RealmObjectContext> objectContext = new ThreadLocal<RealmObjectContext>() {
        @Override
        protected RealmObjectContext initialValue() {
            return new RealmObjectContext();
        }
    };

    final long threadId = Thread.currentThread().getId();
    final Map<Class<? extends RealmModel>, Table> tables = new LinkedHashMap<Class<? extends RealmModel>, Table>();
    private final File file;
    private final RealmSchema schema = new RealmSchema(this);
    private boolean inTransaction;

    @SuppressWarnings("unchecked")
    BaseRealm(File file) {
        this.file = file;
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)))) {
                Map<String, List<RealmModel>> store = (Map<String, List<RealmModel>>) in.readObject();
                for (Map.Entry<String, List<RealmModel>> entry : store.entrySet()) {
                    getTable((Class<? extends RealmModel>) Class.forName(entry.getKey())).addRows(entry.getValue());
                }
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("Could not read " + file, e);
            }
        }
    }

    public String getPath() {
        return file.getPath();
    }

    /**
     * Nothing closes this store, so it stays open for the life of the process.
     */
    public boolean isClosed() {
        return false;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    /**
     * Empty in this stub, unlike Realm, which throws IllegalStateException when the Realm is
     * closed or used from a thread other than the one that opened it.
     */
    public void checkIfValid() {
    }

    public RealmSchema getSchema() {
        return schema;
    }

    public Table getTable(Class<? extends RealmModel> clazz) {
        Table table = tables.get(clazz);
        if (table == null) {
            table = new Table(this, clazz);
            tables.put(clazz, table);
        }
        return table;
    }

    @SuppressWarnings("unchecked")
    <E extends RealmModel> E get(Class<E> clazz, long rowIndex, boolean acceptDefaultValue, List<String> excludeFields) {
        // Both flags are ignored and the stored instance itself comes back, unlike Realm, which
        // builds a new proxy object over the row with them.
        return (E) getTable(clazz).getRows().get((int) rowIndex);
    }

    public void beginTransaction() {
        checkIfValid();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + getPath());
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Can't commit a non-existing write transaction");
        }
        inTransaction = false;
        Map<String, List<RealmModel>> store = new LinkedHashMap<String, List<RealmModel>>();
        for (Map.Entry<Class<? extends RealmModel>, Table> entry : tables.entrySet()) {
            store.put(entry.getKey().getName(), entry.getValue().getRows());
        }
        File temp = new File(file.getPath() + ".tmp");
        try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(temp)))) {
            out.writeObject(store);
        } catch (IOException e) {
            throw new IllegalStateException("Could not write " + file, e);
        }
        if (!temp.renameTo(file)) {
            throw new IllegalStateException("Could not write " + file);
        }
    }
}
