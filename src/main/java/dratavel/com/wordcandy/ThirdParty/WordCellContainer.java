package dratavel.com.wordcandy.ThirdParty;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import java.util.ArrayList;

/**
 * The cell of one word. boxesArray holds the word's letter boxes from left to right, as WordsAdapter
 * adds them.
 */
public class WordCellContainer extends RelativeLayout {

    public ArrayList<ViewFlipper> boxesArray = new ArrayList<>();

    public WordCellContainer(Context context) {
        super(context);
    }

    public WordCellContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WordCellContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
