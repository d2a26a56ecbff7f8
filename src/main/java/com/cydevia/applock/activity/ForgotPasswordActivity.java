/*
 * Lets a user who forgot their lock credential prove who they are with the stored security answer
 * and then set a new credential. InitComponant shows the saved question and loads the saved answer
 * once. checkValid compares the typed answer with it, and a mismatch reveals the reset-by-email
 * link. A match opens the pattern or password setup screen for the saved lock type and waits for
 * its result. onActivityResult then passes RESULT_OK back to the caller and closes this screen.
 */
package com.cydevia.applock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydevia.applock.R;
import com.cydevia.applock.common.Constant;
import com.cydevia.applock.common.SharedPrefrencesData;

public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvSequrityQuestion;
    private EditText edtAnswer;
    private TextView tvSubmit;
    private ImageView ivSelectDown;
    /**
     * Stored answer, loaded in InitComponant; it is compared exactly and case-sensitively with the
     * trimmed input.
     */
    private String AnswerSharePreference = "";
    /**
     * Request code used for both setup screens and checked in onActivityResult.
     */
    private int BACK_CODE = 100;
    TextView txt_resetEmail;
    private String Unlock = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        InitTollBar();
        InitComponant();
    }

    private void InitTollBar() {
        ivBack = findViewById(R.id.ivBackTool);
        tvTitle = findViewById(R.id.tvTitleTool);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tvTitle.setText(getString(R.string.forgot_password));
    }

    private void InitComponant() {
        tvSequrityQuestion = findViewById(R.id.tvSequrityQuestion);
        edtAnswer = findViewById(R.id.edtAnswer);
        tvSubmit = findViewById(R.id.tvSubmit);
        ivSelectDown = findViewById(R.id.ivSelectDown);
        tvSubmit.setOnClickListener(this);
        tvSequrityQuestion.setOnClickListener(this);
        ivSelectDown.setOnClickListener(this);

        // The question comes from preferences, so the view shows the one saved at setup rather
        // than a user choice.
        String SequrityQuestionSharePreference = SharedPrefrencesData.getStringName(Constant.SEQURITY_QUESTION);
        AnswerSharePreference = SharedPrefrencesData.getStringName(Constant.SEQURITY_ANSWER);
        tvSequrityQuestion.setText(SequrityQuestionSharePreference);

        txt_resetEmail = findViewById(R.id.txt_resetEmail);
        txt_resetEmail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivSelectDown) {
            // The arrow forwards to the question view's click, so both views share one handler.
            tvSequrityQuestion.performClick();
        } else if (id == R.id.tvSubmit) {
            checkValid();
        } else if (id == R.id.txt_resetEmail) {
            startActivity(new Intent(getApplicationContext(), ResetPinByEmail.class));
        }
    }
    /**
     * Checks run in order and stop at the first failure: empty question, the placeholder prompt
     * text, empty answer, then wrong answer. Example: typing " Blue " against a stored "Blue"
     * passes because the input is trimmed, but "blue" fails.
     */
    private void checkValid() {
        String strSequrityQuestion = tvSequrityQuestion.getText().toString().trim();
        String strAnswer = edtAnswer.getText().toString().trim();
        if (TextUtils.isEmpty(strSequrityQuestion)) {
            Constant.ShowCustomToast(this, getString(R.string.select_your_security_question));
        } else if (strSequrityQuestion.equalsIgnoreCase(getString(R.string.select_your_security_question))) {
            Constant.ShowCustomToast(this, getString(R.string.select_your_security_question));
        } else if (TextUtils.isEmpty(strAnswer)) {
            Constant.ShowCustomToast(this, getString(R.string.please_enter_sequrity));
        } else if (!TextUtils.equals(strAnswer, AnswerSharePreference)) {
            // The email reset link becomes visible only after a wrong answer.
            txt_resetEmail.setVisibility(View.VISIBLE);
            Constant.ShowCustomToast(this, "Answer don't match");
        } else {
            String LockPass = SharedPrefrencesData.getPasswordType(Constant.LOCK_TYPE);
            Log.e("SelectedLockType", LockPass);
            // The saved lock type picks the setup screen: a pattern lock goes to
            // SetPatternActivity, and any other type goes to SetPasswordActivity with the
            // SecurityQuestion extra.
            if (LockPass.equalsIgnoreCase(getString(R.string.password_type_pattern_lock))){
                Intent intent = new Intent(ForgotPasswordActivity.this, SetPatternActivity.class);
                startActivityForResult(intent, BACK_CODE);
            }else{
                Intent intent = new Intent(ForgotPasswordActivity.this, SetPasswordActivity.class).putExtra("SecurityQuestion","SecurityQuestion");
                startActivityForResult(intent, BACK_CODE);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The setup screen is expected to return a "DONE" extra; data or that extra being null
        // would throw here.
        if (resultCode == RESULT_OK && requestCode == BACK_CODE) {
            Intent intent = new Intent();
            String Done = data.getStringExtra("DONE");
            Log.e("CheckForgotDone", Done);
            if (Done.equalsIgnoreCase("DONE")) {
                Constant.ShowCustomToast(this, getString(R.string.password_forgot_suc));
            }
            // RESULT_OK with an empty intent tells the caller the credential was replaced; any
            // other result leaves this screen open.
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
