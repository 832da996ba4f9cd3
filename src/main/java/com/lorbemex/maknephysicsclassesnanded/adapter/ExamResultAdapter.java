/*
 * Shows test results from six parallel string arrays, one row per entry of rank, and each row
 * slides up into place when it is bound. getView reuses convertView and fetches the inflater on
 * its first call. On every bind it looks up the six TextViews again and fills them from the arrays
 * at the same position. The other five arrays need at least as many entries as rank.
 */
package com.lorbemex.maknephysicsclassesnanded.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorbemex.maknephysicsclassesnanded.R;

public class ExamResultAdapter extends BaseAdapter{

    String rank[];
    String marks[];
    String total[];
    String testName[];
    String topicName[];
    String date[];
    Context context;
    private LayoutInflater inflater;
    /**
     * These hold only the views of the most recently bound row; each getView call reassigns them
     * before use.
     */
    private TextView textRank,textMarks,textTotal,textTestName,textTopicName,textDate;

    public ExamResultAdapter(Context context, String[] rank, String[] marks, String[] total, String[] testName, String[] topicName, String[] date) {

        this.context = context;
        this.rank = rank;
        this.marks = marks;
        this.total = total;
        this.testName = testName;
        this.topicName = topicName;
        this.date = date;

    }

    @Override
    public int getCount() {
        return rank.length;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        // The inflater is created on the first getView call because the constructor does not fetch
        // it.
        if(inflater==null) {

            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // A recycled row already has the layout, so it is not inflated again. All six texts are
        // set below on every call, so nothing from the row's earlier position survives.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.exam_result_adapter, null);
        }

        textRank = (TextView)convertView.findViewById(R.id.textRank);
        textMarks = (TextView)convertView.findViewById(R.id.textMarks);
        textTotal = (TextView)convertView.findViewById(R.id.textTotal);
        textTestName = (TextView)convertView.findViewById(R.id.textTestName);
        textTopicName = (TextView) convertView.findViewById(R.id.textTopicName);
        textDate = (TextView)convertView.findViewById(R.id.textDate);

        textRank.setText(rank[position]);
        textMarks.setText(marks[position]);
        textTotal.setText(total[position]);
        textTestName.setText(testName[position]);
        textTopicName.setText(topicName[position]);
        textDate.setText(date[position]);


        // The row starts a quarter of the list's height below its place (integer division) and
        // moves up over 600 ms. For an 800 px tall list it starts 200 px lower. The animation runs
        // on every bind, including when a recycled row is rebound during scrolling.
        Animation animationY=new TranslateAnimation(0,0,parent.getHeight()/4,0);
        animationY.setDuration(600);
        convertView.startAnimation(animationY);

        return convertView;
    }
}
