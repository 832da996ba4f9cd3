/*
 * Shows the logged-in student's name and the dashboard grid, passing the login's extras on to
 * DashboardGridAdapter, which builds one tile per icon and name.
 */
package com.lorbemex.maknephysicsclassesnanded;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.GridView;
import android.widget.TextView;

import com.lorbemex.maknephysicsclassesnanded.adapter.DashboardGridAdapter;

/**
 * The dashboard: the student's name and a tile for each of the class's screens.
 */
public class HomeActivity extends AppCompatActivity {

    // One icon per tile, in DashboardGridAdapter's order; the names come from R.array.dashboard_names
    int[] imageId = {R.drawable.ic_exam_result, R.drawable.ic_attendance, R.drawable.ic_class_images,
            R.drawable.ic_about_sir, R.drawable.ic_class_history, R.drawable.ic_write_to_us,
            R.drawable.ic_exam_schedule, R.drawable.ic_notification, R.drawable.ic_events,
            R.drawable.ic_yearwise_result, R.drawable.ic_social_media, R.drawable.ic_toppers};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar from the layout becomes the action bar; unlike in TitledActivity, no back
        // arrow is set up.
        setSupportActionBar(toolbar);

        Intent intent = getIntent();
        TextView studentName = (TextView) findViewById(R.id.studentName);
        studentName.setText(intent.getStringExtra("studentName"));

        GridView grid = (GridView) findViewById(R.id.grid);
        // The names array must list the screens in imageId's order, so tile 2 is the class photos
        // and tile 6 the exam schedule; a missing student_id extra reaches the adapter as 0, and
        // missing strings reach it as null.
        grid.setAdapter(new DashboardGridAdapter(this, imageId, getResources().getStringArray(R.array.dashboard_names),
                intent.getStringExtra("skip"), intent.getIntExtra("student_id", 0),
                intent.getStringExtra("roll_number"), intent.getStringExtra("parentMobile")));
    }
}
