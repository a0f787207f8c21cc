/*
 * Common base for all work-order types, holding the order status and evaluation status as string
 * codes; it is Serializable so orders can be passed between screens.
 */
package com.caltatix.affairs.operation.mode;

import java.io.Serializable;

/**
 * 工单的公共部分
 */
public class BaseOrder implements Serializable {
    /** "0" 待确认，"1" 待接单/待评价，"2" 进行中，"3" 已完成 */
    private String status;
    /** "1" 未评价，"2" 已评价 */
    private String evaluateStatus;

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Codes are strings, so compare them with equals rather than ==.
     */
    public String getEvaluateStatus() {
        return evaluateStatus;
    }

    public void setEvaluateStatus(String evaluateStatus) {
        this.evaluateStatus = evaluateStatus;
    }
}
