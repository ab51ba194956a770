/*
 * Drives the long-term students screen through Robolectric: `open` logs in, taps `iv_changqi` on
 * the tabs screen and waits until all 12 seeded rows are laid out. The screen tests then assert on
 * row texts, slot visibility and the camera/album popups, and answer the started picker intents
 * with small files written to the cache. `PhotoPickerActivity` is checked on its own for the path
 * it returns. The last two tests skip the screen and bind `ChangqiStudentAdapter` directly,
 * rebinding one shared holder, with a proxy listener that records every call. `bind` must run
 * before `rebind`, because it creates the adapter and holder and puts the one slot into `data`.
 */
package com.calveria.teacher;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calveria.teacher.activity.PhotoPickerActivity;
import com.calveria.teacher.activity.ShangXiaXueActivity;
import com.calveria.teacher.activity.SetChangQiActivity;
import com.calveria.teacher.adapter.ChangqiStudentAdapter;
import com.calveria.teacher.bean.netbean.UserListBylidBean;
import com.calveria.teacher.view.ImagePreviewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The long-term (self-going-home) students screen, its letter popup, preview and photo picker.
 * Each test works on its own students of the seed, as the server lives for the whole class. The
 * screen is tall enough to show every row.
 */
@Config(qualifiers = "h3000dp")
public class LongTermStudentsTest extends Harness {

    @Test
    public void listShowsStudentsWithTheirStatus() throws Exception {
        final SetChangQiActivity a = open();
        // The adapter holds all 12 seeded students; `count` checks the same number among laid-out
        // children.
        assertEquals(12, rv(a).getAdapter().getItemCount());
        View r = row(a, "张小明");
        // The expected strings give the row's texts in layout order, each ending in a newline, so
        // `endsWith` checks only the last lines.
        assertEquals("张小明\n7岁\n舞蹈一班\n取消设置为长期自行回家学生\n", texts(r));
        assertTrue(shown(r, R.id.rl_1) && shown(r, R.id.rl_2));
        final ImageView avatar = r.findViewById(R.id.iv_touxiang);
        // The avatar arrives after the row is bound, so the check waits for a drawable instead of
        // reading it at once.
        waitFor("avatar", () -> avatar.getDrawable() != null);
        // Both of these students are not set, so neither slot row is shown.
        for (String name : new String[]{"郑小燕", "吴小军"}) {
            r = row(a, name);
            assertTrue(texts(r).endsWith("\n设置为长期自行回家学生\n"));
            assertFalse(shown(r, R.id.rl_1) || shown(r, R.id.rl_2));
        }
        r = row(a, "孙小丽");
        // A pending application adds one more text line, and `rl_1` stays hidden although the
        // student is not set.
        assertEquals("孙小丽\n9岁\n舞蹈一班\n设置为长期自行回家学生\n长期自行回家申请\n", texts(r));
        assertFalse(shown(r, R.id.rl_1));
        r = row(a, "周小华");
        // A set student with a pending cancel application shows both slot rows and the extra
        // cancel line.
        assertTrue(texts(r).endsWith("\n取消设置为长期自行回家学生\n取消长期自行回家申请\n"));
        assertTrue(shown(r, R.id.rl_1) && shown(r, R.id.rl_2));
    }

    @Test
    public void searchFiltersByNameAndEmptyShowsAll() throws Exception {
        final SetChangQiActivity a = open();
        EditText et = a.findViewById(R.id.et_search);
        et.setText("小红");
        // Filtering runs on the search editor action rather than on typing, and the new list
        // arrives later, hence the wait.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("filtered", () -> count(a) == 1);
        assertTrue(texts(rv(a)).startsWith("李小红\n"));
        // An empty query brings back all 12 rows.
        et.setText("");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("all", () -> count(a) == 12);
    }

    @Test
    public void settingSavesLettersFromAlbumAndCamera() throws Exception {
        final SetChangQiActivity a = open();
        View r = row(a, "赵小刚");
        // Tapping the status of a student who is not set reveals both slots before any letter
        // exists.
        click(r.findViewById(R.id.tv_statue));
        assertTrue(shown(r, R.id.rl_1) && shown(r, R.id.rl_2));
        PopupWindow p = popup(r, R.id.iv_chang1);
        // The slot has no image yet, so the popup hides its preview button.
        assertEquals(View.GONE, p.getContentView().findViewById(R.id.bt_preview).getVisibility());
        click(p.getContentView().findViewById(R.id.btnAlbum));
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        // The album is answered with a file URI; three bytes are enough, as the content is never
        // checked.
        File picked = write(new File(a.getCacheDir(), "picked.png"));
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor("first letter", () -> shown(row(a, "赵小刚"), R.id.iv_cha1));
        // Rows are looked up again after each wait rather than reusing `r`, since the list has
        // reloaded.
        r = row(a, "赵小刚");
        // One letter is enough for the student to count as set, and the second slot shows no cross
        // yet.
        assertTrue(texts(r).endsWith("\n取消设置为长期自行回家学生\n"));
        assertFalse(shown(r, R.id.iv_cha2));

        p = popup(r, R.id.iv_chang2);
        click(p.getContentView().findViewById(R.id.btnCamera));
        asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
        // For the camera the result data is null: the image is the file written at the intent's
        // `EXTRA_OUTPUT` path.
        Uri out = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        write(new File(out.getPath()));
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, null);
        // Another student's slot is tapped while the letter is on its way: it stays 赵小刚's.
        popup(row(a, "张小明"), R.id.iv_chang1).dismiss();
        waitFor("second letter", () -> shown(row(a, "赵小刚"), R.id.iv_cha2));
        // The first letter survives the upload of the second.
        assertTrue(shown(row(a, "赵小刚"), R.id.iv_cha1));
    }

    @Test
    public void previewShowsTheSlotsImageAndTapCloses() throws Exception {
        SetChangQiActivity a = open();
        // 张小明 already has both letters, so the popup from slot 2 offers a preview.
        PopupWindow p = popup(row(a, "张小明"), R.id.iv_chang2);
        click(p.getContentView().findViewById(R.id.bt_preview));
        ImagePreviewActivity preview = next(a, ImagePreviewActivity.class);
        // A base ending in "/api/teacher/" becomes one ending in "/files/", and the slot's image
        // name is appended.
        String files = System.getProperty("api.base").replace("/api/teacher/", "/files/");
        assertEquals(files + "pic.png", preview.getIntent().getStringExtra("imageurl"));
        // A tap on the image finishes the preview.
        click(preview.findViewById(R.id.img_preview));
        assertTrue(preview.isFinishing());
    }

    @Test
    public void crossDeletesOnlyWhileBothLettersAreThere() throws Exception {
        final SetChangQiActivity a = open();
        // With both letters present the first cross deletes; afterwards only one is left, so the
        // second cross is refused with a toast.
        click(row(a, "张小明").findViewById(R.id.iv_cha1));
        waitFor("first letter deleted", () -> !shown(row(a, "张小明"), R.id.iv_cha1));
        View r = row(a, "张小明");
        assertTrue(shown(r, R.id.iv_cha2));
        click(r.findViewById(R.id.iv_cha2));
        assertEquals("至少要保留一张图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelReloadsTheStudentAsNotSet() throws Exception {
        final SetChangQiActivity a = open();
        // 李小红 is set, so tapping the status cancels through the server, and the reloaded row reads
        // as not set.
        click(row(a, "李小红").findViewById(R.id.tv_statue));
        waitFor("cancelled", () -> texts(row(a, "李小红")).endsWith("\n设置为长期自行回家学生\n"));
        assertFalse(shown(row(a, "李小红"), R.id.rl_1));
    }

    @Test
    public void photoPickerReturnsTheAlbumImagesPath() throws Exception {
        PhotoPickerActivity p = start(PhotoPickerActivity.class,
                new Intent(app, PhotoPickerActivity.class).putExtra("type", 2));
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        ShadowActivity.IntentForResult asked = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        File picked = write(new File(p.getCacheDir(), "album.png"));
        shadowOf(p).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();
        // The picker finishes with result code 1 and returns the picked file's path as a string.
        assertTrue(p.isFinishing());
        assertEquals(1, shadowOf(p).getResultCode());
        assertEquals(picked.getPath(), shadowOf(p).getResultIntent().getStringExtra("path"));
    }

    /** Status 3 sets locally, 4 cancels, others do nothing; a recycled row loses the old one's views. */
    @Test
    public void adapterStatusRules() {
        List<String> calls = new ArrayList<>();
        // The first student (status 1, one letter) makes the row show its views, so the next bind
        // proves they are reset.
        View r = bind(calls, "{stuid:'7',status:'1',letter_response:'u'}");
        r = rebind("{stuid:'7',status:'3'}");
        assertFalse(vis(r, R.id.rl_1) || vis(r, R.id.iv_cha1));
        assertTrue(vis(r, R.id.tv_shenqing));
        // For status 3 the tap only changes visibility locally; no listener call is recorded.
        click(r.findViewById(R.id.tv_statue));
        assertTrue(vis(r, R.id.rl_1) && vis(r, R.id.rl_2));
        assertFalse(vis(r, R.id.tv_shenqing));
        r = rebind("{stuid:'8',status:'4'}");
        // Status 4 calls `onCancle`; its argument is 8, the stuid, not the position 0.
        click(r.findViewById(R.id.tv_statue));
        r = rebind("{stuid:'9',status:'5'}");
        // Status 5 neither calls the listener nor shows the slots.
        click(r.findViewById(R.id.tv_statue));
        assertFalse(vis(r, R.id.rl_1));
        // Each call is recorded as the method name plus `Arrays.toString(args)`, so exactly one
        // call with argument 8 was made.
        assertEquals("[onCancle[8]]", calls.toString());
    }

    /** The crosses act only for status 1, and delete only while both letters are there. */
    @Test
    public void adapterDeleteRules() {
        List<String> calls = new ArrayList<>();
        View r = bind(calls, "{stuid:'7',status:'4',letter_response:'u',letter_response_extend:'v'}");
        // With status 4 both crosses are ignored even though two letters exist: no toast appears.
        click(r.findViewById(R.id.iv_cha1));
        click(r.findViewById(R.id.iv_cha2));
        assertNull(ShadowToast.getTextOfLatestToast());
        r = rebind("{stuid:'7',status:'1',letter_response:'u'}");
        // Status 1 with a single letter refuses the delete with a toast.
        click(r.findViewById(R.id.iv_cha1));
        assertEquals("至少要保留一张图片", ShadowToast.getTextOfLatestToast());
        r = rebind("{stuid:'7',status:'1',letter_response:'u',letter_response_extend:'v'}");
        // With both letters the second cross calls `onDeleteImage2` with 0, the row's position,
        // since the stuid is 7.
        click(r.findViewById(R.id.iv_cha2));
        assertEquals("[onDeleteImage2[0]]", calls.toString());
    }

    private SetChangQiActivity open() throws Exception {
        ShangXiaXueActivity tabs = login();
        // The screen opens from the tabs screen's `iv_changqi` button.
        click(tabs.findViewById(R.id.iv_changqi));
        final SetChangQiActivity a = next(tabs, SetChangQiActivity.class);
        waitFor("students", () -> count(a) == 12);
        return a;
    }

    private static RecyclerView rv(Activity a) {
        return a.findViewById(R.id.recyc_student);
    }

    /** Lays the list out now, tall enough for every row, and counts its rows. */
    private static int count(Activity a) {
        RecyclerView rv = rv(a);
        // An exact 1000 by 20000 pixel layout gives room for every row. `getChildCount` counts
        // laid-out rows, so it reaches 12 only once the data is bound.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 20000);
        return rv.getChildCount();
    }

    private static View row(Activity a, String name) {
        // `count` lays the list out again on every pass, so the children read here are current.
        for (int i = 0; i < count(a); i++) {
            View v = rv(a).getChildAt(i);
            if (name.equals(((TextView) v.findViewById(R.id.tv_name)).getText().toString())) {
                return v;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static boolean shown(View row, int id) {
        // `isShown` also needs every ancestor visible and the view attached. That suits the live
        // screen, whereas `vis` checks only the view's own flag and suits the detached holder
        // rows.
        return row.findViewById(id).isShown();
    }

    private static boolean vis(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps a letter slot; returns the camera / album popup it shows. */
    private static PopupWindow popup(View row, int slot) {
        click(row.findViewById(slot));
        // The popup is taken from the application shadow as the most recent one, so it must be the
        // one this tap opened.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        return p;
    }

    private static File write(File f) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
        return f;
    }

    /**
     * These hold the adapter test's single row between `bind` and `rebind`; JUnit makes a new
     * instance per test, so `data` starts empty each time.
     */
    private final List<UserListBylidBean> data = new ArrayList<>();
    private ChangqiStudentAdapter adapter;
    private RecyclerView.ViewHolder holder;

    /** A row of the adapter with one student, the listener's calls recorded. */
    private View bind(List<String> calls, String json) {
        adapter = new ChangqiStudentAdapter(app, data);
        // The proxy implements every listener method by appending its name and arguments to
        // `calls`.
        adapter.setOnItemClickListener((ChangqiStudentAdapter.OnItemClickListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{ChangqiStudentAdapter.OnItemClickListener.class},
                (proxy, m, args) -> calls.add(m.getName() + Arrays.toString(args))));
        // The `FrameLayout` is only a parent for inflation; the holder is never attached to it.
        holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        // A null placeholder makes index 0 exist, so `rebind` can use `set`.
        data.add(null);
        return rebind(json);
    }

    /** Binds another student to the same row, as the list does when it recycles one. */
    private View rebind(String json) {
        // fastjson accepts the single-quoted strings and unquoted keys used in these snippets.
        data.set(0, JSON.parseObject(json, UserListBylidBean.class));
        adapter.onBindViewHolder(holder, 0);
        return holder.itemView;
    }
}
