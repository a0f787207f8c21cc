/*
 * Holds one entry of the achievements list: a tip text, an order number and a time, all plain
 * strings with getters and setters.
 */
package com.caltatix.affairs.operation.mode;

/**
 * 我的业绩里的一条
 */
public class OrderAchievementInfo {
    private String tip;
    private String orderNo;
    private String time;

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
