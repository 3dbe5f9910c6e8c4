/*
 * Holds the fields returned after a picture upload: identity-card number, name, address, birthday,
 * gender and period, plus the stored image path and an int side. It is a plain mutable holder:
 * every getter returns whatever the matching setter last stored, with null for the strings and 0
 * for side until then.
 */
package com.solronix.numberstore.entity.http.resp;

/**
 * 上传图片，返回信息
 */
public class UploadPictureRespEntity {

    private String idcardNumber;
    private String idcardName;
    private String idcardAddress;
    private String birthday;
    private String gender;
    private String idcardPeriod;
    private String imagePath;
    /**
     * This is a primitive int, so an unset side reads as 0 rather than null, unlike the String
     * fields above. A reader cannot tell "never set" from an explicit 0.
     */
    private int side;

    public String getIdcardNumber() {
        return idcardNumber;
    }

    public String getIdcardName() {
        return idcardName;
    }

    public String getIdcardAddress() {
        return idcardAddress;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getGender() {
        return gender;
    }

    public String getIdcardPeriod() {
        return idcardPeriod;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getSide() {
        return side;
    }

    public void setIdcardNumber(String idcardNumber) {
        this.idcardNumber = idcardNumber;
    }

    public void setIdcardName(String idcardName) {
        this.idcardName = idcardName;
    }

    public void setIdcardAddress(String idcardAddress) {
        this.idcardAddress = idcardAddress;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIdcardPeriod(String idcardPeriod) {
        this.idcardPeriod = idcardPeriod;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setSide(int side) {
        this.side = side;
    }
}
