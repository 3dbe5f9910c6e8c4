/*
 * Shows a list of messages in a RecyclerView, with each row laid out either with a picture or as
 * text, depending on the message's first attachment. The list comes in through update, and
 * onBindViewHolder stores each row's entity as its item view's tag. The listeners are built once
 * per holder and read that tag at click time, either to pass the current message to the view
 * contract or to open its link in WebActivity. The contract's view supplies the context for
 * inflating and image loading, and it receives long presses.
 */
package com.solronix.numberstore.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.solronix.numberstore.R;
import com.solronix.numberstore.contract.MessageContract;
import com.solronix.numberstore.entity.http.resp.MessageEntity;
import com.solronix.numberstore.entity.http.resp.MultiMediaEntity;
import com.solronix.numberstore.util.TextFormatUtil;
import com.solronix.numberstore.view.WebActivity;
import com.solronix.numberstore.widget.BannerImageView;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Supplies the context for inflation and image loading and the activity that starts
     * WebActivity, and receives long presses on rows.
     */
    private MessageContract.MessageView mView;
    /**
     * Starts empty, so getItemCount returns 0 before the first update.
     */
    private List<MessageEntity> mMessages = new ArrayList<>();

    public MessageAdapter(MessageContract.MessageView view) {
        mView = view;
    }
    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The tag lets the listeners, set up once in the holder's constructor, find the entity of
        // whichever row the recycled view now shows.
        holder.itemView.setTag(mMessages.get(position));
        ((MessageViewHolder) holder).setData(mMessages.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the row the parent's layout
        // params; RecyclerView attaches it itself.
        View view = LayoutInflater.from(mView.getContext()).inflate(R.layout.layout_message_item, parent, false);
        return new MessageViewHolder(view);
    }

    /**
     * Holds the row's views, looked up once, and the listeners that act on the tagged message.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {

        private TextView titleTextView;
        private TextView contentTextView;
        private TextView dateTextView;
        private TextView detailTextView;
        private View detailDivider;
        private FrameLayout containerFrameLayout;
        private View titleDivider;
        private TextView subTitleTextView;
        private BannerImageView bannerView;
        private ImageView newImageView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.tv_message_item_title);
            contentTextView = itemView.findViewById(R.id.tv_message_item_content);
            dateTextView = itemView.findViewById(R.id.tv_message_item_date);
            detailTextView = itemView.findViewById(R.id.tv_message_item_detail);
            detailDivider = itemView.findViewById(R.id.view_message_item_detail);
            containerFrameLayout = itemView.findViewById(R.id.fl_message_item_pic_container);
            titleDivider = itemView.findViewById(R.id.view_message_item_title);
            subTitleTextView = itemView.findViewById(R.id.tv_message_item_sub_title);
            bannerView = itemView.findViewById(R.id.biv_message_item_pic);
            newImageView = itemView.findViewById(R.id.iv_message_item_new);

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning true consumes the long press, so no click follows it.
                    mView.onMessageLongClick((MessageEntity) itemView.getTag());
                    return true;
                }
            });
            detailTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The message is read from the tag at click time rather than captured, since
                    // the holder is rebound to other messages.
                    MessageEntity messageEntity = (MessageEntity) itemView.getTag();
                    String url = messageEntity.getBody().getRedirectUrl();
                    // A message without a redirect URL has its detail link hidden by setData, and
                    // a click here does nothing.
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    String title = messageEntity.getBody().getTitle();
                    if (TextUtils.isEmpty(title)) {
                        // An empty title falls back to the generic detail string, so WebActivity
                        // always gets a title.
                        title = view.getContext().getString(R.string.detail);
                    }
                    mView.getActivity().startActivity(WebActivity.newIntent(mView.getContext(), title, url, true));
                }
            });
        }

        /**
         * The detail link and its divider follow whether a redirect URL exists; then only the
         * first attachment decides the layout. For example, an annex whose first entry has type 1
         * and a non-empty URL gives the picture layout even if later entries differ, while a first
         * entry of any other type gives the text layout.
         */
        public void setData(MessageEntity messageEntity) {
            contentTextView.setText(messageEntity.getBody().getContent());
            dateTextView.setText(TextFormatUtil.dateFormat(messageEntity.getCreateTime()));
            if (TextUtils.isEmpty(messageEntity.getBody().getRedirectUrl())) {
                detailTextView.setVisibility(View.GONE);
                detailDivider.setVisibility(View.GONE);
            } else {
                detailTextView.setVisibility(View.VISIBLE);
                detailDivider.setVisibility(View.VISIBLE);
            }
            List<MultiMediaEntity> multiMediaEntities = messageEntity.getBody().getAnnex();
            // A null or empty annex list goes straight to the text layout below.
            if (multiMediaEntities != null && multiMediaEntities.size() > 0) {
                String url = multiMediaEntities.get(0).getFileUrl();
                int type = multiMediaEntities.get(0).getFileType();
                //仅处理图片
                if (type == 1 && !TextUtils.isEmpty(url)) {
                    // DiskCacheStrategy.ALL caches both the downloaded source and the
                    // center-cropped result, so rebinding the same row can reuse the disk copy.
                    Glide.with(mView.getContext())
                            .load(url)
                            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop())
                            .into(bannerView);
                    // Picture layout: the title moves to the subtitle under the picture, and the
                    // plain title and its divider are hidden. Each branch sets the visibility of
                    // all five of these views, so a recycled row keeps nothing from the layout it
                    // showed before.
                    containerFrameLayout.setVisibility(View.VISIBLE);
                    bannerView.setVisibility(View.VISIBLE);
                    titleTextView.setVisibility(View.GONE);
                    titleDivider.setVisibility(View.GONE);
                    String title = messageEntity.getBody().getTitle();
                    if (TextUtils.isEmpty(title)){
                        subTitleTextView.setVisibility(View.GONE);
                    } else {
                        subTitleTextView.setText(title);
                        subTitleTextView.setVisibility(View.VISIBLE);
                    }
                    // Returning here skips the text-layout steps below, which would hide the
                    // picture again.
                    return;
                }
            }

            // Text layout: the title and its divider show only when a title exists, and the
            // picture container, subtitle and banner are hidden.
            String title = messageEntity.getBody().getTitle();
            if (TextUtils.isEmpty(title)){
                titleTextView.setVisibility(View.GONE);
                titleDivider.setVisibility(View.GONE);
            } else {
                titleTextView.setText(title);
                titleTextView.setVisibility(View.VISIBLE);
                titleDivider.setVisibility(View.VISIBLE);
            }
            containerFrameLayout.setVisibility(View.GONE);
            subTitleTextView.setVisibility(View.GONE);
            bannerView.setVisibility(View.GONE);
        }
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise the adapter keeps the given list
     * object itself, and notifyDataSetChanged rebinds every visible row.
     */
    public void update(List<MessageEntity> messages) {
        if (messages != null) {
            mMessages = messages;
            notifyDataSetChanged();
        }
    }

}
