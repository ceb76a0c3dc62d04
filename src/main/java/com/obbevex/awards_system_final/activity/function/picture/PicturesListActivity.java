/*
 * Builds an album list from every image in the device's external MediaStore and lets the user open
 * one album in PicturesChooseActivity. Each onResume starts loader 0 or reattaches to it. Its rows
 * are grouped by parent directory into PhotoListModel entries held in folders, which then go to
 * the adapter, or the empty label is shown instead. Tapping an album launches the chooser with
 * that album and the upload listener from the intent. An OK result with data from the chooser
 * becomes this activity's result and ends it, and back ends with RESULT_CANCELED.
 */
package com.obbevex.awards_system_final.activity.function.picture;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.adapter.PhotoAlbumAdapter;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.datamodel.PhotoListModel;
import com.obbevex.awards_system_final.datamodel.PhotoModel;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.widget.OnUploadImageListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class PicturesListActivity extends ActivityBase implements View.OnClickListener {

    /**
     * Received from the caller and passed on unchanged to the chooser, which passes it on to the
     * preview.
     */
    private OnUploadImageListener uploadListener;

    // 用于显示空的信息
    private TextView emptyView;

    private RecyclerView recyclerView;

    private PhotoAlbumAdapter folderAdapter;

    // 此集合用于存储所有图片文件夹
    private final ArrayList<PhotoListModel> folders = new ArrayList<>();

    // 图片选择页面的启动器，必须在界面启动前注册
    private final ActivityResultLauncher<Intent> chooseLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        Intent i = result.getData();
        // A cancel from the chooser leaves the album list open.
        if (result.getResultCode() == Activity.RESULT_OK && i != null) {
            setResult(Activity.RESULT_OK, i);
            // 结束图片选择
            JiShengApplication.getInstance().finishActivity(PicturesListActivity.this.activity);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pictures_list);

        getIntentData();

        initHeader();
        initViews();
        initData();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the listener is saved; the album list is rebuilt by the loader on resume.
        outState.putSerializable("listener", uploadListener);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        uploadListener = (OnUploadImageListener) savedInstanceState.getSerializable("listener");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once loader 0 exists, initLoader reuses it, so returning to this screen delivers the
        // current cursor again instead of starting a second query.
        loadImages();
    }


    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        JiShengApplication.getInstance().finishActivity(activity);
    }

    // 为获取Intent携带的数据
    private void getIntentData() {
        // 获取上传图片监听
        uploadListener = (OnUploadImageListener) getIntent().getSerializableExtra("listener");
    }

    private void initViews() {

        emptyView = findViewById(R.id.tv_empty);

        recyclerView = findViewById(R.id.recyclerview);

    }

    private void initData() {

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        folderAdapter = new PhotoAlbumAdapter(activity, album -> {
            final Intent intent = new Intent(activity, PicturesChooseActivity.class);
            intent.putExtra("listener", uploadListener);
            // Wraps the one album in a single-element list because the chooser reads the
            // "photoList" extra and takes its first entry.
            intent.putParcelableArrayListExtra("photoList", new ArrayList<>(Collections.singletonList(album)));
            chooseLauncher.launch(intent);
        });

        recyclerView.setAdapter(folderAdapter);

    }

    @Override
    public void onClick(View view) {
        if (FastClickGuard.isFastDoubleClick(view.getId())) {
            return;
        }
        if (view.getId() == R.id.back) {
            setResult(Activity.RESULT_CANCELED);
            JiShengApplication.getInstance().finishActivity(activity);
        }
    }

    @Override
    public void initHeader() {
        super.initHeader();
        title.setText("选择图片");
        rightSetting.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
    }

    /**
     * Searches the list in order for the album whose name and path both equal the directory's; it
     * returns null when none matches and the last match when several do. For example, the parent
     * of "/sdcard/DCIM/a.jpg" matches only an entry named "DCIM" with path "/sdcard/DCIM".
     */
    private PhotoListModel findFolder(File folderFile) {
        PhotoListModel photoFolder = null;
        for (PhotoListModel folder : folders) {
            if (folder.getName().equals(folderFile.getName()) && (folder.getPath().equals(folderFile.getPath()))) {
                photoFolder = folder;
            }
        }
        return photoFolder;
    }

    // 从本地获取所有图片，然后送入adapter
    private void loadImages() {
        LoaderManager.getInstance(this)
                .initLoader(0, null, new LoaderManager.LoaderCallbacks<Cursor>() {
                    // Indices 0, 1, 2 and 4 are read in onLoadFinished, and index 2 sets the sort
                    // order.
                    private final String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media._ID, MediaStore.Images.Media.SIZE};

                    @NonNull
                    @Override
                    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
                        // Sorting by date added, newest first, keeps that order for the photos
                        // inside each album and lists albums in the order of their newest photo.
                        return new CursorLoader(PicturesListActivity.this.activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, columns[2] + " DESC");
                    }

                    @Override
                    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
                        if (cursor != null) {
                            // Clearing first stops a redelivered cursor from adding every photo a
                            // second time.
                            folders.clear();
                            int count = cursor.getCount();
                            // moveToFirst also rewinds a cursor that was walked in an earlier
                            // delivery; the count check skips the loop on an empty result.
                            cursor.moveToFirst();
                            if (count > 0) {
                                do {
                                    String path = cursor.getString(cursor.getColumnIndexOrThrow(columns[0]));
                                    String name = cursor.getString(cursor.getColumnIndexOrThrow(columns[1]));
                                    long dateTime = cursor.getLong(cursor.getColumnIndexOrThrow(columns[2]));
                                    int size = cursor.getInt(cursor.getColumnIndexOrThrow(columns[4]));
                                    // MediaStore size is in bytes, so files of 5120 bytes (5 ×
                                    // 1024) or less are left out.
                                    if (size > 5 * 1024) {
                                        File file = new File(path);
                                        File folderFile = file.getParentFile();
                                        // A path with no parent, such as a bare file name, cannot
                                        // be grouped and is skipped.
                                        if (folderFile != null) {
                                            PhotoModel model = new PhotoModel(path, name, dateTime);
                                            PhotoListModel folder = findFolder(folderFile);
                                            // The first photo found in a directory creates its
                                            // album; later photos from that directory are appended
                                            // to it.
                                            if (folder == null) {
                                                PhotoListModel newFolder = new PhotoListModel(folderFile.getPath(), folderFile.getName());
                                                newFolder.getPhotoModels().add(model);
                                                folders.add(newFolder);
                                            } else {
                                                folder.getPhotoModels().add(model);
                                            }
                                        }
                                    }
                                } while (cursor.moveToNext());
                            }
                            // A null cursor skips all of this and leaves the screen as it was.
                            if (folders.size() > 0) {
                                folderAdapter.setAlbums(folders);
                                emptyView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        }

                    }

                    @Override
                    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

                    }
                });
    }

}
