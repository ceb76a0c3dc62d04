/*
 * Renders each application field as a label and a value, formatting the value by the field's
 * numeric type. Types 1 to 4 each choose their own placeholder for an empty value and their own
 * formatting: type 1 shows a date, and type 4 turns commas into spaces. Empty values are drawn in
 * the hint color and filled ones in the primary color. Fields not marked as required get an extra
 * hint-colored suffix on the label.
 */
package com.obbevex.awards_system_final.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.datamodel.check_data.UserProgressJsonParamModel;
import com.obbevex.awards_system_final.util.ValidateUtils;
import com.obbevex.awards_system_final.util.ResourceUtils;

import java.util.List;

/**
 * Shows the filled-in fields of an application as label/value rows.
 */

public class ProgressAdapter extends RecyclerView.Adapter<ProgressAdapter.ProgressViewHolder> {
    private List<UserProgressJsonParamModel> items;

    public ProgressAdapter(List<UserProgressJsonParamModel> data) {
        this.items = data;
    }

    @NonNull
    @Override
    public ProgressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_apply_progress, parent, false);
        return new ProgressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProgressViewHolder holder, int position) {
        // The list must be non-null here. getItemCount returns 0 for null, so no bind is requested
        // in that case.
        UserProgressJsonParamModel item = items.get(position);
        // Types outside 1 to 4 set nothing, so a recycled holder keeps the text of the row it last
        // showed.
        if (item.getType() == 1) {
            applyLabel(item.getName() + ":", holder.label, item.getIsReq() == 1);
            // "1800-01-01" marks an unset date
            if (TextUtils.isEmpty(item.getValue()) || item.getValue().startsWith("1800-01-01")) {
                holder.value.setText("未选择");
                holder.value.setTextColor(ResourceUtils.getColor(R.color.hint_text_color));
            } else {
                holder.value.setText(ValidateUtils.formatDate(item.getValue()));
                holder.value.setTextColor(ResourceUtils.getColor(R.color.primary_text_color));
            }
        } else if (item.getType() == 2) {
            applyLabel(item.getName() + ":", holder.label, item.getIsReq() == 1);
            // Tests the label just set rather than the item name. The suffix comes after the name,
            // so any name beginning with that word matches, whether the field is required or not.
            if (holder.label.getText().toString().startsWith("受奖人")) {
                holder.value.setText(TextUtils.isEmpty(item.getValue()) ? "请选择银行卡开户人姓名" : item.getValue());
            } else {
                holder.value.setText(TextUtils.isEmpty(item.getValue()) ? "未选择" : item.getValue());
            }
            // The color follows the raw value, so the placeholder text is drawn in the hint color.
            holder.value.setTextColor(TextUtils.isEmpty(item.getValue()) ? ResourceUtils.getColor(R.color.hint_text_color) :
                    ResourceUtils.getColor(R.color.primary_text_color));
        } else if (item.getType() == 3) {
            applyLabel(item.getName() + ":", holder.label, item.getIsReq() == 1);
            holder.value.setText(TextUtils.isEmpty(item.getValue()) ? "未填写" : item.getValue());
            holder.value.setTextColor(TextUtils.isEmpty(item.getValue()) ? ResourceUtils.getColor(R.color.hint_text_color) :
                    ResourceUtils.getColor(R.color.primary_text_color));
        } else if (item.getType() == 4) {
            applyLabel(item.getName() + ":", holder.label, item.getIsReq() == 1);
            // Comma-separated values show with spaces: "a,b,c" becomes "a b c".
            holder.value.setText(TextUtils.isEmpty(item.getValue()) ? "未选择" : item.getValue().replace(",", " "));
            holder.value.setTextColor(TextUtils.isEmpty(item.getValue()) ? ResourceUtils.getColor(R.color.hint_text_color) :
                    ResourceUtils.getColor(R.color.primary_text_color));
        }
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    /**
     * Required labels are set as plain text. Optional labels get a four-character suffix whose
     * span runs from label.length() to the end, so only the suffix is hint-colored. For example,
     * "Name:" (length 5) gets a span covering indices 5 to 9.
     */
    private void applyLabel(String label, TextView target, boolean isRequire) {
        if (isRequire) {
            target.setText(label);
        } else {
            SpannableString text = new SpannableString(label + "(选填)");
            text.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.hint_text_color)), label.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            target.setText(text);
        }
    }

    public static final class ProgressViewHolder extends RecyclerView.ViewHolder {
        final TextView label;
        final TextView value;

        public ProgressViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.label);
            // This id comes from a library's resource class rather than the app's own R, so the
            // item layout must include a view with that id or value is null.
            value = itemView.findViewById(com.welvarex.sdk.R.id.message);
        }
    }
}
