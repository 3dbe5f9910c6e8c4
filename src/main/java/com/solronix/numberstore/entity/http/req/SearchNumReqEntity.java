/*
 * Wraps a number segment into a search request, using the parent's no-argument constructor.
 */
package com.solronix.numberstore.entity.http.req;

/**
 * 根据号段查询号码
 */
public class SearchNumReqEntity extends BaseReqEntity {

    /**
     * 号码前7位
     */
    private String id;

    public SearchNumReqEntity(String id) {
        this.id = id;
    }
}
