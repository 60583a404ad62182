package dratavel.com.wordcandy.Objects;

import io.realm.RealmObject;

/**
 * Realm-stored extra word for a level, keeping a link back to its parent level.
 */
public class ExtraWord extends RealmObject {

    public String word;
    public LevelObject parentLevel;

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
}
