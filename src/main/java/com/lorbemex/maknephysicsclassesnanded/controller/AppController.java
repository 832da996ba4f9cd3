/*
 * Keeps the Application instance in a static field so that screens can reach the one Volley
 * request queue through getInstance.
 */
package com.lorbemex.maknephysicsclassesnanded.controller;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The Application: holds the one Volley request queue that every screen sends through.
 */
public class AppController extends Application {

    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    /**
     * Returns null until the Application's onCreate has run.
     */
    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Created on first use, with the application context so that it outlives any screen.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        mRequestQueue.add(req);
    }
}
