/*
 * Tests the app's rules one helper at a time, mostly without opening screens. It covers key checks
 * in decryption and encrypted-asset reading, and the parsing of category items. It also covers
 * which category numbers selectCategory accepts, the favourites database, and saveImage's result
 * codes. The last test shows how the grid applies queued favourite removals when it resumes.
 */
package com.zenrolio.mehndidesigns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.widget.GridView;

import com.zenrolio.helper.FavoritesDatabase;
import com.zenrolio.helper.ImageUtils;
import com.zenrolio.model.CategoryItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.BadPaddingException;

public class DesignRulesTest extends AppTestCase {

    /**
     * The Robolectric application built for the current test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void decryptionNeedsASixteenByteKeyAndTheRightOne() throws Exception {
        // A 15-character key gives back an empty string instead of throwing, and category ids read
        // with such a key come out empty.
        assertEquals("", ImageUtils.decryptAes("fifteen-bytes!!", new byte[16]));
        assertTrue(ImageUtils.getCategoryIds("Funia*Mehndi*Ap", app).isEmpty());
        try {
            // A 16-character key that is not the right one passes the length check and fails at
            // the padding check.
            ImageUtils.decryptAes("Wrong*Mehndi*Key", new byte[16]);
            throw new AssertionError("a wrong key decrypted");
        } catch (BadPaddingException expected) {
            // the padding check catches the wrong key
        }
        // readEncryptedAsset turns that failure into an empty string.
        assertEquals("", ImageUtils.readEncryptedAsset(app, "Wrong*Mehndi*Key", "categories"));
        // The app's own load still works after the failed attempts and fills category10Items with
        // three entries.
        CategoryStore.loadCategories(app);
        assertEquals(3, CategoryStore.category10Items.size());
    }

    /** The test asset holds photos t1 (complete), t2 (no "Original") and t3 (complete). */
    @Test
    public void categoryItemsTakeTheThumbnailFromSmallAndStopAtAMissingField() {
        // Parsing stops at t2, which lacks "Original", so t3 after it is never returned; the
        // thumbnail comes from the small size and the full image from Original.
        ArrayList<CategoryItem> items = ImageUtils.getCategoryItems(app, "Funia*Mehndi*App", "photos-missing-field");
        assertEquals(1, items.size());
        assertEquals("t1", items.get(0).imgId);
        assertEquals("x/t1_q.jpg", items.get(0).imgThumbUrl);
        assertEquals("x/t1_o.jpg", items.get(0).imgFullUrl);
    }

    @Test
    public void selectCategoryTakesOneToTenOnly() {
        // A favourite is added first so that category 10 has something to select.
        CategoryStore.favoriteDesigns.add(new CategoryItem("f1", "t", "o"));
        // 0 is below the accepted range: the selection is emptied and the title is left blank.
        CategoryStore.selectCategory(app, 0);
        assertTrue(CategoryStore.selectedItems.isEmpty());
        assertEquals("", CategoryStore.selectedTitle);
        CategoryStore.selectCategory(app, 10);
        assertEquals("f1", CategoryStore.selectedItems.get(0).imgId);
        assertEquals("Favorite Designs", CategoryStore.selectedTitle);
        // 11 is above the range: the items are cleared, but the title from the last valid choice
        // stays.
        CategoryStore.selectCategory(app, 11);
        assertTrue(CategoryStore.selectedItems.isEmpty());
        assertEquals("Favorite Designs", CategoryStore.selectedTitle);
    }

    @Test
    public void favouriteImagesAddDuplicateAndRemove() {
        FavoritesDatabase db = FavoritesDatabase.getInstance();
        CategoryItem item = new CategoryItem("d1", "thumb", "full");
        assertFalse(db.isImageFavorite("d1"));
        // Adding the same item twice gives two rows, so the database keeps duplicates.
        assertTrue(db.addImageFavorite(item) > 0);
        assertTrue(db.addImageFavorite(item) > 0);
        assertEquals(2, db.getFavoriteImages().size());
        assertTrue(db.isImageFavorite("d1"));
        // An item with a null thumbnail is refused with -1.
        assertEquals(-1, db.addImageFavorite(new CategoryItem("d2", null, "full")));
        // Removing by id clears the favourite, and a second remove of that id reports false.
        assertTrue(db.removeImageFavorite("d1"));
        assertFalse(db.isImageFavorite("d1"));
        assertFalse(db.removeImageFavorite("d1"));
    }

    @Test
    public void saveImageAnswersSavedAlreadySavedOrFailed() {
        // Saving inserts into the media store, so the provider must be registered first.
        Robolectric.setupContentProvider(HostFixes.MediaStoreProvider.class, "media");
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Result codes: 1 for saved, 2 when the same name was saved before, and 0 for a null
        // bitmap.
        assertEquals(1, ImageUtils.saveImage(app, bitmap, "rule"));
        assertEquals(2, ImageUtils.saveImage(app, bitmap, "rule"));
        assertEquals(0, ImageUtils.saveImage(app, null, "broken"));
    }

    @Test
    public void gridRemovesTheFirstItemOfEachQueuedIdOnResumeAndClosesWhenEmpty() throws Exception {
        // Two favourites share id "a", so a single queued "a" shows whether one or both are
        // removed.
        CategoryStore.favoriteDesigns.addAll(Arrays.asList(
                new CategoryItem("a", "assets://designs/c1/p1_q.jpg", "o1"),
                new CategoryItem("a", "assets://designs/c1/p2_q.jpg", "o2"),
                new CategoryItem("b", "assets://designs/c1/p3_q.jpg", "o3")));
        CategoryStore.selectCategory(app, 10);
        CategoryStore.favoriteMode = true;
        ActivityController<ImageGridActivity> grid = Robolectric.buildActivity(ImageGridActivity.class).setup();
        CategoryStore.removedFavoriteIds.add("a");
        // Pausing and resuming applies the queue: the one "a" drops only the first match (o1),
        // leaving o2 then o3, and the queue is emptied.
        grid.pause().resume();
        assertEquals(2, CategoryStore.selectedItems.size());
        assertEquals("o2", CategoryStore.selectedItems.get(0).imgFullUrl);
        assertTrue(CategoryStore.removedFavoriteIds.isEmpty());
        GridView thumbs = grid.get().findViewById(R.id.mGridView);
        waitFor(() -> thumbs.getChildCount() == 2);

        // Queuing both remaining ids empties the list, and the grid then finishes itself.
        CategoryStore.removedFavoriteIds.addAll(Arrays.asList("a", "b"));
        grid.pause().resume();
        assertTrue(grid.get().isFinishing());
    }
}
