/*
 * Shows the uploaded documents of one user progress record as a list of pictures. newInstance puts
 * the record into the arguments as a Parcelable, so it survives recreation; onViewCreated reads
 * its upload list and binds it. Tapping an item opens ProgressCheckMultipleImageActivity when its
 * picture field holds several '|'-separated entries. Otherwise it asks the host
 * ProgressCheckDataActivity to show the single picture.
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.adapter.PictureAdapter;
import com.obbevex.awards_system_final.activity.home.progress.ProgressCheckDataActivity;
import com.obbevex.awards_system_final.activity.home.progress.ProgressCheckMultipleImageActivity;
import com.obbevex.awards_system_final.base.BaseFragment;
import com.obbevex.awards_system_final.datamodel.check_data.UserProgressDataUploadModel;
import com.obbevex.awards_system_final.datamodel.check_data.UserProgressInfoModel;

import java.util.List;

/**
 * 用户进度资料列表
 */
public class UserProgressFragment2 extends BaseFragment {

    private Activity activity;

    /**
     * RecyclerView
     */
    private RecyclerView recyclerView;

    /**
     * 上传资料列表
     */
    private List<UserProgressDataUploadModel> uploadItems;

    /**
     * position is not stored; only uploadData is passed in the arguments.
     */
    public static Fragment newInstance(int position, UserProgressInfoModel uploadData) {
        Fragment fragment = new UserProgressFragment2();
        Bundle args = new Bundle();
        args.putParcelable("data", uploadData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_progress_check_two_item, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // A missing bundle or record leaves uploadItems null, and then nothing is bound.
            UserProgressInfoModel userProgressData = args.getParcelable("data");
            if (userProgressData != null) {
                uploadItems = userProgressData.getUserInformation();
            }
        }

        recyclerView = view.findViewById(R.id.progress_check_two_item_recycler_view);

        dispatchFirstVisible();
    }

    private void dispatchFirstVisible() {
        // With no items, the RecyclerView gets neither a layout manager nor an adapter.
        if (uploadItems != null && !uploadItems.isEmpty()) {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));

            PictureAdapter adapter = new PictureAdapter(activity, model -> {
                if (model != null && model.getDocumentsPicture() != null) {
                    // split takes a regex, so the bar is escaped; "a.jpg|b.jpg" gives 2 parts and
                    // opens the multi-image screen, while "a.jpg" or "a.jpg|" gives 1, because
                    // split drops trailing empty strings.
                    if (model.getDocumentsPicture().split("\\|").length > 1) {
                        Intent intent = new Intent(activity, ProgressCheckMultipleImageActivity.class);
                        intent.putExtra("imageModel", model);
                        if (isAdded()) {
                            startActivity(intent);
                        }
                    } else {
                        // A single picture is shown only when the host is
                        // ProgressCheckDataActivity; under any other activity the tap does
                        // nothing.
                        if (activity instanceof ProgressCheckDataActivity) {
                            ((ProgressCheckDataActivity) activity).showPhoto(model.getDocumentsPicture());
                        }
                    }
                }
            });
            recyclerView.setAdapter(adapter);
            // The items are set after the adapter is attached to the list.
            adapter.setItems(uploadItems);
        }
    }

}
