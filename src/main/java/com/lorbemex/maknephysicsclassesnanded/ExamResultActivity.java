/*
 * Shows a student's exam results as a list under a summary header, read from the MAKNE_EXAM_RESULT
 * table. When online, onCreate empties that table and then reads it. Finding no rows,
 * getExamResultDataFromDatabase calls getResultData, whose Volley reply refills the table one row
 * per result and reloads the list from it. Offline, whatever rows are already cached are shown.
 * The fetchFailed flag, set by the request's error listener, makes a later empty read show an
 * error instead of requesting again, so a failed fetch cannot start another. Tapping an attended,
 * non-theory row opens ExamResultDetailsActivity with that row's values.
 */
package com.lorbemex.maknephysicsclassesnanded;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lorbemex.maknephysicsclassesnanded.adapter.ExamResultAdapter;
import com.lorbemex.maknephysicsclassesnanded.adapter.ExamResultAdapterWithModel;
import com.lorbemex.maknephysicsclassesnanded.cache.NSQLHandler;
import com.lorbemex.maknephysicsclassesnanded.common.MakneCommonConstants;
import com.lorbemex.maknephysicsclassesnanded.common.MakneCommonMethods;
import com.lorbemex.maknephysicsclassesnanded.controller.AppController;
import com.lorbemex.maknephysicsclassesnanded.models.ExamResultModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamResultActivity extends AppCompatActivity {
    /**
     * Endpoint that getResultData posts the JSON body to.
     */
    String url_result_summary = "https://classes.example/get_result_summary";
    private static final String PREF_NAME = "LOGIN_PREF";
    SharedPreferences loginPref;
    /**
     * Initialised to the activity itself, so anonymous listeners below can pass it where a Context
     * is needed; inside them, this would be the listener.
     */
    Context context = this;
    String parentMobile, parent_mobile_saved, serverStatus, loginStatus;
    String []test_id, no_of_questions, model_answers, student_answers, present, rank, marks, total, testName, topicName, theory, date;
    /**
     * While a reply is parsed, these hold one result_details entry at a time and are overwritten
     * on each loop pass before that entry is inserted.
     */
    String dbTestName, dbTestDate, dbDescription, dbPresent, dbTheory, dbTestId, dbNoQuestions,
            dbNoModelAnswers, dbStudentAnswers, dbRank, dbMarks, dbTotalMarks, isPresent, strStudentRollNumber;
    private CardView backgroundImage;
    public List<ExamResultModel> examResultModelList;
    /**
     * Last top edge seen for the header card's visible rect; starts at 0 so the first scroll that
     * clips the card moves it.
     */
    private int lastTopValue = 0;
    /**
     * Summary header values, written both while parsing a reply and while reading rows back, so
     * the last writer decides what the header shows.
     */
    String examName, desc,testDate,totalExamsConducted,bestScore, getTestDate, getestName;
    TextView headerTotalExamsConducted,headerBestScore,headerExamName,examDate;
    String marksObt, rankObt, totalMarks;
    Boolean isTheory = false;
    /**
     * Once true for this activity instance, an empty table no longer triggers getResultData.
     */
    boolean fetchFailed = false;
    ListView list;
    ExamResultAdapter adapter;
    ExamResultAdapterWithModel examResultAdapterWithModel;
    private NSQLHandler sq;
    private LayoutInflater inflater;
    ViewGroup header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_result);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getSupportActionBar().setTitle("");



        Intent intent = getIntent();
        // The mobile number sent as user_name comes from the shared constant, not from the saved
        // preference read below.
        parentMobile = MakneCommonConstants.MobileNumber;


        // Null when the launching intent has no roll_number extra; org.json's put drops a key
        // whose value is null, so the request would then carry no roll_number.
        strStudentRollNumber = intent.getStringExtra("roll_number");
        loginPref = getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        parent_mobile_saved = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString("parent_mobile", "");


        list = (ListView) findViewById(R.id.list);
        sq = new NSQLHandler(context);

        if (inflater == null)
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated against the list so it gets list layout params, but not attached; addHeaderView
        // attaches it.
        ViewGroup header = (ViewGroup) inflater.inflate(R.layout.custom_header_forexam_result, list, false);

        // The header is added as unselectable and takes adapter position 0, which is why the click
        // handler subtracts one from the position.
        list.addHeaderView(header, null, false);
        header.setEnabled(false);
        header.setOnClickListener(null);

        backgroundImage = (CardView) header.findViewById(R.id.listHeaderImage);

        headerTotalExamsConducted = (TextView) header.findViewById(R.id.headerTotalExamsConducted);
        headerBestScore = (TextView) header.findViewById(R.id.headerBestScore);
        headerExamName = (TextView) header.findViewById(R.id.headerExamName);
        examDate = (TextView) header.findViewById(R.id.headerExamDate);
        // Both paths read the cache, but the online path empties it first, so that read finds no
        // rows and starts a server fetch.
        if (MakneCommonMethods.isNetworkStatusAvialable(context)) {
            String queryDelete = "delete from MAKNE_EXAM_RESULT";
            sq.executeQuery(queryDelete);
            getExamResultDataFromDatabase();
        } else {
            getExamResultDataFromDatabase();
        }

        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            // Moves the header card at half the scroll speed (parallax)
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Rect rect = new Rect();
                backgroundImage.getLocalVisibleRect(rect);
                // Skips setY when the visible top has not changed since the last scroll callback.
                if (lastTopValue != rect.top) {
                    lastTopValue = rect.top;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        // Example: with the card's top 200 px scrolled out of view, rect.top is
                        // 200 and the card is placed at y 100, so it trails the scroll by half.
                        // setY needs API 11, hence the version check.
                        backgroundImage.setY((float) (rect.top / 2.0));
                    }
                }
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Tapping the first result row gives position 1, index 0 in the model list.
                    ExamResultModel examResultModel = examResultModelList.get(position - 1);
                    // Exact, case-sensitive string matches: a row whose is_theory is stored as
                    // anything but "true" or "false", say "0", falls through to the not-attended
                    // message even when present is "true".
                    if (examResultModel.getStrPresent().equals("true") && examResultModel.getStrTheory().equals("false")) {
                        View listServerViewItem = list.getAdapter().getView(position, view, list);
                        TextView textTestName = (TextView) listServerViewItem.findViewById(R.id.textTestName);
                        TextView textDate = (TextView) listServerViewItem.findViewById(R.id.textDate);
                        TextView textMarks = (TextView) listServerViewItem.findViewById(R.id.textMarks);
                        TextView textTotal = (TextView) listServerViewItem.findViewById(R.id.textTotal);
                        TextView textRank = (TextView) listServerViewItem.findViewById(R.id.textRank);

                        // Every extra comes from the tapped model, not from the row views looked
                        // up above.
                        Intent intent = new Intent(ExamResultActivity.this, ExamResultDetailsActivity.class);
                        intent.putExtra("testName", examResultModel.getStrTestName());
                        intent.putExtra("testDate", examResultModel.getStrTestDate());
                        intent.putExtra("obtainedMarks", examResultModel.getStrMarks());
                        intent.putExtra("rank", examResultModel.getStrRank());
                        intent.putExtra("totalMarks", examResultModel.getStrTotalMarks());
                        intent.putExtra("topicName", examResultModel.getStrDescription());

                        intent.putExtra("no_of_questions", examResultModel.getStrNoQuestions());
                        intent.putExtra("model_answers", examResultModel.getStrNoModelAnswers());
                        intent.putExtra("student_answers", examResultModel.getStrStudentAnswers());
                        intent.putExtra("test_ids", examResultModel.getStrTestId());

                        startActivity(intent);

                    } else if (examResultModel.getStrPresent().equals("true") && examResultModel.getStrTheory().equals("true")) {
                        MakneCommonMethods.getInstance(context);
                        MakneCommonMethods.showWarningError(context, "It is a theory exam");
                    } else {
                        MakneCommonMethods.getInstance(context);
                        MakneCommonMethods.showWarningError(context, "You are not attended this exam");
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Posts the parent mobile number and roll number, then rebuilds MAKNE_EXAM_RESULT from the
     * reply. The dialog cannot be cancelled and is dismissed on every response and error path.
     */
    public void getResultData() {

        // Shown before the request is queued and closed first thing in both the response and error
        // listeners.
        final ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setMessage("Loading...");
        pDialog.show();
        pDialog.setCancelable(false);
        // Request body with the two keys the endpoint receives; a JSONException here is only
        // logged and the request is still sent.
        JSONObject j = new JSONObject();
        try {
            j.put("user_name", parentMobile);
            j.put("roll_number", strStudentRollNumber);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                url_result_summary, j,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Closed at once; the later dismiss calls in the failure branches run on
                        // an already closed dialog.
                        pDialog.dismiss();
                        Log.e("Resp", response.toString());
                        // The table is emptied on any reply that reaches this listener, before the
                        // status checks, so a reply that fails them leaves no cached rows while
                        // the list keeps its current adapter.
                        String queryDelete = "delete from MAKNE_EXAM_RESULT";
                        sq.executeQuery(queryDelete);
                        try {
                            // Checks run in order: "success", then "login_status", then the
                            // "errors" array. Only when all pass is "data" read. A missing key
                            // throws JSONException, which shows the error alert.
                            serverStatus = response.getString("success");
                            loginStatus = response.getString("login_status");
                            JSONArray errors = response.getJSONArray("errors");
                            if (!serverStatus.equalsIgnoreCase("true")) {
                                pDialog.dismiss();
                                serverStatusMethod();
                            } else {
                                if (!loginStatus.equalsIgnoreCase("true")) {
                                    pDialog.dismiss();
                                    MakneCommonMethods.getInstance(context);
                                    MakneCommonMethods.showErrorAlertMessage(context, "Login required to view this screen");
                                } else {
                                    if (errors.length() > 0) {
                                        pDialog.dismiss();
                                        // Joins messages with a trailing separator: ["a","b"]
                                        // becomes "a, b, ".
                                        String strErrors = "";
                                        for (int i = 0; i < errors.length(); i++) {
                                            strErrors = strErrors + errors.get(i).toString() + ", ";
                                        }
                                        MakneCommonMethods.getInstance(context);
                                        MakneCommonMethods.showErrorAlertMessage(context, strErrors);
                                    } else {
                                        // The summary comes from data.result and is repeated into
                                        // every inserted row, since the table has no separate
                                        // header row.
                                        JSONObject headerObj = response.getJSONObject("data").getJSONObject("result");
                                        totalExamsConducted = headerObj.getString("total_exams_conducted");
                                        bestScore = headerObj.getString("best_score");
                                        examName = headerObj.getString("exam");
                                        testDate = headerObj.getString("test_date");

                                        //end of header
                                        JSONArray resultDetails = headerObj.getJSONArray("result_details");

                                        // Each entry becomes one row; an empty result_details
                                        // inserts nothing and leaves the list showing what it had.
                                        for (int i = 0; i < resultDetails.length(); i++) {
                                            JSONObject resultObj = resultDetails.getJSONObject(i);
                                            isPresent = resultObj.getString("present");
                                            dbPresent = resultObj.getString("present");
                                            try {
                                                // Android's getString throws for a missing key
                                                // rather than returning null, so the catch is what
                                                // supplies "false" when is_theory is absent; a JSON
                                                // null comes back as the text "null".
                                                if (resultObj.getString("is_theory") != null) {
                                                    dbTheory = resultObj.getString("is_theory");
                                                } else {
                                                    dbTheory = "false";
                                                }
                                            } catch (Exception E) {
                                                E.printStackTrace();
                                                dbTheory = "false";
                                            }
                                            dbTestId = resultObj.getString("test_id");
                                            dbNoQuestions = resultObj.getString("no_of_questions");
                                            dbNoModelAnswers = resultObj.getString("model_answers");
                                            dbStudentAnswers = resultObj.getString("student_answers");
                                            dbRank = resultObj.getString("rank");
                                            dbMarks = resultObj.getString("marks");
                                            dbTotalMarks = resultObj.getString("total_marks");
                                            dbTestName = resultObj.getString("test_name");
                                            dbDescription = resultObj.getString("description");
                                            dbTestDate = resultObj.getString("test_date");
                                            Log.e("totaldata", dbPresent + " \n 2 " + dbTheory + " \n 3 " + dbTestId
                                                    + " \n 4 " + dbNoQuestions + " \n 5 " + dbNoModelAnswers
                                                    + " \n 6 " + dbStudentAnswers + " \n 7 " + dbRank
                                                    + " \n 8 " + dbMarks + " \n 9 " + dbTotalMarks
                                                    + " \n 10 " + dbTestName + " \n 11 " + dbDescription
                                                    + " \n 12 " + dbTestDate);
                                            try {
                                                // No column list is given, so the sixteen values
                                                // must follow the table's column order: the twelve
                                                // entry fields, then the four summary values.
                                                String query = "INSERT INTO MAKNE_EXAM_RESULT values('" + sqlEscape(dbPresent)
                                                        + "','" + sqlEscape(dbTheory) + "','" + sqlEscape(dbTestId) + "','"
                                                        + sqlEscape(dbNoQuestions) + "','" + sqlEscape(dbNoModelAnswers) + "','"
                                                        + sqlEscape(dbStudentAnswers) + "','" + sqlEscape(dbRank) + "','"
                                                        + sqlEscape(dbMarks) + "','" + sqlEscape(dbTotalMarks) + "','"
                                                        + sqlEscape(dbTestName) + "','"
                                                        + sqlEscape(dbDescription) + "','" + sqlEscape(dbTestDate) + "','" + sqlEscape(totalExamsConducted) + "','"
                                                        + sqlEscape(bestScore) + "','" + sqlEscape(examName) + "','" + sqlEscape(testDate) + "')";
                                                sq.executeQuery(query);
                                                // The list is rebuilt from the table after each
                                                // insert, so with n entries it is rebuilt n times
                                                // and the last rebuild shows all of them.
                                                getExamResultDataFromDatabase();
                                            } catch (Exception e) {
                                                Log.e("dberr", e.getMessage());
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A parse error partway through the loop keeps the rows inserted
                            // before it, and the generic error alert is shown.
                            e.printStackTrace();
                            serverStatusMethod();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                // Set before the cache is read, so if the table is empty the read shows the
                // network error instead of calling getResultData again.
                fetchFailed = true;
                NetworkResponse networkResponse = error.networkResponse;
                // A 501 reply with a body falls back to the cached rows. Any other status with a
                // body shows its error message.
                if (networkResponse != null && networkResponse.data != null && networkResponse.statusCode == 501) {
                    getExamResultDataFromDatabase();
                } else if (networkResponse != null && networkResponse.data != null) {
                    MakneCommonMethods.getInstance(context);
                    MakneCommonMethods.handleVolleyError(error, context);
                    System.out.println("error= " + error);
                } else {
                    // With no network response at all, such as a timeout or no connection, the
                    // cached rows are shown, or with none the network error.
                    getExamResultDataFromDatabase();
                }
            }
        }) {
            @Override
            public String getBodyContentType() {
                // Declares the body as UTF-8 JSON to match the JSONObject passed to the request.
                return "application/json; charset=utf-8";
            }
        };
        // The request runs on the application-wide queue, and its listeners are called back on the
        // main thread, where they update views.
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal
    private static String sqlEscape(String value) {
        // Example: "Newton's law" becomes "Newton''s law". A null stays null, which string
        // concatenation turns into the text null inside the quotes.
        return value == null ? null : value.replace("'", "''");
    }

    private void serverStatusMethod() {
        MakneCommonMethods.getInstance(context);
        // Shared by the success-not-true branch and by malformed replies that throw JSONException.
        MakneCommonMethods.showErrorAlertMessage(context, "Something went wrong, please try again");
    }

    /**
     * Loads every cached row into examResultModelList and a new adapter, then fills the header
     * from the last row read. Every row carries the same header values. An empty table triggers a
     * server fetch when online and no fetch has failed, or else a network error alert.
     */
    public void getExamResultDataFromDatabase() {
        String query;
        Cursor c1;
        try {
            // Column names read below must match the table; getColumnIndex gives -1 for a missing
            // one, and getString with -1 throws, which the outer catch logs.
            query = "SELECT * FROM MAKNE_EXAM_RESULT";
            c1 = sq.selectQuery(query);
            if (c1 != null && c1.getCount() != 0) {
                // A fresh list each call, so the click handler's position lookup always matches
                // the adapter set below.
                examResultModelList = new ArrayList<>();

                if (c1.moveToFirst()) {
                    do {
                        ExamResultModel examResultModel = new ExamResultModel();
                        examResultModel.setStrPresent(c1.getString(c1.getColumnIndex("present")));
                        examResultModel.setStrTheory(c1.getString(c1.getColumnIndex("is_theory")));
                        examResultModel.setStrTestId(c1.getString(c1.getColumnIndex("test_id")));
                        Log.e("present", c1.getString(c1.getColumnIndex("present")));
                        Log.e("testId", c1.getString(c1.getColumnIndex("test_id")));
                        Log.e("theory", c1.getString(c1.getColumnIndex("is_theory")));
                        Log.e("no_of_ques", c1.getString(c1.getColumnIndex("no_of_questions")));
                        Log.e("model", c1.getString(c1.getColumnIndex("model_answers")));
                        Log.e("student_ans", c1.getString(c1.getColumnIndex("student_answers")));
                        Log.e("Rank : ", c1.getString(c1.getColumnIndex("rank")));
                        Log.e("Marks : ", c1.getString(c1.getColumnIndex("marks")));
                        Log.e("Total Marks : ", c1.getString(c1.getColumnIndex("total_marks")));
                        Log.e("test name : ", c1.getString(c1.getColumnIndex("test_name")));
                        Log.e("desc  : ", c1.getString(c1.getColumnIndex("description")));
                        Log.e("date : ", c1.getString(c1.getColumnIndex("test_date")));
                        Log.e("Total Exams : ", c1.getString(c1.getColumnIndex("total_exams_conducted")));
                        Log.e("Exam name : ", c1.getString(c1.getColumnIndex("exam_name")));
                        Log.e("best Score  : ", c1.getString(c1.getColumnIndex("best_score")));
                        Log.e("Date : ", c1.getString(c1.getColumnIndex("header_test_date")));
                        examResultModel.setStrNoQuestions(c1.getString(c1.getColumnIndex("no_of_questions")));
                        examResultModel.setStrNoModelAnswers(c1.getString(c1.getColumnIndex("model_answers")));
                        examResultModel.setStrStudentAnswers(c1.getString(c1.getColumnIndex("student_answers")));
                        examResultModel.setStrRank(c1.getString(c1.getColumnIndex("rank")));
                        examResultModel.setStrMarks(c1.getString(c1.getColumnIndex("marks")));
                        examResultModel.setStrTotalMarks(c1.getString(c1.getColumnIndex("total_marks")));
                        examResultModel.setStrTestName(c1.getString(c1.getColumnIndex("test_name")));
                        examResultModel.setStrDescription(c1.getString(c1.getColumnIndex("description")));
                        examResultModel.setStrTestDate(c1.getString(c1.getColumnIndex("test_date")));


                        examResultModel.setStrHeaderTotalExamsConducted(c1.getString(c1.getColumnIndex("total_exams_conducted")));
                        examResultModel.setStrHeaderBestScore(c1.getString(c1.getColumnIndex("best_score")));
                        examResultModel.setStrHeaderExamName(c1.getString(c1.getColumnIndex("exam_name")));
                        examResultModel.setStrHeaderTestDate(c1.getString(c1.getColumnIndex("header_test_date")));
                        totalExamsConducted = c1.getString(c1.getColumnIndex("total_exams_conducted"));
                        bestScore = c1.getString(c1.getColumnIndex("best_score"));
                        examName = c1.getString(c1.getColumnIndex("exam_name"));
                        testDate = c1.getString(c1.getColumnIndex("header_test_date"));

                        examResultModelList.add(examResultModel);
                    } while (c1.moveToNext());
                }
                try {
                    // A new adapter replaces the old one on every load rather than updating it in
                    // place.
                    examResultAdapterWithModel = new ExamResultAdapterWithModel(context, examResultModelList);
                    list.setAdapter(examResultAdapterWithModel);
                } catch (Exception e) {
                    Log.e("adaptererr", e.toString());
                }
                headerTotalExamsConducted.setText(totalExamsConducted);
                headerBestScore.setText(bestScore);
                headerExamName.setText(examName);
                examDate.setText(testDate);
                Log.e("total exams conducted", totalExamsConducted);

            } else if (c1.getCount() == 0) {

                // First empty read when online with no failure yet fetches; after a failed fetch
                // or while offline the network error alert is shown instead.
                if (MakneCommonMethods.isNetworkStatusAvialable(context) && !fetchFailed) {
                    getResultData();
                } else {
                    MakneCommonMethods.getInstance(context);
                    MakneCommonMethods.showErrorAlertMessage(context, getResources().getString(R.string.network_error_message));
                }
            }
            // Any exception earlier in the try jumps to the catch, so the cursor is not closed on
            // that path.
            c1.close();
        } catch (Exception e) {
            Log.e("dberror", e.toString());
        }
    }
}
