/*
 * Shows a full-screen, swipeable pager of design images above a horizontal thumbnail grid, and
 * keeps the two in step through the shared currentPosition. initData builds the views at once from
 * CategoryStore.selectedItems, or starts a LoaderTask whose complete() callback selects the
 * category first and then builds them. A swipe updates currentPosition, refreshes the favorite
 * icon and scrolls the grid; a grid tap moves the pager, and gridDriven stops the pager from
 * scrolling the grid back. The top bar and grid hide after hideDelay, and that timer restarts on
 * every interaction. The buttons favorite, save, set as wallpaper or share the current image, each
 * using the bitmap the pager's load listener put into CategoryStore.fullImageCache.
 */
package com.zenrolio.mehndidesigns;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.adapter.SelectableGridAdapter;
import app.ui.listener.CompleteListener;

import butterknife.BindView;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jess.ui.TwoWayAbsListView;
import com.jess.ui.TwoWayGridView;
import com.zenrolio.helper.AdManager;
import com.zenrolio.helper.AdPolicy;
import com.zenrolio.helper.ExtendedViewPager;
import com.zenrolio.helper.FavoritesDatabase;
import com.zenrolio.helper.ImageUtils;
import com.zenrolio.helper.LoaderTask;
import com.zenrolio.helper.TouchImageView;
import com.zenrolio.model.CategoryItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class ImagePagerActivity extends BaseActivity implements CompleteListener{

    /**
     * handler only runs hideControlsRunnable; delayHandler only runs scrollRunnable after a
     * network retry, so each can be cancelled on its own.
     */
    final Handler handler = new Handler();
    final Handler delayHandler = new Handler();
    /**
     * Static, so it is shared by every instance; the grid's scroll listener sets it to true while
     * the grid is not idle.
     */
    public static boolean scrolling = false;

    @BindView(R.id.twoway_gridview)
    TwoWayGridView mImageGrid;
    private SelectableGridAdapter gridAdapter;
    @BindView(R.id.top_bar)
    LinearLayout mTopBar;
    @BindView(R.id.tv_no_network)
    TextView mNoNetwork;
    @BindView(R.id.imgbtn_favrt)
    ImageButton mBtnFavrt;
    @BindView(R.id.pager)
    ExtendedViewPager mViewPager;
    @BindView(R.id.adView)
    AdView mAdView;
    @BindView(R.id.layout_progress)
    RelativeLayout mLayoutProgress;

    private DisplayImageOptions options;

    private File sharedFile=null;
    private ArrayList<CategoryItem> items=new ArrayList<CategoryItem>();
    private int startPosition = 0;
    private int currentPosition;
    /**
     * Milliseconds: controls hide 4000 ms after the last interaction, and the grid re-scroll waits
     * 700 ms after a retry.
     */
    private int hideDelay = 4 * 1000;
    private int retryDelay = 700;
    /**
     * Records which storage action onRequestPermissionsResult should resume once the permission
     * prompt is answered.
     */
    private int pendingAction = 0; // 0:FAV, 1:SAVE
    private boolean controlsVisible = true;
    private boolean isFavorite = false;
    /**
     * Snapshot of isFavorite taken in onPreExecute, so onPostExecute can tell whether the toggle
     * changed anything.
     */
    private boolean wasFavorite = false;
    // set when a grid tap changed the page, so the grid is not scrolled back to it
    private boolean gridDriven = false;

    /**
     * Hides the controls only if they are shown, so running it more than once does nothing extra.
     */
    private Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(hideControlsRunnable);
            if (controlsVisible) {
                controlsVisible = false;
                AdPolicy.getInstance().hideView(mTopBar);
                mImageGrid.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * isFavorite chooses FavoriteTask's add or remove branch, so it must be refreshed from the
     * database on every page change.
     */
    private void updateFavoriteIcon() {
        if (items == null || items.size() == 0) return;
        String forImgId = items.get(currentPosition).imgId;
        if (FavoritesDatabase.getInstance().isImageFavorite(forImgId)) {
            isFavorite = true;
            mBtnFavrt.setImageResource(R.drawable.btn_favrt_fav);
        } else {
            isFavorite = false;
            mBtnFavrt.setImageResource(R.drawable.btn_favrt_unfav);
        }
    }

    /**
     * Returns true only when both permissions are already granted; otherwise it asks for both
     * under request code 121 and returns false, and the action is resumed in
     * onRequestPermissionsResult.
     */
    private boolean checkStoragePermission() {
        boolean granted=false;
        int permissionCheck1 = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        int permissionCheck2 = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        if (permissionCheck1 != PackageManager.PERMISSION_GRANTED || permissionCheck2 != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 121);
        }else {
            granted=true;
        }
        return granted;
    }

    public void toggleFavorite() {
        FavoriteTask favoriteTask = new FavoriteTask();
        // The "s" argument is never read by doInBackground.
        favoriteTask.execute("s");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            // The "POS" extra sets the first page shown; it defaults to 0.
            startPosition = extra.getInt("POS", 0);
        }
    }

    private void deleteSharedFile(){
        if (sharedFile != null){
            sharedFile.delete();
        }
    }

    /**
     * Saves the cached full-size bitmap of the current page; the result codes shown are 0 for an
     * error, 1 for saved and 2 for already saved.
     */
    private void saveImage() {
        String imgId = items.get(currentPosition).imgId;
        String fullImgUrl = items.get(currentPosition).imgFullUrl;
        Bitmap bitmap = CategoryStore.fullImageCache.get(fullImgUrl);
        int result = ImageUtils.saveImage(this, bitmap, imgId);
        if (result == 0) {
            AdPolicy.getInstance().showToast(this, "Error occurred while downloading...\nplease try again");
        } else if (result == 1) {
            AdPolicy.getInstance().showToast(this, "Image Saved");
        } else if (result == 2) {
            AdPolicy.getInstance().showToast(this, "Image Already Saved");
        }
    }

    /**
     * Held in a field so the same instance can be removed from delayHandler before it is posted
     * again.
     */
    private Runnable scrollRunnable = () -> scrollGridToPosition();

    /**
     * The visible range is narrowed by one at each end, so an item cut off at an edge still
     * scrolls into view. For example, with visible positions 3 to 9, only 4 to 8 count as in view,
     * so a currentPosition of 9 scrolls.
     */
    private void scrollGridToPosition() {
        int firstPosition = mImageGrid.getFirstVisiblePosition() + 1;
        int lastPosition = mImageGrid.getLastVisiblePosition() - 1;
        if (currentPosition < firstPosition || currentPosition > lastPosition) {
            mImageGrid.smoothScrollToPosition(currentPosition);
        }
        // The child index is relative to the first visible item; while a smooth scroll is still
        // running, the target may not have a child yet, and it is then left unselected.
        int firstVisible = mImageGrid.getFirstVisiblePosition();
        int index = currentPosition - firstVisible;
        View mChild = mImageGrid.getChildAt(index);
        if (mChild != null) SelectableGridAdapter.select(mChild, currentPosition);
    }

    private void setWallpaper() {
        String fullImgUrl = items.get(currentPosition).imgFullUrl;
        Bitmap bitmap = CategoryStore.fullImageCache.get(fullImgUrl);
        if (bitmap == null) {
            AdPolicy.getInstance().showToast(this, "Error occurred");
            return;
        }
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            ImagePagerActivity.this
                    .getWindowManager().getDefaultDisplay()
                    .getMetrics(metrics);
            int height = metrics.heightPixels;
            int width = metrics.widthPixels;
            // Stretches the bitmap to exactly the display's pixel width and height.
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);

            if (bitmap != null) {
                WallpaperManager manager = WallpaperManager
                        .getInstance(ImagePagerActivity.this);
                manager.setBitmap(bitmap);
            }
            // A success returns here, so the error toast below is reached only after an exception.
            AdPolicy.getInstance().showToast(this, "Wallpaper Set");
            return;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdPolicy.getInstance().showToast(this, "Error occurred");
    }

    private void shareImage() {
        String fullImgUrl = items.get(currentPosition).imgFullUrl;
        Bitmap bitmap = CategoryStore.fullImageCache.get(fullImgUrl);
        if (bitmap == null) {
            AdPolicy.getInstance().showToast(context, "Error Occurred, Please try again!");
            return;
        }
        try {
            // Deletes the previously shared file first, so at most one share copy stays on disk;
            // the timestamp in the name keeps each copy distinct.
            deleteSharedFile();
            String fileName = "mehndidesignyoyo-"+Calendar.getInstance().getTimeInMillis()+".png";
            String fullPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()+"/" + fileName;
            sharedFile = new File(fullPath);
            try (FileOutputStream fileOutputStream = new FileOutputStream(sharedFile)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
            }
            // Makes the file readable by everyone, not only by its owner.
            sharedFile.setReadable(true,false);

            // The receiving app gets a content URI through the FileProvider authority instead of a
            // raw file path.
            Uri fileUri=FileProvider.getUriForFile(context,"com.zenrolio.mehndidesigns.provider",sharedFile);

            Intent fileIntent=new Intent(Intent.ACTION_SEND);
            fileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fileIntent.putExtra(Intent.EXTRA_STREAM,fileUri);
            fileIntent.setType("image/png");
            startActivity(fileIntent);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdPolicy.getInstance().showToast(context, "Error Occurred, Please try again!");
    }

    public void setupViews(int start_pos){
        // Shows an error and calls finish() when no items were selected.
        ArrayList<CategoryItem> tempItems = CategoryStore.selectedItems;
        if (tempItems == null || tempItems.size() == 0) {
            AdPolicy.getInstance().showToast(this, "Error occurred");
            finish();
        }
        // Copies the store's list, so the pager and grid work on this activity's own list.
        items.addAll(CategoryStore.selectedItems);
        // Starts this session with an empty list of images that were unfavorited here.
        CategoryStore.removedFavoriteIds.clear();
        // Display options shared by the pager pages: stub and error drawables, memory and disk
        // caching, exact scaling, RGB_565 bitmaps, EXIF rotation and a 300 ms fade-in.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageForEmptyUri(R.drawable.ic_stub);
        builder.showImageOnFail(R.drawable.ic_error);
        builder.resetViewBeforeLoading(true);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.considerExifParams(true);
        builder.displayer(new FadeInBitmapDisplayer(300));
        options = builder.build();

        currentPosition = start_pos;
        mImageGrid.setSmoothScrollbarEnabled(true);

        // A grid tap restarts the hide timer and moves the pager to the tapped position.
        gridAdapter = new SelectableGridAdapter(this, currentPosition, options) {
            @Override
            protected void onItemSelected(View v, int t) {
                handler.removeCallbacks(hideControlsRunnable);
                handler.postDelayed(hideControlsRunnable, hideDelay);

                // Must be set before setCurrentItem, which triggers onPageSelected. There it
                // suppresses scrolling the grid back to the tapped item. The page already shown
                // triggers no onPageSelected, so it leaves the flag clear.
                gridDriven = t != currentPosition;
                currentPosition = t;
                mViewPager.setCurrentItem(currentPosition);
            }
        };
        mImageGrid.setAdapter(gridAdapter);
        mImageGrid.setGravity(Gravity.CENTER_HORIZONTAL);
        mViewPager.setAdapter(new ImagePagerAdapter());
        mViewPager.setCurrentItem(currentPosition);
        // Retry label: it acts only once the network is back. A new pager adapter reloads the
        // pages at the same position, and the grid is re-scrolled after retryDelay.
        mNoNetwork.setOnClickListener(v -> {
            if (AdPolicy.getInstance().isNetworkConnected(this)) {
                mNoNetwork.setVisibility(View.GONE);
                gridAdapter.notifyDataSetChanged();
                mViewPager.setAdapter(new ImagePagerAdapter());
                mViewPager.setCurrentItem(currentPosition);
                delayHandler.removeCallbacks(scrollRunnable);
                delayHandler.postDelayed(scrollRunnable, retryDelay);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // A swipe changes the shared position, which the buttons and FavoriteTask read.
                currentPosition = position;

                updateFavoriteIcon();

                if (!gridDriven) {
                    scrollGridToPosition();
                }
                // Cleared after every selection, so a later swipe scrolls the grid again.
                gridDriven = false;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Scrolling the grid by hand restarts the hide timer and tracks the static scrolling flag.
        mImageGrid.setOnScrollListener(new TwoWayGridView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(TwoWayAbsListView twoWayAbsListView, int scrollState) {
                handler.removeCallbacks(hideControlsRunnable);
                handler.postDelayed(hideControlsRunnable, hideDelay);
                scrolling = (scrollState != TwoWayAbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            }
            @Override
            public void onScroll(TwoWayAbsListView twoWayAbsListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
        });
        // The page listener was added after the first setCurrentItem, so the icon and grid are
        // synced here for the starting page.
        updateFavoriteIcon();
        scrollGridToPosition();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Logs a VIEW_ITEM analytics event with the category "Grid Screen".
        adHelper = new AdManager(this, mAdView);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Grid Screen");
        ((Global) getApplication()).analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);

        // With no items selected yet, a progress layout is shown and LoaderTask calls complete()
        // on this activity when loading ends.
        if (CategoryStore.selectedItems.size() == 0) {
            mLayoutProgress.setVisibility(View.VISIBLE);
            LoaderTask loaderTask=new LoaderTask(this,this);
            loaderTask.load();
        }else {
            setupViews(startPosition);
        }
    }

    @Override
    public void complete() {
        // Selects the category at startPosition in the store before the views are built from
        // CategoryStore.selectedItems.
        CategoryStore.selectCategory(context, startPosition);
        mLayoutProgress.setVisibility(View.GONE);
        setupViews(startPosition);
    }

    /**
     * Toggles the current image's favorite state off the main thread, reading isFavorite and
     * currentPosition as they are when it runs.
     */
    @SuppressLint("StaticFieldLeak")
    private class FavoriteTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            String text = "";
            try {
                String imgId = items.get(currentPosition).imgId;
                String thumbImageUrl = items.get(currentPosition).imgThumbUrl;
                String fullImageUrl=items.get(currentPosition).imgFullUrl;
                boolean result = false;
                // Adding saves both the thumbnail and the full bitmap from the caches. The
                // database entry is added only when both saves succeed, so an image whose bitmap
                // is not cached yet is not favorited.
                if (!isFavorite) {
                    boolean saved1=false,saved2=false;
                    Bitmap thumb = CategoryStore.thumbCache.get(thumbImageUrl);
                    Bitmap full = CategoryStore.fullImageCache.get(fullImageUrl);
                    if(thumb!=null)
                        saved1=ImageUtils.saveFavorite(thumb, thumbImageUrl);
                    if(full!=null)
                        saved2=ImageUtils.saveFavorite(full,fullImageUrl);
                    result = saved1&&saved2;
                    if (result) {
                        CategoryItem item = items.get(currentPosition);
                        FavoritesDatabase.getInstance().addImageFavorite(item);
                        isFavorite = true;
                    }
                    // In favorite mode, favoriting an image again removes its first matching id
                    // from removedFavoriteIds.
                    if (CategoryStore.favoriteMode) {
                        for (int i = 0; i < CategoryStore.removedFavoriteIds.size(); i++) {
                            if (CategoryStore.removedFavoriteIds.get(i).equals(imgId)) {
                                CategoryStore.removedFavoriteIds.remove(i);
                                break;
                            }
                        }
                    }
                } else {
                    // Removing deletes both stored files and the database row, and in favorite
                    // mode records the id as removed.
                    ImageUtils.removeFavorite(thumbImageUrl);
                    ImageUtils.removeFavorite(fullImageUrl);
                    FavoritesDatabase.getInstance().removeImageFavorite(imgId);
                    isFavorite = false;
                    if (CategoryStore.favoriteMode) {
                        CategoryStore.removedFavoriteIds.add(imgId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return text;
        }

        @Override
        protected void onPostExecute(String text) {
            if (isFavorite) {
                mBtnFavrt.setImageResource(R.drawable.btn_favrt_fav);
            } else {
                mBtnFavrt.setImageResource(R.drawable.btn_favrt_unfav);
            }
            // An unchanged state means the add branch could not save the files, or an exception
            // stopped the task before the flag flipped.
            if (wasFavorite == isFavorite) {
                AdPolicy.getInstance().showToast(ImagePagerActivity.this, "Error in making image favorite");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the snapshot holds the state from
            // before the toggle.
            wasFavorite = isFavorite;
        }
    }

    /**
     * Builds one zoomable page per item and loads its full image with ImageLoader.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private LayoutInflater inflater = LayoutInflater.from(ImagePagerActivity.this);

        @Override
        public int getCount() {
            // With no items the pager has zero pages.
            return (items == null) ? 0 : items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
            String imageUrl = items.get(position).imgFullUrl;

            final TouchImageView imageView = imageLayout.findViewById(R.id.img_cat_full);
            final ProgressBar spinner = imageLayout.findViewById(R.id.loading);
            // The image stays hidden and the spinner is shown by onLoadingStarted until loading ends either
            // way.
            imageView.setVisibility(View.GONE);

            ImageLoader.getInstance().displayImage(imageUrl, imageView, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    spinner.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // Failure types not listed here leave the message null.
                    String message = null;
                    switch (failReason.getType()) {
                        case IO_ERROR:
                            message = "Input/Output error";
                            break;
                        case DECODING_ERROR:
                            message = "Image can't be decoded";
                            break;
                        case NETWORK_DENIED:
                            message = "Downloads are denied";
                            break;
                        case OUT_OF_MEMORY:
                            message = "Out Of Memory error";
                            break;
                        case UNKNOWN:
                            message = "Unknown error";
                            break;
                    }
                    Log.e("Error", message);
                    // Falls back to the copy saved when the image was favorited, keyed by the same
                    // URL that saveFavorite used, and caches it if the URL has no entry yet.
                    Bitmap bitmap = ImageUtils.loadFavorite(imageUri);
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                        Bitmap cacheBitmap = CategoryStore.fullImageCache.get(imageUri);
                        if (cacheBitmap == null) {
                            CategoryStore.fullImageCache.put(imageUri, bitmap);
                        }
                    }
                    // Shown even when no fallback exists, so the error drawable from the display
                    // options is visible.
                    imageView.setVisibility(View.VISIBLE);
                    spinner.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    spinner.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    // Only the first bitmap for a URL is cached. Save, share and wallpaper read
                    // this cache, so they report an error until the page has loaded.
                    Bitmap cacheBitmap = CategoryStore.fullImageCache.get(imageUri);
                    if (cacheBitmap == null) {
                        CategoryStore.fullImageCache.put(imageUri, loadedImage);
                    }
                }
            });
            // A tap toggles the controls. Hiding them cancels the pending hide, and showing them
            // starts a new hideDelay countdown.
            imageView.setOnClickListener(v -> {
                if (controlsVisible) {
                    controlsVisible = false;
                    AdPolicy.getInstance().hideView(mTopBar);
                    mImageGrid.setVisibility(View.INVISIBLE);
                    handler.removeCallbacks(hideControlsRunnable);
                } else {
                    controlsVisible = true;
                    AdPolicy.getInstance().showView(mTopBar);
                    mImageGrid.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(hideControlsRunnable);
                    handler.postDelayed(hideControlsRunnable, hideDelay);
                }
            });
            // Inserts the page at index 0 of the container and returns the page view itself as its
            // key, which isViewFromObject compares against.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, @NonNull Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        /**
         * No adapter state is kept; the pages are rebuilt from items.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    @Override
    protected int getLayoutId(){
        return R.layout.activity_image_pager;
    }

    @Override
    protected void initBeforeLayout() {
        // Runs before the layout is set, since a window feature must be requested before content
        // is added; it also keeps the screen on while this screen is shown.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 121) {
            // Only the first result, the write permission, is checked before resuming the pending
            // action.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (pendingAction == 0) toggleFavorite();
                else if (pendingAction == 1) saveImage();
            }
        }
    }

    /**
     * The view's tag selects the action: 1 favorite, 2 wallpaper, 3 save, 4 share. Any other tag
     * returns without restarting the hide timer.
     */
    public void onButtonClick(View v) {
        int tag = Integer.parseInt(v.getTag().toString());
        switch (tag) {
            case 1:
                pendingAction = 0;
                if (checkStoragePermission())
                    toggleFavorite();
                break;
            case 2:
                setWallpaper();
                break;
            case 3:
                pendingAction = 1;
                if (checkStoragePermission())
                    saveImage();
                break;
            case 4:
                shareImage();
                break;
            default:
                return;
        }
        handler.removeCallbacks(hideControlsRunnable);
        handler.postDelayed(hideControlsRunnable, hideDelay);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the last file written by shareImage.
        deleteSharedFile();
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(hideControlsRunnable);
        // Paired with the registration in onResume, so the receiver is only active while this
        // screen is in the foreground.
        unregisterReceiver(networkReceiver);
    }

    /**
     * Only shows the no-network label; the label is hidden again by its own click handler once
     * connected, or by onResume.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!AdPolicy.getInstance().isNetworkConnected(ImagePagerActivity.this.context)) {
                mNoNetwork.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Starts each resume with the label hidden; the receiver registered below shows it again
        // if the device is not connected.
        mNoNetwork.setVisibility(View.GONE);
        handler.removeCallbacks(hideControlsRunnable);
        handler.postDelayed(hideControlsRunnable, hideDelay);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }
}
