// Stand-in for Realm's io.realm.internal.OsObject (a plain in-process object store, not Realm's
// engine): creates a row, i.e. stores a new model instance in the table.
package io.realm.internal;

import java.util.Collections;

public class OsObject {

    public static long createRow(Table table) {
        return table.addRow(false, Collections.<String>emptyList());
    }
}
