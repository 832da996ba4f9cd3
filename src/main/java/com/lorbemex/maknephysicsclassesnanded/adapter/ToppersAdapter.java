/*
 * Shows one row per TopTenParentModel with its test name, topic name and test date. The
 * constructor keeps the list reference it is given, so getCount and getView read the list's
 * current contents. getItem returns the model at the position.
 */
package com.lorbemex.maknephysicsclassesnanded.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorbemex.maknephysicsclassesnanded.R;
import com.lorbemex.maknephysicsclassesnanded.models.TopTenParentModel;

import java.util.ArrayList;

public class ToppersAdapter extends BaseAdapter {

    Context context;
    ArrayList<TopTenParentModel> toppersData;
    private LayoutInflater inflater=null;
    /**
     * These hold only the views of the row bound last; getView reassigns them on every call.
     */
    TextView testName,topicName,testDate;

    public ToppersAdapter(Context context, ArrayList<TopTenParentModel> toppersData) {
        this.context = context;
        this.toppersData = toppersData;
        inflater = ( LayoutInflater )context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return toppersData.size();
    }

    @Override
    public Object getItem(int position) {
        return toppersData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated for every position, so no text from another model carries over.
        View row=inflater.inflate(R.layout.top_ten_parent_adapter,null);

        testName = (TextView) row.findViewById(R.id.testName);
        topicName = (TextView) row.findViewById(R.id.topicName);
        testDate = (TextView) row.findViewById(R.id.testDate);

        TopTenParentModel topTenParentModel = toppersData.get(position);

        testName.setText(topTenParentModel.getTestName());
        topicName.setText(topTenParentModel.getTopicName());
        testDate.setText(topTenParentModel.getTestDate());

        return row;
    }
}
