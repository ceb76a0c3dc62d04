/*
 * Shows the photos of one album in a three-column grid and sends a tapped photo's path to
 * PreviewPictureActivity. The album arrives as the first entry of the "photoList" extra, together
 * with the upload listener, and onResume picks between the grid and the empty label based on
 * photoModels. An OK result with data from the preview is passed on unchanged as this activity's
 * own result before it finishes, so a pick travels back up the chain. Any other preview result
 * leaves the grid open for another choice, and leaving by the back key or the header button ends
 * with RESULT_CANCELED.
 */
package com.obbevex.awards_system_final.activity.function.picture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.adapter.PhotoAdapter;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.datamodel.PhotoListModel;
import com.obbevex.awards_system_final.datamodel.PhotoModel;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.widget.OnUploadImageListener;

import java.util.ArrayList;

public class PicturesChooseActivity extends ActivityBase implements View.OnClickListener {

    // 上传图片监听
    private OnUploadImageListener uploadListener;

    // 文件夹名称
    private String folderName;

    // 此文件夹下的所有图片信息
    private ArrayList<PhotoModel> photoModels = new ArrayList<>();

    // 用于显示空的信息
    private TextView emptyView;

    // 用于显示图片;
    private RecyclerView recyclerView;
    /**
     * Created in initData; onResume gives it photoModels each time the screen comes back to the
     * front.
     */
    private PhotoAdapter adapter;

    // 预览图片页面的启动器，必须在界面启动前注册
    private final ActivityResultLauncher<Intent> previewLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        Intent i = result.getData();
        // Only an OK result that carries data is passed on; a cancel from the preview keeps this
        // grid on screen.
        if (result.getResultCode() == Activity.RESULT_OK && i != null) {
            setResult(Activity.RESULT_OK, i);
            // 结束图片选择
            JiShengApplication.getInstance().finishActivity(PicturesChooseActivity.this.activity);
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

        // Saves the three values taken from the intent, so a recreated instance can show the same
        // album without reading the extras again.
        outState.putSerializable("listener", uploadListener);
        outState.putString("fileDirName", folderName);
        outState.putParcelableArrayList("photoInfoList", photoModels);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Runs after onCreate, so these restored values replace the ones read in getIntentData;
        // onResume then loads the restored list into the adapter.
        uploadListener = (OnUploadImageListener) savedInstanceState.getSerializable("listener");
        folderName = savedInstanceState.getString("fileDirName");
        photoModels = savedInstanceState.getParcelableArrayList("photoInfoList");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null or empty list, for example an album with zero photos, shows the empty label
        // instead of the grid.
        if (photoModels != null && photoModels.size() > 0) {
            adapter.setPhotos(photoModels);
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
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
        ArrayList<PhotoListModel> photoFolders = getIntent().getParcelableArrayListExtra("photoList");

        // 这里由于就传过来了一个单独的文件夹，所以就直接用get(0)了
        if (photoFolders.size() > 0) {
            PhotoListModel photoFolder = photoFolders.get(0);
            // 获取文件夹名称
            folderName = photoFolder.getName();
            // 获取此文件夹里的所有图片信息
            photoModels = photoFolder.getPhotoModels();
        } else {
            // With no album there is nothing to show, so a toast is shown and the activity reports
            // RESULT_CANCELED and closes; onCreate still goes on to build its views.
            toast("图片获取失败，请重试");
            setResult(Activity.RESULT_CANCELED);
            JiShengApplication.getInstance().finishActivity(activity);
        }


    }

    private void initViews() {

        emptyView = findViewById(R.id.tv_empty);

        recyclerView = findViewById(R.id.recyclerview);

    }

    private void initData() {

        // Three photos per row.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));

        // Each tapped item opens the preview for that photo's file path.
        adapter = new PhotoAdapter(activity, photoModel -> openPreview(photoModel.getPath()));

        recyclerView.setAdapter(adapter);

    }

    private void openPreview(String path) {
        final Intent intent = new Intent(activity, PreviewPictureActivity.class);
        intent.putExtra("path", path);
        // false marks the file as coming from the gallery, so in the preview, backing out returns
        // no URI and cropping does not delete the original.
        intent.putExtra("isCamera", false);
        // Passed on so the preview can hand the chosen file to the same listener.
        intent.putExtra("listener", uploadListener);
        previewLauncher.launch(intent);
    }

    @Override
    public void onClick(View view) {
        // Repeated taps on the same view id inside FastClickGuard's window are ignored.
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
        // Uses a generic title when no folder name was received, for example when the album list
        // was empty.
        title.setText(TextUtils.isEmpty(folderName) ? "选择图片" : folderName);
        rightSetting.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
    }

}
