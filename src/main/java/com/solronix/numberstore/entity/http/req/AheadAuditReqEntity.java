/*
 * Carries the identity details and three image references for an early audit of a card to be
 * opened. Because the constructor does not call super explicitly, the no-argument BaseReqEntity
 * constructor runs first and fills user id, token and timestamp from stored preferences. The ten
 * arguments then set only this class's own fields. All fields are Strings with plain getters and
 * setters, and changing one after construction never touches the token that was already computed.
 */
package com.solronix.numberstore.entity.http.req;

public class AheadAuditReqEntity extends BaseReqEntity {

    /**
     * Number of the card being opened, kept as text, so leading zeros survive.
     */
    private String openCardPhone;
    /**
     * Brand is a String here, while OpenCardApplyReqEntity holds brand as an int, so copying a
     * value between them needs a conversion.
     */
    private String brand;
    /**
     * 身份证详细地址
     */
    private String idcardAddress;

    private String idcardName;
    /**
     * 身份证号
     */
    private String idcardNumber;
    /**
     * 证件有效时间
     */
    private String idcardPeriod;
    /**
     * 证件类型
     */
    private String idcardType;
    /**
     * 证件正面图片
     */
    private String frontImg;
    /**
     * 证件反面图片
     */
    private String backImg;
    /**
     * 手持证件照片
     */
    private String handImg;


    /**
     * All ten parameters are Strings, so passing two of them in swapped order still compiles; keep
     * the argument order matching the assignments that follow.
     */
    public AheadAuditReqEntity(String openCardPhone,
                               String brand,
                               String idcardAddress,
                               String idcardName,
                               String idcardNumber,
                               String idcardPeriod,
                               String idcardType,
                               String frontImg,
                               String backImg,
                               String handImg) {
        this.openCardPhone = openCardPhone;
        this.brand = brand;
        this.idcardAddress = idcardAddress;
        this.idcardName = idcardName;
        this.idcardNumber = idcardNumber;
        this.idcardPeriod = idcardPeriod;
        this.idcardType = idcardType;
        this.frontImg = frontImg;
        this.backImg = backImg;
        this.handImg = handImg;
    }

    public String getBackImg() {
        return backImg;
    }

    public String getBrand() {
        return brand;
    }

    public String getFrontImg() {
        return frontImg;
    }

    public String getHandImg() {
        return handImg;
    }

    public String getIdcardAddress() {
        return idcardAddress;
    }

    public String getIdcardName() {
        return idcardName;
    }

    public String getIdcardNumber() {
        return idcardNumber;
    }

    public String getIdcardPeriod() {
        return idcardPeriod;
    }

    /**
     * idcardType is text here, but in OpenCardApplyReqEntity it is an int that defaults to 1.
     */
    public String getIdcardType() {
        return idcardType;
    }

    public String getOpenCardPhone() {
        return openCardPhone;
    }

    public void setBackImg(String backImg) {
        this.backImg = backImg;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setFrontImg(String frontImg) {
        this.frontImg = frontImg;
    }

    public void setHandImg(String handImg) {
        this.handImg = handImg;
    }

    public void setIdcardAddress(String idcardAddress) {
        this.idcardAddress = idcardAddress;
    }

    public void setIdcardName(String idcardName) {
        this.idcardName = idcardName;
    }

    public void setIdcardNumber(String idcardNumber) {
        this.idcardNumber = idcardNumber;
    }

    public void setIdcardPeriod(String idcardPeriod) {
        this.idcardPeriod = idcardPeriod;
    }

    public void setIdcardType(String idcardType) {
        this.idcardType = idcardType;
    }

    public void setOpenCardPhone(String openCardPhone) {
        this.openCardPhone = openCardPhone;
    }
}
