/*
 * Holds a single status string fixed at construction and exposes it read-only.
 */
package com.caltatix.affairs.operation.event;

public class RefreshOrderListEvent {
    private String status;

    public RefreshOrderListEvent(String status){
        this.status = status;
    }

    public String getStatus(){
        return this.status;
    }
}
