// Stand-in for Google sign-in's account picker: the user types an e-mail, which is returned with
// RESULT_OK in the extra "authAccount".
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Unlike the real picker, any non-blank typed text is accepted as the account, with no check that
 * it exists or is an address.
 */
public class SignInHubActivity extends Activity {
    public static final String EXTRA_ACCOUNT = "authAccount";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText email = new EditText(this);
        email.setHint("E-mail");
        email.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(v -> {
            String name = email.getText().toString().trim();
            if (name.isEmpty()) return;
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCOUNT, name));
            finish();
        });
        layout.addView(email);
        layout.addView(signIn);
        setContentView(layout);
    }
}
