/*
 * Full open-card application body. It has no constructor, so the base no-argument constructor
 * fills user id, token and timestamp from stored preferences, and every other field is filled
 * through setters. Only auditType (1), idcardType (1) and terminalType (2) have set defaults;
 * other int fields start at 0 and String fields at null until set. Many identity fields repeat
 * those in AheadAuditReqEntity, but brand and idcardType are ints here and Strings there.
 */
package com.solronix.numberstore.entity.http.req;

public class OpenCardApplyReqEntity extends BaseReqEntity {

    /**
     * Held as free text; this class enforces no format.
     */
    private String area;
    /**
     * 当前审核类型
     */
    private int auditType = 1;
    /**
     * The three image fields (backImg, frontImg, handImg) are Strings, as in AheadAuditReqEntity.
     */
    private String backImg;
    private String birthday;
    /**
     * brand, cardType, docTransferType, faceValue and isp are ints that stay 0 unless a setter
     * runs, so an unset value cannot be told apart from an explicit 0.
     */
    private int brand;
    private int cardType;
    private String docDesc;
    private int docTransferType;
    private String extra;
    private int faceValue;
    private String frontImg;
    /**
     * gender and birthday are Strings, so this class does no date or value check on them.
     */
    private String gender;
    private String handImg;
    private String idcardAddress;
    private String idcardName;
    private String idcardNumber;
    private String idcardPeriod;
    /**
     * Defaults to 1, while the same field in AheadAuditReqEntity is a String with no default.
     */
    private int idcardType = 1;
    /**
     * Held as a String, not a boolean, so whatever text is set is stored as is.
     */
    private String imageSubmit;
    private int isp;
    /**
     * liveScore and lowConsume are kept as Strings, not numbers, so they pass through unchanged.
     */
    private String liveScore;
    private String lowConsume;
    private String openCardPhone;
    private String pukOrIccid;
    /**
     * No value is generated here; it stays null unless setRequestId is called.
     */
    private String requestId;
    private String showingCall;
    private String voice;
    /**
     * 登录模式
     */
    private int terminalType = 2;

    public String getArea() {
        return area;
    }

    public int getAuditType() {
        return auditType;
    }

    public String getBackImg() {
        return backImg;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getBrand() {
        return brand;
    }

    public int getCardType() {
        return cardType;
    }

    public String getDocDesc() {
        return docDesc;
    }

    public int getDocTransferType() {
        return docTransferType;
    }

    public String getExtra() {
        return extra;
    }

    public int getFaceValue() {
        return faceValue;
    }

    public String getFrontImg() {
        return frontImg;
    }

    public String getGender() {
        return gender;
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

    public int getIdcardType() {
        return idcardType;
    }

    public String getImageSubmit() {
        return imageSubmit;
    }

    public int getIsp() {
        return isp;
    }

    public String getLiveScore() {
        return liveScore;
    }

    public String getLowConsume() {
        return lowConsume;
    }

    public String getOpenCardPhone() {
        return openCardPhone;
    }

    public String getPukOrIccid() {
        return pukOrIccid;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getShowingCall() {
        return showingCall;
    }

    public int getTerminalType() {
        return terminalType;
    }

    public String getVoice() {
        return voice;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * Replaces the default of 1; no range check is made.
     */
    public void setAuditType(int auditType) {
        this.auditType = auditType;
    }

    public void setBackImg(String backImg) {
        this.backImg = backImg;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBrand(int brand) {
        this.brand = brand;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setDocDesc(String docDesc) {
        this.docDesc = docDesc;
    }

    public void setDocTransferType(int docTransferType) {
        this.docTransferType = docTransferType;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFaceValue(int faceValue) {
        this.faceValue = faceValue;
    }

    public void setFrontImg(String frontImg) {
        this.frontImg = frontImg;
    }

    public void setGender(String gender) {
        this.gender = gender;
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

    /**
     * Overrides the default idcardType of 1 with any int.
     */
    public void setIdcardType(int idcardType) {
        this.idcardType = idcardType;
    }

    public void setImageSubmit(String imageSubmit) {
        this.imageSubmit = imageSubmit;
    }

    public void setIsp(int isp) {
        this.isp = isp;
    }

    public void setLiveScore(String liveScore) {
        this.liveScore = liveScore;
    }

    public void setLowConsume(String lowConsume) {
        this.lowConsume = lowConsume;
    }

    public void setOpenCardPhone(String openCardPhone) {
        this.openCardPhone = openCardPhone;
    }

    public void setPukOrIccid(String pukOrIccid) {
        this.pukOrIccid = pukOrIccid;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setShowingCall(String showingCall) {
        this.showingCall = showingCall;
    }

    /**
     * Overrides the default terminalType of 2; no check limits the value.
     */
    public void setTerminalType(int terminalType) {
        this.terminalType = terminalType;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }
}
