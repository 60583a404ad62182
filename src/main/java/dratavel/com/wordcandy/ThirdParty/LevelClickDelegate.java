/*
 * Callback for a pressed level; LevelsActivity reveals from touchArea's centre.
 */
package dratavel.com.wordcandy.ThirdParty;

import android.view.View;

import dratavel.com.wordcandy.Objects.LevelObject;

public interface LevelClickDelegate {
    void levelButtonDidPress(LevelObject level, View touchArea);
}
