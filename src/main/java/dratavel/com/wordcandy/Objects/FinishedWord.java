/*
 * Realm-stored word with a link to its parent LevelObject, which keeps these in finishedWords,
 * adding them with addFinishedWords and removing them with removeFinishedWords. Both accessor sets
 * use the same two fields.
 */
package dratavel.com.wordcandy.Objects;

import io.realm.RealmObject;
import io.realm.FinishedWordRealmProxyInterface;

public class FinishedWord extends RealmObject implements FinishedWordRealmProxyInterface {

    public String word;
    private LevelObject parentLevel;

    /**
     * Realm needs a public no-argument constructor to create instances.
     */
    public FinishedWord() {
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public LevelObject getParentLevel() {
        return parentLevel;
    }

    public void setParentLevel(LevelObject parentLevel) {
        this.parentLevel = parentLevel;
    }

    public String realmGet$word() {
        return word;
    }

    public void realmSet$word(String value) {
        this.word = value;
    }

    public LevelObject realmGet$parentLevel() {
        return parentLevel;
    }

    public void realmSet$parentLevel(LevelObject value) {
        this.parentLevel = value;
    }
}
