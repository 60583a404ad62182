package dratavel.com.wordcandy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import dratavel.com.wordcandy.Managers.DataManager;
import dratavel.com.wordcandy.Managers.UserDataManager;

/**
 * Main menu, the launcher screen. Creating the managers here builds or loads the level database
 * and gives a new user the first credits.
 */
public class MenuActivity extends AppCompatActivity {

    private DataManager dataManager;
    private HighlightedImageView playButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        dataManager = DataManager.getInstance(this);
        UserDataManager.getInstance(this);

        // An invite link carries the inviting user's id as its analytics source. It is read before
        // the anonymous sign-in completes, which records this device as the inviter's lead.
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent()).addOnSuccessListener(this, data -> {
            if (data != null) {
                dataManager.invitingUserId = data.getUtmParameters().getString("utm_source", "");
            }
        });

        playButton = findViewById(R.id.playButton);
        playButton.setOnClickListener((v) -> presentActivity(playButton, false));

        // GameActivity brings this screen back after a pack's last level to open the packs at once.
        if (savedInstanceState == null && "showPacks".equals(getIntent().getStringExtra("action"))) {
            presentActivity(playButton, true);
        }
    }

    /**
     * Opens PacksActivity revealing from the view's centre; with noAnimation it skips the reveal
     * and scrolls to the newest open pack.
     */
    public void presentActivity(View view, boolean noAnimation) {
        int[] location = new int[2];
        view.getLocationInWindow(location);

        Intent intent = new Intent(this, PacksActivity.class);
        intent.putExtra(PacksActivity.EXTRA_CIRCULAR_REVEAL_X, location[0] + view.getWidth() / 2);
        intent.putExtra(PacksActivity.EXTRA_CIRCULAR_REVEAL_Y, location[1] + view.getHeight() / 2);
        if (noAnimation) {
            intent.putExtra("no_animation", true);
        }
        startActivity(intent);
    }
}
