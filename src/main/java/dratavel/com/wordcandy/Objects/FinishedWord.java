package dratavel.com.wordcandy.Objects;

import io.realm.RealmObject;

public class FinishedWord extends RealmObject {

    public String word;
    private LevelObject parentLevel;

    /**
     * Realm needs a public no-argument constructor to build instances of this model.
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
}
