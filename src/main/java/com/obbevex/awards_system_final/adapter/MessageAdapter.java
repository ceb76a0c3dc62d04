/*
 * Binds user messages into rows showing an unread dot, a title, a formatted send time and the
 * content, and routes two tap targets per row to a listener. The title comes either from the
 * message itself or from typeToText, which turns a numeric type code into a fixed notice title.
 * Data is replaced whole through setMessages. The view holder reads the listener from the outer
 * adapter, and both callbacks pass false as the read flag.
 */
package com.obbevex.awards_system_final.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.datamodel.UserMessageModel;
import com.obbevex.awards_system_final.util.ValidateUtils;

import java.util.ArrayList;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {

    /**
     * Callbacks receive the adapter position of the tapped row; the boolean is whatever the
     * adapter passes, not a value read from the model.
     */
    public interface OnMessageActionListener {

        void onActionClick(int position, boolean isReadStatus);

        void onOpenClick(int position, boolean isReadStatus);
    }

    /**
     * Null until setMessages is called; getItemCount reports zero meanwhile, so onBindViewHolder
     * never sees a null list.
     */
    @Nullable
    private ArrayList<UserMessageModel> messages;
    final Activity activity;
    private final OnMessageActionListener listener;

    public MessageAdapter(Activity activity, OnMessageActionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return messages != null ? messages.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        UserMessageModel model = messages.get(position);
        // Both branches set visibility because holders are recycled: a dot left visible by an
        // unread message would otherwise stay on a read one. INVISIBLE keeps the dot's space so
        // the title does not shift.
        if (model.isIsRead()) {
            holder.unreadDot.setVisibility(View.INVISIBLE);
        } else {
            holder.unreadDot.setVisibility(View.VISIBLE);
        }
        // Messages of type 2, or with an empty title, show the generic title for their type ID;
        // for example a type 2 message with typeID 5 shows the fund-arrival-success title even
        // when msgTitle is set.
        String title = model.getMessageType() == 2 || TextUtils.isEmpty(model.getMsgTitle()) ? typeToText(model.getTypeID()) : model.getMsgTitle();
        holder.titleView.setText(title);
        holder.timeView.setText(ValidateUtils.formatTime(model.getAddTime()));
        holder.contentView.setText(model.getMsgContent());
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_message, parent, false);
        return new MessageViewHolder(view, activity);
    }

    public void setMessages(@Nullable ArrayList<UserMessageModel> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    /**
     * Codes 0 to 6 each map to a fixed notice title; any other value, negatives included, falls
     * back to the generic system-notice title.
     */
    private String typeToText(int type){
        String msgTxt;
        switch (type){
            case 0:
                msgTxt = "申报通过通知";
                break;
            case 1:
                msgTxt = "申报未通过通知";
                break;
            case 2:
                msgTxt = "年审通知";
                break;
            case 3:
                msgTxt = "年审通过通知";
                break;
            case 4:
                msgTxt = "年审未通过通知";
                break;
            case 5:
                msgTxt = "资金到账成功通知";
                break;
            case 6:
                msgTxt = "资金到账失败通知";
                break;
            default:
                msgTxt = "系统通知";
                break;
        }
        return msgTxt;
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView titleView;
        final TextView timeView;
        final TextView contentView;
        final ImageView unreadDot;
        final TextView actionView;
        final LinearLayout actionLayout;

        MessageViewHolder(View itemView, Activity activity) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_text);
            timeView = itemView.findViewById(R.id.time_text);
            contentView = itemView.findViewById(R.id.content_text);
            unreadDot = itemView.findViewById(R.id.unread_dot);
            actionView = itemView.findViewById(R.id.action_text);
            actionLayout = itemView.findViewById(R.id.action_layout);

            // Two separate tap targets: the action layout leads to onOpenClick and the action text
            // to onActionClick; the row itself gets no listener.
            actionLayout.setOnClickListener(this);
            actionView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Dispatch is by view ID, so a click from any other view does nothing.
            // getAdapterPosition may be NO_POSITION and is passed through unchanged.
            if(v.getId() == R.id.action_layout) {
                if (listener != null) {
                    listener.onOpenClick(getAdapterPosition(), false);
                }
            } else if (v.getId() == R.id.action_text) {
                if (listener != null) {
                    listener.onActionClick(getAdapterPosition(), false);
                }
            }
        }
    }
}
