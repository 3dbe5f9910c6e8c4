/*
 * Carries a shopping-cart update: an item count, whether an icon is shown, an int time and a
 * leftClick string. The int fields default to 0 and the others to false or null until their
 * setters run.
 */
package com.solronix.numberstore.entity.http.web;

/**
 * 更新购物车event
 */
public class ShopCarInfoWebEntity {

    private int count;
    private boolean hasIcon;
    private int time;
    private String leftClick;

    public int getCount() {
        return count;
    }

    public String getLeftClick() {
        return leftClick;
    }

    public int getTime() {
        return time;
    }

    public boolean isHasIcon() {
        return hasIcon;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setHasIcon(boolean hasIcon) {
        this.hasIcon = hasIcon;
    }

    public void setLeftClick(String leftClick) {
        this.leftClick = leftClick;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
