/*
 * Robolectric tests of the app's UI helpers on a plain Activity: the alert, message and loading
 * dialogs from UI and ETDialog, toasts from ToastUtils, the soft keyboard through
 * EteInputMethodManager, and CommonTabIndicatorLayout bound to a ViewPager. Texts are read back by
 * view id, and clicks go through performClick, so the listeners under test run the way they do on
 * a device. The keyboard test swaps in ShadowDeviceInputMethodManager so that showSoftInput's
 * ResultReceiver gets an answer.
 */
package com.welnevan.eteacher.view;

import static com.welnevan.eteacher.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.ResultReceiver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welnevan.eteacher.R;
import com.welnevan.eteacher.manager.EteInputMethodManager;
import com.welnevan.eteacher.utils.ToastUtils;
import com.welnevan.eteacher.utils.UI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UiTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own freshly set-up
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void alertDialogFallsBackToDefaultTextsAndCallsItsListeners() {
        List<Integer> clicks = new ArrayList<>();
        // The empty title and message and the null texts should fall back to UI's defaults. The
        // cancel listener records the negated which and the confirm listener the plain which, so
        // the list shows which button fired and in what order.
        Dialog dialog = UI.obtainAlertDialog(activity, "", null, "", null, (d, which) -> clicks.add(-which), (d, which) -> clicks.add(which));
        dialog.show();
        assertEquals(UI.DEFAULT_ALERT_TITLE, text(dialog, R.id.ui_bocop_dialog_tv_title));
        assertEquals(UI.DEFAULT_ALERT_MESSAGE, text(dialog, R.id.ui_bocop_dialog_tv_text));
        assertEquals(UI.DEFAULT_ALERT_CANCEL_TEXT, text(dialog, R.id.ui_bocop_dialog_btn_cancel));
        assertEquals(UI.DEFAULT_ALERT_OK_TEXT, text(dialog, R.id.ui_bocop_dialog_btn_confirm));
        // Confirm is expected to dismiss the dialog, so the dialog is shown again before cancel is
        // clicked.
        dialog.findViewById(R.id.ui_bocop_dialog_btn_confirm).performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.findViewById(R.id.ui_bocop_dialog_btn_cancel).performClick();
        // which is expected to be the clicked button's view id: confirm adds
        // R.id.ui_bocop_dialog_btn_confirm, and cancel adds the negation of its id.
        assertEquals(List.of(R.id.ui_bocop_dialog_btn_confirm, -R.id.ui_bocop_dialog_btn_cancel), clicks);

        // This single-button overload hides cancel, shows sl_view, and puts the message in the
        // version text view rather than the usual text view.
        Dialog single = UI.obtainAlertDialog(activity, "标题", "内容", "好", true, null);
        assertEquals(View.GONE, single.findViewById(R.id.ui_bocop_dialog_btn_cancel).getVisibility());
        assertEquals(View.VISIBLE, single.findViewById(R.id.sl_view).getVisibility());
        assertEquals("内容", text(single, R.id.ui_bocop_dialog_tv_text_version));
    }

    @Test
    public void messageDialogAndLoadingDialogShow() {
        // Only a string resource is passed, so the title is expected to fall back to the default.
        Dialog message = UI.obtainMessageDialog(activity, R.string.loading);
        message.show();
        assertEquals(UI.DEFAULT_ALERT_TITLE, text(message, R.id.ui_bocop_dialog_tv_title));
        assertEquals("加载中…", text(message, R.id.ui_bocop_dialog_tv_text));
        message.findViewById(R.id.ui_bocop_dialog_btn_confirm).performClick();
        assertFalse(message.isShowing());

        // Each of the three strings is expected in its own text view, in the same order.
        ETDialog three = new ETDialog(activity, "一", "二", "三");
        assertEquals("一二三", text(three, R.id.dialog_tv_text1) + text(three, R.id.dialog_tv_text2) + text(three, R.id.dialog_tv_text3));

        Dialog loading = UI.obtainLoadingDialog(activity);
        loading.show();
        assertTrue(loading.isShowing());
    }

    @Test
    public void toastsShowTheirTextAtTheOffsetForTheirLength() throws Exception {
        ToastUtils.showShortMessage(activity, "短");
        // Waiting covers a toast that is posted rather than shown at once.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("短", ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString());
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());
        assertEquals(Gravity.TOP, toast.getGravity());
        // Toast offsets are whole pixels, so the dimension is cast to int before the comparison.
        assertEquals((int) activity.getResources().getDimension(R.dimen.toast_offset_y), toast.getYOffset());

        ToastUtils.showLongMessage(activity, R.string.prompt);
        // The test waits on a count of 2 rather than a non-null toast, because the first toast is
        // already the latest one.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        assertEquals("提示", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
    }

    /** Answers showSoftInput's receiver as a device does: shown, or unchanged when already up. */
    @Implements(InputMethodManager.class)
    public static class ShadowDeviceInputMethodManager extends ShadowInputMethodManager {
        @Implementation
        @Override
        protected boolean showSoftInput(View view, int flags, ResultReceiver receiver) {
            // Visibility is read before super marks the keyboard shown; if it were read
            // afterwards, every call would report unchanged.
            boolean wasShown = isSoftInputVisible();
            super.showSoftInput(view, flags, receiver);
            // The base Robolectric shadow only flips visibility and never calls the receiver, so
            // the result is sent here.
            receiver.send(wasShown ? InputMethodManager.RESULT_UNCHANGED_SHOWN : InputMethodManager.RESULT_SHOWN, null);
            return true;
        }
    }

    @Test
    @Config(shadows = ShadowDeviceInputMethodManager.class)
    public void softKeyboardShowsAndHides() {
        EditText edit = new EditText(activity);
        activity.setContentView(edit);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        EteInputMethodManager.showSoftInput(edit);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // Advancing 600 ms lets anything the first call posted with a delay run before the second
        // call, which the shadow answers with RESULT_UNCHANGED_SHOWN.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        EteInputMethodManager.showSoftInput(edit);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // Hiding is expected to take effect without idling the looper.
        EteInputMethodManager.hideSoftInput(edit);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void tabsSelectPagesAndReportReselectsAndPageChanges() {
        // Keeps the pages that instantiateItem built, so the adapter can return the same view it
        // added.
        final List<View> pages = new ArrayList<>();
        ViewPager pager = new ViewPager(activity);
        // A three-page adapter whose keys are the page views themselves, which is why
        // isViewFromObject can compare by identity.
        pager.setAdapter(new PagerAdapter() {
            public int getCount() {
                return 3;
            }

            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            public Object instantiateItem(ViewGroup container, int position) {
                pages.add(new TextView(activity));
                container.addView(pages.get(pages.size() - 1));
                return pages.get(pages.size() - 1);
            }

            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        activity.setContentView(pager);
        final CommonTabIndicatorLayout tabs = new CommonTabIndicatorLayout(activity);
        final List<String> events = new ArrayList<>();
        // addAllItems is expected to be called with the page count when the pager is attached,
        // adding one tab child per page at its index. selectItem does nothing because the test
        // reads selection from the views.
        tabs.setOnTabItemChangeListener(new CommonTabIndicatorLayout.onTabItemChangeListener() {
            public void selectItem(boolean isSelect, View item, int currentPosition, int count) {
            }

            public void addAllItems(int count) {
                for (int i = 0; i < count; i++) {
                    tabs.addItem(new TextView(activity), i);
                }
            }
        });
        tabs.setOnTabReselectedListener(position -> events.add("reselect " + position));
        tabs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int position) {
                events.add("page " + position);
            }
        });
        tabs.setViewPager(pager);
        // Clicking tab 2 should move the pager to page 2, mark only that tab as selected, and
        // report page 2.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
        // A second click on the tab that is already selected is expected to report a reselect and
        // no new page change.
        tabs.getChildAt(2).performClick();
        assertEquals(List.of("page 2", "reselect 2"), events);
    }
}
