/*
 * Lists message sessions in a RecyclerView, one row per session. update replaces the whole list,
 * and onBindViewHolder tags each item view with its session. The holder's listeners read that tag:
 * a click opens MessageListActivity for the session's type, and a long press goes to the view
 * contract. setData fills in the date, unread badge and content, and picks the icon and title from
 * the session type.
 */
package com.solronix.numberstore.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solronix.numberstore.R;
import com.solronix.numberstore.contract.session.SessionListContract;
import com.solronix.numberstore.entity.MessageSessionEntity;
import com.solronix.numberstore.util.TextFormatUtil;
import com.solronix.numberstore.view.MessageListActivity;
import com.solronix.numberstore.util.Constant;

import java.util.ArrayList;
import java.util.List;

public class MessageSessionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so nothing shows until the first update.
     */
    private List<MessageSessionEntity> mSessionEntities = new ArrayList<>();
    /**
     * Supplies the context for inflation and for starting MessageListActivity, and receives long
     * presses.
     */
    private SessionListContract.SessionListView mView;

    public MessageSessionAdapter(SessionListContract.SessionListView view) {
        mView = view;
    }


    @Override
    public int getItemCount() {
        return mSessionEntities.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The tag lets listeners created once per holder act on whatever session the recycled view
        // is now bound to.
        holder.itemView.setTag(mSessionEntities.get(position));
        ((MessageSessionViewHolder) holder).setData(mSessionEntities.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but not attaching gives the row the parent's layout params;
        // RecyclerView attaches it.
        View view = LayoutInflater.from(mView.getContext()).inflate(R.layout.layout_message_sessions_item, parent, false);
        return new MessageSessionViewHolder(view);
    }

    class MessageSessionViewHolder extends RecyclerView.ViewHolder {

        ImageView iconImageView;
        TextView dateTextView;
        TextView unreadCountTextView;
        TextView titleTextView;
        TextView contentTextView;

        public MessageSessionViewHolder(View itemView) {
            super(itemView);
            iconImageView = itemView.findViewById(R.id.iv_message_session_item_icon);
            dateTextView = itemView.findViewById(R.id.tv_message_session_item_date);
            unreadCountTextView = itemView.findViewById(R.id.tv_message_session_item_unread_count);
            titleTextView = itemView.findViewById(R.id.textView_message_session_item_title);
            contentTextView = itemView.findViewById(R.id.tv_message_session_item_content);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageSessionEntity messageSessionEntity = (MessageSessionEntity) itemView.getTag();
                    // MessageListActivity receives only the session's type, not the session entity
                    // itself.
                    mView.getContext().startActivity(MessageListActivity.newIntent(mView.getContext(), messageSessionEntity.getType()));
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    MessageSessionEntity messageSessionEntity = (MessageSessionEntity) itemView.getTag();
                    // Returning true consumes the long press, so no click fires after it.
                    mView.onSessionLongClick(messageSessionEntity);
                    return true;
                }
            });
        }

        public void setData(MessageSessionEntity session) {
            dateTextView.setText(TextFormatUtil.dateFormat(session.getCreateTime()));
            // A count of zero hides the badge; any other value shows it with the number.
            if (session.getUnReadCount() == 0){
                unreadCountTextView.setVisibility(View.GONE);
            } else {
                unreadCountTextView.setVisibility(View.VISIBLE);
                // Appending "" turns the int into text; passing the int itself to setText would
                // make it be read as a string resource id.
                unreadCountTextView.setText(session.getUnReadCount() + "");
            }
            contentTextView.setText(session.getContent());
            // The constants sit on the left of equals, so a session with a null type matches
            // nothing rather than throwing. A type that matches none of the seven branches leaves
            // the icon and title as the recycled view last had them.
            if (Constant.MessageType.SYSTEM_MESSAGE.equals(session.getType())){
                iconImageView.setBackgroundResource(R.drawable.notice_icon_system);
                titleTextView.setText(R.string.system_smg);
            } else if (Constant.MessageType.POLICY_MESSAGE.equals(session.getType())){
                iconImageView.setBackgroundResource(R.drawable.notice_icon_police);
                titleTextView.setText(R.string.policy_msg);
            } else if (Constant.MessageType.NEW_PRODUCT_PUTAWAY_MESSAGE.equals(session.getType())){
                iconImageView.setBackgroundResource(R.drawable.notice_icon_new);
                titleTextView.setText(R.string.new_product);
            } else if (Constant.MessageType.DISCOUNTS_MESSAGE.equals(session.getType())){
                iconImageView.setBackgroundResource(R.drawable.notice_icon_sale);
                titleTextView.setText(R.string.discount_msg);
            } else if (Constant.MessageType.ACCOUNT_MESSAGE.equals(session.getType())){
                iconImageView.setBackgroundResource(R.drawable.notice_icon_account);
                titleTextView.setText(R.string.account_msg);
            } else if (Constant.MessageType.OPEN_CARD_MESSAGE.equals(session.getType())){
                iconImageView.setBackgroundResource(R.drawable.notice_icon_opencard);
                titleTextView.setText(R.string.open_card_msg);
            } else if (Constant.MessageType.CARRY_CARD_MESSAGE.equals(session.getType())){
                iconImageView.setBackgroundResource(R.drawable.notice_icon_buycard);
                titleTextView.setText(R.string.carry_card_msg);
            }
        }
    }

    /**
     * A null list is ignored. Otherwise the adapter keeps the given list object itself, and
     * notifyDataSetChanged rebinds every row.
     */
    public void update(List<MessageSessionEntity> sessionEntities) {
        if (sessionEntities != null) {
            mSessionEntities = sessionEntities;
            notifyDataSetChanged();
        }
    }

}
