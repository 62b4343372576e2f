/*
 * Shows a grid of design images for the chosen category, with a banner ad and interstitial ads. On
 * creation it reads a start position from the intent, sets up the toolbar and ad helper, then
 * either builds the grid from items already in CategoryStore or shows a progress layout and loads
 * them, continuing in complete(). A tap on a cell records the position, sets pendingOpen and asks
 * for an interstitial; the pager is opened only from onAdClosed or onAdFailedToLoad, so the
 * pendingOpen and paused flags link the click handler, ad callbacks and lifecycle. onResume
 * re-requests ads, attaches the scroll listener and adapter, drops favorites queued for removal
 * and registers a connectivity receiver that onPause unregisters.
 */
package com.zenrolio.mehndidesigns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ui.adapter.CategoryGridAdapter;
import app.ui.listener.CompleteListener;
import app.ui.listener.PlaybackControls;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import butterknife.BindView;

import com.google.android.gms.ads.AdView;
import com.zenrolio.helper.AdManager;
import com.zenrolio.helper.AdPolicy;
import com.zenrolio.helper.LoaderTask;
import com.zenrolio.model.CategoryItem;

import java.util.ArrayList;

/**
 * The two interfaces supply complete() and the ad callbacks, which LoaderTask and the ad helper
 * receive this activity for.
 */
public class ImageGridActivity extends BaseActivity implements PlaybackControls, CompleteListener {

    @BindView(R.id.toolbar)
    Toolbar mToolBar;

    @BindView(R.id.adView)
    AdView mAdView;

    @BindView(R.id.mGridView)
    GridView mGridView;

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.tv_no_network)
    TextView mNoNetwork;

    @BindView(R.id.layout_progress)
    RelativeLayout mLayoutProgress;

    private DisplayImageOptions displayOptions;

    /**
     * Given to PauseOnScrollListener: image loading keeps running during a slow scroll but pauses
     * during a fling.
     */
    protected boolean pauseOnScroll = false;
    protected boolean pauseOnFling = true;

    /**
     * Grid position of the last tapped cell, kept from the tap until an ad callback opens the
     * pager with it.
     */
    private int selectedPosition;

    private CategoryGridAdapter adapter;

    /**
     * True between onPause and onResume, so onAdFailedToLoad does not re-request while the screen
     * is hidden.
     */
    private boolean paused = false;
    /**
     * Set on a tap and cleared in openImagePager, so ad callbacks open the pager only when a tap
     * is waiting.
     */
    private boolean pendingOpen = false;

    /**
     * Position passed to CategoryStore.selectCategory once loading finishes.
     */
    private int initialPosition = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_grid;
    }

    @Override
    protected void initBeforeLayout() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Falls back to 0 when the intent has no "POS" extra.
            initialPosition = bundle.getInt("POS", 0);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {


        if (mToolBar != null) {

            setSupportActionBar(mToolBar);

            if (getSupportActionBar() != null) {
                // The action bar title is cleared here; setupGridItems later puts the category
                // title on the toolbar.
                getSupportActionBar().setTitle(null);
            }

            mToolBar.setNavigationIcon(R.drawable.ic_back);

            mToolBar.setNavigationOnClickListener(view -> onBackPressed());
        }

        // Create an ad.
        adHelper = new AdManager(ImageGridActivity.this, mAdView);

        // Only set up here; onResume requests an interstitial whenever none is loaded.
        adHelper.initInterstitial(getString(R.string.admob_interstitial_id));

        // Routes ad events to onAdLoaded, onAdClosed and onAdFailedToLoad below.
        adHelper.setCallback(this);

        Bundle bundle = new Bundle();
        bundle.putString("item_category", "Grid Screen");
        ((Global) getApplication()).analytics.logEvent("view_item", bundle);


        //Load Categories
        if (CategoryStore.selectedItems.size() != 0) {
            // Items are already in memory, so the grid is built at once.
            setupGridItems();
        } else {
            // Stays visible until complete() hides it.
            mLayoutProgress.setVisibility(View.VISIBLE);

            LoaderTask loaderTask = new LoaderTask(ImageGridActivity.this, this);
            loaderTask.load();
        }
    }
    /**
     * Called on each resume, so the listener is set again every time.
     */
    private void initScrollListener() {
        //Grid scroll listener
        mGridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling));
    }

    @Override
    public void complete() {
        /**
         * Loading complete show categories
         */

        CategoryStore.selectCategory(context, initialPosition);

        /**
         * Hide Progress Bar
         */
        mLayoutProgress.setVisibility(View.GONE);

        setupGridItems();

        // The grid's adapter was set in onResume, before the items and the display options were
        // ready, so it is made again with those options.
        adapter = new CategoryGridAdapter(this, displayOptions);
        mGridView.setAdapter(adapter);
    }

    /**
     * Nothing to do here: an interstitial is only shown in answer to a tap.
     */
    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdClosed() {

        // A fresh interstitial is requested so the next tap has one ready.
        adHelper.requestInterstitial(false);

        if(pendingOpen) {
            openImagePager();
        }
    }

    @Override
    public void onAdFailedToLoad() {
        // While paused the retry is skipped; onResume requests one again if none is loaded.
        if (!paused) {
            adHelper.requestInterstitial(false);
        }

        // A failed ad still opens the pager, so the tap is not lost when no ad is available.
        if(pendingOpen) {
            openImagePager();
        }
    }

    private void openImagePager() {
        // Cleared first so a later ad callback cannot open a second pager for the same tap.
        pendingOpen = false;

        mLayoutProgress.setVisibility(View.GONE);

        /**
         * Open the pager at the selected image
         */
        Bundle bundle = new Bundle();
        bundle.putInt("POS", selectedPosition);

        // Uses the same "POS" key this screen reads from its own intent.
        openActivityWithData(ImagePagerActivity.class, bundle);
    }

    /**
     * Called from initData when items are already loaded, or from complete() after loading.
     */
    public void setupGridItems() {

        mToolBar.setTitle(CategoryStore.selectedTitle);

        DisplayImageOptions.Builder
                builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.ic_stub);
        builder.showImageForEmptyUri(R.drawable.ic_stub);
        builder.showImageOnFail(R.drawable.ic_error);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        // RGB_565 stores 2 bytes per pixel with no alpha, half of ARGB_8888, which lowers memory
        // use for grid thumbnails.
        builder.bitmapConfig(Bitmap.Config.RGB_565);

        // Read when the adapter is made in onResume and in complete().
        displayOptions = builder.build();

        mNoNetwork.setOnClickListener(view -> {

            boolean checkInternet = AdPolicy.getInstance().isNetworkConnected(ImageGridActivity.this);

            // When the connection is back the message is hidden, the cells are redrawn and an
            // interstitial is requested if none is loaded.
            if(checkInternet) {
                mNoNetwork.setVisibility(View.GONE);

                adapter.notifyDataSetChanged();
                //Request interstitial Ad

                if(!adHelper.isInterstitialLoaded()) {
                    adHelper.requestInterstitial(false);
                }
            }
        });


        /**
         * Open the pager on item click
         */
        mGridView.setOnItemClickListener((parent, itemView, position, id) -> {
            // Only records the tap and shows progress; openImagePager runs later from onAdClosed or
            // onAdFailedToLoad.
            selectedPosition = position;

            pendingOpen = true;

            // The overlay stays until openImagePager hides it.
            mLayoutProgress.setVisibility(View.VISIBLE);

            /**
             * Show Interstitial
             */
            adHelper.showInterstitial(false);
        });

    }
    /**
     * Only ever shows the no-network message; it is hidden again by a successful retry tap or by
     * onResume.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Checks with the activity's own context field, not the receiver's context argument.
            boolean checkInternet = AdPolicy.getInstance().isNetworkConnected(ImageGridActivity.this.context);
            if (!checkInternet) {
                mNoNetwork.setVisibility(View.VISIBLE);
            }
        }
    };
    @Override
    public void onPause() {
        super.onPause();

        // Read by onAdFailedToLoad.
        paused = true;

        // Pairs with the registerReceiver call at the end of onResume.
        unregisterReceiver(networkReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        paused = false;

        if(!adHelper.isInterstitialLoaded()) {
            adHelper.requestInterstitial(false);
        }
        mNoNetwork.setVisibility(View.GONE);

        initScrollListener();

        // Made only once here; complete() replaces it when the items had to be loaded first.
        if(adapter == null) {
            adapter = new CategoryGridAdapter(this, displayOptions);
            mGridView.setAdapter(adapter);
        }


        /**
         * Remove the items whose ids are queued for removal
         */
        if(CategoryStore.favoriteMode) {

            // For each queued id the first item with a matching imgId is removed; ids not found
            // are ignored. Example: queue ["a","c"] on items a, b, c leaves just b.
            if (CategoryStore.removedFavoriteIds != null && CategoryStore.removedFavoriteIds.size() > 0) {
                //Remove Items
                ArrayList<String> removedIds = CategoryStore.removedFavoriteIds;
                for (int i = 0; i < removedIds.size(); i++) {
                    String name = removedIds.get(i);
                    for (int j = 0; j < CategoryStore.selectedItems.size(); j++) {
                        if(name.equals(CategoryStore.selectedItems.get(j).imgId)) {
                            CategoryStore.selectedItems.remove(j);
                            break;
                        }
                    }
                }
                // Emptied so the same removals are not repeated on the next resume.
                CategoryStore.removedFavoriteIds.clear();
            }

            ArrayList<CategoryItem> items = CategoryStore.selectedItems;
            if (items != null && items.size() > 0) {
                adapter.notifyDataSetChanged();
            } else {
                // In favorites mode an empty list closes the screen instead of showing an empty
                // grid.
                finish();
            }
        }


        /** Watch Internet Status **/
        IntentFilter filter = new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);

    }
}
