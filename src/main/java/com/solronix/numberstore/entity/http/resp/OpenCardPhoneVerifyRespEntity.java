/*
 * Holds the reply of a phone-number check: area, brand, faceValue, isp, lowConsume, reason,
 * result, showingCall and voice. faceValue and lowConsume are kept as strings, and the int brand
 * and isp codes are turned into Chinese labels by getBrandFormat and getIsp.
 */
package com.solronix.numberstore.entity.http.resp;

public class OpenCardPhoneVerifyRespEntity {

    private String area;
    private int brand;
    private String faceValue;
    private int isp;
    private String lowConsume;
    private String reason;
    private int result;
    private String showingCall;
    private String voice;

    public String getArea() {
        return area;
    }

    public int getBrand() {
        return brand;
    }

    /**
     * This brand table also maps code 13, in addition to 1 through 12; any other value, including
     * an unset 0, gives "".
     */
    public String getBrandFormat(){
        switch (brand){
            case 1:return "远特";
            case 2:return "蜗牛";
            case 3:return "迪信通";
            case 4:return "极信";
            case 5:return "小米";
            case 6:return "海航";
            case 7:return "乐语";
            case 8:return "苏宁互联";
            case 9:return "国美";
            case 10:return "联想";
            case 11:return "蓝猫移动";
            case 12:return "长城";
            case 13:return "中邮";
            default:return "";
        }
    }

    /**
     * The face value here is a string, whereas OpenCardCheckCardNumRespEntity stores it as an int.
     */
    public String getFaceValue() {
        return faceValue;
    }

    /**
     * Returns a label, not the stored int: 1 to 3 map to fixed names, and anything else yields "".
     */
    public String getIsp() {
        switch (isp){
            case 1:return "移动";
            case 2:return "联通";
            case 3:return "电信";
            default:return "";
        }
    }

    public String getLowConsume() {
        return lowConsume;
    }

    public String getReason() {
        return reason;
    }

    public int getResult() {
        return result;
    }

    public String getShowingCall() {
        return showingCall;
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

    public void setFaceValue(String faceValue) {
        this.faceValue = faceValue;
    }

    public void setIsp(int isp) {
        this.isp = isp;
    }

    public void setLowConsume(String lowConsume) {
        this.lowConsume = lowConsume;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setShowingCall(String showingCall) {
        this.showingCall = showingCall;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }
}
