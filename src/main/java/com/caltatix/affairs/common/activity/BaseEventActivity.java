/*
 * Ties an activity's EventBus subscription to its lifecycle, so subclasses only declare @Subscribe
 * methods and never call register or unregister themselves.
 */
package com.caltatix.affairs.common.activity;

import android.os.Bundle;

import com.caltatix.affairs.common.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 接收 EventBus 事件的页面：创建时注册，销毁时注销。子类用 @Subscribe 方法接收自己的事件。
 */
public abstract class BaseEventActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes after super.onCreate so the activity is set up before any event can
        // arrive; EventBus throws if the same instance registers twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching an activity that is
        // being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus 要求注册的类至少有一个 @Subscribe 方法，没有自己订阅方法的子类靠它也能注册。
     */
    @Subscribe
    public void onBaseEvent(BaseEvent event) {
    }
}
