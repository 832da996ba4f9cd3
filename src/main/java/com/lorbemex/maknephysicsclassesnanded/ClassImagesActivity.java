/*
 * Shows the class photo gallery in a grid, reading it only from the local IMAGEGALLERY table and
 * filling that table from the server when it is empty. onCreate empties the table when a network
 * is available, so getImagesFromDatabase finds nothing and calls getClassImages. The response of
 * that request inserts each photo and calls getImagesFromDatabase again, which then builds the
 * adapter. Offline the table is left as it is, so the last fetched photos show, or the network
 * alert when there are none. The handler sq and the grid are shared by both methods and must be
 * set in onCreate before either runs.
 */
package com.lorbemex.maknephysicsclassesnanded;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.GridView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lorbemex.maknephysicsclassesnanded.adapter.ImageGalleryAdapter;
import com.lorbemex.maknephysicsclassesnanded.cache.NSQLHandler;
import com.lorbemex.maknephysicsclassesnanded.common.MakneCommonConstants;
import com.lorbemex.maknephysicsclassesnanded.common.MakneCommonMethods;
import com.lorbemex.maknephysicsclassesnanded.controller.AppController;
import com.lorbemex.maknephysicsclassesnanded.models.ImageGalleryModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class's photos, cached in IMAGEGALLERY. Online the cache is emptied and refilled from the
 * server; offline the cached photos show.
 */
public class ClassImagesActivity extends TitledActivity {

    String url_class_images = MakneCommonConstants.HOST_URL + "class_images";
    Context context = this;
    private NSQLHandler sq;
    GridView grid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_class_images;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        grid = (GridView) findViewById(R.id.grid);
        sq = new NSQLHandler(context);
        // The delete must come before getImagesFromDatabase: it is what makes an online open
        // always refetch instead of showing the old rows.
        if (MakneCommonMethods.isNetworkStatusAvialable(context)) {
            sq.executeQuery("delete from IMAGEGALLERY");
        }
        getImagesFromDatabase();
    }

    private void getClassImages() {
        final ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setMessage("Loading...");
        pDialog.show();
        pDialog.setCancelable(false);
        // Runs asynchronously on the shared queue; the non-cancelable dialog stays up until one of
        // the two listeners dismisses it.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url_class_images, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        pDialog.dismiss();
                        try {
                            // A success value other than "true" in any case, e.g. "false", inserts
                            // nothing; a missing success or data key throws JSONException and gets
                            // the same alert.
                            if (!response.getString("success").equalsIgnoreCase("true")) {
                                MakneCommonMethods.getInstance(context);
                                MakneCommonMethods.showErrorAlertMessage(context, "Something went wrong, please try again");
                                return;
                            }
                            JSONArray images = response.getJSONArray("data");
                            for (int i = 0; i < images.length(); i++) {
                                JSONObject image = images.getJSONObject(i);
                                // Values bind by position, so the table's first column must take
                                // the URL and the second the name.
                                sq.executeQuery("INSERT INTO IMAGEGALLERY values(?,?)",
                                        new Object[]{image.getString("image_url"), image.getString("image_name")});
                            }
                            // With an empty data array the grid keeps no adapter and no alert
                            // shows; redisplaying only when rows were added also keeps
                            // getImagesFromDatabase from calling back into getClassImages on an
                            // empty table.
                            if (images.length() > 0) {
                                getImagesFromDatabase();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            MakneCommonMethods.getInstance(context);
                            MakneCommonMethods.showErrorAlertMessage(context, "Something went wrong, please try again");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                MakneCommonMethods.getInstance(context);
                MakneCommonMethods.handleVolleyError(error, context);
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Shows the cached photos. An empty cache is fetched when online, or gets the network alert.
     */
    public void getImagesFromDatabase() {
        Cursor c1 = sq.selectQuery("SELECT * FROM IMAGEGALLERY");
        // Only the imageurl column reaches the model; the name stays in the table. For example,
        // three cached rows give a three-cell grid.
        if (c1.getCount() != 0) {
            List<ImageGalleryModel> images = new ArrayList<>();
            while (c1.moveToNext()) {
                ImageGalleryModel imageGalleryModel = new ImageGalleryModel();
                imageGalleryModel.setImageUrl(c1.getString(c1.getColumnIndex("imageurl")));
                images.add(imageGalleryModel);
            }
            grid.setAdapter(new ImageGalleryAdapter(context, images));
        } else if (MakneCommonMethods.isNetworkStatusAvialable(context)) {
            getClassImages();
        } else {
            MakneCommonMethods.getInstance(context);
            MakneCommonMethods.showErrorAlertMessage(context, getResources().getString(R.string.network_error_message));
        }
        // Closed in every branch; in the fetch branch the request is only queued, so the cursor is
        // not needed afterwards.
        c1.close();
    }
}
