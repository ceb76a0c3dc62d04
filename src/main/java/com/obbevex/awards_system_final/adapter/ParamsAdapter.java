/*
 * Binds a form of parameter rows, each with a label, a value text and an indicator, and shapes
 * each row by the model's type: 1 shows a formatted date, 2 a choice from a drop-down list, 3 free
 * text and 4 several comma-joined values. Required rows get a plain label, optional ones a greyed
 * "(选填)" suffix. Binding also writes into the models: a type-2 row with a single option, or with a
 * "无" option and no value yet, has its value set during bind, so callers reading params afterwards
 * see those defaults. A tap on a row passes its position to the listener, after a fast-click
 * guard.
 */
package com.obbevex.awards_system_final.adapter;

import android.annotation.SuppressLint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.ValidateUtils;
import com.obbevex.awards_system_final.datamodel.year_careful_info.JsonParamsModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @描述 根据参数信息，适配信息
 */
public class ParamsAdapter extends RecyclerView.Adapter<ParamsAdapter.ParamsViewHolder> {

    private List<JsonParamsModel> params;

    private final OnItemClickListener listener;

    public ParamsAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setParams(List<JsonParamsModel> params) {
        this.params = params;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ParamsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131427480, viewGroup, false);
        return new ParamsViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ParamsViewHolder viewHolder, int i) {
        JsonParamsModel paramsModel = params.get(i);
        // For a date row, an empty value or one starting with "1800-01-01" is treated as unset and
        // shows the "请选择" prompt in the prompt colour.
        if (paramsModel.getType() == 1) {
            setLabel(paramsModel.getName() + ":", viewHolder.labelView, paramsModel.getIsReq() == 1);
            if (TextUtils.isEmpty(paramsModel.getValue()) || paramsModel.getValue().startsWith("1800-01-01")) {
                viewHolder.valueView.setText("请选择");
                viewHolder.valueView.setTextColor(ResourceUtils.getColor(2131034180));
            } else {
                viewHolder.valueView.setText(ValidateUtils.formatDate(paramsModel.getValue()));
                viewHolder.valueView.setTextColor(ResourceUtils.getColor(2131034379));
            }
            viewHolder.container.setClickable(true);
            viewHolder.indicator.setVisibility(View.VISIBLE);
        } else if (paramsModel.getType() == 2) {
            setLabel(paramsModel.getName() + ":", viewHolder.labelView, paramsModel.getIsReq() == 1);
            // Type-2 rows need a non-empty drop-down list, since the first entry is read before
            // any size check.
            String dropValue = paramsModel.getDropValue().get(0);
            // 只有一个选项时直接选中，且不可点击
            if (paramsModel.getDropValue().size() == 1 && (!dropValue.contains(",") && !dropValue.contains("，"))) {
                // The single option is written back into the model, so the row counts as filled
                // even if the user never taps it.
                paramsModel.setValue(dropValue);
                viewHolder.valueView.setText(dropValue);
                viewHolder.valueView.setTextColor(ResourceUtils.getColor(2131034379));
                viewHolder.container.setClickable(false);
                viewHolder.indicator.setVisibility(View.INVISIBLE);
            } else {
                List<String> data = new ArrayList<>();
                // A lone entry holding ASCII or full-width commas is split into options, e.g.
                // "甲,乙，丙" gives three choices.
                if (paramsModel.getDropValue().size() == 1) {
                    data.addAll(Arrays.asList(dropValue.split("[,，]")));
                } else {
                    data = paramsModel.getDropValue();
                }
                // The label was just set from the name, so this tests the field name (plus its ":"
                // and any "(选填)" suffix).
                if (viewHolder.labelView.getText().toString().contains("受奖人")) {
                    viewHolder.valueView.setText(TextUtils.isEmpty(paramsModel.getValue()) ? "请选择银行卡开户人姓名" : paramsModel.getValue());
                } else {
                    // When "无" is one of the options and nothing is chosen yet, "无" becomes both
                    // the shown text and the stored value.
                    if (containsNone(data)) {
                        if (TextUtils.isEmpty(paramsModel.getValue())) {
                            viewHolder.valueView.setText("无");
                            paramsModel.setValue("无");
                        } else {
                            viewHolder.valueView.setText(paramsModel.getValue());
                        }
                    } else {
                        viewHolder.valueView.setText(TextUtils.isEmpty(paramsModel.getValue()) ? "请选择" : paramsModel.getValue());
                    }
                }
                viewHolder.container.setClickable(true);
                // The colour is chosen after the possible "无" write, so a row defaulted that way
                // is drawn in the normal colour.
                viewHolder.valueView.setTextColor(TextUtils.isEmpty(paramsModel.getValue()) ? ResourceUtils.getColor(2131034180) : ResourceUtils.getColor(2131034379));
                viewHolder.indicator.setVisibility(View.VISIBLE);
            }
        } else if (paramsModel.getType() == 3) {
            setLabel(paramsModel.getName() + ":", viewHolder.labelView, paramsModel.getIsReq() == 1);
            viewHolder.valueView.setText(TextUtils.isEmpty(paramsModel.getValue()) ? "请填写" : paramsModel.getValue());
            viewHolder.valueView.setTextColor(TextUtils.isEmpty(paramsModel.getValue()) ? ResourceUtils.getColor(2131034180) : ResourceUtils.getColor(2131034379));
            viewHolder.container.setClickable(true);
            viewHolder.indicator.setVisibility(View.VISIBLE);
        } else if (paramsModel.getType() == 4) {
            setLabel(paramsModel.getName() + ":", viewHolder.labelView, paramsModel.getIsReq() == 1);
            // Only ASCII commas are replaced, e.g. "a,b" is shown as "a b".
            viewHolder.valueView.setText(TextUtils.isEmpty(paramsModel.getValue()) ? "请选择" : paramsModel.getValue().replace(",", " "));
            viewHolder.valueView.setTextColor(TextUtils.isEmpty(paramsModel.getValue()) ? ResourceUtils.getColor(2131034180) : ResourceUtils.getColor(2131034379));
            viewHolder.container.setClickable(true);
            viewHolder.indicator.setVisibility(View.VISIBLE);
        }
        // The label gets the normal colour when the trimmed text shown equals the stored value, or,
        // for date and multi-select fields, when a value is shown instead of the prompt. It
        // gets the hint colour only when the field is required and isCompleteDataHint is set.
        if (!TextUtils.isEmpty(paramsModel.getValue()) && (viewHolder.valueView.getText().toString().trim().equals(paramsModel.getValue())
                || ((paramsModel.getType() == 1 || paramsModel.getType() == 4) && !"请选择".equals(viewHolder.valueView.getText().toString())))) {
            // E.g. a type-4 value "a,b" is shown as "a b", which does not equal the value, so the
            // type check is what keeps this label in the normal colour.
            viewHolder.labelView.setTextColor(ResourceUtils.getColor(2131034379));
        } else if (paramsModel.getIsReq() == 1 && paramsModel.isCompleteDataHint()) {
            viewHolder.labelView.setTextColor(ResourceUtils.getColor(2131034237));
        } else {
            viewHolder.labelView.setTextColor(ResourceUtils.getColor(2131034379));
        }
    }

    /**
     * 判断是否包含“无”
     *
     * @param data 数据源
     * @return true/包含
     */
    private boolean containsNone(List<String> data) {
        // Matching is exact, so an option such as " 无" with a space does not count.
        for (String none : data) {
            if ("无".equals(none)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否必填
     *
     * @param hint      文案
     * @param textView  textView
     * @param isNotNull 是否必填
     */
    private void setLabel(String hint, TextView textView, boolean isNotNull) {
        if (isNotNull) {
            textView.setText(hint);
        } else {
            // The span covers only the appended suffix, e.g. hint "名称:" has length 3, so
            // characters 3 to 7 of "名称:(选填)" take the prompt colour.
            SpannableString spannableString = new SpannableString(hint + "(选填)");
            spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(2131034180)), hint.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows until setParams is called.
        return params != null ? params.size() : 0;
    }

    final class ParamsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout container;
        TextView labelView;
        TextView indicator;
        TextView valueView;

        public ParamsViewHolder(@NonNull View view) {
            super(view);
            container = view.findViewById(R.id.ll_container);
            labelView = view.findViewById(R.id.tv_key);
            valueView = view.findViewById(com.welvarex.sdk.R.id.message);
            indicator = view.findViewById(R.id.tv_indicator);
            // setOnClickListener makes the container clickable, but the constructor runs before
            // any bind, so a later setClickable(false) for a single-option row still takes effect.
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap the guard reports as a repeat of the last one on this view id is dropped.
            if (FastClickGuard.isFastDoubleClick(v.getId())) {
                return;
            }
            if (listener != null) {
                // The position is passed on as read, so it can be RecyclerView.NO_POSITION if the
                // row is being removed.
                listener.onItemClick(getBindingAdapterPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }


}
