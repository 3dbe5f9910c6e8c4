/*
 * Shows number listings in a RecyclerView: setData(List) swaps in the list and redraws,
 * onBindViewHolder fills each row from its entity, and a row click opens that product's detail
 * page in WebActivity. Each holder keeps its views and one click listener, which finds the current
 * entity through the position stored as the row's tag at bind time, so the tag and the shared list
 * must agree on positions.
 */
package com.solronix.numberstore.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solronix.numberstore.R;
import com.solronix.numberstore.entity.http.resp.NumberListEntity;
import com.solronix.numberstore.util.TextFormatUtil;
import com.solronix.numberstore.view.WebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 号码列表展示Adapter
 */

public class NumberListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows, read strings and colors, and start WebActivity.
     */
    private Context mContext;
    /**
     * Starts empty so getItemCount is 0 until setData gives a list; the adapter then holds the
     * caller's list itself.
     */
    private List<NumberListEntity> mListEntities = new ArrayList<>();

    public NumberListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_main_item, parent, false);
        return new NumberListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The click listener is made once per holder, so the position is saved here on every bind
        // for it to look up the entity the row shows now.
        holder.itemView.setTag(position);
        ((NumberListViewHolder) holder).setData(mListEntities.get(position));
    }

    @Override
    public int getItemCount() {
        return mListEntities.size();
    }

    /**
     * Holds the five row views found once at creation, so binding only sets text.
     */
    class NumberListViewHolder extends RecyclerView.ViewHolder{

        private ImageView stateImageView;
        private TextView numberTextView;
        private TextView moneyTextView;
        private TextView locationTextView;
        private TextView operatorTextView;

        public NumberListViewHolder(final View itemView) {
            super(itemView);

            stateImageView = (ImageView) itemView.findViewById(R.id.iv_main_item_state);
            numberTextView = (TextView) itemView.findViewById(R.id.tv_main_item_number);
            moneyTextView = (TextView) itemView.findViewById(R.id.tv_main_item_money);
            locationTextView = (TextView) itemView.findViewById(R.id.tv_main_item_location);
            operatorTextView = (TextView) itemView.findViewById(R.id.tv_main_item_operator);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NumberListEntity listEntity =
                            mListEntities.get((Integer) itemView.getTag());

                    String url = "";
                    String title = "";
                    // The product type picks which detail page and title to use, and the product
                    // id is appended as the page's query parameter.
                    if (1 == listEntity.getProductType()) {
                        //整号
                        url = "https://numbers.example/nbs_wap/views/num/entireNumDetails.html?productId="
                                + listEntity.getProductId();
                        title = mContext.getString(R.string.zheng_detail);
                    } else if (2 == listEntity.getProductType()) {
                        //靓号
                        url = "https://numbers.example/nbs_wap/views/num/prettyNumDetails.html?productId="
                                + listEntity.getProductId();
                        title = mContext.getString(R.string.liang_detail);
                    } else if (3 == listEntity.getProductType()) {
                        //普号
                        url = "https://numbers.example/nbs_wap/views/num/ordinaryNumDetails.html?productId="
                                + listEntity.getProductId();
                        title = mContext.getString(R.string.pu_detail);
                    }

                    mContext.startActivity(WebActivity.newIntent(mContext,title,url,false));
                }
            });
        }

        public void setData(NumberListEntity listEntity) {
            // For a null or empty example number nothing is set, so the row's views keep their
            // current text.
            if (TextUtils.isEmpty(listEntity.getExampleNumber())) {
                return;
            }

            SpannableStringBuilder builder =
                    new SpannableStringBuilder(TextFormatUtil.phoneFormat(listEntity.getExampleNumber()));
            ForegroundColorSpan colorSpan =
                    new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.colorBlue));
            builder.setSpan(colorSpan, 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Splits the product name after its seventh character, e.g. 13812345678 becomes
            // 1381234 5678; a name shorter than seven characters makes substring throw.
            String number = listEntity.getProductName().substring(0,7) + " "
                    + listEntity.getProductName().substring(7);

            numberTextView.setText(number);
            locationTextView.setText("归属地:" + listEntity.getCityName());
            operatorTextView.setText("运营商:" + listEntity.getNetType());
            moneyTextView.setText(TextFormatUtil.moneyFormat(listEntity.getTotalPrice()));
        }
    }

    /**
     * A null list is ignored and the current one kept; otherwise the given list replaces it and
     * every row is rebound.
     */
    public void setData(List<NumberListEntity> listEntities){
        if (listEntities != null) {
            mListEntities = listEntities;
            notifyDataSetChanged();
        }
    }


}
