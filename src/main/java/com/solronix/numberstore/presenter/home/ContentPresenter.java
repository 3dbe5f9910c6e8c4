/*
 * Connects a session view to the base presenter and adds no behavior; its constructor only passes
 * the view to super.
 */
package com.solronix.numberstore.presenter.home;

import com.solronix.numberstore.base.BasePresenter;
import com.solronix.numberstore.contract.session.SessionBaseContract;

public class ContentPresenter extends BasePresenter<SessionBaseContract.SessionViewBase> implements SessionBaseContract.SessionPresenterBase {

    public ContentPresenter( SessionBaseContract.SessionViewBase view) {
        super(view);
    }

}
