/*
 * Backs a twelve-tile dashboard grid. Each row shows an icon on a grey floating action button, a
 * label, and a background colour chosen by position, and clicking a row opens the screen fixed to
 * that position. The icon and label arrays are static, so they are shared by every instance and
 * replaced by each constructor call. The skip flag, student id, roll number and parent mobile
 * belong to each instance and travel to the opened screens as Intent extras. Tiles 0 and 11 open
 * only when the skip flag is the string "false"; otherwise an alert asks the user to log in.
 */
package com.lorbemex.maknephysicsclassesnanded.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorbemex.maknephysicsclassesnanded.AboutSirActivity;
import com.lorbemex.maknephysicsclassesnanded.AttendanceActivity;
import com.lorbemex.maknephysicsclassesnanded.ClassHistoryActivity;
import com.lorbemex.maknephysicsclassesnanded.ClassImagesActivity;
import com.lorbemex.maknephysicsclassesnanded.EventsActivity;
import com.lorbemex.maknephysicsclassesnanded.ExamResultActivity;
import com.lorbemex.maknephysicsclassesnanded.ExamScheduleActivity;
import com.lorbemex.maknephysicsclassesnanded.NotificationActivity;
import com.lorbemex.maknephysicsclassesnanded.R;
import com.lorbemex.maknephysicsclassesnanded.SocialMediaActivity;
import com.lorbemex.maknephysicsclassesnanded.ToppersActivity;
import com.lorbemex.maknephysicsclassesnanded.WriteToUsActivity;
import com.lorbemex.maknephysicsclassesnanded.YearwiseResultActivity;
import com.lorbemex.maknephysicsclassesnanded.common.MakneCommonMethods;

public class DashboardGridAdapter extends BaseAdapter {

    /**
     * These are shared by all instances. getCount reads the length of imageId1, so names1 needs at
     * least as many entries.
     */
    private static String[] names1;
    private static int[] imageId1;
    /**
     * Clicks on tiles 0 and 11 compare this with "false". Any other value shows the login alert,
     * and a null value throws NullPointerException on those clicks.
     */
    private String skip1;
    private String parentMobile;
    private int student_id;
    private String strStudentRollNumber;
    private LayoutInflater inflater=null;
    /**
     * This is static and shared. Only tiles 9, 10 and 11 set it to the clicked position before
     * sending it as the "position" extra, so it holds whichever of those was tapped last.
     */
    protected static int pos=0;
    /**
     * One colour per position. With twelve entries the grid supports positions 0 to 11, and an
     * imageId array longer than twelve makes getView throw ArrayIndexOutOfBoundsException.
     * grid_two, grid_three and grid_four appear again at positions 9 to 11.
     */
    int[] backColor={R.color.grid_one, R.color.grid_two, R.color.grid_three, R.color.grid_four, R.color.grid_five,
            R.color.grid_six, R.color.grid_twelve, R.color.grid_eleven, R.color.grid_ten, R.color.grid_two,
            R.color.grid_three, R.color.grid_four};
    Context context;

    public DashboardGridAdapter(Context context, int[] imageId, String[] names, String skip, int student_id, String strStudentRollNumber, String parentMobile) {
        imageId1 = imageId;
        names1 = names;
        skip1 = skip;
        this.student_id = student_id;
        this.strStudentRollNumber = strStudentRollNumber;
        this.parentMobile = parentMobile;
        this.context = context;
        inflater = ( LayoutInflater )context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return imageId1.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is ignored, so each listener is tied
        // to a row built for its own position.
        View row=inflater.inflate(R.layout.fragment_dashboard_griditem, null);

        FloatingActionButton fab = (FloatingActionButton) row.findViewById(R.id.fab);
        fab.setImageResource(imageId1[position]);
        // Every button gets the same grey tint; only the row background varies by position.
        fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#a9a9a9")));

        TextView texts = (TextView) row.findViewById(R.id.texts);
        texts.setText(names1[position]);

        // The colour resource id is read with getInteger, and the resulting int is used as the
        // row's ARGB background.
        row.setBackgroundColor(context.getResources().getInteger(backColor[position]));

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is final and captured by this listener, so each row opens the screen
                // for the index it was built with.
                switch (position) {
                    case 0:
                        // Login gate: when skip1 is "false", the result screen gets the parent
                        // mobile and roll number extras. Otherwise the alert from
                        // MakneCommonMethods is shown and no screen opens.
                        if(skip1.equals("false")){
                            Intent exaIntent = new Intent(context, ExamResultActivity.class);
                            exaIntent.putExtra("parentMobile",parentMobile);
                            exaIntent.putExtra("roll_number", strStudentRollNumber);
                            context.startActivity(exaIntent);
                        }
                        else
                            MakneCommonMethods.getInstance(context).showErrorAlertMessage(context, "Login required to view this screen");
                        break;
                    case 1:
                        // Attendance opens whatever skip1 holds. It receives the flag itself as
                        // the "skip" extra, along with the student id and roll number.
                        Intent attendanceIntent = new Intent(context, AttendanceActivity.class);
                        attendanceIntent.putExtra("skip",skip1);
                        attendanceIntent.putExtra("student_id",student_id);
                        attendanceIntent.putExtra("roll_number", strStudentRollNumber);
                        context.startActivity(attendanceIntent);
                        break;
                    case 2:
                        Intent classImagesIntent = new Intent(context, ClassImagesActivity.class);
                        context.startActivity(classImagesIntent);
                        break;
                    case 3:
                        Intent aboutSirIntent = new Intent(context, AboutSirActivity.class);
                        context.startActivity(aboutSirIntent);
                        break;
                    case 4:
                        Intent classHistoryIntent = new Intent(context, ClassHistoryActivity.class);
                        context.startActivity(classHistoryIntent);
                        break;
                    case 5:
                        Intent writeToUsIntent = new Intent(context, WriteToUsActivity.class);
                        context.startActivity(writeToUsIntent);
                        break;
                    case 6:
                        Intent examScheduleIntent = new Intent(context, ExamScheduleActivity.class);
                        context.startActivity(examScheduleIntent);
                        break;
                    case 7:
                        Intent notificationIntent = new Intent(context, NotificationActivity.class);
                        context.startActivity(notificationIntent);
                        break;
                    case 8:
                        Intent eventIntent = new Intent(context, EventsActivity.class);
                        context.startActivity(eventIntent);
                        break;
                    case 9:
                        Intent yearwiseResultIntent = new Intent(context, YearwiseResultActivity.class);
                        // Example: tapping tile 9 stores 9 in the static pos and sends 9 as the
                        // "position" extra.
                        pos = position;
                        yearwiseResultIntent.putExtra("position", pos);
                        context.startActivity(yearwiseResultIntent);
                        break;
                    case 10:
                        Intent socialMediaIntent = new Intent(context, SocialMediaActivity.class);
                        pos = position;
                        socialMediaIntent.putExtra("position", pos);
                        context.startActivity(socialMediaIntent);
                        break;
                    case 11:
                        // This is the same gate as tile 0. On success it also sends 11 as the
                        // "position" extra.
                        if(skip1.equals("false")){
                            Intent toppersIntent = new Intent(context, ToppersActivity.class);
                            pos = position;
                            toppersIntent.putExtra("position", pos);
                            toppersIntent.putExtra("parentMobile",parentMobile);
                            toppersIntent.putExtra("roll_number", strStudentRollNumber);
                            context.startActivity(toppersIntent);
                        }
                        else
                            MakneCommonMethods.getInstance(context).showErrorAlertMessage(context, "Login required to view this screen");
                        break;
                }
            }
        });

        return row;
    }
}
