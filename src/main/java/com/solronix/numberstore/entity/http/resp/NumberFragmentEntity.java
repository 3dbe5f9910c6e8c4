package com.solronix.numberstore.entity.http.resp;

/**
 * Count of numbers of one kind in a searched segment.
 */
public class NumberFragmentEntity {

    private long productId;
    /**
     * 1 整号, 2 靓号, 3 普号
     */
    private int productType;
    private int total;

    public long getProductId() {
        return productId;
    }

    public int getProductType() {
        return productType;
    }

    public int getTotal() {
        return total;
    }
}
