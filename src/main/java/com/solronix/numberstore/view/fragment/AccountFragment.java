package com.solronix.numberstore.view.fragment;

import android.view.View;

import com.solronix.numberstore.R;
import com.solronix.numberstore.base.BaseFragment;
import com.solronix.numberstore.contract.session.SessionBaseContract;
import com.solronix.numberstore.presenter.home.ContentPresenter;
import com.solronix.numberstore.util.Constant;
import com.solronix.numberstore.view.WebActivity;

/**
 * 账户: the agent pages of the brands, each opened in WebActivity.
 */
public class AccountFragment extends BaseFragment<SessionBaseContract.SessionPresenterBase> implements SessionBaseContract.SessionViewBase {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account;
    }

    @Override
    protected void initViews(View rootView) {
        setPageEntry(rootView, R.id.tv_account_lan_mao, R.string.lan_mao, Constant.Url.LAN_MAO_URL);
        setPageEntry(rootView, R.id.tv_account_wo_niu, R.string.wo_niu, Constant.Url.WO_NIU_URL);
        setPageEntry(rootView, R.id.tv_account_xiao_mi, R.string.xiao_mi, Constant.Url.XIAO_MI_URL);
        setPageEntry(rootView, R.id.tv_account_le_yu, R.string.le_yu, Constant.Url.LE_YU_URL);
        setPageEntry(rootView, R.id.tv_account_hai_hang, R.string.hai_hang, Constant.Url.HAI_HANG_URL);
    }

    @Override
    protected void initData() {
        presenter = new ContentPresenter(this);
    }

    /**
     * The entry opens the brand's page in WebActivity, titled with the brand. Those pages don't
     * report their loading through the bridge, so they open as static pages, without the progress
     * bar.
     */
    private void setPageEntry(View rootView, int viewId, final int titleId, final String url) {
        rootView.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(WebActivity.newIntent(getContext(), getString(titleId), url, true));
            }
        });
    }
}
