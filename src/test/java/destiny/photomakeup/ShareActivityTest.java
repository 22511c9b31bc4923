package destiny.photomakeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String writeImage(String name, int width) throws Exception {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void showsTheSavedImageAndItsPath() throws Exception {
        AdManager.outputPath = writeImage("out.png", 30);
        Share_Activity activity = Robolectric.buildActivity(Share_Activity.class).setup().get();

        assertEquals(AdManager.outputPath, ((TextView) activity.findViewById(R.id.txtpath)).getText().toString());
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.main)).getDrawable();
        assertNotNull(shown);
        assertEquals(30, shown.getBitmap().getWidth());
    }
}
