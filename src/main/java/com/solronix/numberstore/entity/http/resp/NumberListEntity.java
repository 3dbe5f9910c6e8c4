/*
 * Describes one listed product: brand, city, example number, isp, id, name, state, type and total
 * price. The plain getters return the raw codes, while getNetType, getSBrand and getState turn the
 * isp, brand and state codes into Chinese labels.
 */
package com.solronix.numberstore.entity.http.resp;

public class NumberListEntity {

    private String brand;
    private String cityName;
    private String exampleNumber;
    private String isp;
    /**
     * The product id is a long, unlike the string ids held by the message classes in this package.
     */
    private long productId;
    private String productName;
    private int productState;
    private int productType;
    /**
     * The price is held as text and is returned without parsing or formatting.
     */
    private String totalPrice;

    public String getBrand() {
        return brand;
    }

    public String getCityName() {
        return cityName;
    }

    public String getExampleNumber() {
        return exampleNumber;
    }

    public String getIsp() {
        return isp;
    }

    /**
     * Uses the same mapping as NumSearchRespEntity.getNetType: an exact match on "1", "2" or "3"
     * gives a label, and anything else gives "".
     */
    public String getNetType() {
        switch (isp) {
            case "1":
                return "移动";
            case "2":
                return "联通";
            case "3":
                return "电信";
            default:
                return "";
        }
    }

    public long getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getProductState() {
        return productState;
    }

    public int getProductType() {
        return productType;
    }

    /**
     * Uses the same twelve-entry brand table as NumSearchRespEntity.getSBrand, matched on the
     * exact string. For example, "10" maps to a name but "010" returns "".
     */
    public String getSBrand() {
        switch (brand) {
            case "1":
                return "远特";
            case "2":
                return "蜗牛";
            case "3":
                return "迪信通";
            case "4":
                return "极信";
            case "5":
                return "小米";
            case "6":
                return "海航";
            case "7":
                return "乐语";
            case "8":
                return "苏宁互联";
            case "9":
                return "国美";
            case "10":
                return "联想";
            case "11":
                return "蓝猫移动";
            case "12":
                return "长城";
            default:
                return "";
        }
    }

    /**
     * Switches on the int productState. For example, 2 returns "已上架", while 0, the value of an
     * unset int field, falls through to the empty string.
     */
    public String getState() {
        // 1未上架，2已上架，3已下架，4已出售
        switch (productState) {
            case 1:
                return "未上架";
            case 2:
                return "已上架";
            case 3:
                return "已下架";
            case 4:
                return "已出售";
            default:
                return "";
        }
    }

    /**
     * Returned as stored; the text is not checked for a numeric format.
     */
    public String getTotalPrice() {
        return totalPrice;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setExampleNumber(String exampleNumber) {
        this.exampleNumber = exampleNumber;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductState(int productState) {
        this.productState = productState;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
}
