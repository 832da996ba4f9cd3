/*
 * Exercises the exam result list and its detail screen against the server data. A logged-in
 * student's four results are fetched, shown under a header with the exam count, best score and
 * latest exam, and stored in MAKNE_EXAM_RESULT, so a later offline opening can show the same list.
 * Tapping a row either opens the details or shows an alert for theory and absent exams. Failing
 * replies (refused login, no results, an HTTP error, success false, an unreachable server or no
 * network) must show their message and leave the cache empty.
 */
package com.lorbemex.maknephysicsclassesnanded;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbemex.maknephysicsclassesnanded.cache.NSQLHandler;
import com.lorbemex.maknephysicsclassesnanded.common.MakneCommonConstants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class ExamResultTest extends AppTest {

    /**
     * Opens the result screen from tile 0 and waits until four results are listed, because the
     * fetch finishes after setup returns. Both students used with this helper must therefore have
     * four results in the server data.
     */
    private static ExamResultActivity results(String mobile, String roll) throws InterruptedException {
        ExamResultActivity results = open(ExamResultActivity.class, openTile(mobile, roll, 0));
        waitFor(() -> results.examResultModelList != null && results.examResultModelList.size() == 4);
        return results;
    }

    /** Taps the result row at the list position (the header is position 0). */
    private static void tapRow(ExamResultActivity results, int position) {
        ListView list = results.list;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Opens the screen directly without waiting. The mobile goes through the static
     * MakneCommonConstants.MobileNumber rather than the intent, and the roll goes through the
     * roll_number extra.
     */
    private static ExamResultActivity resultsFor(String mobile, String roll) {
        MakneCommonConstants.MobileNumber = mobile;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamResultActivity.class);
        return open(ExamResultActivity.class, intent.putExtra("roll_number", roll));
    }

    @Test
    public void resultsAreFetchedCachedAndListedUnderTheirHeader() throws Exception {
        ExamResultActivity results = results("9876500001", "12");
        // Header values for roll 12: four exams, a best score of 10/10, and Unit Test 3 as the
        // newest exam.
        assertEquals("4", results.headerTotalExamsConducted.getText().toString());
        assertEquals("10/10", results.headerBestScore.getText().toString());
        assertEquals("Unit Test 3", results.headerExamName.getText().toString());
        assertEquals("2026-11-15", results.examDate.getText().toString());
        // Position 1 is the first result below the header, the newest exam, and the row shows its
        // topic, marks and rank.
        View row = results.list.getAdapter().getView(1, null, results.list);
        assertEquals("Gravitation", text(row, R.id.textTopicName));
        assertEquals("8", text(row, R.id.textMarks));
        assertEquals("2", text(row, R.id.textRank));
        // Each of the four results is stored as its own row.
        assertEquals(4, new NSQLHandler(results).selectQuery("SELECT * FROM MAKNE_EXAM_RESULT").getCount());

        // Offline, reopening with the same intent must rebuild both the list and the header from
        // the cache alone.
        offline();
        ExamResultActivity cached = open(ExamResultActivity.class, results.getIntent());
        assertEquals(4, cached.examResultModelList.size());
        assertEquals("Unit Test 3", cached.headerExamName.getText().toString());
    }

    @Test
    public void eachRowOutcome() throws Exception {
        ExamResultActivity results = results("9876500003", "21");
        // For mobile 9876500003 with roll 21: position 2 is a theory exam, position 4 is one the
        // student missed, and position 1 is a normal exam that starts the details with testName as
        // an extra.
        tapRow(results, 2);
        assertEquals("It is a theory exam", alertText());
        ShadowDialog.reset();
        tapRow(results, 4);
        assertEquals("You are not attended this exam", alertText());
        // No reset is needed here, because this tap starts an activity instead of showing a
        // dialog.
        tapRow(results, 1);
        Intent details = shadowOf(results).getNextStartedActivity();
        assertEquals(ExamResultDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Unit Test 3", details.getStringExtra("testName"));
    }

    @Test
    public void detailsShowTheTestAndEachQuestion() throws Exception {
        ExamResultActivity results = results("9876500001", "12");
        tapRow(results, 1);
        ExamResultDetailsActivity details = open(ExamResultDetailsActivity.class, shadowOf(results).getNextStartedActivity());
        View screen = details.getWindow().getDecorView();
        assertEquals("Unit Test 3", text(screen, R.id.textTestName));
        assertEquals("2026-11-15", text(screen, R.id.textDate));
        assertEquals("Gravitation", text(screen, R.id.textTopicName));
        assertEquals("Marks : 8 / 10", text(screen, R.id.textMarks));
        assertEquals("Rank : 2", text(screen, R.id.textRank));

        // Student DCBADC@ADA, model DCBADCBADC
        ListView list = details.findViewById(R.id.list);
        assertEquals(10, list.getAdapter().getCount());
        // Row i is question i+1, compared at index i. Index 0 (D against D) is correct, index 6
        // ('@' against B) is unattempted, and index 9 (A against C) is wrong.
        int[][] rowsAndIcons = {{0, R.drawable.correct}, {6, R.drawable.unattempt}, {9, R.drawable.wrong}};
        String[][] rowsTexts = {{"1", "D", "D"}, {"7", "@", "B"}, {"10", "A", "C"}};
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(rowsAndIcons[i][0], null, list);
            assertEquals(rowsTexts[i][0], text(row, R.id.textQuestionNumber));
            assertEquals(rowsTexts[i][1], text(row, R.id.textSelected));
            assertEquals(rowsTexts[i][2], text(row, R.id.textCorrect));
            // Drawables are compared by ConstantState, since each getDrawable call returns a new
            // object, but loads of the same resource share that state.
            assertSame(details.getDrawable(rowsAndIcons[i][1]).getConstantState(),
                    ((ImageView) row.findViewById(R.id.ansImage)).getDrawable().getConstantState());
        }
    }

    @Test
    public void repliesThatFailTheirChecksShowTheirMessageAndCacheNothing() throws Exception {
        // Roll 99 matches no student under this mobile, so the reply refuses login and the login
        // alert appears.
        resultsFor("9876500001", "99");
        assertEquals("Login required to view this screen", alertText());
        ShadowDialog.reset();
        // Mobile 9876500004 with roll 30 has no results; the expected text is the reply's error
        // entry followed by ", ". The screen is kept so the end of the test can check it never set
        // its list.
        ExamResultActivity results = resultsFor("9876500004", "30");
        assertEquals("No result found for this student, ", alertText());
        ShadowDialog.reset();
        // Appending /missing sends the request to a path the server answers with 404, which gives
        // the generic error.
        System.setProperty("class.server.address", System.getProperty("class.server.address") + "/missing");
        resultsFor("9876500001", "12");
        assertEquals("Something went wrong, please try again", alertText());
        ShadowDialog.reset();
        // A canned reply with success false, even with login_status true, must also give the
        // generic error.
        answerWith("{\"success\":\"false\",\"login_status\":\"true\",\"errors\":[]}");
        resultsFor("9876500001", "12");
        assertEquals("Something went wrong, please try again", alertText());
        assertNull(results.examResultModelList);
        // After all four failures, the result table still holds no rows.
        assertEquals(0, new NSQLHandler(results).selectQuery("SELECT * FROM MAKNE_EXAM_RESULT").getCount());
    }

    @Test
    public void anUnreachableServerShowsTheNetworkError() throws Exception {
        // Nothing listens on port 1 of the loopback address, so the connection fails and the
        // network message is expected rather than a status-based one.
        System.setProperty("class.server.address", "http://127.0.0.1:1");
        resultsFor("9876500001", "12");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_error_message), alertText());
    }

    @Test
    public void offlineWithNothingCachedShowsTheNetworkError() throws Exception {
        // Offline with an empty cache gives the network error as well.
        offline();
        resultsFor("9876500001", "12");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_error_message), alertText());
    }
}
