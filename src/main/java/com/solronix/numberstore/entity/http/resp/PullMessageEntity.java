package com.solronix.numberstore.entity.http.resp;

/**
 * A message type that has new messages on the server.
 */
public class PullMessageEntity {

    private String type;

    public String getType() {
        return type;
    }
}
