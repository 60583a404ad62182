/*
 * Declares the get and set pairs Realm uses for a word's text, its hints count and the level it
 * links to.
 */
package io.realm;

import dratavel.com.wordcandy.Objects.LevelObject;

public interface WordObjectRealmProxyInterface {
    public String realmGet$word();
    public void realmSet$word(String value);
    public int realmGet$hints();
    public void realmSet$hints(int value);
    public LevelObject realmGet$parentLevel();
    public void realmSet$parentLevel(LevelObject value);
}
