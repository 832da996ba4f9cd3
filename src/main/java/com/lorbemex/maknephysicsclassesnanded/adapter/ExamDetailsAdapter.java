/*
 * Lists each question of a test with the chosen answer and the correct answer, plus an icon
 * marking it correct, unattempted or wrong. The three arrays are read in parallel by position.
 * getCount follows correctAnswers, so questionNumbers and selectedAnswers need at least as many
 * entries.
 */
package com.lorbemex.maknephysicsclassesnanded.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbemex.maknephysicsclassesnanded.R;

public class ExamDetailsAdapter extends BaseAdapter {

    LayoutInflater inflater;
    Context context;
    String[] questionNumbers;
    String[] selectedAnswers;
    String[] correctAnswers;

    public ExamDetailsAdapter(Context context, String[] questionNumbers, String[] selectedAnswers, String[] correctAnswers) {

        this.context = context;
        this.questionNumbers = questionNumbers;
        this.selectedAnswers = selectedAnswers;
        this.correctAnswers = correctAnswers;
        inflater = ( LayoutInflater )context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return correctAnswers.length;
    }

    @Override
    public Object getItem(int position) {
        return correctAnswers[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on each call; convertView is not reused.
        View row = inflater.inflate(R.layout.exam_details_adapter,null);

        TextView textQuestionNumber = (TextView)row.findViewById(R.id.textQuestionNumber);
        TextView textSelectedAns = (TextView)row.findViewById(R.id.textSelected);
        TextView textCorrectAnss = (TextView)row.findViewById(R.id.textCorrect);
        ImageView ansImage = (ImageView)row.findViewById(R.id.ansImage);

        textQuestionNumber.setText(questionNumbers[position]);
        textSelectedAns.setText(selectedAnswers[position]);
        textCorrectAnss.setText(correctAnswers[position]);

        // The comparison ignores case, so a selected "a" against a correct "A" counts as correct.
        // Because this test runs first, a selection of "@" shows as unattempted only when the
        // correct answer is something other than "@".
        if (textSelectedAns.getText().toString().equalsIgnoreCase(textCorrectAnss.getText().toString())){
            ansImage.setImageResource(R.drawable.correct);
        }
        else if (textSelectedAns.getText().toString().equals("@")){
            // "@" marks an unattempted question
            ansImage.setImageResource(R.drawable.unattempt);
        }
        else{
            ansImage.setImageResource(R.drawable.wrong);
        }


        return  row;
    }
}
