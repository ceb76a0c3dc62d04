/*
 * Shows the TieModel entries as rows of the sheet_item layout, with the title text colored by each
 * entry's selected flag and the divider hidden under the last row. The view holder registers a
 * click handler on the row layout when it is created. At click time, that handler reads the title
 * from the same list the adapter binds from and passes it with the row's position to the
 * OnTieClickListener.
 */
package com.obbevex.awards_system_final.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.datamodel.TieModel;
import com.obbevex.awards_system_final.util.ResourceUtils;

import java.util.List;

public class TieAdapter extends RecyclerView.Adapter<TieAdapter.TieViewHolder> {

    final List<TieModel> tieList;

    private final OnTieClickListener listener;

    public interface OnTieClickListener {
        /**
         * 点击列表Item
         *
         * @param name                 点击项的标题
         * @param bindingViewHolderPos 对应索引
         */
        void onItemClick(CharSequence name, int bindingViewHolderPos);
    }

    public TieAdapter(Activity activity, List<TieModel> tieList, TieAdapter.OnTieClickListener listener) {
        this.tieList = tieList;
        this.listener = listener;
    }

    public final class TieViewHolder extends RecyclerView.ViewHolder {

        final TextView titleText;
        final View divider;

        final LinearLayout layout;

        public TieViewHolder(View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.activity_info);
            titleText = itemView.findViewById(R.id.tv_title);
            divider = itemView.findViewById(R.id.split);

            // Positions are resolved when the click happens, not when the row is bound, so a
            // recycled holder reports its current row. NO_POSITION, returned while the holder is
            // not bound or an update is pending, is skipped so tieList.get is never called with
            // -1.
            layout.setOnClickListener(v ->
                    {
                        int pos = getBindingAdapterPosition();
                        if (listener != null && pos != RecyclerView.NO_POSITION) {
                            listener.onItemClick(tieList.get(pos).getTitle(), pos);
                        }
                    }
            );
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, but onBindViewHolder is only called for positions below
        // this count, so it never reads from a null list.
        return tieList != null ? tieList.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull TieViewHolder holder, int position) {
        TieModel model = tieList.get(position);

        holder.titleText.setText(model.getTitle());

        // Selected entries use text_title and all others Black. Both branches set a color because
        // a recycled holder keeps the color of its previous row.
        if (model.isSelect()) {
            holder.titleText.setTextColor(ResourceUtils.getColor(R.color.text_title));
        } else {
            holder.titleText.setTextColor(ResourceUtils.getColor(R.color.Black));
        }

        // Only the final row hides its divider. For a 3-item list, position 2 gets GONE and
        // positions 0 and 1 get VISIBLE.
        if (tieList.size() - 1 == position) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public TieViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View Sheet = LayoutInflater.from(parent.getContext()).inflate(R.layout.sheet_item, parent, false);

        return new TieViewHolder(Sheet);
    }
}
