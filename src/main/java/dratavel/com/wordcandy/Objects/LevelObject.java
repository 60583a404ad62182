/*
 * Realm model for one level. It holds four word lists (words, finishedWords, extraWords,
 * finishedExtraWords), pack and level ids, a finished flag and a link to its parent PackObject.
 * The add and remove helpers change the lists in place. getWords returns a detached, sorted copy
 * of the words list, and getLettersArray takes its letters from the last word of that ordering.
 * The realmGet$/realmSet$ methods of the proxy interface use the same fields as the ordinary
 * accessors.
 */
package dratavel.com.wordcandy.Objects;

import android.content.Context;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.LevelObjectRealmProxyInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import dratavel.com.wordcandy.Managers.DataManager;

public class LevelObject extends RealmObject implements LevelObjectRealmProxyInterface {

    public boolean isFinished;
    private RealmList<WordObject> words;
    private RealmList<FinishedWord> finishedWords;
    private RealmList<ExtraWord> extraWords;
    private RealmList<FinishedExtraWord> finishedExtraWords;
    public String packId;
    public String levelId;
    public PackObject parentEntity;

    /**
     * The lists are created here so the add methods work on a new object before it is stored;
     * without this, addWordsObject on a fresh LevelObject would hit a null list.
     */
    public LevelObject(){
        words = new RealmList<>();
        finishedWords = new RealmList<>();
        extraWords = new RealmList<>();
        finishedExtraWords = new RealmList<>();
    }

    public void addFinishedWords(FinishedWord finishedWord){
        finishedWords.add(finishedWord);
    }

    public void addFinishedExtraWordsObject(FinishedExtraWord finishedExtraWord){
        finishedExtraWords.add(finishedExtraWord);
    }

    public void addWordsObject(WordObject wordObject){
        words.add(wordObject);
    }

    public void addExtraWords(ExtraWord extraWord){
        extraWords.add(extraWord);
    }

    public void removeFinishedWords(FinishedWord finishedWord){
        finishedWords.remove(finishedWord);
    }

    public void removeWordObject(WordObject wordObject){
        words.remove(wordObject);
    }

    /**
     * Takes the last word of getWords, which is a longest word and, among words of equal length,
     * the alphabetically last. Each character is formatted with %C, which upper-cases it. For the
     * words "ACT", "CAT" and "TACT", the key word is "TACT" and the result is ["T","A","C","T"].
     * An empty words list makes get(-1) throw IndexOutOfBoundsException.
     */
    public ArrayList<String> getLettersArray(Context context){
        List<WordObject> sortedWords = getWords(context);
        WordObject keyWord = sortedWords.get(sortedWords.size()-1);
        ArrayList<String> letterArray = new ArrayList<>();
        for (int i=0; i<keyWord.word.length(); i++){
            letterArray.add(String.format("%C",keyWord.word.charAt(i)));
        }
        return letterArray;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public String getLevelId() {
        return levelId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    /**
     * copyFromRealm gives detached copies, so sorting does not reorder the stored list, and
     * changes made to the copies are not saved. The first sort is alphabetical and the second is
     * by length. Collections.sort is stable, so words of equal length keep their alphabetical
     * order. For "CAT", "TACT" and "ACT", the result is "ACT", "CAT", "TACT". The copy and both
     * sorts run again on every call.
     */
    public List<WordObject> getWords(Context context) {
        List<WordObject> sortedWords = DataManager.getInstance(context).realm.copyFromRealm(words);
        Collections.sort(sortedWords, new Comparator<WordObject>() {
            public int compare(WordObject lhs, WordObject rhs) {
                String firstWord = lhs.getWord();
                String secondWord = rhs.getWord();
                return firstWord.compareTo(secondWord);
            }
        });
        Collections.sort(sortedWords, new Comparator<WordObject>() {
            public int compare(WordObject lhs, WordObject rhs) {
                String firstWord = lhs.getWord();
                String secondWord = rhs.getWord();

                // Compares by length difference, so shorter words come first; for example, 3 - 4 =
                // -1 puts "CAT" before "TACT".
                return firstWord.length() - secondWord.length();
            }
        });
        return sortedWords;
    }

    /**
     * Returns the live list in stored order, unlike getWords, so changes to it change this level's
     * words.
     */
    public RealmList<WordObject> getUnsortedWords() {
        return words;
    }
    public void setWords(RealmList<WordObject> words) {
        this.words = words;
    }

    public RealmList<FinishedWord> getFinishedWords() {
        return finishedWords;
    }

    public void setFinishedWords(RealmList<FinishedWord> finishedWords) {
        this.finishedWords = finishedWords;
    }

    public RealmList<ExtraWord> getExtraWords() {
        return extraWords;
    }

    public void setExtraWords(RealmList<ExtraWord> extraWords) {
        this.extraWords = extraWords;
    }

    public RealmList<FinishedExtraWord> getFinishedExtraWords() {
        return finishedExtraWords;
    }

    public void setFinishedExtraWords(RealmList<FinishedExtraWord> finishedExtraWords) {
        this.finishedExtraWords = finishedExtraWords;
    }

    public PackObject getParentEntity() {
        return parentEntity;
    }

    public void setParentEntity(PackObject parentEntity) {
        this.parentEntity = parentEntity;
    }

    public String realmGet$packId() {
        return packId;
    }

    public void realmSet$packId(String value) {
        this.packId = value;
    }

    public String realmGet$levelId() {
        return levelId;
    }

    public void realmSet$levelId(String value) {
        this.levelId = value;
    }

    public RealmList<WordObject> realmGet$words() {
        return words;
    }

    public void realmSet$words(RealmList<WordObject> value) {
        this.words = value;
    }

    public RealmList<FinishedWord> realmGet$finishedWords() {
        return finishedWords;
    }

    public void realmSet$finishedWords(RealmList<FinishedWord> value) {
        this.finishedWords = value;
    }

    public RealmList<ExtraWord> realmGet$extraWords() {
        return extraWords;
    }

    public void realmSet$extraWords(RealmList<ExtraWord> value) {
        this.extraWords = value;
    }

    public RealmList<FinishedExtraWord> realmGet$finishedExtraWords() {
        return finishedExtraWords;
    }

    public void realmSet$finishedExtraWords(RealmList<FinishedExtraWord> value) {
        this.finishedExtraWords = value;
    }

    public PackObject realmGet$parentEntity() {
        return parentEntity;
    }

    public void realmSet$parentEntity(PackObject value) {
        this.parentEntity = value;
    }

    public boolean realmGet$isFinished() {
        return isFinished;
    }

    public void realmSet$isFinished(boolean value) {
        this.isFinished = value;
    }
}
