/*
 * Robolectric tests of the guide screen: three image pages with matching dots, leaving for
 * HomeActivity on a tap of the last page or on a left swipe beyond it, and storing showNavigation
 * as true in spInfo on the tap path.
 */
package com.welnevan.eteacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.welnevan.eteacher.R;
import com.welnevan.eteacher.utils.SharedPreferenceUtil;
import com.welnevan.eteacher.view.CommonTabIndicatorLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    private static void swipeLeft(ViewPager pager) {
        // A touch pressed at x 200 and lifted at x 20 after 50 ms is a quick 180-pixel leftward
        // fling.
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 100, 0));
        // Idling lets the pager settle and any started activity be recorded.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void threePagesWithDotsAndATapOnTheLastGoesHome() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        CommonTabIndicatorLayout dots = activity.findViewById(R.id.page_indicator);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        assertEquals(View.VISIBLE, dots.getChildAt(0).getVisibility());
        assertNotNull(((ImageView) pager.getChildAt(0).findViewById(R.id.img_1)).getDrawable());

        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, dots.getChildAt(2).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Every page child with a click listener is clicked, so the test does not depend on which
        // child holds the last page.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The tap path also stores showNavigation as true and finishes the guide.
        assertTrue(SharedPreferenceUtil.getBooleanValueFromSP("spInfo", "showNavigation"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void swipingLeftPastTheLastPageGoesHomeAndEarlierPagesDoNot() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // A swipe on the first page only turns the page: nothing starts and the flag stays false.
        swipeLeft(pager);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(SharedPreferenceUtil.getBooleanValueFromSP("spInfo", "showNavigation"));

        // Jumping without animation puts the pager on the last page at once.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // A swipe from the last page has no page to turn to, so it opens HomeActivity.
        swipeLeft(pager);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
