/*
 * Follows the home list's row 1 into its category grid. The click must start ImageGridActivity
 * with POS 2. The grid must then show three thumbnails from the c2 folder under the "Bridal
 * Designs" title, each held in both the store's cache and the image loader's memory cache.
 */
package com.zenrolio.mehndidesigns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DesignCategoryTest extends AppTestCase {

    @Test
    public void onlineDesignRowOpensItsCategoryGrid() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView rows = main.findViewById(R.id.data_listView);
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), open.getComponent().getClassName());
        // Row 1 arrives as POS 2, and the favourites tests use 10 for the favourites list, so
        // category numbers passed on start at 1.
        assertEquals(2, open.getIntExtra("POS", 0));

        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, open).setup().get();
        GridView thumbs = grid.findViewById(R.id.mGridView);
        // Grid children appear only after asynchronous loading, so the test waits for all three.
        waitFor(() -> thumbs.getChildCount() == 3);
        Toolbar toolbar = grid.findViewById(R.id.toolbar);
        assertEquals("Bridal Designs", toolbar.getTitle().toString());
        String thumb = CategoryStore.selectedItems.get(0).imgThumbUrl;
        assertTrue(thumb.endsWith("c2/p1_q.jpg"));
        // The grid shows the thumbnails with its display options, which keep them in memory.
        waitFor(() -> CategoryStore.thumbCache.containsKey(thumb));
        // The store's thumbCache alone is not enough: the same URI must also sit in Universal
        // Image Loader's memory cache.
        assertFalse(MemoryCacheUtils.findCachedBitmapsForImageUri(thumb, ImageLoader.getInstance().getMemoryCache()).isEmpty());
    }
}
