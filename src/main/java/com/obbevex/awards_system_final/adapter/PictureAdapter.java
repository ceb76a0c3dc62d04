/*
 * Shows upload document groups in a RecyclerView: each item has a title and a grid of picture
 * cells, two per row, rebuilt from the group's picture list on every bind. Each cell shows its
 * document name, with a grey '(选传)' suffix when the document is not required. It loads one image
 * through GlideRequestHelper and adds a count badge when the cell holds several '|'-separated
 * paths. loadImage completes relative image paths with the application's web base URL. Tapping a
 * cell that has uploaded pictures hands its picture model to the PictureClickListener, and the
 * edit controls are always hidden.
 */
package com.obbevex.awards_system_final.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.base.GlideRequestHelper;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.DensityUtils;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.datamodel.check_data.UserProgressDataUploadModel;
import com.obbevex.awards_system_final.datamodel.check_data.UserProgressPictureListModel;

import java.util.List;
import java.util.Locale;

public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.PictureViewHolder> {
    /**
     * Replaced as a whole by setItems; null means no items.
     */
    private List<UserProgressDataUploadModel> items;
    private final Activity activity;
    private final PictureClickListener listener;

    public PictureAdapter(Activity activity, PictureClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setItems(List<UserProgressDataUploadModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public PictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_img_upload, parent, false);
        return new PictureViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PictureViewHolder holder, int position) {
        UserProgressDataUploadModel model = items.get(position);
        holder.titleView.setText(model.getDocumentName());
        // Holders are recycled, so rows from the previous binding are removed before the grid is
        // rebuilt.
        holder.pictureContainer.removeAllViewsInLayout();
        // Cell size is the screen width minus 45 dp, halved for two columns, with the height
        // two-thirds of the width. Example: on a 1080-px screen where 45 dp is 135 px, the width
        // is 472 and the height is 472 / 3 * 2 = 314, because the integer division truncates
        // before the multiply.
        int width = DensityUtils.getScreenWidth(activity);
        int margin = 45;
        width = width - DensityUtils.dp2px(activity, margin);
        width = width / 2;
        int height = width / 3 * 2;
        if (model.getPictureList() != null && model.getPictureList().size() > 0) {
            // Two pictures per row
            int rowCount = (model.getPictureList().size() + 1) / 2;
            // The row count rounds up: 5 pictures give (5 + 1) / 2 = 3 rows, and the last row
            // holds only a left cell.
            for (int i = 0; i < rowCount; i++) {
                // Each row is a freshly inflated view, so no image or visibility carries over from
                // earlier binds.
                View v = LayoutInflater.from(activity).inflate(R.layout.item_img_upload_row, holder.pictureContainer, false);
                LinearLayout leftLayout = v.findViewById(R.id.left_layout);
                LinearLayout rightLayout = v.findViewById(R.id.right_layout);
                RelativeLayout leftImgLayout = v.findViewById(R.id.left_img_layout);
                RelativeLayout rightImgLayout = v.findViewById(R.id.right_img_layout);
                ImageView leftImg = v.findViewById(R.id.left_img);
                ImageView rightImg = v.findViewById(R.id.right_img);
                RelativeLayout leftCountLayout = v.findViewById(R.id.left_count_layout);
                RelativeLayout rightCountLayout = v.findViewById(R.id.right_count_layout);
                LinearLayout leftEditLayout = v.findViewById(R.id.left_edit_layout);
                LinearLayout rightEditLayout = v.findViewById(R.id.right_edit_layout);
                TextView leftImgCount = v.findViewById(R.id.left_img_count);
                TextView rightImgCount = v.findViewById(R.id.right_img_count);
                TextView leftImgTitle = v.findViewById(R.id.left_img_title);
                TextView rightImgTitle = v.findViewById(R.id.right_img_title);

                LinearLayout.LayoutParams leftImgLP = (LinearLayout.LayoutParams) leftImgLayout.getLayoutParams();
                LinearLayout.LayoutParams rightImgLP = (LinearLayout.LayoutParams) rightImgLayout.getLayoutParams();
                leftImgLP.height = height;
                leftImgLP.width = width;
                rightImgLP.height = height;
                rightImgLP.width = width;
                leftImgLayout.setLayoutParams(leftImgLP);
                rightImgLayout.setLayoutParams(rightImgLP);


                leftEditLayout.setVisibility(View.GONE);
                rightEditLayout.setVisibility(View.GONE);

                // Row i shows picture 2i in its left cell and picture 2i+1 in its right cell.
                UserProgressPictureListModel leftPictureModel = model.getPictureList().get(i * 2);
                // The title falls back to the app hint when the document name is empty.
                if (!TextUtils.isEmpty(leftPictureModel.getDocumentsName())) {
                    bindDocumentName(leftPictureModel.getDocumentsName(), leftImgTitle, leftPictureModel.isIsReq());
                } else {
                    bindDocumentName(leftPictureModel.getAppHint(), leftImgTitle, leftPictureModel.isIsReq());
                }

                String[] commas = new String[0];
                // Picture paths are joined with '|', and the bar is escaped because split takes a
                // regular expression. Example: 'a.jpg|b.jpg|c.jpg' shows a badge reading '3张' and
                // loads a.jpg.
                if (!TextUtils.isEmpty(leftPictureModel.getDocumentsPicture())) {
                    commas = leftPictureModel.getDocumentsPicture().split("\\|");
                }
                if (commas.length > 1) {
                    leftCountLayout.setVisibility(View.VISIBLE);
                    leftImgCount.setText(String.format(Locale.CHINA, "%d张", commas.length));
                    loadImage(leftImg, commas[0]);
                } else {
                    leftCountLayout.setVisibility(View.GONE);
                    // With a single path the whole string is loaded. With none, the default image
                    // URL is loaded if present; otherwise nothing is loaded and the cell keeps its
                    // inflated look.
                    if (!TextUtils.isEmpty(leftPictureModel.getDocumentsPicture())) {
                        loadImage(leftImg, leftPictureModel.getDocumentsPicture());
                    } else if (!TextUtils.isEmpty(leftPictureModel.getDefaultImgUrl())) {
                        loadImage(leftImg, leftPictureModel.getDefaultImgUrl());
                    }
                }
                // The model is stored on the cell under picture_key, and the click lambda reads it
                // back from the view.
                leftLayout.setTag(R.id.picture_key, model.getPictureList().get(i * 2));
                // An odd count leaves the last row's right cell INVISIBLE rather than GONE, so it
                // keeps its space and the left cell stays at half width.
                if (i * 2 + 1 >= model.getPictureList().size()) {
                    rightLayout.setVisibility(View.INVISIBLE);
                    rightLayout.setClickable(false);
                } else {
                    UserProgressPictureListModel rightPictureModel = model.getPictureList().get(i * 2 + 1);
                    if (!TextUtils.isEmpty(rightPictureModel.getDocumentsName())) {
                        bindDocumentName(rightPictureModel.getDocumentsName(), rightImgTitle, rightPictureModel.isIsReq());
                    } else {
                        bindDocumentName(rightPictureModel.getAppHint(), rightImgTitle, rightPictureModel.isIsReq());
                    }
                    commas = new String[0];
                    if (!TextUtils.isEmpty(rightPictureModel.getDocumentsPicture())) {
                        commas = rightPictureModel.getDocumentsPicture().split("\\|");
                    }
                    if (commas.length > 1) {
                        rightCountLayout.setVisibility(View.VISIBLE);
                        rightImgCount.setText(String.format(Locale.CHINA, "%d张", commas.length));
                        loadImage(rightImg, commas[0]);
                    } else {
                        rightCountLayout.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(rightPictureModel.getDocumentsPicture())) {
                            loadImage(rightImg, rightPictureModel.getDocumentsPicture());
                        } else if (!TextUtils.isEmpty(rightPictureModel.getDefaultImgUrl())) {
                            loadImage(rightImg, rightPictureModel.getDefaultImgUrl());
                        }
                    }
                    // The right cell uses its own tag key, picture_key_2.
                    rightLayout.setTag(R.id.picture_key_2, model.getPictureList().get(i * 2 + 1));
                    rightLayout.setVisibility(View.VISIBLE);
                    rightLayout.setClickable(true);
                    // Listeners are set only on cells that have uploaded pictures; a cell showing
                    // just the default image, or nothing, reports no taps.
                    if (!TextUtils.isEmpty(rightPictureModel.getDocumentsPicture())) {
                        rightLayout.setOnClickListener(v12 -> {
                            if (FastClickGuard.isFastDoubleClick(v12.getId())) {
                                return;
                            }
                            if (listener != null) {
                                listener.onPictureClick((UserProgressPictureListModel) v12.getTag(R.id.picture_key_2));
                            }
                        });
                    }
                }
                if (!TextUtils.isEmpty(leftPictureModel.getDocumentsPicture())) {
                    leftLayout.setOnClickListener(v1 -> {
                        if (FastClickGuard.isFastDoubleClick(v1.getId())) {
                            return;
                        }
                        if (listener != null) {
                            listener.onPictureClick((UserProgressPictureListModel) v1.getTag(R.id.picture_key));
                        }
                    });
                }
                holder.pictureContainer.addView(v);
            }
        }
    }

    /**
     * For an optional document, '(选传)' is appended and only that suffix is greyed, from the end of
     * the name to the end of the text. documentsName must be non-null on that path because its
     * length is read.
     */
    private void bindDocumentName(String documentsName, TextView textView, boolean isReq) {
        if (isReq) {
            textView.setText(documentsName);
        } else {
            SpannableString spannableString = new SpannableString(documentsName + "(选传)");
            spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_D6D6D6)),
                    documentsName.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        }

    }

    private void loadImage(ImageView imgView, String url) {
        // Backslashes become forward slashes and all spaces are removed. Any result not starting
        // with 'http' is treated as relative and gets the web base from JiShengApplication's
        // baseUrlEnum in front. For example, 'up\a b.jpg' becomes that base followed by
        // 'up/ab.jpg'.
        url = url.replace("\\", "/").replace(" ", "");
        if (!url.startsWith("http") && !url.startsWith("https")) {
            url = JiShengApplication.getInstance().baseUrlEnum.getWebBase() + url;
        }
        // default_img is shown while the image loads and when the load fails.
        GlideRequestHelper.with(activity).load(url).placeholder(R.drawable.default_img).error(R.drawable.default_img).into(imgView);
    }

    public static class PictureViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final LinearLayout pictureContainer;

        public PictureViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.title_view);
            pictureContainer = v.findViewById(R.id.picture_container);
        }
    }

    /**
     * Receives the picture model of a tapped cell that has uploaded pictures.
     */
    public interface PictureClickListener {
        void onPictureClick(UserProgressPictureListModel model);
    }
}
