/*
 * Drives the app as a user would. It builds StartActivity to load the apps, points outputPath at
 * the given image, then takes the Intent that StartActivity fires and builds Share_Activity from
 * it. It prints the shown path and app names before saving screenshots. save() sizes the bitmap
 * from the decor view, so it must run after layout.
 */
package destiny.photomakeup;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (README): runs the app for the image file named by -Dimage, prints what the share
 * screen shows and saves screenshots of it to target/share_screen.png and, with
 * the panel open, target/share_panel.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        // Screenshots are rendered as the device's hardware renderer would: CircularImageView sizes itself by
        // the canvas, which a plain Canvas over the whole screen gets wrong.
        System.setProperty("robolectric.pixelCopyRenderMode", "hardware");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Without -Dimage, getProperty returns null and new File(null) throws
        // NullPointerException.
        AdManager.outputPath = new File(System.getProperty("image")).getAbsolutePath();
        // Robolectric only records a started activity, so the next line takes the intent back and
        // builds Share_Activity from it.
        start.startActivity(new Intent(start, Share_Activity.class));
        Intent next = shadowOf(start).getNextStartedActivity();
        Share_Activity share = Robolectric.buildActivity(Share_Activity.class, next).setup().get();

        System.out.println("Path shown: " + ((TextView) share.findViewById(R.id.txtpath)).getText());
        GridView grid = (GridView) share.findViewById(R.id.grvb);
        // A GridView has children only for rows already laid out, so this lists what is on screen.
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("App: " + ((TextView) grid.getChildAt(i).findViewById(R.id.appname)).getText());
        }

        save(share, "target/share_screen.png");
        // A tap on the collapsed panel opens it over the apps grid.
        ((View) grid.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picasso hands the icons to the main looper 200 ms after it has them.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        save(share, "target/share_panel.png");
    }

    private static void save(Share_Activity share, String path) throws Exception {
        View screen = share.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // The callback does nothing; the main looper is idled right after so any work posted to
        // that handler runs before the file is written.
        PixelCopy.request(share.getWindow(), shot, result -> { }, new Handler(Looper.getMainLooper()));
        shadowOf(Looper.getMainLooper()).idle();
        File png = new File(path);
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Quality 100 is ignored for PNG, which is lossless.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
