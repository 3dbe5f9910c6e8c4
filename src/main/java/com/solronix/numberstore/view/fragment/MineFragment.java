/*
 * Account tab. initViews looks up four text views and wires the change-phone, share, about and
 * logout entries, and initData makes the LogoutPresenter. The presenter sends the stored user back
 * through showUserInfo, and the logout entry only forwards to requestLogout, leaving the rest to
 * the presenter.
 */
package com.solronix.numberstore.view.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solronix.numberstore.R;
import com.solronix.numberstore.base.BaseFragment;
import com.solronix.numberstore.contract.session.SessionDetailContract;
import com.solronix.numberstore.presenter.home.LogoutPresenter;
import com.solronix.numberstore.view.AboutActivity;
import com.solronix.numberstore.view.ChangePhoneActivity;
import com.solronix.numberstore.view.ShareActivity;

/**
 * 我的: the stored user, the logout entry, and the entries to change phone, share and about.
 */
public class MineFragment extends BaseFragment<SessionDetailContract.SessionDetailPresenter> implements SessionDetailContract.SessionDetailView {

    private TextView nameTextView;
    private TextView roleTextView;
    private TextView agentTextView;
    private TextView numberTextView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initViews(View rootView) {
        // showUserInfo writes to these views without null checks, so they must be found before it
        // runs.
        nameTextView = (TextView) rootView.findViewById(R.id.tv_mine_name);
        roleTextView = (TextView) rootView.findViewById(R.id.tv_mine_role);
        agentTextView = (TextView) rootView.findViewById(R.id.tv_mine_agent);
        numberTextView = (TextView) rootView.findViewById(R.id.tv_mine_number);
        setScreenEntry(rootView, R.id.tv_mine_change_phone, ChangePhoneActivity.class);
        setScreenEntry(rootView, R.id.tv_mine_share, ShareActivity.class);
        setScreenEntry(rootView, R.id.tv_mine_about, AboutActivity.class);
        rootView.findViewById(R.id.tv_mine_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is cleared here; logging out is left entirely to the presenter.
                presenter.requestLogout();
            }
        });
    }

    @Override
    protected void initData() {
        presenter = new LogoutPresenter(this);
    }

    /**
     * Wires one row to open an Activity class with an empty intent; it is used for the three
     * screens that need no data.
     */
    private void setScreenEntry(View rootView, int viewId, final Class<?> screen) {
        rootView.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), screen));
            }
        });
    }

    @Override
    public void showUserInfo(String userName, String roleName, String agentName, String userNumber) {
        // Each value is shown as given, and a null leaves its view empty.
        nameTextView.setText(userName);
        roleTextView.setText(roleName);
        agentTextView.setText(agentName);
        numberTextView.setText(userNumber);
    }
}
