/*
 * Home tab with three entries. One starts OpenCardStepOneActivity directly, and the other two go
 * through setPageEntry with a view id, a title string, a shop URL and a flag. The flag is false
 * here so the progress bar shows, while AccountFragment passes true for pages that don't report
 * their loading. The presenter is made in initData.
 */
package com.solronix.numberstore.view.fragment;

import android.content.Intent;
import android.view.View;

import com.solronix.numberstore.R;
import com.solronix.numberstore.base.BaseFragment;
import com.solronix.numberstore.contract.session.SessionBaseContract;
import com.solronix.numberstore.presenter.home.ContentPresenter;
import com.solronix.numberstore.util.Constant;
import com.solronix.numberstore.view.OpenCardStepOneActivity;

/**
 * 业务: the open-card entry, and the buy-card and open-card-order pages of the shop.
 */
public class BusinessFragment extends BaseFragment<SessionBaseContract.SessionPresenterBase> implements SessionBaseContract.SessionViewBase {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_business;
    }

    @Override
    protected void initViews(View rootView) {
        rootView.findViewById(R.id.tv_business_open_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain start with no extras; the open-card steps go on from that screen.
                startActivity(new Intent(getContext(), OpenCardStepOneActivity.class));
            }
        });
        // The shop's pages report their own loading, so the progress bar shows.
        setPageEntry(rootView, R.id.tv_business_buy_card, R.string.buy_card, Constant.Url.BUY_CARD_URL, false);
        setPageEntry(rootView, R.id.tv_business_open_card_order, R.string.open_card_order, Constant.Url.OPEN_CARD_ORDER, false);
    }

    @Override
    protected void initData() {
        presenter = new ContentPresenter(this);
    }
}
