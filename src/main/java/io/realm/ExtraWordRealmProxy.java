/*
 * Moves ExtraWord values, a word string plus a parentLevel link to a LevelObject, between JSON
 * input, plain Java objects and the rows of its Realm table. Column positions come from
 * ExtraWordColumnInfo, built from the schema, and field values are read and written through casts
 * to ExtraWordRealmProxyInterface. Every path that meets a parentLevel hands it to the matching
 * LevelObjectRealmProxy method. The copy, insert and detach methods pass one identity map down
 * through those calls, so an object reached twice is handled once per operation.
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

import dratavel.com.wordcandy.Objects.ExtraWord;
import dratavel.com.wordcandy.Objects.LevelObject;

/**
 * Realm proxy for {@link ExtraWord}: the static members LevelObjectRealmProxy calls.
 */
@SuppressWarnings("all")
public class ExtraWordRealmProxy {

    /**
     * Holds the table column indices of ExtraWord's two fields, found by name in the schema, so
     * the insert methods can write cells without looking names up again.
     */
    static final class ExtraWordColumnInfo extends ColumnInfo {
        long wordIndex;
        long parentLevelIndex;

        ExtraWordColumnInfo(OsSchemaInfo schemaInfo) {
            // Sized for exactly the two columns registered below, word and parentLevel.
            super(2);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("ExtraWord");
            this.wordIndex = addColumnDetails("word", objectSchemaInfo);
            this.parentLevelIndex = addColumnDetails("parentLevel", objectSchemaInfo);
        }

        /**
         * Copy constructor: it takes the other instance's indices through copy(src, this) and
         * passes mutable on to ColumnInfo.
         */
        ExtraWordColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new ExtraWordColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ExtraWordColumnInfo src = (ExtraWordColumnInfo) rawSrc;
            final ExtraWordColumnInfo dst = (ExtraWordColumnInfo) rawDst;
            dst.wordIndex = src.wordIndex;
            dst.parentLevelIndex = src.parentLevelIndex;
        }
    }

    @SuppressWarnings("cast")
    public static ExtraWord createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // parentLevel is listed only when the JSON carries it, so object creation leaves that
        // field to the code below.
        final List<String> excludeFields = new ArrayList<String>(1);
        if (json.has("parentLevel")) {
            excludeFields.add("parentLevel");
        }
        // update is not applied to ExtraWord itself. Each call creates a new object, and the flag
        // is only forwarded to the nested level.
        ExtraWord obj = realm.createObjectInternal(ExtraWord.class, true, excludeFields);

        final ExtraWordRealmProxyInterface objProxy = (ExtraWordRealmProxyInterface) obj;
        // A missing key leaves the field as it was created, while an explicit JSON null stores
        // null.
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
                LevelObject parentLevelObj = LevelObjectRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("parentLevel"), update);
                objProxy.realmSet$parentLevel(parentLevelObj);
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    public static ExtraWord createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Fields are collected on an unmanaged object, which is copied into the Realm only after
        // the whole JSON object has been read.
        ExtraWord obj = new ExtraWord();
        final ExtraWordRealmProxyInterface objProxy = (ExtraWordRealmProxyInterface) obj;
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
                // Unknown names are skipped, so extra keys in the stream do not stop parsing.
                reader.skipValue();
            }
        }
        reader.endObject();
        return realm.copyToRealm(obj);
    }

    public static ExtraWord copyOrUpdate(Realm realm, ExtraWord object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            // A source already managed by a Realm on another thread is refused. One stored in the
            // same file is returned unchanged, and one from a different file falls through and is
            // copied.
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
        // The cache maps each source object to its copy, so a source reached twice during one copy
        // yields one row.
        RealmModel cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ExtraWord) cachedRealmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    private static ExtraWord copy(Realm realm, ExtraWord newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (ExtraWord) cachedRealmObject;
        }

        ExtraWord realmObject = realm.createObjectInternal(ExtraWord.class, false, Collections.<String>emptyList());
        // Cached before parentLevel is copied, so a chain of links that leads back to this word
        // reuses the new row instead of recursing without end.
        cache.put(newObject, (RealmObjectProxy) realmObject);

        ((ExtraWordRealmProxyInterface) realmObject).realmSet$word(((ExtraWordRealmProxyInterface) newObject).realmGet$word());

        LevelObject parentLevelObj = ((ExtraWordRealmProxyInterface) newObject).realmGet$parentLevel();
        if (parentLevelObj == null) {
            ((ExtraWordRealmProxyInterface) realmObject).realmSet$parentLevel(null);
        } else {
            // A level already copied earlier in this operation is linked directly, not copied a
            // second time.
            LevelObject cacheparentLevel = (LevelObject) cache.get(parentLevelObj);
            if (cacheparentLevel != null) {
                ((ExtraWordRealmProxyInterface) realmObject).realmSet$parentLevel(cacheparentLevel);
            } else {
                ((ExtraWordRealmProxyInterface) realmObject).realmSet$parentLevel(LevelObjectRealmProxy.copyOrUpdate(realm, parentLevelObj, update, cache));
            }
        }
        return realmObject;
    }

    public static long insert(Realm realm, ExtraWord object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            // An object already stored in this Realm keeps its row: its index is returned and
            // nothing is written.
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(ExtraWord.class);
        long tableNativePtr = table.getNativePtr();
        ExtraWordColumnInfo columnInfo = (ExtraWordColumnInfo) realm.getSchema().getColumnInfo(ExtraWord.class);
        // Always a new row; insert does not search for an existing matching row.
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        String realmGet$word = ((ExtraWordRealmProxyInterface) object).realmGet$word();
        // A null word is not written, so the new row keeps the column's default.
        if (realmGet$word != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.wordIndex, rowIndex, realmGet$word, false);
        }

        LevelObject parentLevelObj = ((ExtraWordRealmProxyInterface) object).realmGet$parentLevel();
        if (parentLevelObj != null) {
            Long cacheparentLevel = cache.get(parentLevelObj);
            if (cacheparentLevel == null) {
                // A level not yet inserted in this batch is inserted first, so its row index
                // exists before the link is set.
                cacheparentLevel = LevelObjectRealmProxy.insert(realm, parentLevelObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.parentLevelIndex, rowIndex, cacheparentLevel, false);
        }
        return rowIndex;
    }

    public static long insertOrUpdate(Realm realm, ExtraWord object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(ExtraWord.class);
        long tableNativePtr = table.getNativePtr();
        ExtraWordColumnInfo columnInfo = (ExtraWordColumnInfo) realm.getSchema().getColumnInfo(ExtraWord.class);
        // Like insert, this adds a fresh row on each call. It differs in writing nulls and empty
        // links explicitly below.
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        String realmGet$word = ((ExtraWordRealmProxyInterface) object).realmGet$word();
        if (realmGet$word != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.wordIndex, rowIndex, realmGet$word, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.wordIndex, rowIndex, false);
        }

        LevelObject parentLevelObj = ((ExtraWordRealmProxyInterface) object).realmGet$parentLevel();
        if (parentLevelObj != null) {
            Long cacheparentLevel = cache.get(parentLevelObj);
            if (cacheparentLevel == null) {
                cacheparentLevel = LevelObjectRealmProxy.insertOrUpdate(realm, parentLevelObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.parentLevelIndex, rowIndex, cacheparentLevel, false);
        } else {
            // Without a parent level the link cell is cleared.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.parentLevelIndex, rowIndex);
        }
        return rowIndex;
    }

    public static ExtraWord createDetachedCopy(ExtraWord realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Past maxDepth the copy is cut off with null, so links beyond the depth limit come back
        // empty.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        ExtraWord unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new ExtraWord();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // With maxDepth 1, a word first met at depth 1 gets a null parentLevel, since
                // depth 2 exceeds the limit. Met again at depth 0, minDepth drops to 0 and the
                // fields are filled again, now copying parentLevel at depth 1.
                return (ExtraWord)cachedObject.object;
            }
            unmanagedObject = (ExtraWord)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        ((ExtraWordRealmProxyInterface) unmanagedObject).realmSet$word(((ExtraWordRealmProxyInterface) realmObject).realmGet$word());

        // Deep copy of parentLevel
        ((ExtraWordRealmProxyInterface) unmanagedObject).realmSet$parentLevel(LevelObjectRealmProxy.createDetachedCopy(((ExtraWordRealmProxyInterface) realmObject).realmGet$parentLevel(), currentDepth + 1, maxDepth, cache));
        return unmanagedObject;
    }
}
