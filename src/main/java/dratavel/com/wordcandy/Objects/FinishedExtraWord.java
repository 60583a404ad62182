/*
 * Realm-stored word entry linked to its parent LevelObject, which holds these in its
 * finishedExtraWords list and appends them with addFinishedExtraWordsObject. The ordinary getters
 * and setters and the realmGet$/realmSet$ methods of the proxy interface all act on the same word
 * and parentLevel fields.
 */
package dratavel.com.wordcandy.Objects;

import io.realm.RealmObject;
import io.realm.FinishedExtraWordRealmProxyInterface;

public class FinishedExtraWord  extends RealmObject implements FinishedExtraWordRealmProxyInterface  {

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
