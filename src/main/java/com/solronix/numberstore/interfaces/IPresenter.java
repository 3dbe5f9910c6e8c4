/*
 * Presenter contract with two hooks, checkUpdate and onDestroy, both without arguments or results.
 */
package com.solronix.numberstore.interfaces;

public interface IPresenter {

    void checkUpdate();
    void onDestroy();
}
