/*
 * Drives the class detail screen end to end on top of Harness. open() logs in and reaches the
 * screen; the row helpers force a layout so each row can be read or tapped; pull() and
 * reloadUntil() reload from the server until a saved change shows. Each test begins with open(),
 * so the fields hold that test's screen.
 */
package com.calveria.teacher;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calveria.teacher.activity.PhotoPickerActivity;
import com.calveria.teacher.activity.ShangXiaXueActivity;
import com.calveria.teacher.activity.ShangXiaXueDetailActivity;
import com.calveria.teacher.fragment.TodayBanjiFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The class detail screen (course 12, students 1001-1010 at rows 0-9) through the running app.
 * The server keeps its data across the tests of this class, so each test changes its own student
 * (roll call 1002, photo 1003, review 1005, one-key 1008).
 */
public class ClassDetailTest extends Harness {
    private ShangXiaXueDetailActivity detail;
    private RecyclerView rv;
    private SwipeRefreshLayout refresh;

    /** Logs in, taps the in-progress course 舞蹈一班 on today's tab and waits for its students. */
    private void open() throws Exception {
        ShangXiaXueActivity tabs = login();
        View page = null;
        // The last TodayBanjiFragment found supplies the page; if there is none, page stays null,
        // find returns null and the wait below times out.
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (f instanceof TodayBanjiFragment) {
                page = f.getView();
            }
        }
        final View today = page;
        // The course list comes in a network reply, so it is polled for before the row is
        // searched.
        waitFor("today's courses", () -> find(today, "舞蹈一班") != null);
        View row = find(today, "舞蹈一班");
        // Climbs from the matched TextView to the view the RecyclerView holds directly, the whole
        // row, so the click acts as a tap on the row.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        click(row);
        detail = next(tabs, ShangXiaXueDetailActivity.class);
        rv = detail.findViewById(R.id.recyc_banji);
        refresh = detail.findViewById(R.id.refresh);
        // The count reads 共10位 only once the student list reply has been shown.
        waitFor("students", () -> text(detail.findViewById(R.id.tv_student_num)).equals("共10位"));
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose text matches
     * exactly, or null.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(text(v))) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The laid-out row at a position (all rows fit in the height given). */
    private View row(int pos) {
        // An exact 1000 x 30000 pixel measure and layout makes the RecyclerView bind every row; a
        // position with no laid-out holder throws NullPointerException here. Laying out again on
        // each call also picks up rows rebuilt after a reload.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 30000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private String text(int pos, int id) {
        return text(row(pos).findViewById(id));
    }

    /** Taps a row's head, as a person does before using the buttons in it. */
    private View tapHead(int pos) {
        // The row is looked up again after the click, because the click may rebind or replace its
        // view.
        click(row(pos).findViewById(R.id.rl_11));
        return row(pos);
    }

    /** Pulls the list down, through the refresh listener the screen set. */
    private void pull() throws Exception {
        // setRefreshing(true) only shows the spinner and does not call the listener, so the
        // screen's listener is read from the private field and called directly. Callers then wait
        // for isRefreshing() to turn false.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(refresh)).onRefresh();
    }

    /** Pulls down until the row's view shows the text (the change may still be on its way). */
    private void reloadUntil(final int pos, final int id, final String expected) throws Exception {
        // On each poll it waits while a reload runs, succeeds once the text matches, and otherwise
        // pulls again, so a change the server has not applied yet is read again on the next pull
        // until Harness's 15 second limit.
        waitFor(expected, () -> {
            if (refresh.isRefreshing()) {
                return false;
            }
            if (text(pos, id).equals(expected)) {
                return true;
            }
            pull();
            return false;
        });
    }

    private static void positive() {
        // Confirms the most recently shown AlertDialog, as a tap on its positive button.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void listsStudentsAndReloadsOnPull() throws Exception {
        open();
        assertEquals("舞蹈一班-上下学管理", text(detail.findViewById(R.id.tv_banjiname)));
        assertEquals("张小明", text(0, R.id.tv_uname));
        ((TextView) detail.findViewById(R.id.tv_student_num)).setText("");
        pull();
        waitFor("reload", () -> !refresh.isRefreshing()
                && text(detail.findViewById(R.id.tv_student_num)).equals("共10位"));
        // 张小明 has no record: no other student's row state comes with the rebuilt rows.
        assertEquals("", text(0, R.id.tv_statue));
    }

    @Test
    public void rowsShowServedStates() throws Exception {
        open();
        // Each checked row has its own seeded state; startsWith is used where more text follows
        // the fixed part.
        assertEquals("学生到校情况:学生未通过扫描", text(0, R.id.tv_daoxiaoqk));
        assertEquals("学生已到校", text(1, R.id.tv_statue));
        assertTrue(text(3, R.id.tv_wan).startsWith("晚到时间  "));
        assertEquals("审核通过", text(5, R.id.tv_yidao3));
        assertEquals("已通过王老师老师一键放学", text(6, R.id.tv_xiake));
        assertTrue(text(8, R.id.tv_statue).startsWith("学生通过扫描 "));
    }

    @Test
    public void headOpensAndClosesRow() throws Exception {
        open();
        View row = tapHead(1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_2).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_3).getVisibility());
        // The arrow's resource id shows which icon is set: up while the row is open, down once it
        // is closed.
        assertEquals(R.mipmap.jiantou_shang,
                shadowOf(((ImageView) row.findViewById(R.id.iv_jiantou)).getDrawable()).getCreatedFromResId());
        row = tapHead(1);
        assertEquals(View.GONE, row.findViewById(R.id.rl_2).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ll_3).getVisibility());
        assertEquals(R.mipmap.jiantou_xia,
                shadowOf(((ImageView) row.findViewById(R.id.iv_jiantou)).getDrawable()).getCreatedFromResId());
        tapHead(0);
        assertEquals("未设置上下学流程", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rollCallIsRecorded() throws Exception {
        open();
        click(tapHead(1).findViewById(R.id.tv_dianming));
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        // Confirming before any choice only shows a toast; once rl_1 is picked, confirming sends
        // the roll call, which reloading row 1 then shows.
        click(pop.findViewById(R.id.tv_quedin));
        assertEquals("请选择点名方式", ShadowToast.getTextOfLatestToast());
        click(pop.findViewById(R.id.rl_1));
        click(pop.findViewById(R.id.tv_quedin));
        reloadUntil(1, R.id.tv_dianming, "学生点名情况:上课");
        // 孙小丽's popup starts with nothing picked, so nothing is sent for her.
        click(tapHead(3).findViewById(R.id.tv_dianming));
        pop = shadowOf(app).getLatestPopupWindow().getContentView();
        // Resetting clears the earlier toast, so the assertion below sees the toast from this
        // confirm.
        ShadowToast.reset();
        click(pop.findViewById(R.id.tv_quedin));
        assertEquals("请选择点名方式", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photoArrivalIsUploadedAndConfirmed() throws Exception {
        open();
        // The photo button starts PhotoPickerActivity for a result with type 1, and the test then
        // runs that picker itself from the same intent.
        click(tapHead(2).findViewById(R.id.tv_paizhao));
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(1, pick.getIntExtra("type", 0));
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick).setup().get();
        // Runs the main-looper tasks due within the next 10 ms, after which the picker has asked
        // for the camera.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        Intent capture = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes bytes to the output file named in the capture intent, so the picker finds a
        // picture there when the camera result arrives.
        try (FileOutputStream file = new FileOutputStream(out.getPath())) {
            file.write("photo".getBytes());
        }
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, null);
        idle();
        assertEquals(1, shadowOf(picker).getResultCode());
        // Row 4's review button is taken before the photo result is delivered, so the tap below
        // comes while the photo is still being handled.
        View review = tapHead(4).findViewById(R.id.tv_shenhe);
        // Hands the picker's result intent to the detail screen with result code 1, the code the
        // picker set.
        shadowOf(detail).receiveResult(pick, 1, shadowOf(picker).getResultIntent());
        // Another row's action while the photo is on its way: the photo stays with its own row.
        review.performClick();
        reloadUntil(2, R.id.tv_daoxiaoqk, "学生到校情况:通过拍照到校");
    }

    @Test
    public void callThenReviewIsSaved() throws Exception {
        open();
        View row = tapHead(4);
        click(row.findViewById(R.id.tv_boda2));
        // The call button asks first, and the dialer starts with row 4's number only after the
        // confirmation.
        positive();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000005", dial.getDataString());
        click(row.findViewById(R.id.tv_shenhe));
        // The review also has to be confirmed before it is sent.
        positive();
        reloadUntil(4, R.id.tv_yidao3, "审核通过");
    }

    @Test
    public void oneKeyDismissalIsSaved() throws Exception {
        open();
        click(tapHead(7).findViewById(R.id.tv_onekey));
        positive();
        reloadUntil(7, R.id.tv_xiake, "已通过王老师老师一键放学");
    }

    @Test
    public void callButtonOpensDialer() throws Exception {
        open();
        // This call button starts the dialer with no dialog to confirm.
        click(tapHead(9).findViewById(R.id.tv_bodad2));
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000010", dial.getDataString());
    }
}
