/*
 * Runs the app once under Robolectric to look at it rather than to check it: starts the local
 * server, builds MainActivity, and dumps each screen as printed texts and a PNG. After a login it
 * waits for whichever comes first, a started screen or a non-progress dialog, and captures that.
 * show gives Picasso a second before drawing, and print walks the view tree depth-first.
 */
package run;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorbemex.maknephysicsclassesnanded.HomeActivity;
import com.lorbemex.maknephysicsclassesnanded.MainActivity;
import com.lorbemex.maknephysicsclassesnanded.R;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the stand-in server, then MainActivity under Robolectric pointed at it. Prints the
 * login screen's texts and writes its picture to target/login-screen.png. With -Dmobile=... and
 * -Droll=... it also logs in and does the same for the dashboard (target/home-screen.png), or for
 * the dialog that shows instead, the choice of students or a refusal (target/login-dialog.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Must run before the activity is built, so that the first request already goes to the
        // local server.
        StandIn.start();
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        show(login, "login-screen");
        String mobile = System.getProperty("mobile");
        if (mobile != null) {
            ((EditText) login.findViewById(R.id.mobileNumber)).setText(mobile);
            ((EditText) login.findViewById(R.id.edtRollNumber)).setText(System.getProperty("roll", ""));
            login.findViewById(R.id.btnLogin).performClick();
            // The dashboard opens, or a dialog shows: the choice of students, or a refusal
            StandIn.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || dialogShowing());
            // peek only looks, while get takes the Intent off the queue; the Intent carries the
            // login's extras to HomeActivity.
            Intent home = shadowOf(login).getNextStartedActivity();
            if (home != null) {
                show(Robolectric.buildActivity(HomeActivity.class, home).setup().get(), "home-screen");
            } else {
                System.out.println("== Dialog");
                show(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "login-dialog");
            }
        }
    }

    private static boolean dialogShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The loading ProgressDialog doesn't count, or the wait would end before the server
        // answers.
        return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog);
    }

    private static void show(Activity activity, String name) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName());
        show(activity.getWindow().getDecorView(), name);
    }

    private static void show(View root, String name) throws Exception {
        // A fixed one second on the main looper, so that photos loading through the proxy can land
        // before the picture is taken.
        long photosArrived = System.currentTimeMillis() + 1000;
        StandIn.waitFor(() -> System.currentTimeMillis() > photosArrived);
        print(root);
        // Sized from the root's laid-out width and height; PNG is lossless, so the quality value
        // of 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        try (OutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/" + name + ".png");
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint in brackets, so blank inputs still show what they ask
            // for.
            System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        } else if (view instanceof ViewGroup) {
            // Recurses in child order, so the texts print in the order of the view tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
