/*
 * Declares realmGet$ and realmSet$ pairs for a level: two string ids, four RealmList fields of
 * word models, a PackObject link and a finished flag.
 */
package io.realm;

import dratavel.com.wordcandy.Objects.ExtraWord;
import dratavel.com.wordcandy.Objects.FinishedExtraWord;
import dratavel.com.wordcandy.Objects.FinishedWord;
import dratavel.com.wordcandy.Objects.PackObject;
import dratavel.com.wordcandy.Objects.WordObject;

public interface LevelObjectRealmProxyInterface {
    public String realmGet$packId();
    public void realmSet$packId(String value);
    public String realmGet$levelId();
    public void realmSet$levelId(String value);
    public RealmList<WordObject> realmGet$words();
    public void realmSet$words(RealmList<WordObject> value);
    public RealmList<FinishedWord> realmGet$finishedWords();
    public void realmSet$finishedWords(RealmList<FinishedWord> value);
    public RealmList<ExtraWord> realmGet$extraWords();
    public void realmSet$extraWords(RealmList<ExtraWord> value);
    public RealmList<FinishedExtraWord> realmGet$finishedExtraWords();
    public void realmSet$finishedExtraWords(RealmList<FinishedExtraWord> value);
    /**
     * Link to a PackObject, whose levelsArray in PackObjectRealmProxy holds LevelObjects, so a
     * pack and a level can point at each other.
     */
    public PackObject realmGet$parentEntity();
    public void realmSet$parentEntity(PackObject value);
    /**
     * A primitive boolean, so unlike the string, list and link accessors it cannot hold null.
     */
    public boolean realmGet$isFinished();
    public void realmSet$isFinished(boolean value);
}
