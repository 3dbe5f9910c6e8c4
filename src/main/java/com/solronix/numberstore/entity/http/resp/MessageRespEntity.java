/*
 * Read-only answer that carries a single list of MessageEntity items.
 */
package com.solronix.numberstore.entity.http.resp;

import java.util.List;

public class MessageRespEntity {

    private List<MessageEntity> list;

    public List<MessageEntity> getList() {
        return list;
    }
}
