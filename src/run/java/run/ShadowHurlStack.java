package run;

import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A setting of the run, listed in robolectric.properties: while the system property
 * class.server.address is set, Volley opens that address plus the path of each of the app's fixed
 * URLs, so that the app talks to the stand-in server on this machine. The URLs in the code stay.
 */
@Implements(HurlStack.class)
public class ShadowHurlStack {

    /** The last of the app's URLs that Volley opened, as the app gave it. */
    public static volatile URL requested;

    @Implementation
    protected HttpURLConnection createConnection(URL url) throws IOException {
        requested = url;
        String address = System.getProperty("class.server.address");
        URL target = address == null ? url : new URL(address + url.getFile());
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        return connection;
    }
}
