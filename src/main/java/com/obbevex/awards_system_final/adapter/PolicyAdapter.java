/*
 * Sorts policy records into an open list and a closed list by comparing today's month and day with
 * each record's date windows. It also stores a start and end display string on each record, then
 * shows both lists in a RecyclerView with a header row before each list that has items.
 * classifyPolicies runs from the constructor and from setPolicies. The four view-type numbers from
 * getItemViewType drive both onCreateViewHolder and the index arithmetic in onBindViewHolder.
 * Years are ignored in every comparison, so a window such as 03-01 to 03-31 matches in any year,
 * and item clicks go to the OnPolicyClickListener given at construction.
 */
package com.obbevex.awards_system_final.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.datamodel.year_careful_info.PolicyModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class PolicyAdapter extends RecyclerView.Adapter {
    /**
     * Policies whose window contains today; shown first, each row showing its end time.
     */
    private final ArrayList<PolicyModel> activePolicies = new ArrayList<>();
    /**
     * Policies that are closed, have a missing date or failed to parse; shown after the open ones,
     * each row showing its start time.
     */
    private final ArrayList<PolicyModel> inactivePolicies = new ArrayList<>();
    private final OnPolicyClickListener listener;
    /**
     * Id of the policy whose title is drawn in the primary colour; only open rows are checked
     * against it.
     */
    private final int selectedId;

    /**
     * Classifies at once, so both lists are filled before the RecyclerView first asks for the item
     * count.
     */
    public PolicyAdapter(ArrayList<PolicyModel> policies, int id, OnPolicyClickListener mListener) {
        classifyPolicies(policies);
        listener = mListener;
        selectedId = id;
    }

    /**
     * Rebuilds both lists from the given records, and clearing first makes each call a full
     * replacement rather than an append. Each record takes one of four paths: missing dates, plain
     * window only, plain window plus AheOfSch window, or parse failure. Each path sets both
     * display strings and puts the record in exactly one list. The strings are written into the
     * passed-in model objects themselves.
     */
    private void classifyPolicies(ArrayList<PolicyModel> policies) {
        activePolicies.clear();
        inactivePolicies.clear();
        // The Calendar objects are created once and reset with setTime for each record; only their
        // month and day fields are ever read.
        Calendar nowTime = Calendar.getInstance();
        int nowMonth;
        int nowDay;
        Calendar startTime = Calendar.getInstance();
        Calendar afterTime = Calendar.getInstance();
        Calendar endTime = Calendar.getInstance();
        Calendar beforeTime = Calendar.getInstance();
        // 今天的月份和具体日期
        nowMonth = nowTime.get(Calendar.MONTH) + 1;
        nowDay = nowTime.get(Calendar.DAY_OF_MONTH);
        // Parses the stored yyyy-MM-dd strings; a string that does not parse throws ParseException
        // and sends the record to the closed list through the catch block.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        int startMonth;
        int startDay;
        int endMonth;
        int endDay;
        // Divisible-by-four test on today's year; it only decides whether a stored Feb 29 is shown
        // and compared as Feb 28.
        boolean isLeapYear = nowTime.get(Calendar.YEAR) % 4 == 0;
        for (PolicyModel policyModel : policies) {
            try {
                // A record without a start or end date is reported, given placeholder text instead
                // of dates and parked in the closed list.
                if (TextUtils.isEmpty(policyModel.getStarttime()) || TextUtils.isEmpty(policyModel.getEndtime())) {
                    CommonUtils.reportError(JiShengApplication.getInstance(), "申报政策申请时间为空，" +
                            "政策ID为：" + policyModel.getId() + "；政策名称为：" + policyModel.getTitle());
                    policyModel.setStartTimeString("未获取到开始时间，请联系管理员！");
                    policyModel.setEndTimeString("未获取到截止时间，请联系管理员！");
                    inactivePolicies.add(policyModel);
                    continue;
                }
                startTime.setTime(sdf.parse(policyModel.getStarttime()));
                startMonth = startTime.get(Calendar.MONTH) + 1;
                // A stored Feb 29 becomes 28 when the current year fails the test above, so the
                // comparison uses a day that exists this year.
                startDay = adjustForLeapYear(isLeapYear, startMonth, startTime.get(Calendar.DAY_OF_MONTH));
                endTime.setTime(sdf.parse(policyModel.getEndtime()));
                endMonth = endTime.get(Calendar.MONTH) + 1;
                endDay = adjustForLeapYear(isLeapYear, endMonth, endTime.get(Calendar.DAY_OF_MONTH));
                // Without both AheOfSch dates only the plain window decides; e.g. window 09-01 to
                // 09-30 with today 09-15 gives an open record showing 09-01 and 09-30.
                if (TextUtils.isEmpty(policyModel.getAheOfSchStartDate()) ||
                        TextUtils.isEmpty(policyModel.getAheOfSchEndDate())) {
                    policyModel.setStartTimeString(padTwoDigits(startMonth) + "-" + padTwoDigits(startDay));
                    policyModel.setEndTimeString(padTwoDigits(endMonth) + "-" + padTwoDigits(endDay));
                    if (isInRange(nowMonth, nowDay, startMonth, startDay, endMonth, endDay)) {
                        activePolicies.add(policyModel);
                    } else {
                        inactivePolicies.add(policyModel);
                    }
                    continue;
                }
                int beforeMonth;
                int beforeDay;
                int afterMonth;
                int afterDay;
                // The after* values hold the AheOfSch start date and the before* values hold the
                // AheOfSch end date.
                afterTime.setTime(sdf.parse(policyModel.getAheOfSchStartDate()));
                afterMonth = afterTime.get(Calendar.MONTH) + 1;
                afterDay = adjustForLeapYear(isLeapYear, afterMonth, afterTime.get(Calendar.DAY_OF_MONTH));
                beforeTime.setTime(sdf.parse(policyModel.getAheOfSchEndDate()));
                beforeMonth = beforeTime.get(Calendar.MONTH) + 1;
                beforeDay = adjustForLeapYear(isLeapYear, beforeMonth, beforeTime.get(Calendar.DAY_OF_MONTH));
                // The AheOfSch window is tested first, so when it overlaps the plain window and
                // contains today, its dates are the ones shown.
                if (isInRange(nowMonth, nowDay, afterMonth, afterDay, beforeMonth, beforeDay)) {
                    policyModel.setStartTimeString(padTwoDigits(afterMonth) + "-" + padTwoDigits(afterDay));
                    policyModel.setEndTimeString(padTwoDigits(beforeMonth) + "-" + padTwoDigits(beforeDay));
                    activePolicies.add(policyModel);
                } else if (isInRange(nowMonth, nowDay, startMonth, startDay, endMonth, endDay)) {
                    policyModel.setStartTimeString(padTwoDigits(startMonth) + "-" + padTwoDigits(startDay));
                    policyModel.setEndTimeString(padTwoDigits(endMonth) + "-" + padTwoDigits(endDay));
                    activePolicies.add(policyModel);
                } else {
                    // For a closed record, the AheOfSch dates are shown if today lies strictly
                    // between the plain window's end and the AheOfSch start; otherwise the plain
                    // dates are shown. E.g. plain 03-01..03-31, AheOfSch 06-01..06-10, today
                    // 04-15: 04-15 is strictly between 03-31 and 06-01, so 06-01 and 06-10 are
                    // shown.
                    if (isStrictlyInRange(nowMonth, nowDay, endMonth, endDay, afterMonth, afterDay)) {
                        policyModel.setStartTimeString(padTwoDigits(afterMonth) + "-" + padTwoDigits(afterDay));
                        policyModel.setEndTimeString(padTwoDigits(beforeMonth) + "-" + padTwoDigits(beforeDay));
                    } else {
                        policyModel.setStartTimeString(padTwoDigits(startMonth) + "-" + padTwoDigits(startDay));
                        policyModel.setEndTimeString(padTwoDigits(endMonth) + "-" + padTwoDigits(endDay));
                    }
                    inactivePolicies.add(policyModel);
                }
            } catch (ParseException e) {
                // Any unparseable date sends the record to the closed list with placeholder text,
                // and whatever dates were already parsed for it are dropped.
                CommonUtils.reportError(JiShengApplication.getInstance(), "申报政策时间解析失败，政策ID为：" + policyModel.getId() +
                        "；政策名称为：" + policyModel.getTitle() + "；错误日志：" + e.toString());
                policyModel.setStartTimeString("开始时间解析失败，请联系管理员！");
                policyModel.setEndTimeString("截止时间解析失败，请联系管理员！");
                inactivePolicies.add(policyModel);
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setPolicies(ArrayList<PolicyModel> policies) {
        // Both lists are rebuilt from scratch, so the whole data set is announced as changed
        // instead of single items.
        classifyPolicies(policies);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Each list with items adds one header row; e.g. 3 open and 2 closed give 4 + 3 = 7 rows,
        // and two empty lists give 0.
        int count = 0;
        if (activePolicies.size() > 0) {
            // 政策count数+1个标题
            count += activePolicies.size() + 1;
        }
        if (inactivePolicies.size() > 0) {
            count += inactivePolicies.size() + 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the open header, 2 an open item, 3 the closed header and 4 a closed item. With
        // 3 open and 2 closed, positions 0 to 6 map to 1, 2, 2, 2, 3, 4, 4.
        if (activePolicies.size() > 0 && inactivePolicies.size() > 0) {
            // 当两个list都有数据时候
            if (position == 0) {
                // 第一个元素是第一个标题
                return 1;
            } else if (position < activePolicies.size() + 1) {
                // 两个list都有数据，但是position在第一个list范围内
                return 2;
            } else if (position == activePolicies.size() + 1) {
                // 两个list的分界标题
                return 3;
            } else {
                // 两个list都有数据，但是position在第二个list范围内
                return 4;
            }
        }
        if (activePolicies.size() > 0) {
            if (position == 0) {
                // 只有第一个list有数据，且position是第一个元素
                return 1;
            } else {
                // 只有第一个list有数据，且position不是第一个元素
                return 2;
            }
        }
        if (inactivePolicies.size() > 0) {

            if (position == 0) {
                // 只有第二个list有数据，且position是第一个元素
                return 3;
            } else {
                // 只有第二个list有数据，且position不是第一个元素
                return 4;
            }
        }
        // Reached only when both lists are empty, where getItemCount is 0.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header types 1 and 3 are not bound here; open rows start after their header, hence index
        // position - 1.
        if (getItemViewType(position) == 2) {
            PolicyModel policyModel = activePolicies.get(position - 1);
            PolicyViewHolder policyViewHolder = (PolicyViewHolder) holder;
            policyViewHolder.titleView.setText(policyModel.getTitle());// 设置政策标题
            // 判断item的政策的id是否和自己的id对应
            if (policyModel.getId() == selectedId) {
                policyViewHolder.titleView.setTextColor(ResourceUtils.getColor(R.color.colorPrimary));
            } else {
                policyViewHolder.titleView.setTextColor(ResourceUtils.getColor(R.color.textColor));
            }
            // Fallback for a record whose end string was never set; the placeholder is written
            // back into the model.
            if (TextUtils.isEmpty(policyModel.getEndTimeString())) {
                policyModel.setEndTimeString("截止时间初始化失败，请联系管理员！");
            }
            policyViewHolder.timeView.setText(String.format("截止时间：%s", policyModel.getEndTimeString()));
            // A null listener leaves the row unresponsive to clicks.
            policyViewHolder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(v, policyModel);
                }
            });
        } else if (getItemViewType(position) == 4) {
            PolicyModel policyModel;
            // Closed rows follow the open header, the open rows and the closed header, hence
            // position - 2 - open count. E.g. with 3 open, position 5 gives index 0; with no open
            // rows only the closed header precedes them.
            if (activePolicies.size() > 0) {
                policyModel = inactivePolicies.get(position - 2 - activePolicies.size());
            } else {
                policyModel = inactivePolicies.get(position - 1);
            }
            PolicyViewHolder policyViewHolder = (PolicyViewHolder) holder;
            policyViewHolder.titleView.setText(policyModel.getTitle());// 设置政策标题
            policyViewHolder.titleView.setTextColor(ResourceUtils.getColor(R.color.textColor));
            if (TextUtils.isEmpty(policyModel.getStartTimeString())) {
                policyModel.setStartTimeString("开始时间初始化失败，请联系管理员！");
            }
            policyViewHolder.timeView.setText(String.format("开始时间：%s", policyModel.getStartTimeString()));
            policyViewHolder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(v, policyModel);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 1 and 3 get bare holders over the two header layouts, while 2 and 4 share the item
        // layout and PolicyViewHolder.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.textview_tag, parent, false);
            return new RecyclerView.ViewHolder(view) {};
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.textview_tag2, parent, false);
            return new RecyclerView.ViewHolder(view) {};
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_policy, parent, false);
            return new PolicyViewHolder(view);
        }
    }

    /**
     * Zero-pads to two digits: 3 gives "03", 12 gives "12"; values up to 31 always fit.
     */
    private String padTwoDigits(int num) {
        if (num < 10) {
            return "0" + num;
        } else {
            return String.valueOf(num);
        }
    }

    /**
     * Only the day changes and the month stays, so 02-29 is shown and compared as 02-28.
     */
    private int adjustForLeapYear(boolean isCurrentYearLeap, int targetMonth, int targetDay) {
        // 如果目标日期是2月29日，但今年不是闰年，则返回2月28日，否则就是原来的日期
        if (targetMonth == 2 && targetDay == 29 && !isCurrentYearLeap) {
            return 28;
        } else {
            return targetDay;
        }
    }


    /**
     * Inclusive month/day test. If the start month is earlier than the end month, the date must be
     * neither before the start nor after the end. If the start month is later, the window wraps
     * past year end and the date needs only to be on or after the start, or on or before the end;
     * e.g. 11-01..02-28 contains 12-15 and 01-10 but not 05-10. Within one month, startDay <= day
     * <= endDay is needed, and startDay > endDay gives false.
     */
    private boolean isInRange(int month, int day, int startMonth, int startDay, int endMonth, int endDay) {
        if (startMonth < endMonth) {
            return !(((startMonth != month || startDay > day) && startMonth >= month)
                    || (month >= endMonth && (month != endMonth || day > endDay)));
        } else if (startMonth > endMonth) {
            // 开始月份大于截止月份时，时间段跨年
            return !(((startMonth != month || startDay > day) && startMonth >= month)
                    && (month >= endMonth && (month != endMonth || day > endDay)));
        } else {
            return month == startMonth && (startDay <= endDay) && (startDay <= day && day <= endDay);
        }
    }

    /**
     * Same tests as isInRange with every bound exclusive, so a date equal to either endpoint
     * counts as outside.
     */
    private boolean isStrictlyInRange(int month, int day, int startMonth, int startDay, int endMonth, int endDay) {
        if (startMonth < endMonth) {
            return !(((startMonth != month || startDay >= day) && startMonth >= month)
                    || (month >= endMonth && (month != endMonth || day >= endDay)));
        } else if (startMonth > endMonth) {
            return !(((startMonth != month || startDay >= day) && startMonth >= month)
                    && (month >= endMonth && (month != endMonth || day >= endDay)));
        } else {
            return month == startMonth && (startDay <= endDay) && (startDay < day && day < endDay);
        }
    }

    /**
     * Receives the clicked row view and its policy, for open and closed rows alike.
     */
    public interface OnPolicyClickListener {
        void onItemClick(View view, PolicyModel policyModel);
    }

    /**
     * Shared by open and closed rows; onBindViewHolder decides whether timeView shows the end or
     * the start string.
     */
    public static class PolicyViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView timeView;

        public PolicyViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_item_policy_title);
            timeView = view.findViewById(R.id.tv_item_policy_time);
        }
    }
}
