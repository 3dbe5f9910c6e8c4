/*
 * Number search contract: the presenter takes the search parameters as one string, and the view
 * gets the whole response entity to show.
 */
package com.solronix.numberstore.contract;

import com.solronix.numberstore.entity.http.resp.NumSearchRespEntity;
import com.solronix.numberstore.interfaces.IPresenter;
import com.solronix.numberstore.interfaces.IView;

public interface NumSearchContract {
    interface NumSearchPresenter extends IPresenter {
        void searchNumber(String params);
    }

    interface NumSearchView extends IView {
        void showSearchResult(NumSearchRespEntity respEntity);
    }
}
