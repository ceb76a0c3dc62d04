/*
 * Shows the registration help screen: the standard header with only the back button active, and
 * one HTML instruction paragraph containing an inline icon. onCreate inflates the layout, sets up
 * the header, binds the text view and only then fills it, because initData writes to the view that
 * initView looks up.
 */
package com.obbevex.awards_system_final.activity.register;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.ResourceUtils;

/**
 * 注册帮助
 */
public class RegisteredHelpActivity extends ActivityBase implements
        View.OnClickListener {

    private TextView helpText;

    /**
     * Html.fromHtml calls the ImageGetter once per img tag. The src must be a decimal resource id
     * because it goes through Integer.parseInt, so a non-numeric src would throw
     * NumberFormatException.
     */
    private void initData() {
        // 图片的 src 为 drawable 资源 id
        helpText.setText(Html.fromHtml(
                "4. 完成证件扫描后，信息会自动录入姓名和身份证号输入栏，若识别有误可点击扫描按钮“" +
                        " <img src='2131165537'> " + "”重新扫描。确定无误后点击【下一步】按钮。",
                new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        AppLog.warn("HelpActivity", "项目图片测试_source:" + source);
                        Drawable drawable = ResourceUtils.getDrawable(Integer.parseInt(source));
                        // A Drawable starts with empty bounds, so setting them to the intrinsic
                        // size is what gives the icon room in the text line.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        return drawable;
                    }
                }, null));
    }

    private void initView() {
        helpText = findViewById(R.id.register_help);
    }

    @Override
    public void initHeader() {
        super.initHeader();
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        title.setText("注册帮助");
        rightSetting.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Taps that FastClickGuard reports as a fast repeat on the same view id are dropped.
        if (FastClickGuard.isFastDoubleClick(v.getId()))
            return;
        // Only the back button registers this listener here, so it is the only id handled.
        if (v.getId() == R.id.back) {
            JiShengApplication.getInstance().finishActivity(activity);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        initHeader();
        initView();
        initData();
    }
}
