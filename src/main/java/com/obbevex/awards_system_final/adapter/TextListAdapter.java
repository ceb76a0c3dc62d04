/*
 * Shows a plain list of strings with one entry highlighted and reports the tapped position to a
 * StatusListener. The highlighted index is fixed at construction, so it does not move on tap;
 * changing it means building a new adapter. Taps pass through FastClickGuard first.
 */
package com.obbevex.awards_system_final.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.StatusListener;

public class TextListAdapter extends RecyclerView.Adapter<TextListAdapter.TextViewHolder> {

    private final String[] items;
    /**
     * Compared against each position; a value outside 0 to length-1, such as -1, highlights
     * nothing.
     */
    private final int selectedIndex;
    private final StatusListener listener;

    public TextListAdapter(String[] items, int selectedIndex, StatusListener listener) {
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.length : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull TextViewHolder holder, int position) {
        holder.textView.setText(items[position]);
        // Both colors are set on every bind since recycled holders keep the previous row's color.
        if (position == selectedIndex) {
            holder.textView.setTextColor(ResourceUtils.getColor(R.color.colorPrimarySkyBlue));
        } else {
            holder.textView.setTextColor(ResourceUtils.getColor(R.color.colorFontBlack2));
        }
    }

    @NonNull
    @Override
    public TextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_list, parent, false);
        return new TextViewHolder(view);
    }

    class TextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView textView;

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.my_text_item);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // When the guard reports a fast repeat for this view ID the tap is dropped.
            if(FastClickGuard.isFastDoubleClick(v.getId())) {
                return;
            }
            if (listener != null) {
                // The position may be NO_POSITION and the status string is empty, so the listener
                // relies on the position alone.
                listener.onStatus(getAdapterPosition(), "");
            }
        }
    }
}
