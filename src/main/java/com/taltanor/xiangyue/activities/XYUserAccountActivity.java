/*
 * Account screen that shows the session user's username and stored password, with a tap handler
 * that switches the password field between masked and plain text.
 */
package com.taltanor.xiangyue.activities;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taltanor.xiangyue.R;
import com.taltanor.xiangyue.client.UserSession;

public class XYUserAccountActivity extends XYBaseActivity {


    EditText pwdView;
    boolean pwdVisible;
    TextView accountNameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xyuser_account);
        accountNameView = getTextView(R.id.txt_account_name);
        pwdView = (EditText) findViewById(R.id.txt_account_pwd);
        accountNameView.setText(UserSession.getInstance().user.username);
        pwdView.setText(UserSession.getInstance().getPassword());
        // Only the flag is set here; the field's first input type comes from the layout.
        pwdVisible = true;
        setTitle("账户信息");
    }

    public void showPwd(View view) {
        // The flag flips before it is checked: the first tap sets it to false and shows plain
        // text, the next tap sets it to true and masks the characters with the password variation.
        pwdVisible = !pwdVisible;
        if (pwdVisible) {
            pwdView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            pwdView.setInputType(InputType.TYPE_CLASS_TEXT);
        }

    }
}
