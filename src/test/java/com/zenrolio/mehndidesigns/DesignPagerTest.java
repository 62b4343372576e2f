/*
 * Checks the design pager's two interactive parts: the thumbnail strip under the pages and the
 * zoomable image in each page. The first test opens design 2 and requires the strip's highlight to
 * follow the current page, whichever side moves it. It then expects the top bar and strip to hide
 * after four idle seconds and to come back on a tap. The second test pinches the image to zoom,
 * then drags the pager, and expects the image to pan while the pager stays on page 1. Touch events
 * are built by touch, with every pointer on one horizontal line.
 */
package com.zenrolio.mehndidesigns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.jess.ui.TwoWayGridView;
import com.zenrolio.helper.TouchImageView;

import org.junit.Test;

import java.time.Duration;

public class DesignPagerTest extends AppTestCase {

    /** Only the cell of the design the pager shows carries the highlight, through later layout passes. */
    private static void assertHighlightFollows(ViewPager pages, TwoWayGridView strip) {
        // Three passes with a relayout between them, so a highlight that is lost or misplaced when
        // cells are laid out again still fails.
        for (int pass = 0; pass < 3; pass++) {
            for (int i = 0; i < strip.getChildCount(); i++) {
                Drawable background = strip.getChildAt(i).getBackground();
                boolean selected = background != null && shadowOf(background).getCreatedFromResId() == R.drawable.bg_grid_selected;
                // A cell's position is the first visible position plus i; with first visible 0,
                // cell 2 must be highlighted exactly when page 2 is current.
                assertEquals("cell " + (strip.getFirstVisiblePosition() + i) + ", pass " + pass,
                        pages.getCurrentItem() == strip.getFirstVisiblePosition() + i, selected);
            }
            strip.requestLayout();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void pagerOpensAtTheDesignWithAStripThatFollowsAndControlsThatHide() throws Exception {
        ImagePagerActivity pager = openDesign(openCategory(0).get(), 2);
        ViewPager pages = pager.findViewById(R.id.pager);
        TwoWayGridView strip = pager.findViewById(R.id.twoway_gridview);
        View topBar = pager.findViewById(R.id.top_bar);
        assertEquals(2, pages.getCurrentItem());
        // All three designs of the category fit in the strip at once, so cell index equals
        // position here.
        assertEquals(3, strip.getChildCount());
        assertHighlightFollows(pages, strip);

        strip.getChildAt(0).performClick();
        assertEquals(0, pages.getCurrentItem());
        assertHighlightFollows(pages, strip);

        pages.setCurrentItem(1);
        assertHighlightFollows(pages, strip);

        // Four seconds of main-looper time with no touch hide the controls: the bar becomes GONE
        // and the strip INVISIBLE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, topBar.getVisibility());
        assertEquals(View.INVISIBLE, strip.getVisibility());
        // A tap on the visible page's image brings both back to VISIBLE.
        currentImage(pages).performClick();
        assertEquals(View.VISIBLE, topBar.getVisibility());
        assertEquals(View.VISIBLE, strip.getVisibility());
    }

    @Test
    public void zoomedImagePansBeforeThePagerSwipes() throws Exception {
        ImagePagerActivity pager = openDesign(openCategory(0).get(), 1);
        ViewPager pages = pager.findViewById(R.id.pager);
        TouchImageView image = currentImage(pages);
        // Unzoomed, the image cannot pan to the right.
        assertFalse(image.canPanHorizontally(1));

        // Two fingers spread from 200 to 300 px apart.
        long t = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, 60));
        // The second finger goes down as pointer index 1, packed into the action above
        // ACTION_POINTER_INDEX_SHIFT.
        image.dispatchTouchEvent(touch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 260));
        for (int step = 1; step <= 5; step++) {
            // Each step moves each finger 10 px outward; at step 5 they sit at 10 and 310, which
            // is 300 px apart.
            image.dispatchTouchEvent(touch(t + 20 * step, MotionEvent.ACTION_MOVE, 60 - 10 * step, 260 + 10 * step));
        }
        image.dispatchTouchEvent(touch(t + 120, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 310));
        image.dispatchTouchEvent(touch(t + 140, MotionEvent.ACTION_UP, 10));
        // Zoomed in, the image can pan in both directions.
        assertTrue(image.canPanHorizontally(1));
        assertTrue(image.canPanHorizontally(-1));

        float before = translationX(image);
        long d = t + 200;
        // A 100 px leftward drag on the pager; because the zoomed image can pan, the pager stays
        // on page 1 and the image's x-translation changes by more than 0.5 px.
        pages.dispatchTouchEvent(touch(d, MotionEvent.ACTION_DOWN, 200));
        pages.dispatchTouchEvent(touch(d + 20, MotionEvent.ACTION_MOVE, 150));
        pages.dispatchTouchEvent(touch(d + 40, MotionEvent.ACTION_MOVE, 100));
        pages.dispatchTouchEvent(touch(d + 60, MotionEvent.ACTION_UP, 100));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pages.getCurrentItem());
        assertNotEquals(before, translationX(image), 0.5f);
    }

    /**
     * The page in view is the child whose left edge equals the pager's scroll offset; the other
     * children are neighbouring pages kept off screen.
     */
    private static TouchImageView currentImage(ViewPager pages) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            if (page.getLeft() == pages.getScrollX()) return page.findViewById(R.id.img_cat_full);
        }
        throw new AssertionError("no page in view");
    }

    private static float translationX(TouchImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        // MTRANS_X is the image matrix's horizontal translation, which shifts as the image pans.
        return values[Matrix.MTRANS_X];
    }

    /**
     * Builds one pointer per x value, with ids 0, 1 and so on; all pointers sit at y 200 with
     * pressure and size 1, so events differ only in x.
     */
    private static MotionEvent touch(long time, int action, float... xs) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 200;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Every pointer is given as a finger, with x and y precision 1 and the remaining fields 0.
        return MotionEvent.obtain(time, time, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
