/*
 * Binds a list of ChildInfoModel records into expandable cards, one per child. Each card shows
 * every field's value or a prompt, and a hint label turns red when its value is missing and the
 * model asks for a completeness hint. Only one position at a time, highlightPosition, can be
 * expanded; expaned holds whether it is open, and needsHighlight decides whether a bind pass
 * restyles the expand/collapse look. setItems, setItemsAt and setHighlight set those three fields
 * and then call notifyDataSetChanged, so the next full bind pass applies them. Field-row taps go
 * straight to ChildInformationActivity with the card's position, while header and delete taps go
 * to the OnChildInfoActionListener.
 */
package com.obbevex.awards_system_final.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies.ChildInformationActivity;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.NumberUtils;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.ValidateUtils;
import com.obbevex.awards_system_final.datamodel.year_careful_info.ChildInfoModel;

import java.util.ArrayList;

public class ChildInfoAdapter extends RecyclerView.Adapter<ChildInfoAdapter.ChildInfoViewHolder> {


    /**
     * Held by reference: setItems and setItemsAt replace it, and changes made to the list
     * elsewhere appear only after a notify call.
     */
    private ArrayList<ChildInfoModel> items;
    private final ChildInformationActivity activity;
    private final OnChildInfoActionListener listener;

    /**
     * Callbacks for the two actions that are not sent to the activity directly: the delete button
     * (onImageClick) and the card header (onHeaderClick). Each receives the holder's binding
     * adapter position.
     */
    public interface OnChildInfoActionListener{
        void onImageClick(int index);
        void onHeaderClick(int index);
    }

    /**
     * When true, bind shows the delete button, hides the arrow and makes the header unclickable.
     * Only setEditable changes it.
     */
    private boolean editable = false;

    /**
     * The position whose card follows expaned; every other styled position gets the collapsed
     * look. A value outside 0..size-1, such as -1 for an empty list, means no card is expanded.
     */
    private int highlightPosition;
    //是否需要刷新标志
    private boolean needsHighlight;
    //展开或收起标志
    private boolean expaned;

    /**
     * items must be non-null because its size is read here. expaned starts false, so the first
     * bind pass styles every card collapsed, including the last one that highlightPosition points
     * to.
     */
    public ChildInfoAdapter(ArrayList<ChildInfoModel> items, ChildInformationActivity activity, OnChildInfoActionListener listener){
        this.items = items;
        this.activity = activity;
        this.listener = listener;
        //第一次加载一定要执行
        this.needsHighlight = true;
        this.highlightPosition = items.size() - 1;
    }


    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of failing.
        if(items != null){
            return items.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(ChildInfoViewHolder holder, int position) {

        ChildInfoModel model  = items.get(position);

        // Numbering is one-based: position 0 is passed to NumberUtils.toChineseNumeral as 1.
        holder.childNumberLabel.setText(new StringBuffer("子女").append(NumberUtils.toChineseNumeral(position+1)));
        holder.nameLabel.setText(new StringBuffer("姓名:").append(model.getName()));
        // Collapsed summary rule: a negative sex means not chosen and prints nothing after the
        // label, 1 prints 男 and any other value prints 女. The same rule drives sexValue below.
        holder.sexLabel.setText(new StringBuffer("性别:").append(model.getSex()<0?"":(model.getSex() == 1 ? "男":"女")));
        // Each field below follows one pattern. A set value is shown in gray_51 with a gray_99
        // hint; an unset value shows a prompt in gray_CC, and its hint turns red only when
        // isCompleteDataHint() is true.
        if(!TextUtils.isEmpty(model.getName())){
            holder.nameValue.setText(model.getName());
            holder.nameValue.setTextColor(ResourceUtils.getColor(R.color.gray_51));
            holder.nameHint.setTextColor(ResourceUtils.getColor(R.color.gray_99));
        }else {
            holder.nameValue.setText("请填写");
            holder.nameValue.setTextColor(ResourceUtils.getColor(R.color.gray_CC));
            if(model.isCompleteDataHint()){
                holder.nameHint.setTextColor(ResourceUtils.getColor(R.color.red));
            }else {
                holder.nameHint.setTextColor(ResourceUtils.getColor(R.color.gray_99));
            }
        }

        if(model.getSex() < 0){
            holder.sexValue.setText("请选择");
            holder.sexValue.setTextColor(ResourceUtils.getColor(R.color.gray_CC));
            if (model.isCompleteDataHint()) {
                holder.sexHint.setTextColor(ResourceUtils.getColor(R.color.red));
            } else {
                holder.sexHint.setTextColor(ResourceUtils.getColor(R.color.gray_99));
            }
        }else {
            if(model.getSex() == 1){
                holder.sexValue.setText("男");
            }else {
                holder.sexValue.setText("女");
            }
            holder.sexValue.setTextColor(ResourceUtils.getColor(R.color.gray_51));
            holder.sexHint.setTextColor(ResourceUtils.getColor(R.color.gray_99));
        }

        if(!TextUtils.isEmpty(model.getBirthday())){
            holder.birthdayValue.setText(ValidateUtils.formatDate(model.getBirthday()));
            holder.birthdayValue.setTextColor(ResourceUtils.getColor(R.color.gray_51));
            holder.birthdayHint.setTextColor(ResourceUtils.getColor(R.color.gray_99));
        }else {
            holder.birthdayValue.setText("请选择");
            holder.birthdayValue.setTextColor(ResourceUtils.getColor(R.color.gray_CC));
            if (model.isCompleteDataHint()) {
                holder.birthdayHint.setTextColor(ResourceUtils.getColor(R.color.red));
            } else {
                holder.birthdayHint.setTextColor(ResourceUtils.getColor(R.color.gray_99));
            }
        }

        // The ID card row has no hint view, so a missing number never turns anything red.
        if(!TextUtils.isEmpty(model.getIDCardNo())){
            holder.idCardValue.setText(model.getIDCardNo());
            holder.idCardValue.setTextColor(ResourceUtils.getColor(R.color.gray_51));
        }else {
            holder.idCardValue.setText("请填写");
            holder.idCardValue.setTextColor(ResourceUtils.getColor(R.color.gray_CC));
        }

        // Physicalco selects the extra row: 0 hides both, 1 shows the disability row, 2 shows the
        // death-time row, and any other value counts as not chosen and hides both. Both layouts
        // are set on every branch because a recycled holder keeps the visibility from its last
        // bind.
        if(model.getPhysicalco() == 0){
            holder.healthValue.setText("健康");
            holder.healthValue.setTextColor(ResourceUtils.getColor(R.color.gray_51));
            holder.healthHint.setTextColor(ResourceUtils.getColor(R.color.gray_99));
            holder.disabilityLayout.setVisibility(View.GONE);
            holder.deathLayout.setVisibility(View.GONE);
        }else if(model.getPhysicalco() == 1){
            holder.healthValue.setText("伤残");
            holder.healthValue.setTextColor(ResourceUtils.getColor(R.color.gray_51));
            holder.healthHint.setTextColor(ResourceUtils.getColor(R.color.gray_99));
            holder.disabilityLayout.setVisibility(View.VISIBLE);
            holder.deathLayout.setVisibility(View.GONE);
            // Disabilevel 0 means no grade chosen. 10 uses fixed text; other values go through
            // NumberUtils.toChineseNumeral with the 级 suffix.
            if(model.getDisabilevel() == 0){
                holder.disabilityValue.setText("请选择");
                holder.disabilityValue.setTextColor(ResourceUtils.getColor(R.color.gray_CC));
                if (model.isCompleteDataHint()) {
                    holder.disabilityHint.setTextColor(ResourceUtils.getColor(R.color.red));
                } else {
                    holder.disabilityHint.setTextColor(ResourceUtils.getColor(R.color.gray_99));
                }
            }else {
                if(model.getDisabilevel() == 10){
                    holder.disabilityValue.setText("十级");
                }else {
                    holder.disabilityValue.setText(String.format("%s级", NumberUtils.toChineseNumeral(model.getDisabilevel())));
                }
                holder.disabilityValue.setTextColor(ResourceUtils.getColor(R.color.gray_51));
                holder.disabilityHint.setTextColor(ResourceUtils.getColor(R.color.gray_99));
            }
        }else if(model.getPhysicalco() == 2){
            holder.healthValue.setText("死亡");
            holder.healthValue.setTextColor(ResourceUtils.getColor(R.color.gray_51));
            holder.healthHint.setTextColor(ResourceUtils.getColor(R.color.gray_99));
            holder.disabilityLayout.setVisibility(View.GONE);
            holder.deathLayout.setVisibility(View.VISIBLE);
            // A death time that is empty or starts with the prefix tested here is shown as not
            // chosen.
            if (TextUtils.isEmpty(model.getDeathTime())||model.getDeathTime().startsWith("1800-01-01")){
                holder.deathValue.setText("请选择");
                holder.deathValue.setTextColor(ResourceUtils.getColor(R.color.gray_CC));
                if (model.isCompleteDataHint()) {
                    holder.deathHint.setTextColor(ResourceUtils.getColor(R.color.red));
                } else {
                    holder.deathHint.setTextColor(ResourceUtils.getColor(R.color.gray_99));
                }
            }
            else {
                holder.deathValue.setText(ValidateUtils.formatDate(model.getDeathTime()));
                holder.deathValue.setTextColor(ResourceUtils.getColor(R.color.gray_51));
                holder.deathHint.setTextColor(ResourceUtils.getColor(R.color.gray_99));
            }
        }else {
            holder.healthValue.setText("请选择");
            holder.healthValue.setTextColor(ResourceUtils.getColor(R.color.gray_CC));
            if(model.isCompleteDataHint()){
                holder.healthHint.setTextColor(ResourceUtils.getColor(R.color.red));
            }else {
                holder.healthHint.setTextColor(ResourceUtils.getColor(R.color.gray_99));
            }

            holder.disabilityLayout.setVisibility(View.GONE);
            holder.deathLayout.setVisibility(View.GONE);
        }

        // getRelationText returns the prompt string for any unmapped code, so comparing against
        // that string detects the not-chosen case.
        String relation = getRelationText(model);
        if(relation.equals("请选择")){
            holder.relationValue.setTextColor(ResourceUtils.getColor(R.color.gray_CC));
            if (model.isCompleteDataHint()) {
                holder.relationHint.setTextColor(ResourceUtils.getColor(R.color.red));
            } else {
                holder.relationHint.setTextColor(ResourceUtils.getColor(R.color.gray_99));
            }
        }else {
            holder.relationValue.setTextColor(ResourceUtils.getColor(R.color.gray_51));
            holder.relationHint.setTextColor(ResourceUtils.getColor(R.color.gray_99));
        }
        holder.relationValue.setText(relation);

        // In edit mode each bind sets needsHighlight back to true and expaned to false, so every
        // bound card is restyled collapsed while editing. After leaving edit mode the highlighted
        // card stays collapsed until setItems, setItemsAt or setHighlight sets expaned again.
        if (this.editable){
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.expandArrow.setVisibility(View.GONE);
            this.needsHighlight = true;
            this.expaned = false;
            holder.headerLayout.setClickable(false);
            holder.deleteButton.setClickable(true);
        }else {
            holder.deleteButton.setVisibility(View.GONE);
            holder.expandArrow.setVisibility(View.VISIBLE);
            holder.headerLayout.setClickable(true);
            holder.deleteButton.setClickable(false);
        }

        // The expand/collapse styling below runs only while needsHighlight is true. Binding the
        // last position clears it. After the whole list has been bound, later binds leave each
        // holder's expand state as it was, unless the holder was last styled for another position
        // (for example recycling while scrolling). setItems,
        // setItemsAt, setHighlight and edit mode turn it back on.
        if (needsHighlight || holder.styledPosition != position){
            // Records which position this holder was last styled for, so a recycled holder bound
            // to a new position is restyled even when needsHighlight is off.
            holder.styledPosition = position;
            //防止正确刷新逻辑被打断
            if(items.size() - 1 == position){
                needsHighlight = false;
            }
            //指定刷新
            if (highlightPosition == position) {
                AppLog.warn("listView","调用了"+"----------------------------------------"+position);
                //展开adapter
                if (expaned) {

                    Drawable drawable= ResourceUtils.getDrawable( R.drawable.ic_turn_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.itemView.setBackgroundColor(ResourceUtils.getColor(R.color.bgGray));
                    holder.rootLayout.setBackgroundColor(ResourceUtils.getColor(R.color.bgWhite));
                    holder.expandArrow.setCompoundDrawables(null, null, drawable, null);
                    holder.expandedContent.setVisibility(View.VISIBLE);
                    holder.collapsedContent.setVisibility(View.GONE);
                    holder.childNumberLabel.setVisibility(View.VISIBLE);
                    AppLog.warn("listView","if执行");
                } else {//收起adapter
                    Drawable drawable= ResourceUtils.getDrawable(R.drawable.ic_next);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.itemView.setBackgroundColor(ResourceUtils.getColor(R.color.white));
                    holder.rootLayout.setBackgroundColor(ResourceUtils.getColor(R.color.white));
                    holder.expandArrow.setCompoundDrawables(null, null, drawable, null);
                    holder.expandedContent.setVisibility(View.GONE);
                    holder.collapsedContent.setVisibility(View.VISIBLE);
                    holder.childNumberLabel.setVisibility(View.GONE);
                    AppLog.warn("listView","else执行");
                }

            }else {//默认收起adapter
                // The same collapsed styling as the branch above, applied to every position other
                // than highlightPosition.
                Drawable drawable= ResourceUtils.getDrawable(R.drawable.ic_next);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.itemView.setBackgroundColor(ResourceUtils.getColor(R.color.white));
                holder.rootLayout.setBackgroundColor(ResourceUtils.getColor(R.color.white));
                holder.expandArrow.setCompoundDrawables(null, null, drawable, null);
                holder.expandedContent.setVisibility(View.GONE);
                holder.collapsedContent.setVisibility(View.VISIBLE);
                holder.childNumberLabel.setVisibility(View.GONE);
                AppLog.warn("listView","状态改变");
            }
        }
    }


    @Override
    public ChildInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; parent is passed
        // only so the layout params are resolved.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_child, parent,false);
        return new ChildInfoViewHolder(itemView);
    }



    /**
     * Maps relation codes 0 to 3 to their labels; any other code, including a negative one, yields
     * the prompt 请选择.
     */
    private String getRelationText(ChildInfoModel model){

        switch (model.getRelations()){
            case 0:
                return "本人及配偶亲生";
            case 1:
                return "本人亲生";
            case 2:
                return "配偶亲生";
            case 3:
                return "抱养";
        }
        return "请选择";
    }

    /**
     * Replaces the list and expands its last card; for example, a list of 3 sets highlightPosition
     * to 2 with expaned true. items must be non-null because its size is read.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setItems(ArrayList<ChildInfoModel> items) {
        this.items = items;

        this.expaned = true;
        this.highlightPosition = items.size() - 1;
        this.needsHighlight = true;
        notifyDataSetChanged();
    }

    /**
     * Like setItems, but expands the given position. A position outside the list matches no row,
     * so every card is collapsed.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setItemsAt(ArrayList<ChildInfoModel> items, int highlightPosition){
        this.items = items;
        this.expaned = true;
        this.highlightPosition = highlightPosition;
        this.needsHighlight = true;
        notifyDataSetChanged();
    }

    /**
     * Passing the highlighted position again toggles it, while a different position opens.
     * Example: with row 2 expanded, setHighlight(2, true) collapses it, while setHighlight(0,
     * true) expands row 0 and the restyle pass collapses row 2. With needsHighLight false, only
     * holders whose styledPosition differs are restyled, so visible cards keep their previous
     * look.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setHighlight(int position, boolean needsHighLight){

        //同一个位置扭转展开/收起状态
        if(this.highlightPosition == position){
            this.expaned = !expaned;
        }else {
            this.expaned = true;
        }
        //刷新锁赋值
        this.highlightPosition = position;
        this.needsHighlight = needsHighLight;
        notifyDataSetChanged();
    }


    /**
     * With setImmediately false only the flag changes; cards keep their old mode until their next
     * bind.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setEditable(boolean editable, boolean setImmediately) {
        this.editable = editable;
        if(setImmediately){
            notifyDataSetChanged();
        }
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * A non-static inner class, so onClick can reach the adapter's listener and activity.
     */
    public final class ChildInfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        LinearLayout rootLayout;
        LinearLayout headerLayout;
        LinearLayout collapsedContent;
        LinearLayout expandedContent;
        LinearLayout nameLayout;
        LinearLayout sexLayout;
        LinearLayout birthdayLayout;
        LinearLayout idCardLayout;
        LinearLayout healthLayout;
        LinearLayout disabilityLayout;
        LinearLayout deathLayout;
        LinearLayout relationLayout;

        ImageView deleteButton;
        TextView childNumberLabel;
        TextView nameLabel;
        TextView sexLabel;

        TextView expandArrow;
        TextView nameHint;
        TextView nameValue;

        TextView sexHint;
        TextView sexValue;

        TextView birthdayHint;
        TextView birthdayValue;

        TextView idCardValue;

        TextView healthHint;
        TextView healthValue;

        TextView disabilityHint;
        TextView disabilityValue;

        TextView deathHint;
        TextView deathValue;

        TextView relationHint;
        TextView relationValue;

        /**
         * Starting at NO_POSITION makes the first bind of a new holder apply the expand/collapse
         * styling whatever needsHighlight is.
         */
        int styledPosition = RecyclerView.NO_POSITION;


        public ChildInfoViewHolder(View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(R.id.rootLayout);
            headerLayout = itemView.findViewById(R.id.headerLayout);
            collapsedContent = itemView.findViewById(R.id.collapsedContent);
            expandedContent = itemView.findViewById(R.id.contentLayout);
            nameLayout = itemView.findViewById(R.id.nameLayout);
            sexLayout = itemView.findViewById(R.id.sexLayout);
            birthdayLayout = itemView.findViewById(R.id.birthdayLayout);
            idCardLayout = itemView.findViewById(R.id.idCardLayout);
            healthLayout = itemView.findViewById(R.id.healthLayout);
            disabilityLayout = itemView.findViewById(R.id.disabilityLayout);
            deathLayout = itemView.findViewById(R.id.deathLayout);
            relationLayout = itemView.findViewById(R.id.relationLayout);

            deleteButton = itemView.findViewById(R.id.deleteButton);

            childNumberLabel = itemView.findViewById(R.id.numberLabel);
            nameLabel = itemView.findViewById(R.id.collapsed_nameTV);
            sexLabel = itemView.findViewById(R.id.collapsed_sexTV);

            expandArrow = itemView.findViewById(R.id.nextBtn);
            nameHint = itemView.findViewById(R.id.nameHint);
            nameValue = itemView.findViewById(R.id.nameValue);

            sexHint = itemView.findViewById(R.id.sexHint);
            sexValue = itemView.findViewById(R.id.sexValue);

            birthdayHint = itemView.findViewById(R.id.birthdayHint);
            birthdayValue = itemView.findViewById(R.id.birthdayValue);

            idCardValue = itemView.findViewById(R.id.cardNoValue);

            healthHint = itemView.findViewById(R.id.healthHint);
            healthValue = itemView.findViewById(R.id.healthValue);

            disabilityHint = itemView.findViewById(R.id.disabilityHint);
            disabilityValue = itemView.findViewById(R.id.disabilityValue);

            deathHint = itemView.findViewById(R.id.deathHint);
            deathValue = itemView.findViewById(R.id.deathValue);

            relationHint = itemView.findViewById(R.id.relationHint);
            relationValue = itemView.findViewById(R.id.relationValue);

            // The holder itself handles clicks for the header, every field row and the delete
            // button; onClick dispatches by view id.
            headerLayout.setOnClickListener(this);
            nameLayout.setOnClickListener(this);
            sexLayout.setOnClickListener(this);
            birthdayLayout.setOnClickListener(this);
            idCardLayout.setOnClickListener(this);
            healthLayout.setOnClickListener(this);
            disabilityLayout.setOnClickListener(this);
            deathLayout.setOnClickListener(this);
            relationLayout.setOnClickListener(this);
            deleteButton.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {

            // FastClickGuard is keyed by view id, so a quick second tap on the same kind of view
            // is dropped.
            if(FastClickGuard.isFastDoubleClick(v.getId())){
                return;
            }

            // The position at click time. It is RecyclerView.NO_POSITION while an adapter update
            // is still pending layout, and it is forwarded as is.
            int index = getBindingAdapterPosition();
            if(v.getId() == R.id.headerLayout){
                if(listener != null){
                    listener.onHeaderClick(getBindingAdapterPosition());
                }
            }else if(v.getId() == R.id.nameLayout){
                activity.openNameSetting(index);
            }else if(v.getId() == R.id.sexLayout){
                activity.showSexDialog(index);
            }else if(v.getId() == R.id.birthdayLayout){
                activity.showBirthdayDialog(index);
            }else if(v.getId() == R.id.idCardLayout){
                activity.openIdCardSetting(index);
            }else if(v.getId() == R.id.healthLayout){
                activity.showPhysicalDialog(index);
            }else if(v.getId() == R.id.disabilityLayout){
                activity.showDisabilityDialog(index);
            }else if(v.getId() == R.id.deathLayout){
                activity.showDeathDateDialog(index);
            }else if(v.getId() == R.id.relationLayout){
                activity.showRelationDialog(index);
            }else if(v.getId() == R.id.deleteButton){
                if(listener != null){
                    listener.onImageClick(getBindingAdapterPosition());
                }
            }
        }
    }
}
