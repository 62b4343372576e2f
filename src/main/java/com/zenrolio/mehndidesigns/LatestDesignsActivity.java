/*
 * Shows one page from the list of latest design URLs in a web view. The page is picked by the
 * 1-based "POS" extra, and a "TITLE" extra is required for the toolbar. Setup runs initViews,
 * which reads the extras and the URL list, then initData, which sets up the toolbar and the web
 * view and does the first load. loadCurrentDesign only loads after checkNetworkAndShowError
 * reports a connection. The networkError flag is shared by the offline check, reloadPage and the
 * web view client's error callback, and each change to it is followed by invalidateOptionsMenu so
 * onCreateOptionsMenu can swap between the refresh menu and the main menu.
 */
package com.zenrolio.mehndidesigns;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.zenrolio.helper.YoutubeRequestManager;
import com.zenrolio.helper.ImageUtils;
import com.zenrolio.helper.AdPolicy;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class LatestDesignsActivity extends BaseActivity {
    /*Views*/
    @BindView(R.id.toolbar)
    Toolbar mToolBar; /*Toolbar view*/
    @BindView(R.id.tv_error)
    TextView mTvError; /*Network error TextView*/
    @BindView(R.id.img_error)
    ImageView mImgError; /*Network error ImageView*/
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar; /*Progress bar*/
    @BindView(R.id.layout_network)
    LinearLayout mLayoutNetwork; /*Network error layout*/
    @BindView(R.id.layout_progress)
    RelativeLayout mLayoutProgress; /*Progress RelativeLayout*/
    @BindView(R.id.web_view)
    WebView mWebView; /*WebView*/
    @BindView(R.id.web_main)
    RelativeLayout mLayoutMainView; /*Screen shot generator layout*/

    /*Variables*/
    private String title; /*Activity title*/
    private DesignWebViewClient webViewClient; /*WebViewClient*/
    private String noNetworkMessage = ""; /*No network error message*/
    private String wentWrongMessage = ""; /*General error message*/
    /**
     * Set true when offline or when a page fails to load, which makes onCreateOptionsMenu inflate
     * the refresh menu; only reloadPage sets it back to false once a connection is found.
     */
    private boolean networkError = false; /*Network connection error check*/
    /**
     * Set by onReceivedError and never cleared in this class, so afterwards onPageFinished leaves
     * the web view's visibility alone and reloadPage has to show it itself.
     */
    private boolean receivedError = false; /*Url request error check*/
    /**
     * True from loadCurrentDesign until the next onPageFinished, which clears the history only on
     * that first finish.
     */
    private boolean firstPageLoad = true; /*First page load*/
    /**
     * Holds a 0-based index into latestUrls once initViews has subtracted one.
     */
    private int designPosition = 0; /*Design position to show*/
    /**
     * Counts delayed passes; clearHistoryAndRetry schedules another pass until the count reaches
     * 2, then resets it to 0.
     */
    private int backPressCount = 0; /*Number of delayed history clearing passes*/
    private ArrayList<String> latestUrls = new ArrayList<>(); /*Latest urls*/
    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * UI thread where the web view may be touched.
     */
    private Handler handler = new Handler(); /*Handler object to run the runnable*/
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Drops any other queued copy, so at most the pass this run schedules stays pending.
            handler.removeCallbacks(runnable); /*Remove the runnable from handler*/
            clearHistoryAndRetry(); /*Go back through the browsing history*/
        }
    }; /*Delayed pass that goes back through the web view history*/

    @Override
    protected int getLayoutId() {
        return R.layout.activity_latest_main;
    }

    @Override
    protected void initBeforeLayout() {
    }

    /**
     * The title stays null when no extras arrive, and initData treats a null title as an error and
     * finishes.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        noNetworkMessage = getResources().getString(R.string.no_network_message);
        wentWrongMessage = getResources().getString(R.string.went_wrong);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("TITLE");
            designPosition = bundle.getInt("POS", 1);
            // Example: a "POS" of 1, or none, selects latestUrls index 0.
            designPosition -= 1; //Positions arrive 1-based
        }
        // designPosition must be a valid index into this list by the time loadCurrentDesign calls
        // get on it.
        latestUrls = ImageUtils.getLatestCategoryUrls(context);
    }

    /**
     * Finishes with an error toast when no title arrived; otherwise it sets up the toolbar, web
     * view client and settings, then loads the chosen design.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        if (title == null) {
            AdPolicy.getInstance().showToast(context, getString(R.string.error_occurred));
            finish();
        } else {
            if (mToolBar != null) {
                setSupportActionBar(mToolBar);
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(null);
                }
                mToolBar.setTitle(title);
                mToolBar.setNavigationIcon(R.drawable.ic_back);
                mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });
            }
            // The result is ignored here because this call is only made to show the offline panel;
            // loadCurrentDesign runs the same check again before loading.
            checkNetworkAndShowError();
            Bundle analyticsBundle = new Bundle();
            analyticsBundle.putString("item_name", "Latest Mehndi Designs Screen");
            ((Global) getApplication()).analytics.logEvent("view_item", analyticsBundle);
            // The client is installed before the first loadUrl so that page's start, finish and
            // error callbacks reach it.
            webViewClient = new DesignWebViewClient();
            mWebView.setWebViewClient(webViewClient);
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setBuiltInZoomControls(false);
            mWebView.getSettings().setSaveFormData(false);
            loadCurrentDesign();
        }
    }

    /**
     * Used to check internet connection and network error handling
     */
    private boolean checkNetworkAndShowError() {
        // True means connected. It becomes false only after the offline panel is shown.
        boolean connected = true;
        // When offline, it sets the error flag, shows the wifi panel, hides the progress panel and
        // the web view, and rebuilds the menu so the refresh item appears.
        if (!AdPolicy.getInstance().isNetworkConnected(this)) {
            //Stand alone network error
            networkError = true;
            mTvError.setText(noNetworkMessage);
            mImgError.setImageResource(R.drawable.ic_wifi);
            mLayoutNetwork.setVisibility(View.VISIBLE);
            mLayoutProgress.setVisibility(View.GONE);
            invalidateOptionsMenu();
            mWebView.clearHistory();
            mWebView.setVisibility(View.GONE);
            connected = false;
        }
        return connected;
    }

    /*Goes back through the web view history, then schedules one more pass*/
    private void clearHistoryAndRetry() {
        // Example: a back press posts the runnable; the first pass raises the count from 0 to 1
        // and schedules a second pass 500 ms later, and that pass raises it to 2 and resets it to
        // 0.
        backPressCount += 1;
        boolean idle = true;
        // Keeps calling goBack until canGoBack reports false.
        do {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                idle = false;
            }
        } while (idle);
        //Run one more delayed pass before resetting the count
        if (backPressCount < 2) {
            handler.postDelayed(runnable, 500);
        } else {
            backPressCount = 0;
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Does nothing while permission is missing; hasStoragePermission then asks for it, and
     * onRequestPermissionsResult calls this method again when it is granted.
     */
    private void saveScreenshot() {
        if (hasStoragePermission()) {
            /*
             * Take the screen shot of main layout to create bitmap.
             */
            mLayoutMainView.setDrawingCacheEnabled(true);
            Bitmap bitmap = mLayoutMainView.getDrawingCache();
            // Uses whole seconds since the epoch, so 1,700,000,000,123 ms gives the name
            // "Image_1700000000".
            String time = "" + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
            String name = "Image_" + time;
            String message = "Error in saving image, please try again.";
            if (bitmap != null) {
                /*
                 * Save bitmap with a time-stamped name.
                 */
                long res = ImageUtils.saveImage(context, bitmap, name);
                // A result of 0 from saveImage counts as failure; any other value counts as
                // success.
                if (res != 0) {
                    message = "Saved Successful";
                }
            }
            AdPolicy.getInstance().showToast(context, message);
            // Turns the drawing cache off again after each attempt, whatever the result.
            mLayoutMainView.setDrawingCacheEnabled(false);
        }
    }

    private void loadCurrentDesign() {
        if (checkNetworkAndShowError()) {
            // Makes the next onPageFinished the first one, so it clears any history left from
            // before this load.
            firstPageLoad = true; //Set first page load
            // Cancels pending requests registered for this activity with the request manager
            // before the page loads.
            YoutubeRequestManager.getInstance(this).cancelRequests(this);
            mProgressBar.setVisibility(View.GONE);
            mLayoutProgress.setVisibility(View.GONE);
            mWebView.loadUrl(latestUrls.get(designPosition));
        }
    }

    /**
     * Used to check storage permission
     *
     * @return granted or not
     */
    private boolean hasStoragePermission() {
        boolean granted = false;
        int hasWriteStoragePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int hasReadStoragePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Both permissions must be granted. If either one is missing, both are requested under
        // code 121 and false is returned, so the caller stops.
        if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED ||
                hasReadStoragePermission != PackageManager.PERMISSION_GRANTED) {
            //Ask the permission
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
            }, 121);
        } else {
            granted = true;
        }
        return granted;
    }

    /*Checks the connection again and reloads the page when connected*/
    public void reloadPage() {
        // The offline branch repeats the handling in checkNetworkAndShowError.
        if (!AdPolicy.getInstance().isNetworkConnected(this)) {
            //Stand alone network error
            networkError = true;
            mTvError.setText(noNetworkMessage);
            mImgError.setImageResource(R.drawable.ic_wifi);
            mLayoutNetwork.setVisibility(View.VISIBLE);
            mLayoutProgress.setVisibility(View.GONE);
            mWebView.clearHistory();
            mWebView.setVisibility(View.GONE);
            invalidateOptionsMenu();
        } else {
            // Clears the error flag and shows the web view before loading, and loadCurrentDesign
            // checks the network once more.
            networkError = false;
            mLayoutNetwork.setVisibility(View.GONE);
            invalidateOptionsMenu();
            mWebView.setVisibility(View.VISIBLE);
            loadCurrentDesign();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (networkError) {
            getMenuInflater().inflate(R.menu.menu_refresh, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_latest_main, menu);
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first walks back through the web view's history; only when there is none
        // left does the activity handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean consumed = false;
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                consumed = true; //Back press is consumed
                // Removing the runnable first keeps a single pass pending, so quick repeated
                // presses restart the 500 ms delay instead of stacking passes.
                handler.removeCallbacks(runnable); //Remove previous runnable from queue
                handler.postDelayed(runnable, 500); //Push the runnable to queue
            }
            if (!consumed) {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_refresh:
                reloadPage();
                return true;
            case R.id.action_download:
                saveScreenshot();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /*Web view client to handle the web view operations*/
    class DesignWebViewClient extends WebViewClient {

        /**
         * Returns the default result, so links load inside this web view.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Sets both flags, hides the page and shows the general error panel, then rebuilds the
            // menu so the refresh item appears.
            receivedError = true;
            networkError = true;
            mWebView.clearHistory();
            mWebView.setVisibility(View.GONE);
            mLayoutProgress.setVisibility(View.GONE);
            mTvError.setText(wentWrongMessage);
            mImgError.setImageResource(R.drawable.ic_face);
            mLayoutNetwork.setVisibility(View.VISIBLE);
            invalidateOptionsMenu();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // History is cleared whenever a page starts loading, and the progress panel stays
            // visible until onPageFinished hides it.
            mWebView.clearHistory();
            mLayoutProgress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            //Disable back history after first page is fully loaded
            if (firstPageLoad) {
                view.clearHistory();
            }
            super.onPageFinished(view, url);
            // The page is shown only if no load error has been received.
            if (!receivedError) {
                mWebView.setVisibility(View.VISIBLE);
            }
            firstPageLoad = false;
            mLayoutProgress.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        // Stops pending history passes while the activity is in the background.
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 121 matches the request code used in hasStoragePermission.
        if (requestCode == 121) {
            // Only the first result is checked, and that is the write permission, which comes
            // first in the request.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Permission received, now save the screen shot
                saveScreenshot();
            }
        }
    }
}
