/*
 * Renders a list of ExamResultModel objects into the same row layout as the array-based result
 * list. It maps rank, marks, total marks, test name, description and test date into the row's six
 * text fields. Rows are reused through convertView, the inflater is fetched on first use, and
 * every bind plays a 600 ms slide-up animation. The constructor keeps the list reference it is
 * given, so later changes to that list show once the adapter is notified.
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
import com.lorbemex.maknephysicsclassesnanded.models.ExamResultModel;

import java.util.List;

public class ExamResultAdapterWithModel extends BaseAdapter{

    private LayoutInflater inflater;
    /**
     * These hold only the views of the row bound last; getView reassigns them on every call.
     */
    private TextView textRank, textMarks, textTotal, textTestName, textTopicName, textDate;
    private List<ExamResultModel> resultModelList;
    private Context context;

    public ExamResultAdapterWithModel(Context context, List<ExamResultModel> resultModelList) {

        this.context = context;
        this.resultModelList = resultModelList;

    }

    @Override
    public int getCount() {
        return resultModelList.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike the array-based version, getItem returns the model itself, so callers can read
        // the whole record for a position.
        return resultModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(inflater==null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // A null convertView means there is no row to reuse. Otherwise the existing row keeps its
        // layout and only its texts are overwritten below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.exam_result_adapter, null);
        }

        textRank = (TextView)convertView.findViewById(R.id.textRank);
        textMarks = (TextView)convertView.findViewById(R.id.textMarks);
        textTotal = (TextView)convertView.findViewById(R.id.textTotal);
        textTestName = (TextView)convertView.findViewById(R.id.textTestName);
        textTopicName = (TextView) convertView.findViewById(R.id.textTopicName);
        textDate = (TextView)convertView.findViewById(R.id.textDate);

        ExamResultModel examResultModel = resultModelList.get(position);

        textRank.setText(examResultModel.getStrRank());
        textMarks.setText(examResultModel.getStrMarks());
        textTotal.setText(examResultModel.getStrTotalMarks());
        textTestName.setText(examResultModel.getStrTestName());
        // The topic field shows the model's description.
        textTopicName.setText(examResultModel.getStrDescription());
        textDate.setText(examResultModel.getStrTestDate());

        // The start offset uses integer division: in a 450 px tall list, rows start 112 px below
        // their place and slide up.
        Animation animationY = new TranslateAnimation(0, 0, parent.getHeight() / 4, 0);
        animationY.setDuration(600);
        convertView.startAnimation(animationY);

        return convertView;
    }
}
