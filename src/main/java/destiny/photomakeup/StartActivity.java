package destiny.photomakeup;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The launcher. The share screen reads the promoted apps from its lists.
 */
public class StartActivity extends Activity {
    public static String nameKey = "name";
    public static String iconKey = "icon";
    public static String linkKey = "link";
    public static ArrayList<HashMap<String, String>> gridApps = new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> bottomApps = new ArrayList<HashMap<String, String>>();
}
