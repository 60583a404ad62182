package io.realm;

import dratavel.com.wordcandy.Objects.LevelObject;

/**
 * Accessors for ExtraWord's word and parentLevel fields, used through casts by
 * ExtraWordRealmProxy.
 */
public interface ExtraWordRealmProxyInterface {
    public String realmGet$word();
    public void realmSet$word(String value);
    public LevelObject realmGet$parentLevel();
    public void realmSet$parentLevel(LevelObject value);
}
