/*
 * initViews reads the label from TITLE and builds the image options and the loader. initData sets
 * up the toolbar and ads, then calls reloadData, which clears the list and requests the first
 * page. Each page arrives in onVideosLoaded, which appends it and keeps the token for the next. A
 * tap stores the chosen video and sets playPending before the interstitial step; openVideo then
 * passes VID, VTITLE and VTHUMB to VideoActivity. Errors and the offline state switch to the error
 * panel with a refresh menu item.
 */
package com.zenrolio.mehndidesigns;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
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

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zenrolio.helper.AdManager;
import com.zenrolio.helper.AdPolicy;
import com.zenrolio.helper.VideoListLoader;
import com.zenrolio.helper.YoutubeRequestManager;
import com.zenrolio.model.VideoIndexItem;

import java.util.ArrayList;

/**
 * Lists the videos found for the chosen label, a page at a time; the next page loads when the end
 * of the list shows. A tap shows an interstitial, and the video opens once a closed or failed-ad
 * callback arrives.
 */
public class VideoDataActivity extends BaseActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener,
        PlaybackControls, VideoListLoader.VideoListCallback {

    @BindView(R.id.toolbar) Toolbar mToolBar;
    @BindView(R.id.adView) AdView mAdView;
    @BindView(R.id.tv_error) TextView mTvError;
    @BindView(R.id.img_error) ImageView mImgError;
    @BindView(R.id.data_listView) ListView mVideoListView;
    @BindView(R.id.progress_bar) ProgressBar mProgressBar;
    @BindView(R.id.layout_network) LinearLayout mLayoutNetwork;
    @BindView(R.id.layout_progress) RelativeLayout mLayoutProgress;
    @BindView(R.id.layout_ad_progress) RelativeLayout mLayoutAdProgress;

    /**
     * Built once and handed to the adapter for every thumbnail: a stub while loading, an error
     * image on failure, caching in memory and on disk, and RGB_565 to halve bitmap memory.
     */
    private DisplayImageOptions displayOptions;
    private VideoListLoader videoListLoader;
    private VideoListAdapter adapter;
    /**
     * The adapter is given this same list, so rows appear by appending here and calling
     * notifyDataSetChanged.
     */
    private ArrayList<VideoIndexItem> videos = new ArrayList<>();
    /**
     * loading is true while a page is requested; nextPageToken is "" when no page follows.
     */
    private boolean playPending = false, networkError = false, paused = false, loading = false;
    /**
     * title is both the toolbar text and the label sent with each page request.
     */
    private String noNetworkMessage = "", wentWrongMessage = "", title = "", nextPageToken = "";
    /**
     * Hold the tapped row until the ad step ends and openVideo reads them.
     */
    private String videoId = "", videoTitle = "", videoThumb = "";

    @Override
    protected void initViews(Bundle savedInstanceState) {
        noNetworkMessage = getResources().getString(R.string.no_network);
        wentWrongMessage = getResources().getString(R.string.went_wrong);
        Bundle extras = getIntent().getExtras();
        // When TITLE is absent, title stays "".
        if (extras != null && extras.getString("TITLE") != null) title = extras.getString("TITLE");
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.ic_stub);
        builder.showImageForEmptyUri(R.drawable.ic_stub);
        builder.showImageOnFail(R.drawable.ic_error);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        displayOptions = builder.build();
        // The activity is both the context and the callback for the loader.
        videoListLoader = new VideoListLoader(this, this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (mToolBar != null) {
            setSupportActionBar(mToolBar);
            getSupportActionBar().setTitle(null);
            mToolBar.setTitle(title);
            mToolBar.setNavigationIcon(R.drawable.ic_back);
            mToolBar.setNavigationOnClickListener(v -> onBackPressed());
        }
        // The ad manager reports interstitial events back through this activity's PlaybackControls
        // methods.
        adHelper = new AdManager(this, mAdView);
        adHelper.initInterstitial(getString(R.string.admob_interstitial_id));
        adHelper.setCallback(this);
        Bundle params = new Bundle();
        params.putString("item_category", "Videos Screen");
        ((Global) getApplication()).analytics.logEvent("view_item", params);
        mVideoListView.setOnItemClickListener(this);
        mVideoListView.setOnScrollListener(this);
        // The first page load starts here, after the list listeners are set.
        reloadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_list;
    }

    @Override
    protected void initBeforeLayout() {
    }

    /**
     * Starts again from the first page; offline it shows the network panel and the refresh action.
     */
    public void reloadData() {
        mLayoutAdProgress.setVisibility(View.GONE);
        // The list and token are cleared before the network check, so an offline reload also
        // empties the list.
        videos.clear();
        nextPageToken = "";
        // The adapter exists only after a page has arrived, so on the first load this is skipped.
        if (adapter != null) adapter.notifyDataSetChanged();
        if (!AdPolicy.getInstance().isNetworkConnected(this)) {
            showError(noNetworkMessage, R.drawable.ic_wifi);
        } else {
            networkError = false;
            mLayoutNetwork.setVisibility(View.GONE);
            // Re-runs onCreateOptionsMenu, which now hides the refresh item because networkError
            // is false.
            invalidateOptionsMenu();
            mVideoListView.setVisibility(View.VISIBLE);
            // An empty token asks for the first page.
            loadVideos("");
        }
    }

    private void showError(String message, int icon) {
        // networkError stops onScroll from paging and makes onCreateOptionsMenu show refresh.
        networkError = true;
        mTvError.setText(message);
        mImgError.setImageResource(icon);
        mLayoutNetwork.setVisibility(View.VISIBLE);
        mLayoutProgress.setVisibility(View.GONE);
        mVideoListView.setVisibility(View.GONE);
        invalidateOptionsMenu();
    }

    private void loadVideos(String pageToken) {
        // Set before the request so onScroll does not ask again while this page is under way.
        loading = true;
        mProgressBar.setVisibility(View.VISIBLE);
        mLayoutProgress.setVisibility(View.VISIBLE);
        videoListLoader.requestVideos(false, false, title, pageToken, this);
    }

    @Override
    public void onVideosLoaded(String nextPageToken, ArrayList<VideoIndexItem> items) {
        loading = false;
        // The response's token replaces the old one; once it is empty, onScroll stops asking.
        this.nextPageToken = nextPageToken;
        videos.addAll(items);
        // The adapter is made on the first page and bound to the shared list; later pages only
        // need a refresh.
        if (adapter == null) {
            adapter = new VideoListAdapter(this, displayOptions, videos);
            mVideoListView.setAdapter(adapter);
        } else adapter.notifyDataSetChanged();
        mProgressBar.setVisibility(View.GONE);
        mLayoutProgress.setVisibility(View.GONE);
    }

    @Override
    public void onVolleyError(VolleyError error) {
        // A network failure is handled like any other error, with the went-wrong panel.
        onError(0);
    }

    @Override
    public void onError(int errorCode) {
        // loading is cleared so the refresh action can request again.
        loading = false;
        showError(wentWrongMessage, R.drawable.ic_face);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The last row is in view: ask for the next page, once, while there is one.
        if (!loading && !networkError && totalItemCount > 0 && !nextPageToken.equals("")
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // For example, with 20 rows, row 15 first visible and 5 visible, 15 + 5 >= 20 triggers
            // the request, and loading then blocks repeats until it answers.
            loadVideos(nextPageToken);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The refresh item exists only in the error state; returning false shows no menu.
        if (networkError) {
            getMenuInflater().inflate(R.menu.menu_refresh, menu);
            return true;
        } else return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            reloadData();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tells the ad callbacks that a video waits to open; openVideo clears it, so a later ad
        // close opens nothing.
        playPending = true;
        // Stops any page request in flight, which also clears loading.
        cancelRequests();
        videoId = videos.get(position).id;
        videoTitle = videos.get(position).title;
        videoThumb = videos.get(position).thumb;
        mLayoutAdProgress.setVisibility(View.VISIBLE);
        // The video opens from onAdClosed or onAdFailedToLoad, not here; the ad progress layout
        // covers the list meanwhile.
        adHelper.showInterstitial(false);
    }

    private void openVideo() {
        playPending = false;
        mLayoutAdProgress.setVisibility(View.GONE);
        Bundle extras = new Bundle();
        extras.putString("VID", videoId);
        extras.putString("VTITLE", videoTitle);
        extras.putString("VTHUMB", videoThumb);
        openActivityWithData(VideoActivity.class, extras);
    }

    /** Cancels the pending page requests tagged with this activity. */
    private void cancelRequests() {
        YoutubeRequestManager.getInstance(context).cancelRequests(this);
        // Clearing loading lets onScroll and onResume ask again after a cancel.
        loading = false;
    }

    @Override
    protected void onPause() {
        cancelRequests();
        super.onPause();
        // onAdFailedToLoad reads this to skip a new ad request while the screen is hidden.
        paused = true;
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdClosed() {
        // A fresh interstitial is requested for the next tap.
        adHelper.requestInterstitial(false);
        if (playPending) openVideo();
    }

    @Override
    public void onAdFailedToLoad() {
        if (!paused) adHelper.requestInterstitial(false);
        if (playPending) openVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Requests an interstitial only when none is ready.
        if (!adHelper.isInterstitialLoaded()) adHelper.requestInterstitial(false);
        // A first page cancelled by leaving the screen is asked for again.
        if (videos.isEmpty() && !loading && !networkError) reloadData();
    }
}
