/*
 * Moves FinishedWord objects into and out of a Realm in four ways. It builds them from a JSON
 * object or stream, copies unmanaged instances in as managed ones, writes rows directly through
 * native table calls, and makes detached copies limited by depth. Each way handles the word string
 * itself and passes the parentLevel link, with the same Realm, update flag and cache, to the
 * matching LevelObjectRealmProxy method. Every cache is filled before the link is followed, so an
 * object reached twice, even through a cycle, maps to one target. Column positions come from
 * FinishedWordColumnInfo, taken from the Realm schema.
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

import dratavel.com.wordcandy.Objects.FinishedWord;
import dratavel.com.wordcandy.Objects.LevelObject;

/**
 * Realm proxy for {@link FinishedWord}: the static members LevelObjectRealmProxy calls.
 */
@SuppressWarnings("all")
public class FinishedWordRealmProxy {

    /**
     * Holds the native column indices of the word and parentLevel columns of the FinishedWord
     * table, resolved by name from the schema; insert and insertOrUpdate read them to address
     * cells.
     */
    static final class FinishedWordColumnInfo extends ColumnInfo {
        long wordIndex;
        long parentLevelIndex;

        FinishedWordColumnInfo(OsSchemaInfo schemaInfo) {
            // Sized for the two columns registered below.
            super(2);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("FinishedWord");
            this.wordIndex = addColumnDetails("word", objectSchemaInfo);
            this.parentLevelIndex = addColumnDetails("parentLevel", objectSchemaInfo);
        }

        /**
         * Builds a copy of another column info; copy(src, this) then fills both indices, so src
         * must be a FinishedWordColumnInfo or the cast inside throws ClassCastException.
         */
        FinishedWordColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new FinishedWordColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final FinishedWordColumnInfo src = (FinishedWordColumnInfo) rawSrc;
            final FinishedWordColumnInfo dst = (FinishedWordColumnInfo) rawDst;
            dst.wordIndex = src.wordIndex;
            dst.parentLevelIndex = src.parentLevelIndex;
        }
    }

    @SuppressWarnings("cast")
    public static FinishedWord createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Passed to createObjectInternal; parentLevel is added only when the JSON carries that
        // key, since the key is then filled from the JSON below.
        final List<String> excludeFields = new ArrayList<String>(1);
        if (json.has("parentLevel")) {
            excludeFields.add("parentLevel");
        }
        // Nothing here looks up an existing FinishedWord, so each call creates a new managed
        // object; the update flag only reaches the nested LevelObject call.
        FinishedWord obj = realm.createObjectInternal(FinishedWord.class, true, excludeFields);

        final FinishedWordRealmProxyInterface objProxy = (FinishedWordRealmProxyInterface) obj;
        // A missing key leaves the field as created, while an explicit JSON null sets it to null.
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
                // A non-null parentLevel must be a nested JSON object; it is created or updated
                // through LevelObjectRealmProxy before being linked.
                LevelObject parentLevelObj = LevelObjectRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("parentLevel"), update);
                objProxy.realmSet$parentLevel(parentLevelObj);
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    public static FinishedWord createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Fields are gathered on an unmanaged object, which is copied into the Realm only after
        // the whole JSON object has been read.
        FinishedWord obj = new FinishedWord();
        final FinishedWordRealmProxyInterface objProxy = (FinishedWordRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("word")) {
                // A JSON null still has to be consumed with skipValue so the reader moves on to
                // the next name.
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
    public static FinishedWord copyOrUpdate(Realm realm, FinishedWord object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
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
            return (FinishedWord) cachedRealmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    private static FinishedWord copy(Realm realm, FinishedWord newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (FinishedWord) cachedRealmObject;
        }

        FinishedWord realmObject = realm.createObjectInternal(FinishedWord.class, false, Collections.<String>emptyList());
        // Caching before following parentLevel lets a LevelObject that leads back to newObject
        // find this copy instead of recursing without end.
        cache.put(newObject, (RealmObjectProxy) realmObject);

        ((FinishedWordRealmProxyInterface) realmObject).realmSet$word(((FinishedWordRealmProxyInterface) newObject).realmGet$word());

        LevelObject parentLevelObj = ((FinishedWordRealmProxyInterface) newObject).realmGet$parentLevel();
        // A null parentLevel is written as null on the managed copy.
        if (parentLevelObj == null) {
            ((FinishedWordRealmProxyInterface) realmObject).realmSet$parentLevel(null);
        } else {
            // A LevelObject already copied in this run is reused; otherwise copyOrUpdate either
            // reuses it as managed or copies it.
            LevelObject cacheparentLevel = (LevelObject) cache.get(parentLevelObj);
            if (cacheparentLevel != null) {
                ((FinishedWordRealmProxyInterface) realmObject).realmSet$parentLevel(cacheparentLevel);
            } else {
                ((FinishedWordRealmProxyInterface) realmObject).realmSet$parentLevel(LevelObjectRealmProxy.copyOrUpdate(realm, parentLevelObj, update, cache));
            }
        }
        return realmObject;
    }

    /**
     * Writes object as a new row through native calls and returns the row index. An object already
     * managed in this Realm's file writes nothing and returns its existing row index. A null word
     * or parentLevel is skipped, leaving that cell as the new row has it.
     */
    public static long insert(Realm realm, FinishedWord object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(FinishedWord.class);
        long tableNativePtr = table.getNativePtr();
        FinishedWordColumnInfo columnInfo = (FinishedWordColumnInfo) realm.getSchema().getColumnInfo(FinishedWord.class);
        long rowIndex = OsObject.createRow(table);
        // Recorded before parentLevel is followed, so a cycle back to this object resolves to this
        // row.
        cache.put(object, rowIndex);
        String realmGet$word = ((FinishedWordRealmProxyInterface) object).realmGet$word();
        if (realmGet$word != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.wordIndex, rowIndex, realmGet$word, false);
        }

        LevelObject parentLevelObj = ((FinishedWordRealmProxyInterface) object).realmGet$parentLevel();
        if (parentLevelObj != null) {
            // A LevelObject already written in this run reuses its row index; otherwise it is
            // inserted first and the returned index is linked.
            Long cacheparentLevel = cache.get(parentLevelObj);
            if (cacheparentLevel == null) {
                cacheparentLevel = LevelObjectRealmProxy.insert(realm, parentLevelObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.parentLevelIndex, rowIndex, cacheparentLevel, false);
        }
        return rowIndex;
    }

    /**
     * Works like insert, including the fresh row it creates, except that nulls are written
     * explicitly: a null word becomes a null cell and a null parentLevel clears the link.
     */
    public static long insertOrUpdate(Realm realm, FinishedWord object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(FinishedWord.class);
        long tableNativePtr = table.getNativePtr();
        FinishedWordColumnInfo columnInfo = (FinishedWordColumnInfo) realm.getSchema().getColumnInfo(FinishedWord.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        String realmGet$word = ((FinishedWordRealmProxyInterface) object).realmGet$word();
        if (realmGet$word != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.wordIndex, rowIndex, realmGet$word, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.wordIndex, rowIndex, false);
        }

        LevelObject parentLevelObj = ((FinishedWordRealmProxyInterface) object).realmGet$parentLevel();
        if (parentLevelObj != null) {
            Long cacheparentLevel = cache.get(parentLevelObj);
            if (cacheparentLevel == null) {
                cacheparentLevel = LevelObjectRealmProxy.insertOrUpdate(realm, parentLevelObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.parentLevelIndex, rowIndex, cacheparentLevel, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.parentLevelIndex, rowIndex);
        }
        return rowIndex;
    }

    /**
     * Returns an unmanaged copy whose links reach at most maxDepth steps from the starting object,
     * or null for a null input or a depth past maxDepth. Example: with maxDepth 0 the word is
     * copied and parentLevel becomes null, because the nested call runs at depth 1, which is
     * greater than 0.
     */
    public static FinishedWord createDetachedCopy(FinishedWord realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        FinishedWord unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new FinishedWord();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Already copied at this depth or a shallower one, so its links already reach at
                // least as far.
                return (FinishedWord)cachedObject.object;
            }
            unmanagedObject = (FinishedWord)cachedObject.object;
            // Reached now at a shallower depth, so its fields are filled again below with more
            // depth left for parentLevel; for example, first seen at depth 2 and now at depth 1.
            cachedObject.minDepth = currentDepth;
        }
        ((FinishedWordRealmProxyInterface) unmanagedObject).realmSet$word(((FinishedWordRealmProxyInterface) realmObject).realmGet$word());

        // Deep copy of parentLevel
        ((FinishedWordRealmProxyInterface) unmanagedObject).realmSet$parentLevel(LevelObjectRealmProxy.createDetachedCopy(((FinishedWordRealmProxyInterface) realmObject).realmGet$parentLevel(), currentDepth + 1, maxDepth, cache));
        return unmanagedObject;
    }
}
