/*
 * Holds the reply of a card number check: area, brand and isp codes, face value, result, result
 * message, status, extra text and voice. The int brand, isp and status codes are turned into
 * Chinese labels by getBrandFormat, getIsp and getStatus; the other getters return their values
 * unchanged.
 */
package com.solronix.numberstore.entity.http.resp;

/**
 * response entity of checking card number & activate card
 */
public class OpenCardCheckCardNumRespEntity {

    private String area;
    private int brand;
    private String extra;
    private int faceValue;
    private int isp;
    private int result;
    private String resultMsg;
    private int status;
    private String voice;

    public String getArea() {
        return area;
    }

    /**
     * Returns the raw code; getBrandFormat gives the label for the same value.
     */
    public int getBrand() {
        return brand;
    }

    /**
     * Maps brand codes 1 through 12 to names; anything else, including the unset default 0, gives
     * "".
     */
    public String getBrandFormat(){
        switch (brand){
            case 1:return "远特";
            case 2:return "蜗牛";
            case 3:return "迪信通";
            case 4:return "急信";
            case 5:return "小米";
            case 6:return "海航";
            case 7:return "乐语";
            case 8:return "苏宁互联";
            case 9:return "国美";
            case 10:return "联想";
            case 11:return "蓝猫移动";
            case 12:return "长城";
            default:return "";
        }
    }

    public String getExtra() {
        return extra;
    }

    public int getFaceValue() {
        return faceValue;
    }

    /**
     * Unlike getBrand, this getter never exposes the raw number: codes 1 to 3 become labels and
     * every other value becomes "".
     */
    public String getIsp() {
        switch (isp){
            case 1:return "移动";
            case 2:return "联通";
            case 3:return "电信";
            default:return "";
        }
    }

    public int getResult() {
        return result;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    /**
     * Returns a label rather than the int passed to setStatus. For example, setStatus(2) makes
     * this return "未激活", while 0 or 5 returns "".
     */
    public String getStatus() {
        switch (status){
            case 1:return "已激活";
            case 2:return "未激活";
            case 3:return "审核中";
            case 4:return "失败";
            default:return "";
        }
    }

    public String getVoice() {
        return voice;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBrand(int brand) {
        this.brand = brand;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFaceValue(int faceValue) {
        this.faceValue = faceValue;
    }

    public void setIsp(int isp) {
        this.isp = isp;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }
}
