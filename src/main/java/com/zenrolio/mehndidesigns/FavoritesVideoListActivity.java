/*
 * The list is filled from FavoritesDatabase into a field that the adapter shares, and it is
 * refilled on each resume that does not follow a tap. A tap stores the chosen video, sets
 * playPending and asks the ad helper to show an interstitial; the ad callbacks then call
 * openVideo, which clears playPending so the video opens only once. When no favorites remain, the
 * screen shows a toast and finishes. When offline, reloadData swaps in an error layout and a
 * refresh menu item.
 */
package com.zenrolio.mehndidesigns;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ui.adapter.VideoListAdapter;
import app.ui.listener.PlaybackControls;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import butterknife.BindView;

import com.google.android.gms.ads.AdView;
import com.zenrolio.helper.AdManager;
import com.zenrolio.helper.AdPolicy;
import com.zenrolio.helper.FavoritesDatabase;
import com.zenrolio.helper.VideoListLoader;
import com.zenrolio.helper.YoutubeRequestManager;
import com.zenrolio.model.VideoIndexItem;

import java.util.ArrayList;

/**
 * Lists the saved favorite videos. A tap shows an interstitial, and the video opens once a
 * closed or failed-ad callback arrives.
 */
public class FavoritesVideoListActivity extends BaseActivity implements AdapterView.OnItemClickListener, PlaybackControls {

    /**
     * Filled by the binding class when the layout is bound; every view here is required, so all
     * are non-null afterwards.
     */
    @BindView(R.id.toolbar) Toolbar mToolBar;
    @BindView(R.id.adView) AdView mAdView;
    @BindView(R.id.tv_error) TextView mTvError;
    @BindView(R.id.img_error) ImageView mImgError;
    @BindView(R.id.data_listView) ListView mVideoListView;
    @BindView(R.id.progress_bar) ProgressBar mProgressBar;
    @BindView(R.id.layout_network) LinearLayout mLayoutNetwork;
    @BindView(R.id.layout_progress) RelativeLayout mLayoutProgress;
    @BindView(R.id.layout_ad_progress) RelativeLayout mLayoutAdProgress;

    private DisplayImageOptions displayOptions;
    private VideoListAdapter adapter;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place and the adapter is
     * only notified.
     */
    private ArrayList<VideoIndexItem> videos = new ArrayList<>();
    /**
     * playPending means a tap is waiting for an ad callback; itemClicked skips the reload on the
     * next resume; paused is true between onPause and onResume.
     */
    private boolean playPending = false, networkError = false, itemClicked = false, paused = false;
    /**
     * The three video fields hold the tapped item until openVideo runs from a later ad callback.
     */
    private String noNetworkMessage = "", videoId = "", videoTitle = "", videoThumb = "", screen = "";

    @Override
    protected void initViews(Bundle savedInstanceState) {
        noNetworkMessage = getResources().getString(R.string.no_network);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("SCREEN"))
            screen = extras.getString("SCREEN");
        }
        // getString returns null when the extra was stored as null, so the value is normalised to
        // empty.
        if (screen == null) screen = "";
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.ic_stub);
        builder.showImageForEmptyUri(R.drawable.ic_stub);
        builder.showImageOnFail(R.drawable.ic_error);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        // RGB_565 takes 2 bytes per pixel instead of 4, which halves the memory used by
        // thumbnails.
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        displayOptions = builder.build();
        new VideoListLoader(this, this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (mToolBar != null) {
            setSupportActionBar(mToolBar);
            getSupportActionBar().setTitle(null);
            mToolBar.setTitle(getString(R.string.favorite_videos));
            mToolBar.setNavigationIcon(R.drawable.ic_back);
            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        adHelper = new AdManager(this, mAdView);
        adHelper.initInterstitial(getString(R.string.admob_interstitial_id));
        adHelper.setCallback(this);
        Bundle params = new Bundle();
        params.putString("item_category", "VideoList Screen");
        ((Global) getApplication()).analytics.logEvent("view_item", params);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_list;
    }

    @Override
    protected void initBeforeLayout() {
    }

    public void reloadData(){
        mLayoutAdProgress.setVisibility(View.GONE);
        // When offline, sets networkError, shows the wifi error layout and hides the list; when
        // online, clears the error, shows an interstitial and reloads the favorites.
        if (!AdPolicy.getInstance().isNetworkConnected(this)) {
            networkError = true;
            mTvError.setText(noNetworkMessage);
            mImgError.setImageResource(R.drawable.ic_wifi);
            mLayoutNetwork.setVisibility(View.VISIBLE);
            mLayoutProgress.setVisibility(View.GONE);
            mVideoListView.setVisibility(View.GONE);
            // Rebuilds the menu through onCreateOptionsMenu, which reads networkError, so the flag
            // is set first.
            invalidateOptionsMenu();
        }else{
            networkError = false;
            mLayoutNetwork.setVisibility(View.GONE);
            invalidateOptionsMenu();
            adHelper.showInterstitial(false);
            mVideoListView.setVisibility(View.VISIBLE);
            loadFavorites();
        }
    }

    private void loadFavorites(){
        // Cleared first so that repeated loads do not duplicate entries.
        videos.clear();
        mProgressBar.setVisibility(View.VISIBLE);
        // Fills the list the adapter holds with the favourites the database returns.
        videos.addAll(FavoritesDatabase.getInstance().getFavoriteVideos());
        if(videos.size() > 0) {
            if (adapter == null) {
                adapter = new VideoListAdapter(this, displayOptions, videos);
                mVideoListView.setAdapter(adapter);
                // The click listener is attached only once, together with the first adapter.
                mVideoListView.setOnItemClickListener(this);
            }else adapter.notifyDataSetChanged();
            mProgressBar.setVisibility(View.GONE);
            mLayoutProgress.setVisibility(View.GONE);
        }else {
            // With no favorites the screen closes; because onResume reloads the list, returning
            // here after the last favorite was removed also closes it.
            AdPolicy.getInstance().showToast(this, "No favorites added");
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The refresh item is the only menu, shown only while offline; returning false shows no
        // menu.
        if (networkError) {
            getMenuInflater().inflate(R.menu.menu_refresh, menu);
            return true;
        }else return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Set before the interstitial is shown so that the resume after it skips reloading the
        // list.
        itemClicked = true;
        playPending = true;
        YoutubeRequestManager.getInstance(this).cancelRequests(this);
        // position indexes videos directly because the adapter shows that same list.
        videoId = videos.get(position).id;
        videoTitle = videos.get(position).title;
        videoThumb = videos.get(position).thumb;
        // The overlay stays up until openVideo hides it; the video opens from onAdClosed or
        // onAdFailedToLoad, not here.
        mLayoutAdProgress.setVisibility(View.VISIBLE);
        adHelper.showInterstitial(false);
    }

    private void openVideo(){
        // Cleared first so that a further ad callback does not open the video a second time.
        playPending = false;
        mLayoutAdProgress.setVisibility(View.GONE);
        Bundle extras = new Bundle();
        extras.putString("VID", videoId);
        extras.putString("VTITLE", videoTitle);
        extras.putString("VTHUMB", videoThumb);
        openActivityWithData(VideoActivity.class, extras);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_refresh) {
            reloadData();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        YoutubeRequestManager.getInstance(context).cancelRequests(this);
        super.onPause();
        // Read by onAdFailedToLoad to skip requesting a new ad while the screen is not in front.
        paused = true;
        mProgressBar.setVisibility(View.GONE);
        mLayoutProgress.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdClosed() {
        // Requests the next interstitial so that one can be ready for the next tap.
        adHelper.requestInterstitial(false);
        if (playPending) openVideo();
    }

    @Override
    public void onAdFailedToLoad() {
        if (!paused) adHelper.requestInterstitial(false);
        // A failed ad still opens the waiting video, so the tap is not lost when no ad is
        // available.
        if (playPending) openVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped once after a tap; itemClicked is then cleared so that later resumes refresh the
        // list.
        if (!itemClicked) loadFavorites();
        paused = false;
        // Requests an interstitial only when none is already loaded.
        if (!adHelper.isInterstitialLoaded()) adHelper.requestInterstitial(false);
        itemClicked = false;
    }
}
