/*
 * Lets the user pick one of Constant's questions and type an answer, preselecting the question
 * saved before. Submit refuses a blank answer, then writes the question, the answer and the
 * password-done flag together. FromFirstRun, taken from the caller tag extra, decides whether the
 * back arrow is shown. It also decides whether TopApplicationListActivity is started before the
 * screen finishes.
 */
package com.cydevia.applock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cydevia.applock.R;
import com.cydevia.applock.common.Constant;
import com.cydevia.applock.common.SharedPrefrencesData;

import java.util.ArrayList;

/**
 * Saves the security question and answer that ForgotPasswordActivity checks, and marks the
 * password setup done. From first run it goes on to the recommended apps; from settings it
 * finishes.
 */
public class SecurityQuestionActivity extends BaseActivity {
    private Spinner spQuestion;
    private EditText edtAnswer;
    private boolean FromFirstRun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_question);
        // Only the exact tag "SetPasswordConfirmActivity" counts as first run; a missing extra
        // means the screen was opened from settings.
        FromFirstRun = "SetPasswordConfirmActivity".equals(getIntent().getStringExtra(Constant.SEQURITY_CHECK_FROM));
        ((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.setting_security_question));
        View ivBack = findViewById(R.id.ivBack);
        // The on-screen back arrow is hidden during first run.
        ivBack.setVisibility(FromFirstRun ? View.GONE : View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ArrayList<String> questions = Constant.SequrityQuestionList();
        spQuestion = findViewById(R.id.spQuestion);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, questions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spQuestion.setAdapter(adapter);
        // indexOf returns -1 when no question is saved or the saved text is not in the current
        // list, and then the spinner keeps its first item.
        int saved = questions.indexOf(SharedPrefrencesData.getStringName(Constant.SEQURITY_QUESTION));
        if (saved >= 0) spQuestion.setSelection(saved);
        edtAnswer = findViewById(R.id.edtAnswer);
        findViewById(R.id.tvSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Submit();
            }
        });
    }

    private void Submit() {
        // The answer is trimmed, so one made only of spaces is refused.
        String Answer = edtAnswer.getText().toString().trim();
        if (TextUtils.isEmpty(Answer)) {
            Constant.ShowCustomToast(this, getString(R.string.please_enter_sequrity));
            return;
        }
        // The question is stored as its text, which is what indexOf matches on the next visit.
        SharedPrefrencesData.SetStringName(Constant.SEQURITY_QUESTION, (String) spQuestion.getSelectedItem());
        SharedPrefrencesData.SetStringName(Constant.SEQURITY_ANSWER, Answer);
        // This flag is what SplashActivity checks to skip the password step.
        SharedPrefrencesData.SetPasswordDone(Constant.SETPASSWORD_DONE, "Done");
        if (FromFirstRun) {
            startActivity(new Intent(this, TopApplicationListActivity.class));
        }
        finish();
    }
}
