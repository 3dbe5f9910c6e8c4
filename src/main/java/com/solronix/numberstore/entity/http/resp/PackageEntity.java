/*
 * Describes the package offered in an update reply: description, file size, file path, logo URL,
 * package name, publish date, three version strings (shown, target and minimum) and an integer
 * validTag. Every value is returned exactly as set, and none of the strings are parsed or compared
 * here.
 */
package com.solronix.numberstore.entity.http.resp;

public class PackageEntity {

    private String desc;
    /**
     * The size is kept as text and is never converted to a number in this class.
     */
    private String fileSize;
    private String filepath;
    private String logoUrl;
    private String packageName;
    private String pubDate;
    private String showVersion;
    /**
     * Versions are plain strings, so this class computes and enforces no ordering between
     * targetVersion and minVersion.
     */
    private String targetVersion;
    private String minVersion;
    /**
     * Starts at 1 rather than the int default of 0, so an instance whose setter is never called
     * reports 1.
     */
    private int validTag=1;

    public String getDesc() {
        return desc;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getFilepath() {
        return filepath;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPubDate() {
        return pubDate;
    }

    public String getShowVersion() {
        return showVersion;
    }

    public String getTargetVersion() {
        return targetVersion;
    }

    public int getValidTag() {
        return validTag;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public void setShowVersion(String showVersion) {
        this.showVersion = showVersion;
    }

    public void setTargetVersion(String targetVersion) {
        this.targetVersion = targetVersion;
    }

    public void setValidTag(int validTag) {
        this.validTag = validTag;
    }
}
