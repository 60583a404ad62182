/*
 * Fills a RecyclerView with one cell per word of a level, drawing each word as a row of square
 * letter boxes. onBindViewHolder builds the boxes and sizes the cell through charBoxWidth,
 * numberOfRows and singleColumnWordsLimitWasntReached. These measure the level's word list,
 * fetched once in the constructor, against the screen width and the recycler view's layout height,
 * so that height must be set before binding. Fewer than five words are laid out as one centred
 * column, five or more as two columns, and dividerWidth gives the caller the gap left between the
 * two.
 */
package dratavel.com.wordcandy.Adapters;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.github.sgtextview.SGTextView;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import dratavel.com.wordcandy.Managers.DataManager;
import dratavel.com.wordcandy.Objects.FinishedWord;
import dratavel.com.wordcandy.Objects.LevelObject;
import dratavel.com.wordcandy.Objects.WordObject;
import dratavel.com.wordcandy.R;
import dratavel.com.wordcandy.ThirdParty.WordCellContainer;

public class WordsAdapter extends RecyclerView.Adapter<WordsAdapter.ViewHolder>
{

    private  Context     mContext;
    /**
     * Supplies the item count and the word bound at each position, while every size calculation
     * reads sortedWords instead.
     */
    private  List<WordObject>  mDataSource;
    private  LevelObject currentLevel;
    private DataManager dataManager;
    private RecyclerView wordsRecyclerView;
    private List<WordObject> sortedWords;

    public WordsAdapter(Context context, List<WordObject> data, LevelObject currentLevelObject, RecyclerView wordRV)
    {
        currentLevel = currentLevelObject;
        // The level's own word list, read once here; the box width, row count and column mode are
        // all derived from it.
        sortedWords = currentLevelObject.getWords(context);
        wordsRecyclerView = wordRV;
        mContext = context;
        mDataSource = data;
        dataManager = DataManager.getInstance(mContext);
    }


    // referencing the new cell in word_cell.xml, inflating it and return one of those cells
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View inflatedCell;

        inflatedCell = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.word_cell, parent, false);

        return new ViewHolder(inflatedCell);

    }

    // Binding layout and data
    @Override
    public void onBindViewHolder(ViewHolder holder, int i)
    {
        boolean hasFinished;

        WordObject word = mDataSource.get(i);

        // is the word already finished?
        hasFinished = false;

        // Compares case-insensitively and stops at the first match, so a word counts as finished
        // if any finished entry spells it in any case.
        Iterator it = currentLevel.getFinishedWords(). iterator();
        while(it.hasNext())
        {
            FinishedWord tmpFinishedWord = (FinishedWord)it.next();
            if(tmpFinishedWord.getWord().toUpperCase()
                    .equals(word.getWord().toUpperCase()))
            {
                hasFinished = true;
                break;
            }
        }

        // A recycled holder still holds the boxes of the word it showed before.
        holder.wordMainContainer.removeAllViews();
        // Without this, a recycled holder would keep the boxes of its previous word in boxesArray
        // alongside the new ones.
        holder.wordMainContainer.boxesArray.clear();

        //measures
        int kWidth = (int)charBoxWidth(mContext);

        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.center_container_view, holder.wordMainContainer, false);

        for(int k = 0; k < word.getWord().length(); k++)
        {
            ViewFlipper almostBox = (ViewFlipper) LayoutInflater.from(mContext)
                    .inflate(R.layout.box, holder.wordMainContainer, false);

            holder.wordMainContainer.boxesArray.add(almostBox);

            RelativeLayout.LayoutParams boxRelativeLayoutParams = new RelativeLayout.LayoutParams(kWidth,
                    kWidth);

            boxRelativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

            almostBox.setLayoutParams(boxRelativeLayoutParams);

            // Reveals the last `hints` boxes, which hold the first letters because boxes are
            // filled in reverse; for a 5-letter word with 2 hints, only k = 3 and 4 pass (2 >= 2,
            // 2 >= 1).
            boolean letterShouldBeVisible = word.hints >= (word.getWord().length() - k);

            // Boxes are placed left to right at multiples of kWidth, but box k gets the character
            // counted from the end of the word, so the word reads right to left on screen.
            almostBox.setX(k * kWidth);

            char tmpChar = word.getWord().charAt(word.getWord().length()-1-k);

            //texts
            SGTextView tv = almostBox.findViewById(R.id.letterBoxTextView);

            // Text size scales with the box: a 98 px box gives 19.
            tv.setTextSize(kWidth/5);
            tv.setText(String.format (Locale.ENGLISH, "%C",tmpChar));

            tv.setStyle("#5b0262","#fcc125","#e86712", 5f, 55);
            tv.setShadowLayer(3, 0f, 4f, "#000000");

            if (hasFinished || letterShouldBeVisible)
            {
                // Child 1 of the flipper is the face shown for a revealed letter; unrevealed boxes
                // keep the default first child.
                almostBox.setDisplayedChild(1);
            }

            relativeLayout.addView(almostBox);
        }

        //RelativeLayout
        RelativeLayout.LayoutParams rl_lp = new RelativeLayout.LayoutParams((kWidth * word.getWord().length()),
                kWidth);

        // In single-column mode the word is centred both ways; in two columns it is only centred
        // vertically, so it sits at the start of its cell.
        if (singleColumnWordsLimitWasntReached())
            rl_lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        else
            rl_lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        relativeLayout.setLayoutParams(rl_lp);

        holder.wordMainContainer.addView(relativeLayout);

        /*
        here we finally set params for the Cell inside the RecyclerView
         */

        int cellParamWidth;
        int cellParamHeight;
        int margin;

        // Each row gets (height - 1) / rows pixels, and the leftover is spread as bottom margins.
        // Example: height 900 and 3 rows give 899 / 3 = 299 px cells and a margin of (900 - 897) /
        // 2 = 1 px.
        if (singleColumnWordsLimitWasntReached()) {
            cellParamWidth = getScreenWidth(mContext);
            cellParamHeight =(int)((wordsRecyclerView.getLayoutParams().height-1)/ numberOfRows());

            margin = (int) ((int)(wordsRecyclerView.getLayoutParams().
                    height- (cellParamHeight* numberOfRows())) /(numberOfRows() -1));
        }
        else {
            // In two columns the cell is exactly as wide as the word, leaving the rest of the row
            // to the other column and the divider.
            cellParamWidth = (word.getWord().length() * kWidth);
            cellParamHeight =(int)((wordsRecyclerView.getLayoutParams().height-1)/ numberOfRows());

            margin = (int) ((int)(wordsRecyclerView.getLayoutParams().
                    height- (cellParamHeight * numberOfRows())) /(numberOfRows() -1));
        }
        LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(
                cellParamWidth,
                cellParamHeight );

        //cell bottom margin between rows
        containerLayoutParams.bottomMargin = margin;

        holder.wordMainContainer.setLayoutParams(containerLayoutParams);

    }

    @Override
    public int getItemCount()
    {
        return mDataSource.size();
    }


    private int shortestWordLength()
    {
        int minSize = (sortedWords.get(0)).getWord().length();

        for (WordObject w:sortedWords)
        {
            if (w.getWord().length() < minSize)
                minSize = w.getWord().length();
        }

        return minSize;
    }

    /**
     * Assumes the first column holds the first half of the list: 6 words give index 2, and 7 words
     * also give index 2.
     */
    private int lastWordInFirstColumnLength()
    {
        int lastWordIndexInFirstColumn = (sortedWords.size() / 2) - 1;
        return sortedWords.get(lastWordIndexInFirstColumn).getWord().length();
    }

    private int longestWordLength()
    {
        int maxSize = (sortedWords.get(0)).getWord().length();

        for (WordObject w:sortedWords)
        {
            if (w.getWord().length() > maxSize)
                maxSize = w.getWord().length();
        }

        return maxSize;
    }


    /**
     * Free width between the columns. Example: 1080 px screen, boxes of 98 px, last first-column
     * word 4 letters, longest word 6 letters: 1080 - 588 - 392 = 100. Single-column mode returns
     * 1.
     */
    public int dividerWidth()
    {
        if (singleColumnWordsLimitWasntReached())
            return 1;

        int actualKwidth = (int)charBoxWidth(mContext);
        int leftWidthSize = lastWordInFirstColumnLength() * actualKwidth;
        int rightWidthSize = longestWordLength() * actualKwidth;

        return getScreenWidth(mContext) - rightWidthSize - leftWidthSize;
    }

    /**
     * Two columns hold two words per row, and an odd count adds half a row: 6 words give 3, 7
     * words give 3.5, and 3 words give 3 rows in a single column.
     */
    private double numberOfRows() {
        /*
        calculate how many rows do we have
         */
        if (sortedWords.size() > 4) {
            int wordsInTwoColumns = sortedWords.size();

            if ((wordsInTwoColumns % 2) == 0)
                return wordsInTwoColumns / 2;
            else
                return (wordsInTwoColumns / 2) + 0.5;
        }
        else
            return sortedWords.size();
    }
    /*
    this function calculates and return the actual box width in the current screen
     */
    private float charBoxWidth(Context context)
    {
        float lettersSpacingOffset = 6.0f;

        /*
        kWidth -
            * single column: the smaller of (cell height) and (screen width / length of longest word in level)
            * two columns: screen width / (lengthOfLastWordInFirstColumn + lengthOfLongestWord)
         */
        ViewGroup.LayoutParams recyclerViewPageLayoutParams = wordsRecyclerView.getLayoutParams();

        float ret_val;
        int screenWidth = getScreenWidth(context);

        //if there are fewer than 5 words in the list
        if (singleColumnWordsLimitWasntReached())
        {
            int wordCellsInSingleColumn = sortedWords.size();
            // Even split of the recycler height per word, e.g. 900 / 3 = 300.
            float cellHeight = recyclerViewPageLayoutParams.height / wordCellsInSingleColumn;

            long cellWidth =(screenWidth);

            float cellWidthAskedFromActual = cellWidth / dataManager.longestWordLengthInLevel(mContext, currentLevel);

            // Takes the smaller of the cell height and the per-letter width, so the longest word
            // still fits across the screen: 300 against 1080 / 6 = 180 gives 180. Either way the
            // offset becomes kSpace, so the result is 180 - 3.5 = 176.5 at density 3.
            if (cellHeight > cellWidthAskedFromActual)
            {
                ret_val = cellWidthAskedFromActual;
                lettersSpacingOffset = kSpace();
            }
            else {
                ret_val = cellHeight;
                lettersSpacingOffset = kSpace();
            }
        }
        else
        {
            // Both columns must fit side by side: 1080 / (4 + 6) = 108, minus kSpace (3.5 at
            // density 3), minus the 6.0 offset, gives 98.5, truncated to 98 by the caller.
            ret_val = (screenWidth/(lastWordInFirstColumnLength() + longestWordLength()));
            ret_val = ret_val - kSpace();
        }

        return ret_val - lettersSpacingOffset;

    }

    private boolean singleColumnWordsLimitWasntReached() {
        return (sortedWords.size() < 5);
    }

    private float kSpace()
    {
        // One dp rounded to pixels from the system display density: 3.0 gives 3.5.
        return (float) (1 * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int pixels = metrics.widthPixels;
        // Round-tripping through whole dp can trim a few pixels: 1080 px at density 2.625 gives
        // 411 dp and then 1078 px.
        int dp = (int)(pixels / metrics.density);

        return (int)(dp * metrics.density);
    }

    private static int dip2px(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px * scale + 0.5f);
    }

    @Override
    public long getItemId(int position)
    {
        // Uses the position itself as the item id.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        //Game Words View Holder (recyclerview)
        WordCellContainer wordMainContainer;

        ViewHolder(View inflatedView) {
            super(inflatedView);

            wordMainContainer = inflatedView.findViewById(R.id.wordMainContainer);

            // The root view is tagged with itself.
            inflatedView.setTag(inflatedView);

        }
    }

}
