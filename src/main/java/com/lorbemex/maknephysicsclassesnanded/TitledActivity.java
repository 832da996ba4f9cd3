/*
 * Base for the app's screens: builds the layout given by getLayoutId, makes its toolbar the action
 * bar and sends the toolbar's back arrow to onBackPressed.
 */
package com.lorbemex.maknephysicsclassesnanded;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * A screen under the toolbar, with the back arrow and the screen's label from the manifest as its
 * title.
 */
public class TitledActivity extends AppCompatActivity {

    /**
     * Subclasses override this to use their own layout; whatever layout it names must contain a
     * view with id toolbar.
     */
    protected int getLayoutId() {
        return R.layout.activity_screen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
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
    }
}
