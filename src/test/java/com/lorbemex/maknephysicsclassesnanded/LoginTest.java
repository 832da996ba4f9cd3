/*
 * Checks the login screen: its initial views, field validation, a single-student login that opens
 * the dashboard, and a mobile with two students who are chosen in a dialog. It also covers
 * refusals and errors, the remember-me store in LOGIN_PREF and the offline login that store
 * allows, and the Skip button. Each dashboard intent is checked the same way, by studentName,
 * student_id and skip "false", and the login requests must use https according to
 * ShadowHurlStack.requested.
 */
package com.lorbemex.maknephysicsclassesnanded;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import run.ShadowHurlStack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTest {

    /**
     * Remember-me keeps the student name and id here as strings, which is why student_id is read
     * with getString.
     */
    private static SharedPreferences stored() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("LOGIN_PREF", Context.MODE_PRIVATE);
    }

    /**
     * student_id is an int extra, read with -1 as the default so that a missing extra fails the
     * check; skip is the string "false".
     */
    private static void assertHome(Intent home, String name, int studentId) {
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(name, home.getStringExtra("studentName"));
        assertEquals(studentId, home.getIntExtra("student_id", -1));
        assertEquals("false", home.getStringExtra("skip"));
    }

    /** Logs in through the dialog of a mobile with two students, choosing the second. */
    private static Intent loginThroughDialog(boolean remember) throws InterruptedException {
        // Mobile 9876500002 has two students, so login shows a chooser; waitFor blocks until the
        // dialog is showing, because the reply arrives after the click.
        MainActivity main = login("9876500002", "7", remember);
        waitFor(() -> main.dialog != null && main.dialog.isShowing());
        ListView list = main.dialog.findViewById(R.id.list);
        // Position 1 picks the second student, and the started intent is the dashboard for that
        // student.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        return started(main);
    }

    @Test
    public void loginScreenOpensWithItsViews() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(main.logoImage.getDrawable());
        assertEquals("Mobile Number", main.parentMobileNumber.getHint().toString());
        assertEquals("Roll Number", main.edtRollNumber.getHint().toString());
        assertFalse(main.chkLogin.isChecked());
        assertEquals("Login", main.btnLogin.getText().toString());
        assertEquals("Skip", main.btnSkip.getText().toString());
    }

    @Test
    public void emptyFieldsAreMarked() {
        // Each empty field gets its own error on its EditText, and no dialog is shown.
        MainActivity main = login("", "12", false);
        assertEquals("Enter Mobile Number", main.parentMobileNumber.getError().toString());
        main = login("9876500001", "", false);
        assertEquals("Enter Roll Number", main.edtRollNumber.getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void oneStudentLoginOpensTheDashboard() throws Exception {
        Intent home = started(login("9876500001", "12", false));
        assertHome(home, "Asha Patil", 101);
        // The login request must go over https, not plain http.
        assertEquals("https", ShadowHurlStack.requested.getProtocol());
        assertEquals("9876500001", home.getStringExtra("parentMobile"));
        assertEquals("12", home.getStringExtra("roll_number"));
    }

    @Test
    public void severalStudentsAreChosenInADialog() throws Exception {
        MainActivity main = login("9876500002", "7", false);
        waitFor(() -> main.dialog != null && main.dialog.isShowing());
        ListView list = main.dialog.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        TextView second = list.getAdapter().getView(1, null, list).findViewById(R.id.textStudentName);
        assertEquals("Riya Deshmukh", second.getText().toString());
        // urls holds each student's photo address: "default" for a student without a photo,
        // otherwise a server path under /user_imgs/.
        assertEquals("default", main.urls[1]);
        assertTrue(main.urls[0].endsWith("/user_imgs/102.png"));

        // Choosing the second student opens the dashboard as Riya Deshmukh with id 103, again over
        // https.
        list.performItemClick(second, 1, 1);
        assertHome(started(main), "Riya Deshmukh", 103);
        assertEquals("https", ShadowHurlStack.requested.getProtocol());
    }

    @Test
    public void unknownLoginIsRefused() throws Exception {
        // Roll 99 matches no student under this mobile, so the refusal carries the
        // unregistered-mobile message.
        login("9876500001", "99", false);
        assertEquals("Mobile number not registered, Please contact class.", alertText());
    }

    @Test
    public void aReplyWithoutItsKeysShowsAnError() throws Exception {
        // A canned reply with success true but without multiple_accounts and multiple_data must
        // give this generic text, which has a space before the comma.
        answerWith("{\"success\":\"true\",\"data\":{\"login\":\"false\",\"name\":\"\"}}");
        login("9876500001", "12", false);
        assertEquals("Something went wrong , please try again", alertText());
    }

    @Test
    public void httpErrorShowsItsMessage() throws Exception {
        // An unknown path gives 404, and the HTTP error text has no space before the comma.
        System.setProperty("class.server.address", System.getProperty("class.server.address") + "/missing");
        login("9876500001", "12", false);
        assertEquals("Something went wrong, please try again", alertText());
    }

    @Test
    public void rememberMeStoresTheLoginAndFillsTheNextStart() throws Exception {
        // With remember-me on, the student's name and id are stored, and the next login screen
        // starts checked with the mobile and roll filled in.
        started(login("9876500001", "12", true));
        assertEquals("Asha Patil", stored().getString("student_name", null));
        assertEquals("101", stored().getString("student_id", null));

        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(next.chkLogin.isChecked());
        assertEquals("9876500001", next.parentMobileNumber.getText().toString());
        assertEquals("12", next.edtRollNumber.getText().toString());
    }

    @Test
    public void withoutRememberMeNoStudentIsStored() throws Exception {
        started(login("9876500001", "12", false));
        assertNull(stored().getString("student_name", null));
        assertNull(stored().getString("student_id", null));
    }

    @Test
    public void offlineLoginMatchesTheStoredOneFromEitherPath() throws Exception {
        // Remember-me through the chooser stores the chosen student, not the first one. Offline,
        // the same mobile and roll then log in from the store.
        loginThroughDialog(true);
        assertEquals("Riya Deshmukh", stored().getString("student_name", null));
        assertEquals("103", stored().getString("student_id", null));
        offline();
        assertHome(started(login("9876500002", "7", true)), "Riya Deshmukh", 103);

        // Offline with remember-me on, a different mobile and roll do not match the stored login
        // and get the network error.
        login("9876500001", "12", true);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_error_message), alertText());
    }

    @Test
    public void offlineLoginWithNoStoredStudentShowsAnError() throws Exception {
        // One stored login and one login without remember-me come first. The offline attempt with
        // remember-me off then gets the generic error, not the network error seen above when it
        // was on.
        started(login("9876500001", "12", true));
        started(login("9876500003", "21", false));
        offline();
        login("9876500003", "21", false);
        assertEquals("Something went wrong, please try again", alertText());
    }

    @Test
    public void skipOpensTheDashboardAsGuest() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Skip needs no fields: it opens the dashboard as Guest with skip "true", the pair the
        // dashboard tests use for a guest.
        main.btnSkip.performClick();
        Intent home = started(main);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Guest", home.getStringExtra("studentName"));
        assertEquals("true", home.getStringExtra("skip"));
    }
}
