/*
 * Carries a single loading flag, which is false until setLoad(true) is called.
 */
package com.solronix.numberstore.entity.http.web;

public class LoadingWebEntity {

    private boolean isLoad;

    public boolean isLoad() {
        return isLoad;
    }

    public void setLoad(boolean load) {
        isLoad = load;
    }
}
