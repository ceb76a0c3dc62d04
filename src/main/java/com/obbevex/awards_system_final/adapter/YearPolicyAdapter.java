/*
 * Sorts annual-review policies into an in-range group, whose month-day window contains today, and
 * an out-of-range group, and shows them in a sectioned list. classifyPolicies fills both lists and
 * sets the display start and end strings on each policy model. It runs from the constructor and
 * again from updatePolicies before the whole list is refreshed. Each group that has entries is
 * shown as a title row followed by its policy rows, in-range first. getItemCount, getItemViewType
 * and onBindViewHolder use the same offset arithmetic over the two list sizes. Rows in the
 * in-range group show the end time and can be highlighted by selectedId. Rows in the out-of-range
 * group show the start time.
 */
package com.obbevex.awards_system_final.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.datamodel.year_careful_info.UserYearPolicyModel;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.ValidateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class YearPolicyAdapter extends RecyclerView.Adapter {

    // 列表项类型：有效期内标题、有效期内政策、有效期外标题、有效期外政策
    private static final int TYPE_IN_RANGE_TITLE = 1;
    private static final int TYPE_IN_RANGE_POLICY = 2;
    private static final int TYPE_OUT_OF_RANGE_TITLE = 3;
    private static final int TYPE_OUT_OF_RANGE_POLICY = 4;

    private final OnPolicyClickListener listener;
    /**
     * Matched against ValidateUtils.parseInt(policy id). Only in-range rows are highlighted by it.
     */
    private final int selectedId;

    /**
     * Both lists are cleared and refilled by classifyPolicies, and every position mapping reads
     * their current sizes.
     */
    private final ArrayList<UserYearPolicyModel> inRangePolicies = new ArrayList<>();
    private final ArrayList<UserYearPolicyModel> outOfRangePolicies = new ArrayList<>();

    public YearPolicyAdapter(ArrayList<UserYearPolicyModel> allPolicies, int selectedId, OnPolicyClickListener listener) {
        classifyPolicies(allPolicies);
        this.listener = listener;
        this.selectedId = selectedId;
    }

    /**
     * 将年度政策分类到有效期内和无效期内（即将开始）
     * 根据当前日期判断当前所处申报期间内所有年度政策所显示的时间。
     * 包括有效期间内和无效期间内。
     * 有效期间内：只展示试点时间或兼容时间；
     * 无效期间内：判断是之前有效还是即将有效，进而确定显示试点时间还是兼容时间
     *
     * @param allPolicies 全量年度政策列表
     */
    private void classifyPolicies(ArrayList<UserYearPolicyModel> allPolicies) {
        inRangePolicies.clear();
        outOfRangePolicies.clear();

        // Only the month and day of each stored date are used, so a window applies to every year.
        // The Calendar objects are reused and overwritten for each policy.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar cal = Calendar.getInstance();
        Calendar compatibleStart = Calendar.getInstance();
        Calendar trialStart = Calendar.getInstance();
        Calendar compatibleEnd = Calendar.getInstance();
        Calendar trialEnd = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        int currentMonth = cal.get(Calendar.MONTH) + 1;
        int currentDay = cal.get(Calendar.DATE);
        // Years divisible by 4 keep a parsed Feb 29. In any other year, Feb 29 is shown and
        // compared as Feb 28. For example, 2024-02-29 becomes 02-28 when the current year is 2025.
        boolean isRunNian = (currentYear % 4 == 0);
        for (UserYearPolicyModel policy : allPolicies) {
            try {
                // A policy without both trial dates is reported, given placeholder text and filed
                // as out of range. Nothing below could compare it.
                if (TextUtils.isEmpty(policy.getAnnualTrialStartTime()) || TextUtils.isEmpty(policy.getAnnualTrialEndTime())) {
                    CommonUtils.reportError(JiShengApplication.getInstance(), "年审政策申请时间为空，政策ID为：" + policy.getId() + "；政策名称为：" + policy.getTitle());
                    policy.setStartTimeString("未获取到开始时间，请联系管理员！");
                    policy.setEndTimeString("未获取到截止时间，请联系管理员！");
                    outOfRangePolicies.add(policy);
                    continue;
                }
                trialStart.setTime(formatter.parse(policy.getAnnualTrialStartTime()));
                int realTrialStartMonth = trialStart.get(Calendar.MONTH) + 1;
                int realTrialStartDay = isRunNian ? trialStart.get(Calendar.DATE) : (realTrialStartMonth == 2 && trialStart.get(Calendar.DATE) == 29) ? 28 : trialStart.get(Calendar.DATE);

                String realTrialStartTime = formatDatePart(realTrialStartMonth) + "-" + formatDatePart(realTrialStartDay);


                trialEnd.setTime(formatter.parse(policy.getAnnualTrialEndTime()));
                int realTrialEndMonth = trialEnd.get(Calendar.MONTH) + 1;
                int realTrialEndDay = isRunNian ? trialEnd.get(Calendar.DATE) : (realTrialEndMonth == 2 && trialEnd.get(Calendar.DATE) == 29) ? 28 : trialEnd.get(Calendar.DATE);

                String realTrialEndTime = formatDatePart(realTrialEndMonth) + "-" + formatDatePart(realTrialEndDay);


                // Without both compatible dates, the trial window alone decides the group and is
                // always what is displayed.
                if (TextUtils.isEmpty(policy.getAnnAheOfSchStartDate()) || TextUtils.isEmpty(policy.getAnnAheOfSchEndDate())) {
                    policy.setStartTimeString(realTrialStartTime);
                    policy.setEndTimeString(realTrialEndTime);
                    if (isWithinPeriod(currentMonth, currentDay, realTrialStartMonth, realTrialStartDay, realTrialEndMonth, realTrialEndDay)) {
                        inRangePolicies.add(policy);
                    } else {
                        outOfRangePolicies.add(policy);
                    }
                    continue;
                }
                compatibleStart.setTime(formatter.parse(policy.getAnnAheOfSchStartDate()));
                int realCompatibleStartMonth = compatibleStart.get(Calendar.MONTH) + 1;
                int realCompatibleStartDay = isRunNian ? compatibleStart.get(Calendar.DATE) : (realCompatibleStartMonth == 2 && compatibleStart.get(Calendar.DATE) == 29) ? 28 : compatibleStart.get(Calendar.DATE);


                compatibleEnd.setTime(formatter.parse(policy.getAnnAheOfSchEndDate()));
                int realCompatibleEndMonth = compatibleEnd.get(Calendar.MONTH) + 1;
                int realCompatibleEndDay = isRunNian ? compatibleEnd.get(Calendar.DATE) : (realCompatibleEndMonth == 2 && compatibleEnd.get(Calendar.DATE) == 29) ? 28 : compatibleEnd.get(Calendar.DATE);

                // The compatible window is checked before the trial window, so when both contain
                // today the compatible dates are shown.
                if (isWithinPeriod(currentMonth, currentDay, realCompatibleStartMonth, realCompatibleStartDay, realCompatibleEndMonth, realCompatibleEndDay)) {
                    policy.setStartTimeString(formatDatePart(realCompatibleStartMonth) + "-" + formatDatePart(realCompatibleStartDay));
                    policy.setEndTimeString(formatDatePart(realCompatibleEndMonth) + "-" + formatDatePart(realCompatibleEndDay));
                    inRangePolicies.add(policy);
                } else if (isWithinPeriod(currentMonth, currentDay, realTrialStartMonth, realTrialStartDay, realTrialEndMonth, realTrialEndDay)) {
                    policy.setStartTimeString(formatDatePart(realTrialStartMonth) + "-" + formatDatePart(realTrialStartDay));
                    policy.setEndTimeString(formatDatePart(realTrialEndMonth) + "-" + formatDatePart(realTrialEndDay));
                    inRangePolicies.add(policy);
                } else {
                    // Neither window contains today. If today lies strictly after the trial end
                    // and before the compatible start, the compatible window is the next to open
                    // and its dates are shown. Otherwise the trial dates are shown.
                    if (isWithinPeriodStrict(currentMonth, currentDay, realTrialEndMonth, realTrialEndDay, realCompatibleStartMonth, realCompatibleStartDay)) {
                        policy.setStartTimeString(formatDatePart(realCompatibleStartMonth) + "-" + formatDatePart(realCompatibleStartDay));
                        policy.setEndTimeString(formatDatePart(realCompatibleEndMonth) + "-" + formatDatePart(realCompatibleEndDay));
                    } else {
                        policy.setStartTimeString(formatDatePart(realTrialStartMonth) + "-" + formatDatePart(realTrialStartDay));
                        policy.setEndTimeString(formatDatePart(realTrialEndMonth) + "-" + formatDatePart(realTrialEndDay));
                    }
                    outOfRangePolicies.add(policy);
                }


            } catch (ParseException e) {
                CommonUtils.reportError(JiShengApplication.getInstance(), "年审政策时间解析失败，政策ID为：" + policy.getId() + "；政策名称为：" + policy.getTitle() + "；错误日志：" + e.toString());
                policy.setStartTimeString("开始时间解析失败，请联系管理员！");
                policy.setEndTimeString("截止时间解析失败，请联系管理员！");
                outOfRangePolicies.add(policy);
            }
        }
    }

    /**
     * 刷新年审政策数据
     *
     * @param allPolicies 全量年度政策数据
     */
    @SuppressLint("NotifyDataSetChanged")
    public void updatePolicies(ArrayList<UserYearPolicyModel> allPolicies) {
        classifyPolicies(allPolicies);
        // A full refresh is used because reclassifying can move any policy between groups and
        // change where each title row sits.
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Each non-empty group adds one title row. For example, 2 in-range and 3 out-of-range
        // policies give 3 + 4 = 7 rows, and two empty lists give 0.
        int count = 0;
        if (inRangePolicies.size() > 0) {
            count += inRangePolicies.size() + 1;
        }
        if (outOfRangePolicies.size() > 0) {
            count += outOfRangePolicies.size() + 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 in-range and 3 out-of-range policies, position 0 is the in-range title, positions
        // 1-2 are in-range policies, position 3 is the out-of-range title and positions 4-6 are
        // out-of-range policies.
        if (inRangePolicies.size() > 0 && outOfRangePolicies.size() > 0) {
            if (position == 0) {
                return TYPE_IN_RANGE_TITLE;
            } else if (position < inRangePolicies.size() + 1) {
                return TYPE_IN_RANGE_POLICY;
            } else if (position == inRangePolicies.size() + 1) {
                return TYPE_OUT_OF_RANGE_TITLE;
            } else {
                return TYPE_OUT_OF_RANGE_POLICY;
            }
        } else if (inRangePolicies.size() > 0) {
            if (position == 0) {
                return TYPE_IN_RANGE_TITLE;
            } else {
                return TYPE_IN_RANGE_POLICY;
            }
        } else if (outOfRangePolicies.size() > 0) {
            if (position == 0) {
                return TYPE_OUT_OF_RANGE_TITLE;
            } else {
                return TYPE_OUT_OF_RANGE_POLICY;
            }
        }
        // Reached only when both lists are empty. getItemCount is then 0, so no row asks for this
        // value.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_IN_RANGE_POLICY) {
            // Position 0 is the title, so policy row 1 maps to index 0.
            UserYearPolicyModel policy = inRangePolicies.get(position - 1);
            YearPolicyViewHolder yearPolicyViewHolder = (YearPolicyViewHolder) holder;
            yearPolicyViewHolder.titleText.setText(policy.getTitle());
            if (ValidateUtils.parseInt(policy.getId()) == selectedId) {
                yearPolicyViewHolder.titleText.setTextColor(ResourceUtils.getColor(R.color.text_title));
            } else {
                yearPolicyViewHolder.titleText.setTextColor(ResourceUtils.getColor(R.color.Gray1));
            }
            // An empty end string is replaced on the model itself, so the placeholder stays on
            // later binds too.
            if (TextUtils.isEmpty(policy.getEndTimeString())) {
                policy.setEndTimeString("截止时间初始化失败，请联系管理员！");
            }
            yearPolicyViewHolder.timeText.setText(String.format("截止时间：%s", policy.getEndTimeString()));
            // The listener is set on every bind so the lambda captures the policy now shown in
            // this recycled view.
            yearPolicyViewHolder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onPolicyClick(v, policy);
                }
            });
        } else if (getItemViewType(position) == TYPE_OUT_OF_RANGE_POLICY) {
            UserYearPolicyModel policy;
            if (inRangePolicies.size() > 0) {
                // The offset skips the in-range title, the in-range rows and the out-of-range
                // title. With 2 in-range policies, position 4 maps to index 4 - 1 - 2 - 1 = 0.
                policy = outOfRangePolicies.get(position - 1 - inRangePolicies.size() - 1);
            } else {
                policy = outOfRangePolicies.get(position - 1);
            }
            YearPolicyViewHolder yearPolicyViewHolder = (YearPolicyViewHolder) holder;
            yearPolicyViewHolder.titleText.setText(policy.getTitle());
            // Out-of-range rows are always Gray1 and do not use selectedId.
            yearPolicyViewHolder.titleText.setTextColor(ResourceUtils.getColor(R.color.Gray1));
            if (TextUtils.isEmpty(policy.getStartTimeString())) {
                policy.setStartTimeString("开始时间初始化失败，请联系管理员！");
            }
            yearPolicyViewHolder.timeText.setText(String.format("开始时间：%s", policy.getStartTimeString()));
            yearPolicyViewHolder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onPolicyClick(v, policy);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Title rows have fixed content and are never filled in onBindViewHolder, so an anonymous
        // ViewHolder is enough. Any other type, including both policy types, gets a
        // YearPolicyViewHolder.
        if (viewType == TYPE_IN_RANGE_TITLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_year_audit_title, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        } else if (viewType == TYPE_OUT_OF_RANGE_TITLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_year_audit_title_abroad, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_year_audit_policy, parent, false);
        return new YearPolicyViewHolder(view);
    }

    /**
     * 格式化时间组成部分，补零
     *
     * @param part 时间部分
     * @return String，补零后的时间部件
     */
    private String formatDatePart(int part) {
        // Pads single digits so month-day strings stay two characters per part. For example, 3
        // gives "03" and 12 gives "12".
        if (part < 10) {
            return "0" + part;
        }
        return String.valueOf(part);
    }

    /**
     * 判断目标日期是否在指定的月份/日期时间区间内
     *
     * @param currentM    当前月份
     * @param currentD    当前日期
     * @param compStartM  对比月份开始
     * @param compStartD  对比日期开始
     * @param compEndM    对比月份结束
     * @param compEndD    对比日期结束
     * @return true            在时间区间内；false             不在时间区间内
     */
    private boolean isWithinPeriod(int currentM, int currentD, int compStartM, int compStartD, int compEndM, int compEndD) {
        // Compares month-day pairs with both ends inclusive. When the start month is later than
        // the end month, the window wraps past December. For example, with start 11-15 and end
        // 02-10, 12-20 is inside but 03-05 is not.
        if (compStartM < compEndM) {
            if (compStartM == currentM) {
                return compStartD <= currentD;
            } else {
                return compStartM < currentM && (currentM < compEndM || currentM == compEndM && currentD <= compEndD);
            }
        } else if (compStartM > compEndM) {
            if (compStartM == currentM) {
                return compStartD <= currentD;
            } else {
                return compStartM < currentM || currentM < compEndM || currentM == compEndM && currentD <= compEndD;
            }
        } else {
            // When the start and end fall in the same month, today must be in that month and
            // between the two days. A start day after the end day gives false.
            if (currentM == compStartM) {
                return compStartD <= compEndD && compStartD <= currentD && currentD <= compEndD;
            }
            return false;
        }
    }

    /**
     * 判断目标日期是否在指定的月份/日期时间区间内（不含边界）
     *
     * @param currentM    当前月份
     * @param currentD    当前日期
     * @param compStartM  对比月份开始
     * @param compStartD  对比日期开始
     * @param compEndM    对比月份结束
     * @param compEndD    对比日期结束
     * @return true            在时间区间内；false             不在时间区间内
     */
    private boolean isWithinPeriodStrict(int currentM, int currentD, int compStartM, int compStartD, int compEndM, int compEndD) {
        // Follows the same branches as isWithinPeriod but uses strict comparisons, so a today
        // equal to a boundary day is not counted as inside. classifyPolicies uses it for the gap
        // between the trial end and the compatible start, which excludes both boundary days.
        if (compStartM < compEndM) {
            if (compStartM == currentM) {
                return compStartD < currentD;
            } else {
                return compStartM < currentM && (currentM < compEndM || currentM == compEndM && currentD < compEndD);
            }
        } else if (compStartM > compEndM) {
            if (compStartM == currentM) {
                return compStartD < currentD;
            } else {
                return compStartM < currentM || currentM < compEndM || currentM == compEndM && currentD < compEndD;
            }
        } else {
            // Same-month windows need at least one day strictly between start and end. For
            // example, 05-10 to 05-11 never contains today.
            if (currentM == compStartM) {
                return compStartD < compEndD && compStartD < currentD && currentD < compEndD;
            }
            return false;
        }
    }

    public static class YearPolicyViewHolder extends RecyclerView.ViewHolder {

        final TextView titleText;
        final TextView timeText;

        public YearPolicyViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.tv_year_audit_policy);
            timeText = itemView.findViewById(R.id.tv_year_audit_policy_time);
        }
    }

    public interface OnPolicyClickListener {
        /**
         * 列表项点击事件
         *
         * @param view   view
         * @param policy 年审政策数据
         */
        void onPolicyClick(View view, UserYearPolicyModel policy);
    }
}
