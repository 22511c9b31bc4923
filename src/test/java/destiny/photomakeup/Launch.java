package destiny.photomakeup;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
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
 * screen shows and saves a screenshot of it to target/share_screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        AdManager.outputPath = new File(System.getProperty("image")).getAbsolutePath();
        start.startActivity(new Intent(start, Share_Activity.class));
        Intent next = shadowOf(start).getNextStartedActivity();
        Share_Activity share = Robolectric.buildActivity(Share_Activity.class, next).setup().get();

        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        System.out.println("Path shown: " + ((TextView) share.findViewById(R.id.txtpath)).getText());
        GridView grid = (GridView) share.findViewById(R.id.grvb);
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("App: " + ((TextView) grid.getChildAt(i).findViewById(R.id.appname)).getText());
        }

        View screen = share.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File png = new File("target/share_screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
