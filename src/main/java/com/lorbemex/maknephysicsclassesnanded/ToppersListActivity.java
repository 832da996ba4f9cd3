/*
 * Shows the toppers of one test, read from the MAKNE_EXAM_TOPPERS table that ToppersActivity fills
 * from the server. onCreate takes the test's name, date, topic and id from the Intent.
 * getToppersChildDataFromDatabase then selects the rows whose test_id matches and binds them to
 * the list. No network request is made here; when no rows match, an alert appears only if the
 * device is offline.
 */
package com.lorbemex.maknephysicsclassesnanded;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.lorbemex.maknephysicsclassesnanded.adapter.ToppersListAdapter;
import com.lorbemex.maknephysicsclassesnanded.cache.NSQLHandler;
import com.lorbemex.maknephysicsclassesnanded.common.MakneCommonMethods;
import com.lorbemex.maknephysicsclassesnanded.models.TopTenChildModel;

import java.util.ArrayList;

public class ToppersListActivity extends AppCompatActivity {

    Context context=this;
    ListView toppersList;
    ToppersListAdapter listAdapter;
    private NSQLHandler sq;
    /**
     * Set from the Intent extras; only testId is used in the query, and the others are only
     * logged.
     */
    String testName,testDate,topicName,testId;
    ArrayList<TopTenChildModel> topTenChildModelArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toppers_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        sq = new NSQLHandler(context);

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

        toppersList=(ListView)findViewById(R.id.toppersList);

        Intent intent=getIntent();
        testName=intent.getStringExtra("test_name");
        testDate=intent.getStringExtra("test_date");
        topicName=intent.getStringExtra("topic_name");
        testId=intent.getStringExtra("test_id");


        Log.e("testNameDateTopic",testName+"       "+testDate+"   "+topicName+" "+testId);

        getToppersChildDataFromDatabase();
    }

    // quotes a value as an SQL string literal, escaping single quotes
    private static String sqlLiteral(String value) {
        // A null value becomes the SQL keyword NULL. Any other value is wrapped in quotes with
        // inner quotes doubled, so 12'A becomes '12''A'.
        return value == null ? "NULL" : "'" + value.replace("'", "''") + "'";
    }

    /**
     * Rebuilds topTenChildModelArrayList from the matching rows and sets a new adapter over it;
     * any exception is caught and logged.
     */
    public void getToppersChildDataFromDatabase() {
        try {
            // When testId is null, the condition becomes test_id = NULL, which SQL never treats as
            // true, so no rows come back.
            String query="SELECT * FROM MAKNE_EXAM_TOPPERS WHERE test_id = "+sqlLiteral(testId);
            Cursor c1=sq.selectQuery(query);
            if(c1!=null && c1.getCount()!=0) {
                topTenChildModelArrayList = new ArrayList<>();
                if (c1.moveToFirst()) {
                    do {
                        TopTenChildModel topTenChildModel=new TopTenChildModel();

                        // Columns are read by name, so the table's column order does not matter
                        // here.
                        topTenChildModel.setStudentName(c1.getString(c1.getColumnIndex("name")));
                        topTenChildModel.setObtainedMarks(c1.getString(c1.getColumnIndex("marks_obtained")));
                        topTenChildModel.setTotalMarks(c1.getString(c1.getColumnIndex("total_marks")));
                        topTenChildModel.setRank(c1.getString(c1.getColumnIndex("rank")));
                        topTenChildModel.setBatch(c1.getString(c1.getColumnIndex("batch")));
                        topTenChildModel.setImageUrl(c1.getString(c1.getColumnIndex("image_url")));
                        // Adding topper to list
                        topTenChildModelArrayList.add(topTenChildModel);

                    } while (c1.moveToNext());
                }
                try {
                    listAdapter = new ToppersListAdapter(this,topTenChildModelArrayList);
                    toppersList.setAdapter(listAdapter);
                } catch (Exception e) {
                    Log.e("adaptererr", e.toString());
                }
            }else if(c1.getCount()==0){
                if (!MakneCommonMethods.isNetworkStatusAvialable(context)) {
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
