/*
 * Checks the arrival, leaving, going-home-alone and review texts of `BanjiManageAdapter`. Each
 * `CourseUserBean` is built from JSON whose times are seconds counted from one fixed `NOW`, and a
 * `safeschool` record is filled from name/value pairs. `show` binds the rows in a RecyclerView
 * inside a bare started Activity, with a listener that ignores every call. `row` lays everything
 * out and `shows` asserts whole lines in a row's texts. The tests differ only in the rows they
 * build and the lines they expect; `show` must run before `row` or `shows`.
 */
package com.calveria.teacher.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.calveria.teacher.Harness;
import com.calveria.teacher.R;
import com.calveria.teacher.bean.netbean.CourseUserBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * BanjiManageAdapter's rules for a student's arrival and leaving, on rows built here (all times
 * relative to now) and bound in a started activity; each row is opened, as after a tap.
 */
public class BanjiManageRulesTest extends Harness {
    /**
     * Offsets in minutes: an hour after or before `NOW`.
     */
    private static final int LATER = 60, EARLIER = -60;
    /**
     * Set by `show` and read by `row`, so each test shows its rows before checking them.
     */
    private Activity host;
    private RecyclerView rv;

    /** One "now" for a row's time and the text checked against it, even across a minute's end. */
    private static final long NOW = System.currentTimeMillis() / 1000;

    private static String at(int minutes) {
        // Seconds since the epoch as a string; for example `at(-5)` is `NOW` minus 300.
        return String.valueOf(NOW + minutes * 60L);
    }

    private static String hhmm(int minutes) {
        // Formats the same seconds value as `at` in local time, so the expected time matches the
        // one given to the row.
        return new SimpleDateFormat("HH:mm").format(new Date(Long.parseLong(at(minutes)) * 1000));
    }

    /**
     * A student due at `due` minutes from now, in a course that has begun and ends at `end`
     * (or, for LATER as `start`, one that starts later), with the record's fields as name/value pairs.
     */
    private static CourseUserBean student(int due, int start, int end, String... record) {
        JSONObject sf = new JSONObject();
        // `id` defaults to empty; a record pair can override it. An odd number of record strings
        // would read past the array's end.
        sf.put("id", "");
        for (int i = 0; i < record.length; i += 2) {
            sf.put(record[i], record[i + 1]);
        }
        JSONObject o = new JSONObject();
        // Every row shares these defaults: a roll-call status, a phone number and `open` true, so
        // its details show.
        o.put("qjstatus", "未点名");
        o.put("stumobile", "13900000001");
        o.put("open", true);
        o.put("starttime", at(due));
        o.put("mstarttime", at(start));
        o.put("mtime", at(end));
        o.put("safeschool", sf);
        return o.toJavaObject(CourseUserBean.class);
    }

    private static CourseUserBean inCourse(String... record) {
        // Due an hour ago, in a course that began 30 minutes ago and ends in an hour.
        return student(EARLIER, -30, LATER, record);
    }

    private static CourseUserBean ended(String... record) {
        // Due an hour ago, in a course that ran from two hours ago until ten minutes ago.
        return student(EARLIER, -120, -10, record);
    }

    private void show(CourseUserBean... rows) {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        rv = new RecyclerView(host);
        rv.setLayoutManager(new LinearLayoutManager(host));
        BanjiManageAdapter adapter = new BanjiManageAdapter(host, Arrays.asList(rows));
        // Any listener: the adapter acts only when one is set.
        adapter.setOnItemClickListener((BanjiManageAdapter.OnItemClickListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{BanjiManageAdapter.OnItemClickListener.class},
                (proxy, method, args) -> null));
        rv.setAdapter(adapter);
        // The list becomes the activity's content, so its rows belong to a started activity.
        host.setContentView(rv);
    }

    private View row(int pos) {
        // 30000 pixels make room for every row. `findViewHolderForAdapterPosition` gives null for
        // a row that was not laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 30000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Checks that the row shows each line (shown = true) or none of them (false). */
    private void shows(int pos, boolean shown, String... lines) {
        // The leading newline lets the first line match too. Wrapping each line in newlines
        // matches it whole, so "审核" does not match "审核通过".
        String t = "\n" + texts(row(pos));
        for (String line : lines) {
            assertEquals("row " + pos + " " + line + " in" + t, shown, t.contains("\n" + line + "\n"));
        }
    }

    @Test
    public void arrivalRules() {
        // Rows 3 and 4 differ only in when they are due: due in ten minutes, the row waits for the
        // scan; due ten minutes ago, it offers photo arrival and a call.
        show(student(-10, -30, LATER),
                student(10, -30, LATER),
                inCourse("id", "1", "go_status", "1"),
                student(10, -30, LATER, "id", "2", "go_status", "2", "leave_status", "1"),
                student(-10, -30, LATER, "id", "3", "go_status", "2", "leave_status", "1"),
                inCourse("id", "4", "go_status", "3", "go_time", at(-5)));
        shows(0, true, "学生到校情况:学生未通过扫描");
        shows(1, true, "学生到校情况:等待学生通过扫描");
        shows(2, true, "学生到校情况:正常到校", "学生已到校");
        shows(3, true, "学生到校情况:等待学生通过扫描", "等待通过扫描");
        shows(3, false, "拍照到校", "拨打电话");
        shows(4, true, "学生到校情况:学生未通过扫描", "学生未到校", "拍照到校", "拨打电话");
        // A photo arrival, `go_status` 3, shows its `go_time` of five minutes ago as HH:mm.
        shows(5, true, "学生到校情况:通过拍照到校", "学生通过扫描 " + hhmm(-5));
        click(row(4).findViewById(R.id.tv_boda));
        Intent dial = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent uses the row's `stumobile`.
        assertEquals("tel:13900000001", dial.getDataString());
    }

    @Test
    public void leaveRulesByType() {
        // Rows 0 and 1 have no `leave_type`; the rest use types 1, 2 and 4. Together they cover
        // the left, one-tap dismissal and parent-arrived states.
        show(inCourse("id", "1", "go_status", "1", "leave_status", "1"),
                inCourse("id", "2", "go_status", "1", "leave_status", "2", "leave_tname", "李"),
                inCourse("id", "3", "go_status", "1", "leave_type", "1", "leave_status", "1"),
                ended("id", "4", "go_status", "1", "leave_type", "4", "leave_status", "3", "parent_arrive_status", "1"),
                inCourse("id", "5", "go_status", "1", "leave_type", "1", "leave_status", "3", "parent_arrive_status", "1"),
                inCourse("id", "6", "go_status", "1", "leave_type", "1", "leave_status", "3", "parent_arrive_status", "0"),
                inCourse("id", "7", "go_status", "1", "leave_type", "2", "leave_status", "3",
                        "expect_time", at(30), "late_remarks", "路上堵车"),
                inCourse("id", "8", "go_status", "1", "leave_type", "2", "leave_status", "2", "leave_tname", "李"));
        shows(0, true, "家长未设置离校方式", "已离校");
        shows(1, true, "家长未设置离校方式", "已通过李老师一键放学");
        shows(2, true, "已下课");
        shows(3, true, "已下课", "家长已到");
        // Once the class has ended and the parent has arrived, no call is offered.
        shows(3, false, "拨打电话");
        shows(4, true, "未下课");
        shows(5, true, "家长未到", "拨打电话");
        // While the parent has not arrived, the row offers a call and shows neither class state.
        shows(5, false, "未下课", "已下课");
        // Two spaces follow the label, and the late remark appears as its own line.
        shows(6, true, "晚到时间  " + hhmm(30), "路上堵车", "未下课");
        shows(7, true, "已通过李老师一键放学");
    }

    @Test
    public void goingHomeAloneRules() {
        // Type 5 rows differ in `lock_status` and in whether the course has ended or not yet
        // started.
        show(ended("id", "1", "go_status", "1", "leave_type", "5", "leave_status", "3", "lock_status", "1"),
                ended("id", "2", "go_status", "1", "leave_type", "5", "leave_status", "3", "lock_status", "0"),
                inCourse("id", "3", "go_status", "1", "leave_type", "5", "leave_status", "3"),
                student(EARLIER, LATER, 120, "id", "4", "go_status", "1", "leave_type", "5", "leave_status", "3"));
        shows(0, true, "自行回家无需确认", "已锁校");
        shows(0, false, "已下课");
        shows(1, true, "自行回家无需确认", "已下课");
        shows(1, false, "已锁校");
        shows(2, true, "未下课");
        shows(3, true, "课程尚未开始");
        // Before the course starts, that line replaces the going-home text.
        shows(3, false, "自行回家无需确认");
    }

    @Test
    public void reviewRules() {
        CourseUserBean noPhone = inCourse("id", "5", "go_status", "1", "leave_type", "3", "leave_status", "3");
        // The phone is cleared after building, so the row's `tv_boda2` has no number to dial.
        noPhone.setStumobile("");
        show(inCourse("id", "1", "go_status", "1", "leave_type", "3", "leave_status", "3", "audit_status", "0"),
                inCourse("id", "2", "go_status", "1", "leave_type", "3", "leave_status", "3", "audit_status", "1"),
                student(EARLIER, LATER, 120, "id", "3", "go_status", "1", "leave_type", "3", "leave_status", "3"),
                inCourse("id", "4", "go_status", "1", "leave_type", "3", "leave_status", "2", "leave_tname", "李"),
                noPhone);
        shows(0, true, "等待老师审核", "审核", "拨打", "未下课");
        shows(1, true, "审核通过", "已下课");
        // The review button's "审核" line is gone once review has passed, although "审核通过" shows.
        shows(1, false, "审核");
        shows(2, true, "课程尚未开始");
        shows(2, false, "等待老师审核");
        shows(3, true, "已通过李老师一键放学");
        // A one-tap dismissal of a review-type row shows no review button.
        shows(3, false, "审核");
        click(row(4).findViewById(R.id.tv_boda2));
        // With no phone the call button shows a toast instead of dialing.
        assertEquals("没有获取到电话", ShadowToast.getTextOfLatestToast());
    }
}
