/*
 * Shows a grid of six tiles, each opening either an order-status list or a work-order statistics
 * screen for one of three service types. initView sizes the title bar, icons and labels through
 * ViewUtil, then registers each tile with addOnClickListener. click switches on the tapped view's
 * id and starts the matching activity with a "serviceType" extra of "meeting", "cleaning" or
 * "setScene". getData only logs and handleMsg does nothing, so the screen loads no data of its
 * own.
 */
package com.caltatix.affairs.service.fragment;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.common.fragment.BaseFragment;
import com.caltatix.affairs.common.listener.IActivityListener;
import com.caltatix.affairs.operation.activity.OrderStatusListActivity;
import com.caltatix.affairs.operation.activity.WorkOrderStatisticsActivity;
import com.caltatix.affairs.util.MyLog;
import com.caltatix.affairs.util.ViewUtil;

public class ServiceManagerFragment extends BaseFragment {
    /**
     * Hands the listener straight to BaseFragment; this class keeps no state of its own.
     */
    public ServiceManagerFragment(IActivityListener listener) {
            super(listener);
        }

    /**
     * Android needs a public no-argument constructor to re-create a fragment from saved state.
     */
    public ServiceManagerFragment() {
    }
    @Override
    protected void click(View v) {
            // Each case builds a fresh explicit Intent; an id not listed below falls out of the
            // switch without starting anything.
            Intent intent = null;
            switch (v.getId()) {
                // The three search tiles open OrderStatusListActivity with only a serviceType
                // extra and no status, so that screen receives just the type.
                case R.id.ll_meeting_search:
                    intent = new Intent();
                    intent.putExtra("serviceType", "meeting");
                    intent.setClass(getActivity(), OrderStatusListActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_cleaning_search:
                    intent = new Intent();
                    intent.putExtra("serviceType", "cleaning");
                    intent.setClass(getActivity(), OrderStatusListActivity.class);
                    startActivity(intent);
                    break;
                // The scene tile sends "setScene", the same value ServiceWorkFragment uses for its
                // scene panel and rows.
                case R.id.ll_sence_search:

                    intent = new Intent();
                    intent.putExtra("serviceType", "setScene");
                    intent.setClass(getActivity(), OrderStatusListActivity.class);
                    startActivity(intent);
                    break;
                // The statistics tiles reuse the same three serviceType values but open
                // WorkOrderStatisticsActivity instead.
                case R.id.ll_meeting_statics:
                    intent = new Intent();
                    intent.putExtra("serviceType", "meeting");
                    intent.setClass(getActivity(), WorkOrderStatisticsActivity.class);
                    startActivity(intent);

                    break;
                case R.id.ll_cleaning_statics:
                    intent = new Intent();
                    intent.putExtra("serviceType", "cleaning");
                    intent.setClass(getActivity(), WorkOrderStatisticsActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_sence_statics:
                    intent = new Intent();
                    intent.putExtra("serviceType", "setScene");
                    intent.setClass(getActivity(), WorkOrderStatisticsActivity.class);
                    startActivity(intent);
                    break;
            }
    }

    @Override
    public void getData() {
        // Only writes a log line; nothing is fetched or posted to the handler.
        MyLog.d("====================TodayFragment getData()===================");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service_manager;
    }

    @Override
    protected void handleMsg(Message msg) {
    }

    /**
     * 初始化子View
     *
     * @param view
     */
    @Override
    protected void initView(View view) {

        // Width -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT; height is 90 and the four
        // remaining offsets are zero.
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.title_rl), -1, 90, 0, 0, 0, 0);
        TextView titleView = view.findViewById(R.id.title_text);
        ViewUtil.setTextSize(titleView, 36);


        // All six tile icons share one 128 by 128 size so the grid stays uniform.
        ViewUtil.setViewLinearLayoutParam(view.findViewById(R.id.iv_meeting_search_tag), 128, 128);
        ViewUtil.setViewLinearLayoutParam(view.findViewById(R.id.iv_cleaning_search_tag), 128, 128);
        ViewUtil.setViewLinearLayoutParam(view.findViewById(R.id.iv_sence_search_tag), 128, 128);

        ViewUtil.setViewLinearLayoutParam(view.findViewById(R.id.iv_meeting_statics_tag), 128, 128);
        ViewUtil.setViewLinearLayoutParam(view.findViewById(R.id.iv_cleaning_statics_tag), 128, 128);
        ViewUtil.setViewLinearLayoutParam(view.findViewById(R.id.iv_sence_statics_tag), 128, 128);

        // Tile labels use size 30, one step below the title's 36.
        ViewUtil.setTextSize(view.findViewById(R.id.tv_meeting_search_text), 30);
        ViewUtil.setTextSize(view.findViewById(R.id.tv_cleaning_search_text), 30);
        ViewUtil.setTextSize(view.findViewById(R.id.tv_sence_search_text), 30);
        ViewUtil.setTextSize(view.findViewById(R.id.tv_meeting_statics_text), 30);
        ViewUtil.setTextSize(view.findViewById(R.id.tv_cleaning_statics_text), 30);
        ViewUtil.setTextSize(view.findViewById(R.id.tv_sence_statics_text), 30);


        // These six registrations match the six cases in click one for one; a new tile needs both
        // a registration here and a case there.
        addOnClickListener(view.findViewById(R.id.ll_meeting_search));
        addOnClickListener(view.findViewById(R.id.ll_cleaning_search));
        addOnClickListener(view.findViewById(R.id.ll_sence_search));
        addOnClickListener(view.findViewById(R.id.ll_meeting_statics));
        addOnClickListener(view.findViewById(R.id.ll_cleaning_statics));
        addOnClickListener(view.findViewById(R.id.ll_sence_statics));
    }
}
