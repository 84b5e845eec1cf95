/*
 * Registration screen where the user picks an age and a gender and must accept the terms before
 * registering. Tapping the female or male button calls register, which checks the terms box, shows
 * a progress dialog and hands the gender and dialog to RegisterAgeCallback through
 * IpUtils.loadCityCodeOrFetch. selectAge opens a number-picker dialog whose confirm listener gets
 * the picker. Other buttons open the terms or match-maker pages in XYTermsActivity, or go to
 * login.
 */
package com.taltanor.xiangyue.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import com.bigkoo.alertview.AlertView;
import com.taltanor.xiangyue.R;
import com.taltanor.xiangyue.util.IpUtils;
import com.taltanor.xiangyue.util.ViewUtils;
import com.taltanor.xiangyue.views.DialogBuilder;

public class XYRegisterActivity extends XYBaseActivity {


    /**
     * Age shown on ageButton and preselected in the picker; onCreate sets it to 24, inside the
     * picker's 18 to 70 range.
     */
    int age;
    Button ageButton;
    /**
     * True when this screen was opened from the login screen with the "fromLogin" extra.
     */
    private boolean fromLogin;

    private CheckBox termsCheckBox;

    /**
     * Gender code passed in is "f" or "m" from the two register buttons.
     */
    public void register(String gender) {
        // Without the terms box ticked, only an alert is shown and no request is started.
        if (!termsCheckBox.isChecked()) {
            new AlertView("提示", "阅读并同意注册条款才能注册", null, null,
                    new String[]{"确定"},
                    this,
                    AlertView.Style.Alert, new EmptyAlertListener(this)).show();
            return;
        }

        // The dialog is indeterminate and can't be cancelled by the user; it is passed on to
        // RegisterAgeCallback along with the gender.
        ProgressDialog dialog = ProgressDialog.show(this, "", "注册中", true);
        IpUtils.loadCityCodeOrFetch(this, false, new RegisterAgeCallback(this, gender, dialog));
    }

    public void goLogin(View view) {
        // When login opened this screen, finishing returns to that existing login screen instead
        // of stacking a new one on top.
        if (fromLogin) {
            finish();
        } else {
            Intent intent = new Intent(this, XYLoginActivity.class);
            // Tells the login screen it came from registration, the counterpart of the "fromLogin"
            // extra read here.
            intent.putExtra("fromRegister", true);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xyregister);

        setTitle("注册");
        age = 24;
        ageButton = (Button) findViewById(R.id.btn_age);
        ageButton.setText(age + "岁");

        termsCheckBox = (CheckBox) findViewById(R.id.checkBox);

        fromLogin = getIntent().getBooleanExtra("fromLogin", false);
    }


    public void registerAsFemale(View view) {
        register("f");
    }


    public void registerAsMale(View view) {
        register("m");
    }

    /**
     * Builds the age dialog: a NumberPicker limited to 18 to 70, starting at the current age,
     * centred in a RelativeLayout that becomes the dialog's view.
     */
    public void selectAge(View view) {
        RelativeLayout parentLayout = new RelativeLayout(this);
        NumberPicker picker = new NumberPicker(this);
        picker.setMaxValue(70);
        picker.setMinValue(18);
        picker.setValue(age);
        // Blocking descendant focus stops the picker's inner text field from taking focus, so the
        // age can only be scrolled, not typed.
        picker.setDescendantFocusability(
                NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        ViewUtils.setDividerColor(picker, getResources().getColor(R.color.main_purple));

        RelativeLayout.LayoutParams parentLayoutParams =
                new RelativeLayout.LayoutParams(50, 50);

        RelativeLayout.LayoutParams rlp =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        parentLayout.setLayoutParams(parentLayoutParams);
        parentLayout.addView(picker, rlp);

        DialogBuilder builder = new DialogBuilder(this);
        builder.setView(parentLayout);
        // The dialog can't be dismissed by back or outside taps, so it closes only through the
        // confirm or cancel button; the confirm listener gets the picker so it can read the chosen
        // value.
        builder.setCancelable(false)
                .setPositiveButton("确定", new AgePickerConfirmListener(this, picker))
                .setNegativeButton("取消", new CancelDialogListener(this));
        builder.create().show();
    }

    public void showMatchMaker(View v) {
        Intent intent = new Intent(this, XYTermsActivity.class);
        // The "isMM" extra makes XYTermsActivity load the match-maker page instead of the terms
        // page.
        intent.putExtra("isMM", true);
        startActivity(intent);
    }

    public void showTerms(View v) {
        startActivity(new Intent(this, XYTermsActivity.class));
    }
}
