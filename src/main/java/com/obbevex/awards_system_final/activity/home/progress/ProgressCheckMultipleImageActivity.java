/*
 * Shows the pictures attached to one document as a three-column grid and opens any of them full
 * size in an overlay. The paths arrive as one '|'-separated string in the imageModel extra, and
 * initData splits them into imagePaths. Tapping a cell passes its path to showImage, which loads
 * photoView and reveals imageContainer. Tapping the enlarged photo hides the overlay again, and
 * the header's back button closes the screen.
 */
package com.obbevex.awards_system_final.activity.home.progress;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.adapter.ImageGridAdapter;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.GlideRequestHelper;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.datamodel.check_data.UserProgressPictureListModel;

import java.util.ArrayList;
import java.util.Arrays;

public class ProgressCheckMultipleImageActivity extends ActivityBase implements View.OnClickListener {

    private RecyclerView imageList;
    private ImageView emptyImageView;
    private RelativeLayout imageContainer;
    private PhotoView photoView;

    private UserProgressPictureListModel imageModel;
    /**
     * Filled once from the model in initData; both the adapter and the cell click handler index
     * into it.
     */
    private final ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * 获取Intent中传递的数据
     */
    private void getIntentData() {
        Intent intent = getIntent();
        imageModel = intent.getParcelableExtra("imageModel");
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 如果图片模型为空或者图片路径信息为空,则隐藏图片列表并显示空状态图片
        if (imageModel == null || TextUtils.isEmpty(imageModel.getDocumentsPicture())) {
            imageList.setVisibility(View.GONE);
            emptyImageView.setVisibility(View.VISIBLE);
        } else {
            // 解析图片路径信息并更新到列表中
            String[] pictures = imageModel.getDocumentsPicture().split("\\|");
            imagePaths.clear();
            imagePaths.addAll(Arrays.asList(pictures));

            // 设置RecyclerView的布局管理器为3列的网格布局
            imageList.setLayoutManager(new GridLayoutManager(activity, 3));
            // 创建图片适配器并设置点击事件监听器
            ImageGridAdapter imageAdapter = new ImageGridAdapter(activity, imagePaths, (pos, path) -> {
                // 快速双击保护
                if (FastClickGuard.isFastDoubleClick()) {
                    return;
                }
                showImage(imagePaths.get(pos));
            });
            imageList.setAdapter(imageAdapter);
            imageList.setVisibility(View.VISIBLE);
            emptyImageView.setVisibility(View.GONE);
        }
        // The overlay starts hidden on both branches; only showImage reveals it.
        imageContainer.setVisibility(View.GONE);
        photoView.setOnClickListener(this);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        imageList = findViewById(R.id.rv_image); // 图片列表
        emptyImageView = findViewById(R.id.iv_empty_img); // 空图片提示视图
        imageContainer = findViewById(R.id.rel_image); // 图片容器
        photoView = findViewById(R.id.photo_view); // 照片查看器
    }

    /**
     * 显示图片查看器
     *
     * @param url 图片路径或URL地址
     */
    public void showImage(String url) {
        if (url == null) return;

        // Backslashes become slashes and every space is removed. A result not starting with "http"
        // is then prefixed with the web base, so upload\a b.jpg becomes the web base followed by
        // upload/ab.jpg.
        String fullUrl = url.replace("\\", "/").replace(" ", "");
        if (!fullUrl.startsWith("http") && !fullUrl.startsWith("https")) {
            fullUrl = JiShengApplication.getInstance().baseUrlEnum.getWebBase() + fullUrl;
        }
        // The same drawable serves as placeholder and error image, and the overlay is revealed
        // whether or not the load succeeds.
        GlideRequestHelper.with(activity)
                .load(fullUrl)
                .placeholder(2131165391)
                .error(2131165391)
                .into(photoView);

        imageContainer.setVisibility(View.VISIBLE);
    }

    public boolean isImageVisible() {
        return imageContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public void initHeader() {
        super.initHeader();
        // 设置返回按钮可见并绑定点击事件
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        // 设置标题文本
        title.setText("证件详情");
        // 隐藏右侧设置按钮、空视图和更新按钮
        rightSetting.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (FastClickGuard.isFastDoubleClick(v.getId())) {
            return;
        }
        if (v.getId() == R.id.back) { // 返回按钮
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.photo_view) {
            // The photo itself is the close target: a tap hides the overlay and leaves the grid
            // underneath.
            if (isImageVisible()) {
                imageContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427392);

        getIntentData();
        // initHeader relies on super.initHeader() for back, title and the other header fields,
        // which initView does not bind.
        initHeader();
        initView();
        initData();
    }

}
