package com.solronix.numberstore.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solronix.numberstore.R;

/**
 * Toolbar of activity_base: a centred title, a left button, and on the right the shopping-cart
 * countdown, the cart count and a right button. Every part but the title stays hidden until it is
 * set.
 */
public class ExtendToolBar extends RelativeLayout {

    private TextView titleView;
    private TextView leftButton;
    private TextView timeView;
    private TextView countView;
    private TextView rightButton;

    public ExtendToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = newTextView(18);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        leftButton = newTextView(16);
        leftButton.setVisibility(GONE);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftButton, leftParams);

        LinearLayout rightGroup = new LinearLayout(context);
        rightGroup.setGravity(Gravity.CENTER_VERTICAL);
        timeView = newTextView(14);
        countView = newTextView(14);
        rightButton = newTextView(16);
        timeView.setVisibility(GONE);
        countView.setVisibility(GONE);
        rightButton.setVisibility(GONE);
        countView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorBlue));
        rightGroup.addView(timeView);
        rightGroup.addView(countView);
        rightGroup.addView(rightButton);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightGroup, rightParams);
    }

    private TextView newTextView(int textSizeSp) {
        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, 0, padding, 0);
        return textView;
    }

    public void setTitle(@StringRes int resId) {
        titleView.setText(resId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Shows the left button. An empty text shows the word for back, so the button can still be
     * seen and tapped.
     */
    public void setLeftButton(String text, View.OnClickListener listener) {
        leftButton.setText(TextUtils.isEmpty(text) ? getContext().getString(R.string.back) : text);
        leftButton.setOnClickListener(listener);
        leftButton.setVisibility(VISIBLE);
    }

    /**
     * Shows the right button with the icon left of its text.
     */
    public void setRightButton(String text, int iconRes, View.OnClickListener listener) {
        rightButton.setText(text);
        rightButton.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        rightButton.setOnClickListener(listener);
        rightButton.setVisibility(VISIBLE);
    }

    /**
     * Shows the shopping-cart count; an empty count hides it.
     */
    public void setCountTextView(String count) {
        countView.setText(count);
        countView.setVisibility(TextUtils.isEmpty(count) ? GONE : VISIBLE);
    }

    /**
     * Shows the shopping-cart countdown; null or empty hides it.
     */
    public void setTime(String time) {
        timeView.setText(time);
        timeView.setVisibility(TextUtils.isEmpty(time) ? GONE : VISIBLE);
    }
}
