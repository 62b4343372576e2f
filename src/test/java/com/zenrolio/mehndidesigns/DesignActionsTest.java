/*
 * Drives the pager's top-bar buttons against one loaded design and checks each outcome:
 * favouriting then unfavouriting, the error when the full image is not cached, saving to the
 * gallery twice, setting the wallpaper and sharing. The @Before method grants storage permissions,
 * registers the media provider under the "media" authority and opens design 1 of the first
 * category. Every test therefore starts with both of that design's images cached. Tests press
 * buttons only through tap, which finds each one by its tag inside the top bar.
 */
package com.zenrolio.mehndidesigns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.zenrolio.helper.FavoritesDatabase;
import com.zenrolio.model.CategoryItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The pager's buttons, android:onClick="onButtonClick" with tags 1 to 4. */
@Config(shadows = HostFixes.Wallpaper.class)
public class DesignActionsTest extends AppTestCase {

    /**
     * The pager opened before each test, and the item it shows: entry 1 of
     * CategoryStore.selectedItems, set anew each time.
     */
    private ImagePagerActivity pager;
    private CategoryItem design;

    @Before
    public void openDesign() throws Exception {
        // Favourite copies and saved images land under external storage, so the permissions are
        // granted before any button is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Saving inserts through this provider, and saveToTheGalleryOnce reads the inserted values
        // back from HostFixes.MediaStoreProvider.inserted.
        Robolectric.setupContentProvider(HostFixes.MediaStoreProvider.class, "media");
        // Row 0 of the home list, then design 1 of its grid; openDesign returns only once that
        // design's full image and thumbnail are both cached.
        pager = openDesign(openCategory(0).get(), 1);
        design = CategoryStore.selectedItems.get(1);
    }

    /**
     * Tags "1" to "4" act as favourite, wallpaper, save and share in the tests below; an unknown
     * tag makes findViewWithTag return null, so the click throws a NullPointerException.
     */
    private void tap(String tag) {
        pager.findViewById(R.id.top_bar).findViewWithTag(tag).performClick();
    }

    /**
     * Copies are named after their URL with every "/" turned into "-", so "c1/p2_q.jpg" becomes
     * "c1-p2_q.jpg" inside the hidden ".Mehndi Design/Favorites" folder.
     */
    private static File favoriteFile(String url) {
        return new File(Environment.getExternalStorageDirectory(), ".Mehndi Design/Favorites/" + url.replace("/", "-"));
    }

    @Test
    public void favouriteThenUnfavourite() throws Exception {
        // Favouriting finishes in the background, so the test waits first for the database row and
        // then for the button's drawable to switch.
        tap("1");
        waitFor(() -> FavoritesDatabase.getInstance().isImageFavorite(design.imgId));
        waitFor(() -> shadowOf(((android.widget.ImageButton) pager.findViewById(R.id.imgbtn_favrt)).getDrawable())
                .getCreatedFromResId() == R.drawable.btn_favrt_fav);
        assertTrue(favoriteFile(design.imgThumbUrl).exists());
        assertTrue(favoriteFile(design.imgFullUrl).exists());

        // A second tap undoes the first: the drawable returns to unfavourite, and the row and the
        // full-size copy are gone.
        tap("1");
        waitFor(() -> shadowOf(((android.widget.ImageButton) pager.findViewById(R.id.imgbtn_favrt)).getDrawable())
                .getCreatedFromResId() == R.drawable.btn_favrt_unfav);
        assertFalse(FavoritesDatabase.getInstance().isImageFavorite(design.imgId));
        assertFalse(favoriteFile(design.imgFullUrl).exists());
    }

    @Test
    public void favouriteWithoutTheLoadedImagesGivesTheErrorToast() throws Exception {
        // With the full image gone from the cache, the favourite cannot be made, and no row is
        // written.
        CategoryStore.fullImageCache.clear();
        tap("1");
        waitFor(() -> "Error in making image favorite".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(FavoritesDatabase.getInstance().isImageFavorite(design.imgId));
    }

    @Test
    public void saveToTheGalleryOnce() {
        // No waiting is needed here, because the toast is already shown when performClick returns.
        tap("3");
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
        // The copy is named by the design's id, and its absolute path is the value that went into
        // the media store's DATA column.
        File saved = new File(Environment.getExternalStorageDirectory(), "Mehndi Designs/" + design.imgId + ".jpeg");
        assertTrue(saved.exists());
        assertEquals(saved.getAbsolutePath(), HostFixes.MediaStoreProvider.inserted.get(0).getAsString(MediaStore.MediaColumns.DATA));
        // Saving the same id again is detected, and the toast reports it.
        tap("3");
        assertEquals("Image Already Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setAsWallpaper() {
        // HostFixes.Wallpaper shadows the wallpaper service for this class; a non-null current
        // shows that an image reached it.
        tap("2");
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
        assertNotNull(HostFixes.Wallpaper.current);
    }

    @Test
    public void shareAsPngThroughTheFileProvider() {
        // Share starts ACTION_SEND with a PNG content URI from the app's FileProvider authority.
        tap("4");
        Intent share = started(pager);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.zenrolio.mehndidesigns.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith(".png"));
    }
}
