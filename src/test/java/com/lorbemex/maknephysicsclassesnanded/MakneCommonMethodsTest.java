/*
 * Checks two shared helpers. handleVolleyError turns a VolleyError into an alert chosen by the
 * HTTP status of its response. isNetworkStatusAvialable decides from the type and state of the
 * active network. Each error case resets dialogs first, so the text read is the alert for that
 * case only.
 */
package com.lorbemex.maknephysicsclassesnanded;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.lorbemex.maknephysicsclassesnanded.common.MakneCommonMethods;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MakneCommonMethodsTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private String messageFor(VolleyError error) throws InterruptedException {
        ShadowDialog.reset();
        MakneCommonMethods.handleVolleyError(error, context);
        return alertText();
    }

    /**
     * Builds an error whose response has only the given status, an empty body and no headers.
     */
    private static VolleyError status(int code) {
        return new VolleyError(new NetworkResponse(code, new byte[0], false, 0, new ArrayList<Header>()));
    }

    @Test
    public void volleyErrorsShowTheMessageOfTheirStatus() throws Exception {
        String wrong = context.getString(R.string.something_wrong_error_message);
        // Statuses 400, 404 and 501 all give the generic message, while 401 has its own
        // authorisation message and status 0 the network one.
        for (int code : new int[]{400, 404, 501}) {
            assertEquals(wrong, messageFor(status(code)));
        }
        assertEquals(context.getString(R.string.autherization_error_message), messageFor(status(401)));
        assertEquals(context.getString(R.string.network_error_message), messageFor(status(0)));
        // Status 500 is shown as the error's own toString text rather than as a resource message.
        VolleyError other = status(500);
        assertEquals(other.toString(), messageFor(other));
        // A VolleyError with no response at all also gives the generic message.
        assertEquals(wrong, messageFor(new VolleyError("timeout")));
    }

    @Test
    public void onlyAConnectedOrConnectingMobileOrWifiNetworkCounts() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The columns are network type, state and expected result. Only a mobile or wifi network
        // that is connected or connecting counts; ethernet does not, even when connected.
        Object[][] cases = {
                {ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED, true},
                {ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTING, true},
                {ConnectivityManager.TYPE_ETHERNET, NetworkInfo.State.CONNECTED, false},
                {ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED, false}};
        for (Object[] c : cases) {
            NetworkInfo.State state = (NetworkInfo.State) c[1];
            // The detailed state is set to match the coarse state, so the shadow NetworkInfo
            // agrees with itself.
            NetworkInfo.DetailedState detailed = state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED
                    : state == NetworkInfo.State.CONNECTING ? NetworkInfo.DetailedState.CONNECTING : NetworkInfo.DetailedState.DISCONNECTED;
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(detailed, (Integer) c[0], 0, true, state));
            assertEquals(c[2], MakneCommonMethods.isNetworkStatusAvialable(context));
        }
        // After offline(), the helper returns false.
        offline();
        assertEquals(false, MakneCommonMethods.isNetworkStatusAvialable(context));
    }
}
