/*
 * Lets a fragment act as an IView by passing every dialog and toast call to its host activity,
 * which must therefore be a BaseActivity. onCreateView checks and inflates the subclass layout,
 * then runs initData before initViews. The presenter's onDestroy runs when the fragment's view is
 * destroyed. setPageEntry wires a view to open a page in WebActivity.
 */
package com.solronix.numberstore.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solronix.numberstore.entity.http.resp.PackageEntity;
import com.solronix.numberstore.interfaces.IPresenter;
import com.solronix.numberstore.interfaces.IView;
import com.solronix.numberstore.view.WebActivity;

public abstract class BaseFragment<T extends IPresenter> extends Fragment implements IView {

    /**
     * Must be assigned by the subclass; onDestroyView calls its onDestroy.
     */
    protected T presenter;
    private View rootView;

    protected abstract int getLayoutId();

    protected abstract void initViews(View rootView);

    protected abstract void initData();

    /**
     * The cast makes the host activity's single reusable dialogs serve the fragment too.
     */
    @Override
    public void dismissAlertDialog() {
        ((BaseActivity) getActivity()).dismissAlertDialog();
    }

    @Override
    public void dismissProgressDialog() {
        ((BaseActivity) getActivity()).dismissProgressDialog();
    }

    /**
     * A finish request made through a fragment view closes its host activity.
     */
    @Override
    public void finish() {
        getActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A negative layout id is rejected before inflating.
        if (getLayoutId() < 0) {
            throw new IllegalArgumentException("layoutID can not be empty!");
        }
        // Inflated against the container without attaching, because the fragment manager adds the
        // view itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        // initData runs before initViews, so data fields are ready when the views are set up, but
        // no view is bound yet during initData.
        initData();
        initViews(rootView);
        return rootView;
    }

    /**
     * The entry opens the page in WebActivity, titled with the entry's name. A static page opens
     * without the progress bar.
     */
    protected void setPageEntry(View rootView, int viewId, final int titleId, final String url,
                                final boolean isStaticPage) {
        rootView.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title string is read from the fragment's resources when the entry is tapped.
                startActivity(WebActivity.newIntent(getContext(), getString(titleId), url, isStaticPage));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the presenter's work along with the view rather than the fragment; for a
        // BasePresenter, this clears its pending subscriptions.
        presenter.onDestroy();
    }

    @Override
    public void showAlertDialog(String msg, DialogInterface.OnClickListener onClickListener) {
        ((BaseActivity) getActivity()).showAlertDialog(msg, onClickListener);
    }

    @Override
    public void showMandatoryUpgradeDialog(PackageEntity entity) {
        ((BaseActivity) getActivity()).showMandatoryUpgradeDialog(entity);
    }

    @Override
    public void showProgressDialog(@StringRes int stringId) {
        ((BaseActivity) getActivity()).showProgressDialog(stringId);
    }

    @Override
    public void showToast(@StringRes int stringId) {
        ((BaseActivity) getActivity()).showToast(stringId);
    }

    @Override
    public void showToast(String msg) {
        ((BaseActivity) getActivity()).showToast(msg);
    }

    @Override
    public void showUpgradeDialog(PackageEntity entity) {
        ((BaseActivity) getActivity()).showUpgradeDialog(entity);
    }
}
