/*
 * Shows the recent tests that have a toppers list, backed by two local SQLite tables reached
 * through NSQLHandler: MAKNE_EXAM_TOPPERS_PARENT holds one row per test and MAKNE_EXAM_TOPPERS one
 * row per topper. When the device is online, onCreate empties both tables, so
 * getToppersParentDataFromDatabase finds no rows and calls getToppersData. That method POSTs the
 * mobile number and roll number and writes the reply back into both tables. Offline, the cached
 * rows are shown as they are, or a network error appears if there are none. Tapping a test opens
 * ToppersListActivity, which reads that test's toppers from the child table by test_id.
 */
package com.lorbemex.maknephysicsclassesnanded;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lorbemex.maknephysicsclassesnanded.adapter.ToppersAdapter;
import com.lorbemex.maknephysicsclassesnanded.cache.NSQLHandler;
import com.lorbemex.maknephysicsclassesnanded.common.MakneCommonConstants;
import com.lorbemex.maknephysicsclassesnanded.common.MakneCommonMethods;
import com.lorbemex.maknephysicsclassesnanded.controller.AppController;
import com.lorbemex.maknephysicsclassesnanded.models.TopTenChildModel;
import com.lorbemex.maknephysicsclassesnanded.models.TopTenParentModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToppersActivity extends AppCompatActivity {

    /**
     * The activity itself, used as the Context for the database helper, the progress dialog and
     * the alerts.
     */
    Context context=this;

    /**
     * Database helper through which every read and write of both toppers tables goes; it is
     * created in onCreate before the first read.
     */
    private NSQLHandler sq;
    ListView toppersList;
    /**
     * Rows of the parent table. getToppersParentDataFromDatabase replaces it with a new list on
     * each reload and hands that same list to the adapter, so a clicked position indexes the row
     * shown at it.
     */
    ArrayList<TopTenParentModel> toppersData;
    ArrayList<TopTenChildModel> toppersListData;
    ToppersAdapter rccFragmentTop10TestToppersAdapter;
    /**
     * Scratch fields filled while parsing the reply; each topper row is written with the values of
     * the test being parsed at that moment.
     */
    String parentMobile,dbTestName,dbDescription,dbTestDate,dbName,dbMarksObtained,dbTotalMarks,dbRank,dbBatch,dbImageUrl,dbTestId;
    /**
     * Roll number taken from the starting Intent's roll_number extra and sent in the request body;
     * it is null if the extra is absent.
     */
    String strStudentRollNumber;

    String url_get_toppersData = "https://classes-server.example/list_of_last_10_test";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toppers);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Action Bar configuration start
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Action Bar configuration end
        getSupportActionBar().setTitle("");
        sq = new NSQLHandler(context);

        Intent intent=getIntent();
        // The mobile number comes from a shared constant, not from the Intent, and is sent as
        // user_name.
        parentMobile= MakneCommonConstants.MobileNumber;
        strStudentRollNumber=intent.getStringExtra("roll_number");



        toppersList=(ListView)findViewById(R.id.toppersList);

        toppersData=new ArrayList<>();
        toppersListData=new ArrayList<>();

        // when online, clear the cached data so the latest data gets fetched from the server
        if (MakneCommonMethods.isNetworkStatusAvialable(context)) {
            // Emptying both tables makes the read below see zero rows, and that is what sends it
            // to the network fetch.
            final String queryDelete = "delete from MAKNE_EXAM_TOPPERS";
            sq.executeQuery(queryDelete);

            String queryDelete2 = "delete from MAKNE_EXAM_TOPPERS_PARENT";
            sq.executeQuery(queryDelete2);

            getToppersParentDataFromDatabase();
        }
        else{
            // Offline, the cached rows are kept; the read shows them, or a network error if the
            // parent table is empty.
            getToppersParentDataFromDatabase();

        }

        toppersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent toppersIntent=new Intent(ToppersActivity.this,ToppersListActivity.class);

                // The position indexes toppersData, the same list the adapter shows; the stored
                // description travels as topic_name.
                TopTenParentModel topTenParentModel=toppersData.get(position);
                toppersIntent.putExtra("test_name",topTenParentModel.getTestName());
                toppersIntent.putExtra("test_date",topTenParentModel.getTestDate());
                toppersIntent.putExtra("topic_name",topTenParentModel.getTopicName());
                // test_id is the key the next screen uses to select this test's toppers from
                // MAKNE_EXAM_TOPPERS.
                toppersIntent.putExtra("test_id",topTenParentModel.getTestId());
                startActivity(toppersIntent);
            }
        });
    }

    // escapes single quotes so values can be embedded in SQL string literals
    private static String sqlEscape(String value) {
        // Each single quote is doubled, which is how SQL writes a quote inside a string literal:
        // O'Brien becomes O''Brien. A null value is passed back unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Fetches the toppers of the last tests from the server and stores them in the database
     */
    private void getToppersData() {
        // The dialog is not cancelable, so it stays until the success or error listener dismisses it.
        final ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setMessage("Loading...");
        pDialog.show();
        pDialog.setCancelable(false);
        // If a put fails, the JSONException is only printed, and the request is still sent with
        // whatever keys were added.
        JSONObject j = new JSONObject();
        try {
            j.put("user_name",parentMobile);
            j.put("roll_number",strStudentRollNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // POST with the JSON body; Volley calls the listener below on the main thread once the
        // reply arrives.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url_get_toppersData, j,
                new Response.Listener<JSONObject>() {
                    String serverStatus;
                    String loginStatus;

                    @Override
                    public void onResponse(JSONObject response) {
                        pDialog.dismiss();
                        // since we are deleting the data and getting complete data again so we will delete the table in this part
                        final String queryDelete = "delete from MAKNE_EXAM_TOPPERS";
                        sq.executeQuery(queryDelete);

                        String queryDelete2 = "delete from MAKNE_EXAM_TOPPERS_PARENT";
                        sq.executeQuery(queryDelete2);

                        try {
                            // getString throws if success or login_status is missing. The catch
                            // below then shows the error alert; the dialog is already dismissed.
                            serverStatus=response.getString("success").trim();
                            loginStatus=response.getString("login_status").trim();
                            // Both flags are trimmed and compared ignoring case, so " TRUE"
                            // passes; any other value takes the error branch.
                            if(!serverStatus.equalsIgnoreCase("true")){ // if server do not send success back
                                pDialog.dismiss();
                                MakneCommonMethods.getInstance(context);
                                MakneCommonMethods.showErrorAlertMessage(context, "Something went wrong, please try again");
                            }else{
                                // success true but login_status not true shows a login alert, and
                                // nothing is written beyond the table deletes above.
                                if(loginStatus.equalsIgnoreCase("true")) {
                                    Log.e("Response", response.toString());
                                    // getJSONArray throws if data is missing or not an array, and
                                    // the catch below then shows the generic error.
                                    JSONArray toppersDataArrObj = response.getJSONArray("data");
                                    System.out.print("toppersdata : " + toppersDataArrObj);
                                    // Each element is one test. Its parent row is written and the
                                    // screen refreshed first, then its toppers are written.
                                    for (int i = 0; i < toppersDataArrObj.length(); i++) {
                                        JSONObject toppersDataObj = toppersDataArrObj.getJSONObject(i);
                                        dbTestName = toppersDataObj.getString("test_name");
                                        dbDescription = toppersDataObj.getString("description");
                                        dbTestDate = toppersDataObj.getString("test_date");
                                        dbTestId = toppersDataObj.getString("test_id");

                                        try {
                                            // inserting in database
                                            String query = "INSERT INTO MAKNE_EXAM_TOPPERS_PARENT values('" +
                                                    sqlEscape(dbTestName) + "','" +
                                                    sqlEscape(dbDescription) + "','" +
                                                    sqlEscape(dbTestDate) + "','" +
                                                    sqlEscape(dbTestId) + "')";
                                            sq.executeQuery(query);
                                            // The parent table now holds at least this row, so the
                                            // reload takes the non-empty branch and rebinds the
                                            // adapter instead of fetching again. With three tests
                                            // the list is rebuilt three times, growing from one
                                            // row to three.
                                            getToppersParentDataFromDatabase();

                                        } catch (Exception e) {
                                            // A failed insert is only logged; that test's toppers
                                            // are still parsed and inserted.
                                            Log.e("dberr", e.getMessage());
                                        }

                                        // A missing toppers array throws to the outer catch, which
                                        // ends the loop; tests already written stay in the tables.
                                        JSONArray toppersListDataArrObj = toppersDataObj.getJSONArray("toppers");
                                        toppersListData = new ArrayList<>();
                                        for (int j = 0; j < toppersListDataArrObj.length(); j++) {
                                            JSONObject toppersDataListObj = toppersListDataArrObj.getJSONObject(j);
                                            dbName = toppersDataListObj.getString("name");
                                            dbMarksObtained = toppersDataListObj.getString("marks_obtained");
                                            dbTotalMarks = toppersDataListObj.getString("total_marks");
                                            dbRank = toppersDataListObj.getString("rank");
                                            dbBatch = toppersDataListObj.getString("batch");
                                            dbImageUrl = toppersDataListObj.getString("image_url");

                                            Log.e("totaldata", dbTestName + " \n 2 " + dbDescription + " \n 3 " + dbTestDate + " \n 4 " + dbName + " \n 5 " + dbMarksObtained + " \n 6 " + dbTotalMarks + " \n 7 " + dbRank + " \n 8 " + dbBatch + " \n 9 " + dbImageUrl + " \n 10 " + dbTestId);
                                            try {
                                                // inserting in database
                                                String query = "INSERT INTO MAKNE_EXAM_TOPPERS values('" +
                                                        sqlEscape(dbTestName) + "','" +
                                                        sqlEscape(dbDescription) + "','" +
                                                        sqlEscape(dbTestDate) + "','" +
                                                        sqlEscape(dbName) + "','" +
                                                        sqlEscape(dbMarksObtained) + "','" +
                                                        sqlEscape(dbTotalMarks) + "','" +
                                                        sqlEscape(dbRank) + "','" +
                                                        sqlEscape(dbBatch) + "','" +
                                                        sqlEscape(dbImageUrl) + "','" +
                                                        sqlEscape(dbTestId) + "')";
                                                sq.executeQuery(query);

                                            } catch (Exception e) {
                                                // Failed topper inserts are logged and skipped, so a
                                                // test can keep fewer stored toppers than the reply
                                                // listed.
                                                Log.e("dberr", e.getMessage());
                                            }
                                        }
                                    }

                                }// if server login_status ends
                                else{
                                    pDialog.dismiss();
                                    MakneCommonMethods.getInstance(context);
                                    MakneCommonMethods.showErrorAlertMessage(context, "Login required to view this screen");
                                }
                            }
                        } catch (JSONException e) {
                            // Reached on any missing or mistyped key; rows inserted before the
                            // failure remain in the tables.
                            e.printStackTrace();
                            MakneCommonMethods.getInstance(context);
                            MakneCommonMethods.showErrorAlertMessage(context, "Something went wrong, please try again");
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismissed first, so the non-cancelable dialog does not stay on screen when the
                // request fails.
                pDialog.dismiss();

                try {
                    MakneCommonMethods.getInstance(context);
                    // Any exception while reporting the error is swallowed, so the listener always
                    // reaches the log line below.
                    MakneCommonMethods.handleVolleyError(error,context);
                }catch (Exception e){

                }
                System.out.println("error= " + error);
            }
        }) {
            @Override
            public String getBodyContentType() {
                // Sends the body's content type as JSON in UTF-8.
                return "application/json; charset=utf-8";
            }
        };

        // Queued on the app-wide Volley queue; the method returns at once, and the listeners above
        // run later.
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

 /**
  * Loads every parent row into a new toppersData list and binds it to the ListView. An empty table
  * triggers getToppersData when online and a network error otherwise. After a fetch, the inserts
  * call this method again, and because the table then has rows the fetch is not repeated. Any
  * exception is caught and logged.
  */
 public void getToppersParentDataFromDatabase() {
        try {
            String query="SELECT * FROM MAKNE_EXAM_TOPPERS_PARENT";
            Cursor c1=sq.selectQuery(query);
            if(c1!=null && c1.getCount()!=0) {
                toppersData = new ArrayList<>();
                if (c1.moveToFirst()) {
                    do {
                        TopTenParentModel topTenParentModel=new TopTenParentModel();

                        topTenParentModel.setTestName(c1.getString(c1.getColumnIndex("test_name")));
                        // The description column is stored as the model's topic name, which the
                        // click listener passes on as topic_name.
                        topTenParentModel.setTopicName(c1.getString(c1.getColumnIndex("description")));
                        topTenParentModel.setTestDate(c1.getString(c1.getColumnIndex("test_date")));
                        topTenParentModel.setTestId(c1.getString(c1.getColumnIndex("test_id")));
                        // Adding test to list
                        toppersData.add(topTenParentModel);

                    } while (c1.moveToNext());
                }
                try {
                    // A new adapter is built on each reload over the fresh list.
                    rccFragmentTop10TestToppersAdapter = new ToppersAdapter(context,toppersData);
                    toppersList.setAdapter(rccFragmentTop10TestToppersAdapter);
                } catch (Exception e) {
                    Log.e("adaptererr", e.toString());
                }
            }else if(c1.getCount()==0){
                if (MakneCommonMethods.isNetworkStatusAvialable(context)) {
                    getToppersData();
                }
                else{
                    MakneCommonMethods.getInstance(context);
                    MakneCommonMethods.showErrorAlertMessage(context,getResources().getString(R.string.network_error_message));
                }
            }
            c1.close();
        }catch (Exception e){
            Log.e("dberror",e.toString());
        }
    }
}
