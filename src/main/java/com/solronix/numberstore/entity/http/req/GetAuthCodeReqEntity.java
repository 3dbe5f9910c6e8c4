package com.solronix.numberstore.entity.http.req;

/**
 * 获取短信验证码
 */
public class GetAuthCodeReqEntity extends BaseReqEntity {

    /**
     * 手机号码
     */
    private String phone;

    /**
     * Not logged in yet, so like LoginReqEntity the number is the userId of the token.
     */
    public GetAuthCodeReqEntity(String userId, String phone) {
        super(userId);
        this.phone = phone;
    }
}
