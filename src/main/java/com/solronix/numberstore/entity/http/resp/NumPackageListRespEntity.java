/*
 * Holds a list of NumberListEntity products together with an integer cart total. Both are set and
 * returned as given, and the list is not copied.
 */
package com.solronix.numberstore.entity.http.resp;

import java.util.List;

public class NumPackageListRespEntity {

    private int cartTotal;
    private List<NumberListEntity> products;

    public int getCartTotal() {
        return cartTotal;
    }

    public List<NumberListEntity> getProducts() {
        return products;
    }

    public void setCartTotal(int cartTotal) {
        this.cartTotal = cartTotal;
    }

    public void setProducts(List<NumberListEntity> products) {
        this.products = products;
    }

}
