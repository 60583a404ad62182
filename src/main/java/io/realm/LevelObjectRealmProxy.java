/*
 * Binds the LevelObject model to one row of a Realm table and moves its data between plain
 * objects, JSON and that table. LevelObjectColumnInfo resolves a column index for each of the
 * eight persisted properties, and the proxy's realmGet$/realmSet$ accessors read and write the
 * bound row through proxyState, which realm$injectObjectContext fills from BaseRealm.objectContext
 * before the proxy is used. The static helpers create objects from a JSONObject or a JsonReader,
 * copy unmanaged object graphs into a Realm, bulk-insert through native table calls, and build
 * detached copies down to a depth limit. All of these walk nested WordObject, FinishedWord,
 * ExtraWord, FinishedExtraWord and PackObject values through the matching proxy classes, and they
 * share an identity cache so an object met twice maps to one row or one copy.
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
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dratavel.com.wordcandy.Objects.ExtraWord;
import dratavel.com.wordcandy.Objects.FinishedExtraWord;
import dratavel.com.wordcandy.Objects.FinishedWord;
import dratavel.com.wordcandy.Objects.LevelObject;
import dratavel.com.wordcandy.Objects.PackObject;
import dratavel.com.wordcandy.Objects.WordObject;

/**
 * Realm proxy for {@link LevelObject}.
 */
@SuppressWarnings("all")
public class LevelObjectRealmProxy extends LevelObject
    implements RealmObjectProxy, LevelObjectRealmProxyInterface {

    /**
     * Holds the resolved column index of each LevelObject property, so the accessors can address a
     * row cell without looking it up by name on every call. The super(8) call sizes the base class
     * for the eight properties registered below; adding a property means adding a field, a
     * registration in the schema constructor and a line in copy(ColumnInfo, ColumnInfo).
     */
    static final class LevelObjectColumnInfo extends ColumnInfo {
        /**
         * Each index is found by property name in the live schema, so the numbers depend on the
         * Realm file and not on declaration order. They stay valid only for the schema they were
         * read from.
         */
        long packIdIndex;
        long levelIdIndex;
        long wordsIndex;
        long finishedWordsIndex;
        long extraWordsIndex;
        long finishedExtraWordsIndex;
        long parentEntityIndex;
        long isFinishedIndex;

        /**
         * Looks up the "LevelObject" object schema once and registers each property through
         * addColumnDetails, which returns the column index stored in the matching field. A
         * property missing from that schema is a problem for this constructor, since every field
         * here is filled from it.
         */
        LevelObjectColumnInfo(OsSchemaInfo schemaInfo) {
            super(8);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("LevelObject");
            this.packIdIndex = addColumnDetails("packId", objectSchemaInfo);
            this.levelIdIndex = addColumnDetails("levelId", objectSchemaInfo);
            this.wordsIndex = addColumnDetails("words", objectSchemaInfo);
            this.finishedWordsIndex = addColumnDetails("finishedWords", objectSchemaInfo);
            this.extraWordsIndex = addColumnDetails("extraWords", objectSchemaInfo);
            this.finishedExtraWordsIndex = addColumnDetails("finishedExtraWords", objectSchemaInfo);
            this.parentEntityIndex = addColumnDetails("parentEntity", objectSchemaInfo);
            this.isFinishedIndex = addColumnDetails("isFinished", objectSchemaInfo);
        }

        /**
         * Copy constructor used by copy(boolean): the base class copies its own state with the
         * requested mutability, then copy(src, this) transfers the eight index fields. The second
         * step is needed because the base constructor knows nothing about fields declared in this
         * subclass.
         */
        LevelObjectColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new LevelObjectColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final LevelObjectColumnInfo src = (LevelObjectColumnInfo) rawSrc;
            final LevelObjectColumnInfo dst = (LevelObjectColumnInfo) rawDst;
            dst.packIdIndex = src.packIdIndex;
            dst.levelIdIndex = src.levelIdIndex;
            dst.wordsIndex = src.wordsIndex;
            dst.finishedWordsIndex = src.finishedWordsIndex;
            dst.extraWordsIndex = src.extraWordsIndex;
            dst.finishedExtraWordsIndex = src.finishedExtraWordsIndex;
            dst.parentEntityIndex = src.parentEntityIndex;
            dst.isFinishedIndex = src.isFinishedIndex;
        }
    }

    /**
     * The eight persisted property names in schema order, handed out by getFieldNames. The list is
     * wrapped unmodifiable, so callers cannot change the shared instance.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>(8);
        fieldNames.add("packId");
        fieldNames.add("levelId");
        fieldNames.add("words");
        fieldNames.add("finishedWords");
        fieldNames.add("extraWords");
        fieldNames.add("finishedExtraWords");
        fieldNames.add("parentEntity");
        fieldNames.add("isFinished");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Both columnInfo and proxyState stay null until realm$injectObjectContext runs; every
     * accessor dereferences them without a check.
     */
    private LevelObjectColumnInfo columnInfo;
    private ProxyState<LevelObject> proxyState;
    /**
     * Lazily created wrappers around the row's list columns, one per list property. The getters
     * create each on first use and then keep returning the same instance, so callers share one
     * live view per list.
     */
    private RealmList<WordObject> wordsRealmList;
    private RealmList<FinishedWord> finishedWordsRealmList;
    private RealmList<ExtraWord> extraWordsRealmList;
    private RealmList<FinishedExtraWord> finishedExtraWordsRealmList;

    /**
     * Package-private, so only code in io.realm constructs proxies. The body dereferences
     * proxyState, so the object context must already have been injected by the time it runs.
     * Marking construction finished moves later setter calls from the under-construction branch to
     * the normal managed-write branch.
     */
    LevelObjectRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        // The context has to be populated for this proxy before the call; the column info it
        // carries is cast to LevelObjectColumnInfo, so it must come from this model's schema
        // entry.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (LevelObjectColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<LevelObject>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public String realmGet$packId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.packIdIndex);
    }

    /**
     * Setters have two paths. While the object is under construction, a value is written only when
     * the context accepts default values, and it goes through Table with the final default flag
     * set to true; otherwise the value is dropped. After construction, the Realm is checked and
     * the cell written through the row.
     */
    public void realmSet$packId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // The schema marks packId as not required, so null is stored as a real null cell
            // instead of being rejected.
            if (value == null) {
                row.getTable().setNull(columnInfo.packIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.packIdIndex, row.getIndex(), value, true);
            }
            return;
        }

        // Managed path: this write needs to run inside a write transaction on the Realm's thread
        // for the underlying row call to accept it.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.packIdIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.packIdIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$levelId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.levelIdIndex);
    }

    /**
     * Mirrors realmSet$packId for levelId: during construction it writes only when defaults are
     * accepted, flagged as a default value; afterwards it checks the Realm and writes through the
     * row, storing null as a null cell.
     */
    public void realmSet$levelId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.levelIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.levelIdIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.levelIdIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.levelIdIndex, value);
        }
    }

    public RealmList<WordObject> realmGet$words() {
        // Returns the cached wrapper when present; otherwise it wraps the row's OsList for the
        // words column in a RealmList of WordObject and caches it. Changes made through the
        // returned list act on the stored list directly.
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (wordsRealmList != null) {
            return wordsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.wordsIndex);
            wordsRealmList = new RealmList<WordObject>(WordObject.class, osList, proxyState.getRealm$realm());
            return wordsRealmList;
        }
    }

    /**
     * Replaces the contents of the words list. During construction it returns early when defaults
     * are not accepted or when "words" is in the excluded fields, which is how the JSON path keeps
     * a default from being written for a key it will fill itself. Unlike the string setters, the
     * construction branch does not return after its preparation; it falls through to the same
     * write code as the managed path.
     */
    public void realmSet$words(RealmList<WordObject> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("words")) {
                return;
            }
            // An unmanaged input list is rebuilt so every element is managed: null and already
            // managed items are kept as they are, and unmanaged items are replaced by the result
            // of copyToRealm. Example: a list of an unmanaged word, a managed word and null yields
            // a new list holding a fresh managed copy, the same managed object and null, in that
            // order.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<WordObject> original = value;
                value = new RealmList<WordObject>();
                for (WordObject item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        // The row's list is fetched fresh here rather than through the cached wrapper, so its size
        // reflects what is stored now.
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.wordsIndex);
        // When the new list has the same length as the stored one, each slot is overwritten in
        // place with setRow; otherwise the stored list is emptied and refilled. Example: stored
        // size 3 and new size 3 gives three setRow calls, while new size 2 gives removeAll
        // followed by two addRow calls.
        if (value != null && value.size() == osList.size()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                WordObject linkedObject = value.get(i);
                // Each element is checked before the cast to RealmObjectProxy, since only a proxy
                // bound to a row has a row index to store in the list.
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // A null value lands here whatever the stored size is, so setting null leaves the list
            // empty rather than removing the column.
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                WordObject linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    public RealmList<FinishedWord> realmGet$finishedWords() {
        // Same lazy, cached wrapping as realmGet$words, for the finishedWords column and the
        // FinishedWord type.
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (finishedWordsRealmList != null) {
            return finishedWordsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.finishedWordsIndex);
            finishedWordsRealmList = new RealmList<FinishedWord>(FinishedWord.class, osList, proxyState.getRealm$realm());
            return finishedWordsRealmList;
        }
    }

    /**
     * Same rules as realmSet$words for the finishedWords column: skipped during construction when
     * defaults are refused or the name is excluded, unmanaged items copied in with copyToRealm,
     * then an equal length list is overwritten slot by slot and any other length is cleared and
     * refilled.
     */
    public void realmSet$finishedWords(RealmList<FinishedWord> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("finishedWords")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<FinishedWord> original = value;
                value = new RealmList<FinishedWord>();
                for (FinishedWord item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // Validity is checked only at this point, so the construction branch above may already
        // have called copyToRealm for unmanaged items before it.
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.finishedWordsIndex);
        if (value != null && value.size() == osList.size()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                FinishedWord linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                FinishedWord linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    public RealmList<ExtraWord> realmGet$extraWords() {
        // Same lazy, cached wrapping as realmGet$words, for the extraWords column and the
        // ExtraWord type.
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (extraWordsRealmList != null) {
            return extraWordsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.extraWordsIndex);
            extraWordsRealmList = new RealmList<ExtraWord>(ExtraWord.class, osList, proxyState.getRealm$realm());
            return extraWordsRealmList;
        }
    }

    /**
     * Same rules as realmSet$words for the extraWords column, including the exclusion by name
     * "extraWords" during construction and the in-place update when the lengths match.
     */
    public void realmSet$extraWords(RealmList<ExtraWord> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("extraWords")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<ExtraWord> original = value;
                value = new RealmList<ExtraWord>();
                for (ExtraWord item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.extraWordsIndex);
        if (value != null && value.size() == osList.size()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                ExtraWord linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // Different lengths or a null value: the stored list is emptied first, and for null
            // nothing is appended.
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                ExtraWord linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    public RealmList<FinishedExtraWord> realmGet$finishedExtraWords() {
        // Same lazy, cached wrapping as realmGet$words, for the finishedExtraWords column and the
        // FinishedExtraWord type.
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (finishedExtraWordsRealmList != null) {
            return finishedExtraWordsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.finishedExtraWordsIndex);
            finishedExtraWordsRealmList = new RealmList<FinishedExtraWord>(FinishedExtraWord.class, osList, proxyState.getRealm$realm());
            return finishedExtraWordsRealmList;
        }
    }

    /**
     * Same rules as realmSet$words for the finishedExtraWords column, skipped during construction
     * when defaults are refused or "finishedExtraWords" is excluded.
     */
    public void realmSet$finishedExtraWords(RealmList<FinishedExtraWord> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("finishedExtraWords")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<FinishedExtraWord> original = value;
                value = new RealmList<FinishedExtraWord>();
                for (FinishedExtraWord item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.finishedExtraWordsIndex);
        // Equal lengths are overwritten position by position, so element order in the new list
        // decides the stored order.
        if (value != null && value.size() == osList.size()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                FinishedExtraWord linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                FinishedExtraWord linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    public PackObject realmGet$parentEntity() {
        // A null link reads as null. Otherwise a PackObject is fetched for the linked row index;
        // unlike the list getters nothing is cached, so each call asks the Realm again.
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.parentEntityIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(PackObject.class, proxyState.getRow$realm().getLink(columnInfo.parentEntityIndex), false, Collections.<String>emptyList());
    }

    /**
     * During construction the value is first made managed with copyToRealm if needed, then the
     * link is written through Table flagged as a default value, and a null value clears the link.
     * After construction no copy is made: the value must already be a valid managed object,
     * because it is passed to checkValidObject and then cast to read its row index.
     */
    public void realmSet$parentEntity(PackObject value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("parentEntity")) {
                return;
            }
            if (value != null) {
                final boolean isManaged = RealmObject.isManaged(value);
                if (!isManaged) {
                    value = ((Realm) proxyState.getRealm$realm()).copyToRealm((PackObject) value);
                }
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                // The return right after clearing the link keeps the null value away from
                // checkValidObject and the cast below.
                row.nullifyLink(columnInfo.parentEntityIndex);
                return;
            }

            proxyState.checkValidObject(value);
            row.getTable().setLink(columnInfo.parentEntityIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            // Managed path with null: the link is cleared and the linked PackObject row itself is
            // left in place.
            proxyState.getRow$realm().nullifyLink(columnInfo.parentEntityIndex);
            return;
        }

        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.parentEntityIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
    }

    public boolean realmGet$isFinished() {
        // The column is declared required, so the cell is read as a primitive and cannot come back
        // null.
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isFinishedIndex);
    }

    public void realmSet$isFinished(boolean value) {
        // During construction the value is written only when defaults are accepted, flagged as a
        // default value; a primitive boolean needs no null branch and, unlike the link setters,
        // this one has no excluded-field check.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isFinishedIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isFinishedIndex, value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Describes the table this proxy expects: eight persisted properties and no computed ones.
        // For packId and levelId the flags leave them nullable, while the last flag on isFinished
        // marks it required, which is why both JSON readers throw on a null isFinished. Each list
        // and link property names its target class by simple name.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("LevelObject", 8, 0);
        builder.addPersistedProperty("packId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("levelId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedLinkProperty("words", RealmFieldType.LIST, "WordObject");
        builder.addPersistedLinkProperty("finishedWords", RealmFieldType.LIST, "FinishedWord");
        builder.addPersistedLinkProperty("extraWords", RealmFieldType.LIST, "ExtraWord");
        builder.addPersistedLinkProperty("finishedExtraWords", RealmFieldType.LIST, "FinishedExtraWord");
        builder.addPersistedLinkProperty("parentEntity", RealmFieldType.OBJECT, "PackObject");
        builder.addPersistedProperty("isFinished", RealmFieldType.BOOLEAN, false, false, true);
        return builder.build();
    }

    /**
     * Built once when the class is initialised and then shared through
     * getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Creates column info bound to the given schema; the indexes it holds are only meaningful for
     * that schema.
     */
    public static LevelObjectColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new LevelObjectColumnInfo(schemaInfo);
    }

    /**
     * Returns the shared unmodifiable list, so callers see the eight property names in schema
     * order.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * The simple class name is also the table's class name in the schema built above.
     */
    public static String getSimpleClassName() {
        return "LevelObject";
    }

    @SuppressWarnings("cast")
    public static LevelObject createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Capacity 5 matches the five list and link keys that can be excluded. A key listed here
        // is skipped by the setters during construction, so a default for it is not written only
        // to be replaced right away by the JSON value.
        final List<String> excludeFields = new ArrayList<String>(5);
        if (json.has("words")) {
            excludeFields.add("words");
        }
        if (json.has("finishedWords")) {
            excludeFields.add("finishedWords");
        }
        if (json.has("extraWords")) {
            excludeFields.add("extraWords");
        }
        if (json.has("finishedExtraWords")) {
            excludeFields.add("finishedExtraWords");
        }
        if (json.has("parentEntity")) {
            excludeFields.add("parentEntity");
        }
        // The true argument accepts default values during construction, except for the excluded
        // link and list fields.
        LevelObject obj = realm.createObjectInternal(LevelObject.class, true, excludeFields);

        // From here on the object is managed, so each setter writes straight to the new row.
        final LevelObjectRealmProxyInterface objProxy = (LevelObjectRealmProxyInterface) obj;
        if (json.has("packId")) {
            if (json.isNull("packId")) {
                objProxy.realmSet$packId(null);
            } else {
                objProxy.realmSet$packId((String) json.getString("packId"));
            }
        }
        if (json.has("levelId")) {
            if (json.isNull("levelId")) {
                objProxy.realmSet$levelId(null);
            } else {
                objProxy.realmSet$levelId((String) json.getString("levelId"));
            }
        }
        if (json.has("words")) {
            if (json.isNull("words")) {
                objProxy.realmSet$words(null);
            } else {
                // The list is cleared before the array is read, so the stored result holds exactly
                // the array's items in order. Example: "words": [w1, w2] leaves two entries, each
                // created or updated through WordObjectRealmProxy.
                objProxy.realmGet$words().clear();
                JSONArray array = json.getJSONArray("words");
                for (int i = 0; i < array.length(); i++) {
                    WordObject item = WordObjectRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$words().add(item);
                }
            }
        }
        if (json.has("finishedWords")) {
            if (json.isNull("finishedWords")) {
                objProxy.realmSet$finishedWords(null);
            } else {
                // Same clear-then-append handling for finishedWords, with each element built by
                // FinishedWordRealmProxy.
                objProxy.realmGet$finishedWords().clear();
                JSONArray array = json.getJSONArray("finishedWords");
                for (int i = 0; i < array.length(); i++) {
                    FinishedWord item = FinishedWordRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$finishedWords().add(item);
                }
            }
        }
        if (json.has("extraWords")) {
            if (json.isNull("extraWords")) {
                objProxy.realmSet$extraWords(null);
            } else {
                // Same clear-then-append handling for extraWords, with each element built by
                // ExtraWordRealmProxy.
                objProxy.realmGet$extraWords().clear();
                JSONArray array = json.getJSONArray("extraWords");
                for (int i = 0; i < array.length(); i++) {
                    ExtraWord item = ExtraWordRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$extraWords().add(item);
                }
            }
        }
        if (json.has("finishedExtraWords")) {
            if (json.isNull("finishedExtraWords")) {
                objProxy.realmSet$finishedExtraWords(null);
            } else {
                // Same clear-then-append handling for finishedExtraWords, with each element built
                // by FinishedExtraWordRealmProxy.
                objProxy.realmGet$finishedExtraWords().clear();
                JSONArray array = json.getJSONArray("finishedExtraWords");
                for (int i = 0; i < array.length(); i++) {
                    FinishedExtraWord item = FinishedExtraWordRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$finishedExtraWords().add(item);
                }
            }
        }
        if (json.has("parentEntity")) {
            if (json.isNull("parentEntity")) {
                objProxy.realmSet$parentEntity(null);
            } else {
                // The nested object is created or updated first and then linked; since it comes
                // back from the child proxy the managed path of the setter is used.
                PackObject parentEntityObj = PackObjectRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("parentEntity"), update);
                objProxy.realmSet$parentEntity(parentEntityObj);
            }
        }
        if (json.has("isFinished")) {
            if (json.isNull("isFinished")) {
                // isFinished is required, so JSON null is rejected. The throw happens after the
                // row was created and the earlier keys were written.
                throw new IllegalArgumentException("Trying to set non-nullable field 'isFinished' to null.");
            } else {
                objProxy.realmSet$isFinished((boolean) json.getBoolean("isFinished"));
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    public static LevelObject createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Reads one JSON object from the stream into a plain LevelObject, which is not a proxy,
        // and only persists it by calling copyToRealm at the end. Keys may arrive in any order,
        // the last occurrence of a key wins, and unknown keys are skipped.
        LevelObject obj = new LevelObject();
        final LevelObjectRealmProxyInterface objProxy = (LevelObjectRealmProxyInterface) obj;
        // The reader must be positioned at the start of an object; beginObject and the closing
        // endObject keep the stream in step for the caller reading the next value.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("packId")) {
                // Peeking lets a JSON null be consumed with skipValue before the field is set to
                // null; without it the reader would be left positioned on the null token.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$packId(null);
                } else {
                    objProxy.realmSet$packId((String) reader.nextString());
                }
            } else if (name.equals("levelId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$levelId(null);
                } else {
                    objProxy.realmSet$levelId((String) reader.nextString());
                }
            } else if (name.equals("words")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$words(null);
                } else {
                    // A fresh empty list is installed before the array is read, and the items are
                    // appended through the getter in stream order; a key appearing twice replaces
                    // the earlier list.
                    objProxy.realmSet$words(new RealmList<WordObject>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        WordObject item = WordObjectRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$words().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("finishedWords")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$finishedWords(null);
                } else {
                    // Same array handling for finishedWords, with each element read by
                    // FinishedWordRealmProxy from the same reader.
                    objProxy.realmSet$finishedWords(new RealmList<FinishedWord>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        FinishedWord item = FinishedWordRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$finishedWords().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("extraWords")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$extraWords(null);
                } else {
                    // Same array handling for extraWords, with each element read by
                    // ExtraWordRealmProxy.
                    objProxy.realmSet$extraWords(new RealmList<ExtraWord>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        ExtraWord item = ExtraWordRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$extraWords().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("finishedExtraWords")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$finishedExtraWords(null);
                } else {
                    // Same array handling for finishedExtraWords, with each element read by
                    // FinishedExtraWordRealmProxy.
                    objProxy.realmSet$finishedExtraWords(new RealmList<FinishedExtraWord>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        FinishedExtraWord item = FinishedExtraWordRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$finishedExtraWords().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("parentEntity")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$parentEntity(null);
                } else {
                    // The nested object is read from the current reader position, so the child
                    // reader must consume exactly one value for the loop to stay aligned.
                    PackObject parentEntityObj = PackObjectRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$parentEntity(parentEntityObj);
                }
            } else if (name.equals("isFinished")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // The null token is consumed before the exception is thrown, and nothing has
                    // been written to the Realm at this point because copyToRealm has not run yet.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isFinished' to null.");
                } else {
                    objProxy.realmSet$isFinished((boolean) reader.nextBoolean());
                }
            } else {
                // Unknown keys have their whole value skipped, nested objects and arrays included.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Persists the collected values together with the nested objects they refer to and returns
        // the managed result.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns the object unchanged when it is already managed by a Realm at the same path, and
     * rejects objects managed on another thread with IllegalArgumentException. Anything else,
     * unmanaged objects or objects from a different Realm file on this thread, is looked up in the
     * cache and copied only when it is not already there.
     */
    public static LevelObject copyOrUpdate(Realm realm, LevelObject object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = objectProxy.realmGet$proxyState().getRealm$realm();
                // The thread check comes before the path comparison, so an object from another
                // thread is rejected even if it belongs to the same file.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                        " threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps each source object to its managed copy, so an object reached again during
        // the same copy resolves to the row made the first time.
        RealmModel cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (LevelObject) cachedRealmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Copies one source object into a new row and recurses into its lists and link. The false
     * argument refuses construction-time defaults, so all values come from the source object.
     */
    public static LevelObject copy(Realm realm, LevelObject newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (LevelObject) cachedRealmObject;
        }

        LevelObject realmObject = realm.createObjectInternal(LevelObject.class, false, Collections.<String>emptyList());
        // The new copy is cached before any children are copied. If a child's graph leads back to
        // this source object, that lookup finds this row instead of recursing forever.
        cache.put(newObject, (RealmObjectProxy) realmObject);

        ((LevelObjectRealmProxyInterface) realmObject).realmSet$packId(((LevelObjectRealmProxyInterface) newObject).realmGet$packId());
        ((LevelObjectRealmProxyInterface) realmObject).realmSet$levelId(((LevelObjectRealmProxyInterface) newObject).realmGet$levelId());

        // A null source list is skipped, leaving the new row's list empty. Otherwise each element
        // is taken from the cache or copied with WordObjectRealmProxy.copyOrUpdate. Example: a
        // source list [a, b, a] copies a and b once each and stores three entries, the first and
        // third pointing at the same row.
        RealmList<WordObject> wordsList = ((LevelObjectRealmProxyInterface) newObject).realmGet$words();
        if (wordsList != null) {
            RealmList<WordObject> wordsRealmList = ((LevelObjectRealmProxyInterface) realmObject).realmGet$words();
            wordsRealmList.clear();
            for (int i = 0; i < wordsList.size(); i++) {
                WordObject wordsItem = wordsList.get(i);
                WordObject cachewords = (WordObject) cache.get(wordsItem);
                if (cachewords != null) {
                    wordsRealmList.add(cachewords);
                } else {
                    wordsRealmList.add(WordObjectRealmProxy.copyOrUpdate(realm, wordsItem, update, cache));
                }
            }
        }

        // Same cache-or-copy handling for finishedWords, delegating to
        // FinishedWordRealmProxy.copyOrUpdate.
        RealmList<FinishedWord> finishedWordsList = ((LevelObjectRealmProxyInterface) newObject).realmGet$finishedWords();
        if (finishedWordsList != null) {
            RealmList<FinishedWord> finishedWordsRealmList = ((LevelObjectRealmProxyInterface) realmObject).realmGet$finishedWords();
            finishedWordsRealmList.clear();
            for (int i = 0; i < finishedWordsList.size(); i++) {
                FinishedWord finishedWordsItem = finishedWordsList.get(i);
                FinishedWord cachefinishedWords = (FinishedWord) cache.get(finishedWordsItem);
                if (cachefinishedWords != null) {
                    finishedWordsRealmList.add(cachefinishedWords);
                } else {
                    finishedWordsRealmList.add(FinishedWordRealmProxy.copyOrUpdate(realm, finishedWordsItem, update, cache));
                }
            }
        }

        // Same cache-or-copy handling for extraWords, delegating to
        // ExtraWordRealmProxy.copyOrUpdate.
        RealmList<ExtraWord> extraWordsList = ((LevelObjectRealmProxyInterface) newObject).realmGet$extraWords();
        if (extraWordsList != null) {
            RealmList<ExtraWord> extraWordsRealmList = ((LevelObjectRealmProxyInterface) realmObject).realmGet$extraWords();
            extraWordsRealmList.clear();
            for (int i = 0; i < extraWordsList.size(); i++) {
                ExtraWord extraWordsItem = extraWordsList.get(i);
                ExtraWord cacheextraWords = (ExtraWord) cache.get(extraWordsItem);
                if (cacheextraWords != null) {
                    extraWordsRealmList.add(cacheextraWords);
                } else {
                    extraWordsRealmList.add(ExtraWordRealmProxy.copyOrUpdate(realm, extraWordsItem, update, cache));
                }
            }
        }

        // Same cache-or-copy handling for finishedExtraWords, delegating to
        // FinishedExtraWordRealmProxy.copyOrUpdate.
        RealmList<FinishedExtraWord> finishedExtraWordsList = ((LevelObjectRealmProxyInterface) newObject).realmGet$finishedExtraWords();
        if (finishedExtraWordsList != null) {
            RealmList<FinishedExtraWord> finishedExtraWordsRealmList = ((LevelObjectRealmProxyInterface) realmObject).realmGet$finishedExtraWords();
            finishedExtraWordsRealmList.clear();
            for (int i = 0; i < finishedExtraWordsList.size(); i++) {
                FinishedExtraWord finishedExtraWordsItem = finishedExtraWordsList.get(i);
                FinishedExtraWord cachefinishedExtraWords = (FinishedExtraWord) cache.get(finishedExtraWordsItem);
                if (cachefinishedExtraWords != null) {
                    finishedExtraWordsRealmList.add(cachefinishedExtraWords);
                } else {
                    finishedExtraWordsRealmList.add(FinishedExtraWordRealmProxy.copyOrUpdate(realm, finishedExtraWordsItem, update, cache));
                }
            }
        }

        // The parent link is resolved the same way: null clears it, a cached copy is reused, and
        // otherwise PackObjectRealmProxy copies the parent, which may in turn meet this object
        // through the cache.
        PackObject parentEntityObj = ((LevelObjectRealmProxyInterface) newObject).realmGet$parentEntity();
        if (parentEntityObj == null) {
            ((LevelObjectRealmProxyInterface) realmObject).realmSet$parentEntity(null);
        } else {
            PackObject cacheparentEntity = (PackObject) cache.get(parentEntityObj);
            if (cacheparentEntity != null) {
                ((LevelObjectRealmProxyInterface) realmObject).realmSet$parentEntity(cacheparentEntity);
            } else {
                ((LevelObjectRealmProxyInterface) realmObject).realmSet$parentEntity(PackObjectRealmProxy.copyOrUpdate(realm, parentEntityObj, update, cache));
            }
        }

        ((LevelObjectRealmProxyInterface) realmObject).realmSet$isFinished(((LevelObjectRealmProxyInterface) newObject).realmGet$isFinished());
        // isFinished is copied last, and the result is the managed row object, not the source.
        return realmObject;
    }

    /**
     * Writes one object and its graph into new rows through native table calls and returns the row
     * index. An object already managed by a Realm at the same path is not written again; its
     * existing row index is returned. The row index is cached before children are inserted, so a
     * cycle resolves to this row.
     */
    public static long insert(Realm realm, LevelObject object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(LevelObject.class);
        long tableNativePtr = table.getNativePtr();
        LevelObjectColumnInfo columnInfo = (LevelObjectColumnInfo) realm.getSchema().getColumnInfo(LevelObject.class);
        // A new row is created unconditionally; this class has no key lookup, so inserting the
        // same unmanaged object under a new cache creates a second row.
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        String realmGet$packId = ((LevelObjectRealmProxyInterface) object).realmGet$packId();
        // Null strings are skipped, so those cells keep whatever value the new row was created
        // with; the trailing false marks each write as not a default value.
        if (realmGet$packId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.packIdIndex, rowIndex, realmGet$packId, false);
        }
        String realmGet$levelId = ((LevelObjectRealmProxyInterface) object).realmGet$levelId();
        if (realmGet$levelId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.levelIdIndex, rowIndex, realmGet$levelId, false);
        }

        RealmList<WordObject> wordsList = ((LevelObjectRealmProxyInterface) object).realmGet$words();
        // A null source list is skipped. Otherwise each element reuses a cached row index or is
        // inserted through WordObjectRealmProxy.insert, which adds its own index to the cache, and
        // the index is appended in source order.
        if (wordsList != null) {
            OsList wordsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.wordsIndex);
            for (WordObject wordsItem : wordsList) {
                Long cacheItemIndexwords = cache.get(wordsItem);
                if (cacheItemIndexwords == null) {
                    cacheItemIndexwords = WordObjectRealmProxy.insert(realm, wordsItem, cache);
                }
                wordsOsList.addRow(cacheItemIndexwords);
            }
        }

        RealmList<FinishedWord> finishedWordsList = ((LevelObjectRealmProxyInterface) object).realmGet$finishedWords();
        if (finishedWordsList != null) {
            // Same handling for finishedWords through FinishedWordRealmProxy.insert.
            OsList finishedWordsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.finishedWordsIndex);
            for (FinishedWord finishedWordsItem : finishedWordsList) {
                Long cacheItemIndexfinishedWords = cache.get(finishedWordsItem);
                if (cacheItemIndexfinishedWords == null) {
                    cacheItemIndexfinishedWords = FinishedWordRealmProxy.insert(realm, finishedWordsItem, cache);
                }
                finishedWordsOsList.addRow(cacheItemIndexfinishedWords);
            }
        }

        RealmList<ExtraWord> extraWordsList = ((LevelObjectRealmProxyInterface) object).realmGet$extraWords();
        if (extraWordsList != null) {
            // Same handling for extraWords through ExtraWordRealmProxy.insert.
            OsList extraWordsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.extraWordsIndex);
            for (ExtraWord extraWordsItem : extraWordsList) {
                Long cacheItemIndexextraWords = cache.get(extraWordsItem);
                if (cacheItemIndexextraWords == null) {
                    cacheItemIndexextraWords = ExtraWordRealmProxy.insert(realm, extraWordsItem, cache);
                }
                extraWordsOsList.addRow(cacheItemIndexextraWords);
            }
        }

        RealmList<FinishedExtraWord> finishedExtraWordsList = ((LevelObjectRealmProxyInterface) object).realmGet$finishedExtraWords();
        if (finishedExtraWordsList != null) {
            // Same handling for finishedExtraWords through FinishedExtraWordRealmProxy.insert.
            OsList finishedExtraWordsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.finishedExtraWordsIndex);
            for (FinishedExtraWord finishedExtraWordsItem : finishedExtraWordsList) {
                Long cacheItemIndexfinishedExtraWords = cache.get(finishedExtraWordsItem);
                if (cacheItemIndexfinishedExtraWords == null) {
                    cacheItemIndexfinishedExtraWords = FinishedExtraWordRealmProxy.insert(realm, finishedExtraWordsItem, cache);
                }
                finishedExtraWordsOsList.addRow(cacheItemIndexfinishedExtraWords);
            }
        }

        PackObject parentEntityObj = ((LevelObjectRealmProxyInterface) object).realmGet$parentEntity();
        // The link is set only for a non-null parent, inserting it first when its row index is not
        // yet cached.
        if (parentEntityObj != null) {
            Long cacheparentEntity = cache.get(parentEntityObj);
            if (cacheparentEntity == null) {
                cacheparentEntity = PackObjectRealmProxy.insert(realm, parentEntityObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.parentEntityIndex, rowIndex, cacheparentEntity, false);
        }
        // isFinished is written in every case, since the primitive has no null to skip.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isFinishedIndex, rowIndex, ((LevelObjectRealmProxyInterface)object).realmGet$isFinished(), false);
        return rowIndex;
    }

    /**
     * Bulk form of insert. The table, native pointer and column info are fetched once for the
     * whole iterator. Objects already in the cache are skipped, so a duplicate in the iterator, or
     * one already written as a child of an earlier object, is written only once; objects already
     * managed at this path are only recorded with their existing index.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(LevelObject.class);
        long tableNativePtr = table.getNativePtr();
        LevelObjectColumnInfo columnInfo = (LevelObjectColumnInfo) realm.getSchema().getColumnInfo(LevelObject.class);
        LevelObject object = null;
        while (objects.hasNext()) {
            object = (LevelObject) objects.next();
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                continue;
            }
            // From here each object follows the same steps as the single insert: create row, cache
            // index, write strings, lists, link and flag.
            long rowIndex = OsObject.createRow(table);
            cache.put(object, rowIndex);
            String realmGet$packId = ((LevelObjectRealmProxyInterface) object).realmGet$packId();
            if (realmGet$packId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.packIdIndex, rowIndex, realmGet$packId, false);
            }
            String realmGet$levelId = ((LevelObjectRealmProxyInterface) object).realmGet$levelId();
            if (realmGet$levelId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.levelIdIndex, rowIndex, realmGet$levelId, false);
            }

            RealmList<WordObject> wordsList = ((LevelObjectRealmProxyInterface) object).realmGet$words();
            if (wordsList != null) {
                OsList wordsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.wordsIndex);
                for (WordObject wordsItem : wordsList) {
                    Long cacheItemIndexwords = cache.get(wordsItem);
                    if (cacheItemIndexwords == null) {
                        cacheItemIndexwords = WordObjectRealmProxy.insert(realm, wordsItem, cache);
                    }
                    wordsOsList.addRow(cacheItemIndexwords);
                }
            }

            RealmList<FinishedWord> finishedWordsList = ((LevelObjectRealmProxyInterface) object).realmGet$finishedWords();
            if (finishedWordsList != null) {
                OsList finishedWordsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.finishedWordsIndex);
                for (FinishedWord finishedWordsItem : finishedWordsList) {
                    Long cacheItemIndexfinishedWords = cache.get(finishedWordsItem);
                    if (cacheItemIndexfinishedWords == null) {
                        cacheItemIndexfinishedWords = FinishedWordRealmProxy.insert(realm, finishedWordsItem, cache);
                    }
                    finishedWordsOsList.addRow(cacheItemIndexfinishedWords);
                }
            }

            RealmList<ExtraWord> extraWordsList = ((LevelObjectRealmProxyInterface) object).realmGet$extraWords();
            if (extraWordsList != null) {
                OsList extraWordsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.extraWordsIndex);
                for (ExtraWord extraWordsItem : extraWordsList) {
                    Long cacheItemIndexextraWords = cache.get(extraWordsItem);
                    if (cacheItemIndexextraWords == null) {
                        cacheItemIndexextraWords = ExtraWordRealmProxy.insert(realm, extraWordsItem, cache);
                    }
                    extraWordsOsList.addRow(cacheItemIndexextraWords);
                }
            }

            RealmList<FinishedExtraWord> finishedExtraWordsList = ((LevelObjectRealmProxyInterface) object).realmGet$finishedExtraWords();
            if (finishedExtraWordsList != null) {
                OsList finishedExtraWordsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.finishedExtraWordsIndex);
                for (FinishedExtraWord finishedExtraWordsItem : finishedExtraWordsList) {
                    Long cacheItemIndexfinishedExtraWords = cache.get(finishedExtraWordsItem);
                    if (cacheItemIndexfinishedExtraWords == null) {
                        cacheItemIndexfinishedExtraWords = FinishedExtraWordRealmProxy.insert(realm, finishedExtraWordsItem, cache);
                    }
                    finishedExtraWordsOsList.addRow(cacheItemIndexfinishedExtraWords);
                }
            }

            PackObject parentEntityObj = ((LevelObjectRealmProxyInterface) object).realmGet$parentEntity();
            if (parentEntityObj != null) {
                Long cacheparentEntity = cache.get(parentEntityObj);
                if (cacheparentEntity == null) {
                    cacheparentEntity = PackObjectRealmProxy.insert(realm, parentEntityObj, cache);
                }
                // The parent link is written through the Table instance rather than the static
                // native call used in the single-object insert.
                table.setLink(columnInfo.parentEntityIndex, rowIndex, cacheparentEntity, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isFinishedIndex, rowIndex, ((LevelObjectRealmProxyInterface)object).realmGet$isFinished(), false);
        }
    }

    /**
     * Like insert, but null values are written explicitly: null strings become null cells, a null
     * parent clears the link, and each list is reconciled rather than appended to. Nested objects
     * go through insertOrUpdate of their own proxies. A managed object from the same path still
     * returns its row index without writing.
     */
    public static long insertOrUpdate(Realm realm, LevelObject object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(LevelObject.class);
        long tableNativePtr = table.getNativePtr();
        LevelObjectColumnInfo columnInfo = (LevelObjectColumnInfo) realm.getSchema().getColumnInfo(LevelObject.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        String realmGet$packId = ((LevelObjectRealmProxyInterface) object).realmGet$packId();
        if (realmGet$packId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.packIdIndex, rowIndex, realmGet$packId, false);
        } else {
            // Writing null explicitly makes the cell null regardless of what the created row
            // started with.
            Table.nativeSetNull(tableNativePtr, columnInfo.packIdIndex, rowIndex, false);
        }
        String realmGet$levelId = ((LevelObjectRealmProxyInterface) object).realmGet$levelId();
        if (realmGet$levelId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.levelIdIndex, rowIndex, realmGet$levelId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.levelIdIndex, rowIndex, false);
        }

        // The stored list is opened before the source list is read, so the size comparison uses
        // the row's current contents. On the freshly created row it has size 0: an empty source
        // takes the in-place branch with no iterations, and a non-empty one takes the
        // clear-and-append branch.
        OsList wordsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.wordsIndex);
        RealmList<WordObject> wordsList = ((LevelObjectRealmProxyInterface) object).realmGet$words();
        if (wordsList != null && wordsList.size() == wordsOsList.size()) {
            // Lists of equal length are updated in place.
            int objects = wordsList.size();
            for (int i = 0; i < objects; i++) {
                WordObject wordsItem = wordsList.get(i);
                Long cacheItemIndexwords = cache.get(wordsItem);
                if (cacheItemIndexwords == null) {
                    cacheItemIndexwords = WordObjectRealmProxy.insertOrUpdate(realm, wordsItem, cache);
                }
                wordsOsList.setRow(i, cacheItemIndexwords);
            }
        } else {
            // Reached for a null source list or a length mismatch; the stored list is emptied and,
            // only when a source list exists, refilled in order.
            wordsOsList.removeAll();
            if (wordsList != null) {
                for (WordObject wordsItem : wordsList) {
                    Long cacheItemIndexwords = cache.get(wordsItem);
                    if (cacheItemIndexwords == null) {
                        cacheItemIndexwords = WordObjectRealmProxy.insertOrUpdate(realm, wordsItem, cache);
                    }
                    wordsOsList.addRow(cacheItemIndexwords);
                }
            }
        }

        // Same reconciliation for finishedWords, with missing items written by
        // FinishedWordRealmProxy.insertOrUpdate.
        OsList finishedWordsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.finishedWordsIndex);
        RealmList<FinishedWord> finishedWordsList = ((LevelObjectRealmProxyInterface) object).realmGet$finishedWords();
        if (finishedWordsList != null && finishedWordsList.size() == finishedWordsOsList.size()) {
            // Lists of equal length are updated in place.
            int objects = finishedWordsList.size();
            for (int i = 0; i < objects; i++) {
                FinishedWord finishedWordsItem = finishedWordsList.get(i);
                Long cacheItemIndexfinishedWords = cache.get(finishedWordsItem);
                if (cacheItemIndexfinishedWords == null) {
                    cacheItemIndexfinishedWords = FinishedWordRealmProxy.insertOrUpdate(realm, finishedWordsItem, cache);
                }
                finishedWordsOsList.setRow(i, cacheItemIndexfinishedWords);
            }
        } else {
            finishedWordsOsList.removeAll();
            if (finishedWordsList != null) {
                for (FinishedWord finishedWordsItem : finishedWordsList) {
                    Long cacheItemIndexfinishedWords = cache.get(finishedWordsItem);
                    if (cacheItemIndexfinishedWords == null) {
                        cacheItemIndexfinishedWords = FinishedWordRealmProxy.insertOrUpdate(realm, finishedWordsItem, cache);
                    }
                    finishedWordsOsList.addRow(cacheItemIndexfinishedWords);
                }
            }
        }

        // Same reconciliation for extraWords, with missing items written by
        // ExtraWordRealmProxy.insertOrUpdate.
        OsList extraWordsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.extraWordsIndex);
        RealmList<ExtraWord> extraWordsList = ((LevelObjectRealmProxyInterface) object).realmGet$extraWords();
        if (extraWordsList != null && extraWordsList.size() == extraWordsOsList.size()) {
            // Lists of equal length are updated in place.
            int objects = extraWordsList.size();
            for (int i = 0; i < objects; i++) {
                ExtraWord extraWordsItem = extraWordsList.get(i);
                Long cacheItemIndexextraWords = cache.get(extraWordsItem);
                if (cacheItemIndexextraWords == null) {
                    cacheItemIndexextraWords = ExtraWordRealmProxy.insertOrUpdate(realm, extraWordsItem, cache);
                }
                extraWordsOsList.setRow(i, cacheItemIndexextraWords);
            }
        } else {
            extraWordsOsList.removeAll();
            if (extraWordsList != null) {
                for (ExtraWord extraWordsItem : extraWordsList) {
                    Long cacheItemIndexextraWords = cache.get(extraWordsItem);
                    if (cacheItemIndexextraWords == null) {
                        cacheItemIndexextraWords = ExtraWordRealmProxy.insertOrUpdate(realm, extraWordsItem, cache);
                    }
                    extraWordsOsList.addRow(cacheItemIndexextraWords);
                }
            }
        }

        // Same reconciliation for finishedExtraWords, with missing items written by
        // FinishedExtraWordRealmProxy.insertOrUpdate.
        OsList finishedExtraWordsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.finishedExtraWordsIndex);
        RealmList<FinishedExtraWord> finishedExtraWordsList = ((LevelObjectRealmProxyInterface) object).realmGet$finishedExtraWords();
        if (finishedExtraWordsList != null && finishedExtraWordsList.size() == finishedExtraWordsOsList.size()) {
            // Lists of equal length are updated in place.
            int objects = finishedExtraWordsList.size();
            for (int i = 0; i < objects; i++) {
                FinishedExtraWord finishedExtraWordsItem = finishedExtraWordsList.get(i);
                Long cacheItemIndexfinishedExtraWords = cache.get(finishedExtraWordsItem);
                if (cacheItemIndexfinishedExtraWords == null) {
                    cacheItemIndexfinishedExtraWords = FinishedExtraWordRealmProxy.insertOrUpdate(realm, finishedExtraWordsItem, cache);
                }
                finishedExtraWordsOsList.setRow(i, cacheItemIndexfinishedExtraWords);
            }
        } else {
            finishedExtraWordsOsList.removeAll();
            if (finishedExtraWordsList != null) {
                for (FinishedExtraWord finishedExtraWordsItem : finishedExtraWordsList) {
                    Long cacheItemIndexfinishedExtraWords = cache.get(finishedExtraWordsItem);
                    if (cacheItemIndexfinishedExtraWords == null) {
                        cacheItemIndexfinishedExtraWords = FinishedExtraWordRealmProxy.insertOrUpdate(realm, finishedExtraWordsItem, cache);
                    }
                    finishedExtraWordsOsList.addRow(cacheItemIndexfinishedExtraWords);
                }
            }
        }

        PackObject parentEntityObj = ((LevelObjectRealmProxyInterface) object).realmGet$parentEntity();
        if (parentEntityObj != null) {
            Long cacheparentEntity = cache.get(parentEntityObj);
            if (cacheparentEntity == null) {
                cacheparentEntity = PackObjectRealmProxy.insertOrUpdate(realm, parentEntityObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.parentEntityIndex, rowIndex, cacheparentEntity, false);
        } else {
            // A null parent explicitly clears the link, where insert would leave it untouched.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.parentEntityIndex, rowIndex);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isFinishedIndex, rowIndex, ((LevelObjectRealmProxyInterface)object).realmGet$isFinished(), false);
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate, with the same skip rules as the bulk insert: cached objects are
     * passed over and objects already managed at this path are only recorded.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(LevelObject.class);
        long tableNativePtr = table.getNativePtr();
        LevelObjectColumnInfo columnInfo = (LevelObjectColumnInfo) realm.getSchema().getColumnInfo(LevelObject.class);
        LevelObject object = null;
        while (objects.hasNext()) {
            object = (LevelObject) objects.next();
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                continue;
            }
            long rowIndex = OsObject.createRow(table);
            cache.put(object, rowIndex);
            String realmGet$packId = ((LevelObjectRealmProxyInterface) object).realmGet$packId();
            if (realmGet$packId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.packIdIndex, rowIndex, realmGet$packId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.packIdIndex, rowIndex, false);
            }
            String realmGet$levelId = ((LevelObjectRealmProxyInterface) object).realmGet$levelId();
            if (realmGet$levelId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.levelIdIndex, rowIndex, realmGet$levelId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.levelIdIndex, rowIndex, false);
            }

            OsList wordsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.wordsIndex);
            RealmList<WordObject> wordsList = ((LevelObjectRealmProxyInterface) object).realmGet$words();
            if (wordsList != null && wordsList.size() == wordsOsList.size()) {
                // Lists of equal length are updated in place.
                int objectsSize = wordsList.size();
                for (int i = 0; i < objectsSize; i++) {
                    WordObject wordsItem = wordsList.get(i);
                    Long cacheItemIndexwords = cache.get(wordsItem);
                    if (cacheItemIndexwords == null) {
                        cacheItemIndexwords = WordObjectRealmProxy.insertOrUpdate(realm, wordsItem, cache);
                    }
                    wordsOsList.setRow(i, cacheItemIndexwords);
                }
            } else {
                // Same fallback as the single form: empty the stored list, then append only when a
                // source list exists.
                wordsOsList.removeAll();
                if (wordsList != null) {
                    for (WordObject wordsItem : wordsList) {
                        Long cacheItemIndexwords = cache.get(wordsItem);
                        if (cacheItemIndexwords == null) {
                            cacheItemIndexwords = WordObjectRealmProxy.insertOrUpdate(realm, wordsItem, cache);
                        }
                        wordsOsList.addRow(cacheItemIndexwords);
                    }
                }
            }

            // Same reconciliation for finishedWords inside the loop.
            OsList finishedWordsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.finishedWordsIndex);
            RealmList<FinishedWord> finishedWordsList = ((LevelObjectRealmProxyInterface) object).realmGet$finishedWords();
            if (finishedWordsList != null && finishedWordsList.size() == finishedWordsOsList.size()) {
                // Lists of equal length are updated in place.
                int objectsSize = finishedWordsList.size();
                for (int i = 0; i < objectsSize; i++) {
                    FinishedWord finishedWordsItem = finishedWordsList.get(i);
                    Long cacheItemIndexfinishedWords = cache.get(finishedWordsItem);
                    if (cacheItemIndexfinishedWords == null) {
                        cacheItemIndexfinishedWords = FinishedWordRealmProxy.insertOrUpdate(realm, finishedWordsItem, cache);
                    }
                    finishedWordsOsList.setRow(i, cacheItemIndexfinishedWords);
                }
            } else {
                finishedWordsOsList.removeAll();
                if (finishedWordsList != null) {
                    for (FinishedWord finishedWordsItem : finishedWordsList) {
                        Long cacheItemIndexfinishedWords = cache.get(finishedWordsItem);
                        if (cacheItemIndexfinishedWords == null) {
                            cacheItemIndexfinishedWords = FinishedWordRealmProxy.insertOrUpdate(realm, finishedWordsItem, cache);
                        }
                        finishedWordsOsList.addRow(cacheItemIndexfinishedWords);
                    }
                }
            }

            // Same reconciliation for extraWords inside the loop.
            OsList extraWordsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.extraWordsIndex);
            RealmList<ExtraWord> extraWordsList = ((LevelObjectRealmProxyInterface) object).realmGet$extraWords();
            if (extraWordsList != null && extraWordsList.size() == extraWordsOsList.size()) {
                // Lists of equal length are updated in place.
                int objectsSize = extraWordsList.size();
                for (int i = 0; i < objectsSize; i++) {
                    ExtraWord extraWordsItem = extraWordsList.get(i);
                    Long cacheItemIndexextraWords = cache.get(extraWordsItem);
                    if (cacheItemIndexextraWords == null) {
                        cacheItemIndexextraWords = ExtraWordRealmProxy.insertOrUpdate(realm, extraWordsItem, cache);
                    }
                    extraWordsOsList.setRow(i, cacheItemIndexextraWords);
                }
            } else {
                extraWordsOsList.removeAll();
                if (extraWordsList != null) {
                    for (ExtraWord extraWordsItem : extraWordsList) {
                        Long cacheItemIndexextraWords = cache.get(extraWordsItem);
                        if (cacheItemIndexextraWords == null) {
                            cacheItemIndexextraWords = ExtraWordRealmProxy.insertOrUpdate(realm, extraWordsItem, cache);
                        }
                        extraWordsOsList.addRow(cacheItemIndexextraWords);
                    }
                }
            }

            // Same reconciliation for finishedExtraWords inside the loop.
            OsList finishedExtraWordsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.finishedExtraWordsIndex);
            RealmList<FinishedExtraWord> finishedExtraWordsList = ((LevelObjectRealmProxyInterface) object).realmGet$finishedExtraWords();
            if (finishedExtraWordsList != null && finishedExtraWordsList.size() == finishedExtraWordsOsList.size()) {
                // Lists of equal length are updated in place.
                int objectsSize = finishedExtraWordsList.size();
                for (int i = 0; i < objectsSize; i++) {
                    FinishedExtraWord finishedExtraWordsItem = finishedExtraWordsList.get(i);
                    Long cacheItemIndexfinishedExtraWords = cache.get(finishedExtraWordsItem);
                    if (cacheItemIndexfinishedExtraWords == null) {
                        cacheItemIndexfinishedExtraWords = FinishedExtraWordRealmProxy.insertOrUpdate(realm, finishedExtraWordsItem, cache);
                    }
                    finishedExtraWordsOsList.setRow(i, cacheItemIndexfinishedExtraWords);
                }
            } else {
                finishedExtraWordsOsList.removeAll();
                if (finishedExtraWordsList != null) {
                    for (FinishedExtraWord finishedExtraWordsItem : finishedExtraWordsList) {
                        Long cacheItemIndexfinishedExtraWords = cache.get(finishedExtraWordsItem);
                        if (cacheItemIndexfinishedExtraWords == null) {
                            cacheItemIndexfinishedExtraWords = FinishedExtraWordRealmProxy.insertOrUpdate(realm, finishedExtraWordsItem, cache);
                        }
                        finishedExtraWordsOsList.addRow(cacheItemIndexfinishedExtraWords);
                    }
                }
            }

            PackObject parentEntityObj = ((LevelObjectRealmProxyInterface) object).realmGet$parentEntity();
            if (parentEntityObj != null) {
                Long cacheparentEntity = cache.get(parentEntityObj);
                if (cacheparentEntity == null) {
                    cacheparentEntity = PackObjectRealmProxy.insertOrUpdate(realm, parentEntityObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.parentEntityIndex, rowIndex, cacheparentEntity, false);
            } else {
                // Null parent clears the link for this row only; other rows already written in
                // this loop are unaffected.
                Table.nativeNullifyLink(tableNativePtr, columnInfo.parentEntityIndex, rowIndex);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isFinishedIndex, rowIndex, ((LevelObjectRealmProxyInterface)object).realmGet$isFinished(), false);
        }
    }

    /**
     * Builds an unmanaged copy of a managed object, following lists and the parent link down to
     * maxDepth. It returns null for a null input or once currentDepth exceeds maxDepth. The cache
     * records the shallowest depth at which each object was copied, so shared and cyclic
     * references map to one copy.
     */
    public static LevelObject createDetachedCopy(LevelObject realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        LevelObject unmanagedObject;
        // The new copy is cached before its fields are filled, so a cycle that leads back here
        // returns this same instance.
        if (cachedObject == null) {
            unmanagedObject = new LevelObject();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // A cached copy made at this depth or shallower already has at least as much of
                // its graph filled, so it is returned as is.
                return (LevelObject)cachedObject.object;
            }
            // Reached at a shallower depth than before: the same instance is refilled with the
            // larger remaining depth. Example: with maxDepth 2, an object first met at depth 2
            // gets null lists; met again at depth 1 its minDepth becomes 1 and its lists are
            // copied with items at depth 2.
            unmanagedObject = (LevelObject)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        ((LevelObjectRealmProxyInterface) unmanagedObject).realmSet$packId(((LevelObjectRealmProxyInterface) realmObject).realmGet$packId());
        ((LevelObjectRealmProxyInterface) unmanagedObject).realmSet$levelId(((LevelObjectRealmProxyInterface) realmObject).realmGet$levelId());

        // Deep copy of words
        if (currentDepth == maxDepth) {
            ((LevelObjectRealmProxyInterface) unmanagedObject).realmSet$words(null);
        } else {
            // At currentDepth equal to maxDepth the branch above sets the list to null rather than
            // empty. Otherwise an empty unmanaged list is set first and filled in order, each item
            // copied one level deeper.
            RealmList<WordObject> managedwordsList = ((LevelObjectRealmProxyInterface) realmObject).realmGet$words();
            RealmList<WordObject> unmanagedwordsList = new RealmList<WordObject>();
            ((LevelObjectRealmProxyInterface) unmanagedObject).realmSet$words(unmanagedwordsList);
            int nextDepth = currentDepth + 1;
            int size = managedwordsList.size();
            for (int i = 0; i < size; i++) {
                WordObject item = WordObjectRealmProxy.createDetachedCopy(managedwordsList.get(i), nextDepth, maxDepth, cache);
                unmanagedwordsList.add(item);
            }
        }

        // Deep copy of finishedWords
        if (currentDepth == maxDepth) {
            ((LevelObjectRealmProxyInterface) unmanagedObject).realmSet$finishedWords(null);
        } else {
            // Same depth rule and item-by-item copy for finishedWords via
            // FinishedWordRealmProxy.createDetachedCopy.
            RealmList<FinishedWord> managedfinishedWordsList = ((LevelObjectRealmProxyInterface) realmObject).realmGet$finishedWords();
            RealmList<FinishedWord> unmanagedfinishedWordsList = new RealmList<FinishedWord>();
            ((LevelObjectRealmProxyInterface) unmanagedObject).realmSet$finishedWords(unmanagedfinishedWordsList);
            int nextDepth = currentDepth + 1;
            int size = managedfinishedWordsList.size();
            for (int i = 0; i < size; i++) {
                FinishedWord item = FinishedWordRealmProxy.createDetachedCopy(managedfinishedWordsList.get(i), nextDepth, maxDepth, cache);
                unmanagedfinishedWordsList.add(item);
            }
        }

        // Deep copy of extraWords
        if (currentDepth == maxDepth) {
            ((LevelObjectRealmProxyInterface) unmanagedObject).realmSet$extraWords(null);
        } else {
            // Same depth rule and item-by-item copy for extraWords via
            // ExtraWordRealmProxy.createDetachedCopy.
            RealmList<ExtraWord> managedextraWordsList = ((LevelObjectRealmProxyInterface) realmObject).realmGet$extraWords();
            RealmList<ExtraWord> unmanagedextraWordsList = new RealmList<ExtraWord>();
            ((LevelObjectRealmProxyInterface) unmanagedObject).realmSet$extraWords(unmanagedextraWordsList);
            int nextDepth = currentDepth + 1;
            int size = managedextraWordsList.size();
            for (int i = 0; i < size; i++) {
                ExtraWord item = ExtraWordRealmProxy.createDetachedCopy(managedextraWordsList.get(i), nextDepth, maxDepth, cache);
                unmanagedextraWordsList.add(item);
            }
        }

        // Deep copy of finishedExtraWords
        if (currentDepth == maxDepth) {
            ((LevelObjectRealmProxyInterface) unmanagedObject).realmSet$finishedExtraWords(null);
        } else {
            // Same depth rule and item-by-item copy for finishedExtraWords via
            // FinishedExtraWordRealmProxy.createDetachedCopy.
            RealmList<FinishedExtraWord> managedfinishedExtraWordsList = ((LevelObjectRealmProxyInterface) realmObject).realmGet$finishedExtraWords();
            RealmList<FinishedExtraWord> unmanagedfinishedExtraWordsList = new RealmList<FinishedExtraWord>();
            ((LevelObjectRealmProxyInterface) unmanagedObject).realmSet$finishedExtraWords(unmanagedfinishedExtraWordsList);
            int nextDepth = currentDepth + 1;
            int size = managedfinishedExtraWordsList.size();
            for (int i = 0; i < size; i++) {
                FinishedExtraWord item = FinishedExtraWordRealmProxy.createDetachedCopy(managedfinishedExtraWordsList.get(i), nextDepth, maxDepth, cache);
                unmanagedfinishedExtraWordsList.add(item);
            }
        }

        // Deep copy of parentEntity
        ((LevelObjectRealmProxyInterface) unmanagedObject).realmSet$parentEntity(PackObjectRealmProxy.createDetachedCopy(((LevelObjectRealmProxyInterface) realmObject).realmGet$parentEntity(), currentDepth + 1, maxDepth, cache));
        ((LevelObjectRealmProxyInterface) unmanagedObject).realmSet$isFinished(((LevelObjectRealmProxyInterface) realmObject).realmGet$isFinished());
        // The returned copy is the instance stored in the cache, so later references to the same
        // managed object during this call receive it too. Its parentEntity was filled by
        // PackObjectRealmProxy.createDetachedCopy at currentDepth + 1.
        return unmanagedObject;
    }

    @Override
    public String toString() {
        // A proxy whose object is no longer valid prints a fixed marker instead of touching the
        // row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Lists are shown only by size and the parent only by class name or "null", so printing
        // never walks into linked objects. Example: "LevelObject =
        // proxy[{packId:p1},{levelId:null},{words:RealmList<WordObject>[3]},...,{isFinished:false}]".
        StringBuilder stringBuilder = new StringBuilder("LevelObject = proxy[");
        stringBuilder.append("{packId:");
        stringBuilder.append(realmGet$packId() != null ? realmGet$packId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{levelId:");
        stringBuilder.append(realmGet$levelId() != null ? realmGet$levelId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{words:");
        stringBuilder.append("RealmList<WordObject>[").append(realmGet$words().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{finishedWords:");
        stringBuilder.append("RealmList<FinishedWord>[").append(realmGet$finishedWords().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{extraWords:");
        stringBuilder.append("RealmList<ExtraWord>[").append(realmGet$extraWords().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{finishedExtraWords:");
        stringBuilder.append("RealmList<FinishedExtraWord>[").append(realmGet$finishedExtraWords().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{parentEntity:");
        stringBuilder.append(realmGet$parentEntity() != null ? "PackObject" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isFinished:");
        stringBuilder.append(realmGet$isFinished());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LevelObjectRealmProxy aLevelObject = (LevelObjectRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aLevelObject.proxyState.getRealm$realm().getPath();
        // A null path on both sides counts as equal, while a null on one side only does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aLevelObject.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aLevelObject.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
