/*
 * Number-verification request; the constructor sets only its three fields and leaves user id,
 * token and timestamp to the implicit base no-argument constructor.
 */
package com.solronix.numberstore.entity.http.req;

public class OpenCardCheckCardNumReqEntity extends BaseReqEntity {

    /**
     * 预开卡号码
     */
    private String openCardPhone;
    /**
     * verifyCode is stored unchecked, so a null or empty value passes through.
     */
    private String verifyCode;
    /**
     * verifyWay is an int with no range check; this class does not decide which values are
     * accepted.
     */
    private int verifyWay;

    public OpenCardCheckCardNumReqEntity(String openCardPhone, String verifyCode, int verifyWay) {
        this.openCardPhone = openCardPhone;
        this.verifyCode = verifyCode;
        this.verifyWay = verifyWay;
    }

    public String getOpenCardPhone() {
        return openCardPhone;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public int getVerifyWay() {
        return verifyWay;
    }

    public void setOpenCardPhone(String openCardPhone) {
        this.openCardPhone = openCardPhone;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setVerifyWay(int verifyWay) {
        this.verifyWay = verifyWay;
    }
}
