/*
 * Declares the get and set pairs through which Realm reads and writes a pack's id, name, maximum
 * word length and its list of levels.
 */
package io.realm;

import dratavel.com.wordcandy.Objects.LevelObject;

public interface PackObjectRealmProxyInterface {
    public String realmGet$packId();
    public void realmSet$packId(String value);
    public String realmGet$packName();
    public void realmSet$packName(String value);
    public String realmGet$maxWordLength();
    public void realmSet$maxWordLength(String value);
    public RealmList<LevelObject> realmGet$levelsArray();
    public void realmSet$levelsArray(RealmList<LevelObject> value);
}
