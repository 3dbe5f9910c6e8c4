/*
 * Wraps a list of PullMessageEntity items, stored and returned by reference without copying.
 */
package com.solronix.numberstore.entity.http.resp;

import java.util.List;

public class PullMessageRespEntity {

    private List<PullMessageEntity> list;

    public List<PullMessageEntity> getList() {
        return list;
    }

    public void setList(List<PullMessageEntity> list) {
        this.list = list;
    }
}
