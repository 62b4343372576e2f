package com.zenrolio.mehndidesigns;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.ui.adapter.TextListAdapter;
import app.ui.listener.PlaybackControls;
import app.ui.listener.ProgressCallback;
import app.ui.listener.DialogCallback;
import app.prefs.PrefsManager;

import butterknife.BindView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.zenrolio.helper.DialogHelper;
import com.zenrolio.helper.FavoritesDatabase;
import com.zenrolio.helper.AdManager;
import com.zenrolio.helper.AdPolicy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Home screen. The drawer picks one of three sections and the list shows its labels. A tapped item
 * opens its screen only when the ad manager calls back through onAdClosed or onAdFailedToLoad.
 */
public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener, com
        .google.android.material.navigation.NavigationView.OnNavigationItemSelectedListener, PlaybackControls {

    /*Views*/
    @BindView(R.id.toolbar)
    Toolbar mToolBar; /*Toolbar view*/
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawer; /*DrawerLayout*/
    @BindView(R.id.nav_view)
    NavigationView mNavigationView; /*Navigation view*/
    @BindView(R.id.data_listView)
    ListView mData_lv; /*List view*/
    @BindView(R.id.adView)
    AdView mAdView; /*AdView object*/

    /*Variables*/
    private TextListAdapter sectionAdapter; /*Main section adapter*/
    private String currentTitle = ""; /*Current section title*/
    private int currentSection = 1; /*Current section type, 1 = Designs, 2 = Latest, 3 == Videos*/
    private int currentNavId = 0; /*Current selected navigation item*/
    private int currentSectionType = 0; /*Current section selection, 0 = Designs, 1 = Latest Designs, 2 = Videos*/
    private String[] sectionLabels; /*Available section labels*/
    private int selectedPosition; /*Current selected position*/
    private boolean launchPending = false; /*Open the selected item on the next ad callback*/
    private boolean paused = false; /*Is activity paused*/
    private boolean weeklyNotifications = true; /*Is alarms on*/
    private boolean firstResume = true; /*First resume time check*/
    private boolean showMenuOptions = true; /*Is options menu to available*/

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initBeforeLayout() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        //Read config to check the weekly alarm status, default true
        weeklyNotifications = PrefsManager.getInstance().getBoolean("is_weekly", true);
        //Cancel the old alarm only once
        if (!PrefsManager.getInstance().getBoolean("cancel_old_alarm", false)) {
            AdPolicy.getInstance().cancelAlarmReceiver(context);
            PrefsManager.getInstance().putBoolean("cancel_old_alarm", true);
        }
        if (!PrefsManager.getInstance().getBoolean("is_alarms_set", false)) {
            //Set the weekly alarm only once
            AdPolicy.getInstance().resetWeeklyAlarm(context);
            PrefsManager.getInstance().putBoolean("is_alarms_set", true);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //Initialize the toolbar and handle the view actions
        setSupportActionBar(mToolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(null);
        }
        //Initialize the ad manager for ads and interstitial ads
        adHelper = new AdManager(context, mAdView);
        adHelper.initInterstitial(getString(R.string.admob_interstitial_id));
        // Registers this activity so the ad manager's onAdClosed and onAdFailedToLoad callbacks can
        // launch the pending item.
        adHelper.setCallback(this);
        //Initialize the default analytics
        Bundle analyticsBundle = new Bundle();
        analyticsBundle.putString("item_name", "Main Screen");
        ((Global) getApplication()).analytics.logEvent("view_item", analyticsBundle);
        //Main drawer configurations
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawer, mToolBar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawer.addDrawerListener(toggle);
        toggle.syncState();
        mNavigationView.setNavigationItemSelectedListener(this);
        //Select default section from the navigation view
        mNavigationView.getMenu().getItem(0).setChecked(true);
        onNavigationItemSelected(mNavigationView.getMenu().getItem(0));
        mDrawer.openDrawer(mNavigationView);
        //Initialize the list click listener to handle the list item clicks
        mData_lv.setOnItemClickListener(this);
    }

    @Override
    public void onAdLoaded() {

    }

    /**
     * Requests the next interstitial, then opens the item stored by onItemClick if one is waiting.
     */
    @Override
    public void onAdClosed() {
        /*
        Called back by the ad manager this activity is registered with.*/
        adHelper.requestInterstitial(false);
        if (launchPending) {
            openSelectedDesign();
        }
    }

    @Override
    public void onAdFailedToLoad() {
        /*
        Called back by the ad manager this activity is registered with.*/
        if (!paused) {
            adHelper.requestInterstitial(false);
        }
        if (launchPending) {
            openSelectedDesign();
        }
    }

    /**
     * Used to select the section based on position
     *
     * @param id    Selected section from navigation drawer
     * @param pos   Drawer position 0 = Online Mehndi Designs, 1 = Latest designs, 2 = Mehndi Designs Videos
     * @param title Title of the section, to display in action bar
     */
    private void selectSection(int id, int pos, String title) {
        // Storing the id lets onNavigationItemSelected skip rebuilding when the same item is
        // chosen again.
        currentNavId = id;
        currentSectionType = pos;
        currentTitle = title;
        mToolBar.setTitle(title);
        switch (pos) {
            case 0:
                //Show designs with favorites
                showMenuOptions = true;
                invalidateOptionsMenu();
                sectionLabels = getResources().getStringArray(R.array.online_designs_labels);
                break;
            case 1:
                //Show latest designs
                showMenuOptions = false;
                invalidateOptionsMenu();
                sectionLabels = getResources().getStringArray(R.array.latest_designs_labels);
                break;
            case 2:
                //Show videos
                showMenuOptions = true;
                invalidateOptionsMenu();
                sectionLabels = getResources().getStringArray(R.array.video_designs_labels);
                break;
        }
        // A pos outside 0 to 2 reuses the previous sectionLabels.
        sectionAdapter = new TextListAdapter(context, new ArrayList<>(Arrays.asList(sectionLabels)));
        mData_lv.setAdapter(sectionAdapter);
    }

    public void openFavoriteDesigns() {
        /*
        Called from options menu to open the favorites design gallery.*/
        if (CategoryStore.favoriteDesigns.size() > 0) {
            //Prepare position and open gallery activity
            CategoryStore.selectCategory(context, 10);
            CategoryStore.favoriteMode = true;
            Bundle bundle = new Bundle();
            bundle.putInt("POS", 10);
            openActivityWithData(ImageGridActivity.class, bundle);
        } else {
            AdPolicy.getInstance().showToast(context, "No Favorite Designs Added!");
        }
    }

    public void openFavoriteVideos() {
        /*
        Called from options menu to open the favorites video list.*/
        if (FavoritesDatabase.getInstance().getFavoriteVideos().size() > 0) {
            //Open activity to display favorite videos
            openActivity(FavoritesVideoListActivity.class);
        } else {
            AdPolicy.getInstance().showToast(MainActivity.this, "No favorites added");
        }
    }

    public void showNotificationDialog() {
        /*
        Used to control the settings, user can enable and disable notifications
        */
        String[] titles = new String[]{"ON", "OFF"};
        // Index 0 is ON and 1 is OFF, matching titles.
        int selectedItem = 0;
        if (!weeklyNotifications) {
            selectedItem = 1;
        }
        DialogHelper.getInstance().showOptionsDialog(context, true, true, "Mehndi Designs Notification",
                selectedItem, titles, new ProgressCallback() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onOptionSelected(int value) {

                    }

                    @Override
                    public void onOptionConfirmed(int value) {
                        String state = "Off";
                        // The chosen index arrives here, and 0 means ON. Only an actual change
                        // saves the preference, resets or cancels the alarm and logs the event.
                        boolean newState = value == 0;
                        if (newState != weeklyNotifications) {
                            weeklyNotifications = newState;
                            PrefsManager.getInstance().putBoolean("is_weekly", weeklyNotifications);
                            if (weeklyNotifications) {
                                state = "On";
                                AdPolicy.getInstance().resetWeeklyAlarm(MainActivity.this);
                            } else {
                                AdPolicy.getInstance().cancelWeeklyAlarm(MainActivity.this);
                            }
                            //Log state changes on analytics
                            Bundle analyticsBundle = new Bundle();
                            analyticsBundle.putString("content_type", state);
                            ((Global) getApplication()).analytics.logEvent("select_content", analyticsBundle);
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        /*
        Called to handle the action events when back button is pressed, close the drawer
        if it is opened, otherwise ask for rating.
        */
        if (mDrawer.isDrawerOpen(mNavigationView)) {
            mDrawer.closeDrawer(mNavigationView);
        } else {
            String title = getString(R.string.rate_us);
            String btnText = getString(R.string.exit);
            String heading = "Rating & Feedback";
            String message = "We would like to know your experience, please give us your feedback.";
            //Build and display rating dialog
            HashMap<String, String> dialogParams = DialogHelper.getInstance().buildDialogParams(title, btnText, heading, message);
            DialogHelper.getInstance().showDialog(context, true, dialogParams, new DialogCallback() {
                @Override
                public void onNegative() {
                    finish();
                }

                @Override
                public void onPositive() {
                    AdPolicy.getInstance().openPlayStore(context, getPackageName());
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (showMenuOptions) {
            //Show the menu on available sections
            getMenuInflater().inflate(R.menu.menu_main, menu);
            return true;
        }
        // Returning false shows no menu, which is the case for the Latest section.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The favorites database is closed when this activity is destroyed.
        FavoritesDatabase.getInstance().close();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // selectedPosition is 1-based, e.g. the first row gives 1; LatestDesignsActivity subtracts
        // 1 again.
        selectedPosition = position + 1;
        // Nothing opens here. openSelectedDesign runs from onAdClosed or onAdFailedToLoad once this
        // flag is set.
        launchPending = true;
        currentTitle = sectionLabels[position];
        // currentSection is currentSectionType plus one. For example, type 1 (Latest) gives
        // section 2, which openSelectedDesign maps to LatestDesignsActivity.
        currentSection = currentSectionType + 1;
        adHelper.showInterstitial(false);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_opt_1) {
            // Re-selecting the current section does nothing, so the list is not rebuilt.
            if (id != currentNavId) {
                selectSection(id, 0, getString(R.string.online_designs));
            }
        } else if (id == R.id.nav_opt_2) {
            if (id != currentNavId) {
                selectSection(id, 1, getString(R.string.latest_designs));
            }
        } else if (id == R.id.nav_opt_3) {
            if (id != currentNavId) {
                selectSection(id, 2, getString(R.string.mehndi_videos));
            }
        } else if (id == R.id.nav_share) {
            String title = "Mehndi Designs";
            String link = "Mehndi Designs" + "\nDownload Free Now\n" + "https://play.google.com/store/apps/details?id=com.example.mehndidesigns";
            AdPolicy.getInstance().shareText(context, title, link);
        } else if (id == R.id.nav_rate) {
            AdPolicy.getInstance().openPlayStore(context, this.getPackageName());
        } else if (id == R.id.nav_more) {
            AdPolicy.getInstance().openUri(context, "https://play.google.com/store/apps/developer?id=Example+Developer");
        } else if (id == R.id.nav_about) {
            openActivity(AboutActivity.class);
        } else if (id == R.id.nav_privacy) {
            AdPolicy.getInstance().openUri(context, "https://developer.example/privacy-policy.html");
        } else if (id == R.id.nav_settings) {
            showNotificationDialog();
        }
        // Every item, including share and settings, closes the drawer.
        mDrawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_favorite) {
            // Favorites exist only for sections 0 and 2; section 1 shows no menu.
            if (currentSectionType == 0) {
                //Favorite designs
                openFavoriteDesigns();
            } else if (currentSectionType == 2) {
                //Open favorites activity
                openFavoriteVideos();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        if (!adHelper.isInterstitialLoaded()) {
            adHelper.requestInterstitial(false);
        }
        // On later resumes the current item is checked again. Its id equals currentNavId, so the
        // list is not rebuilt and only the drawer closes.
        if (!firstResume) {
            mNavigationView.getMenu().getItem(currentSectionType).setChecked(true);
            onNavigationItemSelected(mNavigationView.getMenu().getItem(currentSectionType));
        }
        firstResume = false;
        // CategoryStore is cleared and favorites are reloaded from the database on every resume.
        CategoryStore.resetAll();
        syncFavorites();
    }

    private void syncFavorites() {
        CategoryStore.favoriteDesigns = FavoritesDatabase.getInstance().getFavoriteImages();
    }

    private void openSelectedDesign() {
        // Cleared first so a second ad callback does not open the screen again.
        launchPending = false;
        Bundle bundle = new Bundle();
        bundle.putInt("POS", selectedPosition);
        bundle.putString("TITLE", currentTitle);
        // Only section 1 prepares CategoryStore before opening; an unknown section opens nothing.
        switch (currentSection) {
            case 1:
                //Open gallery directly to view selected design
                CategoryStore.selectCategory(context, selectedPosition);
                openActivityWithData(ImageGridActivity.class, bundle);
                break;
            case 2:
                //Open latest design activity
                openActivityWithData(LatestDesignsActivity.class, bundle);
                break;
            case 3:
                //Open videos to view videos of selected category
                openActivityWithData(VideoDataActivity.class, bundle);
                break;
        }
    }
}
