/*
 * Static state shared between screens (the image paths and the edited bitmap), plus a helper that
 * adds a banner AdView to a layout and requests an ad for it.
 */
package destiny.photomakeup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * The picture that the editor saved, shared with the share screen, and the banner ad.
 */
public class AdManager {
    public static String outputPath;
    public static String savedPath;
    /**
     * When this is set, the share screen shows savedPath rather than outputPath.
     */
    public static Bitmap editedBitmap;

    public static void loadAdMobBanner(Activity activity, RelativeLayout layout) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
