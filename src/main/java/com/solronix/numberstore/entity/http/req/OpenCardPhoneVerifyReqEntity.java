/*
 * Carries one phone number to check before card opening; the base no-argument constructor runs
 * implicitly first and adds the stored user id, token and timestamp.
 */
package com.solronix.numberstore.entity.http.req;

/**
 * 待开卡手机号码校验
 */
public class OpenCardPhoneVerifyReqEntity extends BaseReqEntity {
    /**
     * 预开卡号码
     */
    private String openCardPhone;

    public OpenCardPhoneVerifyReqEntity(String openCardPhone) {
        this.openCardPhone = openCardPhone;
    }

    public String getOpenCardPhone() {
        return openCardPhone;
    }

    public void setOpenCardPhone(String openCardPhone) {
        this.openCardPhone = openCardPhone;
    }
}
