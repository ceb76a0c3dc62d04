/*
 * Shows a list of help-center questions in a RecyclerView and opens the detail screen for a tapped
 * question. newInstance hands the list over as a field, not through arguments, so a fragment
 * recreated by the system has no list and shows an empty one. onViewCreated first finds the
 * RecyclerView and then sets up the adapter. The adapter's click handler drops repeated taps and
 * starts HelpDetailsActivity with the question's id and video type.
 */
package com.obbevex.awards_system_final.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.adapter.HelpProblemAdapter;
import com.obbevex.awards_system_final.activity.my.help_center.HelpDetailsActivity;
import com.obbevex.awards_system_final.base.BaseFragment;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.datamodel.help_center.HelpProblemListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助中心问题列表
 */
public class HelpListFragment extends BaseFragment {

    private Activity activity;

    private RecyclerView recyclerView;

    /**
     * 问题列表
     */
    private List<HelpProblemListModel> helpProblems;

    /**
     * index is not used; the list reference is stored as given.
     */
    public static BaseFragment newInstance(List<HelpProblemListModel> helpProblems, int index) {
        HelpListFragment helpListFragment = new HelpListFragment();
        helpListFragment.helpProblems = helpProblems;
        return helpListFragment;
    }

    private void logFirstHidden() {

        // Looks up the list through rootView from the base class; dispatchFirstVisible needs this
        // lookup to have run first.
        recyclerView = rootView.findViewById(R.id.fragment_help_list_recycler_view);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_help_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order matters: dispatchFirstVisible uses the recyclerView that logFirstHidden finds.
        logFirstHidden();
        dispatchFirstVisible();
    }

    private void dispatchFirstVisible() {

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // 系统重建时列表未传入
        if (helpProblems == null) {
            helpProblems = new ArrayList<>();
        }

        // 设置数据
        HelpProblemAdapter helpProblemAdapter = new HelpProblemAdapter(helpProblems, (x, y) -> {
            // 防止重复点击
            if (FastClickGuard.isFastDoubleClick(x.getId())) {
                // Taps that the guard flags as repeats for this view id are dropped.
                return;
            }

            // 点击正常加载---------
            HelpProblemListModel helpProblemItem = helpProblems.get(y);

            // 进入帮助中心详情
            Intent intent = new Intent(activity, HelpDetailsActivity.class);
            // y is the tapped position in helpProblems; helpType is always "1" from this list, and
            // the id and video type are sent as strings.
            intent.putExtra("helpType", "1");
            intent.putExtra("contextId", String.valueOf(helpProblemItem.getID()));
            intent.putExtra("videoType", String.valueOf(helpProblemItem.getVideoType()));
            // Skips the launch if the fragment is no longer attached to its activity when the tap
            // arrives.
            if (isAdded()) {
                startActivity(intent);
            }
        });

        recyclerView.setAdapter(helpProblemAdapter);
    }

}
