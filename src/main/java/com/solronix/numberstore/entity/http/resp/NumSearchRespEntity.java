/*
 * Holds a number-search reply: area, brand and isp codes as strings, plus a list of
 * NumberFragmentEntity products. Two extra getters translate the isp and brand codes into Chinese
 * labels.
 */
package com.solronix.numberstore.entity.http.resp;

import java.util.List;

public class NumSearchRespEntity {

    private String area;
    private String brand;
    private String isp;
    private List<NumberFragmentEntity> products;

    public String getArea() {
        return area;
    }

    public String getBrand() {
        return brand;
    }

    public String getIsp() {
        return isp;
    }

    /**
     * Matches the isp string exactly, so "1", "2" and "3" each map to a fixed label, while any
     * other text, such as "01", yields an empty string.
     */
    public String getNetType(){
        switch (isp){
            case "1":return "移动";
            case "2":return "联通";
            case "3":return "电信";
            default:return "";
        }
    }

    public List<NumberFragmentEntity> getProducts() {
        return products;
    }

    /**
     * Maps the brand codes "1" through "12" by exact string match to fixed names; any code outside
     * that table returns "".
     */
    public String getSBrand(){
        switch (brand){
            case "1":return "远特";
            case "2":return "蜗牛";
            case "3":return "迪信通";
            case "4":return "极信";
            case "5":return "小米";
            case "6":return "海航";
            case "7":return "乐语";
            case "8":return "苏宁互联";
            case "9":return "国美";
            case "10":return "联想";
            case "11":return "蓝猫移动";
            case "12":return "长城";
            default:return "";
        }
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public void setProducts(List<NumberFragmentEntity> products) {
        this.products = products;
    }
}
