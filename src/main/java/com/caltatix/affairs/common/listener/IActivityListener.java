package com.caltatix.affairs.common.listener;

import android.app.Activity;

/**
 * Fragment 的宿主回调
 */
public interface IActivityListener {
    Activity getActivity();

    /**
     * 是否正在退出（为 true 时 Fragment 不再加载数据）
     */
    boolean needExit();
}
