package dratavel.com.wordcandy.Objects;

import io.realm.RealmObject;

/**
 * Realm-stored extra word that has been found, linked back to its parent level.
 */
public class FinishedExtraWord  extends RealmObject  {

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
