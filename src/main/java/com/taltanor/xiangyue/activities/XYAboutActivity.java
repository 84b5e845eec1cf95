/*
 * Shows the about screen with the installed package's version name and opens the service terms
 * screen when its button handler runs.
 */
package com.taltanor.xiangyue.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.taltanor.xiangyue.R;

public class XYAboutActivity extends XYBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xyabout);
		setTitle("关于应用");
		PackageManager pm = getPackageManager();
		PackageInfo pi = null;
		try {
			// Flags 0 asks for the basic package info only, which includes the versionName shown
			// below.
			pi = pm.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		getTextView(R.id.txt_version).setText("Version:" + pi.versionName);
	}

	public void showServiceTerms(View v) {
		Intent intent = new Intent(this, XYTermsActivity.class);
		startActivity(intent);
	}
}
