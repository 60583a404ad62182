/*
 * Plays a screenshot-and-share sequence over the game screen. onCreateView copies the current
 * window into an image, shrinks it, flashes a white overlay with a shutter sound, captures the
 * window again, saves that capture, and then zooms the image back. Each step starts from the
 * previous animation's end callback, so the order is fixed: the file is written before
 * showShareDialog reads it back, hands it to the media store and opens a share chooser. The host
 * must be a GameActivity; it is told when the sequence ends and may be left holding this fragment
 * until the fragment can be removed.
 */
package dratavel.com.wordcandy.Fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import dratavel.com.wordcandy.GameActivity;
import dratavel.com.wordcandy.Managers.UserDataManager;
import dratavel.com.wordcandy.R;

public class ShareFragment extends android.app.Fragment
{
    private ImageView copyImageView;
    /**
     * Public; the white flash overlay is added to this layout and later removed from it during the
     * sequence.
     */
    public RelativeLayout rootView;
    /**
     * Parent of copyImageView; both scale animations run on this container, not on the image
     * itself.
     */
    private LinearLayout copyImageViewContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        FirebaseCrashlytics.getInstance().log("Share View");

        rootView = (RelativeLayout) inflater.inflate(R.layout.share_fragment, container, false);

        copyImageView = rootView.findViewById(R.id.copyImageView);
        copyImageViewContainer = rootView.findViewById(R.id.copyImageViewContainer);

        // Captures the window as it looks before this fragment is drawn, using the decor view's
        // drawing cache. The bitmap is built before the cache is switched off again, because
        // switching it off releases the cache.
        View v1 = getActivity().getWindow().getDecorView().getRootView();
        v1.setDrawingCacheEnabled(true);
        Bitmap bitmap1 = Bitmap.createBitmap(v1.getDrawingCache());
        v1.setDrawingCacheEnabled(false);

        // MATRIX with no matrix set draws the bitmap at its own pixel size from the top-left, so
        // the copy lines up with the screen it was taken from.
        copyImageView.setScaleType(ImageView.ScaleType.MATRIX);
        copyImageView.setImageBitmap(bitmap1);


        // Shrinks to 60% around the centre over one second. fillAfter keeps the container at 60%
        // after the animation ends, so the flash and the second capture both see the small copy.
        ScaleAnimation animation = new ScaleAnimation(1.0f, 0.6f, 1.0f, 0.6f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setFillEnabled(true);
        animation.setFillBefore(false);
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());

        copyImageViewContainer.startAnimation(animation);

        // The listener is attached after startAnimation and still gets the end event, because the
        // animation only starts running when the view is next drawn, after this method returns.
        animation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                final RelativeLayout flashView = new RelativeLayout(getActivity());
                // The overlay takes rootView's layout params, so it covers the same area as the
                // fragment.
                flashView.setLayoutParams((FrameLayout.LayoutParams) rootView.getLayoutParams());
                flashView.setBackgroundColor(Color.WHITE);
                rootView.addView(flashView);
                flashView.setVisibility(View.VISIBLE);

                UserDataManager.getInstance(getActivity()).playSound(R.raw.camera_shutter, getActivity());


                // Fades the white overlay from opaque to clear over half a second, which gives the
                // camera-flash effect.
                AlphaAnimation alpha = new AlphaAnimation(1.0F, 0.0F);
                alpha.setDuration(500);
                alpha.setFillAfter(true);

                flashView.startAnimation(alpha);

                alpha.setAnimationListener(new Animation.AnimationListener()
                {
                    @Override
                    public void onAnimationStart(Animation animation)
                    {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        // remove the flash overlay and capture the screen
                        flashView.setAlpha(0.0f);
                        flashView.clearAnimation();
                        // The overlay is removed before the next capture so that it is not part of
                        // the saved image.
                        rootView.removeView(flashView);

                        // This second capture includes the shrunken copy that fillAfter still
                        // holds at 60%, and this is the image that gets saved and shared.
                        View v1 = getActivity().getWindow().getDecorView().getRootView();
                        v1.setDrawingCacheEnabled(true);
                        Bitmap bitmap1 = Bitmap.createBitmap(v1.getDrawingCache());
                        v1.setDrawingCacheEnabled(false);

                        // Must complete before showShareDialog, which reads the same file back.
                        saveScreenshot(bitmap1);

                        // zoom back to original size
                        ScaleAnimation zoomAnimation = new ScaleAnimation(0.6f, 1.0f, 0.6f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        zoomAnimation.setDuration(1000);
                        zoomAnimation.setFillEnabled(true);
                        zoomAnimation.setFillAfter(true);
                        zoomAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

                        copyImageViewContainer.startAnimation(zoomAnimation);


                        zoomAnimation.setAnimationListener(new Animation.AnimationListener()
                        {
                            @Override
                            public void onAnimationStart(Animation animation) { }

                            @Override
                            public void onAnimationEnd(Animation animation)
                            {
                                // mAllowCommit on GameActivity decides whether the back stack can
                                // be popped now; otherwise this fragment is stored on the activity
                                // as pendingShareFragment. The share dialog and the activity
                                // callback run in both cases.
                                if (((GameActivity) getActivity()).mAllowCommit)
                                {
                                    getFragmentManager().popBackStack();
                                }
                                else
                                {
                                    ((GameActivity) getActivity()).pendingShareFragment = ShareFragment.this;
                                }

                                showShareDialog();
                                ((GameActivity) getActivity()).shareViewDidFinished();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) { }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation)
                    {

                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });

        return rootView;
    }

    /**
     * Writes a JPEG at quality 85 to the fixed name "ask.jpg" in the private "Documents" dir,
     * overwriting the previous share. On an IOException the file is deleted, so showShareDialog
     * finds none rather than an older share.
     */
    private void saveScreenshot(Bitmap bitmap1)
    {
        // getDir creates the directory when it is missing; on disk its name gets the app_ prefix.
        File myDir = getActivity().getDir("Documents", Context.MODE_PRIVATE);
        // The file name must match the one built in showShareDialog, which reads this file.
        String name = "ask" + ".jpg";
        File file = new File (myDir, name);

        try
        {
            FileOutputStream out = new FileOutputStream(file);
            bitmap1.compress(Bitmap.CompressFormat.JPEG, 85, out);
            out.flush();
            out.close();
        }

        catch (IOException e)
        {
            e.printStackTrace();
            file.delete();
        }
    }

    /**
     * Reads the saved JPEG, inserts it into the shared media store with a fixed title and no
     * description, and sends its content URI through an ACTION_SEND chooser. If the file is
     * missing, the resulting FileNotFoundException goes to the catch, so no chooser appears.
     */
    private void showShareDialog()
    {
        File myDir = getActivity().getDir("Documents", Context.MODE_PRIVATE);
        String name = "ask" + ".jpg";
        File file = new File(myDir, name);

        Bitmap targetBmap = null;
        try
        {
            FileInputStream in = new FileInputStream(file);
            targetBmap = BitmapFactory.decodeStream(in);
            in.close();
            // insertImage returns the new image's content URI as a string, and the share intent
            // passes that URI on to the receiving app.
            String path = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), targetBmap, "נתקעתי, יודע מה המילה?", null);
            // null when the media store could not take the image; there is nothing to share then.
            if (path == null) return;
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            Uri screenshotUri = Uri.parse(path);
            shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
            startActivity(Intent.createChooser(shareIntent, "Share Image"));
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
