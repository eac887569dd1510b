package com.jingdong.common.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the host app's login screen: a user name and an OK button. OK with a name logs
 * that user in and returns RESULT_OK; leaving returns RESULT_CANCELED.
 */
public class LoginActivity extends Activity {

    private EditText nameInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText("Log in");
        root.addView(title);

        nameInput = new EditText(this);
        nameInput.setHint("User name");
        nameInput.setSingleLine(true);
        root.addView(nameInput);

        Button ok = new Button(this);
        ok.setText("OK");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameInput.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    nameInput.setError("Enter a user name");
                    return;
                }
                LoginUserBase.login(name);
                setResult(RESULT_OK);
                finish();
            }
        });
        root.addView(ok);
        setContentView(root);
    }
}
