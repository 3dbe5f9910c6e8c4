/*
 * Mutable holder for a page header: a title string and an IconEntity for each of the left and
 * right slots. Any of them stays null until its setter runs.
 */
package com.solronix.numberstore.entity.http.web;

/**
 * 调用，设置header, title等
 */

public class HeaderEntity {

    private IconEntity left;
    private IconEntity right;
    private String title;

    public IconEntity getLeft() {
        return left;
    }

    public IconEntity getRight() {
        return right;
    }

    public String getTitle() {
        return title;
    }

    public void setLeft(IconEntity left) {
        this.left = left;
    }

    public void setRight(IconEntity right) {
        this.right = right;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
