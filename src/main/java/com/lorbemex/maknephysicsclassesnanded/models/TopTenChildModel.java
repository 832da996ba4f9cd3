/*
 * Plain holder for one topper's row: six text fields, set one by one by whoever reads the cache,
 * with no checks or conversion.
 */
package com.lorbemex.maknephysicsclassesnanded.models;

/**
 * One topper of a test, as cached in MAKNE_EXAM_TOPPERS.
 */
public class TopTenChildModel {
    String studentName;
    /**
     * Marks and rank are kept as text, so "45" and "45.0" stay as given; nothing here compares or
     * sorts them.
     */
    String obtainedMarks;
    String totalMarks;
    String rank;
    String batch;
    String imageUrl;

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getObtainedMarks() {
        return obtainedMarks;
    }

    public void setObtainedMarks(String obtainedMarks) {
        this.obtainedMarks = obtainedMarks;
    }

    public void setTotalMarks(String totalMarks) {
        this.totalMarks = totalMarks;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getBatch() {
        return batch;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
