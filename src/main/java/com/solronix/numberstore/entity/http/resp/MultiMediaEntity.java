/*
 * Describes one attachment: name, path, URL, mid, owner id, duration and size strings, and an
 * integer type. Each getter returns its stored value except getFileSize, which parses the stored
 * size text into an int.
 */
package com.solronix.numberstore.entity.http.resp;

public class MultiMediaEntity {

    /**
     * The duration is kept as raw text and is never parsed in this class.
     */
    private String fileDuration;
    private String fileName;
    private String filePath;
    private String fileSize;
    private int fileType;
    private String fileUrl;
    private String mid;
    private String userId;

    public String getFileDuration() {
        return fileDuration;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Integer.valueOf parses decimal text and the result is auto-unboxed. Any exception is caught
     * and reported as 0, including null, non-numeric text, or a value above Integer.MAX_VALUE such
     * as "3000000000". As a result, a stored "0" and a failed parse both return 0.
     */
    public int getFileSize() {
        try{
            return Integer.valueOf(fileSize);
        }catch (Exception e){
            return 0;
        }
    }

    public int getFileType() {
        return fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getMid() {
        return mid;
    }

    public String getUserId() {
        return userId;
    }

    public void setFileDuration(String fileDuration) {
        this.fileDuration = fileDuration;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
