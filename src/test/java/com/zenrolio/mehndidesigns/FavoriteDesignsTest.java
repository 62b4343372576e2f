/*
 * Covers the home toolbar's favourites action. With nothing saved it shows only a toast; after two
 * designs are favourited from the pager, it opens the grid as category 10 holding both.
 * Unfavouriting one from a pager opened over that grid takes effect only once the grid pauses and
 * resumes. The grid must then hold just the other design and stay open.
 */
package com.zenrolio.mehndidesigns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.GridView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.zenrolio.helper.FavoritesDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class FavoriteDesignsTest extends AppTestCase {

    @Test
    public void noFavouritesGivesTheToast() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_favorite);
        assertEquals("No Favorite Designs Added!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouritesGridShowsTheSavedDesignsAndDropsAnUnfavouritedOneOnReturn() throws Exception {
        // Favouriting writes copies under external storage, so the permissions come first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ImagePagerActivity pager = openDesign(openCategory(0).get(), 0);
        String first = CategoryStore.selectedItems.get(0).imgId;
        String second = CategoryStore.selectedItems.get(1).imgId;
        favourite(pager, first);
        ((ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(1);
        String secondImage = CategoryStore.selectedItems.get(1).imgFullUrl;
        waitFor(() -> CategoryStore.fullImageCache.containsKey(secondImage));
        favourite(pager, second);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_favorite);
        Intent open = started(main);
        // Favourites open as category 10, the same number selectCategory uses for them.
        assertEquals(10, open.getIntExtra("POS", 0));
        ActivityController<ImageGridActivity> favourites = Robolectric.buildActivity(ImageGridActivity.class, open).setup();
        GridView thumbs = favourites.get().findViewById(R.id.mGridView);
        waitFor(() -> thumbs.getChildCount() == 2);
        assertEquals("Favorite Designs", ((Toolbar) favourites.get().findViewById(R.id.toolbar)).getTitle().toString());

        ImagePagerActivity favouritePager = openDesign(favourites.get(), 0);
        favouritePager.findViewById(R.id.top_bar).findViewWithTag("1").performClick();
        waitFor(() -> !FavoritesDatabase.getInstance().isImageFavorite(first));
        // The unfavourite only queues the id, and the grid applies it on resume; one design
        // remains, so the grid does not finish.
        favourites.pause().resume();
        assertEquals(1, CategoryStore.selectedItems.size());
        assertEquals(second, CategoryStore.selectedItems.get(0).imgId);
        assertFalse(favourites.get().isFinishing());
    }

    /**
     * Taps the favourite button and waits for the background write to reach the database.
     */
    private static void favourite(ImagePagerActivity pager, String imgId) throws InterruptedException {
        pager.findViewById(R.id.top_bar).findViewWithTag("1").performClick();
        waitFor(() -> FavoritesDatabase.getInstance().isImageFavorite(imgId));
    }
}
