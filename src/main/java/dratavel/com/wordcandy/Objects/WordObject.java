package dratavel.com.wordcandy.Objects;

import io.realm.RealmObject;

/**
 * Realm-stored target word of a level. hints holds a per-word count, linked back to its parent
 * level.
 */
public class WordObject extends RealmObject {

    public String word;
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
}
