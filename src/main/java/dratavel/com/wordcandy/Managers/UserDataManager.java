/*
 * Keeps the player's settings and credits in one string-to-string map, stored as a single JSON
 * string through DataManager under "UserDataDictionaryKey". A lazily created singleton loads or
 * seeds the map on first access. After that, each setter changes the map and writes the whole map
 * back at once, so storage matches memory after every call. Credits are kept as decimal text and
 * parsed when read, while the like, rate and sound entries act as flags. It also plays sound
 * resources when sound effects are on.
 */
package dratavel.com.wordcandy.Managers;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class UserDataManager {

    private DataManager dataManager;
    /**
     * Serializes the map; the Uri adapters write a Uri as its string form and read it back with
     * Uri.parse.
     */
    private Gson gson = new GsonBuilder().registerTypeAdapter(Uri.class, new UriSerializer())
            .registerTypeAdapter(Uri.class, new UriDeserializer())
            .create();
    /**
     * Held in memory only: it is set to 0 on creation and never written to the stored map.
     */
    public int levelIndex;
    public HashMap<String,String> userDataDictionary;

    private static UserDataManager _manager;

    /**
     * The context matters only on the first call; later calls return the existing instance. The
     * map must be loaded before the credit check, because the check reads it. The check looks for
     * "UserDidRecieveInitialCredits", which the seeded map does not contain. A new install
     * therefore gets 200 credits ("0" becomes "200") and then stores the flag, so the grant runs
     * once.
     */
    public static UserDataManager getInstance (Context context){
        if(_manager == null){
            _manager = new UserDataManager();

            _manager.dataManager = DataManager.getInstance(context);
            _manager.levelIndex = 0;
            setupDataDictionary(context);
            if (_manager.userDataDictionary.get("UserDidRecieveInitialCredits") == null){
                _manager.addUserCredits(200, context);
                _manager.setUserDidRecieveInitialCredits(context);
            }
        }
        return _manager;
    }

    private static void setupDataDictionary(Context context){
        String userDataString = _manager.dataManager.stringForKey("UserDataDictionaryKey",context);
        // An absent, empty or "[]" stored value counts as no data, so a seeded map is created and
        // saved at once.
        if (userDataString == null || userDataString.equals("") || userDataString.equals("[]")){
            _manager.userDataDictionary = _manager.createInitialUserDataDictionary();
            String objToSave = _manager.gson.toJson(_manager.userDataDictionary);
            _manager.dataManager.setStringForKey(objToSave, "UserDataDictionaryKey", context);
        }
        else{
            Type type = new TypeToken<HashMap<String, String>>(){}.getType();
            _manager.userDataDictionary = _manager.gson.fromJson(userDataString,type);
        }
    }

    private HashMap<String,String> createInitialUserDataDictionary(){
        HashMap<String, String> dictionary = new HashMap<>();
        dictionary.put("Credits","0");
        dictionary.put("DidRecieveInitialCredits","0");
        return dictionary;
    }

    public void setUserDidRecieveInitialCredits(Context context){
        userDataDictionary.put("UserDidRecieveInitialCredits","YES");
        String dataToSave = gson.toJson(userDataDictionary);
        _manager.dataManager.setStringForKey(dataToSave, "UserDataDictionaryKey", context);
    }

    public void setUserCredits(int credits, Context context){
        String creditsAsString = String.valueOf(credits);
        userDataDictionary.put("Credits",creditsAsString);
        String dataToSave = gson.toJson(userDataDictionary);
        _manager.dataManager.setStringForKey(dataToSave, "UserDataDictionaryKey", context);
    }

    /**
     * Parses "Credits", adds the amount and saves; for example, "200" plus -50 stores "150". The
     * sum is not limited, and a missing "Credits" entry makes parseInt throw.
     */
    public void addUserCredits(int credits, Context context){
        int creditsSum = Integer.parseInt(userDataDictionary.get("Credits")) + credits;
        String creditsAsString = String.valueOf(creditsSum);
        userDataDictionary.put("Credits",creditsAsString);
        String dataToSave = gson.toJson(userDataDictionary);
        _manager.dataManager.setStringForKey(dataToSave, "UserDataDictionaryKey", context);
    }

    /**
     * Negates the amount and reuses addUserCredits, so removing 30 from 100 stores "70".
     */
    public void removeCredits(int credits, Context context){
        addUserCredits(-credits, context);
    }

    public int userCredits(){
        return Integer.parseInt(userDataDictionary.get("Credits"));
    }

    public void setUserLike(Context context){
        userDataDictionary.put("UserLike","YES");
        String dataToSave = gson.toJson(userDataDictionary);
        _manager.dataManager.setStringForKey(dataToSave, "UserDataDictionaryKey", context);
    }
    /**
     * Only the presence of "UserLike" counts; any stored value returns true.
     */
    public boolean userDidLike(Context context){
        if (userDataDictionary.get("UserLike") == null){
            return false;
        }
        else{
            return true;
        }
    }

    public void setUserRate(Context context){
        userDataDictionary.put("UserRate","YES");
        String dataToSave = gson.toJson(userDataDictionary);
        _manager.dataManager.setStringForKey(dataToSave, "UserDataDictionaryKey", context);
    }
    /**
     * Same presence-only check as userDidLike, on the "UserRate" entry.
     */
    public boolean userDidRate(Context context){
        if (userDataDictionary.get("UserRate") == null){
            return false;
        }
        else{
            return true;
        }
    }


    public void setSoundEffectsEnabled(boolean isEnabled, Context context){
        if (isEnabled){
            userDataDictionary.put("enableSoundEffects","1");
        }
        else{
            userDataDictionary.put("enableSoundEffects","0");
        }
        String dataToSave = gson.toJson(userDataDictionary);
        _manager.dataManager.setStringForKey(dataToSave, "UserDataDictionaryKey", context);
    }
    /**
     * A missing entry means enabled, so sounds play until turned off; any value other than "1"
     * means disabled.
     */
    public boolean isSoundEffectsEnabled(){
        if (userDataDictionary.get("enableSoundEffects") == null){
            return true;
        }
        else if (userDataDictionary.get("enableSoundEffects").equals("1")){
            return true;
        }
        else{
            return false;
        }
    }

    /**
     * Does nothing when sound effects are off. Each call creates its own MediaPlayer for the given
     * resource id, and the completion listener releases that player after playback.
     */
    public void playSound(int id, Context context){
        if (!_manager.isSoundEffectsEnabled()){
            return;
        }
        final MediaPlayer mediaPlayer;
        mediaPlayer =  MediaPlayer.create(context, id);
        mediaPlayer.setLooping(false);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
    }

    private class UriSerializer implements JsonSerializer<Uri> {
        public JsonElement serialize(Uri src, Type typeOfSrc, JsonSerializationContext context){
            return new JsonPrimitive(src.toString());
        }
    }

    private class UriDeserializer implements JsonDeserializer<Uri> {
        @Override
        public Uri deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            return Uri.parse(json.getAsString());
        }
    }
}
