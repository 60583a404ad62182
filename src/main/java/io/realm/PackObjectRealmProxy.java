/*
 * Moves PackObject objects into and out of a Realm along the same paths as FinishedWordRealmProxy:
 * JSON objects and streams, managed copies of unmanaged objects, direct native row writes, and
 * detached copies limited by depth. The three string fields are handled here. Each levelsArray
 * element goes to the matching LevelObjectRealmProxy method with the same Realm, update flag and
 * cache. Caches are filled before the list is walked, so a LevelObject that appears twice or leads
 * back to this pack maps to one target.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dratavel.com.wordcandy.Objects.LevelObject;
import dratavel.com.wordcandy.Objects.PackObject;

/**
 * Realm proxy for {@link PackObject}: the static members LevelObjectRealmProxy calls.
 */
@SuppressWarnings("all")
public class PackObjectRealmProxy {

    /**
     * Holds the native column indices of the four PackObject columns, resolved by name from the
     * schema; insert and insertOrUpdate use levelsArrayIndex to open the list column through
     * OsList.
     */
    static final class PackObjectColumnInfo extends ColumnInfo {
        long packIdIndex;
        long packNameIndex;
        long maxWordLengthIndex;
        long levelsArrayIndex;

        PackObjectColumnInfo(OsSchemaInfo schemaInfo) {
            // Sized for the four columns registered below.
            super(4);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("PackObject");
            this.packIdIndex = addColumnDetails("packId", objectSchemaInfo);
            this.packNameIndex = addColumnDetails("packName", objectSchemaInfo);
            this.maxWordLengthIndex = addColumnDetails("maxWordLength", objectSchemaInfo);
            this.levelsArrayIndex = addColumnDetails("levelsArray", objectSchemaInfo);
        }

        /**
         * Builds a copy of another column info; copy(src, this) then fills all four indices, so
         * src must be a PackObjectColumnInfo or the cast inside throws ClassCastException.
         */
        PackObjectColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new PackObjectColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final PackObjectColumnInfo src = (PackObjectColumnInfo) rawSrc;
            final PackObjectColumnInfo dst = (PackObjectColumnInfo) rawDst;
            dst.packIdIndex = src.packIdIndex;
            dst.packNameIndex = src.packNameIndex;
            dst.maxWordLengthIndex = src.maxWordLengthIndex;
            dst.levelsArrayIndex = src.levelsArrayIndex;
        }
    }

    @SuppressWarnings("cast")
    public static PackObject createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Passed to createObjectInternal; levelsArray is added only when the JSON carries that
        // key, since the key is then filled from the JSON below.
        final List<String> excludeFields = new ArrayList<String>(1);
        if (json.has("levelsArray")) {
            excludeFields.add("levelsArray");
        }
        // Nothing here looks up an existing PackObject, so each call creates a new managed object;
        // the update flag only reaches the LevelObject calls.
        PackObject obj = realm.createObjectInternal(PackObject.class, true, excludeFields);

        final PackObjectRealmProxyInterface objProxy = (PackObjectRealmProxyInterface) obj;
        // A missing key leaves the field as created, while an explicit JSON null sets it to null;
        // the same rule holds for each key below.
        if (json.has("packId")) {
            if (json.isNull("packId")) {
                objProxy.realmSet$packId(null);
            } else {
                objProxy.realmSet$packId((String) json.getString("packId"));
            }
        }
        if (json.has("packName")) {
            if (json.isNull("packName")) {
                objProxy.realmSet$packName(null);
            } else {
                objProxy.realmSet$packName((String) json.getString("packName"));
            }
        }
        if (json.has("maxWordLength")) {
            if (json.isNull("maxWordLength")) {
                objProxy.realmSet$maxWordLength(null);
            } else {
                // maxWordLength is a string field, so it is read with getString rather than a
                // numeric getter.
                objProxy.realmSet$maxWordLength((String) json.getString("maxWordLength"));
            }
        }
        if (json.has("levelsArray")) {
            if (json.isNull("levelsArray")) {
                objProxy.realmSet$levelsArray(null);
            } else {
                // Cleared first so that afterwards the list holds exactly the JSON array's
                // elements, in array order.
                objProxy.realmGet$levelsArray().clear();
                JSONArray array = json.getJSONArray("levelsArray");
                for (int i = 0; i < array.length(); i++) {
                    // Each array element must be a JSON object; it is created or updated through
                    // LevelObjectRealmProxy with the same update flag before being appended.
                    LevelObject item = LevelObjectRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$levelsArray().add(item);
                }
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    public static PackObject createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Fields are gathered on an unmanaged object, which is copied into the Realm only after
        // the whole JSON object has been read.
        PackObject obj = new PackObject();
        final PackObjectRealmProxyInterface objProxy = (PackObjectRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("packId")) {
                if (reader.peek() == JsonToken.NULL) {
                    // A JSON null still has to be consumed with skipValue so the reader moves on
                    // to the next name.
                    reader.skipValue();
                    objProxy.realmSet$packId(null);
                } else {
                    objProxy.realmSet$packId((String) reader.nextString());
                }
            } else if (name.equals("packName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$packName(null);
                } else {
                    objProxy.realmSet$packName((String) reader.nextString());
                }
            } else if (name.equals("maxWordLength")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$maxWordLength(null);
                } else {
                    objProxy.realmSet$maxWordLength((String) reader.nextString());
                }
            } else if (name.equals("levelsArray")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$levelsArray(null);
                } else {
                    // A new empty list is set before the array is read so elements can be appended
                    // in stream order.
                    objProxy.realmSet$levelsArray(new RealmList<LevelObject>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // LevelObjectRealmProxy reads each array element from the reader; hasNext
                        // turns false at the end of the array, which endArray then consumes.
                        LevelObject item = LevelObjectRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$levelsArray().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // Unknown keys are skipped together with their values, so extra JSON fields do not
                // stop parsing.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Callers get the managed copy returned by copyToRealm, not the unmanaged obj built above.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns object itself when it is already managed by a Realm at the same path, and throws
     * IllegalArgumentException when its Realm runs on another thread. The thread check comes
     * first, so an object from the same file but another thread is still rejected. Otherwise it
     * returns the copy cached earlier in this run or makes a new one.
     */
    public static PackObject copyOrUpdate(Realm realm, PackObject object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = objectProxy.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                        " threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        // The cache holds copies already made in this run, so an object reached twice yields one
        // managed copy.
        RealmModel cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (PackObject) cachedRealmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    private static PackObject copy(Realm realm, PackObject newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (PackObject) cachedRealmObject;
        }

        PackObject realmObject = realm.createObjectInternal(PackObject.class, false, Collections.<String>emptyList());
        // Caching before the levels are copied lets a LevelObject that leads back to this pack
        // find this copy instead of recursing without end.
        cache.put(newObject, (RealmObjectProxy) realmObject);

        ((PackObjectRealmProxyInterface) realmObject).realmSet$packId(((PackObjectRealmProxyInterface) newObject).realmGet$packId());
        ((PackObjectRealmProxyInterface) realmObject).realmSet$packName(((PackObjectRealmProxyInterface) newObject).realmGet$packName());
        ((PackObjectRealmProxyInterface) realmObject).realmSet$maxWordLength(((PackObjectRealmProxyInterface) newObject).realmGet$maxWordLength());

        RealmList<LevelObject> levelsArrayList = ((PackObjectRealmProxyInterface) newObject).realmGet$levelsArray();
        // A null source list leaves the managed list as created; otherwise that list is cleared
        // and refilled so it matches the source element for element, in order.
        if (levelsArrayList != null) {
            RealmList<LevelObject> levelsArrayRealmList = ((PackObjectRealmProxyInterface) realmObject).realmGet$levelsArray();
            levelsArrayRealmList.clear();
            for (int i = 0; i < levelsArrayList.size(); i++) {
                LevelObject levelsArrayItem = levelsArrayList.get(i);
                // A LevelObject already copied in this run is reused; otherwise copyOrUpdate
                // either reuses it as managed or copies it.
                LevelObject cachelevelsArray = (LevelObject) cache.get(levelsArrayItem);
                if (cachelevelsArray != null) {
                    levelsArrayRealmList.add(cachelevelsArray);
                } else {
                    levelsArrayRealmList.add(LevelObjectRealmProxy.copyOrUpdate(realm, levelsArrayItem, update, cache));
                }
            }
        }
        return realmObject;
    }

    /**
     * Writes object as a new row through native calls and returns the row index. An object already
     * managed in this Realm's file writes nothing and returns its existing row index. A null
     * string is skipped, leaving that cell as the new row has it.
     */
    public static long insert(Realm realm, PackObject object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(PackObject.class);
        long tableNativePtr = table.getNativePtr();
        PackObjectColumnInfo columnInfo = (PackObjectColumnInfo) realm.getSchema().getColumnInfo(PackObject.class);
        long rowIndex = OsObject.createRow(table);
        // Recorded before levelsArray is walked, so a level that leads back to this pack resolves
        // to this row.
        cache.put(object, rowIndex);
        String realmGet$packId = ((PackObjectRealmProxyInterface) object).realmGet$packId();
        if (realmGet$packId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.packIdIndex, rowIndex, realmGet$packId, false);
        }
        String realmGet$packName = ((PackObjectRealmProxyInterface) object).realmGet$packName();
        if (realmGet$packName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.packNameIndex, rowIndex, realmGet$packName, false);
        }
        String realmGet$maxWordLength = ((PackObjectRealmProxyInterface) object).realmGet$maxWordLength();
        if (realmGet$maxWordLength != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.maxWordLengthIndex, rowIndex, realmGet$maxWordLength, false);
        }

        RealmList<LevelObject> levelsArrayList = ((PackObjectRealmProxyInterface) object).realmGet$levelsArray();
        // A null list adds nothing. Otherwise the row index of each LevelObject is appended in
        // list order, and a level with no index in the cache yet is inserted first.
        if (levelsArrayList != null) {
            OsList levelsArrayOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.levelsArrayIndex);
            for (LevelObject levelsArrayItem : levelsArrayList) {
                Long cacheItemIndexlevelsArray = cache.get(levelsArrayItem);
                if (cacheItemIndexlevelsArray == null) {
                    cacheItemIndexlevelsArray = LevelObjectRealmProxy.insert(realm, levelsArrayItem, cache);
                }
                levelsArrayOsList.addRow(cacheItemIndexlevelsArray);
            }
        }
        return rowIndex;
    }

    /**
     * Works like insert, including the fresh row it creates, except that a null string is written
     * as a null cell and the list column is rewritten to match the source list.
     */
    public static long insertOrUpdate(Realm realm, PackObject object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(PackObject.class);
        long tableNativePtr = table.getNativePtr();
        PackObjectColumnInfo columnInfo = (PackObjectColumnInfo) realm.getSchema().getColumnInfo(PackObject.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        String realmGet$packId = ((PackObjectRealmProxyInterface) object).realmGet$packId();
        if (realmGet$packId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.packIdIndex, rowIndex, realmGet$packId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.packIdIndex, rowIndex, false);
        }
        String realmGet$packName = ((PackObjectRealmProxyInterface) object).realmGet$packName();
        if (realmGet$packName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.packNameIndex, rowIndex, realmGet$packName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.packNameIndex, rowIndex, false);
        }
        String realmGet$maxWordLength = ((PackObjectRealmProxyInterface) object).realmGet$maxWordLength();
        if (realmGet$maxWordLength != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.maxWordLengthIndex, rowIndex, realmGet$maxWordLength, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.maxWordLengthIndex, rowIndex, false);
        }

        // The list column is opened on the row just created, and its size decides below between
        // updating in place and rebuilding.
        OsList levelsArrayOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.levelsArrayIndex);
        RealmList<LevelObject> levelsArrayList = ((PackObjectRealmProxyInterface) object).realmGet$levelsArray();
        if (levelsArrayList != null && levelsArrayList.size() == levelsArrayOsList.size()) {
            // Lists of equal length are updated in place.
            int objects = levelsArrayList.size();
            for (int i = 0; i < objects; i++) {
                LevelObject levelsArrayItem = levelsArrayList.get(i);
                Long cacheItemIndexlevelsArray = cache.get(levelsArrayItem);
                if (cacheItemIndexlevelsArray == null) {
                    cacheItemIndexlevelsArray = LevelObjectRealmProxy.insertOrUpdate(realm, levelsArrayItem, cache);
                }
                // Slot i gets the row index of element i; for example, three levels against a
                // three-entry column overwrite slots 0, 1 and 2 and leave the size unchanged.
                levelsArrayOsList.setRow(i, cacheItemIndexlevelsArray);
            }
        } else {
            // The sizes differ or the source list is null, so every entry is removed and the
            // source elements, if any, are appended in order; a null list thus leaves the column
            // empty.
            levelsArrayOsList.removeAll();
            if (levelsArrayList != null) {
                for (LevelObject levelsArrayItem : levelsArrayList) {
                    Long cacheItemIndexlevelsArray = cache.get(levelsArrayItem);
                    if (cacheItemIndexlevelsArray == null) {
                        cacheItemIndexlevelsArray = LevelObjectRealmProxy.insertOrUpdate(realm, levelsArrayItem, cache);
                    }
                    levelsArrayOsList.addRow(cacheItemIndexlevelsArray);
                }
            }
        }
        return rowIndex;
    }

    /**
     * Returns an unmanaged copy whose links reach at most maxDepth steps from the starting object,
     * or null for a null input or a depth past maxDepth. Example: with maxDepth 0 the three
     * strings are copied and levelsArray is set to null, not to an empty list.
     */
    public static PackObject createDetachedCopy(PackObject realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        PackObject unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new PackObject();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Already copied at this depth or a shallower one, so its list already reaches at
                // least as far.
                return (PackObject)cachedObject.object;
            }
            unmanagedObject = (PackObject)cachedObject.object;
            // Reached now at a shallower depth, so its fields and list are filled again below with
            // more depth left.
            cachedObject.minDepth = currentDepth;
        }
        ((PackObjectRealmProxyInterface) unmanagedObject).realmSet$packId(((PackObjectRealmProxyInterface) realmObject).realmGet$packId());
        ((PackObjectRealmProxyInterface) unmanagedObject).realmSet$packName(((PackObjectRealmProxyInterface) realmObject).realmGet$packName());
        ((PackObjectRealmProxyInterface) unmanagedObject).realmSet$maxWordLength(((PackObjectRealmProxyInterface) realmObject).realmGet$maxWordLength());

        // Deep copy of levelsArray
        if (currentDepth == maxDepth) {
            ((PackObjectRealmProxyInterface) unmanagedObject).realmSet$levelsArray(null);
        } else {
            // Below maxDepth a new unmanaged list replaces whatever the copy held and is filled
            // element by element from the managed list.
            RealmList<LevelObject> managedlevelsArrayList = ((PackObjectRealmProxyInterface) realmObject).realmGet$levelsArray();
            RealmList<LevelObject> unmanagedlevelsArrayList = new RealmList<LevelObject>();
            ((PackObjectRealmProxyInterface) unmanagedObject).realmSet$levelsArray(unmanagedlevelsArrayList);
            // Each level is copied one step deeper, so the levels and whatever they link to count
            // against the same maxDepth.
            int nextDepth = currentDepth + 1;
            int size = managedlevelsArrayList.size();
            for (int i = 0; i < size; i++) {
                // The shared cache is passed along, so copies made earlier in this run can be
                // found instead of being copied again.
                LevelObject item = LevelObjectRealmProxy.createDetachedCopy(managedlevelsArrayList.get(i), nextDepth, maxDepth, cache);
                unmanagedlevelsArrayList.add(item);
            }
        }
        return unmanagedObject;
    }
}
