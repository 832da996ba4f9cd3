/*
 * Checks the photo gallery and the exam schedule end to end against the local server's data. The
 * gallery opens through the dashboard online and then again offline, to prove that the cache fills
 * and is reused. The schedule is checked for its rows and highlighting, then for the network alert
 * offline.
 */
package com.lorbemex.maknephysicsclassesnanded;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbemex.maknephysicsclassesnanded.cache.NSQLHandler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ClassImagesAndScheduleTest extends AppTest {

    /**
     * Read from resources, so the test follows any change to the message text.
     */
    private static final String NETWORK_ERROR = RuntimeEnvironment.getApplication().getString(R.string.network_error_message);

    private static Intent screen(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void classImagesAreFetchedCachedAndShown() throws Exception {
        // Tile 2 is the photo tile in the dashboard's order; the server's data holds three photos.
        ClassImagesActivity images = open(ClassImagesActivity.class, openTile("9876500001", "12", 2));
        waitFor(() -> images.grid.getAdapter() != null);
        assertEquals(3, images.grid.getAdapter().getCount());
        ImageView photo = (ImageView) images.grid.getAdapter().getView(0, null, images.grid);
        // Waiting for Picasso's drawable shows that the download finished and reached the cell.
        waitFor(() -> photo.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
        // A new handler opens the same database file, so it sees what the activity inserted; the
        // name column is checked because the grid shows only URLs.
        Cursor cached = new NSQLHandler(images).selectQuery("SELECT * FROM IMAGEGALLERY");
        cached.moveToFirst();
        assertEquals(3, cached.getCount());
        assertEquals("Physics lab", cached.getString(cached.getColumnIndex("imagename")));

        offline();
        // Offline, onCreate keeps the table, so the three rows show without any request.
        GridView grid = open(ClassImagesActivity.class, screen(ClassImagesActivity.class)).grid;
        assertEquals(3, grid.getAdapter().getCount());
    }

    @Test
    public void classImagesOfflineWithNothingCachedShowTheNetworkError() throws Exception {
        offline();
        // With no rows and no network, no adapter is set and the alert shows instead.
        assertNull(open(ClassImagesActivity.class, screen(ClassImagesActivity.class)).grid.getAdapter());
        assertEquals(NETWORK_ERROR, alertText());
    }

    @Test
    public void examScheduleListsTheComingExamsFirstHighlighted() throws Exception {
        ExamScheduleActivity schedule = open(ExamScheduleActivity.class, openTile("9876500001", "12", 6));
        waitFor(() -> schedule.list.getAdapter() != null);
        ListView list = schedule.list;
        assertEquals(3, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Unit Test 4", ((TextView) first.findViewById(R.id.textTestName)).getText().toString());
        assertEquals("Thermodynamics", ((TextView) first.findViewById(R.id.textTopicName)).getText().toString());
        assertEquals("2027-01-10", ((TextView) first.findViewById(R.id.textDate)).getText().toString());
        assertEquals("10", ((TextView) first.findViewById(R.id.textMarks)).getText().toString());
        // Only the first row gets the highlight color; the second has no background at all.
        assertEquals(schedule.getColor(R.color.grid_eleven), ((ColorDrawable) first.findViewById(R.id.ll).getBackground()).getColor());
        assertNull(list.getAdapter().getView(1, null, list).findViewById(R.id.ll).getBackground());

        offline();
        open(ExamScheduleActivity.class, screen(ExamScheduleActivity.class));
        assertEquals(NETWORK_ERROR, alertText());
    }
}
