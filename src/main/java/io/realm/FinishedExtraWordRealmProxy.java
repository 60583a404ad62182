/*
 * Converts FinishedExtraWord values, a word string with a parentLevel link to a LevelObject,
 * between JSON, plain objects and rows of the FinishedExtraWord table. FinishedExtraWordColumnInfo
 * supplies the column indices from the schema, and all field access goes through casts to
 * FinishedExtraWordRealmProxyInterface. Any parentLevel met on the way is passed to the
 * corresponding LevelObjectRealmProxy method. The copy, insert and detach methods carry one shared
 * identity map through those nested calls, so an object that is reachable more than once is
 * processed only once per operation.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.internal.ColumnInfo;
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

import org.json.JSONException;
import org.json.JSONObject;

import dratavel.com.wordcandy.Objects.FinishedExtraWord;
import dratavel.com.wordcandy.Objects.LevelObject;

/**
 * Realm proxy for {@link FinishedExtraWord}: the static members LevelObjectRealmProxy calls.
 */
@SuppressWarnings("all")
public class FinishedExtraWordRealmProxy {

    /**
     * Column indices for the word and parentLevel fields, looked up by name in the schema and then
     * reused by every write in insert and insertOrUpdate.
     */
    static final class FinishedExtraWordColumnInfo extends ColumnInfo {
        long wordIndex;
        long parentLevelIndex;

        FinishedExtraWordColumnInfo(OsSchemaInfo schemaInfo) {
            // Room for exactly two columns, matching the two addColumnDetails calls.
            super(2);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("FinishedExtraWord");
            this.wordIndex = addColumnDetails("word", objectSchemaInfo);
            this.parentLevelIndex = addColumnDetails("parentLevel", objectSchemaInfo);
        }

        /**
         * Builds a copy whose indices are filled by copy(src, this); the mutable flag goes to
         * ColumnInfo.
         */
        FinishedExtraWordColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new FinishedExtraWordColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final FinishedExtraWordColumnInfo src = (FinishedExtraWordColumnInfo) rawSrc;
            final FinishedExtraWordColumnInfo dst = (FinishedExtraWordColumnInfo) rawDst;
            dst.wordIndex = src.wordIndex;
            dst.parentLevelIndex = src.parentLevelIndex;
        }
    }

    @SuppressWarnings("cast")
    public static FinishedExtraWord createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // When the JSON holds parentLevel, that field is excluded from creation, because the
        // nested-level code below sets it.
        final List<String> excludeFields = new ArrayList<String>(1);
        if (json.has("parentLevel")) {
            excludeFields.add("parentLevel");
        }
        // A new FinishedExtraWord is created on every call. update only reaches the nested
        // LevelObject.
        FinishedExtraWord obj = realm.createObjectInternal(FinishedExtraWord.class, true, excludeFields);

        final FinishedExtraWordRealmProxyInterface objProxy = (FinishedExtraWordRealmProxyInterface) obj;
        // An absent key leaves the word untouched, and a JSON null writes null.
        if (json.has("word")) {
            if (json.isNull("word")) {
                objProxy.realmSet$word(null);
            } else {
                objProxy.realmSet$word((String) json.getString("word"));
            }
        }
        if (json.has("parentLevel")) {
            if (json.isNull("parentLevel")) {
                objProxy.realmSet$parentLevel(null);
            } else {
                // The nested JSON object becomes a LevelObject through LevelObjectRealmProxy with
                // the same update flag.
                LevelObject parentLevelObj = LevelObjectRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("parentLevel"), update);
                objProxy.realmSet$parentLevel(parentLevelObj);
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    public static FinishedExtraWord createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Values are gathered on a detached object first and stored with copyToRealm once the
        // reader reaches the object's end.
        FinishedExtraWord obj = new FinishedExtraWord();
        final FinishedExtraWordRealmProxyInterface objProxy = (FinishedExtraWordRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("word")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$word(null);
                } else {
                    objProxy.realmSet$word((String) reader.nextString());
                }
            } else if (name.equals("parentLevel")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$parentLevel(null);
                } else {
                    LevelObject parentLevelObj = LevelObjectRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$parentLevel(parentLevelObj);
                }
            } else {
                // Any other key is skipped, so unexpected fields do not break the stream.
                reader.skipValue();
            }
        }
        reader.endObject();
        return realm.copyToRealm(obj);
    }

    public static FinishedExtraWord copyOrUpdate(Realm realm, FinishedExtraWord object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            // A source managed on a different thread raises IllegalArgumentException. One managed
            // in this same file comes back as it is, and one from another file is copied below.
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
        // The map records copies made so far in this operation, so a repeated source returns its
        // first copy.
        RealmModel cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (FinishedExtraWord) cachedRealmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    private static FinishedExtraWord copy(Realm realm, FinishedExtraWord newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (FinishedExtraWord) cachedRealmObject;
        }

        FinishedExtraWord realmObject = realm.createObjectInternal(FinishedExtraWord.class, false, Collections.<String>emptyList());
        // Entered in the cache before the parent level is handled, so a link cycle that returns to
        // this word ends at the new row.
        cache.put(newObject, (RealmObjectProxy) realmObject);

        ((FinishedExtraWordRealmProxyInterface) realmObject).realmSet$word(((FinishedExtraWordRealmProxyInterface) newObject).realmGet$word());

        LevelObject parentLevelObj = ((FinishedExtraWordRealmProxyInterface) newObject).realmGet$parentLevel();
        if (parentLevelObj == null) {
            ((FinishedExtraWordRealmProxyInterface) realmObject).realmSet$parentLevel(null);
        } else {
            // A parent level copied earlier in the same operation is linked again rather than
            // duplicated.
            LevelObject cacheparentLevel = (LevelObject) cache.get(parentLevelObj);
            if (cacheparentLevel != null) {
                ((FinishedExtraWordRealmProxyInterface) realmObject).realmSet$parentLevel(cacheparentLevel);
            } else {
                ((FinishedExtraWordRealmProxyInterface) realmObject).realmSet$parentLevel(LevelObjectRealmProxy.copyOrUpdate(realm, parentLevelObj, update, cache));
            }
        }
        return realmObject;
    }

    public static long insert(Realm realm, FinishedExtraWord object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            // If the object already lives in this Realm, its row index is returned without any
            // write.
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(FinishedExtraWord.class);
        long tableNativePtr = table.getNativePtr();
        FinishedExtraWordColumnInfo columnInfo = (FinishedExtraWordColumnInfo) realm.getSchema().getColumnInfo(FinishedExtraWord.class);
        // A row is added unconditionally; no existing row is looked up.
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        String realmGet$word = ((FinishedExtraWordRealmProxyInterface) object).realmGet$word();
        // A null word is skipped, leaving the new row's default in place.
        if (realmGet$word != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.wordIndex, rowIndex, realmGet$word, false);
        }

        LevelObject parentLevelObj = ((FinishedExtraWordRealmProxyInterface) object).realmGet$parentLevel();
        if (parentLevelObj != null) {
            Long cacheparentLevel = cache.get(parentLevelObj);
            if (cacheparentLevel == null) {
                // The parent level is inserted on first sight so that its row index can be used as
                // the link target.
                cacheparentLevel = LevelObjectRealmProxy.insert(realm, parentLevelObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.parentLevelIndex, rowIndex, cacheparentLevel, false);
        }
        return rowIndex;
    }

    public static long insertOrUpdate(Realm realm, FinishedExtraWord object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(FinishedExtraWord.class);
        long tableNativePtr = table.getNativePtr();
        FinishedExtraWordColumnInfo columnInfo = (FinishedExtraWordColumnInfo) realm.getSchema().getColumnInfo(FinishedExtraWord.class);
        // Also a new row per call. Unlike insert, the null cases below are written out explicitly.
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        String realmGet$word = ((FinishedExtraWordRealmProxyInterface) object).realmGet$word();
        if (realmGet$word != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.wordIndex, rowIndex, realmGet$word, false);
        } else {
            // A null word is stored as an explicit null.
            Table.nativeSetNull(tableNativePtr, columnInfo.wordIndex, rowIndex, false);
        }

        LevelObject parentLevelObj = ((FinishedExtraWordRealmProxyInterface) object).realmGet$parentLevel();
        if (parentLevelObj != null) {
            Long cacheparentLevel = cache.get(parentLevelObj);
            if (cacheparentLevel == null) {
                cacheparentLevel = LevelObjectRealmProxy.insertOrUpdate(realm, parentLevelObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.parentLevelIndex, rowIndex, cacheparentLevel, false);
        } else {
            // No parent level means the link is set to empty.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.parentLevelIndex, rowIndex);
        }
        return rowIndex;
    }

    public static FinishedExtraWord createDetachedCopy(FinishedExtraWord realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Objects below maxDepth are returned as null, which truncates the detached graph at that
        // depth.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        FinishedExtraWord unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new FinishedExtraWord();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Take maxDepth 2: a word first reached at depth 2 gets no parentLevel, since
                // depth 3 is too deep. Reached later at depth 1, minDepth becomes 1 and the same
                // object is refilled, copying parentLevel at depth 2.
                return (FinishedExtraWord)cachedObject.object;
            }
            unmanagedObject = (FinishedExtraWord)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        ((FinishedExtraWordRealmProxyInterface) unmanagedObject).realmSet$word(((FinishedExtraWordRealmProxyInterface) realmObject).realmGet$word());

        // Deep copy of parentLevel
        ((FinishedExtraWordRealmProxyInterface) unmanagedObject).realmSet$parentLevel(LevelObjectRealmProxy.createDetachedCopy(((FinishedExtraWordRealmProxyInterface) realmObject).realmGet$parentLevel(), currentDepth + 1, maxDepth, cache));
        // The same unmanaged object is returned to every caller that reaches this source, keeping
        // shared references shared in the detached copy.
        return unmanagedObject;
    }
}
