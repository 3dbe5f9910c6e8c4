/*
 * Login request: super(phone) makes the phone number both the user id and the token's tmsi input,
 * so no stored preference other than imei affects the token.
 */
package com.solronix.numberstore.entity.http.req;

public class LoginReqEntity extends BaseReqEntity {

    /**
     * 手机号码
     */
    private String phone;
    /**
     * 验证码
     */
    private String authCode;

    public LoginReqEntity(String phone, String authCode) {
        super(phone);
        this.phone = phone;
        this.authCode = authCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
