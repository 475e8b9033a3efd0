/*
 * Drives the UI kit's widgets under Robolectric the way screens use them, sending touch sequences
 * and clicks and checking which callbacks fire and in what order. Each test builds views on the
 * shared activity or on a screen it starts, then advances the main looper through idle and drag so
 * posted layout and animation work runs between events. Several tests load app layouts and
 * screens, so they rely on the ids used here.
 */
package com.neusoft.libuicustom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.belrorix.emoji.emoji.Emojicon;
import com.neusoft.libuicustom.pulltorefresh.widget.XListView;
import com.neusoft.snap.AppDriver;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.addresslist.IntimacySendMessageActivity;
import com.neusoft.snap.views.RefreshableView;
import com.neusoft.snap.views.SideBar;
import com.neusoft.snap.views.wheelview.OnWheelScrollListener;
import com.neusoft.snap.views.wheelview.WheelView;
import com.neusoft.snap.views.wheelview.adapters.WheelViewAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The UI kit's widgets as screens use them: dialogs, the letter bar, the emoji panel, pull to refresh, wheels. */
@RunWith(RobolectricTestRunner.class)
public class UiKitTest {
    /**
     * JUnit makes a fresh instance for each test, so each test gets its own started activity and
     * content view.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void idle() {
        // Moves the main looper clock on by 20 ms and runs the work that falls due, so frames
        // posted between gesture steps take effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Sends a touch gesture to the view: a down at the first y, moves through the others, an up at the last. */
    private static void drag(View view, float x, float... ys) {
        // Every event shares down time t and is stamped 16 ms after the one before, so four points
        // span t to t + 48 ms.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            // The first point is the down and the last the up; two points give no move, and a
            // single point sends only a down.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, action, x, ys[i], 0));
            idle();
        }
    }

    @Test
    public void aConfirmDialogCallsBackOnConfirmAndNotOnCancel() {
        final List<String> calls = new ArrayList<>();
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage("确定要拨打电话吗？");
        dialog.setOnConfirmListener(v -> calls.add("confirm"));
        dialog.setCancelListener(v -> calls.add("cancel"));
        dialog.show();
        assertEquals("确定要拨打电话吗？", ((TextView) dialog.findViewById(com.neusoft.libuicustom.R.id.tvContent)).getText().toString());
        // Cancel is clicked first and the dialog is shown again before the confirm click, so the
        // recorded order shows each button fired only its own listener and closed the dialog.
        dialog.findViewById(com.neusoft.libuicustom.R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.findViewById(com.neusoft.libuicustom.R.id.btnOk).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("cancel", "confirm"), calls);
    }

    @Test
    public void theSideBarReportsEachNewLetterTouched() {
        activity.setContentView(R.layout.contacts_layout);
        idle();
        SideBar bar = (SideBar) activity.findViewById(R.id.sidrbar);
        final List<String> letters = new ArrayList<>();
        bar.setOnTouchingLetterChangedListener(letters::add);
        // The bar's height is split into 27 equal cells: 2.5 cells is the middle of the third
        // cell, asserted as C, and 26.5 the middle of the last, asserted as #.
        float cell = bar.getHeight() / 27f;
        assertTrue(cell > 0);
        // The move to 2.6 stays in the C cell and the up repeats 26.5, so only changes are
        // reported; the second gesture starts in C again, a change from #.
        drag(bar, 5, cell * 2.5f, cell * 2.6f, cell * 26.5f, cell * 26.5f);
        drag(bar, 5, cell * 2.5f, cell * 2.5f);
        assertEquals(Arrays.asList("C", "#", "C"), letters);
    }

    @Test
    public void anEmojiChosenInThePanelLandsInTheTextAndOneBackspaceRemovesItWhole() {
        Intent intent = new Intent(activity, IntimacySendMessageActivity.class);
        intent.putExtra("INTENT_INTIMACY_TYPE", "INTIMACY_FIRST");
        intent.putExtra("INTENT_STR_INTIMACY_INNER_TYPE", "A组");
        intent.putExtra("INTENT_ADDRESS_LIST", new ArrayList<>());
        Activity screen = Robolectric.buildActivity(IntimacySendMessageActivity.class, intent).setup().get();
        EditText input = (EditText) screen.findViewById(R.id.edit_user_comment);
        input.setText("ab");
        input.setSelection(2);
        screen.findViewById(R.id.btn_chat_emo).performClick();
        idle();
        ViewPager pager = (ViewPager) screen.findViewById(com.belrorix.emoji.R.id.emojis_pager);
        GridView grid = (GridView) pager.getChildAt(0);
        grid.performItemClick(grid.getChildAt(1), 1, 1);

        String emoji = ((Emojicon) grid.getAdapter().getItem(1)).getEmoji();
        // The emoji is two chars long, yet one ImageSpan covers it and a single backspace removes
        // both chars.
        assertEquals(2, emoji.length());
        assertEquals("ab" + emoji, input.getText().toString());
        assertEquals(1, input.getText().getSpans(0, input.length(), ImageSpan.class).length);
        View backspace = screen.findViewById(com.belrorix.emoji.R.id.emojis_backspace);
        backspace.performClick();
        assertEquals("ab", input.getText().toString());
        // This backspace meets plain text and removes only one char.
        backspace.performClick();
        assertEquals("a", input.getText().toString());
    }

    @Test
    public void pullingPastTheLineRefreshesOnceAndAShortPullDoesNot() {
        activity.setContentView(R.layout.department_layout);
        RefreshableView frame = (RefreshableView) activity.findViewById(R.id.dept_refreshable_view);
        TextView header = (TextView) frame.getChildAt(0);
        final int[] refreshes = {0};
        frame.setOnRefreshListener(() -> refreshes[0]++, 0);
        idle();
        // A 30 px pull from 100 to 130 stays short of the refresh line, while the next 200 px pull
        // crosses it and refreshes once; its repeated last point puts the up where the last move
        // ended.
        drag(frame, 50, 100, 110, 130);
        assertEquals(0, refreshes[0]);
        drag(frame, 50, 100, 150, 200, 250, 300, 300);
        assertEquals(1, refreshes[0]);
        assertEquals(activity.getString(R.string.pull_to_refresh_from_bottom_refreshing_label), header.getText().toString());
        frame.finishRefreshing();
        // The test waits for the header to slide up until its bottom is at or above 0, and only
        // then checks that the pull label is back.
        AppDriver.waitUntil("the header closed", () -> header.getBottom() <= 0);
        assertEquals(activity.getString(R.string.pull_to_refresh_pull_label), header.getText().toString());
    }

    @Test
    public void pullingTheListPastItsHeaderRefreshesAndATapOnItsFooterLoadsMore() {
        XListView list = new XListView(activity, null);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("张三", "李四")));
        final List<String> calls = new ArrayList<>();
        list.setXListViewListener(new XListView.IXListViewListener() {
            public void onRefresh() {
                calls.add("refresh");
            }

            public void onLoadMore() {
                calls.add("more");
            }
        });
        activity.setContentView(list);
        idle();
        // Pulls 200 px down to refresh; stopRefresh ends that refresh before the next gesture.
        drag(list, 50, 100, 150, 200, 250, 300, 300);
        list.stopRefresh();
        // This 30 px drag must fire neither callback; the following click goes to the view two
        // levels above the footer hint text, and that click alone produces more.
        drag(list, 50, 100, 130, 130);
        ((View) list.findViewById(com.neusoft.libuicustom.R.id.footer_hint_text).getParent().getParent()).performClick();
        assertEquals(Arrays.asList("refresh", "more"), calls);
    }

    @Test
    public void aWheelReportsTheItemItSettlesOn() {
        WheelView wheel = new WheelView(activity, null);
        wheel.setViewAdapter(new WheelViewAdapter(activity, R.layout.wheelitem, R.id.wheelitemtextview) {
            @Override
            public int getItemsCount() {
                return 10;
            }

            @Override
            protected CharSequence getItemText(int index) {
                // Labels count from 1 while indexes count from 0, so index 2 carries the number 3.
                return "提前" + (index + 1) + "天";
            }
        });
        final List<Integer> chosen = new ArrayList<>();
        wheel.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView w) {
            }

            public void onScrollingFinished(WheelView w) {
                chosen.add(w.getCurrentItem());
            }
        });
        activity.setContentView(wheel);
        idle();
        float h = wheel.getHeight() / 2f;
        // Treats each row as 40 dp, so item is that many px times the screen density.
        float item = 40 * activity.getResources().getDisplayMetrics().density;
        // Drags up two rows from the centre and the wheel settles on index 2; the next gesture is
        // a down and up at one point a row below the centre, after which it reports 3.
        drag(wheel, 10, h, h - 20, h - 45, h - 2 * item, h - 2 * item);
        drag(wheel, 10, h + item, h + item);
        // Pulls down 20 rows from index 3, far past the top; the wheel stops at index 0, as
        // asserted, rather than wrapping.
        drag(wheel, 10, h, h + 40, h + 20 * item, h + 20 * item);
        assertEquals(Arrays.asList(2, 3, 0), chosen);
    }
}
