/*
 * Shared helpers for error dialogs, network checks and bitmap shaping. Volley failures go to
 * handleVolleyError, which picks a message by HTTP status and shows it through
 * showErrorAlertMessage. The other show methods each build a SweetAlertDialog of error, warning or
 * success type and show it at once. isNetworkStatusAvialable reads the active network from
 * ConnectivityManager, and getRoundedBitmap masks an image to an oval. Every helper is static and
 * takes the Context it needs, so the instance from getInstance only holds a context.
 */
package com.lorbemex.maknephysicsclassesnanded.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.lorbemex.maknephysicsclassesnanded.R;

public class MakneCommonMethods {
    private Context mcontext;
    private static MakneCommonMethods utilityInstance;
    /**
     * Creates one instance on the first call and keeps that first context; later calls return the
     * same instance whatever context they pass.
     */
    public static MakneCommonMethods getInstance(Context context) {
        if (utilityInstance == null)
            utilityInstance = new MakneCommonMethods(context);
        return utilityInstance;
    }
    private MakneCommonMethods(Context context){
        this.mcontext = context;
    }

    /**
     * Only responses that carry a body are mapped by status: 400, 404 and 501 show the generic
     * message, 401 shows the authorization message, and 0 shows the network message. Any other
     * code, such as 503, shows the error's own toString text. A failure with no response or no
     * body shows the generic message.
     */
    public static void handleVolleyError(VolleyError error, Context mcontext) {
        NetworkResponse errorResponse = error.networkResponse;
        if (errorResponse!=null && errorResponse.data!=null) {
            switch (errorResponse.statusCode) {
                case 400:
                    showErrorAlertMessage(mcontext, mcontext.getResources().getString(R.string.something_wrong_error_message));
                    break;
                case 404:
                    showErrorAlertMessage(mcontext, mcontext.getResources().getString(R.string.something_wrong_error_message));
                    break;
                case 401: // You need to autherized
                    showErrorAlertMessage(mcontext, mcontext.getResources().getString(R.string.autherization_error_message));
                    break;
                case 501:
                    showErrorAlertMessage(mcontext, mcontext.getResources().getString(R.string.something_wrong_error_message));
                    break;
                case 0:
                    showErrorAlertMessage(mcontext, mcontext.getResources().getString(R.string.network_error_message));
                    break;
                default:
                    showErrorAlertMessage(mcontext, error.toString());
                    break;
            }
        }
        else if (errorResponse==null || errorResponse.data==null) {
            showErrorAlertMessage(mcontext, mcontext.getResources().getString(R.string.something_wrong_error_message));
        }
    }

    /**
     * Title and body both come from string resources, unlike showErrorAlertMessage, whose title is
     * a fixed literal.
     */
    public static void showNetworkConnectionError(Context mcontext) {
        new SweetAlertDialog(mcontext, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(mcontext.getResources().getString(R.string.oops))
                .setContentText(mcontext.getResources().getString(R.string.network_error_message))
                .show();
    }

    public static void showErrorAlertMessage(Context mcontext, String err_message) {
        new SweetAlertDialog(mcontext, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Oops...")
                .setContentText(err_message)
                .show();
    }

    public static void showWarningError(Context mcontext, String err_message) {
        new SweetAlertDialog(mcontext, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Oops...")
                .setContentText(err_message)
                .show();
    }

    /**
     * The err_message parameter becomes the body text under the Congratulations title.
     */
    public static void showSuccessAlertMessage(Context mcontext, String err_message) {
        new SweetAlertDialog(mcontext, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("Congratulations")
                .setContentText(err_message)
                .show();
    }

    /**
     * Returns true only when an active network is connected or connecting and is Wi-Fi or mobile;
     * no manager, no active network, or another type such as Ethernet gives false.
     */
    public static boolean isNetworkStatusAvialable (Context mcontext) {
        boolean isNetworkAvailable = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) mcontext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfos = connectivityManager.getActiveNetworkInfo();
            if (netInfos != null) {
                boolean  isMobileNetwork = netInfos.getType() == ConnectivityManager.TYPE_MOBILE;
                boolean  isWiFi = netInfos.getType() == ConnectivityManager.TYPE_WIFI;
                if (netInfos.isConnected() || netInfos.isConnectedOrConnecting()) {
                    if (isWiFi || isMobileNetwork) {
                        isNetworkAvailable = true;
                    } else if (isWiFi && isMobileNetwork) {
                        isNetworkAvailable = true;
                    }
                }
            }
        }
        return isNetworkAvailable;
    }

    public static Bitmap getRoundedBitmap(Bitmap bitmap) {
        // The output has the same size as the input and uses ARGB_8888, so the area outside the
        // oval can stay transparent.
        Bitmap circleBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circleBitmap);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);

        paint.setColor(Color.RED);
        // The oval fills the whole bitmap bounds, so a square input yields a circle and a 100x60
        // input yields a 100x60 ellipse; only its alpha matters, and the red never shows.
        canvas.drawOval(rectF, paint);

        // SRC_IN keeps source pixels only where the oval was drawn, which leaves the corners
        // clear.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        // The input bitmap is recycled, so callers must not draw or read it after this call.
        bitmap.recycle();

        return circleBitmap;
    }
}
