package run;

import android.app.Activity;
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

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the stand-in server, then MainActivity under Robolectric pointed at it. Prints the
 * login screen's texts and writes its picture to target/login-screen.png. With -Dmobile=... and
 * -Droll=... it also logs in and does the same for the dashboard (target/home-screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandIn.start();
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        show(login, "login-screen");
        String mobile = System.getProperty("mobile");
        if (mobile != null) {
            ((EditText) login.findViewById(R.id.mobileNumber)).setText(mobile);
            ((EditText) login.findViewById(R.id.edtRollNumber)).setText(System.getProperty("roll", ""));
            login.findViewById(R.id.btnLogin).performClick();
            final Intent[] home = new Intent[1];
            StandIn.waitFor(() -> (home[0] = shadowOf(login).getNextStartedActivity()) != null);
            show(Robolectric.buildActivity(HomeActivity.class, home[0]).setup().get(), "home-screen");
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/" + name + ".png");
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
