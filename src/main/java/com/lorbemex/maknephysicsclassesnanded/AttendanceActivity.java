package com.lorbemex.maknephysicsclassesnanded;

import android.os.Bundle;

import com.lorbemex.maknephysicsclassesnanded.common.MakneCommonMethods;

/**
 * Attendance is for a logged-in parent only: the dashboard passes its skip flag on, and any value
 * but "false" gets the login alert.
 */
public class AttendanceActivity extends TitledActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!"false".equals(getIntent().getStringExtra("skip"))) {
            MakneCommonMethods.getInstance(this);
            MakneCommonMethods.showErrorAlertMessage(this, "Login required to view this screen");
        }
    }
}
