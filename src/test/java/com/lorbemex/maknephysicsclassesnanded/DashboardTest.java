/*
 * Drives the home dashboard under Robolectric. It checks that the grid shows twelve tiles whose
 * label, icon, colour and target screen match the three arrays below by index. It also checks that
 * a guest session, opened with skip set to the string "true", is refused Exam Result, Toppers and
 * Attendance, while the other screens open with a titled toolbar and a back icon.
 * ShadowDialog.reset clears Robolectric's latest dialog between checks, so each alertText check
 * starts from a cleared dialog record.
 */
package com.lorbemex.maknephysicsclassesnanded;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class DashboardTest extends AppTest {

    /**
     * NAMES, SCREENS and COLORS run in parallel: index i is the tile at grid position i, so
     * reordering one array without the others breaks every per-tile check. COLORS reuses two,
     * three and four for the last three tiles.
     */
    private static final String[] NAMES = {"Exam Result", "Attendance", "Class Images", "About Sir", "Class History",
            "Write To Us", "Exam Schedule", "Notification", "Events", "Yearwise Result", "Social Media", "Toppers"};
    private static final Class<?>[] SCREENS = {ExamResultActivity.class, AttendanceActivity.class,
            ClassImagesActivity.class, AboutSirActivity.class, ClassHistoryActivity.class, WriteToUsActivity.class,
            ExamScheduleActivity.class, NotificationActivity.class, EventsActivity.class, YearwiseResultActivity.class,
            SocialMediaActivity.class, ToppersActivity.class};
    private static final int[] COLORS = {R.color.grid_one, R.color.grid_two, R.color.grid_three, R.color.grid_four,
            R.color.grid_five, R.color.grid_six, R.color.grid_twelve, R.color.grid_eleven, R.color.grid_ten,
            R.color.grid_two, R.color.grid_three, R.color.grid_four};

    /**
     * Builds a home screen as Skip opens it: studentName Guest and skip as the string "true", not
     * a boolean extra.
     */
    private static HomeActivity guestHome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("studentName", "Guest").putExtra("skip", "true");
        return open(HomeActivity.class, intent);
    }

    @Test
    public void dashboardShowsTheStudentAndTwelveTilesThatOpenTheirScreens() throws Exception {
        // Mobile 9876500001 with roll 12 is a single student, so login leads straight to the home
        // screen with no chooser.
        HomeActivity home = open(HomeActivity.class, started(login("9876500001", "12", false)));
        assertEquals("Asha Patil", ((TextView) home.findViewById(R.id.studentName)).getText().toString());
        GridView grid = home.findViewById(R.id.grid);
        assertEquals(12, grid.getAdapter().getCount());
        for (int i = 0; i < 12; i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            assertEquals(NAMES[i], ((TextView) tile.findViewById(R.id.texts)).getText().toString());
            assertNotNull(((FloatingActionButton) tile.findViewById(R.id.fab)).getDrawable());
            assertEquals(home.getColor(COLORS[i]), ((ColorDrawable) tile.getBackground()).getColor());
            // tapTile yields the Intent the tile starts, and its component must be the screen at
            // the same index.
            assertEquals(SCREENS[i].getName(), tapTile(home, i).getComponent().getClassName());
        }
    }

    @Test
    public void examResultAndToppersRefuseAGuest() throws Exception {
        HomeActivity home = guestHome();
        // Tile 0 is Exam Result and tile 11 is Toppers; for a guest they start nothing (a null
        // intent) and show the login alert instead.
        for (int tile : new int[]{0, 11}) {
            assertNull(tapTile(home, tile));
            assertEquals("Login required to view this screen", alertText());
            ShadowDialog.reset();
        }
    }

    @Test
    public void attendanceIsForALoggedInParent() throws Exception {
        // Attendance, unlike tiles 0 and 11, does start for a guest, so the refusal is expected
        // once the screen itself is opened.
        open(AttendanceActivity.class, tapTile(guestHome(), 1));
        assertEquals("Login required to view this screen", alertText());
        ShadowDialog.reset();

        AttendanceActivity attendance = open(AttendanceActivity.class, openTile("9876500001", "12", 1));
        assertEquals("Attendance", ((Toolbar) attendance.findViewById(R.id.toolbar)).getTitle().toString());
        // This only checks that the latest dialog is not a SweetAlertDialog; a dialog of another
        // type would still pass.
        assertFalse(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
    }

    @Test
    public void theOtherScreensOpenWithToolbarBackArrowAndName() {
        HomeActivity home = guestHome();
        // Every tile except 0, 1, 2, 6 and 11; each target must be a TitledActivity, or asSubclass
        // throws ClassCastException.
        for (int tile : new int[]{3, 4, 5, 7, 8, 9, 10}) {
            Intent intent = tapTile(home, tile);
            TitledActivity screen = open(SCREENS[tile].asSubclass(TitledActivity.class), intent);
            Toolbar toolbar = screen.findViewById(R.id.toolbar);
            assertEquals(NAMES[tile], toolbar.getTitle().toString());
            assertNotNull(toolbar.getNavigationIcon());
        }
    }
}
