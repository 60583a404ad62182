package dratavel.com.wordcandy.Objects;

/**
 * One letter of the level's circle.
 */
public class LetterObject {

    public String letter;
    private boolean selected;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
