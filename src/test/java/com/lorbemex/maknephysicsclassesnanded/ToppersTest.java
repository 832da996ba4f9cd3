/*
 * Covers the toppers screen opened from tile 11. The last tests are fetched over https, listed
 * with Unit Test 3 first, and cached in a parent table of tests and a child table of toppers. That
 * cache later serves the offline list and each test's toppers list, whose photos end up as Picasso
 * drawables. Failing replies show their message and store no tests.
 */
package com.lorbemex.maknephysicsclassesnanded;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbemex.maknephysicsclassesnanded.cache.NSQLHandler;
import com.lorbemex.maknephysicsclassesnanded.common.MakneCommonConstants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import run.ShadowHurlStack;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ToppersTest extends AppTest {

    private static ToppersActivity toppers() throws InterruptedException {
        // Waits for four tests, since the list fills only when the reply arrives.
        ToppersActivity toppers = open(ToppersActivity.class, openTile("9876500001", "12", 11));
        waitFor(() -> toppers.toppersData.size() == 4);
        return toppers;
    }

    private static ToppersActivity toppersFor(String roll) {
        // The mobile is always 9876500001 and only the roll changes, so roll 99 exercises a
        // refused login.
        MakneCommonConstants.MobileNumber = "9876500001";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToppersActivity.class);
        return open(ToppersActivity.class, intent.putExtra("roll_number", roll));
    }

    /**
     * Counts the rows of one cache table through a new NSQLHandler on the application context.
     */
    private static int cached(String table) {
        return new NSQLHandler(RuntimeEnvironment.getApplication()).selectQuery("SELECT * FROM " + table).getCount();
    }

    @Test
    public void lastTestsAreFetchedCachedAndListed() throws Exception {
        ToppersActivity toppers = toppers();
        assertEquals("https", ShadowHurlStack.requested.getProtocol());
        assertEquals(4, toppers.toppersList.getAdapter().getCount());
        View first = toppers.toppersList.getAdapter().getView(0, null, toppers.toppersList);
        assertEquals("Unit Test 3", ((TextView) first.findViewById(R.id.testName)).getText().toString());
        // Four tests in the parent table and thirteen toppers across them in the child table; both
        // counts must match the server data.
        assertEquals(4, cached("MAKNE_EXAM_TOPPERS_PARENT"));
        assertEquals(13, cached("MAKNE_EXAM_TOPPERS"));

        offline();
        // Offline, the screen rebuilds all four tests from the cache.
        assertEquals(4, toppersFor("12").toppersList.getAdapter().getCount());
    }

    @Test
    public void aTestsToppersShowFromTheCacheWithTheirPhotos() throws Exception {
        ToppersActivity toppers = toppers();
        // A null view is enough for the click. Position 0, Unit Test 3, has test_id "4", passed as
        // a string extra.
        toppers.toppersList.performItemClick(null, 0, 0);
        Intent intent = shadowOf(toppers).getNextStartedActivity();
        assertEquals("4", intent.getStringExtra("test_id"));
        ToppersListActivity list = open(ToppersListActivity.class, intent);
        // The per-test list shows the three toppers cached for test 4.
        assertEquals(3, list.toppersList.getAdapter().getCount());

        // Position 1 is the second-ranked topper, and each field carries its label prefix.
        View second = list.toppersList.getAdapter().getView(1, null, list.toppersList);
        assertEquals("Name : Asha Patil", ((TextView) second.findViewById(R.id.studentName)).getText().toString());
        assertEquals("Marks : 8", ((TextView) second.findViewById(R.id.obtainedMarks)).getText().toString());
        assertEquals("Batch : Morning", ((TextView) second.findViewById(R.id.batchName)).getText().toString());
        assertEquals("Rank : 2", ((TextView) second.findViewById(R.id.rank)).getText().toString());
        ImageView photo = second.findViewById(R.id.studentImage);
        // The photo loads after the row is built, so the test waits until its drawable is a
        // PicassoDrawable, checked by simple class name.
        waitFor(() -> photo.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
    }

    @Test
    public void repliesThatFailTheirChecksShowTheirMessage() throws Exception {
        toppersFor("99");
        assertEquals("Login required to view this screen", alertText());
        ShadowDialog.reset();
        // A canned reply with success false, even with login_status true, gives the generic error
        // and leaves the parent table empty.
        answerWith("{\"success\":\"false\",\"login_status\":\"true\"}");
        toppersFor("12");
        assertEquals("Something went wrong, please try again", alertText());
        assertEquals(0, cached("MAKNE_EXAM_TOPPERS_PARENT"));
    }

    @Test
    public void offlineWithNothingCachedShowsTheNetworkError() throws Exception {
        // Offline with nothing cached, the screen shows the network error.
        offline();
        toppersFor("12");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_error_message), alertText());
    }
}
