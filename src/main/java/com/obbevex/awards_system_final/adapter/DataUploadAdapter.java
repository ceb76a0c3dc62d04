/*
 * Shows upload groups (DataUploadModel), each with a title and a grid of document cards built from
 * its picture list, two per row. Each bind clears the holder's container, inflates fresh row
 * views, sizes the cards from the screen width and loads a thumbnail per card through Glide. The
 * title of a required, empty document turns red when a completeness hint is requested. A card tap
 * hands its DataUploadPictureModel and the group's parentId to
 * DataUploadActivity.openPictureUpload.
 */
package com.obbevex.awards_system_final.adapter;

import android.annotation.SuppressLint;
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
import com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies.DataUploadActivity;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.base.GlideRequestHelper;
import com.obbevex.awards_system_final.util.DensityUtils;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.datamodel.year_careful_info.DataUploadModel;
import com.obbevex.awards_system_final.datamodel.year_careful_info.DataUploadPictureModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DataUploadAdapter extends RecyclerView.Adapter<DataUploadAdapter.DataUploadViewHolder>{

    /**
     * Null until setItems is called; getItemCount reports 0 in that state.
     */
    private ArrayList<DataUploadModel> items;
    private final DataUploadActivity activity;


    public DataUploadAdapter(DataUploadActivity activity){
        this.activity = activity;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItems(ArrayList<DataUploadModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if(items != null){
            return items.size();
        }
        return 0;
    }


    @Override
    public DataUploadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the activity as context and attachToRoot false, since RecyclerView
        // attaches the view itself.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_data_upload, parent,false);
        return new DataUploadViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DataUploadViewHolder viewHolder, int position) {

        DataUploadModel item = items.get(position);
        int parentId = item.getParentId();

        viewHolder.titleView.setText(item.getDocumentName());
        // Rows are rebuilt on every bind, so the container is emptied first; otherwise a recycled
        // holder would keep the previous group's cards.
        viewHolder.pictureContainer.removeAllViews();

        // Two cards share the screen width minus 45dp, and height is two thirds of width using
        // integer division. Example: a 1080px screen at density 3 gives (1080 - 135) / 2 = 472
        // wide and 472 / 3 * 2 = 314 high.
        int itemWidth = (DensityUtils.getScreenWidth(activity) - DensityUtils.dp2px(activity, 45.0F)) / 2;
        int cardWidth = itemWidth;
        int cardHeight = cardWidth / 3 * 2;



        if(item.getPictureList() != null && item.getPictureList().size() > 0){
            // two picture cards per row
            for (int i = 0; i < (item.getPictureList().size() + 1)/2; i++) {

                // Rows are (size + 1) / 2, rounded up, and row i uses pictures 2i and 2i+1. For
                // example, 5 pictures give 3 rows, and the last row has no right card.
                View itemView = LayoutInflater.from(activity).inflate(R.layout.item_picture_grid,viewHolder.pictureContainer,false);

                LinearLayout leftCardLayout = itemView.findViewById(R.id.leftItem);
                LinearLayout rightCardLayout = itemView.findViewById(R.id.rightItem);

                RelativeLayout leftPictureLayout = itemView.findViewById(R.id.lefPictureLayout);
                RelativeLayout rightPictureLayout = itemView.findViewById(R.id.rightPictureLayout);

                ImageView leftImageView = itemView.findViewById(R.id.leftImage);
                ImageView rightImageView = itemView.findViewById(R.id.rightImage);

                RelativeLayout leftPictureNumLayout = itemView.findViewById(R.id.leftPictureNumLayout);
                RelativeLayout rightPictureNumLayout = itemView.findViewById(R.id.rightPictureNumLayout);

                TextView leftTitleView = itemView.findViewById(R.id.leftTitle);
                TextView rightTitleView = itemView.findViewById(R.id.rightTitle);

                TextView leftPictureNumView = itemView.findViewById(R.id.leftPicCount);
                TextView rightPictureNumView = itemView.findViewById(R.id.rightPicCount);

                TextView leftDataHint = itemView.findViewById(R.id.leftHint);
                TextView rightDataHint = itemView.findViewById(R.id.rightHint);

                // The inflated layout params are overwritten so both cards take the computed size.
                LinearLayout.LayoutParams leftPictureLayoutLP = (LinearLayout.LayoutParams) leftPictureLayout.getLayoutParams();
                LinearLayout.LayoutParams rightictureLayoutLP = (LinearLayout.LayoutParams) rightPictureLayout.getLayoutParams();

                leftPictureLayoutLP.height = cardHeight;
                leftPictureLayoutLP.width = cardWidth;

                rightictureLayoutLP.height = cardHeight;
                rightictureLayoutLP.width = cardWidth;

                leftPictureLayout.setLayoutParams(leftPictureLayoutLP);
                rightPictureLayout.setLayoutParams(rightictureLayoutLP);

                // A left card always exists, since 2i is below the list size for every row.
                List<DataUploadPictureModel> leftPictureModelList = item.getPictureList();
                DataUploadPictureModel leftModel = leftPictureModelList.get(2 * i);
                setDocumentName(leftModel.getDocumentsName(), leftTitleView, leftModel.getIsReq() == 1);
                if (!TextUtils.isEmpty(leftModel.getAppHint())){
                    leftDataHint.setText(leftModel.getAppHint());
                }else {
                    leftDataHint.setText("请上传证件");
                }
                // Pictures are stored as one string of paths separated by "|"; the separator is
                // escaped because split takes a regex. An empty string gives zero paths.
                String[] leftPicArray ;
                if(!TextUtils.isEmpty(leftModel.getDocumentsPicture())){
                    leftPicArray = leftModel.getDocumentsPicture().split("\\|");
                }else {
                    leftPicArray = new String[0];
                }
                // The count badge shows when the model reports more than one picture or the string
                // holds several paths, and its number is the path count; for example, "a|b|c"
                // gives 3张. The first path is loaded, or the default image when there are no
                // paths.
                if(leftModel.getPicturesCount() > 1 || leftPicArray.length > 1){
                    leftPictureNumLayout.setVisibility(View.VISIBLE);
                    leftPictureNumView.setText(String.format(Locale.CHINA, "%d张", leftPicArray.length));
                    if(leftPicArray.length > 0){
                        loadImage(leftImageView, leftPicArray[0]);
                    }else if(!TextUtils.isEmpty(leftModel.getDefaultImgUrl())){
                        loadImage(leftImageView, leftModel.getDefaultImgUrl());
                    }
                }else {
                    // With at most one path, the whole stored string is loaded, falling back to
                    // the default image URL; when both are empty, nothing is loaded.
                    leftPictureNumLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(leftModel.getDocumentsPicture())){
                        loadImage(leftImageView, leftModel.getDocumentsPicture());
                    }else if(!TextUtils.isEmpty(leftModel.getDefaultImgUrl())){
                        loadImage(leftImageView, leftModel.getDefaultImgUrl());
                    }
                }
                // The title turns red only for a required document with no picture while
                // isCompleteDataHint() is set.
                if (!TextUtils.isEmpty(leftModel.getDocumentsPicture())){
                    leftTitleView.setTextColor(ResourceUtils.getColor(R.color.gray_99));
                }else {
                    if(leftModel.isCompleteDataHint() && leftModel.getIsReq() == 1){
                        leftTitleView.setTextColor(ResourceUtils.getColor(R.color.red));
                    }else {
                        leftTitleView.setTextColor(ResourceUtils.getColor(R.color.gray_99));
                    }
                }
                // The model is stored on the card view and read back from the tag in the click
                // listener.
                leftCardLayout.setTag(R.id.tagLeft,item.getPictureList().get(2*i));
                // An odd count leaves the last right card INVISIBLE rather than GONE, so it keeps
                // its space and the left card keeps its width.
                if(2 * i + 1 >= item.getPictureList().size()){
                    rightCardLayout.setVisibility(View.INVISIBLE);
                    rightCardLayout.setClickable(false);
                }else {
                    // The right card follows the same title, hint, badge, image and color rules as
                    // the left one.
                    DataUploadPictureModel rightModel =  item.getPictureList().get(2 * i + 1);
                    setDocumentName(rightModel.getDocumentsName(), rightTitleView, rightModel.getIsReq() == 1);
                    if (!TextUtils.isEmpty(rightModel.getAppHint())){
                        rightDataHint.setText(rightModel.getAppHint());
                    }else {
                        rightDataHint.setText("请上传证件");
                    }
                    String[] rightPicArray ;
                    if(!TextUtils.isEmpty(rightModel.getDocumentsPicture())){
                        rightPicArray = rightModel.getDocumentsPicture().split("\\|");
                    }else {
                        rightPicArray = new String[0];
                    }
                    if(rightModel.getPicturesCount() > 1 || rightPicArray.length > 1){
                        rightPictureNumLayout.setVisibility(View.VISIBLE);
                        rightPictureNumView.setText(String.format(Locale.CHINA, "%d张", rightPicArray.length));
                        if(rightPicArray.length > 0){
                            loadImage(rightImageView, rightPicArray[0]);
                        }else if(!TextUtils.isEmpty(rightModel.getDefaultImgUrl())){
                            loadImage(rightImageView, rightModel.getDefaultImgUrl());
                        }
                    }else {
                        rightPictureNumLayout.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(rightModel.getDocumentsPicture())){
                            loadImage(rightImageView, rightModel.getDocumentsPicture());
                        }else if(!TextUtils.isEmpty(rightModel.getDefaultImgUrl())){
                            loadImage(rightImageView, rightModel.getDefaultImgUrl());
                        }
                    }
                    if (!TextUtils.isEmpty(rightModel.getDocumentsPicture())){
                        rightTitleView.setTextColor(ResourceUtils.getColor(R.color.gray_99));
                    }else {
                        if(rightModel.isCompleteDataHint() && rightModel.getIsReq() == 1){
                            rightTitleView.setTextColor(ResourceUtils.getColor(R.color.red));
                        }else {
                            rightTitleView.setTextColor(ResourceUtils.getColor(R.color.gray_99));
                        }
                    }

                    rightCardLayout.setTag(R.id.tagRight, item.getPictureList().get(2 * i + 1));
                    rightCardLayout.setVisibility(View.VISIBLE);
                    rightCardLayout.setClickable(true);
                }


                // parentId is captured from this group at bind time. Rapid repeat taps are dropped
                // by view id.
                leftCardLayout.setOnClickListener(v -> {
                    if(FastClickGuard.isFastDoubleClick(v.getId())){
                        return;
                    }
                    activity.openPictureUpload((DataUploadPictureModel) v.getTag(R.id.tagLeft),parentId);
                });

                rightCardLayout.setOnClickListener(v -> {
                    if(FastClickGuard.isFastDoubleClick(v.getId())){
                        return;
                    }
                    activity.openPictureUpload((DataUploadPictureModel) v.getTag(R.id.tagRight),parentId);
                });
                viewHolder.pictureContainer.addView(itemView);
            }
        }
    }

    public static class DataUploadViewHolder extends RecyclerView.ViewHolder {

        final TextView titleView;
        final LinearLayout pictureContainer;


        public DataUploadViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title);
            pictureContainer = itemView.findViewById(R.id.pictureContainer);

        }
    }

    /**
     * Required documents show the bare name. Optional ones get the suffix (选传), colored gray_CC
     * from the end of the name to the end of the text; for example, a 4-character name colors
     * characters 4 to 8.
     */
    private void setDocumentName(String documentName, TextView titleView, boolean isRequired){
        if(isRequired){
            titleView.setText(documentName);
        }else {
            SpannableString spannableString = new SpannableString(documentName+"(选传)");
            ForegroundColorSpan span = new ForegroundColorSpan(ResourceUtils.getColor(R.color.gray_CC));
            spannableString.setSpan(span,documentName.length(),spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(spannableString);
        }
    }

    /**
     * Backslashes become forward slashes and spaces are removed. Any URL not starting with http is
     * treated as relative and prefixed with the web base from JiShengApplication's baseUrlEnum.
     * Glide center-crops the image and shows ic_loading both while loading and on failure.
     */
    private void loadImage(ImageView img, String url){
        url = url.replace("\\","/");
        url = url.replace(" ","");
        if(!url.startsWith("http") && !url.startsWith("https")){
            url = JiShengApplication.getInstance().baseUrlEnum.getWebBase() + url;
        }
        GlideRequestHelper.with(activity.getApplicationContext()).load(url)
                .centerCrop()
                .placeholder(R.drawable.ic_loading)
                .error(R.drawable.ic_loading)
                .into(img);
    }
}
