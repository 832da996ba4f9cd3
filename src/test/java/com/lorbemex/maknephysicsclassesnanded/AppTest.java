package com.lorbemex.maknephysicsclassesnanded;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.GridView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import cn.pedant.SweetAlert.SweetAlertDialog;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import run.StandIn;

import static org.robolectric.Shadows.shadowOf;

/** The app under Robolectric against the stand-in server, as a parent would use it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private HttpServer fixedServer;

    @Before
    public void startStandIn() throws Exception {
        StandIn.start();
    }

    @After
    public void stopFixedServer() {
        if (fixedServer != null) {
            fixedServer.stop(0);
        }
    }

    /** Points the app at a server of the test's own that answers every request with this body. */
    protected void answerWith(String body) throws Exception {
        fixedServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fixedServer.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        fixedServer.start();
        System.setProperty("class.server.address", "http://127.0.0.1:" + fixedServer.getAddress().getPort());
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        StandIn.waitFor(condition);
    }

    /** The message of the alert that shows next. */
    protected static String alertText() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        return ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText();
    }

    protected static void offline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Fills the login screen and taps Login. */
    protected static MainActivity login(String mobile, String roll, boolean remember) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.mobileNumber)).setText(mobile);
        ((EditText) main.findViewById(R.id.edtRollNumber)).setText(roll);
        main.chkLogin.setChecked(remember);
        main.btnLogin.performClick();
        return main;
    }

    /** The screen that the activity starts next. */
    protected static Intent started(Activity activity) throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps the dashboard's tile; null when it starts no screen. */
    protected static Intent tapTile(HomeActivity home, int tile) {
        GridView grid = home.findViewById(R.id.grid);
        grid.getAdapter().getView(tile, null, grid).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /** Logs in with one student's login and taps the dashboard's tile. */
    protected static Intent openTile(String mobile, String roll, int tile) throws InterruptedException {
        return tapTile(open(HomeActivity.class, started(login(mobile, roll, false))), tile);
    }
}
