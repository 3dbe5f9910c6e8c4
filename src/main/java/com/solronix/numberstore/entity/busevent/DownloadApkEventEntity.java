/*
 * Mutable holder for APK download progress: current size, total size and a status code, all ints
 * and all 0 until their setters run.
 */
package com.solronix.numberstore.entity.busevent;

public class DownloadApkEventEntity {

    /**
     * 当前下载大小
     */
    private int currentSize;
    /**
     * 总大小
     */
    private int totalSize;
    /**
     * 下载状态
     */
    private int status;


    public int getCurrentSize() {
        return currentSize;
    }

    public int getStatus() {
        return status;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setCurrentSize(int currentSize) {
        this.currentSize = currentSize;
    }

    /**
     * No status values are defined here; any int is stored exactly as given.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }
}
