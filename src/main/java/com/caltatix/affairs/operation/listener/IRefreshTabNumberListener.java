/*
 * Callback taking a status key and the order it concerns, so the implementer can update the count
 * shown for that status.
 */
package com.caltatix.affairs.operation.listener;

import com.caltatix.affairs.operation.mode.BaseOrder;

/**
 * 打开工单详情后，刷新该状态标签上的数量
 */
public interface IRefreshTabNumberListener {
    void onRefresh(String status, BaseOrder item);
}
