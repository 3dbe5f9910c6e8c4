/*
 * Package list contract: the presenter loads the number packages, and the view gets the response
 * entity to show and a call to hide its loading state.
 */
package com.solronix.numberstore.contract.session;

import com.solronix.numberstore.entity.http.resp.NumPackageListRespEntity;
import com.solronix.numberstore.interfaces.IPresenter;
import com.solronix.numberstore.interfaces.IView;

public interface PackageListContract {
    interface PackageListPresenter extends IPresenter {
        void loadNumPackages();
    }

    interface PackageListView extends IView{
        void hideLoading();
        void showNumPackages(NumPackageListRespEntity respEntity);
    }
}
