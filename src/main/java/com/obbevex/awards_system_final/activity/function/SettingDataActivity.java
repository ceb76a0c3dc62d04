/*
 * Single-field editor: the caller passes a title, starting text, input type and row position, and
 * gets back the cleaned text as data together with the unchanged position. onCreate reads the
 * extras first, then binds the views, then applies the type and text in initData, which needs the
 * bound views. When the page title matches the phone or ID-card title, the finish button checks
 * the value before returning it; any other title returns the value without a check.
 */
package com.obbevex.awards_system_final.activity.function;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.ValidateUtils;

public class SettingDataActivity extends ActivityBase implements View.OnClickListener {

    private String pageTitle = "";
    private EditText inputField;
    private ImageView clearButton;
    private TextView hintView;
    private Button confirmButton;
    /**
     * 0 gives a number keypad, 1 gives visible-password text, and any other value gives plain
     * text.
     */
    private int inputType;
    private String message;
    private int selectedPosition;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_data);
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    private void getIntentData() {
        pageTitle = getIntent().getStringExtra("title");
        message = getIntent().getStringExtra("message");
        inputType = getIntent().getIntExtra("type", 2);
        // Integer.MIN_VALUE when the caller sends no position. The value goes back unchanged in
        // the result.
        selectedPosition = getIntent().getIntExtra("selectedPosition", Integer.MIN_VALUE);
    }

    @Override
    public void initHeader() {
        super.initHeader();
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        title.setText(pageTitle);
        rightSetting.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
    }

    private void initData() {
        switch (inputType) {
            case 0:
                inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 1:
                inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            default:
                inputField.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }
        inputField.setText(message);
        // Puts the cursor after the starting text and forces the soft keyboard open, so the user
        // can edit at once.
        inputField.setSelection(inputField.getText().length());
        inputField.setFocusable(true);
        inputField.setFocusableInTouchMode(true);
        inputField.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        hintView.setVisibility(View.GONE);
        clearButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void initView() {
        inputField = findViewById(R.id.message);
        clearButton = findViewById(R.id.clearText);
        hintView = findViewById(R.id.showPriceTip);
        confirmButton = findViewById(R.id.finish);
    }

    @Override
    public void onClick(final View v) {
        if (FastClickGuard.isFastDoubleClick(v.getId())) {
            return;
        }
        // Strips the ends and removes every plain space, so " 138 0013 " becomes "1380013". It is
        // computed on every click, but only the finish branch uses it.
        final String param = inputField.getText().toString().trim().trim().replace(" ", "");
        if (v.getId() == R.id.back) {
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.clearText) {
            inputField.setText("");
        } else if (v.getId() == R.id.finish) {
            // An empty value is returned without validation, which lets the user clear the field.
            if (TextUtils.isEmpty(param)) {
                returnResult(param);
            } else if (pageTitle.equalsIgnoreCase("联系电话")) {
                // Accepts the value if either the mobile-number check or the landline check
                // passes.
                if (ValidateUtils.isValidPhoneNumber(param) || ValidateUtils.isTelephoneNumber(param)) {
                    returnResult(param);
                } else {
                    toast("电话号码不正确");
                }
            } else if (pageTitle.equalsIgnoreCase("身份证号")) {
                if (CommonUtils.isValidIdCard(param)) {
                    returnResult(param);
                } else {
                    toast("身份证号不正确");
                }
            } else {
                returnResult(param);
            }
        }
    }

    /**
     * Returns the value under data and the echoed selectedPosition with RESULT_OK, then closes the
     * screen.
     */
    private void returnResult(final String param) {
        final Intent intent = new Intent();
        intent.putExtra("data", param);
        intent.putExtra("selectedPosition", selectedPosition);
        setResult(RESULT_OK, intent);
        JiShengApplication.getInstance().finishActivity(activity);
    }
}
