/*
 * Shows policy records grouped by area: each RecyclerView item is a card with the area name and a
 * vertical list of policy rows. The rows are inflated into policyContainer on every bind. Each row
 * shows a state icon from getImmigrEmigraState and either a review result icon or the text '审核中'.
 * It also shows a title prefixed with the student name when present, the getCunLangInfo text, and
 * the date part of the record time. Tapping a row passes its UserPolicyModel to the
 * PolicyClickListener.
 */
package com.obbevex.awards_system_final.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.util.DensityUtils;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.datamodel.progress.UserPolicyListModel;
import com.obbevex.awards_system_final.datamodel.progress.UserPolicyModel;

import java.util.ArrayList;

public class PolicyAdapter2 extends RecyclerView.Adapter<PolicyAdapter2.PolicyViewHolder> {
    private final Activity activity;
    private final PolicyClickListener listener;
    private ArrayList<UserPolicyListModel> policies;

    public PolicyAdapter2(Activity activity, PolicyClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setPolicies(ArrayList<UserPolicyListModel> policies) {
        this.policies = policies;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return policies != null ? policies.size() : 0;
    }

    @Override
    public PolicyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_item_layout, parent, false);
        return new PolicyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PolicyViewHolder holder, int position) {
        UserPolicyListModel listModel = policies.get(position);
        holder.areaNameView.setText(listModel.getAreaName());
        // Recycled holders still contain the previous card's rows, so those rows are cleared
        // before new ones are added.
        holder.policyContainer.removeAllViews();
        bindPolicyItems(holder.policyContainer, listModel.getPolicyModels());
    }

    /**
     * policies must be non-null; an empty list leaves the card with no rows.
     */
    private void bindPolicyItems(LinearLayout parent, ArrayList<UserPolicyModel> policies) {
        for (int i = 0; i < policies.size(); i++) {
            UserPolicyModel model = policies.get(i);
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.identity_item_layout, parent, false);
            ImageView typeImg = v.findViewById(R.id.type_img);
            ImageView checkImg = v.findViewById(R.id.type_check);
            TextView title = v.findViewById(R.id.policy_title);
            TextView cunlangInfo = v.findViewById(R.id.cunlang_info);
            TextView description = v.findViewById(R.id.description);
            TextView date = v.findViewById(R.id.date);
            // State -1 hides the icon; 0 shows icon_ing and every other value shows icon_success.
            if (model.getImmigrEmigraState() != -1) {
                typeImg.setVisibility(View.VISIBLE);
                if (model.getImmigrEmigraState() == 0) {
                    typeImg.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.icon_ing, null));
                } else {
                    typeImg.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.icon_success, null));
                }
            } else {
                typeImg.setVisibility(View.GONE);
            }
            // isPass 0 hides the result icon and shows '审核中' (under review). 2 or 3 shows
            // icon_fail, and any other non-zero value shows icon_pass. INVISIBLE keeps each view's
            // space either way.
            if (model.getIsPass() != 0) {
                checkImg.setVisibility(View.VISIBLE);
                description.setVisibility(View.INVISIBLE);
                if (model.getIsPass() == 2 || model.getIsPass() == 3) {
                    checkImg.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.icon_fail, null));
                } else {
                    checkImg.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.icon_pass, null));
                }
            } else {
                checkImg.setVisibility(View.INVISIBLE);
                description.setVisibility(View.VISIBLE);
                description.setText("审核中");
            }
            if (!TextUtils.isEmpty(model.getStudentName())) {
                title.setText(String.format("%s-%s", model.getStudentName(), model.getTitle()));
            } else {
                title.setText(model.getTitle());
            }
            cunlangInfo.setText(model.getCunLangInfo());
            // The time is cut before its first space and then before its first 'T', so both
            // '<date> <time>' and '<date>T<time>' show only '<date>'.
            if (!TextUtils.isEmpty(model.getRecordAddTime())) {
                String str = model.getRecordAddTime().split(" ")[0];
                str = str.split("T")[0];
                date.setText(str);
            } else {
                date.setText("");
            }
            // The layout parameters are read after addView. The cast holds because inflating with
            // parent as root gives LinearLayout parameters. The last row gets no bottom margin and
            // every other row gets a 10 dp gap.
            parent.addView(v);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
            if (i == policies.size() - 1) {
                layoutParams.setMargins(0, 0, 0, 0);
            } else {
                layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(activity, 10));
            }
            // The lambda captures this iteration's model directly, so no view tag is needed.
            v.setOnClickListener(v12 -> {
                if (FastClickGuard.isFastDoubleClick(v12.getId())) {
                    return;
                }
                if (listener != null) {
                    listener.onPolicyClick(model);
                }
            });
        }
    }

    public interface PolicyClickListener {
        void onPolicyClick(UserPolicyModel model);
    }

    public static class PolicyViewHolder extends RecyclerView.ViewHolder {
        final TextView areaNameView;
        final LinearLayout policyContainer;

        public PolicyViewHolder(View v) {
            super(v);

            areaNameView = v.findViewById(R.id.area_name);
            policyContainer = v.findViewById(R.id.policy_container);
        }
    }
}
