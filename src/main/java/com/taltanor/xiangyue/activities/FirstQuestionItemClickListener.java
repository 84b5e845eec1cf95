/*
 * Records the tapped option of the current question on the first-questions screen and moves on.
 * The option's "name" string goes into one of five answer fields of XYFirstQuestionsActivity,
 * chosen by currentType. Then index advances and loadNextQuestion runs.
 */
package com.taltanor.xiangyue.activities;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;

class FirstQuestionItemClickListener implements AdapterView.OnItemClickListener {
    final XYFirstQuestionsActivity activity;

    FirstQuestionItemClickListener(XYFirstQuestionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            String answer = this.activity.options.getJSONObject(position).getString("name");
            // A currentType that matches none of these keys stores nothing, but the question still
            // advances.
            if (this.activity.currentType.equals("character")) {
                this.activity.characterAnswer = answer;
            } else if (this.activity.currentType.equals("xueli")) {
                this.activity.educationAnswer = answer;
            } else if (this.activity.currentType.equals("interset")) {
                this.activity.hobbiesAnswer = answer;
            } else if (this.activity.currentType.equals("work")) {
                this.activity.jobAnswer = answer;
            } else if (this.activity.currentType.equals("hunyin")) {
                this.activity.marriageAnswer = answer;
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs after the try block, so a JSON error skips storing the answer yet still
        // advances.
        ++this.activity.index;
        this.activity.loadNextQuestion();
    }
}
