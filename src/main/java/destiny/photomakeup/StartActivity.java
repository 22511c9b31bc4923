/*
 * On every launch, empties the two static lists and refills them from assets/apps.json, a JSON
 * array of objects with name, icon and link strings. Each entry becomes one map, and the same map
 * object goes into both lists. Any read or parse error is swallowed, so the lists keep whatever
 * entries were added before the error.
 */
package destiny.photomakeup;

import android.app.Activity;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;

/**
 * The launcher. It loads the promoted apps from assets/apps.json into the lists that the share
 * screen reads.
 */
public class StartActivity extends Activity {
    public static String nameKey = "name";
    public static String iconKey = "icon";
    public static String linkKey = "link";
    public static ArrayList<HashMap<String, String>> gridApps = new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> bottomApps = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gridApps.clear();
        bottomApps.clear();
        try {
            // The \A delimiter makes next() return the whole asset as one token.
            JSONArray apps = new JSONArray(new Scanner(getAssets().open("apps.json")).useDelimiter("\\A").next());
            for (int i = 0; i < apps.length(); i++) {
                JSONObject app = apps.getJSONObject(i);
                HashMap<String, String> item = new HashMap<String, String>();
                item.put(nameKey, app.getString(nameKey));
                item.put(iconKey, app.getString(iconKey));
                item.put(linkKey, app.getString(linkKey));
                gridApps.add(item);
                bottomApps.add(item);
            }
        } catch (Exception e) {
        }
    }
}
