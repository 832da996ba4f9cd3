/*
 * Lists the coming exams from the server's exam_schedule answer, fetching on every open and
 * keeping nothing locally. onCreate checks the network and either starts getScheduleData or shows
 * the connection error. The request's listener turns the data array into four parallel arrays,
 * which ExamScheduleAdapter reads by row index.
 */
package com.lorbemex.maknephysicsclassesnanded;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lorbemex.maknephysicsclassesnanded.adapter.ExamScheduleAdapter;
import com.lorbemex.maknephysicsclassesnanded.common.MakneCommonConstants;
import com.lorbemex.maknephysicsclassesnanded.common.MakneCommonMethods;
import com.lorbemex.maknephysicsclassesnanded.controller.AppController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The coming exams, fetched from the server each time; there is no offline copy.
 */
public class ExamScheduleActivity extends TitledActivity {

    String url_exam_schedule = MakneCommonConstants.HOST_URL + "exam_schedule";
    Context context = this;
    ListView list;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_schedule;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = (ListView) findViewById(R.id.list);
        // Called once here, before any alert of this screen; the listeners below call the static
        // helpers without calling it again.
        MakneCommonMethods.getInstance(context);
        if (MakneCommonMethods.isNetworkStatusAvialable(context)) {
            getScheduleData();
        } else {
            MakneCommonMethods.showNetworkConnectionError(context);
        }
    }

    private void getScheduleData() {
        final ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setMessage("Loading...");
        pDialog.show();
        // setCancelable(false) after show keeps the dialog up until a listener dismisses it, so
        // the user can't close it mid-load.
        pDialog.setCancelable(false);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url_exam_schedule, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        pDialog.dismiss();
                        try {
                            // Any success value but "true", ignoring case, gives the alert and
                            // leaves the list without an adapter.
                            if (!response.getString("success").equalsIgnoreCase("true")) {
                                MakneCommonMethods.showErrorAlertMessage(context, "Something went wrong, please try again");
                                return;
                            }
                            JSONArray exams = response.getJSONArray("data");
                            // Four arrays of the same length with one slot per exam: index i of
                            // each holds exam i's name, description, date and total marks, in the
                            // server's order.
                            String[] testNames = new String[exams.length()];
                            String[] topicNames = new String[exams.length()];
                            String[] dates = new String[exams.length()];
                            String[] marks = new String[exams.length()];
                            for (int i = 0; i < exams.length(); i++) {
                                JSONObject exam = exams.getJSONObject(i);
                                testNames[i] = exam.getString("test_name");
                                // The description field fills the topic column.
                                topicNames[i] = exam.getString("description");
                                dates[i] = exam.getString("test_date");
                                marks[i] = exam.getString("total_marks");
                            }
                            // An empty data array still sets an adapter, with zero rows.
                            list.setAdapter(new ExamScheduleAdapter(context, testNames, topicNames, dates, marks));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            MakneCommonMethods.showErrorAlertMessage(context, "Something went wrong, please try again");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                // Network and HTTP failures are passed to handleVolleyError instead of the generic
                // alert.
                MakneCommonMethods.handleVolleyError(error, context);
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }
}
