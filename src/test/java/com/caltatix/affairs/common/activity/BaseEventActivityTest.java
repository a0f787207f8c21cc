/*
 * Checks that a BaseEventActivity subclass receives events from the default EventBus while it is
 * alive, and is no longer registered once its controller has driven it through destroy.
 */
package com.caltatix.affairs.common.activity;

import static org.junit.Assert.assertEquals;

import android.os.Message;
import android.view.View;

import com.caltatix.affairs.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseEventActivityTest {

    /**
     * An empty event type used only so the subscriber below has something to match.
     */
    public static class PingEvent {
    }

    /**
     * The smallest screen on BaseEventActivity: the title bar and one subscriber.
     */
    public static class PingActivity extends BaseEventActivity {
        /**
         * Every event the screen receives is kept here, so the count shows how many deliveries got
         * through.
         */
        final List<PingEvent> received = new ArrayList<>();

        /**
         * With EventBus's default posting thread mode, delivery runs on the poster's thread before
         * post returns, so the count can be checked right after posting.
         */
        @Subscribe
        public void onPing(PingEvent event) {
            received.add(event);
        }

        @Override
        protected void initView() {
        }

        @Override
        protected void click(View v) {
        }

        @Override
        protected void handleMsg(Message msg) {
        }

        @Override
        protected int getLayoutResId() {
            // The title-bar layout gives the base class the views it needs, with no other content.
            return R.layout.include_title;
        }

        @Override
        protected String title() {
            return "ping";
        }

        @Override
        protected boolean showBack() {
            return false;
        }

        @Override
        protected boolean showHelp() {
            return false;
        }
    }

    @Test
    public void receivesEventsWhileAliveAndNotAfterDestroy() {
        ActivityController<PingActivity> controller = Robolectric.buildActivity(PingActivity.class).setup();
        PingActivity activity = controller.get();
        EventBus.getDefault().post(new PingEvent());
        assertEquals(1, activity.received.size());

        // After the full teardown, a second post must leave the count at one, and the bus must
        // report the screen as unregistered.
        controller.pause().stop().destroy();
        EventBus.getDefault().post(new PingEvent());
        assertEquals(1, activity.received.size());
        assertEquals(false, EventBus.getDefault().isRegistered(activity));
    }
}
