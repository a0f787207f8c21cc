/*
 * Fragment version of the EventBus base: registration spans onCreate to onDestroy, not the view's
 * lifetime, so a fragment whose view was destroyed on the back stack still receives events and
 * subscriber methods must not assume views exist.
 */
package com.caltatix.affairs.common.fragment;

import android.os.Bundle;

import com.caltatix.affairs.common.event.BaseEvent;
import com.caltatix.affairs.common.listener.IActivityListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 接收 EventBus 事件的 Fragment：创建时注册，销毁时注销。
 */
public abstract class BaseEventFragment extends BaseFragment {

    public BaseEventFragment(IActivityListener listener) {
        super(listener);
    }

    /**
     * The framework re-creates fragments through a public no-argument constructor; an instance
     * made this way gets no listener here.
     */
    public BaseEventFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering comes after super.onCreate, and EventBus throws if the same instance
        // registers twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a fragment that is being
        // destroyed.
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
