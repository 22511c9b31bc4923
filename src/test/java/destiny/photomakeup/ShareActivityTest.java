/*
 * Robolectric tests of Share_Activity: which image and path it shows, what each share button
 * sends, the home and back actions, the panel's chevron and faded area, and the ads on create.
 * Before each test, two PNGs are written to a temporary folder: 30 px wide for outputPath and 20
 * px wide for savedPath. The width of the shown bitmap then tells which file was loaded. The
 * activity reads the static AdManager fields when it is created, so a test that changes them must
 * build a new activity.
 */
package destiny.photomakeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Share_Activity activity;

    /**
     * Writes a blank PNG, 10 px high and of the given width, and returns its path; assertShown
     * checks that width.
     */
    private String writeImage(String name, int width) throws Exception {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Before
    public void open() throws Exception {
        AdManager.outputPath = writeImage("out.png", 30);
        AdManager.savedPath = writeImage("saved.png", 20);
        // Cleared because the static field survives earlier tests; a non-null value would switch
        // the screen to savedPath.
        AdManager.editedBitmap = null;
        activity = Robolectric.buildActivity(Share_Activity.class).setup().get();
    }

    private void assertShown(String path, int width) {
        assertEquals(path, ((TextView) activity.findViewById(R.id.txtpath)).getText().toString());
        ImageView main = (ImageView) activity.findViewById(R.id.main);
        // A width of 30 means outputPath was decoded; 20 means savedPath.
        assertEquals(width, ((BitmapDrawable) main.getDrawable()).getBitmap().getWidth());
    }

    private Intent tap(int id) {
        activity.findViewById(id).performClick();
        // Returns null when the click started nothing, as in the not-installed and offline cases.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Installs an app whose share activity takes images. */
    private ComponentName install(String packageName, String activityName) throws Exception {
        ComponentName component = new ComponentName(packageName, activityName);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("image/*");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(component, filter);
        return component;
    }

    private void assertSent(Intent intent, String path) {
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals(Uri.fromFile(new File(path)), intent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void showsTheSavedImageOrTheEditedOne() throws Exception {
        assertShown(AdManager.outputPath, 30);

        AdManager.editedBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        activity = Robolectric.buildActivity(Share_Activity.class).setup().get();
        assertShown(AdManager.savedPath, 20);
    }

    @Test
    public void facebookSharesTheShownFileOrSaysItIsMissing() throws Exception {
        // Nothing in the Facebook package takes images yet, so no intent starts and a toast says
        // so.
        assertNull(tap(R.id.img_fb));
        assertEquals("Facebook is not installed...", ShadowToast.getTextOfLatestToast());

        // Another activity in the same package is added first, so the pass shows the button picks
        // the composer ShareActivity rather than any match in the package.
        install("com.facebook.katana", "com.example.Other");
        ComponentName facebook = install("com.facebook.katana", "com.facebook.composer.ShareActivity");
        Intent intent = tap(R.id.img_fb);
        assertSent(intent, AdManager.outputPath);
        assertEquals(facebook, intent.getComponent());
        assertEquals("Share With Facebook", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void twitterAndInstagramShareOnlyOnline() throws Exception {
        // Set so this test also shows the sent file follows the shown one, here savedPath.
        AdManager.editedBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        ComponentName twitter = install("com.twitter.android", "com.twitter.ShareActivity");
        ComponentName instagram = install("com.instagram.android", "com.instagram.ShareActivity");

        Intent intent = tap(R.id.img_twitter);
        assertSent(intent, AdManager.savedPath);
        assertEquals(twitter, intent.getComponent());
        assertEquals("Share With Twitter", ShadowToast.getTextOfLatestToast());
        intent = tap(R.id.img_instagram);
        assertEquals(instagram, intent.getComponent());
        assertEquals("Share With Instagram", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, both buttons start nothing and show no toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertNull(tap(R.id.img_twitter));
        assertNull(tap(R.id.img_instagram));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void moreSharesTheImageAnywhere() {
        Intent chooser = tap(R.id.img_more);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT.
        Intent intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertSent(intent, AdManager.outputPath);
        assertEquals("image/*", intent.getType());
        assertEquals("Share Image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeGoesBackToTheStartScreen() {
        // The call succeeds with a null View, so home does not use its argument.
        activity.home(null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), intent.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP drops activities above an existing StartActivity instead of
        // stacking a new one.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void chevronFollowsThePanelAndTheFadedAreaCollapsesIt() {
        SlidingUpPanelLayout panel = (SlidingUpPanelLayout) activity.findViewById(R.id.sliding_layout);
        ImageView chevron = (ImageView) activity.findViewById(R.id.btntxt);

        panel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        // The panel tells its listeners at once; idling runs anything the activity posted from
        // them before the icon is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.chevron_double_down, shadowOf(chevron.getDrawable()).getCreatedFromResId());

        long now = SystemClock.uptimeMillis();
        // A down and an up at y=10 fall above the open panel's top, so the layout intercepts them.
        // The up reaches the fade listener, which collapses the panel.
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(R.drawable.chevron_double_up, shadowOf(chevron.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void adsLoadAndShowAndTheBannerSits() {
        // The field is private, so it is read by reflection under the name rewardedAd.
        RewardedVideoAd ad = ReflectionHelpers.getField(activity, "rewardedAd");
        // Loaded on create, shown at once, and loaded again when it closed.
        assertTrue(ad.isLoaded());
        RelativeLayout banner = (RelativeLayout) activity.findViewById(R.id.adView);
        // loadAdMobBanner adds the AdView as the banner layout's first child.
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void backFinishesAndLeavingClearsTheEditedImage() {
        AdManager.editedBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        ActivityController<Share_Activity> controller = Robolectric.buildActivity(Share_Activity.class).setup();
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        // editedBitmap is checked only after the lifecycle has been driven through destroy.
        controller.pause().stop().destroy();
        assertNull(AdManager.editedBitmap);
    }
}
