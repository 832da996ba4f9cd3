/*
 * Creates and resets the app's local SQLite cache. onCreate runs five CREATE TABLE statements: an
 * image gallery, a gallery version number, exam results, and topper rows with their parent test
 * records. On any version change, onUpgrade drops all five tables and calls onCreate again, so
 * cached rows are discarded rather than migrated.
 */
package com.lorbemex.maknephysicsclassesnanded.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NDBHelper extends SQLiteOpenHelper {
    /**
     * No table has a key or unique constraint, so inserting the same values twice stores two rows;
     * every column except galleryversion is text.
     */
    private static String image_gallery = "create table IMAGEGALLERY (imageurl text,imagename text);";
    private static String version = "create table IMAGEVERSION (galleryversion number);";
    public static String exam_result_table = "create table MAKNE_EXAM_RESULT (present text,is_theory text,test_id text,no_of_questions text,model_answers text,student_answers text,rank text,marks text,total_marks text,test_name text,description text,test_date text,total_exams_conducted text,best_score text,exam_name text,header_test_date text);";
    private static String toppers_data_parent = "create table MAKNE_EXAM_TOPPERS_PARENT (test_name text,description text,test_date text,test_id text);";
    private static String toppers_data = "create table MAKNE_EXAM_TOPPERS (test_name text,description text,test_date text,name text,marks_obtained text,total_marks text,rank text,batch text,image_url text,test_id text);";

    public NDBHelper(Context context, String name,
                     SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(image_gallery);
        // Here version means this class's DDL string, not the schema version the constructor
        // takes.
        db.execSQL(version);
        db.execSQL(exam_result_table);
        db.execSQL(toppers_data);
        db.execSQL(toppers_data_parent);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        String dropIDTable = "DROP TABLE IF EXISTS IMAGEGALLERY";
        String dropVTable = "DROP TABLE IF EXISTS IMAGEVERSION";
        String dropErr = "DROP TABLE IF EXISTS MAKNE_EXAM_RESULT";
        String dropErT = "DROP TABLE IF EXISTS MAKNE_EXAM_TOPPERS";
        String dropErTP = "DROP TABLE IF EXISTS MAKNE_EXAM_TOPPERS_PARENT";
        db.execSQL(dropIDTable);
        db.execSQL(dropVTable);
        db.execSQL(dropErr);
        db.execSQL(dropErT);
        db.execSQL(dropErTP);
        // The drops must come first, because CREATE TABLE without IF NOT EXISTS fails on a table
        // that still exists.
        onCreate(db);
    }

}
