/*
 * Request for changing the phone number; the implicit no-argument super call fills user id and
 * token from the stored user_id and user_tmsi, not from newPhone.
 */
package com.solronix.numberstore.entity.http.req;

public class ChangePhoneReqEntity extends BaseReqEntity {

    /**
     * 新的手机号
     */
    private String newPhone;
    /**
     * 验证码
     */
    private String authCode;

    public ChangePhoneReqEntity(String newPhone, String authCode) {
        this.newPhone = newPhone;
        this.authCode = authCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getNewPhone() {
        return newPhone;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setNewPhone(String newPhone) {
        this.newPhone = newPhone;
    }
}
