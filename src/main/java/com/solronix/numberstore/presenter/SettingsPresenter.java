/*
 * Passes the settings view to BasePresenter and declares no behavior of its own.
 */
package com.solronix.numberstore.presenter;

import com.solronix.numberstore.base.BasePresenter;
import com.solronix.numberstore.contract.BaseContract;

public class SettingsPresenter extends BasePresenter<BaseContract.BaseView> implements BaseContract.BasePresenter {
    public SettingsPresenter(BaseContract.BaseView view) {
        super(view);
    }
}
