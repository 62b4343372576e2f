/*
 * Reads the video id, title and thumbnail from the launching intent in initViews. initData then
 * sets up the toolbar, loads the embed page for the id into the WebView and wires the favorite
 * button. Each tap checks the favorites store, toggles the entry, then redraws the icon from the
 * store rather than from a local flag.
 */
package com.zenrolio.mehndidesigns;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zenrolio.helper.FavoritesDatabase;

/**
 * Plays one video (VID) in the YouTube embed page, shows its title (VTITLE) and adds or removes
 * it, with its thumbnail (VTHUMB), as a favorite.
 */
public class VideoActivity extends BaseActivity {

    private Toolbar mToolBar;
    private WebView mWebView;
    private TextView mTvTitle;
    private ImageButton mBtnFavrt;

    /**
     * These stay empty when the intent has no extras or lacks a key, so no later call gets null.
     */
    private String videoId = "", videoTitle = "", videoThumb = "";

    @Override
    protected void initBeforeLayout() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mToolBar = findViewById(R.id.toolbar);
        mWebView = findViewById(R.id.web_view);
        mTvTitle = findViewById(R.id.tv_title);
        mBtnFavrt = findViewById(R.id.imgbtn_favrt);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            videoId = extras.getString("VID", "");
            videoTitle = extras.getString("VTITLE", "");
            videoThumb = extras.getString("VTHUMB", "");
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setSupportActionBar(mToolBar);
        // The action bar's own title is cleared; the text is set on the Toolbar view instead.
        if (getSupportActionBar() != null) getSupportActionBar().setTitle(null);
        mToolBar.setTitle(R.string.mehndi_videos);
        mToolBar.setNavigationIcon(R.drawable.ic_back);
        mToolBar.setNavigationOnClickListener(v -> onBackPressed());
        mTvTitle.setText(videoTitle);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl("https://www.youtube.com/embed/" + videoId);
        // The icon is drawn once at start from the stored state, before any tap.
        updateFavoriteIcon();
        mBtnFavrt.setOnClickListener(v -> {
            if (FavoritesDatabase.getInstance().isVideoFavorite(videoId)) {
                FavoritesDatabase.getInstance().removeVideoFavorite(videoId);
            } else {
                FavoritesDatabase.getInstance().addVideoFavorite(videoId, videoTitle, videoThumb);
            }
            updateFavoriteIcon();
        });
    }

    private void updateFavoriteIcon() {
        boolean favorite = FavoritesDatabase.getInstance().isVideoFavorite(videoId);
        mBtnFavrt.setImageResource(favorite ? R.drawable.btn_favrt_fav : R.drawable.btn_favrt_unfav);
    }
}
