/*
 * Holds the work-order counts for one month, split by stage, plus a total, with plain getters and
 * setters.
 */
package com.caltatix.affairs.operation.mode;

/**
 * 工单统计里一个月的数量
 */
public class OperationMonthOrderInfo {
    /**
     * Month label as text, in whatever format the server sends.
     */
    private String month;
    /**
     * Per-stage counts; total is stored on its own and never recomputed from them, so it need not
     * equal their sum.
     */
    private int assignNum;
    private int todoNum;
    private int doingNum;
    private int doneNum;
    private int total;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public int getAssignNum() {
        return assignNum;
    }

    public void setAssignNum(int assignNum) {
        this.assignNum = assignNum;
    }

    public int getTodoNum() {
        return todoNum;
    }

    public void setTodoNum(int todoNum) {
        this.todoNum = todoNum;
    }

    public int getDoingNum() {
        return doingNum;
    }

    public void setDoingNum(int doingNum) {
        this.doingNum = doingNum;
    }

    public int getDoneNum() {
        return doneNum;
    }

    public void setDoneNum(int doneNum) {
        this.doneNum = doneNum;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
