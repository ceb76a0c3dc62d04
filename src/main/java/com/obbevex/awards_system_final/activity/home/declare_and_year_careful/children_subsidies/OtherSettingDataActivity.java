/*
 * Single-field edit screen. The caller passes a title, starting text, explanation, list position,
 * character type and length limit by Intent, and the user edits one line. On confirm the screen
 * returns the text together with the same position. A TextWatcher filters every change to the
 * allowed characters and cuts it to the limit, and confirm checks phone or ID numbers when the
 * title names them. onCreate reads the Intent before building the header and finds the views
 * before wiring the listeners.
 */
package com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.ValidateUtils;

import java.util.Locale;

public class OtherSettingDataActivity extends ActivityBase implements View.OnClickListener {

	private Button confirmButton;
	private EditText inputText;
	private TextView explainText;
	private ImageView clearButton;
	/**
	 * Header text from the Intent; it shadows the base class's title view, which is why initHeader
	 * writes to super.title.
	 */
	private String title = "";
	private String message;// 预先显示的内容
	/**
	 * Returned unchanged so the caller can tell which entry was edited; it is Integer.MIN_VALUE
	 * when not passed.
	 */
	private int selectedPosition;
	private String explain;// 主标题的解释
	/**
	 * 0, the default, and any value not listed leave input unfiltered.
	 */
	private int textType;// 数据类型，1为数字，2为中文，3为英文
	/**
	 * 0, the default, means no limit.
	 */
	private int textLength;// 数据长度，不可超过textLength

	/**
	 * 获取Intent传递过来的数据.
	 */
	private void getIntentData() {
		// 获取传递过来的数据.
		title = getIntent().getStringExtra("title");
		message = getIntent().getStringExtra("message");
		explain = getIntent().getStringExtra("explain");
		selectedPosition = getIntent().getIntExtra("selectedPosition", Integer.MIN_VALUE);
		textType = getIntent().getIntExtra("textType", 0);
		textLength = getIntent().getIntExtra("textLength", 0);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_data);
		getIntentData();
		initHeader();
		initView();
		initData();
	}

	/**
	 * 初始化头部.
	 **/
	@Override
	public void initHeader() {
		super.initHeader();
		back.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);
		super.title.setText(title);
		rightSetting.setVisibility(View.GONE);
		empty.setVisibility(View.GONE);
		update.setVisibility(View.GONE);
	}

	/**
	 * 初始化视图.
	 **/
	private void initView() {
		inputText = findViewById(R.id.input_text);
		clearButton = findViewById(R.id.iv_close);
		explainText = findViewById(R.id.explain_text);
		confirmButton = findViewById(R.id.confirm);
	}

	// 输入变化的起始位置，以及变化前的文本长度.
	private int changeStart = 0;
	/**
	 * Set by the watcher before and during each edit and read in afterTextChanged to locate the
	 * inserted text.
	 */
	private int previousLength = 0;

	/**
	 * 初始化数据.
	 */
	private void initData() {
		inputText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				changeStart = start;
			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
				previousLength = charSequence.length();
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// The watcher detaches itself while rewriting, because replace and delete would
				// fire it again; it re-attaches at the end.
				inputText.removeTextChangedListener(this);
				String result = editable.toString();
				// Type 1 keeps digits, type 2 keeps ideographs from U+4E00 to U+9FA5, and type 3
				// keeps ASCII letters.
				switch (textType) {
					case 0:
						break;
					case 1:
						result = result.replaceAll("[^0-9]", "");
						break;
					case 2:
						result = result.replaceAll("[^\u4E00-\u9FA5]", "");
						break;
					case 3:
						result = result.replaceAll("[^a-zA-Z]", "");
						break;
					default:
						break;
				}
				// The filtered, trimmed text replaces the whole content, so disallowed characters
				// and edge spaces never stay.
				editable.replace(0, editable.length(), result.trim());
				AppLog.warn("此时你已经输入了", editable.length() + "");
				int length = editable.length();
				// Only the excess at the end of the just-inserted text is cut. Example: limit 5,
				// text abcd, xyz pasted at the end, so changeStart is 4, length 7, over 2, change
				// 3 and realEnd 5. Positions 5 to 7 go, leaving abcdx with the cursor at 5, and a
				// toast names the limit.
				if (textLength > 0 && length > textLength) {
					int over = length - textLength;
					int change = length - previousLength;
					int realEnd = changeStart + (change - over);
					Editable newEditable = editable.delete(realEnd, changeStart + change);
					editable.replace(0, editable.length(), newEditable.toString());
					inputText.setSelection(realEnd);
					toast(String.format(Locale.CHINA,"您只能输入不超过%d个字符的文本", textLength));
				}
				inputText.addTextChangedListener(this);
			}
		});
		// The starting message is set after the watcher is attached, so it passes through the same
		// filter and limit.
		inputText.setText(message);
		inputText.setSelection(inputText.getText().length());
		inputText.setFocusable(true);
		inputText.setFocusableInTouchMode(true);
		inputText.requestFocus();

		// Keeps the soft keyboard open on entry.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		// The explanation line is shown only when an explanation was passed.
		if (!TextUtils.isEmpty(explain)) {
			explainText.setVisibility(View.VISIBLE);
			explainText.setText(explain);
		} else {
			explainText.setVisibility(View.GONE);
		}
		clearButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (FastClickGuard.isFastDoubleClick(view.getId())) {
			return;
		}
		// Surrounding whitespace and every ordinary space inside are removed before any check.
		String text = inputText.getText().toString().trim().trim().replace(" ", "");
		// Back finishes without calling setResult, so the caller gets the default cancelled
		// result.
		if (view.getId() == R.id.iv_back) {
			JiShengApplication.getInstance().finishActivity(activity);
		} else if (view.getId() == R.id.iv_close) {
			inputText.setText("");
		} else if (view.getId() == R.id.confirm) {
			// Empty text is returned without validation. Non-empty text is checked only for the
			// titles 联系电话 (mobile or landline number) and 身份证号 (ID card number); a failed check
			// shows a toast and keeps the screen open.
			if (!TextUtils.isEmpty(text)) {
				if (title.equalsIgnoreCase("联系电话")) {
					if (ValidateUtils.isValidPhoneNumber(text) || ValidateUtils.isTelephoneNumber(text)) {
						submitResult(text);
					} else {
						toast("电话号码不正确");
					}
				} else if (title.equalsIgnoreCase("身份证号")) {
					if (CommonUtils.isValidIdCard(text)) {
						submitResult(text);
					} else {
						toast("身份证号不正确");
					}
				} else {
					submitResult(text);
				}
			} else {
				submitResult(text);
			}
		}
	}

	/**
	 * 提交结果.
	 *
	 * @param text 文本.
	 */
	private void submitResult(String text) {
		// Returns data and selectedPosition with RESULT_OK, then closes through
		// JiShengApplication.finishActivity.
		Intent intent = new Intent();
		intent.putExtra("data", text);
		intent.putExtra("selectedPosition", selectedPosition);
		setResult(RESULT_OK, intent);
		JiShengApplication.getInstance().finishActivity(activity);
	}
}
