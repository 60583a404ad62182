/*
 * Moves WordObject data between JSON, unmanaged Java objects and Realm tables, reading and writing
 * each field through WordObjectRealmProxyInterface. The parentLevel link is always handed to the
 * matching method of LevelObjectRealmProxy, so a nested level is built by the same kind of call.
 * WordObjectColumnInfo holds each field's column index as found in the schema, and insert and
 * insertOrUpdate write straight to those columns. The copy, insert and detach methods take a cache
 * map from source object to result and fill it before following the link, so an object reached
 * twice in one call tree is handled once. createDetachedCopy goes the other way, building plain
 * objects from managed ones down to a depth limit.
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

import dratavel.com.wordcandy.Objects.LevelObject;
import dratavel.com.wordcandy.Objects.WordObject;

/**
 * Realm proxy for {@link WordObject}: the static members LevelObjectRealmProxy calls.
 */
@SuppressWarnings("all")
public class WordObjectRealmProxy {

    /**
     * Column indices of the three WordObject fields, resolved by name from the schema once so that
     * the native setters in insert and insertOrUpdate can address columns by number.
     */
    static final class WordObjectColumnInfo extends ColumnInfo {
        long wordIndex;
        long hintsIndex;
        long parentLevelIndex;

        WordObjectColumnInfo(OsSchemaInfo schemaInfo) {
            // The 3 matches the number of addColumnDetails calls below; a new field needs a new
            // index field, a call here and a line in copy.
            super(3);
            // The schema entry is fetched by the string "WordObject", and each addColumnDetails
            // call returns the index of the named column within it.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("WordObject");
            this.wordIndex = addColumnDetails("word", objectSchemaInfo);
            this.hintsIndex = addColumnDetails("hints", objectSchemaInfo);
            this.parentLevelIndex = addColumnDetails("parentLevel", objectSchemaInfo);
        }

        /**
         * Used by copy(boolean): the base constructor takes the mutability flag, then copy(src,
         * this) fills the three indices from src.
         */
        WordObjectColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new WordObjectColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final WordObjectColumnInfo src = (WordObjectColumnInfo) rawSrc;
            final WordObjectColumnInfo dst = (WordObjectColumnInfo) rawDst;
            dst.wordIndex = src.wordIndex;
            dst.hintsIndex = src.hintsIndex;
            dst.parentLevelIndex = src.parentLevelIndex;
        }
    }

    @SuppressWarnings("cast")
    public static WordObject createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // A parentLevel key goes into the exclude list passed to createObjectInternal, so the link
        // is left for the code below to set from the nested object; the list holds at most that
        // one name.
        final List<String> excludeFields = new ArrayList<String>(1);
        if (json.has("parentLevel")) {
            excludeFields.add("parentLevel");
        }
        // The object is created managed before any field is read, so each setter below writes to
        // the stored object rather than to a plain Java one.
        WordObject obj = realm.createObjectInternal(WordObject.class, true, excludeFields);

        final WordObjectRealmProxyInterface objProxy = (WordObjectRealmProxyInterface) obj;
        // Keys missing from the JSON leave the new object's defaults in place; a key present with
        // a JSON null clears word.
        if (json.has("word")) {
            if (json.isNull("word")) {
                objProxy.realmSet$word(null);
            } else {
                objProxy.realmSet$word((String) json.getString("word"));
            }
        }
        if (json.has("hints")) {
            if (json.isNull("hints")) {
                // hints is an int and cannot hold null, so a JSON null for it ends the call with
                // IllegalArgumentException.
                throw new IllegalArgumentException("Trying to set non-nullable field 'hints' to null.");
            } else {
                objProxy.realmSet$hints((int) json.getInt("hints"));
            }
        }
        if (json.has("parentLevel")) {
            if (json.isNull("parentLevel")) {
                objProxy.realmSet$parentLevel(null);
            } else {
                // The nested JSON object goes through LevelObjectRealmProxy with the same update
                // flag, and the level it returns becomes the link; update is not used anywhere
                // else in this method.
                LevelObject parentLevelObj = LevelObjectRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("parentLevel"), update);
                objProxy.realmSet$parentLevel(parentLevelObj);
            }
        }
        return obj;
    }

    /**
     * Builds an unmanaged WordObject from the next object in the stream and only then copies it
     * into the Realm, unlike the JSONObject path, which writes into a managed object from the
     * start.
     */
    @SuppressWarnings("cast")
    public static WordObject createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        WordObject obj = new WordObject();
        final WordObjectRealmProxyInterface objProxy = (WordObjectRealmProxyInterface) obj;
        // The reader must be at the start of an object; beginObject here and endObject at the end
        // consume its braces, leaving the reader just past this object.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("word")) {
                // A JSON null still has to be consumed with skipValue, or the next nextName call
                // would meet the null value instead of a name.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$word(null);
                } else {
                    objProxy.realmSet$word((String) reader.nextString());
                }
            } else if (name.equals("hints")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // The null is consumed before throwing, and the partly filled object is
                    // dropped.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'hints' to null.");
                } else {
                    objProxy.realmSet$hints((int) reader.nextInt());
                }
            } else if (name.equals("parentLevel")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$parentLevel(null);
                } else {
                    // The reader is at the nested object's opening brace, which
                    // LevelObjectRealmProxy.createUsingJsonStream reads in full before returning
                    // the level used as the link.
                    LevelObject parentLevelObj = LevelObjectRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$parentLevel(parentLevelObj);
                }
            } else {
                // Any other key is skipped together with its whole value, so extra JSON fields are
                // ignored.
                reader.skipValue();
            }
        }
        reader.endObject();
        // The caller gets the managed copy that copyToRealm returns, not the local obj.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed WordObject for the given one: the object itself if a Realm at the same
     * path already manages it, an entry already in cache, or else a new copy.
     */
    public static WordObject copyOrUpdate(Realm realm, WordObject object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = objectProxy.realmGet$proxyState().getRealm$realm();
                // A managed object from a Realm opened on another thread is refused before paths
                // are compared.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                        " threads cannot be copied into this Realm instance.");
                }
                // The same path means the object already lives in this Realm, so nothing is
                // copied; a managed object from a different file falls through and is copied.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        // cache maps source objects to the copies made in this call tree, so an object reached
        // twice is copied once.
        RealmModel cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (WordObject) cachedRealmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new row and copies word, hints and the parentLevel link into it; update is only
     * forwarded to the level's copyOrUpdate.
     */
    private static WordObject copy(Realm realm, WordObject newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (WordObject) cachedRealmObject;
        }

        WordObject realmObject = realm.createObjectInternal(WordObject.class, false, Collections.<String>emptyList());
        // The new object is cached before the link is followed, so if the level's links lead back
        // to newObject, the nested copy finds it here instead of recursing without end.
        cache.put(newObject, (RealmObjectProxy) realmObject);

        ((WordObjectRealmProxyInterface) realmObject).realmSet$word(((WordObjectRealmProxyInterface) newObject).realmGet$word());
        ((WordObjectRealmProxyInterface) realmObject).realmSet$hints(((WordObjectRealmProxyInterface) newObject).realmGet$hints());

        LevelObject parentLevelObj = ((WordObjectRealmProxyInterface) newObject).realmGet$parentLevel();
        if (parentLevelObj == null) {
            ((WordObjectRealmProxyInterface) realmObject).realmSet$parentLevel(null);
        } else {
            // A level already copied in this call tree is linked directly; otherwise copyOrUpdate
            // returns it as is when it is already in this Realm or copies it.
            LevelObject cacheparentLevel = (LevelObject) cache.get(parentLevelObj);
            if (cacheparentLevel != null) {
                ((WordObjectRealmProxyInterface) realmObject).realmSet$parentLevel(cacheparentLevel);
            } else {
                ((WordObjectRealmProxyInterface) realmObject).realmSet$parentLevel(LevelObjectRealmProxy.copyOrUpdate(realm, parentLevelObj, update, cache));
            }
        }
        return realmObject;
    }

    /**
     * Writes the object into a new row through native table calls and returns the row index,
     * without building a managed object for the result.
     */
    public static long insert(Realm realm, WordObject object, Map<RealmModel, Long> cache) {
        // An object already managed by a Realm at this path is not written again; its existing row
        // index is returned.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(WordObject.class);
        long tableNativePtr = table.getNativePtr();
        WordObjectColumnInfo columnInfo = (WordObjectColumnInfo) realm.getSchema().getColumnInfo(WordObject.class);
        long rowIndex = OsObject.createRow(table);
        // The row index is cached before the link is followed, so a path that leads back to this
        // object links to this row.
        cache.put(object, rowIndex);
        String realmGet$word = ((WordObjectRealmProxyInterface) object).realmGet$word();
        // A null word writes nothing, leaving the new row's default in the column; insertOrUpdate
        // writes an explicit null instead.
        if (realmGet$word != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.wordIndex, rowIndex, realmGet$word, false);
        }
        // hints is a primitive int, so it is written on every call.
        Table.nativeSetLong(tableNativePtr, columnInfo.hintsIndex, rowIndex, ((WordObjectRealmProxyInterface) object).realmGet$hints(), false);

        LevelObject parentLevelObj = ((WordObjectRealmProxyInterface) object).realmGet$parentLevel();
        // A null parentLevel leaves the link column untouched here, while insertOrUpdate nullifies
        // it.
        if (parentLevelObj != null) {
            // A level already inserted in this call tree is linked by its cached row index;
            // otherwise it is inserted first and its new index used, so two words sharing one
            // level insert that level once and both link to its row.
            Long cacheparentLevel = cache.get(parentLevelObj);
            if (cacheparentLevel == null) {
                cacheparentLevel = LevelObjectRealmProxy.insert(realm, parentLevelObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.parentLevelIndex, rowIndex, cacheparentLevel, false);
        }
        return rowIndex;
    }

    /**
     * Same flow as insert, except that a null word and a null parentLevel are written as explicit
     * nulls and the level goes through LevelObjectRealmProxy.insertOrUpdate. No existing row is
     * looked up: unless the object is already managed at this path, a new row is created as in
     * insert.
     */
    public static long insertOrUpdate(Realm realm, WordObject object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(WordObject.class);
        long tableNativePtr = table.getNativePtr();
        WordObjectColumnInfo columnInfo = (WordObjectColumnInfo) realm.getSchema().getColumnInfo(WordObject.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        String realmGet$word = ((WordObjectRealmProxyInterface) object).realmGet$word();
        if (realmGet$word != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.wordIndex, rowIndex, realmGet$word, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.wordIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.hintsIndex, rowIndex, ((WordObjectRealmProxyInterface) object).realmGet$hints(), false);

        LevelObject parentLevelObj = ((WordObjectRealmProxyInterface) object).realmGet$parentLevel();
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
     * Builds an unmanaged copy of a managed WordObject, following parentLevel one depth deeper
     * each time; a null object, or one reached past maxDepth, gives null, so with maxDepth 1 a
     * WordObject reached at depth 2 comes back as null.
     */
    public static WordObject createDetachedCopy(WordObject realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // cache keeps each copy together with the smallest depth it has been reached at.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        WordObject unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new WordObject();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Reached again at the same depth or deeper: the earlier copy already goes at
                // least as far down, so it is returned unchanged.
                return (WordObject)cachedObject.object;
            }
            // Reached at a shallower depth: the same copy is filled again so its link is followed
            // further; first seen at depth 3 and then at depth 1 with maxDepth 3, parentLevel is
            // now asked for at depth 2 instead of 4, which is past the limit.
            unmanagedObject = (WordObject)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        ((WordObjectRealmProxyInterface) unmanagedObject).realmSet$word(((WordObjectRealmProxyInterface) realmObject).realmGet$word());
        ((WordObjectRealmProxyInterface) unmanagedObject).realmSet$hints(((WordObjectRealmProxyInterface) realmObject).realmGet$hints());

        // Deep copy of parentLevel
        ((WordObjectRealmProxyInterface) unmanagedObject).realmSet$parentLevel(LevelObjectRealmProxy.createDetachedCopy(((WordObjectRealmProxyInterface) realmObject).realmGet$parentLevel(), currentDepth + 1, maxDepth, cache));
        return unmanagedObject;
    }
}
