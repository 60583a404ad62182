/*
 * Runs the shop popup: it inflates the shop layout and fills a three-column product grid whose
 * taps start in-app purchases through the host GameActivity's billing processor. It also offers
 * free coins through a rewarded video, a like link and a shared short dynamic link. Coin grants
 * and purchase results arrive as local broadcasts, and the three receiver fields turn them into
 * credit or grid updates; these receivers live from onCreateView until didDismissed or
 * onDestroyView. showPopup and dismiss run the entry and exit animations of the free-coins cell,
 * the gift container and the like cell, choosing which appear from DataManager and UserDataManager
 * flags, while a ViewFlipper switches between the product page and the share page.
 */
package dratavel.com.wordcandy.Fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.google.firebase.installations.FirebaseInstallations;

import java.util.Locale;

import dratavel.com.wordcandy.Adapters.ShopAdapter;
import dratavel.com.wordcandy.GameActivity;
import dratavel.com.wordcandy.HighlightedImageView;
import dratavel.com.wordcandy.Managers.DataManager;
import dratavel.com.wordcandy.Managers.UserDataManager;
import dratavel.com.wordcandy.Objects.ProductObject;
import dratavel.com.wordcandy.R;
import dratavel.com.wordcandy.ThirdParty.ProductClickDelegate;

/**
 * Acts as the grid's ProductClickDelegate through adapter.delegate, so product taps in ShopAdapter
 * come back to productButtonDidPress.
 */
public class ShopFragment extends PopupFragment implements ProductClickDelegate{
    /**
     * Both are public and not final, and getFacebookPageURL reads them at call time, so a value
     * set elsewhere takes effect on the next like tap; the page id is joined onto an app-scheme
     * URI and the URL is the web fallback.
     */
    public static String FACEBOOK_PAGE_ID = "YOUR_FACEBOOK_PAGE_ID";
    public static String FACEBOOK_URL = "https://www.facebook.com/examplepage";

    private ShopAdapter adapter;
    private HighlightedImageView shareLinkButton;

    private ViewFlipper shopFlipper;
    private HighlightedImageView backToProductsButton;
    private HighlightedImageView freeCoinsButton;
    private ProgressBar activityIndicator;

    private HighlightedImageView giftButton;

    private RelativeLayout giftContainer;
    private ImageView ringsImageView;

    private RelativeLayout likeContainer;
    private HighlightedImageView like;
    private LinearLayout likeTextContainer;
    private RelativeLayout animatedButtonFrameView;
    private ImageView finalCoin;

    private DataManager dataManager;
    private UserDataManager userDataManager;
    private TextView emailButton;

    /**
     * Set by likePressed just before leaving for the page and consumed by the
     * applicationDidBecomeActive receiver, so the like reward plays when that broadcast next
     * arrives, not at the moment of the tap.
     */
    private boolean shouldProvideLikeCredit;
    /**
     * Holds the amount from the last reward broadcast only while it is being credited; it is reset
     * to 0 right after, so between broadcasts it is 0.
     */
    private int pendingReward;
    private BroadcastReceiver applicationDidBecomeActive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Clearing the flag before animating makes the animation, and with it the 75-coin
            // grant, run at most once per like tap even if the broadcast arrives again.
            if (shouldProvideLikeCredit){
                shouldProvideLikeCredit = false;
                animateLikeCoins();
            }
        }
    };

    private BroadcastReceiver productTransactionUpdated = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Starts empty so a broadcast without extras falls to the credits branch rather than
            // the ad-removal branch.
            String productIdentifier = "";
            Bundle bundle = intent.getExtras();
            if (bundle != null)productIdentifier = bundle.getString("ProductIdentifier");

            // Ad removal changes how the grid's cells look, so the adapter is told to rebind; any
            // other product id is taken as a coin pack, and only GameActivity's credit label is
            // refreshed from the stored total.
            if (productIdentifier.equals(getString(R.string.kRemoveAdsProductId))){ //Ad Removal
                adapter.notifyDataSetChanged();
            }else { // Credits
                ((GameActivity)getActivity()).creditTextView.setText(String.format("%d", userDataManager.userCredits()));
            }
        }
    };

    /**
     * Credits the amount carried by the RewardedVideoDidDismiss broadcast that startRewardedVideo
     * sends; the grant happens only here, so this receiver must be registered when the reward
     * arrives.
     */
    private BroadcastReceiver rewardedVideoDidDismiss = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // getInt gives 0 when the key is absent, so a broadcast with no amount, or a zero
                // amount, adds nothing and shows no toast. Example: a reward of 20 adds 20 coins,
                // the label shows the new total and the toast shows 20.
                pendingReward = bundle.getInt("reward");
                if (pendingReward > 0){
                    userDataManager.addUserCredits(pendingReward,getActivity());
                    ((GameActivity)getActivity()).creditTextView.setText(String.format("%d", userDataManager.userCredits()));

                    Toast.makeText(getActivity(),String.format("%d מטבעות נוספו לחשבונך", pendingReward), Toast.LENGTH_SHORT).show();

                    pendingReward = 0;
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FirebaseCrashlytics.getInstance().log("Shop View");
        // rootView, semiBlackBg, mainContainerView and backToGame are not declared in this class
        // but inherited from PopupFragment; they are assigned here, before the setup below and
        // before show(), which comes last.
        rootView = inflater.inflate(R.layout.shop_fragment,container,false);
        semiBlackBg = rootView.findViewById(R.id.shopSemiBlackBg);
        mainContainerView = rootView.findViewById(R.id.shopContainerView);
        backToGame = rootView.findViewById(R.id.backToGame);
        RecyclerView shopGrid = rootView.findViewById(R.id.shopGrid);
        likeContainer = rootView.findViewById(R.id.likeContainer);
        like = rootView.findViewById(R.id.like);
        likeTextContainer = rootView.findViewById(R.id.likeTextContainer);
        finalCoin = rootView.findViewById(R.id.finalCoin);
        animatedButtonFrameView = rootView.findViewById(R.id.animatedButtonFrameView);
        TextView restoreButton = rootView.findViewById(R.id.restoreButton);
        freeCoinsButton = rootView.findViewById(R.id.freeCoinsButton);
        shopFlipper = rootView.findViewById(R.id.shopFlipper);
        backToProductsButton = rootView.findViewById(R.id.backToProductsButton);
        shareLinkButton = rootView.findViewById(R.id.shareLinkButton);
        activityIndicator = rootView.findViewById(R.id.activityIndicator);
        emailButton = rootView.findViewById(R.id.emailButton);
        giftButton = rootView.findViewById(R.id.giftButton);
        ringsImageView = rootView.findViewById(R.id.ringsIV);
        giftContainer = rootView.findViewById(R.id.giftContainer);
        // dataManager must be set before setVisualContent and the adapter, which read it;
        // userDataManager is fetched further down but still before any click or broadcast can be
        // handled, since both are delivered later on the main thread.
        dataManager = DataManager.getInstance(getActivity());

        // The product-to-share move slides right-to-left; backToProducts swaps in the back
        // animations for the reverse move, and freeCoinsPressed sets these again before each
        // forward move.
        shopFlipper.setInAnimation(getActivity(), R.anim.slide_rtl);
        shopFlipper.setOutAnimation(getActivity(), R.anim.slide_ltr);

        // Registered on every onCreateView and removed in didDismissed or onDestroyView. The action
        // strings must match the senders: "RewardedVideoDidDismiss" is the one sent from
        // startRewardedVideo.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(applicationDidBecomeActive, new IntentFilter("applicationDidBecomeActive"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(productTransactionUpdated, new IntentFilter("productTransactionUpdated"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(rewardedVideoDidDismiss, new IntentFilter("RewardedVideoDidDismiss"));

        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                giftPressed();
            }
        });

        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                likePressed();
            }
        });

        freeCoinsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                freeCoinsPressed();
            }
        });

        restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restore asks the billing processor for owned purchases asynchronously; only the
                // toast text depends on which callback fires, and nothing else in this fragment
                // changes here.
                dataManager.trackAnalyticsWithCategoryActionLabelAndScreen("Shop","Restore Purchases","");
                ((GameActivity)getActivity()).bp.loadOwnedPurchasesFromGoogleAsync(new BillingProcessor.IPurchasesResponseListener() {
                    @Override
                    public void onPurchasesSuccess() {
                        Toast.makeText(getActivity(), "הצלחנו לשחזר את הרכישות שלך!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onPurchasesError() {
                        Toast.makeText(getActivity(), "לא נמצאו רכישות", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        backToProductsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backToProducts();
            }
        });

        shareLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareShortDynamicLink();
            }
        });

        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEmail();
            }
        });

        userDataManager = UserDataManager.getInstance(getActivity());

        backToGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        // The adapter is given DataManager's productsArray, so the grid shows whatever that list
        // holds, and notifyDataSetChanged in the purchase receiver rebinds from it.
        adapter = new ShopAdapter(getActivity(), dataManager.productsArray);
        adapter.delegate = this;
        // Three columns, with vertical scrolling turned off so the grid never scrolls itself and
        // every product cell has to fit in the space the layout gives it.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        shopGrid.setLayoutManager(gridLayoutManager);
        shopGrid.setAdapter(adapter);

        // Runs only after rootView is inflated and dataManager is set, since it reads both.
        setVisualContent();

        // show() is last so every view, listener and receiver is ready before the popup starts
        // animating in.
        show();

        return rootView;
    }

    /**
     * Fills the reward into the free-coins text by replacing every lowercase x in it with the
     * dynamic link reward, written with English digits. Example: with a reward of 50, a text such
     * as "get x coins" becomes "get 50 coins"; any other x in the text is replaced as well.
     */
    private void setVisualContent() {
        TextView freeCoinsText = rootView.findViewById(R.id.freeCoinsText);
        String string = freeCoinsText.getText().toString();
        string = string.replace("x", String.format(Locale.ENGLISH,"%d", dataManager.dynamicLinkReward()));
        freeCoinsText.setText(string);
    }

    private void giftPressed() {
        // A null or empty RewardedVideoTutorial value means the intro dialog has not been seen.
        // The key is written before the dialog opens, so it appears once even if the user picks
        // No; later taps go straight to the video.
        if (dataManager.stringForKey("RewardedVideoTutorial", getActivity()) == null ||
                dataManager.stringForKey("RewardedVideoTutorial", getActivity()).isEmpty()){

            dataManager.setStringForKey("YES", "RewardedVideoTutorial", getActivity());

            AlertDialog.Builder builder;
            // The Material alert theme exists only from Lollipop on; older devices get the default
            // dialog theme.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog_Alert);
            }else {
                builder = new AlertDialog.Builder(getActivity());
            }

            builder.setTitle(R.string.watchVideoTitle)
                    .setMessage(R.string.watchVideoText)
                    .setPositiveButton(R.string.watchVideoYes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startRewardedVideo();
                        }
                    })
                    .setNegativeButton(R.string.watchVideoNo, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // do nothing
                        }
                    }).show();
        }else {
            startRewardedVideo();
        }
    }

    /**
     * Shows the preloaded rewarded ad if DataManager holds one, else a no-videos toast. Coins are
     * not added here: the earned-reward callback broadcasts RewardedVideoDidDismiss with the
     * amount for the rewardedVideoDidDismiss receiver to credit.
     */
    private void startRewardedVideo() {
        // rewarded video ad
        if (dataManager.mRewardedAd != null){
            dataManager.mRewardedAd.show(getActivity(), new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    Log.d("","The user earned the reward.");

                    Intent intent = new Intent("RewardedVideoDidDismiss");
                    intent.putExtra("reward", rewardItem.getAmount());
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                    // Loading the next ad right after the reward gives a later gift tap a new ad
                    // to show.
                    dataManager.createAndLoadRewardedVideo();
                }
            });
        }else {
            Toast.makeText(getActivity(),getString(R.string.noVideos), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Marks the like credit as pending and opens the page URI from getFacebookPageURL. The flag is
     * set before the launch, and an ActivityNotFoundException is caught with the flag left set.
     */
    private void likePressed() {
        dataManager.trackAnalyticsWithCategoryActionLabelAndScreen("Button Press","Like","");
        shouldProvideLikeCredit = true;
        try {
            Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
            String facebookUrl = getFacebookPageURL(getActivity());
            facebookIntent.setData(Uri.parse(facebookUrl));
            startActivity(facebookIntent);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Opens a chooser for a support email. Its footer carries diagnostics: appName holds
     * versionName and stays empty if the package lookup fails, and UID stays empty when no user is
     * signed in. The mail is offered once the installation id is known; the token stays empty if
     * it can't be had.
     */
    private void sendEmail(){
        // The intent is final because the installation-id callback below completes it and launches
        // the chooser.
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/text");
        intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "support@mail.example" });
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "לגבי המשחק סוכריות");
        String appName = "";
        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            appName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String deviceType = Build.MODEL;
        String androidVersion = Build.VERSION.RELEASE;
        String UID = "";
        if (dataManager.mAuth.getCurrentUser() != null){
            UID = dataManager.mAuth.getCurrentUser().getUid();
        }
        // The five slots line up in order with the five %s in emailText: version, Android release,
        // model, user id and token. The array is final so the callback can fill index 4 after this
        // method has returned.
        final Object[] diagnostics = {appName, androidVersion, deviceType, UID, ""};
        final String emailText = "\n\n\n\n\n-------------------------------\n" +
                "app version: %s\nAndroid version: %s\ndevice type: %s\nUserID: %s\nToken: %s" +
                "\n-------------------------------\n";
        FirebaseInstallations.getInstance().getId().addOnCompleteListener(getActivity(), new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> token) {
                // String.format runs only inside this callback, after index 4 may have been
                // filled; formatting or starting the chooser outside it would send the text before
                // the token could be added.
                if (token.isSuccessful()) diagnostics[4] = token.getResult();
                intent.putExtra(android.content.Intent.EXTRA_TEXT, String.format(emailText, diagnostics));
                startActivity(Intent.createChooser(intent, "Send mail"));
            }
        });
    }

    /**
     * Returns the app-scheme page URI when the package checked below is installed, which is known
     * by getPackageInfo not throwing, and the web URL otherwise, so likePressed always gets a URI
     * to open.
     */
    public  String getFacebookPageURL(Context context){
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo("com.facebook.katana", 0);
            return "fb://page/" + FACEBOOK_PAGE_ID;
        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_URL;

        }
    }

    /**
     * Runs two independent loops: the scale_repeat resource on the gift button, and a full turn of
     * the rings around their centre every 4000 ms at constant speed, repeated without end.
     */
    private void animateGift() {
        final Animation scale_repeat_animation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_repeat);
        giftButton.startAnimation(scale_repeat_animation);

        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(4000);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        ringsImageView.startAnimation(rotate);
    }

    private void animateLikeCoins() {
        // hide like text
        likeTextContainer.setAlpha(0);
        like.setClickable(false);

        final int dps = 60;
        // Converts 60 dp to pixels with rounding: density 2.0 gives 2.0 * 60 + 0.5 = 120.5, cast
        // to 120 px. The same dps value sizes the flying coin later.
        final int containerWidth = (int) (Resources.getSystem().getDisplayMetrics().density * dps + 0.5f);
        // The sequence runs in four steps, each started from the end of the one before: the like
        // cell's width animates toward containerWidth, finalCoin scales up, a coin view flies
        // toward the credit coin icon, and it then fades out while 75 coins are granted.
        final ResizeWidthAnimation anim = new ResizeWidthAnimation(likeContainer, containerWidth);
        anim.setDuration(400);
        likeContainer.startAnimation(anim);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // display the buttonImageView
                final ScaleAnimation scaleAnimation = new ScaleAnimation(0.01f,1.0f,0.01f,1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.5f);
                scaleAnimation.setDuration(600);
                scaleAnimation.setFillEnabled(true);
                scaleAnimation.setFillBefore(false);
                scaleAnimation.setFillAfter(true);
                scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                finalCoin.startAnimation(scaleAnimation);
                scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // display real buttonImageView for animation
                        finalCoin.setAlpha(1);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        //hide frame
                        finalCoin.setAlpha(0);
                        // finalCoin and the like cell are hidden here and replaced by a
                        // free-standing coin view added to rootView, which can travel outside the
                        // like cell's bounds.
                        likeContainer.setAlpha(0);
                        // create coin imageView
                        final ImageView coinIamgeView = new ImageView(getActivity());
                        coinIamgeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Copies the frame's layout params, then sets the margins to the frame's
                        // window position and both sides to the 60 dp size, so the new coin starts
                        // where the frame is; rootView is cast to RelativeLayout when the coin is
                        // added and removed.
                        final RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(animatedButtonFrameView.getLayoutParams());

                        final float scale = getActivity().getResources().getDisplayMetrics().density;
                        int width=(int) (dps * scale + 0.5f);
                        int location[] = new int[2];
                        animatedButtonFrameView.getLocationInWindow(location);
                        layout.leftMargin = location[0];
                        layout.topMargin = location[1];
                        layout.width = width;
                        layout.height = width;
                        coinIamgeView.setLayoutParams(layout);
                        // get image
                        coinIamgeView.setBackgroundResource(R.drawable.coin_small);

                        // animate
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((RelativeLayout) rootView).addView(coinIamgeView);
                                coinIamgeView.setVisibility(View.VISIBLE);
                            }
                        });
                        // animate position + scale
                        AnimationSet s = new AnimationSet(true);
                        s.setFillAfter(true);
                        s.setDuration(1000);
                        ScaleAnimation sca = new ScaleAnimation(1.0f,0.5f,1.0f,0.5f);
                        s.addAnimation(sca);

                        final int[] creditCoinButtonLocation = new int[2];
                        final View creditCoinImageView = ((GameActivity)getActivity()).creditCoinImageView;
                        creditCoinImageView.getLocationInWindow(creditCoinButtonLocation);

                        final int[] buttonLocation = new int[2];
                        coinIamgeView.getLocationInWindow(buttonLocation);

                        // The deltas are absolute pixels; the end point is the credit icon's
                        // window position minus the coin's margins. Example: margins (100, 800)
                        // and the icon at (40, 60) give end deltas of -60 and -740. The scale to
                        // 0.5 runs in the same set over 1000 ms, and fill after holds the end
                        // point.
                        TranslateAnimation t = new TranslateAnimation(buttonLocation[0],creditCoinButtonLocation[0]-layout.leftMargin,buttonLocation[1],creditCoinButtonLocation[1]-layout.topMargin);

                        s.addAnimation(t);
                        s.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // animate fade out
                                final AlphaAnimation animation1 = new AlphaAnimation(1.0f,0.0f);
                                animation1.setDuration(500);
                                coinIamgeView.startAnimation(animation1);
                                animation1.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                        // add credits to user
                                        userDataManager.addUserCredits(75, getActivity());
                                        ((GameActivity)getActivity()).creditTextView.setText(String.format("%d", userDataManager.userCredits()));
                                        userDataManager.setUserLike(getActivity());
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        // Clearing and removing the temporary coin keeps rootView
                                        // from gaining one leftover view for every like.
                                        coinIamgeView.clearAnimation();
                                        ((RelativeLayout) rootView).removeView(coinIamgeView);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        coinIamgeView.startAnimation(s);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    @Override
    public void didDismissed() {
        // Unregisters all three receivers registered in onCreateView, so broadcasts arriving after
        // dismissal no longer reach this fragment's views or managers.
        super.didDismissed();

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(applicationDidBecomeActive);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(productTransactionUpdated);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(rewardedVideoDidDismiss);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view rebuilt with the screen goes without a dismissal; its receivers must go all the same.
        didDismissed();
    }

    @Override
    public void showPopup(){
        // The free-coins cell is always animated in below, but its alpha is set first from
        // shouldShowDynamicLink, so when that is false the cell slides in invisible.
        float alpha;
        if (dataManager.shouldShowDynamicLink()){
            alpha = 1.0f;
        }else {
            alpha = 0.0f ;
        }
        freeCoinsButton.setAlpha(alpha);
        super.showPopup();

        // slide in the free credit cell
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                int height = freeCoinsButton.getHeight();
                AnimationSet slideDown = getAnimation(-height,0, false,600);
                freeCoinsButton.setVisibility(View.VISIBLE);
                freeCoinsButton.startAnimation(slideDown);

                // animate gift
                if (dataManager.shouldUseRewardedVideo()){
                    animateGift();
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f,1.0f);
                    alphaAnimation.setDuration(500);
                    alphaAnimation.setFillAfter(true);
                    giftContainer.startAnimation(alphaAnimation);
                    alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            giftContainer.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            }
        };
        handler.postDelayed(runnable, 900);

        //slide up like cell
        if (!userDataManager.userDidLike(getActivity()) && !dataManager.shouldUseRewardedVideo())
        {
            final Handler handler1 = new Handler();
            Runnable runnable1 = new Runnable() {
                @Override
                public void run() {
                    int rootViewHeight = rootView.getHeight();
                    AnimationSet slideDown = getAnimation(-rootViewHeight/2,0, false,600);
                    likeContainer.setVisibility(View.VISIBLE);
                    slideDown.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    likeContainer.startAnimation(slideDown);
                }
            };
            handler1.postDelayed(runnable1, 110);
        }
    }

    @Override
    public void didAppear() {
        super.didAppear();
    }

    @Override
    public void dismiss() {
        // slide out frame
        AnimationSet slideUp = getAnimation(0,-freeCoinsButton.getHeight(), false,600);
        freeCoinsButton.startAnimation(slideUp);
        slideUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // fade out gift
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f,0.0f);
                alphaAnimation.setDuration(500);
                alphaAnimation.setFillAfter(true);
                giftContainer.startAnimation(alphaAnimation);
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        giftContainer.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                freeCoinsButton.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Uses the same condition as showPopup, so only a like cell that was shown is animated
        // out, toward minus the root height, and hidden at the end.
        if (!userDataManager.userDidLike(getActivity()) && !dataManager.shouldUseRewardedVideo()){
            // slide down like frame
            AnimationSet slideDown = getAnimation(0, -rootView.getHeight(), true, 600);
            likeContainer.setVisibility(View.VISIBLE);
            slideDown.setFillAfter(true);
            likeContainer.startAnimation(slideDown);
            slideDown.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    likeContainer.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        // super.dismiss runs right after the exit animations start, without waiting for them to
        // end.
        super.dismiss();
    }

    //PRODUCT DELEGATE
    @Override
    public void productButtonDidPress(ProductObject productObject) {
        // Starts the purchase for the tapped product through GameActivity's billing processor; in
        // this fragment the grid and the credit label change only when the
        // productTransactionUpdated broadcast arrives.
        dataManager.trackAnalyticsWithCategoryActionLabelAndScreen("Shop","Pruduct Pressed",productObject.productName);
        ((GameActivity)getActivity()).bp.purchase(getActivity(), productObject.getInAppIdentifier());
    }

    private void freeCoinsPressed() {
        // Removing the listener keeps a repeated tap from calling showNext again while the share
        // page is up; backToProducts installs a new listener.
        freeCoinsButton.setOnClickListener(null);

        shopFlipper.setInAnimation(getActivity(), R.anim.slide_rtl);
        shopFlipper.setOutAnimation(getActivity(), R.anim.slide_ltr);
        shopFlipper.showNext();

        // Height is read before the slide, so the cell moves from 0 to -height over 400 ms, and
        // setting alpha to 0 at the end keeps it hidden while on the share page.
        int height = freeCoinsButton.getHeight();
        AnimationSet slideDownAnimation = getAnimation(0,-height,false,400);
        slideDownAnimation.setFillAfter(true);
        freeCoinsButton.startAnimation(slideDownAnimation);
        slideDownAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                freeCoinsButton.setAlpha(0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void backToProducts() {
        // Reverses freeCoinsPressed: full alpha and a new click listener first, then the back
        // animations, showPrevious, and a 400 ms slide from -height back to 0.
        freeCoinsButton.setAlpha(1);
        freeCoinsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                freeCoinsPressed();
            }
        });
        shopFlipper.setInAnimation(getActivity(), R.anim.slide_ltr_back);
        shopFlipper.setOutAnimation(getActivity(), R.anim.slide_rtl_back);
        shopFlipper.showPrevious();

        int height = freeCoinsButton.getHeight();
        AnimationSet slideDownAnimation = getAnimation(-height,0,false,400);
        slideDownAnimation.setFillAfter(true);
        freeCoinsButton.startAnimation(slideDownAnimation);
    }

    /**
     * Shares the long link as plain text with a send intent, with no shortening step and no busy
     * indicator; the View argument is not read.
     */
    private void shareLongDynamicLink(View v){
        Intent sendIntent = new Intent();

        String dynamicLink = "visit my awesome app:"+buildDynamicLink();

        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, dynamicLink);
        sendIntent.setType("text/plain");


        startActivity(sendIntent);
    }

    /**
     * Builds a long dynamic link; the signed-in user's uid goes into the analytics source
     * parameter, and it is empty when no one is signed in.
     */
    private String buildDynamicLink() {

        // dr rewarded link
        String userID = "";
        if (dataManager.mAuth.getCurrentUser() != null) userID = dataManager.mAuth.getCurrentUser().getUid();

        DynamicLink dynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setDynamicLinkDomain("YOUR_DYNAMIC_LINK_DOMAIN.app.goo.gl")
                .setLink(Uri.parse("https://www.facebook.com/examplepage"))
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
                .setIosParameters(new DynamicLink.IosParameters.Builder("com.example.app").build())
                .setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder()
                        .setTitle("כמה מילים תצליחו למצוא?")
                        .setDescription("סוכריות היא אפליקציה ישראלית שבה עליכם להרכיב כמה שיותר מילים מתוך האותיות שנמצאות על הלוח")
                        .setImageUrl(Uri.parse("http://images.example/app-icon.png"))
                        .build())
                .setGoogleAnalyticsParameters(
                        new DynamicLink.GoogleAnalyticsParameters.Builder()
                                .setSource(userID)
                                .build())
                .buildDynamicLink();

        // Joining with & relies on the built long link already having a query string, which the
        // builder's parameters give it.
        return dynamicLink.getUri().toString() + "&isi=YOUR_APP_STORE_ID";


    }

    /**
     * The indicator is shown and the button dimmed and made unclickable until the shortening task
     * completes; the callback undoes all three before checking the result, so a failed request
     * also frees the button.
     */
    private void shareShortDynamicLink(){
        activityIndicator.setAlpha(1);
        shareLinkButton.setAlpha(0.5f);
        shareLinkButton.setClickable(false);
        String longLink = buildDynamicLink();
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLongLink(Uri.parse(longLink))
                .buildShortDynamicLink()
                .addOnCompleteListener(getActivity(), new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                        activityIndicator.setAlpha(0);
                        shareLinkButton.setAlpha(1);
                        shareLinkButton.setClickable(true);
                        if (task.isSuccessful()) {
                            // Short link created
                            Uri shortLink = task.getResult().getShortLink();
                            Uri flowchartLink = task.getResult().getPreviewLink();
                            Log.d("",shortLink.toString());
                            Log.d("",flowchartLink.toString());


                            // Set LS and send dynamic link
                            if (dataManager.stringForKey("ListenToLeads", getActivity()) == null ||
                                    dataManager.stringForKey("ListenToLeads", getActivity()).isEmpty()) {
                                dataManager.setStringForKey("YES", "ListenToLeads", getActivity());
                                // Not signed in: setupFirebaseUserData starts listening after the next sign-in.
                                if (dataManager.mAuth.getCurrentUser() != null)
                                    dataManager.listenToNewLeadsForUserId(dataManager.mAuth.getCurrentUser().getUid(), getActivity());
                            }
                            // The short link goes out in plain text through ACTION_SEND, after a
                            // fixed caption.
                            Intent sendIntent = new Intent();

                            String dynamicLink = "סוכריות - מצא את המילים: "+ shortLink.toString();

                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.putExtra(Intent.EXTRA_TEXT, dynamicLink);
                            sendIntent.setType("text/plain");

                            startActivity(sendIntent);
                        } else {
                            // Any failure to shorten the link ends here, with an alert whose
                            // single button only closes it.
                            AlertDialog.Builder builder;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog_Alert);
                            } else {
                                builder = new AlertDialog.Builder(getActivity());
                            }
                            builder.setTitle("Oops...")
                                    .setMessage("אנא בדק/י את החיבור לאינטרנט או נס/י שוב מאוחר יותר")
                                    .setPositiveButton("הבנתי", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // do nothing
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert).show();
                        }
                    }
                });
    }
}
