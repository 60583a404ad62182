/*
 * Realm model for one word of a level: its text, a hint count and a link back to the owning
 * LevelObject. That LevelObject's words list holds these, and its getWords sorts them by length
 * and then by text. The realmGet$/realmSet$ accessors of the proxy interface use the same fields
 * as the plain getters and setters.
 */
package dratavel.com.wordcandy.Objects;

import io.realm.RealmObject;
import io.realm.WordObjectRealmProxyInterface;

public class WordObject extends RealmObject implements WordObjectRealmProxyInterface {

    public String word;
    /**
     * As an int field, it is 0 until set.
     */
    public int hints;
    public LevelObject parentLevel;

    public WordObject() {
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public int getHints() {
        return hints;
    }

    public void setHints(int hints) {
        this.hints = hints;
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

    public int realmGet$hints() {
        return hints;
    }

    public void realmSet$hints(int value) {
        this.hints = value;
    }

    public LevelObject realmGet$parentLevel() {
        return parentLevel;
    }

    public void realmSet$parentLevel(LevelObject value) {
        this.parentLevel = value;
    }
}
