/*
 * Splits policies into those whose application window contains today and those whose window does
 * not, and shows them in a RecyclerView as two sections, each headed by a bar row. classifyItems
 * fills activeItems and inactiveItems and writes month-day display strings back into each model;
 * it runs from the constructor and again from setItems. Only month and day of each parsed date are
 * compared, so a window repeats every year and may wrap past year end. getItemCount,
 * getItemViewType and onBindViewHolder share one position layout, so a change to one must be
 * matched in the others.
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
import com.obbevex.awards_system_final.datamodel.year_careful_info.QueryPolicyModel;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.ResourceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PolicyTimeAdapter extends RecyclerView.Adapter {
    /**
     * Policies whose windows do not contain today, plus those with missing or unparseable dates;
     * shown after the active section.
     */
    private final ArrayList<QueryPolicyModel> inactiveItems = new ArrayList<>();
    private final OnPolicyClickListener listener;
    private final boolean declareMode;
    /**
     * Only an active row whose id equals this value gets the selected title color; inactive rows
     * are always drawn unselected.
     */
    private final int selectedId;
    /**
     * Policies whose main or advance window contains today's month and day; shown first.
     */
    private final ArrayList<QueryPolicyModel> activeItems = new ArrayList<>();

    public PolicyTimeAdapter(ArrayList<QueryPolicyModel> items, boolean declareMode, int selectedId, OnPolicyClickListener listener) {
        this.declareMode = declareMode;
        this.listener = listener;
        this.selectedId = selectedId;
        classifyItems(items);
    }

    private void classifyItems(ArrayList<QueryPolicyModel> items) {
        // Both lists are cleared first so that a later call through setItems replaces the sections
        // instead of appending to them.
        activeItems.clear();
        inactiveItems.clear();

        // Parses yyyy-MM-dd; the year of each parsed date is then dropped and only month and day
        // are used.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar now = Calendar.getInstance();
        // These four calendars are reused for every item; each is reset with setTime right before
        // it is read, so no value carries over between items.
        Calendar start = Calendar.getInstance();
        Calendar start2 = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        Calendar end2 = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        int currentMonth = now.get(Calendar.MONTH) + 1;
        int currentDay = now.get(Calendar.DAY_OF_MONTH);
        // 非闰年时，2 月 29 日按 2 月 28 日处理
        boolean isLeapYear;
        // Leap status comes only from the current year being divisible by 4; it decides whether a
        // Feb 29 boundary is kept or moved, e.g. an end date of 02-29 is shown and tested as 02-28
        // when the year is not divisible by 4.
        if (currentYear % 4 == 0) {
            isLeapYear = true;
        } else {
            isLeapYear = false;
        }
        for (QueryPolicyModel itemModel : items) {
            try {
                // Declaration mode reads starttime/endtime and the optional advance dates;
                // otherwise the annual-review fields and their advance dates are read, with the
                // same decision rules.
                if (declareMode) {
                    // Both main dates are required; without either one the item is reported and
                    // sent to the inactive section.
                    if (!TextUtils.isEmpty(itemModel.getStarttime()) && !TextUtils.isEmpty(itemModel.getEndtime())) {
                        start.setTime(sdf.parse(itemModel.getStarttime()));
                        int startMonth = start.get(Calendar.MONTH) + 1;
                        int startDay = start.get(Calendar.DAY_OF_MONTH);
                        if (startMonth == 2 && startDay == 29 && !isLeapYear) {
                            startDay = 28;
                        }
                        end.setTime(sdf.parse(itemModel.getEndtime()));
                        int endMonth = end.get(Calendar.MONTH) + 1;
                        int endDay = end.get(Calendar.DAY_OF_MONTH);
                        if (endMonth == 2 && endDay == 29 && !isLeapYear) {
                            endDay = 28;
                        }
                        // With both advance dates present, today is tested against the advance
                        // window first and then the main window; the display strings come from
                        // whichever window matched.
                        if (!TextUtils.isEmpty(itemModel.getAheOfSchStartDate()) && !TextUtils.isEmpty(itemModel.getAheOfSchEndDate())) {
                            start2.setTime(sdf.parse(itemModel.getAheOfSchStartDate()));
                            int preStartMonth = start2.get(Calendar.MONTH) + 1;
                            int preStartDay = start2.get(Calendar.DAY_OF_MONTH);
                            if (preStartMonth == 2 && preStartDay == 29 && !isLeapYear) {
                                preStartDay = 28;
                            }
                            end2.setTime(sdf.parse(itemModel.getAheOfSchEndDate()));
                            int preEndMonth = end2.get(Calendar.MONTH) + 1;
                            int preEndDay = end2.get(Calendar.DAY_OF_MONTH);
                            if (preEndMonth == 2 && preEndDay == 29 && !isLeapYear) {
                                preEndDay = 28;
                            }
                            if (isWithinPeriod(currentMonth, currentDay, preStartMonth, preStartDay, preEndMonth, preEndDay)) {
                                itemModel.setStartTimeString(padTwoDigits(preStartMonth) + "-" + padTwoDigits(preStartDay));
                                itemModel.setEndTimeString(padTwoDigits(preEndMonth) + "-" + padTwoDigits(preEndDay));
                                this.activeItems.add(itemModel);
                            } else if (isWithinPeriod(currentMonth, currentDay, startMonth, startDay, endMonth, endDay)) {
                                itemModel.setStartTimeString(padTwoDigits(startMonth) + "-" + padTwoDigits(startDay));
                                itemModel.setEndTimeString(padTwoDigits(endMonth) + "-" + padTwoDigits(endDay));
                                this.activeItems.add(itemModel);
                            } else {
                                // Not open now: if today lies strictly between the main end and
                                // the advance start, the advance window is the next to open and is
                                // displayed, otherwise the main window is. Example: main
                                // 03-01..03-31, advance 06-01..06-15; today 04-10 shows 06-01 to
                                // 06-15, today 07-01 shows 03-01 to 03-31.
                                if (isWithinPeriodExclusive(currentMonth, currentDay, endMonth, endDay, preStartMonth, preStartDay)) {
                                    itemModel.setStartTimeString(padTwoDigits(preStartMonth) + "-" + padTwoDigits(preStartDay));
                                    itemModel.setEndTimeString(padTwoDigits(preEndMonth) + "-" + padTwoDigits(preEndDay));
                                } else {
                                    itemModel.setStartTimeString(padTwoDigits(startMonth) + "-" + padTwoDigits(startDay));
                                    itemModel.setEndTimeString(padTwoDigits(endMonth) + "-" + padTwoDigits(endDay));
                                }
                                this.inactiveItems.add(itemModel);
                            }
                        } else if (isWithinPeriod(currentMonth, currentDay, startMonth, startDay, endMonth, endDay)) {
                            itemModel.setStartTimeString(padTwoDigits(startMonth) + "-" + padTwoDigits(startDay));
                            itemModel.setEndTimeString(padTwoDigits(endMonth) + "-" + padTwoDigits(endDay));
                            this.activeItems.add(itemModel);
                        } else {
                            itemModel.setStartTimeString(padTwoDigits(startMonth) + "-" + padTwoDigits(startDay));
                            itemModel.setEndTimeString(padTwoDigits(endMonth) + "-" + padTwoDigits(endDay));
                            this.inactiveItems.add(itemModel);
                        }
                    } else {
                        // The report carries the policy id and title; the messages stored in place
                        // of dates are what onBindViewHolder later prints.
                        CommonUtils.reportError(JiShengApplication.getInstance(), "申报政策申请时间为空，政策ID为：" + itemModel.getId() + "；政策名称为：" + itemModel.getTitle());
                        itemModel.setStartTimeString("未获取到开始时间，请联系管理员！");
                        itemModel.setEndTimeString("未获取到截止时间，请联系管理员！");
                        this.inactiveItems.add(itemModel);
                    }
                } else if (TextUtils.isEmpty(itemModel.getAnnualTrialStartTime())
                        || TextUtils.isEmpty(itemModel.getAnnualTrialEndTime())) {
                    // Annual mode with either review date missing is handled the same way as a
                    // declaration with missing dates.
                    CommonUtils.reportError(JiShengApplication.getInstance(), "年审政策申请时间为空，政策ID为：" + itemModel.getId() + "；政策名称为：" + itemModel.getTitle());
                    itemModel.setStartTimeString("未获取到开始时间，请联系管理员！");
                    itemModel.setEndTimeString("未获取到截止时间，请联系管理员！");
                    this.inactiveItems.add(itemModel);
                } else {
                    Date start3 = sdf.parse(itemModel.getAnnualTrialStartTime());
                    start.setTime(start3);
                    int yearStartMonth = start.get(Calendar.MONTH) + 1;
                    int yearStartDay = start.get(Calendar.DAY_OF_MONTH);
                    if (yearStartMonth == 2 && yearStartDay == 29 && !isLeapYear) {
                        yearStartDay = 28;
                    }
                    Date end3 = sdf.parse(itemModel.getAnnualTrialEndTime());
                    end.setTime(end3);
                    int yearEndMonth = end.get(Calendar.MONTH) + 1;
                    int yearEndDay = end.get(Calendar.DAY_OF_MONTH);
                    if (yearEndMonth == 2 && yearEndDay == 29 && !isLeapYear) {
                        yearEndDay = 28;
                    }
                    // Without both annual advance dates the main review window alone decides the
                    // section; its dates are set before the test because they are shown in both
                    // outcomes.
                    if (TextUtils.isEmpty(itemModel.getAnnAheOfSchStartDate()) || TextUtils.isEmpty(itemModel.getAnnAheOfSchEndDate())) {
                        itemModel.setStartTimeString(padTwoDigits(yearStartMonth) + "-" + padTwoDigits(yearStartDay));
                        itemModel.setEndTimeString(padTwoDigits(yearEndMonth) + "-" + padTwoDigits(yearEndDay));
                        if (isWithinPeriod(currentMonth, currentDay, yearStartMonth, yearStartDay, yearEndMonth, yearEndDay)) {
                            this.activeItems.add(itemModel);
                        } else {
                            this.inactiveItems.add(itemModel);
                        }
                    } else {
                        Date annualStartTime = sdf.parse(
                                itemModel.getAnnAheOfSchStartDate());
                        start2.setTime(annualStartTime);
                        int annualStartMonth = start2.get(Calendar.MONTH) + 1;
                        int annualStartDay = start2.get(Calendar.DAY_OF_MONTH);
                        if (annualStartMonth == 2 && annualStartDay == 29 && !isLeapYear) {
                            annualStartDay = 28;
                        }
                        end2.setTime(sdf.parse(itemModel.getAnnAheOfSchEndDate()));

                        int annualEndMonth = end2.get(Calendar.MONTH) + 1;
                        int annualEndDay = end2.get(Calendar.DAY_OF_MONTH);
                        if (annualEndMonth == 2 && annualEndDay == 29 && !isLeapYear) {
                            annualEndDay = 28;
                        }
                        // Same order as declaration mode: advance window first, then the main
                        // review window.
                        if (isWithinPeriod(currentMonth, currentDay, annualStartMonth, annualStartDay, annualEndMonth, annualEndDay)) {
                            itemModel.setStartTimeString(padTwoDigits(annualStartMonth) + "-" + padTwoDigits(annualStartDay));
                            itemModel.setEndTimeString(padTwoDigits(annualEndMonth) + "-" + padTwoDigits(annualEndDay));
                            this.activeItems.add(itemModel);
                        } else if (isWithinPeriod(currentMonth, currentDay, yearStartMonth, yearStartDay, yearEndMonth, yearEndDay)) {
                            itemModel.setStartTimeString(padTwoDigits(yearStartMonth) + "-" + padTwoDigits(yearStartDay));
                            itemModel.setEndTimeString(padTwoDigits(yearEndMonth) + "-" + padTwoDigits(yearEndDay));
                            this.activeItems.add(itemModel);
                        } else {
                            // Between the main end and the advance start, both excluded, the
                            // upcoming advance window is shown; otherwise the main window.
                            if (isWithinPeriodExclusive(currentMonth, currentDay, yearEndMonth, yearEndDay, annualStartMonth, annualStartDay)) {
                                itemModel.setStartTimeString(padTwoDigits(annualStartMonth) + "-" + padTwoDigits(annualStartDay));
                                itemModel.setEndTimeString(padTwoDigits(annualEndMonth) + "-" + padTwoDigits(annualEndDay));
                            } else {
                                itemModel.setStartTimeString(padTwoDigits(yearStartMonth) + "-" + padTwoDigits(yearStartDay));
                                itemModel.setEndTimeString(padTwoDigits(yearEndMonth) + "-" + padTwoDigits(yearEndDay));
                            }
                            this.inactiveItems.add(itemModel);
                        }
                    }
                }
            } catch (ParseException e) {
                // A parse failure skips every remaining step for that item, since each branch
                // calls its setters and list adds only after all its parses; the report text
                // differs only by mode.
                if (declareMode) {
                    CommonUtils.reportError(JiShengApplication.getInstance(), "申报政策时间解析失败，政策ID为：" + itemModel.getId() + "；政策名称为：" + itemModel.getTitle() + "；错误日志：" + e.toString());
                } else {
                    CommonUtils.reportError(JiShengApplication.getInstance(), "年审政策时间解析失败，政策ID为：" + itemModel.getId() + "；政策名称为：" + itemModel.getTitle() + "；错误日志：" + e.toString());
                }
                itemModel.setStartTimeString("开始时间解析失败，请联系管理员！");
                itemModel.setEndTimeString("截止时间解析失败，请联系管理员！");
                inactiveItems.add(itemModel);
            }
        }
    }

    /**
     * Zero-pads one-digit values so month and day always form "MM-dd", e.g. 3 gives "03" and 12
     * gives "12".
     */
    private String padTwoDigits(int intValue) {
        if (intValue < 10) {
            return "0" + intValue;
        } else {
            return String.valueOf(intValue);
        }
    }

    /**
     * 判断当前月日是否在开始月日与结束月日之间（含首尾，可跨年）
     */
    private boolean isWithinPeriod(int currentMonth, int currentDay, int startMonth, int startDay, int endMonth, int endDay) {
        if (startMonth < endMonth) {
            // Window inside one year: false when today is before the start (earlier month, or the
            // start month with an earlier day) or after the end. Example 03-10..05-20: 05-20 gives
            // true, 03-09 gives false.
            if (((startMonth != currentMonth || startDay > currentDay) && startMonth >= currentMonth)
                    || (currentMonth >= endMonth && (currentMonth != endMonth || currentDay > endDay))) {
                return false;
            } else {
                return true;
            }
        } else if (startMonth > endMonth) {
            // A start month after the end month means the window wraps past year end; false only
            // when today falls in the gap after the end and before the start. Example
            // 11-01..02-28: 06-15 gives false, 12-05 and 01-10 give true.
            if ((startMonth != currentMonth || startDay > currentDay)
                    && startMonth >= currentMonth
                    && currentMonth >= endMonth
                    && (currentMonth != endMonth
                    || currentDay > endDay)) {
                return false;
            } else {
                return true;
            }
        } else {
            // Same start and end month: true only within that month with start day ≤ today ≤ end
            // day; when the start day is after the end day every date gives false.
            if (currentMonth == startMonth && startDay <= endDay) {
                if (startDay <= currentDay && currentDay <= endDay) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }


        }
    }

    /**
     * 判断当前月日是否在开始月日与结束月日之间（不含首尾，可跨年）
     */
    private boolean isWithinPeriodExclusive(int currentMonth, int currentDay, int startMonth, int startDay, int endMonth, int endDay) {
        if (startMonth < endMonth) {
            // Same test as isWithinPeriod with the boundary comparisons made strict, so the start
            // and end days themselves give false. Example 03-31..06-01: 04-10 gives true, 03-31
            // and 06-01 give false.
            return !(((startMonth != currentMonth || startDay >= currentDay) && startMonth >= currentMonth)
                    || (currentMonth >= endMonth && (currentMonth != endMonth || currentDay >= endDay)));
        } else if (startMonth > endMonth) {
            // Wrapping window: true unless today is in the gap, which here also includes both
            // boundary days.
            return !((startMonth != currentMonth || startDay >= currentDay)
                    && startMonth >= currentMonth
                    && currentMonth >= endMonth
                    && (currentMonth != endMonth || currentDay >= endDay));
        } else {
            if (currentMonth == startMonth && startDay <= endDay) {
                return startDay < currentDay && currentDay < endDay;
            } else {
                return false;
            }
        }
    }

    // 更新数据的方法
    @SuppressLint("NotifyDataSetChanged")
    public void setItems(ArrayList<QueryPolicyModel> items) {
        // Reclassifying also rewrites each model's display strings; every row is then redrawn
        // because both sections and their headers can change size.
        classifyItems(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Each non-empty section adds one header row plus its items, e.g. 2 active and 3 inactive
        // give 7 rows; both empty gives 0.
        int num = 0;
        if (activeItems.size() > 0) {
            num += activeItems.size() + 1;
        }
        if (inactiveItems.size() > 0) {
            num += inactiveItems.size() + 1;
        }
        return num;
    }

    @Override
    public int getItemViewType(int position) {
        // Type codes: 1 active header, 2 active policy, 3 inactive header, 4 inactive policy. With
        // 2 active and 3 inactive, position 0 is 1, positions 1–2 are 2, position 3 is 3 and
        // positions 4–6 are 4.
        if (activeItems.size() > 0 && inactiveItems.size() > 0) {
            if (position == 0) {
                return 1;
            } else if (position < activeItems.size() + 1) {
                return 2;
            } else if (position == activeItems.size() + 1) {
                return 3;
            } else {
                return 4;
            }
        } else if (activeItems.size() > 0) {
            if (position == 0) {
                return 1;
            } else {
                return 2;
            }
        } else if (inactiveItems.size() > 0) {
            if (position == 0) {
                return 3;
            } else {
                return 4;
            }
        } else {
            // Reached only with both lists empty, when getItemCount is 0.
            return super.getItemViewType(position);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == 2) {
            // One is subtracted for the active header row.
            final QueryPolicyModel currentItem = activeItems.get(position - 1);
            final PolicyViewHolder policyViewHolder = (PolicyViewHolder) holder;
            policyViewHolder.titleView.setText(currentItem.getTitle());
            if (currentItem.getId() == selectedId) {
                int selectedColor = ResourceUtils.getColor(R.color.setSelectedColor);
                policyViewHolder.titleView.setTextColor(selectedColor);
            } else {
                int unselectedColor = ResourceUtils.getColor(R.color.setUnselectedColor);
                policyViewHolder.titleView.setTextColor(unselectedColor);
            }
            // An empty deadline string gets a message written into the model itself, so later
            // binds of the same item reuse it.
            if (TextUtils.isEmpty(currentItem.getEndTimeString())) {
                currentItem.setEndTimeString("截止时间初始化失败，请联系管理员！");
            }
            // Active rows show the deadline; inactive rows show the start date instead.
            policyViewHolder.timeView.setText(String.format("截止时间：%s", currentItem.getEndTimeString()));
            // The listener is attached on every bind so a recycled view always reports the item
            // bound to it last.
            policyViewHolder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(v, currentItem);
                }
            });
        } else if (getItemViewType(position) == 4) {
            final QueryPolicyModel currentItem;
            if (activeItems.size() > 0) {
                // Skips the active header, the active rows and the inactive header, e.g. with 2
                // active items position 4 maps to inactive index 0.
                currentItem = inactiveItems.get(position - 1 - activeItems.size() - 1);
            } else {
                currentItem = inactiveItems.get(position - 1);
            }
            final PolicyViewHolder policyViewHolder = (PolicyViewHolder) holder;
            policyViewHolder.titleView.setText(currentItem.getTitle());
            int unselectedColor = ResourceUtils.getColor(R.color.setUnselectedColor);
            policyViewHolder.titleView.setTextColor(unselectedColor);
            if (TextUtils.isEmpty(currentItem.getStartTimeString())) {
                currentItem.setStartTimeString("开始时间初始化失败，请联系管理员！");
            }
            policyViewHolder.timeView.setText(String.format("开始时间：%s", currentItem.getStartTimeString()));
            policyViewHolder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(v, currentItem);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // Header rows carry no data, so a plain anonymous subclass of the abstract
            // RecyclerView.ViewHolder is enough and onBindViewHolder leaves them untouched.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yellow_time_bar, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gray_time_bar, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        } else {
            // Types 2 and 4 share this one row layout.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_policy_time, parent, false);
            return new PolicyViewHolder(view);
        }
    }


    /**
     * Called for clicks on both active and inactive policy rows, with the clicked row view and its
     * model.
     */
    public interface OnPolicyClickListener {
        void onItemClick(View view, QueryPolicyModel policy);
    }

    // Custom ViewHolder for the RecyclerView
    public static class PolicyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Policy title; its color marks the selected policy.
         */
        final TextView titleView;
        /**
         * Deadline for active rows, start date for inactive rows.
         */
        final TextView timeView;

        public PolicyViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            timeView = itemView.findViewById(R.id.tv_time);
        }
    }
}
