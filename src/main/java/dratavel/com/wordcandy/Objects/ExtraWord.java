/*
 * Realm-stored word entry with a link back to its parent LevelObject, which keeps these in its
 * extraWords list through addExtraWords. The plain getters and setters and the realmGet$/realmSet$
 * accessors required by the proxy interface all read and write the same two fields.
 */
package dratavel.com.wordcandy.Objects;

import io.realm.RealmObject;
import io.realm.ExtraWordRealmProxyInterface;

public class ExtraWord extends RealmObject implements ExtraWordRealmProxyInterface {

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

    public String realmGet$word() {
        return word;
    }

    public void realmSet$word(String value) {
        this.word = value;
    }

    public LevelObject realmGet$parentLevel() {
        return parentLevel;
    }

    public void realmSet$parentLevel(LevelObject value) {
        this.parentLevel = value;
    }
}
