/*
 * Login screen that pre-fills the saved account and password, goes straight to the main tab screen
 * when the session is already logged in, and otherwise checks the inputs before it calls
 * XYUser.login.
 */
package com.taltanor.xiangyue.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.taltanor.xiangyue.R;
import com.taltanor.xiangyue.client.UserSession;
import com.taltanor.xiangyue.client.models.XYUser;
import com.taltanor.xiangyue.util.Strings;
import com.taltanor.xiangyue.util.ViewUtils;

public class XYLoginActivity extends XYBaseActivity {
	private EditText accountInput;
	private EditText passwordInput;
	/**
	 * Set when registration opened this screen, so goRegister can close this screen instead of
	 * stacking another.
	 */
	private boolean fromRegister;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xylogin);
		setTitle("登录");
		accountInput = (EditText) findViewById(R.id.input_account);
		passwordInput = (EditText) findViewById(R.id.input_pwd);
		fromRegister = getIntent().getBooleanExtra("fromRegister", false);
		// Fills in stored credentials before the logged-in check, so a logged-out user sees the
		// last account used.
		accountInput.setText(UserSession.getInstance().getUsername());
		passwordInput.setText(UserSession.getInstance().getPassword());
		if (UserSession.getInstance().isLoggedIn()) {
			startActivity(new Intent(this, XYMainTabActivity.class));
			finish();
		} 
	}

	public void goRegister(View view) {
		// finish() does not return early, so the register screen is still started after this
		// screen closes.
		if (this.fromRegister) {
			finish();
		}
		Intent intent = new Intent(this, XYRegisterActivity.class);
		intent.putExtra("fromLogin", true);
		startActivity(intent);
	}
	
	public void login(View view) {
		String account = accountInput.getText().toString();
		String password = passwordInput.getText().toString();
		// The account is checked before the password, so only one toast shows at a time.
		if (!Strings.isNotEmpty(account)) {
			ViewUtils.toast("请输入账号名");
		} else if (!Strings.isNotEmpty(password)) {
			ViewUtils.toast("请输入密码");
		} else {
			ProgressDialog progressDialog = ProgressDialog.show(this, "", "登录中", true);
			// Reads the fields again instead of reusing account and password, which hold the same
			// text.
			XYUser.login(accountInput.getText().toString(),
					passwordInput.getText().toString(),
					new LoginCallback(this, progressDialog));
		}
	}
}
