/*
 * Shows the in-game menu popup, with buttons to go back to the level list, ask friends for help
 * and toggle sound effects. Asking friends needs storage permission: it is either granted already
 * or requested here, and only a grant sets shouldAskFriends and dismisses the popup. After the
 * exit animation, didDismissed reads that flag and calls the activity's askFriends, so the request
 * starts only once the popup is gone. The sound button flips the stored setting in UserDataManager
 * and redraws its icon from it.
 */
package dratavel.com.wordcandy.Fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dratavel.com.wordcandy.GameActivity;
import dratavel.com.wordcandy.HighlightedImageView;
import dratavel.com.wordcandy.Managers.UserDataManager;
import dratavel.com.wordcandy.R;

public class LevelMenuFragment extends PopupFragment implements ActivityCompat.OnRequestPermissionsResultCallback{

    private HighlightedImageView levels;
    private HighlightedImageView askFreinds;
    private HighlightedImageView sounds;

    /**
     * Set only just before a dismissal caused by an ask-friends grant; any other dismissal leaves
     * it false.
     */
    private boolean shouldAskFriends = false;

    private UserDataManager userDataManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        FirebaseCrashlytics.getInstance().log("Level Menu View");

        rootView = inflater.inflate(R.layout.level_menu_fragment, container, false);

        semiBlackBg = rootView.findViewById(R.id.semiBlackBg);
        mainContainerView = rootView.findViewById(R.id.menuContainerView);

        backToGame = rootView.findViewById(R.id.backToGame);

        levels = rootView.findViewById(R.id.levels);
        askFreinds = rootView.findViewById(R.id.askFriend);
        sounds = rootView.findViewById(R.id.sounds);

        userDataManager = UserDataManager.getInstance(getActivity());

        levels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((GameActivity)getActivity()).unRevealActivity();
            }
        });

        askFreinds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int readExternalStoragePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);

                // The check is for read access, while the request below asks for write access with
                // request code 12; below API 23 this branch does nothing.
                if (!(readExternalStoragePermission == PackageManager.PERMISSION_GRANTED)) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        final String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        // The fragment's own requestPermissions sends the result to
                        // onRequestPermissionsResult below.
                        requestPermissions(PERMISSIONS_STORAGE, 12);
                    }
                }
                else {

                    shouldAskFriends = true;
                    dismiss();
                }
            }
        });

        sounds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips the stored value first, so updateSound reads the new state.
                userDataManager.setSoundEffectsEnabled(!userDataManager.isSoundEffectsEnabled(), getActivity());
                updateSound();
            }
        });

        setVisualContent();
        show();

        return rootView;
    }

    private void setVisualContent(){

        updateSound();
    }

    @Override
    public void didDismissed() {

        super.didDismissed();

        if(shouldAskFriends){

            ((GameActivity)getActivity()).askFriends();
        }
    }

    // Events Functions
    private void updateSound(){

        boolean soundEffectsEnabled = userDataManager.isSoundEffectsEnabled();
        // Picks the drawable by name, sound_on or sound_off, and looks it up as a resource id at
        // run time.
        String name = String.format("@drawable/%s", soundEffectsEnabled ? "sound_on" : "sound_off");

        int imageResource = getActivity().getResources().getIdentifier(name, null, getActivity().getPackageName());
        Drawable res = getActivity().getResources().getDrawable(imageResource);

        sounds.setImageDrawable(res);
    }

    // Permission Functions
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // The request code is not checked; a denial, or a result that does not have exactly one
        // entry (as when the request is cancelled and empty arrays arrive), shows a short toast.
        if (permissions.length != 1 || grantResults.length != 1 || grantResults[0] == PackageManager.PERMISSION_DENIED) {

            Toast.makeText(getActivity(), "אנא אשר גישה לקריאת נתונים כדי לבקש עזרה מחברים.", Toast.LENGTH_SHORT).show();
        }

        // A single grant starts the same flow as a tap with permission already held.
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            shouldAskFriends = true;
            dismiss();
        }
    }
}
