/*
 * Builds a four-entry menu screen. initView sizes the title, the four icons and the four labels,
 * then registers the four container layouts for clicks. click maps each container to an activity
 * and a maintainType extra: the search entries open OrderStatusListActivity and the statistics
 * entries open WorkOrderStatisticsActivity, each with "repair" or "inspection". No messages or
 * data loading take part, so handleMsg and getData do no real work.
 */
package com.caltatix.affairs.operation.fragment;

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

public class OperationManagerFragment extends BaseFragment {

    /**
     * Passes the activity listener to BaseFragment, which is the only state this class hands
     * upward.
     */
    public OperationManagerFragment(IActivityListener iActivityListener) {
        super(iActivityListener);
    }

    /**
     * Android needs a public no-argument constructor to recreate a fragment after a configuration
     * change, so this one must stay even though it sets nothing.
     */
    public OperationManagerFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_operation;
    }

    @Override
    protected void initView(View rootView) {
        // -1 is the value of Android's MATCH_PARENT constant, so the title bar spans the full
        // width with a fixed height of 90 in ViewUtil's units.
        ViewUtil.setViewLayoutParam(rootView.findViewById(R.id.title_rl), -1, 90,0,0,0,0);
        TextView tvTitle = rootView.findViewById(R.id.title_text);
        ViewUtil.setTextSize(tvTitle,36);

        ViewUtil.setViewLinearLayoutParam(rootView.findViewById(R.id.iv_repair_search_tag),128,128);
        ViewUtil.setViewLinearLayoutParam(rootView.findViewById(R.id.iv_inspection_search_tag),128,128);
        ViewUtil.setViewLinearLayoutParam(rootView.findViewById(R.id.iv_repair_statics_tag),128,128);
        ViewUtil.setViewLinearLayoutParam(rootView.findViewById(R.id.iv_inspection_statics_tag),128,128);

        TextView tvRepairSearchText = rootView.findViewById(R.id.tv_repair_search_text);
        ViewUtil.setTextSize(tvRepairSearchText,30);
        TextView tvInspectionSearchText = rootView.findViewById(R.id.tv_inspection_search_text);
        ViewUtil.setTextSize(tvInspectionSearchText,30);
        TextView tvRepairStaticsText = rootView.findViewById(R.id.tv_repair_statics_text);
        ViewUtil.setTextSize(tvRepairStaticsText,30);
        TextView tvInspectionStaticsText = rootView.findViewById(R.id.tv_inspection_statics_text);
        ViewUtil.setTextSize(tvInspectionStaticsText,30);

        // Only these four container ids are registered, and click switches on exactly these ids,
        // so a new entry needs both a registration here and a case there.
        addOnClickListener(rootView.findViewById(R.id.ll_repair_search));
        addOnClickListener(rootView.findViewById(R.id.ll_inspection_search));
        addOnClickListener(rootView.findViewById(R.id.ll_repair_statics));
        addOnClickListener(rootView.findViewById(R.id.ll_inspection_statics));
    }

    @Override
    protected void click(View v) {
        Intent intent;
        // There is no default branch, so a click from any other view does nothing. Each case
        // builds a fresh Intent, so extras never carry over from an earlier tap.
        switch (v.getId()) {
            case R.id.ll_repair_search:
                intent = new Intent();
                intent.putExtra("maintainType","repair");
                intent.setClass(getActivity(), OrderStatusListActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_inspection_search:
                intent = new Intent();
                intent.putExtra("maintainType","inspection");
                intent.setClass(getActivity(), OrderStatusListActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_repair_statics:
                intent = new Intent();
                intent.putExtra("maintainType","repair");
                intent.setClass(getActivity(), WorkOrderStatisticsActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_inspection_statics:
                intent = new Intent();
                intent.putExtra("maintainType","inspection");
                intent.setClass(getActivity(), WorkOrderStatisticsActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Nothing in this fragment sends messages, so there is nothing to handle.
     */
    @Override
    protected void handleMsg(Message msg) {

    }

    @Override
    public void getData() {
        // Only logs; this menu loads no data.
        MyLog.d("====================TodayFragment getData()===================");

    }
}
