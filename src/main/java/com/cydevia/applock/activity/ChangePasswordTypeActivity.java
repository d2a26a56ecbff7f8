/*
 * Shows PIN and pattern as a single-choice list and starts the set screen for the tapped type for
 * a result. Only a RESULT_OK reply whose DONE extra equals "DONE" closes this screen. Backing out
 * of the set screen returns here, so the user can choose again.
 */
package com.cydevia.applock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydevia.applock.R;
import com.cydevia.applock.adapter.PasswordTypeAdapter;
import com.cydevia.applock.common.Constant;
import com.cydevia.applock.model.PasswordSettingModel;

import java.util.ArrayList;

/**
 * Lists PIN and pattern, the type in extra "new" marked. A choice opens the matching set screen
 * with TempLockType, whose confirmation saves the type and the pending theme.
 */
public class ChangePasswordTypeActivity extends BaseActivity implements PasswordTypeAdapter.SetPasswordType {
    /**
     * Request code that onActivityResult checks to recognise the reply from the set screen.
     */
    private static final int BACK_CODE = 100;
    private ArrayList<PasswordSettingModel> passwordSettingModels = new ArrayList<>();
    private PasswordTypeAdapter passwordTypeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password_type);
        ((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.change_password));
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The current type is matched against the localized labels with equalsIgnoreCase; a
        // missing extra is null, so neither row is marked.
        String LockType = getIntent().getStringExtra("new");
        String pin = getString(R.string.password_type_pin_lock_2), pattern = getString(R.string.password_type_pattern_lock);
        passwordSettingModels.add(new PasswordSettingModel(pin, pin.equalsIgnoreCase(LockType)));
        passwordSettingModels.add(new PasswordSettingModel(pattern, pattern.equalsIgnoreCase(LockType)));
        RecyclerView rvPasswordType = findViewById(R.id.rvPasswordType);
        Constant.RecyclerViewLinearLayout(this, rvPasswordType);
        passwordTypeAdapter = new PasswordTypeAdapter(this, passwordSettingModels);
        passwordTypeAdapter.RegisterInterface(this);
        rvPasswordType.setAdapter(passwordTypeAdapter);
    }

    @Override
    public void ClickPasswordType(int POsition) {
        // Single selection: every row is cleared except the tapped one, then the whole list is
        // redrawn.
        for (int i = 0; i < passwordSettingModels.size(); i++) {
            passwordSettingModels.get(i).setSelected(i == POsition);
        }
        passwordTypeAdapter.notifyDataSetChanged();
        // The row's label, the localized PIN or pattern string, is what travels as TempLockType.
        String TempLockType = passwordSettingModels.get(POsition).getLockType();
        // With SecurityQuestion set, the PIN screens take the change path (Set_password_change)
        // and return DONE instead of going on to the first-run security question.
        Intent intent = new Intent(this, POsition == 0 ? SetPasswordActivity.class : SetPatternActivity.class)
                .putExtra("TempLockType", TempLockType).putExtra("SecurityQuestion", "SecurityQuestion");
        // Index 0 opens SetPasswordActivity because PIN was added first in onCreate; any other
        // index opens SetPatternActivity.
        startActivityForResult(intent, BACK_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other reply, including back or a null intent, leaves this list open.
        if (requestCode == BACK_CODE && resultCode == RESULT_OK && data != null && "DONE".equals(data.getStringExtra("DONE"))) {
            finish();
        }
    }
}
