/*
 * Last open-card step. newIntent puts the system order id in an extra, and initViews writes it
 * into the open_card_order_id format string. The finish button and the toolbar's back button both
 * just close the screen.
 */
package com.solronix.numberstore.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solronix.numberstore.R;
import com.solronix.numberstore.base.BaseActivity;
import com.solronix.numberstore.interfaces.IPresenter;

/**
 * 开卡第四步：显示开卡订单号
 */
public class OpenCardStepFourActivity extends BaseActivity<IPresenter> {

    private static final String EXTRA_SYS_ORDER_ID = "extra_intent_sys_order_id";

    /**
     * The id must be put here, because initViews reads only this extra.
     */
    public static Intent newIntent(Context context, String sysOrderId) {
        Intent intent = new Intent(context, OpenCardStepFourActivity.class);
        intent.putExtra(EXTRA_SYS_ORDER_ID, sysOrderId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_card_step_four;
    }

    @Override
    protected void initViews() {
        TextView orderIdView = (TextView) findViewById(R.id.tv_open_card_step_four_order_id);
        // A missing extra gives null, which the string format prints as the text "null".
        orderIdView.setText(getString(R.string.open_card_order_id,
                getIntent().getStringExtra(EXTRA_SYS_ORDER_ID)));
    }

    @Override
    protected void initListeners() {
        // Finish only closes this screen; whatever lies beneath it in the back stack shows next.
        findViewById(R.id.btn_open_card_step_four_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        toolbar.setTitle(R.string.open_card);
        toolbar.setLeftButton(getString(R.string.back), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setStatusBarStyle(true);
    }
}
