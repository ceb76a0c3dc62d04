/*
 * Draws a vertical progress timeline in a RecyclerView: each row shows a time column, a dot with
 * connector segments above and below it, and a status name and info. setData must run before rows
 * appear; it measures every non-empty time, split into two lines, with a 14sp paint to find the
 * widest line and tallest line height, then stores the list and refreshes. onBindViewHolder sizes
 * every time view from those shared maxima so dots and segments line up, uses a large dot for
 * runtime status 0 and a small one otherwise, and colors text and segments by the row's and the
 * previous row's status.
 */
package com.obbevex.awards_system_final.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.datamodel.progress.ProgressStatusModel;
import com.obbevex.awards_system_final.util.DensityUtils;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.ValidateUtils;

import java.util.List;

/**
 * 实例 RecyclerView 的 Adapter
 */
public class ProgressAdapter2 extends RecyclerView.Adapter<ProgressAdapter2.ProgressViewHolder> {

  /**
   * Stays null until setData is called, and getItemCount reports 0 while it is.
   */
  private List<ProgressStatusModel> statusList;

  private final Activity activity;

  private final Paint textPaint;

  private final int rowMinHeight;

  private final int dotSize;

  private final int smallDotSize;

  /**
   * Time text of the most recently bound row that had one; rows without a time put it into their
   * invisible time view, so its value depends on bind order.
   */
  private String lastTime;

  // 上、下标签文字的最大宽度
  private int maxTimeWidth = 0;

  // 上、下标签文字的最大高度
  private int maxTextHeight = 0;

  // 构造函数
  public ProgressAdapter2(Activity activity) {
    this.activity = activity;
    // Sizes are converted from dp once: a 20dp dot for status 0, a 10dp dot for other rows and an
    // 80dp nominal row height used to size the segment below each dot. The 14sp paint is used only
    // to measure time text in setData.
    dotSize = DensityUtils.dp2px(activity, 20f);
    smallDotSize = DensityUtils.dp2px(activity, 10f);
    rowMinHeight = DensityUtils.dp2px(activity, 80f);
    textPaint = new Paint();
    textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f,
            ResourceUtils.getDisplayMetrics()));
  }

  // 新建ViewHolder
  @Override
  public ProgressViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    View view = LayoutInflater.from(viewGroup.getContext()).
            inflate(R.layout.item_progress_row_info2, viewGroup, false);
    return new ProgressViewHolder(view);
  }

  // 绑定ViewHolder
  @Override
  public void onBindViewHolder(ProgressViewHolder viewHolder, int i) {
    ProgressStatusModel model = statusList.get(i);
    // Vertical room left for the connector segments: the nominal row height minus the small dot.
    int spaceHeight = rowMinHeight - smallDotSize;
    viewHolder.statusNameText.setText(model.getStatusName());
    viewHolder.statusInfoText.setText(model.getStatusInfo());
    // 无时间则隐藏，仍占用时间的空间
    if (TextUtils.isEmpty(model.getTime())) {
      // Both branches give the time view the same size from the setData maxima, the widest line by
      // twice the tallest line, so rows with and without a time keep their dots at the same x;
      // INVISIBLE still reserves that space.
      viewHolder.timeText.getLayoutParams().width = this.maxTimeWidth;
      viewHolder.timeText.getLayoutParams().height = this.maxTextHeight * 2;
      viewHolder.timeText.setVisibility(View.INVISIBLE);
      viewHolder.timeText.setText(lastTime);
      // 有时间显示时间
    } else {
      viewHolder.timeText.getLayoutParams().width = this.maxTimeWidth;
      viewHolder.timeText.getLayoutParams().height = this.maxTextHeight * 2;
      // The space becomes a line break, so a value such as "A B" shows A above B, matching the
      // two-line height set above.
      lastTime = model.getTime().replace(" ", "\n");
      viewHolder.timeText.setText(lastTime);
      viewHolder.timeText.setVisibility(View.VISIBLE);
    }
    int lineOffset;
    int statusStyle = model.getRuntimeStatus();
    // 当前流程
    if (statusStyle == 0) {
      // The upper segment's length depends on the dot size. Example: with maxTextHeight 60px and a
      // 40px dot, lineOffset is 60 - 20 = 40px; a 20px small dot gives 60 - 10 = 50px.
      lineOffset = maxTextHeight - dotSize / 2;
      RelativeLayout.LayoutParams dotParams =
              (RelativeLayout.LayoutParams) viewHolder.dotImage.getLayoutParams();
      // The large dot gets a 13dp start margin and the small dot 17dp, shifting the narrower dot
      // to the right.
      dotParams.setMarginStart(DensityUtils.dp2px(activity, 13f));
      dotParams.width = dotSize;
      dotParams.height = dotSize;
      viewHolder.dotImage.setLayoutParams(dotParams);
      viewHolder.dotImage.setBackgroundResource(R.drawable.circle_green2);
      viewHolder.statusNameText.setTextColor(ResourceUtils.getColor(
              R.color.hgt_blue));
      viewHolder.statusInfoText.setTextColor(ResourceUtils.getColor(
              R.color.hgt_blue));
      viewHolder.timeText.setTextColor(ResourceUtils.getColor(
              R.color.hgt_blue));
    } else {
      lineOffset = maxTextHeight - smallDotSize / 2;
      RelativeLayout.LayoutParams dotParams =
              (RelativeLayout.LayoutParams) viewHolder.dotImage.getLayoutParams();
      dotParams.setMarginStart(DensityUtils.dp2px(activity, 17f));
      dotParams.width = smallDotSize;
      dotParams.height = smallDotSize;
      viewHolder.dotImage.setLayoutParams(dotParams);
      // 已流经流程
      if (statusStyle == 1) {
        viewHolder.dotImage.setBackgroundResource(R.drawable.circle_yellow_5dp);
        viewHolder.statusNameText.setTextColor(ResourceUtils.getColor(
                R.color.hgt_blue));
        viewHolder.statusInfoText.setTextColor(ResourceUtils.getColor(
                R.color.hgt_blue));
        viewHolder.timeText.setTextColor(ResourceUtils.getColor(
                R.color.hgt_blue));
        // 未来流程
      } else {
        viewHolder.dotImage.setBackgroundResource(R.drawable.circle_yellow_fill2);
        viewHolder.statusNameText.setTextColor(ResourceUtils.getColor(
                R.color.hgt_border_color));
        viewHolder.statusInfoText.setTextColor(ResourceUtils.getColor(
                R.color.hgt_border_color));
        viewHolder.timeText.setTextColor(ResourceUtils.getColor(
                R.color.hgt_border_color));
      }
    }
    // 设置上方竖线高度
    viewHolder.topLine.getLayoutParams().height = lineOffset;
    // 设置图标位置
    RelativeLayout.LayoutParams iconParams =
            (RelativeLayout.LayoutParams) viewHolder.iconContainer.getLayoutParams();
    // Every row offsets its icon container by half the tallest text line, so the offset is the
    // same for all rows.
    iconParams.topMargin = maxTextHeight / 2;
    viewHolder.iconContainer.setLayoutParams(iconParams);
    // 隐藏第一行上方竖线或设置上方竖线颜色
    if (i == 0) {
      // The first row's upper segment is only INVISIBLE, so its height still pushes the dot down
      // like in every other row.
      viewHolder.topLine.setVisibility(View.INVISIBLE);
    } else {
      viewHolder.topLine.setVisibility(View.VISIBLE);
      // The segment above a row takes its color from the previous row's status and the segment
      // below from the row's own status, blue only for status 1, so both halves of each joint
      // follow the earlier row.
      int lastStatusStyle = statusList.get(i - 1).getRuntimeStatus();
      if (lastStatusStyle == 1) {
        viewHolder.topLine.setBackgroundColor(ResourceUtils.getColor(
                R.color.hgt_blue));
      } else {
        viewHolder.topLine.setBackgroundColor(ResourceUtils.getColor(
                R.color.hgt_border_color));
      }
    }
    // 隐藏最后一行下方竖线或设置下方竖线高度
    if (statusList.size() - 1 == i) {
      viewHolder.bottomLine.setVisibility(View.GONE);
    } else {
      // The lower segment fills the remaining row space but is never shorter than one text line.
      // Example: rowMinHeight 160px and a 20px small dot give spaceHeight 140; with lineOffset 50
      // the segment is 90px, while lineOffset 130 would give 10 and be raised to maxTextHeight.
      viewHolder.bottomLine.getLayoutParams().
              height = Math.max(spaceHeight - lineOffset, maxTextHeight);
      viewHolder.bottomLine.setVisibility(View.VISIBLE);
      if (statusStyle == 1) {
        viewHolder.bottomLine.setBackgroundColor(ResourceUtils.getColor(
                R.color.hgt_blue));
      } else {
        viewHolder.bottomLine.setBackgroundColor(ResourceUtils.getColor(
                R.color.hgt_border_color));
      }
    }
  }

  @Override
  public int getItemCount() {
    if (statusList != null) {
      return statusList.size();
    }
    return 0;
  }

  // 内部类
  static class ProgressViewHolder extends RecyclerView.ViewHolder {

    final ImageView dotImage;

    final LinearLayout iconContainer;

    final View bottomLine;

    final View topLine;

    final TextView statusNameText;

    final TextView statusInfoText;

    final TextView timeText;

    /**
     * Each child view is looked up once here, so binding reuses the references instead of
     * searching the row again.
     */
    public ProgressViewHolder(View itemView) {
      super(itemView);
      dotImage = itemView.findViewById(R.id.image_view1);
      iconContainer = itemView.findViewById(R.id.layout_container1);
      bottomLine = itemView.findViewById(R.id.view_border_b);
      topLine = itemView.findViewById(R.id.view_border_t);
      timeText = itemView.findViewById(R.id.time_text);
      statusNameText = itemView.findViewById(R.id.status_name_text);
      statusInfoText = itemView.findViewById(R.id.status_info_text);
    }
  }

  // 设置数据
  public void setData(List<ProgressStatusModel> statusList) {
    // The maxima only ever grow and are never reset, so a later list with shorter times keeps the
    // width of the widest time ever passed in. Only rows with a time are measured, using parts 0
    // and 1 of splitTime's result.
    for (ProgressStatusModel model : statusList) {
      if (!TextUtils.isEmpty(model.getTime())) {
        String[] timeArray = ValidateUtils.splitTime(model.getTime());
        // Adding 0.5f before the cast rounds to the nearest pixel, then 5dp of padding is added; a
        // line measuring 87.6px becomes 88px plus 5dp.
        int timeWidth1 = (int) (textPaint.measureText(timeArray[0]) + 0.5f) +
                DensityUtils.dp2px(activity, 5f);
        int timeWidth2 = (int) (textPaint.measureText(timeArray[1]) + 0.5f) +
                DensityUtils.dp2px(activity, 5f);
        // Line height is descent minus the negative ascent, rounded the same way and padded by
        // 5dp; it comes out the same for every row because the paint never changes.
        int textHeight = (int) (textPaint.getFontMetrics().descent -
                textPaint.getFontMetrics().ascent + 0.5f) + DensityUtils.dp2px(activity, 5f);
        if (timeWidth1 > timeWidth2) {
          if (timeWidth1 > this.maxTimeWidth) {
            this.maxTimeWidth = timeWidth1;
          }
        } else {
          if (timeWidth2 > this.maxTimeWidth) {
            this.maxTimeWidth = timeWidth2;
          }
        }
        if (textHeight > maxTextHeight) {
          this.maxTextHeight = textHeight;
        }
      }
    }
    this.statusList = statusList;
    // A full refresh is needed because changed maxima alter the layout of every row, not only the
    // new ones.
    notifyDataSetChanged();
  }
}
