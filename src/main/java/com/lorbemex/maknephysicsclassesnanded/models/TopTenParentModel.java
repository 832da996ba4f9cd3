/*
 * Plain holder for one test heading the toppers list: name, topic, date and id, all as text with
 * no validation.
 */
package com.lorbemex.maknephysicsclassesnanded.models;

/**
 * One test in the toppers list, as cached in MAKNE_EXAM_TOPPERS_PARENT.
 */
public class TopTenParentModel {
    String testName;
    String topicName;
    /**
     * The date is a string; no format is parsed or enforced here.
     */
    String testDate;
    /**
     * The id is text too, not a number.
     */
    String testId;

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getTestDate() {
        return testDate;
    }

    public void setTestDate(String testDate) {
        this.testDate = testDate;
    }

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }
}
