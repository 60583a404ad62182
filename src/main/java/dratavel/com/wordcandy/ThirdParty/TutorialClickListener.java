/*
 * Callback run after a tutorial view has been dismissed.
 */
package dratavel.com.wordcandy.ThirdParty;

public interface TutorialClickListener {
    void tutorialViewDidDismissed();
}
