/*
 * Runs the app as a launch would, under Robolectric's native graphics so that views really draw.
 * The stub servers start, and the manifest's launcher activity is built from the launch intent.
 * Time then passes with Pump.run, the visible texts are printed, and the decor view is drawn to a
 * PNG. Nothing is asserted.
 */
package villa.livevideochat.randomcall.videocall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.StubServers;

/**
 * The start command (README): the servers of stubs/server on this machine, then the app as Android
 * starts it (MainApplication, then the launcher activity); it lets the splash delay pass, prints what
 * the screen shows and writes target/screen.png. Not part of the test run.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        StubServers.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the launch intent, so whichever activity the manifest marks as
        // launcher is the one built.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() creates, starts, resumes and shows the activity, with the launch intent as its
        // intent.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        Pump.run(7000);
        // Counts what sits in the prefs file named after the package.
        System.out.println("Settings from the backend in the app's prefs: "
                + activity.getSharedPreferences(activity.getPackageName(), 0).getAll().size() + " entries");
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, resolved against the JVM's working directory.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + png.getAbsolutePath());
        // Reached only if nothing above threw, so a failure leaves the servers running for the
        // rest of the JVM.
        StubServers.stop();
    }

    private static void print(View view) {
        // A hidden view is skipped together with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // TextViews with text print that text, marked when they are Buttons. Other clickable views
        // print their content description, and an empty-text TextView falls through to that second
        // case.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println((view instanceof Button ? "  [button] " : "  ") + ((TextView) view).getText());
        } else if (view.isClickable() && view.getContentDescription() != null) {
            System.out.println("  [button] " + view.getContentDescription());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
