// The start: runs the app in Robolectric (its host here) the way a phone would, from the
// manifest's launcher activity, against the stand-in API server; prints the texts of the first
// screen and writes a screenshot of it to target/start-screen.png.
// Run: mvn -B test -Dtest=AppStart
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.Collections;

import apistub.ApiServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Reads the port from the system property api.base, which must be set or URI.create fails;
        // a server from an earlier run in this JVM is stopped first.
        ApiServer.startFromSetting();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The host's part: the running-tasks list that MyApplication.addActivity reads.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The launcher component stands as the top task, and it is set before buildActivity below
        // so the list is in place whenever the app reads it.
        task.topActivity = launch.getComponent();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        // The launcher class is known only by name from the manifest, so it is loaded by
        // reflection; asSubclass throws ClassCastException if it is not an Activity.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, and passing the launch
        // intent gives the activity the same intent a launcher tap would.
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        // Runs what is already queued on the main looper, such as posted callbacks; anything
        // posted after this call is not run before the screenshot.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        // The decor view was laid out by setup, so its size sets the bitmap's; a zero width or
        // height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        System.out.println("== " + cls.getName());
        printTexts(screen);
        // Robolectric keeps the latest dialog created; one already dismissed gives isShowing false
        // and is left out.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            System.out.println("== dialog over it");
            printTexts(window);
            // Dims the drawn screen with half-opaque black (alpha 128 of 255) before the dialog is
            // drawn on top.
            canvas.drawARGB(128, 0, 0, 0);
            // Centres the dialog: a 1080-wide screen and an 880-wide dialog give an x offset of
            // 100.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // The target folder must already exist, because FileOutputStream does not create it.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: target/start-screen.png");
    }

    private static void printTexts(View view) {
        // Only shown, non-empty texts are printed; isShown also needs every ancestor to be
        // visible.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        // Recursion is depth-first, so the texts come out in view-tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
