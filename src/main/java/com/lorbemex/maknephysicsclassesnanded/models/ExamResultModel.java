/*
 * Plain holder for one exam result, with every value kept as a String and exposed through a getter
 * and setter pair. Its sixteen fields parallel the sixteen columns of the MAKNE_EXAM_RESULT table
 * defined in NDBHelper. No setter validates or converts its input, so null, empty or non-numeric
 * text is stored as given, and each field stays null until it is set.
 */
package com.lorbemex.maknephysicsclassesnanded.models;

public class ExamResultModel {
    /**
     * Counts, marks and rank are text as well, so callers must parse them before doing arithmetic
     * or numeric comparison; as strings, "10" sorts before "9".
     */
    String strPresent;
    String strTheory;
    String strTestId;
    String strNoQuestions;
    String strNoModelAnswers;
    String strStudentAnswers;
    String strRank;
    String strMarks;
    String strTestName;
    String strTotalMarks;
    String strDescription;
    /**
     * strTestDate and strHeaderTestDate are separate fields, one for each of the test_date and
     * header_test_date columns, and setting one leaves the other unchanged.
     */
    String strTestDate;

    /**
     * These four Header fields match the last four table columns, total_exams_conducted,
     * best_score, exam_name and header_test_date, and form a group apart from the per-test fields
     * above.
     */
    String strHeaderTotalExamsConducted;
    String strHeaderBestScore;
    String strHeaderExamName;
    String strHeaderTestDate;

    public String getStrHeaderTotalExamsConducted() {
        return strHeaderTotalExamsConducted;
    }

    public void setStrHeaderTotalExamsConducted(String strHeaderTotalExamsConducted) {
        this.strHeaderTotalExamsConducted = strHeaderTotalExamsConducted;
    }

    public String getStrHeaderBestScore() {
        return strHeaderBestScore;
    }

    public void setStrHeaderBestScore(String strHeaderBestScore) {
        this.strHeaderBestScore = strHeaderBestScore;
    }

    public String getStrHeaderExamName() {
        return strHeaderExamName;
    }

    public void setStrHeaderExamName(String strHeaderExamName) {
        this.strHeaderExamName = strHeaderExamName;
    }

    public String getStrHeaderTestDate() {
        return strHeaderTestDate;
    }

    public void setStrHeaderTestDate(String strHeaderTestDate) {
        this.strHeaderTestDate = strHeaderTestDate;
    }

    public String getStrPresent() {
        return strPresent;
    }

    /**
     * Each setter overwrites the field without any check, so a later call replaces the earlier
     * value.
     */
    public void setStrPresent(String strPresent) {
        this.strPresent = strPresent;
    }

    public String getStrTheory() {
        return strTheory;
    }

    public void setStrTheory(String strTheory) {
        this.strTheory = strTheory;
    }

    public String getStrTestId() {
        return strTestId;
    }

    public void setStrTestId(String strTestId) {
        this.strTestId = strTestId;
    }

    public String getStrNoQuestions() {
        return strNoQuestions;
    }

    public void setStrNoQuestions(String strNoQuestions) {
        this.strNoQuestions = strNoQuestions;
    }

    public String getStrNoModelAnswers() {
        return strNoModelAnswers;
    }

    public void setStrNoModelAnswers(String strNoModelAnswers) {
        this.strNoModelAnswers = strNoModelAnswers;
    }

    public String getStrStudentAnswers() {
        return strStudentAnswers;
    }

    public void setStrStudentAnswers(String strStudentAnswers) {
        this.strStudentAnswers = strStudentAnswers;
    }

    public String getStrRank() {
        return strRank;
    }

    public void setStrRank(String strRank) {
        this.strRank = strRank;
    }

    public String getStrMarks() {
        return strMarks;
    }

    public void setStrMarks(String strMarks) {
        this.strMarks = strMarks;
    }

    public String getStrTestName() {
        return strTestName;
    }

    public void setStrTestName(String strTestName) {
        this.strTestName = strTestName;
    }

    public String getStrTotalMarks() {
        return strTotalMarks;
    }

    public void setStrTotalMarks(String strTotalMarks) {
        this.strTotalMarks = strTotalMarks;
    }

    public String getStrDescription() {
        return strDescription;
    }

    public void setStrDescription(String strDescription) {
        this.strDescription = strDescription;
    }

    public String getStrTestDate() {
        return strTestDate;
    }

    public void setStrTestDate(String strTestDate) {
        this.strTestDate = strTestDate;
    }
}
