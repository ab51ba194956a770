/*
 * Exercises start-up and sign-in through Robolectric against the stub server `ApiServer`, which is
 * reset to its seed before every test: the consent dialog and privacy page, the login form and its
 * clear buttons, the class tabs with their time dialog, logout and a refused token. A last test
 * posts straight through OkGo to check that `JsonCallback` sends non-JSON and non-2xx replies to
 * `onError`. The helpers read the consent link from the latest dialog, lay out a tab page so its
 * lists hold rows, count rows by their "修改时间" lines and flatten a dialog's texts.
 */
package com.calveria.teacher;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calveria.teacher.activity.LoginActivity;
import com.calveria.teacher.activity.SetChangQiActivity;
import com.calveria.teacher.activity.ShangXiaXueActivity;
import com.calveria.teacher.activity.ShangXiaXueDetailActivity;
import com.calveria.teacher.activity.YinSiActivity;
import com.calveria.teacher.base.MyApplication;
import com.calveria.teacher.netdata.JsonCallback;
import com.calveria.teacher.utils.SharedPreferencesUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import apistub.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * First start, privacy policy, login, the class tabs and their time dialog, logout and an expired
 * token.
 */
public class StartLoginTabsTest extends Harness {

    /**
     * `expiredTokenBringsLoginBack` also calls `startFromSetting` mid-test, to make the server
     * drop a token it issued.
     */
    @Before
    public void freshServer() {
        // Some tests change courses or tokens: each starts from the seed.
        ApiServer.startFromSetting();
    }

    @Test
    public void firstStartAsksConsentOnce() {
        start(MainActivity.class);
        consentLink();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog.findViewById(R.id.bt_accept));
        assertFalse(dialog.isShowing());
        // After consent has been accepted, a second start shows no new dialog, so the latest
        // dialog is still the same object.
        start(MainActivity.class);
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void privacyPolicyShowsTextAndPicture() throws Exception {
        MainActivity main = start(MainActivity.class);
        // Clicking the span, with no view, opens the privacy page.
        consentLink().onClick(null);
        final TextView text = next(main, YinSiActivity.class).findViewById(R.id.tv_container);
        waitFor("agreement", () -> text.getText().toString().contains("如有疑问，请联系学校办公室。"));
        // The picture has loaded only once the first `ImageSpan`'s drawable has non-empty bounds.
        waitFor("picture", () -> !((Spanned) text.getText()).getSpans(0, text.length(), ImageSpan.class)[0]
                .getDrawable().getBounds().isEmpty());
        assertTrue(text.getText().toString().contains("不会提供给任何第三方"));
    }

    @Test
    public void loginRemembersAndOpensTabs() throws Exception {
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.tv_shouji));
        final LoginActivity login = next(main, LoginActivity.class);
        TextView phone = login.findViewById(R.id.et_phone);
        View cha = login.findViewById(R.id.iv_cha);
        // The phone field's clear cross is hidden while the field is empty, shown once it has
        // text, and hidden again after clearing it.
        assertFalse(cha.isShown());
        phone.setText("138");
        assertTrue(cha.isShown());
        click(cha);
        assertEquals("", phone.getText().toString());
        assertFalse(cha.isShown());
        phone.setText(PHONE);
        ((TextView) login.findViewById(R.id.et_yanzheng)).setText(PASSWORD);
        click(login.findViewById(R.id.tv_login));
        // Peeking leaves the started intent in place for `next` to take.
        waitFor("tabs", () -> shadowOf(login).peekNextStartedActivity() != null);
        next(login, ShangXiaXueActivity.class);
        // A successful login stores uid "1" in preferences and sets the application's token.
        assertEquals("1", SharedPreferencesUtil.get("uid", ""));
        assertNotNull(MyApplication.getInstance().token);

        click(main.findViewById(R.id.tv_shouji));
        LoginActivity again = next(main, LoginActivity.class);
        TextView psw = again.findViewById(R.id.et_yanzheng);
        assertEquals(PHONE, ((TextView) again.findViewById(R.id.et_phone)).getText().toString());
        // The phone number is remembered, the password is not.
        assertEquals("", psw.getText().toString());
        psw.setText(PASSWORD);
        click(again.findViewById(R.id.iv_cha2));
        assertEquals("", psw.getText().toString());
        assertFalse(again.findViewById(R.id.iv_cha2).isShown());
        // With a wrong password the login starts nothing, and back then finishes the page.
        psw.setText("654321");
        click(again.findViewById(R.id.tv_login));
        settle();
        assertNull(shadowOf(again).getNextStartedActivity());
        click(again.findViewById(R.id.iv_back));
        assertTrue(again.isFinishing());
    }

    @Test
    public void tabsListTodayAndTomorrow() throws Exception {
        final ShangXiaXueActivity tabs = login();
        TabLayout bar = tabs.findViewById(R.id.tb_banji);
        assertEquals("今日上课班级", bar.getTabAt(0).getText().toString());
        assertEquals("明日上课班级", bar.getTabAt(1).getText().toString());
        // Tomorrow's lists are filled after the page is created, so the check waits for a course
        // count.
        waitFor("tomorrow", () -> texts(tab(tabs, 1)).contains("节课"));
        assertEquals("上午\n共1节课\n舞蹈一班\n101教室\n上课时间 09:30-11:00\n修改时间\n"
                + "下午\n共1节课\n舞蹈二班\n103教室\n上课时间 14:00-15:30\n修改时间\n", texts(tab(tabs, 1)));
        waitFor("today", () -> texts(tab(tabs, 0)).contains("节课"));
        // Course 12 runs from half an hour ago: in the morning or the afternoon list.
        String today = texts(tab(tabs, 0));
        String am = today.substring(0, today.indexOf("下午")), pm = today.substring(today.indexOf("下午"));
        // Each half's header must match its row count; for example an afternoon text with two rows
        // splits into three parts on "修改时间" and must start with "共2节课".
        assertTrue(today, am.startsWith("上午\n共" + rows(am) + "节课\n") && pm.startsWith("下午\n共" + rows(pm) + "节课\n"));
        // Which half holds course 12 depends on the clock, so its class and room are only looked
        // for somewhere in the day.
        assertTrue(today, am.contains("舞蹈二班\n102教室\n上课时间 08:00-09:00\n")
                && pm.contains("舞蹈二班\n102教室\n上课时间 19:00-20:30\n") && today.contains("舞蹈一班\n101教室\n上课时间 "));
        // Loading both tabs raised no error toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        // Tapping tomorrow's first morning row opens the detail screen with that course's id and
        // class name.
        click(row(tabs, 1, R.id.recycle_shangwu));
        Intent detail = shadowOf(tabs).getNextStartedActivity();
        assertEquals(ShangXiaXueDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("14", detail.getStringExtra("courseid"));
        assertEquals("舞蹈一班", detail.getStringExtra("banjiname"));
    }

    @Test
    public void tomorrowTabChangesOnlyTheEndTime() throws Exception {
        final ShangXiaXueActivity tabs = login();
        ((TabLayout) tabs.findViewById(R.id.tb_banji)).getTabAt(1).select();
        waitFor("tomorrow", () -> texts(tab(tabs, 1)).contains("14:00-15:30"));
        click(row(tabs, 1, R.id.recycle_xiawu).findViewById(R.id.tv_changetime));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(digits(dialog).contains("上课时间14:00下课时间15:30"));
        // Only the end time is changed through the picker, so the start stays 14:00.
        click(dialog.findViewById(R.id.ll_xiake));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(16, 5);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(digits(dialog).contains("上课时间14:00下课时间16:05"));
        click(dialog.findViewById(R.id.tv_queren));
        // Confirming saves the new time, and the tab reloads to show it.
        waitFor("new time", () -> texts(tab(tabs, 1)).contains("上课时间 14:00-16:05"));
    }

    @Test
    public void tabScreenIconPolicyAndLogout() throws Exception {
        final ShangXiaXueActivity tabs = login();
        click(tabs.findViewById(R.id.iv_changqi));
        assertEquals(SetChangQiActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        click(tabs.findViewById(R.id.tv_xieyi));
        // `tv_xieyi` shows the consent dialog again, which `consentLink` checks.
        consentLink();
        click(tabs.findViewById(R.id.tv_logout));
        // Logout asks first; the positive button confirms it.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("login", () -> shadowOf(tabs).peekNextStartedActivity() != null);
        next(tabs, LoginActivity.class);
        assertTrue(tabs.isFinishing());
        // The server no longer takes the token.
        start(ShangXiaXueActivity.class);
        waitFor("refusal", () -> "token过期了,请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void expiredTokenBringsLoginBack() throws Exception {
        final ShangXiaXueActivity tabs = login();
        waitFor("tomorrow", () -> texts(tab(tabs, 1)).contains("09:30-11:00"));
        // Restarting from the seed mid-test makes the server refuse the token this login got.
        ApiServer.startFromSetting();
        click(row(tabs, 1, R.id.recycle_shangwu).findViewById(R.id.tv_changetime));
        // Confirming even an unchanged time sends a request, which meets the refused token.
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_queren));
        waitFor("notice", () -> "token过期了,请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // Login is started from the application rather than from the tabs activity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void nonJsonAndNon2xxRepliesGoToOnError() throws Exception {
        // The replies are collected and sorted before the check, so their arrival order does not
        // matter.
        final List<String> got = Collections.synchronizedList(new ArrayList<String>());
        // Without the leading slash the replacement still turns the API base into the files base.
        String files = System.getProperty("api.base").replace("api/teacher/", "files/");
        // pic.png is a 200 reply that is not JSON, and "none" gives 404; both must reach
        // `onError`, giving "onError 200" and "onError 404".
        for (String file : new String[]{"pic.png", "none"}) {
            OkGo.<JSONObject>post(files + file).execute(new JsonCallback<JSONObject>() {
                @Override
                public void onSuccess(Response<JSONObject> response) {
                    got.add("onSuccess");
                }

                @Override
                public void onError(Response<JSONObject> response) {
                    super.onError(response);
                    got.add("onError " + response.code());
                }
            });
        }
        waitFor("replies", () -> got.size() == 2);
        Collections.sort(got);
        assertEquals(Arrays.asList("onError 200", "onError 404"), got);
    }

    /** The shown consent dialog's link, checked to cover 隐私政策 of 《隐私政策》. */
    private static ClickableSpan consentLink() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        Spanned s = (Spanned) ((TextView) dialog.findViewById(R.id.tv_yins)).getText();
        // The first clickable span must begin one character after "《" and end one before "》", so
        // it covers exactly 隐私政策.
        ClickableSpan link = s.getSpans(0, s.length(), ClickableSpan.class)[0];
        assertEquals("《隐私政策》", s.subSequence(s.getSpanStart(link) - 1, s.getSpanEnd(link) + 1).toString());
        return link;
    }

    /** The page of tab i, laid out so its lists show their rows. */
    private static View tab(ShangXiaXueActivity tabs, int i) {
        // Page i is the fragment at index i of the manager's list.
        View page = tabs.getSupportFragmentManager().getFragments().get(i).getView();
        // An exact 1080 by 3000 layout makes the RecyclerViews on the page create their rows
        // before texts are read.
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 3000);
        return page;
    }

    private static View row(ShangXiaXueActivity tabs, int i, int list) {
        // Child 0 of the given list is its first row.
        return ((ViewGroup) tab(tabs, i).findViewById(list)).getChildAt(0);
    }

    private static int rows(String list) {
        // Each row ends with one "修改时间", so the parts after splitting number rows plus one;
        // "A修改时间\nB修改时间\n" gives three parts, hence 2.
        return list.split("修改时间").length - 1;
    }

    private static String digits(AlertDialog dialog) {
        // Removing the newlines lets a label and its value be matched as one string, as in
        // "上课时间14:00".
        return texts(dialog.getWindow().getDecorView()).replace("\n", "");
    }
}
