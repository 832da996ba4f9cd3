/*
 * Lists scheduled tests from four parallel arrays, showing the test name, topic, date and marks in
 * each row, and gives the first row a different background. getCount follows dates, so the name,
 * topic and marks arrays need at least that many entries. getItem returns the date string at the
 * position.
 */
package com.lorbemex.maknephysicsclassesnanded.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbemex.maknephysicsclassesnanded.R;

public class ExamScheduleAdapter extends BaseAdapter {

    String[] testNames, topicNames, dates, marks;
    LayoutInflater inflater;
    Context context;
    public ExamScheduleAdapter(Context context, String[] testNmaes, String[] topicNames, String[] dates, String[] marks) {

        this.context = context;
        testNames = testNmaes;
        this.topicNames = topicNames;
        this.dates = dates;
        this.marks = marks;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return dates.length;
    }

    @Override
    public Object getItem(int position) {
        return dates[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each call inflates a new row. This means the first-row colour set below never appears on
        // a row reused at another position.
        View row = inflater.inflate(R.layout.exam_schedule_adapter,null);

        TextView textTestName = (TextView)row.findViewById(R.id.textTestName);
        TextView textTopicName = (TextView)row.findViewById(R.id.textTopicName);
        TextView textDate = (TextView)row.findViewById(R.id.textDate);
        TextView textMarks = (TextView)row.findViewById(R.id.textMarks);
        LinearLayout ll = (LinearLayout)row.findViewById(R.id.ll);

        // Only position 0 gets the grid_eleven background; other rows keep the background from the
        // layout.
        if (position == 0)
           ll.setBackgroundResource(R.color.grid_eleven);

        textTestName.setText(testNames[position]);
        textTopicName.setText(topicNames[position]);
        textDate.setText(dates[position]);
        textMarks.setText(marks[position]);

        return row;
    }
}
