/*
 * Package-recommendation query whose filters default to comma-separated code lists and whose count
 * defaults to 6. No constructor is declared, so the base no-argument constructor supplies user id
 * and token.
 */
package com.solronix.numberstore.entity.http.req;

public class NumPackageListReqEntity extends BaseReqEntity {

    /**
     * 品牌标识(可以为多个值)
     */
    private String brand = "1,2,3,4,5,6,7,8,9,10,11";
    private String isp = "1,2,3";
    /**
     * 拉取的数据条数
     */
    private int num = 6;
    /**
     * 号码类型(可以为多个值)
     */
    private String productType = "1,2,3";

    public String getBrand() {
        return brand;
    }

    public String getIsp() {
        return isp;
    }

    public int getNum() {
        return num;
    }

    public String getProductType() {
        return productType;
    }

    /**
     * Each setter replaces the whole list text; for example, setBrand("1,2") leaves brand with two
     * comma-separated values.
     */
    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }
}
