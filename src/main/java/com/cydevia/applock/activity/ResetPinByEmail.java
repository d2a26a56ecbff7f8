/*
 * Reads the backup account name from PreferenceHelper and, when one is present, lets a tap compose
 * a mail to it. The mail holds the stored PIN or pattern, chosen by the saved lock type. With no
 * account, the send control is hidden and only a message is shown. The mail is handed to whatever
 * app handles mailto; if none exists, a toast is shown instead.
 */
package com.cydevia.applock.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydevia.applock.R;
import com.cydevia.applock.common.Constant;
import com.cydevia.applock.common.SharedPrefrencesData;
import com.cydevia.applock.utils.PreferenceHelper;

/**
 * Sends the current PIN or pattern to the signed-in backup account through the mail app.
 */
public class ResetPinByEmail extends BaseActivity {
    private String AccountName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pin_by_email);
        ((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.lbl_reset_by_email));
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        AccountName = PreferenceHelper.getValue(this, PreferenceHelper.AccountName, "");
        TextView tvEmailMessage = findViewById(R.id.tvEmailMessage);
        View tvSend = findViewById(R.id.tvSend);
        // Returning here means no click listener is attached; the hidden control cannot be tapped
        // anyway.
        if (TextUtils.isEmpty(AccountName)) {
            tvEmailMessage.setText(getString(R.string.reset_email_no_account));
            tvSend.setVisibility(View.GONE);
            return;
        }
        tvEmailMessage.setText(getString(R.string.reset_email_message, AccountName));
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendMail();
            }
        });
    }

    private void SendMail() {
        String text;
        // The lock type is compared with the localized pattern label; any other stored type takes
        // the PIN branch.
        if (SharedPrefrencesData.getPasswordType(Constant.LOCK_TYPE).equalsIgnoreCase(getString(R.string.password_type_pattern_lock))) {
            text = getString(R.string.reset_email_pattern, SharedPrefrencesData.getPasswordPattern(Constant.SETPASSWORD_PATTERN));
        } else {
            // Spaces are removed from the stored PIN before it goes into the message text.
            text = getString(R.string.reset_email_pin, SharedPrefrencesData.getPassword(Constant.SETPASSWORD).replace(" ", ""));
        }
        // ACTION_SENDTO with a mailto URI limits the choice to mail apps and fills in the
        // recipient.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + AccountName));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name_final));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Constant.ShowCustomToast(this, getString(R.string.reset_email_no_app));
        }
    }
}
