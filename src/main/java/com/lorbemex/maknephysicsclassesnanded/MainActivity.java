/*
 * Runs the login screen. It validates a parent mobile number and a roll number, posts them as JSON
 * to a login endpoint with Volley, and opens HomeActivity with the student's details. When the
 * reply reports several accounts, it shows a chooser dialog, and the chosen id is posted to a
 * second endpoint before HomeActivity opens. A remember-me checkbox and the last credentials are
 * kept in one SharedPreferences file, which also allows an offline login when stored values match
 * the input. The fields carry state between the click handler and the async callbacks: the entered
 * credentials, the parallel name, url and id arrays, the chosen id and the chooser dialog.
 */
package com.lorbemex.maknephysicsclassesnanded;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lorbemex.maknephysicsclassesnanded.adapter.MultipleAccountListAdapter;
import com.lorbemex.maknephysicsclassesnanded.common.MakneCommonConstants;
import com.lorbemex.maknephysicsclassesnanded.common.MakneCommonMethods;
import com.lorbemex.maknephysicsclassesnanded.controller.AppController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    ImageView logoImage;
    EditText parentMobileNumber,edtRollNumber;
    Button btnLogin,btnSkip;
    CheckBox chkLogin;
    /**
     * Holds the remember-me flag, but the checkbox listener writes only the preference, so code
     * that needs the current value reads "isChecked" from preferences first.
     */
    boolean isChecked = false;
    SharedPreferences loginPref;
    /**
     * One preferences file holds the checkbox state and the saved credentials, student name and
     * student id.
     */
    private static final String PREF_NAME = "LOGIN_PREF";
    String url_login = "https://school-portal.example/authenticate_login";
    String url_update_app = "https://school-portal.example/update_app";
    String url_login_with_id = "https://school-portal.example/authenticate_login_with_id";
    /**
     * Filled by the response handler of performAunthentication and compared right after parsing,
     * so they always hold the values of the most recent login reply.
     */
    String serverStatus,loginStatus,updateStatus,studentName,studentName2,multipleAccountStatus;
    Context context = this;
    /**
     * Set from preferences in onCreate, then from the text boxes on each login click; the request
     * body and the extras sent to HomeActivity read these fields, not the views.
     */
    String strParentrMobile = "";
    String strStudentRollNumber = "";
    Dialog dialog;
    MultipleAccountListAdapter
            adapter;
    /**
     * Parallel arrays indexed by the position of an account in the reply's multiple_data array;
     * auth_id is the id picked in the chooser dialog.
     */
    String urls[],names[],ids[],auth_id;
    /**
     * Zero is the value of Context.MODE_PRIVATE, so the preferences file is private to this app.
     */
    int PRIVATE_MODE = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViews();

        // Keeps the keyboard hidden when the screen opens, even though the mobile field could take
        // focus.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        loginPref = getApplicationContext().getSharedPreferences(PREF_NAME, PRIVATE_MODE);

        // Persists every toggle at once with a synchronous commit, so a later login callback sees
        // the current choice. Calling setChecked(true) below also fires this listener and writes
        // the same value back.
        chkLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                loginPref = getSharedPreferences(PREF_NAME, PRIVATE_MODE);
                SharedPreferences.Editor editor = loginPref.edit();
                editor.putBoolean("isChecked", b);
                editor.commit();
                Log.e("check", String.valueOf(b));
            }
        });

        SharedPreferences settings = getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        isChecked = settings.getBoolean("isChecked", false);

        // When nothing is stored, the default here is a single space rather than "", so Skip sends
        // " " as roll_number on a first run.
        strParentrMobile = settings.getString("parent_mobile", " ");
        strStudentRollNumber = settings.getString("roll_number"," ");
        settings.getString("student_name"," ");
        // Fills the text boxes only when remember-me was on; the defaults here are "", so missing
        // values leave the boxes empty.
        if (isChecked) {
            chkLogin.setChecked(true);
            parentMobileNumber.setText(settings.getString("parent_mobile", ""));
            edtRollNumber.setText(settings.getString("roll_number",""));
        } else {
            chkLogin.setChecked(false);
        }

        // Guest entry with no checks: the name is "Guest", student_id is 0 and skip is the string
        // "true", not a boolean.
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this,HomeActivity.class);
                i.putExtra("studentName", "Guest");
                i.putExtra("roll_number",strStudentRollNumber);
                i.putExtra("skip",  "true");
                i.putExtra("student_id",  0);
                startActivity(i);
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Copies the raw input into the shared constant before validation, so it is set
                // even when the input is then rejected.
                MakneCommonConstants.MobileNumber = parentMobileNumber.getText().toString();
                strParentrMobile = parentMobileNumber.getText().toString();
                strStudentRollNumber = edtRollNumber.getText().toString();
                Log.e("parent_number",strParentrMobile);

                // Only the first empty field gets an error, the mobile number before the roll
                // number. Text made of spaces counts as filled in.
                if(parentMobileNumber.getText().toString().equalsIgnoreCase(""))
                {
                    parentMobileNumber.requestFocus();
                    parentMobileNumber.setError("Enter Mobile Number");
                }
                else if(edtRollNumber.getText().toString().equalsIgnoreCase(""))
                {
                    edtRollNumber.requestFocus();
                    edtRollNumber.setError("Enter Roll Number");
                }
                else
                {
                    MakneCommonMethods.getInstance(context);
                    if (MakneCommonMethods.isNetworkStatusAvialable(context)) {
                        // The only JSONException here comes from building the request body; server
                        // replies are handled inside the callbacks.
                        try {
                            performAunthentication();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        // offline: accept the login only if it matches the stored credentials
                        SharedPreferences settings = getSharedPreferences(PREF_NAME, PRIVATE_MODE);
                        // Every value defaults to "", so on a device that never logged in, stud_id
                        // is empty and the first branch below cannot match.
                        isChecked = settings.getBoolean("isChecked", false);
                        String student_name = settings.getString("student_name", "");
                        String parent_mobile = settings.getString("parent_mobile", "");
                        String stud_id = settings.getString("student_id", "");
                        String roll_number = settings.getString("roll_number", "");
                        MakneCommonConstants.MobileNumber=parent_mobile;
                        strParentrMobile=parent_mobile;
                        strStudentRollNumber = roll_number;

                        // Three outcomes. The input matches the stored values and a student id
                        // exists: open HomeActivity offline. It matches but no id is stored: show
                        // an error. It does not match: show a network error. The id is stored only
                        // when a login succeeded with remember-me on, because each online reply
                        // clears it first.
                        if((parentMobileNumber.getText().toString().equals(parent_mobile))&&edtRollNumber.getText().toString().equals(roll_number)&&!stud_id.equals(""))
                        {
                            Intent i = new Intent(MainActivity.this,HomeActivity.class);
                            i.putExtra("studentName", student_name);
                            i.putExtra("parentMobile", strParentrMobile);
                            i.putExtra("roll_number",strStudentRollNumber);
                            // The stored id was written from the server's student_id string, and
                            // parseInt throws if that text is not a whole number.
                            i.putExtra("student_id",  Integer.parseInt(stud_id));
                            i.putExtra("skip", "false");
                            startActivity(i);
                        }
                        else if(parentMobileNumber.getText().toString().equals(parent_mobile)&&edtRollNumber.getText().toString().equals(roll_number))
                        {
                            MakneCommonMethods.showErrorAlertMessage(context,context.getResources().getString(R.string.something_wrong_error_message));
                        }
                        else
                        {
                            MakneCommonMethods.getInstance(context);
                            MakneCommonMethods.showNetworkConnectionError(context);
                        }

                    }
                }
            }
        });

    }
    private void findViews() {
        logoImage = (ImageView) findViewById(R.id.logoImage);
        parentMobileNumber = (EditText) findViewById(R.id.mobileNumber);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnSkip = (Button) findViewById(R.id.btnSkip);
        edtRollNumber = (EditText) findViewById(R.id.edtRollNumber);
        chkLogin = (CheckBox) findViewById(R.id.chkLogin);
    }
    /**
     * Needs strParentrMobile and strStudentRollNumber set by the login click. It shows a blocking
     * progress dialog and sends {"user_name", "roll_number"}, and the reply decides whether to
     * open HomeActivity, show the account chooser or show an error.
     */
    public void performAunthentication() throws JSONException {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        // The dialog cannot be dismissed by the user; both the success listener and the error
        // listener close it first.
        pDialog.setCancelable(false);
        final JSONObject j = new JSONObject();
        // Add data to the request
        j.put("user_name", strParentrMobile);
        j.put("roll_number",strStudentRollNumber);

        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                url_login,j,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        pDialog.dismiss();
                        try {
                            Log.e("resppppp", response.toString());

                            // Missing keys such as success, data, login or name throw
                            // JSONException, which goes to the catch below, shows the generic
                            // alert and returns before any navigation.
                            serverStatus = response.getString("success");
                            JSONObject loginObj = response.getJSONObject("data");
                            loginStatus = loginObj.getString("login");
                            studentName = loginObj.getString("name");
                             // Saves the typed mobile and roll number before the login status is
                             // checked, and removes student_id, so a failed or partial login also
                             // disables offline login until a full success saves an id again.
                             loginPref = getSharedPreferences(PREF_NAME, PRIVATE_MODE);
                              SharedPreferences.Editor editor = loginPref.edit();
                             editor.putString("parent_mobile", parentMobileNumber.getText().toString());
                             editor.putString("roll_number", edtRollNumber.getText().toString());
                             editor.remove("student_id");
                             editor.commit();

                            //retrieving value of multiple account from json
                            multipleAccountStatus = loginObj.getString("multiple_accounts");
                            if (multipleAccountStatus==null){
                                multipleAccountStatus = "false";}

                            //as there are multiple ids and names making arrays to carry the values to adapter
                            JSONArray jsnArray = loginObj.getJSONArray("multiple_data");
                            urls=new String [jsnArray.length()];
                            names=new String [jsnArray.length()];
                            ids=new String[jsnArray.length()];

                            for (int i = 0; i <jsnArray.length();i++)
                            {
                                JSONObject mj = jsnArray.getJSONObject(i);
                                names[i]=mj.getString("name");

                                // Android's org.json returns a JSON null as the text "null", so
                                // that text and a real null are both replaced with "default"
                                // before being passed to the adapter.
                                if(mj.getString("image_url")!=null&&!mj.getString("image_url").equals("null")){
                                urls[i] =mj.getString("image_url");}
                                else{
                                    urls[i] = "default";
                                }
                                ids[i]=mj.getString("student_id");
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                            MakneCommonMethods.getInstance(context);
                            MakneCommonMethods.showErrorAlertMessage(context,"Something went wrong , please try again");
                            return;
                        }
                        // All three flags are compared as text, ignoring case. Example: success
                        // "true", login "true", multiple_accounts "false" goes to the
                        // single-account path. A reply with success "true", login "false",
                        // multiple_accounts "true" matches no specific branch and gets the generic
                        // message.
                        if(serverStatus.equalsIgnoreCase("true")&&loginStatus.equalsIgnoreCase("true")&&multipleAccountStatus.equalsIgnoreCase("false")) {
                            SharedPreferences settings = getSharedPreferences(PREF_NAME, PRIVATE_MODE);
                            isChecked = settings.getBoolean("isChecked", false);
                            Log.e("check", String.valueOf(isChecked));

                            // The student name and id are saved only when remember-me is on, and
                            // that saved id is what the offline branch in onCreate requires.
                            if (isChecked) {
                                loginPref = getSharedPreferences(PREF_NAME, PRIVATE_MODE);
                                SharedPreferences.Editor editor = loginPref.edit();
                                editor.putString("student_name", studentName);
                                editor.putString("parent_mobile", strParentrMobile);
                                editor.putString("roll_number", strStudentRollNumber);
                                editor.putString("student_id",ids[0]);
                                editor.commit();
                            }
                                    Intent i = new Intent(MainActivity.this,HomeActivity.class);
                                    i.putExtra("studentName", studentName);
                                    i.putExtra("parentMobile", strParentrMobile);
                                    i.putExtra("roll_number", strStudentRollNumber);
                                    // Uses the first entry of multiple_data; an empty array here
                                    // throws an index error because the arrays have length zero.
                                    i.putExtra("student_id", Integer.parseInt(ids[0]));
                                    i.putExtra("skip", "false");
                                    startActivity(i);
                        }else if(multipleAccountStatus.equalsIgnoreCase("true")&&serverStatus.equalsIgnoreCase("true")&&loginStatus.equalsIgnoreCase("true")) {


                            // Kept in a field so that the item click and the success handler of
                            // authenticateLoginWithId can cancel it.
                            dialog = new Dialog(context);
                            dialog.setTitle("Select one to login");
                            dialog.setCanceledOnTouchOutside(false);
                            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                            View v = inflater.inflate(R.layout.custom_dialog_for_multiple_login, null, false);
                            dialog.setContentView(v);
                            dialog.setCancelable(true);
                            ListView list = (ListView)dialog.findViewById(R.id.list);

                            // names and urls are passed in the same order as ids, so a clicked row
                            // position i maps straight to ids[i].
                            adapter = new MultipleAccountListAdapter(context,names,urls);

                            list.setAdapter(adapter);

                            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    // auth_id must be set before authenticateLoginWithId runs,
                                    // because that method reads it to build its request.
                                    auth_id =  ids[i];
                                    try {
                                        dialog.cancel();
                                        authenticateLoginWithId();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            dialog.show();
                        }
                        else if (multipleAccountStatus.equalsIgnoreCase("false")&&serverStatus.equalsIgnoreCase("true")&&loginStatus.equalsIgnoreCase("false")) {
                            MakneCommonMethods.getInstance(context);
                            MakneCommonMethods.showErrorAlertMessage(context, "Mobile number not registered, Please contact class.");
                            Log.e("Login multiple account","multiple not");
                        }else
                        {
                            MakneCommonMethods.getInstance(context);
                            MakneCommonMethods.showErrorAlertMessage(context,"Something went wrong , please try again");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network, timeout and HTTP errors all come here; the progress dialog is
                        // closed before the shared handler shows its message.
                        pDialog.dismiss();
                        MakneCommonMethods.getInstance(context);
                        MakneCommonMethods.handleVolleyError(error,context);
                        System.out.println("error= "+error);
                    }
                })
        {

            // Declares a JSON body with UTF-8 so the server parses the posted object correctly.
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        // A 20000 ms initial timeout with Volley's default retry count and backoff multiplier; the
        // request goes to the app-wide queue held by AppController.
        int socketTimeout = 20000;//20 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Runs only from the account chooser. It posts {"id": auth_id} and needs auth_id, the stored
     * credentials and the dialog field already set by performAunthentication. On success it saves
     * data as the first login does and opens HomeActivity for the chosen student.
     */
    public void authenticateLoginWithId() throws JSONException {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        pDialog.setCancelable(false);
        final JSONObject j = new JSONObject();
        // Add data to the request
        j.put("id", auth_id);

        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                url_login_with_id,j,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        pDialog.dismiss();
                        Log.e("resp2", response.toString());
                        try {
                            Log.e("resp", response.toString());
                            JSONObject loginObj2 = response.getJSONObject("data");
                            // This reply reads login_status and success at the top level, but name
                            // and login inside data, which is a different layout from the first
                            // login reply.
                            String loginStatus2 = response.getString("login_status");
                            String success2 = response.getString("success");
                            studentName2 = loginObj2.getString("name");
                            String login2 = loginObj2.getString("login");

                            Log.e("respdfgfgdfgdfgdfgfg", studentName2.toString());

                            // Uses case-sensitive equals, unlike the first login: a reply of
                            // "True" fails here and shows the generic error, although it would
                            // pass the ignore-case checks in performAunthentication.
                            if (loginStatus2.equals("true") && login2.equals("true")&& success2.equals("true")) {
                            dialog.cancel();
                            Log.e("respfdfg", studentName2.toString());

                        // The remember-me flag is read again here because the user may have
                        // toggled it while the chooser was open.
                        SharedPreferences settings = getSharedPreferences(PREF_NAME, PRIVATE_MODE);
                        isChecked = settings.getBoolean("isChecked", false);
                        Log.e("check", String.valueOf(isChecked));

                        if (isChecked) {
                            loginPref = getSharedPreferences(PREF_NAME, PRIVATE_MODE);
                            SharedPreferences.Editor editor2 = loginPref.edit();
                            editor2.putString("student_name", studentName2);
                            // The mobile and roll number still come from the first login step,
                            // because this request sends only the id.
                            editor2.putString("parent_mobile", strParentrMobile);
                            editor2.putString("roll_number", strStudentRollNumber);
                            editor2.putString("student_id", auth_id);
                            editor2.commit();
                        }

                        Intent ii = new Intent(MainActivity.this, HomeActivity.class);
                        ii.putExtra("parentMobile", strParentrMobile);
                        ii.putExtra("roll_number", strStudentRollNumber);
                        // auth_id comes from the server's student_id text for the chosen row, and
                        // parseInt throws if it is not a whole number.
                        ii.putExtra("student_id", Integer.parseInt(auth_id));
                        ii.putExtra("studentName", studentName2);
                        ii.putExtra("skip", "false");
                        startActivity(ii);

                    } else {
                        // Any flag other than exactly "true" ends here, and the chooser dialog
                        // stays open so another account can be tried.
                        MakneCommonMethods.getInstance(context);
                        MakneCommonMethods.showErrorAlertMessage(context,"Something went wrong , please try again");
                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                    MakneCommonMethods.getInstance(context);
                    MakneCommonMethods.showErrorAlertMessage(context,"Something went wrong , please try again");
                }
            }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error is handled the same way as in performAunthentication, and the
                        // chooser dialog was already cancelled on click, so the user must log in
                        // again.
                        pDialog.dismiss();
                        MakneCommonMethods.getInstance(context);
                        MakneCommonMethods.handleVolleyError(error, context);
                        System.out.println("error= "+error);
                    }
                })
        {

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        // Same timeout and retry settings as the first login request, so both steps behave alike
        // on slow networks.
        int socketTimeout = 20000;//20 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }
}
