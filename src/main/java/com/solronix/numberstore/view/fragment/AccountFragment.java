package com.solronix.numberstore.view.fragment;

import android.view.View;

import com.solronix.numberstore.R;
import com.solronix.numberstore.base.BaseFragment;
import com.solronix.numberstore.contract.session.SessionBaseContract;
import com.solronix.numberstore.presenter.home.ContentPresenter;
import com.solronix.numberstore.util.Constant;

/**
 * 账户: the agent pages of the brands, each opened in WebActivity.
 */
public class AccountFragment extends BaseFragment<SessionBaseContract.SessionPresenterBase> implements SessionBaseContract.SessionViewBase {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account;
    }

    /**
     * The brands' pages don't report their loading through the bridge, so they open as static
     * pages, without the progress bar.
     */
    @Override
    protected void initViews(View rootView) {
        setPageEntry(rootView, R.id.tv_account_lan_mao, R.string.lan_mao, Constant.Url.LAN_MAO_URL, true);
        setPageEntry(rootView, R.id.tv_account_wo_niu, R.string.wo_niu, Constant.Url.WO_NIU_URL, true);
        setPageEntry(rootView, R.id.tv_account_xiao_mi, R.string.xiao_mi, Constant.Url.XIAO_MI_URL, true);
        setPageEntry(rootView, R.id.tv_account_le_yu, R.string.le_yu, Constant.Url.LE_YU_URL, true);
        setPageEntry(rootView, R.id.tv_account_hai_hang, R.string.hai_hang, Constant.Url.HAI_HANG_URL, true);
    }

    @Override
    protected void initData() {
        presenter = new ContentPresenter(this);
    }
}
