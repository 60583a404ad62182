package dratavel.com.wordcandy.Objects;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Realm-stored pack of levels. maxWordLength is kept as a String, so callers must parse it before
 * using it as a number.
 */
public class PackObject extends RealmObject {

    public String packId;
    public String packName;
    public String maxWordLength;
    public RealmList<LevelObject> levelsArray;

    /**
     * Creating levelsArray here lets addLevels work on a new object before it is stored.
     */
    public PackObject(){
        levelsArray = new RealmList<>();
    }

    public void addLevels(LevelObject levelObject){
        levelsArray.add(levelObject);
    }

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public RealmList<LevelObject> getLevelsArray() {
        return levelsArray;
    }

    public void setLevelsArray(RealmList<LevelObject> levelsArray) {
        this.levelsArray = levelsArray;
    }

    public String getMaxWordLength() {
        return maxWordLength;
    }

    public void setMaxWordLength(String maxWordLength) {
        this.maxWordLength = maxWordLength;
    }
}
