/*
 * Robolectric tests for the promoted apps. Before each test, StartActivity's setup reloads the
 * shipped apps.json. Each test then builds a fresh Share_Activity and checks the grid's names and
 * icons, the ACTION_VIEW intent that a tap sends, and the placeholder shown when gridApps is
 * empty. The lists are static and outlive activities, so every test relies on @Before clearing and
 * reloading them.
 */
package destiny.photomakeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppsTest {
    @Before
    public void startApp() {
        Robolectric.buildActivity(StartActivity.class).setup();
        // Set before any Share_Activity is built, because that activity reads it when it is
        // created.
        AdManager.outputPath = "photo.png";
    }

    private Share_Activity openShare() {
        return Robolectric.buildActivity(Share_Activity.class).setup().get();
    }

    @Test
    public void startScreenLoadsTheShippedApps() {
        assertEquals(3, StartActivity.gridApps.size());
        assertEquals(StartActivity.gridApps, StartActivity.bottomApps);
        assertEquals("Sample Red", StartActivity.gridApps.get(0).get(StartActivity.nameKey));
        assertEquals("file:///android_asset/sample_red.png", StartActivity.gridApps.get(0).get(StartActivity.iconKey));
        assertEquals("market://details?id=com.example.red", StartActivity.gridApps.get(0).get(StartActivity.linkKey));
    }

    @Test
    public void gridRowsCarryTheNamesAndIcons() throws Exception {
        GridView grid = (GridView) openShare().findViewById(R.id.grvb);
        // Real time passes first so the icon loads can finish off the main thread; idleFor then
        // runs what they posted to the main looper.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Three rows, one per shipped app, in bottomApps order.
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            View row = grid.getChildAt(i);
            assertEquals(StartActivity.bottomApps.get(i).get(StartActivity.nameKey),
                    ((TextView) row.findViewById(R.id.appname)).getText().toString());
            assertNotNull(((ImageView) row.findViewById(R.id.appicon)).getDrawable());
        }
    }

    @Test
    public void tapOpensTheAppsLink() {
        Share_Activity activity = openShare();
        GridView grid = (GridView) activity.findViewById(R.id.grvb);
        // An item click, not a view click, fires the grid's item listener for position 1.
        grid.performItemClick(grid.getChildAt(1), 1, 0);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(StartActivity.bottomApps.get(1).get(StartActivity.linkKey), intent.getDataString());
    }

    @Test
    public void noAppsShowsThePlaceholder() {
        // Only gridApps is emptied, yet the grid hides: the placeholder follows gridApps while the
        // rows come from bottomApps.
        StartActivity.gridApps.clear();
        Share_Activity activity = openShare();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.grvb).getVisibility());
    }
}
