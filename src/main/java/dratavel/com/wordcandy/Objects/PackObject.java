/*
 * Realm model for a pack: an id, a name, a maximum word length kept as text, and its levels in
 * order in levelsArray. The constructor creates the list so addLevels can append to a pack before
 * it is stored. The realmGet$/realmSet$ accessors required by the proxy interface touch the same
 * fields as the plain getters and setters.
 */
package dratavel.com.wordcandy.Objects;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.PackObjectRealmProxyInterface;

public class PackObject extends RealmObject implements PackObjectRealmProxyInterface {

    public String packId;
    public String packName;
    /**
     * Held as a String, so any numeric use needs parsing first.
     */
    public String maxWordLength;
    public RealmList<LevelObject> levelsArray;

    public PackObject(){
        levelsArray = new RealmList<>();
    }

    /**
     * Appends to the end, so levels keep the order in which they are added.
     */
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

    public String realmGet$packId() {
        return packId;
    }

    public void realmSet$packId(String value) {
        this.packId = value;
    }

    public String realmGet$packName() {
        return packName;
    }

    public void realmSet$packName(String value) {
        this.packName = value;
    }

    public String realmGet$maxWordLength() {
        return maxWordLength;
    }

    public void realmSet$maxWordLength(String value) {
        this.maxWordLength = value;
    }

    public RealmList<LevelObject> realmGet$levelsArray() {
        return levelsArray;
    }

    public void realmSet$levelsArray(RealmList<LevelObject> value) {
        this.levelsArray = value;
    }
}
