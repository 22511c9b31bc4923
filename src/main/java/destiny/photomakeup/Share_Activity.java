/*
 * Shows the finished photo, lets the user send it to another app, and lists promoted apps in a
 * grid whose items open links. The static AdManager.editedBitmap decides which file is shown and
 * shared. When it is null, the file at AdManager.outputPath is used, otherwise the one at
 * AdManager.savedPath, and onDestroy resets it to null. The grid reads the app list and map keys
 * held statically by StartActivity, so that list must be filled before this activity starts. A
 * rewarded video ad is created and loaded in onCreate, reloaded after each close, and paused,
 * resumed and destroyed along with the activity.
 */
package destiny.photomakeup;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is also the listener for its own rewarded ad, so the ad callbacks below run on this
 * instance.
 */
public class Share_Activity extends Activity implements RewardedVideoAdListener {
    /**
     * File URI rebuilt on every share press from whichever path AdManager.editedBitmap selects.
     */
    private Uri shareUri;
    /**
     * Send intent used by the three direct-share cases; each press replaces it with a new one.
     */
    private Intent shareIntent;
    TextView pathText;
    ImageView chevronButton;
    ImageView mainImage;
    /**
     * Parsed from the raw file path in onCreate. The chooser share only checks it for null and
     * builds its own file URI.
     */
    private Uri imageUri;
    private AppAdapter adapter;
    private Bitmap shareBitmap;
    private GridView gridView;
    /**
     * Set from the first resolved send activity whose class name matches the target app.
     */
    private ActivityInfo shareActivityInfo;
    private ComponentName shareComponent;
    private Bitmap imageBitmap;
    private Bitmap editedBitmap;
    /**
     * Shown in place of the grid when there are no apps to list.
     */
    private ImageView emptyView;
    private RewardedVideoAd rewardedAd;
    private SlidingUpPanelLayout slidingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity);

        // The ad instance is bound to this activity and its listener is set before any load, so
        // the close callback can request the next ad.
        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedAd.setRewardedVideoAdListener(this);
        loadRewardedAd();
        AdManager.loadAdMobBanner(this, (RelativeLayout) findViewById(R.id.adView));
        // Shows an ad only if one is already loaded at this point. The load started just above
        // finishes later, so on a first visit nothing may show.
        showRewardedAd();

        pathText = (TextView) findViewById(R.id.txtpath);
        chevronButton = (ImageView) findViewById(R.id.btntxt);
        mainImage = (ImageView) findViewById(R.id.main);
        gridView = (GridView) findViewById(R.id.grvb);
        emptyView = (ImageView) findViewById(R.id.iv);

        // Whether the grid is shown depends on the size of StartActivity.gridApps, while its rows
        // come from StartActivity.bottomApps. Any exception here, such as a null list, is
        // swallowed and leaves both views as laid out.
        try {
            if (StartActivity.gridApps.size() >= 1) {
                adapter = new AppAdapter(this, StartActivity.bottomApps);
                gridView.setAdapter(adapter);
                emptyView.setVisibility(View.GONE);

                // The shuffle runs after the adapter takes the same list object. Rows are drawn
                // later in layout, so the grid shows the shuffled order, and click positions index
                // that same shuffled list.
                Collections.shuffle(StartActivity.bottomApps);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                try {
                    // The position maps straight into bottomApps and linkKey picks the link text.
                    // A missing entry or key throws, and the click is then ignored by the empty
                    // catch.
                    String link = StartActivity.bottomApps.get(position).get(StartActivity.linkKey).toString();

                    Uri uri = Uri.parse(link);

                    // ACTION_VIEW lets the system choose a handler for the link. If none exists,
                    // startActivity throws and the catch drops it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);

                } catch (Exception e) {
                }
            }
        });

        // Picks the file to show: a null editedBitmap means the unedited output, otherwise the
        // saved edit. The same test is repeated in every share path, so the shared file matches
        // the one shown here.
        if (AdManager.editedBitmap == null) {
            // decodeFile returns null when the file can't be read or decoded, which leaves the
            // ImageView empty.
            imageBitmap = BitmapFactory.decodeFile(AdManager.outputPath);
            mainImage.setImageBitmap(imageBitmap);
            pathText.setText(AdManager.outputPath);
            // Parsing a plain path gives a URI with no scheme. Here it only serves as the loaded
            // check for the chooser share.
            imageUri = Uri.parse(AdManager.outputPath);
            shareBitmap = BitmapFactory.decodeFile(AdManager.outputPath);
        } else {
            editedBitmap = BitmapFactory.decodeFile(AdManager.savedPath);
            mainImage.setImageBitmap(editedBitmap);
            pathText.setText(AdManager.savedPath);
            imageUri = Uri.parse(AdManager.savedPath);
            shareBitmap = BitmapFactory.decodeFile(AdManager.savedPath);
        }

        slidingLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View view, float slideOffset) {

            }

            @Override
            public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

                // Any state other than COLLAPSED, including dragging, shows the down chevron.
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    chevronButton.setImageResource(R.drawable.chevron_double_up);
                } else {
                    chevronButton.setImageResource(R.drawable.chevron_double_down);
                }

            }
        });

        // Tapping the faded area over an open panel collapses it, which makes the listener above
        // switch the chevron back to up.
        slidingLayout.setFadeOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clearing the shared flag makes the next visit show and share the output path, unless
        // another screen sets the flag again.
        AdManager.editedBitmap = null;
        shareBitmap = null;
        rewardedAd.destroy(this);
        super.onDestroy();
    }

    public void home(View v) {
        // This is a layout click handler. With CLEAR_TOP, an existing StartActivity in this task
        // is brought forward and the activities above it, this one included, are finished.
        Intent i = new Intent(getApplicationContext(), StartActivity.class);
        // Clears History of Activity
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (isNetworkAvailable()) {

        }
        startActivity(i);
    }

    /**
     * Looks the package up in the package manager. Any exception, such as the not-found error for
     * an absent package, gives false.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (Exception e) {
            installed = false;
        }
        return installed;
    }

    /**
     * One click handler serves all the share icons, dispatched on view id. Each direct case checks
     * that its app is installed, builds an ACTION_SEND intent carrying the chosen file, finds the
     * first resolved receiver whose class name contains the app's name, and launches it
     * explicitly. Only the second and third cases also need a network connection; without one they
     * end silently with no message.
     */
    public void img_share_click(final View view) {

        switch (view.getId()) {

            case R.id.img_fb:
                if (isPackageInstalled("com.facebook.katana")) {
                    try {
                        if (AdManager.editedBitmap == null) {
                            // Uri.fromFile turns the path into a file-scheme URI.
                            shareUri = Uri.fromFile(new File(AdManager.outputPath));
                        } else {
                            shareUri = Uri.fromFile(new File(AdManager.savedPath));
                        }
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/png/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);

                        // Lists the activities on the device that can accept this send intent;
                        // flags 0 applies no extra filtering.
                        List<ResolveInfo> resInfos = view.getContext().getPackageManager().queryIntentActivities(shareIntent, 0);

                        // Nothing is shared when no matching activity is found
                        for (ResolveInfo resolveInfo : resInfos) {
                            String activityName = resolveInfo.activityInfo.name;

                            // The match is on the activity class name, not the package, so the
                            // first receiver whose class contains the word wins.
                            if (activityName.contains("facebook")) {
                                shareActivityInfo = resolveInfo.activityInfo;

                                // An explicit component sends the intent to that one activity and
                                // skips the system picker.
                                shareComponent = new ComponentName(shareActivityInfo.applicationInfo.packageName,
                                        shareActivityInfo.name);

                                shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                // setFlags replaces any earlier flags rather than adding to them.
                                // NEW_TASK starts the target in its own task.
                                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                shareIntent.setComponent(shareComponent);

                                Toast.makeText(getApplicationContext(), "Share With Facebook", Toast.LENGTH_SHORT).show();

                                view.getContext().startActivity(shareIntent);
                                // This break leaves only the for loop; the switch break further
                                // down ends the case.
                                break;
                            }
                        }
                    } catch (Exception e) {
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Facebook is not installed...", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.img_twitter:
                // Without a connection this case does nothing.
                if (isNetworkAvailable()) {
                    if (isPackageInstalled("com.twitter.android")) {
                        try {
                            if (AdManager.editedBitmap == null) {
                                shareUri = Uri.fromFile(new File(AdManager.outputPath));
                            } else {
                                shareUri = Uri.fromFile(new File(AdManager.savedPath));
                            }
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/png/*");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);

                            List<ResolveInfo> resInfos = view.getContext().getPackageManager().queryIntentActivities(shareIntent, 0);
                            for (ResolveInfo resolveInfo : resInfos) {
                                String activityName = resolveInfo.activityInfo.name;

                                if (activityName.contains("twitter")) {
                                    shareActivityInfo = resolveInfo.activityInfo;

                                    shareComponent = new ComponentName(shareActivityInfo.applicationInfo.packageName,
                                            shareActivityInfo.name);

                                    shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                    // RESET_TASK_IF_NEEDED is added here, unlike the first case,
                                    // so an existing task of the target app is reset to its launch
                                    // state when brought forward.
                                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                    shareIntent.setComponent(shareComponent);

                                    Toast.makeText(getApplicationContext(), "Share With Twitter", Toast.LENGTH_SHORT).show();

                                    view.getContext().startActivity(shareIntent);
                                    break;
                                }
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Twitter is not installed...", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.img_instagram:
                if (isNetworkAvailable()) {
                    if (isPackageInstalled("com.instagram.android")) {
                        try {
                            if (AdManager.editedBitmap == null) {
                                shareUri = Uri.fromFile(new File(AdManager.outputPath));
                            } else {
                                shareUri = Uri.fromFile(new File(AdManager.savedPath));
                            }
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/png/*");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);

                            List<ResolveInfo> resInfos = view.getContext().getPackageManager().queryIntentActivities(shareIntent, 0);

                            for (ResolveInfo resolveInfo : resInfos) {
                                String activityName = resolveInfo.activityInfo.name;

                                if (activityName.contains("instagram")) {
                                    shareActivityInfo = resolveInfo.activityInfo;

                                    shareComponent = new ComponentName(shareActivityInfo.applicationInfo.packageName,
                                            shareActivityInfo.name);

                                    shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

                                    shareIntent.setComponent(shareComponent);

                                    Toast.makeText(getApplicationContext(), "Share With Instagram", Toast.LENGTH_SHORT).show();

                                    view.getContext().startActivity(shareIntent);
                                    break;
                                }
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Instagram is not installed...", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            // The chooser path needs only imageUri from onCreate; it checks neither the network
            // nor any installed package.
            case R.id.img_more:

                try {
                    if (imageUri != null) {
                        shareImage();

                    } else {
                        Toast.makeText(getApplicationContext(), "Image Not Loaded", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.i("Exception", e.getMessage().toString());
                }

                break;

            default:

                break;
        }

    }

    private void shareImage() {
        try {

            Toast.makeText(getApplicationContext(), "Share Image", Toast.LENGTH_SHORT).show();

            if (AdManager.editedBitmap == null) {
                shareUri = Uri.fromFile(new File(AdManager.outputPath));
            } else {
                shareUri = Uri.fromFile(new File(AdManager.savedPath));
            }
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, shareUri);
            // createChooser shows the picker each time, even when a default handler for the type
            // exists.
            Intent chooser = Intent.createChooser(share, "Share image using");
            startActivity(chooser);

        } catch (Exception e) {
            Log.i("Exception", e.getMessage().toString());
        }
    }

    /**
     * Returns true only when an active network exists and is connected or connecting. A null
     * NetworkInfo, meaning no active network, or any exception gives false.
     */
    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
                    getApplicationContext().CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The empty callbacks take no action, so, for example, a failed load is not retried here.
     */
    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    /**
     * Reloading after each close lets the instance hold a loaded ad again.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        loadRewardedAd();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    /**
     * The reward item is ignored, so watching the video grants nothing.
     */
    @Override
    public void onRewarded(RewardItem reward) {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    /**
     * finish only ends this activity, without the CLEAR_TOP return to StartActivity that home
     * uses.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Adapter over a list of string maps, each row read through StartActivity's name and icon
     * keys. getItem and getItemId return null and 0, so the click handler reads the list directly.
     */
    public class AppAdapter extends BaseAdapter {

        Context context;
        LayoutInflater inflater;
        /**
         * Holds the map of the last row drawn; the initial empty map is replaced on the first
         * getView call.
         */
        HashMap<String, String> currentItem = new HashMap<String, String>();

        ArrayList<HashMap<String, String>> items;

        public AppAdapter(Context context, ArrayList<HashMap<String, String>> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // The count follows the live list, so changes to it show on the next layout.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View item = inflater.inflate(R.layout.splash_adview_listitem, parent, false);

            try {
                currentItem = items.get(position);

                String icon = currentItem.get(StartActivity.iconKey);

                TextView txt_appname = (TextView) item.findViewById(R.id.appname);
                CircularImageView img_appicon = (CircularImageView) item.findViewById(R.id.appicon);

                // Calling toString on a missing name throws, and the catch then returns the row
                // with blank text and no icon.
                txt_appname.setText(currentItem.get(StartActivity.nameKey).toString());

                // Picasso loads the icon from the value under iconKey and sets it on the circular
                // view when it arrives.
                Picasso.with(getApplicationContext()).load(icon).into(img_appicon);
            } catch (Exception e) {
            }
            return item;
        }
    }

    private void showRewardedAd() {
        // show runs only once a load has completed, so calling this earlier does nothing.
        if (rewardedAd.isLoaded()) {
            rewardedAd.show();
        }
    }

    private void loadRewardedAd() {
        // A new request is skipped while a loaded ad is still unshown, which avoids a duplicate
        // load.
        if (!rewardedAd.isLoaded()) {
            rewardedAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build());
        }
    }

    /**
     * Called when leaving the activity
     */
    @Override
    public void onPause() {
        super.onPause();
        // The ad is paused and resumed with the activity, so its playback follows whether this
        // screen is in front.
        rewardedAd.pause(this);
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        rewardedAd.resume(this);
    }
}
