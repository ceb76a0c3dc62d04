/*
 * Shows modal pickers and reports the user's choice through listener interfaces. showDatePicker
 * seeds a year-month-day wheel picker from an optional default date, caps the range at today and
 * returns the chosen day as a yyyy-MM-dd string. The two list dialogs first mark the current
 * choice in the caller's TieModel list, by id or by title. They then show that list in a
 * RecyclerView inside a bottom-anchored dialog and return the tapped item. Each tap handler first
 * consults a fast-click guard and returns early when it reports a fast double click.
 */
package com.obbevex.awards_system_final.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.adapter.TieAdapter;
import com.obbevex.awards_system_final.datamodel.TieModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class DialogUtils {

    /**
     * 显示日期选择对话框
     * @param context 上下文
     * @param defaultDate 默认日期，格式：yyyy-MM-dd
     *                    如果为空、null、无效日期或以1800-01-01开头，则使用系统当前日期
     * @param listener 确认选择日期后的回调
     */
    public static void showDatePicker(Context context, String defaultDate,
                                      OnDateSelectedListener listener) {
        // Starts at the current moment and is overwritten only when defaultDate passes all three
        // checks below.
        Calendar selectedDate = Calendar.getInstance();

        // 设置默认日期
        if (!android.text.TextUtils.isEmpty(defaultDate)
                && CommonUtils.isValidDate(defaultDate)
                && !defaultDate.startsWith("1800-01-01")){
            // Splits the formatted string on dashes. Calendar months count from zero, so
            // 2020-03-15 gives year 2020, month 2 and day 15.
            String strDate = ValidateUtils.formatDate(defaultDate);
            int year = ValidateUtils.parseInt(strDate.split("-")[0]);
            int month = ValidateUtils.parseInt(strDate.split("-")[1]) - 1;
            int date = ValidateUtils.parseInt(strDate.split("-")[2]);
            // The default is applied only if no part came back negative; otherwise the picker
            // opens on today.
            if(year > -1 && month > -1 && date > -1){
                selectedDate.set(year, month, date);
            }
        }

        // 时间选择器
        TimePickerBuilder builder = new TimePickerBuilder(context, (date, v) -> {
            if (FastClickGuard.isFastDoubleClick()) {
                return;
            }
            // 格式化日期为字符串
            String dateStr = CommonUtils.formatDate(date);
            // A fresh yyyy-MM-dd formatter is passed along with the string so the listener can
            // parse it back into a Date.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

            // With a null listener the confirmed date is silently dropped.
            if (listener != null) {
                listener.onDateSelected(dateStr, sdf);
            }
        });
        // 年月日时分秒 的显示与否，这里只显示年月日
        builder.setType(new boolean[]{true, true, true, false, false, false});
        builder.setCancelText("取消");
        builder.setSubmitText("确定");
        builder.setSubCalSize(20);
        builder.setContentTextSize(20);
        builder.isCenterLabel(true);
        builder.setDividerEnabled(true);
        builder.setTextColorOut(ResourcesCompat.getColor(context.getResources(), R.color.textPrompt, null));
        builder.setTextColorCenter(ResourcesCompat.getColor(context.getResources(), R.color.white, null));
        builder.setDividerColor(ResourcesCompat.getColor(context.getResources(), R.color.textPrompt, null));
        builder.setBgColor(ResourcesCompat.getColor(context.getResources(), R.color.loginbg, null));
        // 设置日期范围，最晚可选到今天
        builder.setRangDate(null, Calendar.getInstance());
        // Touches outside the picker do not close it; only the cancel and confirm buttons do.
        builder.setOutSideCancelable(false);
        TimePickerView pvTime = builder.build();
        // The seeded date is set on the built view so the wheels open positioned on it.
        pvTime.setDate(selectedDate);
        pvTime.show();
    }

    /**
     * 日期选择监听接口
     */
    public interface OnDateSelectedListener {
        void onDateSelected(String date, SimpleDateFormat formatter);
    }

    /**
     * 显示贴子选择对话框
     */
    public static void showTieDialogById(Activity activity,
                                         ArrayList<TieModel> dictDataList,
                                         int tieId,
                                         OnTieSelectedListener listener) {
        // Changes the caller's items in place: each item whose id equals tieId is flagged and
        // every other flag is cleared. A tieId matching nothing leaves no item selected, and
        // duplicate ids are all selected.
        for (TieModel item : dictDataList) {
            item.setSelect(tieId == item.getId());
        }
        View view = View.inflate(activity, R.layout.dialog_with_recycle_view, null);
        final Dialog dialog =
                new AlertDialog.Builder(activity, R.style.Translucent_Dialog)
                        .setView(view).create();
        // Back and outside touches do not close the dialog; only an item tap or the cancel button
        // reaches the handling below.
        dialog.setCancelable(false);

        RecyclerView rlItemList = view.findViewById(R.id.rlItemList);
        rlItemList.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter and the tap handler share dictDataList, so the tapped position indexes the
        // same item that was drawn.
        TieAdapter adapter = new TieAdapter(activity, dictDataList,
                (name, position) -> {
                    if (FastClickGuard.isFastDoubleClick()) {
                        return;
                    }
                    // Dismisses the dialog first, then reports the tapped item.
                    com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                    TieModel tieModel = dictDataList.get(position);
                    if (listener != null) {
                        listener.onSelected(tieModel);
                    }
        });
        rlItemList.setAdapter(adapter);

        // 取消按钮
        Button btnCancel = view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(v -> {
            if(FastClickGuard.isFastDoubleClick()){
                return;
            }
            com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
        });

        // Window gravity and size are set after show() so the dialog's own setup while showing
        // does not override them.
        dialog.show();

        // 设置底部显示
        Window window = dialog.getWindow();
        // getWindow() may be null, in which case the gravity step is skipped.
        if(null != window) {
            window.setGravity(Gravity.BOTTOM);
        }
        // 设置对话框宽度为屏幕宽度减去左右边距
        WindowManager windowManager = activity.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Leaves 10 dp on each side. If 10 dp converts to 30 px, the margin is 60, and a
        // 1080-pixel-wide screen gives a 1020-pixel dialog.
        int margin = DensityUtils.dp2px(activity, 10.0f) * 2;
        lp.width = metrics.widthPixels - margin; //设置宽度
        // Height follows the list content rather than filling the screen.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//设置高度
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * 显示贴子选择对话框
     */
    public static void showTieDialogByTitle(Activity activity,
                                            ArrayList<TieModel> dictDataList,
                                            String title,
                                            OnTieSelectedListener listener) {
        // title must not be null, since equals is called on it; items whose title is null are
        // simply left unselected.
        for (TieModel item : dictDataList) {
            item.setSelect(title.equals(item.getTitle()));
        }
        // From here on the flow matches showTieDialogById; only the selection rule above differs.
        View view = View.inflate(activity, R.layout.dialog_with_recycle_view, null);
        final Dialog dialog =
                new AlertDialog.Builder(activity, R.style.Translucent_Dialog)
                        .setView(view).create();
        dialog.setCancelable(false);

        RecyclerView rlItemList = view.findViewById(R.id.rlItemList);
        rlItemList.setLayoutManager(new LinearLayoutManager(activity));
        TieAdapter adapter = new TieAdapter(activity, dictDataList,
                (name, position) -> {
                    if (FastClickGuard.isFastDoubleClick()) {
                        return;
                    }
                    com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                    TieModel tieModel = dictDataList.get(position);
                    if (listener != null) {
                        listener.onSelected(tieModel);
                    }
        });
        rlItemList.setAdapter(adapter);

        // 取消按钮
        Button btnCancel = view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(v -> {
            if(FastClickGuard.isFastDoubleClick()){
                return;
            }
            com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
        });

        dialog.show();

        // 设置底部显示
        Window window = dialog.getWindow();
        if(null != window) {
            window.setGravity(Gravity.BOTTOM);
        }
        // 设置对话框宽度为屏幕宽度减去左右边距
        WindowManager windowManager = activity.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        int margin = DensityUtils.dp2px(activity, 10.0f) * 2;
        lp.width = metrics.widthPixels - margin; //设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//设置高度
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * 贴子选择监听接口
     */
    public interface OnTieSelectedListener {
        void onSelected(TieModel tieModel);
    }
}
