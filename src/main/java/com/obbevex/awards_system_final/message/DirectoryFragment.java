/*
 * Lists the subfolders of one path that are readable and writable so the user can pick a folder,
 * and reports the choice to the host activity through OnDirectoryChosenListener. onViewCreated
 * reads the path argument, shows the path with the external storage root replaced by a label,
 * builds the adapter and starts the load. The folder scan runs on a background thread and passes
 * the result to the adapter on the UI thread. Screens that are not top level get an extra first
 * entry with an empty path. If the path does not exist, the host receives an empty path plus a
 * message instead of a list.
 */
package com.obbevex.awards_system_final.message;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.adapter.DownloadDirectoryAdapter;
import com.obbevex.awards_system_final.base.BaseFragment;
import com.obbevex.awards_system_final.util.FileUtils;
import com.obbevex.awards_system_final.datamodel.DownloadDirectoryModel;

import java.io.File;
import java.util.ArrayList;

/**
 * 选择文件夹
 */
public class DirectoryFragment extends BaseFragment {

    private Activity activity;

    /**
     * 当前路径
     */
    private TextView pathText;
    private TextView emptyText;
    private RecyclerView recyclerView;
    private DownloadDirectoryAdapter adapter;
    private final ArrayList<DownloadDirectoryModel> directories = new ArrayList<>();

    private String parentPath;
    /**
     * Set directly by newInstance rather than stored in the arguments, so a fragment recreated by
     * the system has the default false.
     */
    private boolean isTopLevel;

    public static DirectoryFragment newInstance(int sectionNumber, boolean isTopLevel, String path) {
        DirectoryFragment fragment = new DirectoryFragment();
        fragment.isTopLevel = isTopLevel;
        Bundle args = new Bundle();
        args.putString("parentPath", path);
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
        return inflater.inflate(R.layout.fragment_directory, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        listener = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            parentPath = args.getString("parentPath", "");
        }

        pathText = view.findViewById(R.id.directory_path_text);
        emptyText = view.findViewById(R.id.empty_text);
        recyclerView = view.findViewById(R.id.recycler_view);

        logFirstHidden();
    }

    private void logFirstHidden() {

        // For example, with the storage root at /storage/emulated/0, the path
        // /storage/emulated/0/Download is shown as the label followed by /Download.
        pathText.setText(String.format("当前路径：%s", parentPath.replace(Environment.getExternalStorageDirectory().getAbsolutePath(), "内部存储")));

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // Each tapped entry reports its path with an empty message; the back entry added below
        // carries an empty path, so tapping it reports "".
        adapter = new DownloadDirectoryAdapter(directory -> {
            if (listener != null && directory != null) {
                listener.onDirectoryChosen(directory.getDirPath(), "");
            }
        });
        recyclerView.setAdapter(adapter);

        logFirstVisible();
    }

    private void logFirstVisible() {
        recyclerView.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);

        // 更新文件夹列表
        if (FileUtils.isFileExists(parentPath)) {
            Dialog dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            // Cleared before the scan so that a reload does not append to the previous result.
            directories.clear();
            new Thread(() -> {
                // 加载数据
                File[] files1 = new File(parentPath).listFiles();
                // listFiles returns null when the path is not a directory or cannot be listed,
                // which leaves only the optional back entry.
                if (files1 != null) {
                    for (File file : files1) {
                        // Only folders that can be both read and written are offered; plain files
                        // are skipped.
                        if (file.exists() && file.isDirectory() && file.canRead() && file.canWrite()) {
                            directories.add(new DownloadDirectoryModel(file.getName(), file.getAbsolutePath()));
                        }
                    }
                }
                // 是否是根路径
                if (!isTopLevel) {
                    // Inserted at index 0 after the scan, so it stays first whatever order the
                    // folders have.
                    directories.add(0, new DownloadDirectoryModel("返回上一级", ""));
                }

                // 加载完毕
                activity.runOnUiThread(() -> {
                    // Dismissing the dialog and updating the adapter run back on the UI thread.
                    DialogUIUtils.dismiss(dialog);
                    adapter.setDirectories(directories);
                });
            }).start();
        } else {
            if (listener != null) {
                // A missing path produces no list; the host gets an empty path and this message
                // instead.
                listener.onDirectoryChosen("", "所选的路径不存在！");
            }
        }
    }

    // 绑定监听-------------------------------------------------------------- /
    private OnDirectoryChosenListener listener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnDirectoryChosenListener) {
            // The host must implement the listener; any other context throws on attach.
            listener = (OnDirectoryChosenListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Returns the path this screen lists, as read from the arguments in onViewCreated; before that
     * it is null.
     */
    public String dispatchFirstVisible() {
        return parentPath;
    }

    // 设置监听-------------------------------------------------------------- /
    public interface OnDirectoryChosenListener {
        /**
         * 选择回调
         *
         * @param pathName   所选路径
         * @param tipMessage 提示信息
         */
        void onDirectoryChosen(String pathName, String tipMessage);
    }

}
