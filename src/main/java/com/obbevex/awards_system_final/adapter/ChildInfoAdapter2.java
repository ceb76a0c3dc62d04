/*
 * Shows a list of child cards in a RecyclerView, each with a collapsed summary and an expandable
 * detail section covering name, sex, birthday, ID card number, physical condition and relation. At
 * most one card is expanded at a time, and expandedPosition tracks which one. setChildren and
 * setExpandedPosition store a requested position, raise isSelected and call notifyDataSetChanged.
 * In the next bind pass, binding that position toggles it open or shut, while binding other
 * positions collapses the old card. A tap on a card row does not change expansion itself: it only
 * reports the tapped position to the StatusListener.
 */
package com.obbevex.awards_system_final.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.NumberUtils;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.StatusListener;
import com.obbevex.awards_system_final.util.ValidateUtils;
import com.obbevex.awards_system_final.datamodel.check_data.UserProgressChildrenModel;

import java.util.List;

public class ChildInfoAdapter2 extends RecyclerView.Adapter<ChildInfoAdapter2.ChildViewHolder> {
    /**
     * Receives row taps from ChildViewHolder.onClick; when null, taps are ignored.
     */
    private final StatusListener listener;
    /**
     * Set only through setChildren; until then it is null, which getItemCount reports as zero
     * items.
     */
    private List<UserProgressChildrenModel> children;
    /**
     * Position whose expansion the next bind pass should toggle, or -1 when no toggle is pending;
     * set by setChildren and setExpandedPosition and consumed in onBindViewHolder.
     */
    private int selectedPosition = -1;
    /**
     * While true, binding applies expand/collapse state: the selected position toggles and every
     * other bound card collapses. Binding the last position clears it, so later binds leave the
     * expanded position as it is.
     */
    private boolean isSelected = false;
    /**
     * Position of the expanded card; -1 when every card is collapsed.
     */
    private int expandedPosition = -1;

    public ChildInfoAdapter2(StatusListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (children != null) {
            count = children.size();
        }
        return count;
    }

    @Override
    public void onBindViewHolder(ChildViewHolder holder, int position) {
        UserProgressChildrenModel child = children.get(position);
        StringBuffer titleStr = new StringBuffer("子女");
        // The index shown is one-based: position 0 shows "子女" followed by NumberUtils.toChineseNumeral(1).
        titleStr.append(NumberUtils.toChineseNumeral(position + 1));
        holder.titleView.setText(titleStr);
        StringBuffer nameStr = new StringBuffer("姓名:");
        // The name label gets an empty suffix when the name is null, so it shows just the label
        // text; the separate nameValue field below uses the grey placeholder instead.
        if (child.getName() != null) {
            nameStr.append(child.getName());
        } else {
            nameStr.append("");
        }
        holder.nameLabel.setText(nameStr);
        StringBuffer sexStr = new StringBuffer("性别:");
        // Sex codes: any negative value means unset, 1 shows male, and every other non-negative
        // value, such as 0 or 2, shows female.
        if (child.getSex() >= 0) {
            if (child.getSex() == 1) {
                sexStr.append("男");
            } else {
                sexStr.append("女");
            }
        } else {
            sexStr.append("");
        }
        holder.sexLabel.setText(sexStr);

        // Value fields use two colours: color_595959 for entered data and color_D6D6D6 for the
        // grey placeholders '未填写' (not filled) and '未选择' (not selected).
        if (!TextUtils.isEmpty(child.getName())) {
            holder.nameValue.setText(child.getName());
            holder.nameValue.setTextColor(ResourceUtils.getColor(R.color.color_595959));
        } else {
            holder.nameValue.setText("未填写");
            holder.nameValue.setTextColor(ResourceUtils.getColor(R.color.color_D6D6D6));
        }
        if (child.getSex() < 0) {
            holder.sexValue.setText("未选择");
            holder.sexValue.setTextColor(ResourceUtils.getColor(R.color.color_D6D6D6));
        } else {
            if (child.getSex() == 1) {
                holder.sexValue.setText("男");
            } else {
                holder.sexValue.setText("女");
            }
            holder.sexValue.setTextColor(ResourceUtils.getColor(R.color.color_595959));
        }

        // The birthday goes through ValidateUtils.formatDate only when it is non-empty.
        if (!TextUtils.isEmpty(child.getBirthday())) {
            holder.birthdayValue.setText(ValidateUtils.formatDate(child.getBirthday()));
            holder.birthdayValue.setTextColor(ResourceUtils.getColor(R.color.color_595959));
        } else {
            holder.birthdayValue.setText("未选择");
            holder.birthdayValue.setTextColor(ResourceUtils.getColor(R.color.color_D6D6D6));
        }

        if (!TextUtils.isEmpty(child.getIDCardNo())) {
            holder.idCardValue.setText(child.getIDCardNo());
            holder.idCardValue.setTextColor(ResourceUtils.getColor(R.color.color_595959));
        } else {
            holder.idCardValue.setText("未填写");
            holder.idCardValue.setTextColor(ResourceUtils.getColor(R.color.color_D6D6D6));
        }

        // Physical condition 0, 1 and 2 select healthy, disabled and deceased. Only disabled shows
        // disabilityLayout and only deceased shows deathLayout; any other value shows the grey
        // placeholder with both hidden. Each branch sets both visibilities because a recycled
        // holder may still show the other layout.
        if (child.getPhysicalco() == 0) {
            holder.physicalStatus.setText("健康");
            holder.physicalStatus.setTextColor(ResourceUtils.getColor(R.color.color_595959));
            holder.disabilityLayout.setVisibility(View.GONE);
            holder.deathLayout.setVisibility(View.GONE);
        } else if (child.getPhysicalco() == 1) {
            holder.physicalStatus.setText("伤残");
            holder.physicalStatus.setTextColor(ResourceUtils.getColor(R.color.color_595959));
            holder.disabilityLayout.setVisibility(View.VISIBLE);
            holder.deathLayout.setVisibility(View.GONE);
            // A disability level of 0 counts as unset; any other level is shown as a numeral
            // followed by '级'.
            if (child.getDisabilevel() == 0) {
                holder.disabilityLevelValue.setText("未选择");
                holder.disabilityLevelValue.setTextColor(ResourceUtils.getColor(R.color.color_D6D6D6));
            } else {
                // 10 is written out directly instead of going through NumberUtils.toChineseNumeral.
                if (child.getDisabilevel() == 10) {
                    holder.disabilityLevelValue.setText("十级");
                } else {
                    holder.disabilityLevelValue.setText(String.format("%s级", NumberUtils.toChineseNumeral(child.getDisabilevel())));
                }
                holder.disabilityLevelValue.setTextColor(ResourceUtils.getColor(R.color.color_595959));
            }

        } else if (child.getPhysicalco() == 2) {
            holder.physicalStatus.setText("死亡");
            holder.physicalStatus.setTextColor(ResourceUtils.getColor(R.color.color_595959));
            holder.disabilityLayout.setVisibility(View.GONE);
            holder.deathLayout.setVisibility(View.VISIBLE);
            // A null or empty death time, or one beginning with the fixed prefix tested here, is
            // shown as not selected instead of being formatted.
            if (!TextUtils.isEmpty(child.getDeathTime()) && !child.getDeathTime().startsWith("1800-01-01")) {
                holder.deathTimeValue.setText(ValidateUtils.formatDate(child.getDeathTime()));
                holder.deathTimeValue.setTextColor(ResourceUtils.getColor(R.color.color_595959));
            } else {
                holder.deathTimeValue.setText("未选择");
                holder.deathTimeValue.setTextColor(ResourceUtils.getColor(R.color.color_D6D6D6));
            }
        } else {
            holder.physicalStatus.setText("未选择");
            holder.physicalStatus.setTextColor(ResourceUtils.getColor(R.color.color_D6D6D6));
            holder.disabilityLayout.setVisibility(View.GONE);
            holder.deathLayout.setVisibility(View.GONE);
        }

        // The colour choice compares against the default text returned by getRelationText, so a
        // change to that text there must be matched here.
        String relationStr = getRelationText(child.getRelations());
        if (relationStr.equals("未填写")) {
            holder.relationValue.setTextColor(ResourceUtils.getColor(R.color.color_D6D6D6));
        } else {
            holder.relationValue.setTextColor(ResourceUtils.getColor(R.color.color_595959));
        }
        holder.relationValue.setText(relationStr);

        // The selected item toggles between expanded and collapsed; all other items collapse
        if (isSelected) {
            // Binding the last index ends the selection pass, but this bind still runs the rest of
            // the block. Example: after setChildren with three children, selectedPosition is 2,
            // and binding position 2 both clears isSelected and opens card 2. If card 2 was
            // already open, a second setChildren of the same size closes it.
            if (children.size() - 1 == position) {
                isSelected = false;
            }
            if (selectedPosition == position) {
                AppLog.debug("listView", "调用了----------------------------------------" + position);
                // The toggle reads the adapter's expanded position, so it does not depend on
                // what a recycled view last showed.
                if (expandedPosition == position) {
                    expandedPosition = -1;
                    AppLog.debug("listView", "if执行");
                } else {
                    expandedPosition = position;
                    AppLog.debug("listView", "else执行");
                }
                // Reset so the toggle fires once. Later binds while isSelected is still true
                // keep the expanded position.
                selectedPosition = -1;
            } else {
                // Only a pending selection collapses the open card. Either bind order leaves one
                // card open: if the selected card binds first, expandedPosition already points to
                // it, so no other position matches here.
                if (selectedPosition != -1 && expandedPosition == position) {
                    expandedPosition = -1;
                }
                AppLog.debug("listView", "状态改变");
            }
        }
        // Every bind runs this step, so a recycled holder always gets its visibilities,
        // backgrounds and icon reset to match expandedPosition.
        if (expandedPosition == position) {
            Drawable drawable = ResourceUtils.getDrawable(R.drawable.icon_expand_2);
            holder.itemView.setBackgroundColor(ResourceUtils.getColor(R.color.color_F0F0F0));
            holder.itemRow.setBackgroundColor(ResourceUtils.getColor(R.color.color_F6F6F6));
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // first set to its minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.expandIcon.setCompoundDrawables(null, null, drawable, null);
            holder.detailLayout.setVisibility(View.VISIBLE);
            holder.summaryLayout.setVisibility(View.GONE);
            holder.titleView.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setBackgroundColor(ResourceUtils.getColor(com.welvarex.sdk.R.color.white));
            holder.itemRow.setBackgroundColor(ResourceUtils.getColor(com.welvarex.sdk.R.color.white));
            holder.detailLayout.setVisibility(View.GONE);
            holder.summaryLayout.setVisibility(View.VISIBLE);
            holder.titleView.setVisibility(View.GONE);
            Drawable drawable = ResourceUtils.getDrawable(R.drawable.icon_expand);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.expandIcon.setCompoundDrawables(null, null, drawable, null);
        }
    }

    @Override
    public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the row the parent's layout parameters;
        // RecyclerView attaches the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expand_child, parent, false);
        return new ChildViewHolder(v);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setChildren(List<UserProgressChildrenModel> children) {
        this.children = children;
        this.isSelected = true;
        this.selectedPosition = children.size() - 1;
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setExpandedPosition(int position, boolean isSelected) {
        /**
         * 选中item的position
         */
        this.selectedPosition = position;
        this.isSelected = isSelected;
        notifyDataSetChanged();
    }

    /**
     * Maps relation codes 0 to 3 to their labels; every other code, including negatives, yields
     * '未填写', which onBindViewHolder greys out.
     */
    private String getRelationText(int relation) {
        String str;
        switch (relation) {
            case 0:
                str = "本人及配偶亲生";
                break;
            case 1:

                str = "本人亲生";
                break;
            case 2:

                str = "配偶亲生";
                break;
            case 3:

                str = "抱养";
                break;
            default:
                str = "未填写";
                break;
        }
        return str;
    }

    /**
     * A non-static inner class, so onClick can reach the adapter's listener.
     */
    public final class ChildViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout detailLayout;
        TextView titleView;
        TextView nameLabel;
        TextView sexLabel;
        TextView birthdayValue;
        TextView sexValue;
        TextView relationValue;
        TextView expandIcon;
        LinearLayout summaryLayout;
        TextView physicalStatus;
        TextView nameValue;
        TextView idCardValue;
        LinearLayout disabilityLayout;
        LinearLayout deathLayout;
        TextView disabilityLevelValue;
        TextView deathTimeValue;
        LinearLayout itemRow;

        public ChildViewHolder(View itemView) {
            super(itemView);
            expandIcon = itemView.findViewById(R.id.expand_icon);
            summaryLayout = itemView.findViewById(R.id.summary_layout);
            titleView = itemView.findViewById(R.id.child_title);
            detailLayout = itemView.findViewById(R.id.detail_layout);
            nameLabel = itemView.findViewById(R.id.name_label);
            sexLabel = itemView.findViewById(R.id.sex_label);
            nameValue = itemView.findViewById(R.id.name_value);
            sexValue = itemView.findViewById(R.id.sex_value);
            birthdayValue = itemView.findViewById(R.id.birthday_value);
            physicalStatus = itemView.findViewById(R.id.physical_status);
            relationValue = itemView.findViewById(R.id.relation_value);
            itemRow = itemView.findViewById(R.id.item_row);
            // Only itemRow has this holder as its click listener; taps elsewhere in the item never
            // reach onClick.
            itemRow.setOnClickListener(this);
            disabilityLayout = itemView.findViewById(R.id.disability_layout);
            deathLayout = itemView.findViewById(R.id.death_layout);
            disabilityLevelValue = itemView.findViewById(R.id.disability_level_value);
            deathTimeValue = itemView.findViewById(R.id.death_time_value);
            idCardValue = itemView.findViewById(R.id.id_card_value);
        }

        @Override
        public void onClick(View v) {
            // A click is dropped when FastClickGuard.isFastDoubleClick returns true for this view
            // id.
            if (FastClickGuard.isFastDoubleClick(v.getId())) {
                return;
            }
            int id = v.getId();
            if (id == R.id.item_row) {
                if (listener != null) {
                    // Sends the adapter position with an empty status string.
                    // getBindingAdapterPosition returns RecyclerView.NO_POSITION (-1) if the
                    // holder is not bound to a position at that moment.
                    listener.onStatus(getBindingAdapterPosition(), "");
                }
            }
        }
    }
}
