/*
 * Shows one test's result from the Intent's extras: the header texts, then one row per question,
 * built by cutting two answer strings into single characters and handing them, with the question
 * numbers, to ExamDetailsAdapter.
 */
package com.lorbemex.maknephysicsclassesnanded;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbemex.maknephysicsclassesnanded.adapter.ExamDetailsAdapter;

/**
 * One test's result from ExamResultActivity's extras, with a row a question. model_answers and
 * student_answers hold one character a question, "@" for one not attempted.
 */
public class ExamResultDetailsActivity extends TitledActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_result_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.textTestName)).setText(intent.getStringExtra("testName"));
        ((TextView) findViewById(R.id.textDate)).setText(intent.getStringExtra("testDate"));
        ((TextView) findViewById(R.id.textTopicName)).setText(intent.getStringExtra("topicName"));
        ((TextView) findViewById(R.id.textMarks)).setText("Marks : " + intent.getStringExtra("obtainedMarks")
                + " / " + intent.getStringExtra("totalMarks"));
        ((TextView) findViewById(R.id.textRank)).setText("Rank : " + intent.getStringExtra("rank"));

        String modelAnswers = intent.getStringExtra("model_answers");
        String studentAnswers = intent.getStringExtra("student_answers");
        // no_of_questions must be a decimal number, or parseInt throws and the screen fails to
        // open; each answer string must have at least that many characters, or charAt throws.
        int questions = Integer.parseInt(intent.getStringExtra("no_of_questions"));
        String[] questionNumbers = new String[questions];
        String[] selectedAnswers = new String[questions];
        String[] correctAnswers = new String[questions];
        // For example, 3 questions with model "BCA" and student "B@D" give rows 1 B/B, 2 @/C and 3
        // D/A; each array holds the same index for one question.
        for (int i = 0; i < questions; i++) {
            questionNumbers[i] = String.valueOf(i + 1);
            selectedAnswers[i] = String.valueOf(studentAnswers.charAt(i));
            correctAnswers[i] = String.valueOf(modelAnswers.charAt(i));
        }
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ExamDetailsAdapter(this, questionNumbers, selectedAnswers, correctAnswers));
    }
}
