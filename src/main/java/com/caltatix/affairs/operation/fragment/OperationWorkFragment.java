/*
 * Builds the operations home screen from three parts: two count-statistics widgets for repair and
 * inspection, two shortcut tiles, and a list of orders. getData fills the month-range label, loads
 * fixed counts into both widgets, builds eight sample orders into the shared list field, and posts
 * MSG_REFRESH_LIST. handleMsg then binds that list to the ListView, or shows the empty-state
 * panel. Taps on the tiles, the widget statuses and the list rows all start activities carrying a
 * maintainType extra, and a status extra where one is known.
 */
package com.caltatix.affairs.operation.fragment;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.caltatix.affairs.R;
import com.caltatix.affairs.common.fragment.BaseEventFragment;
import com.caltatix.affairs.common.listener.IActivityListener;
import com.caltatix.affairs.common.util.CommonUtil;
import com.caltatix.affairs.operation.activity.InspectionDetailActivity;
import com.caltatix.affairs.operation.activity.OrderDetailActivity;
import com.caltatix.affairs.operation.activity.OrderStatusListActivity;
import com.caltatix.affairs.operation.adapter.OperationOrderAdapter;
import com.caltatix.affairs.operation.event.RefreshOrderListEvent;
import com.caltatix.affairs.operation.mode.OperationOrderInfo;
import com.caltatix.affairs.operation.view.CountStatisticsView;
import com.caltatix.affairs.util.MyLog;
import com.caltatix.affairs.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OperationWorkFragment extends BaseEventFragment {
    /**
     * The what-code that getData posts and handleMsg matches, so list binding always happens
     * inside handleMsg.
     */
    private static final int MSG_REFRESH_LIST = 1001;
    private RelativeLayout no_data_rl;

    private CountStatisticsView count_statistics_view_repair;
    private CountStatisticsView count_statistics_view_inspection;
    private TextView tv_count_statics_time;
    /**
     * Written by getData and read by handleMsg. It is null until getData first runs, and handleMsg
     * treats that the same as an empty list.
     */
    private List<OperationOrderInfo> list;
    private ListView listView;
    /**
     * Replaced on every refresh. The row click listener reads row data from this adapter, and rows
     * exist only after it has been set, so it is non-null whenever a row can be tapped.
     */
    private OperationOrderAdapter orderAdapter;

    public OperationWorkFragment(IActivityListener iActivityListener) {
        super(iActivityListener);
    }

    public OperationWorkFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_work;
    }

    @Override
    protected void initView(View rootView) {
        //标题
        ViewUtil.setViewLayoutParam(rootView.findViewById(R.id.title_rl), -1, 90,0,0,0,0);
        TextView tvTitle = rootView.findViewById(R.id.title_text);
        ViewUtil.setTextSize(tvTitle,36);

        //第一部分
        ViewUtil.setViewLayoutParam(rootView.findViewById(R.id.ll_top_base), -1, 180,0,0,0,0);
        LinearLayout llTopMid = rootView.findViewById(R.id.ll_top_mid_layout);
        ViewUtil.setViewLayoutParam(llTopMid, -1, 200,0,10,30,30);
        ViewUtil.setViewPadding(llTopMid,0,0,40,40);
        //1)报修
        LinearLayout llRepair = rootView.findViewById(R.id.ll_repair);
        addOnClickListener(llRepair);
        View ivRepairTag = rootView.findViewById(R.id.iv_repair_tag);
        ViewUtil.setViewLinearLayoutParam(ivRepairTag,80,80,0,8,0,0);

        //2)巡检
        LinearLayout llInspection = rootView.findViewById(R.id.ll_inspection);
        addOnClickListener(llInspection);
        View ivInspectionTag = rootView.findViewById(R.id.iv_inpsection_tag);
        ViewUtil.setViewLinearLayoutParam(ivInspectionTag,80,80,0,8,0,0);

        TextView tvOperationRepair = rootView.findViewById(R.id.tv_operation_repair);
        ViewUtil.setTextSize(tvOperationRepair,35);
        TextView tvOperationInspection = rootView.findViewById(R.id.tv_operation_inspection);
        ViewUtil.setTextSize(tvOperationInspection,35);

        //第二部分
        View rlCountStatics = rootView.findViewById(R.id.rl_count_statics);
        ViewUtil.setViewLinearLayoutParam(rlCountStatics,-1,-2,15,0,30,30);
        TextView tvCountStaticsTitle = rootView.findViewById(R.id.tv_count_statics_title);
        ViewUtil.setTextSize(tvCountStaticsTitle,35);

        tv_count_statics_time = rootView.findViewById(R.id.tv_count_statics_time);
        ViewUtil.setViewLayoutParam(tv_count_statics_time,-1,90,0,0,25,0);
        ViewUtil.setTextSize(tv_count_statics_time,28);
        ViewUtil.setViewPadding(tv_count_statics_time,0,0,20,20);

        //1)报修统计控件
        count_statistics_view_repair = rootView.findViewById(R.id.count_statistics_view_repair);
        ViewUtil.setViewLinearLayoutParam(count_statistics_view_repair,-1,-2,15,0,30,30);
        // The tag is read back in statusClickListener as the maintainType extra, so it must match
        // the "repair" and "inspection" values used by the tiles and orders.
        count_statistics_view_repair.setTag("repair");
        count_statistics_view_repair.setStatusClickListener(statusClickListener);

        //2)巡检统计控件
        count_statistics_view_inspection = rootView.findViewById(R.id.count_statistics_view_inspection);
        ViewUtil.setViewLinearLayoutParam(count_statistics_view_inspection,-1,-2,15,0,30,30);
        count_statistics_view_inspection.setTag("inspection");
        count_statistics_view_inspection.setStatusClickListener(statusClickListener);

        listView = rootView.findViewById(R.id.list_view);
        ViewUtil.setViewLayoutParam(listView,-1, -1,15,20,30,30);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the adapter's data, which is the list built in getData: indices
                // 0 to 3 are repair orders and 4 to 7 are inspection orders.
                OperationOrderInfo orderInfo = orderAdapter.getData().get(position);
                Intent intent = new Intent();
                intent.putExtra("status",orderInfo.getStatus());
                intent.putExtra("maintainType",orderInfo.getType());
                // Only an exact "inspection" type opens InspectionDetailActivity; any other type,
                // including null, opens OrderDetailActivity. Calling equals on the literal avoids
                // a NullPointerException when the type is null.
                if ("inspection".equals(orderInfo.getType())){
                    intent.setClass(getActivity(), InspectionDetailActivity.class);
                } else {
                    intent.setClass(getActivity(), OrderDetailActivity.class);
                }
                startActivity(intent);
            }
        });

        //暂无数据
        no_data_rl = rootView.findViewById(R.id.no_data_rl);
        View noDataImage = rootView.findViewById(R.id.no_data_image);
        ViewUtil.setViewLayoutParam(noDataImage, 211,221,0,0,0,0);
        TextView noDataText = rootView.findViewById(R.id.no_data_text);
        ViewUtil.setTextSize(noDataText,30);
        // The empty-state text is set here from resources rather than taken from the layout.
        noDataText.setText(getString(R.string.no_list_data));

    }

    @Override
    protected void click(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_repair:
                intent = new Intent();
                intent.putExtra("maintainType","repair");
                intent.setClass(getActivity(), OrderStatusListActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_inspection:
                intent = new Intent();
                intent.putExtra("maintainType","inspection");
                intent.setClass(getActivity(), OrderStatusListActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void getData() {
        MyLog.d("====================HomeFragment getData()===================");
        // The month range is recomputed on each getData call, so the label follows the current
        // month whenever data is reloaded.
        tv_count_statics_time.setText(CommonUtil.getFirstDayAndLastDayOfMonth(getContext()));

        // Managers get a first count of "9", while ordinary staff pass null in that slot; the
        // other three counts are the same for both roles.
        if (CommonUtil.isOperationManager()) {//运维经理
            count_statistics_view_repair.loadData(getResources().getString(R.string.operation_repair),"9","31","17","24");
            count_statistics_view_inspection.loadData(getResources().getString(R.string.operation_inpsection),"9","31","17","24");
        } else {//普通运维
            count_statistics_view_repair.loadData(getResources().getString(R.string.operation_repair),null,"31","17","24");
            count_statistics_view_inspection.loadData(getResources().getString(R.string.operation_inpsection),null,"31","17","24");
        }

        list = new ArrayList<>();
        // Managers get statuses 0, 1, 2 and 3, one order each. Other staff get 1, 2, 3 and 3, so
        // their list never holds status 0 and holds two status-3 orders.
        String[] status = new String[4];
        if(CommonUtil.isOperationManager()){
            status[0] = "0";
            status[1] = "1";
            status[2] = "2";
            status[3] = "3";
        } else {
            status[0] = "1";
            status[1] = "2";
            status[2] = "3";
            status[3] = "3";
        }
        for (int i = 0; i < 4; i++) {
            OperationOrderInfo orderInfo = new OperationOrderInfo();
            orderInfo.setRepairTitle("人事局一号会议室空调漏水");
            orderInfo.setRepairLocation("1栋3楼301房间");
            orderInfo.setRepairReportTime("2022-01-04 12:07:50");
            orderInfo.setRepairReporter("王晓明");
            orderInfo.setType("repair");
            orderInfo.setStatus(status[i]);
            // Evaluation status is set only for status "3" and alternates by index parity. For a
            // manager, i=3 is odd and gives "2". For other staff, i=2 gives "1" and i=3 gives "2",
            // so both evaluation variants appear.
            if ("3".equals(status[i])){
                if (i % 2 == 0) {
                    orderInfo.setEvaluateStatus("1");
                } else {
                    orderInfo.setEvaluateStatus("2");
                }
            }
            list.add(orderInfo);
        }

        // The inspection orders reuse the same status array, so their statuses match the repair
        // orders one for one, but they carry no evaluation status.
        for (int i = 0; i < 4; i++) {
            OperationOrderInfo orderInfo = new OperationOrderInfo();
            orderInfo.setInspectionTitle("日常巡检");
            orderInfo.setInspectionScheduleNo("202202280001");
            orderInfo.setInspectionProjectName("2022第二月度巡检");
            orderInfo.setInspectionLocation("1楼所有会议室");
            orderInfo.setInspectionContent("楼栋消防设施、会议室内部设备损坏情况等");
            orderInfo.setInspectionStartTime("02-13 12:00");
            orderInfo.setInspectionEndTime("02-14 13:00");
            orderInfo.setType("inspection");
            orderInfo.setStatus(status[i]);
            list.add(orderInfo);
        }
        // The list is built here, but binding is deferred to handleMsg through the inherited
        // handler.
        handler.sendEmptyMessage(MSG_REFRESH_LIST);
    }

    @Override
    protected void handleMsg(Message msg) {
        switch (msg.what){
            case MSG_REFRESH_LIST :
                // A null or empty list shows the no-data panel and leaves any previously set
                // adapter in place.
                if (list != null && !list.isEmpty()) {
                    no_data_rl.setVisibility(View.GONE);
                    // A new adapter replaces the old one on each refresh; the second constructor
                    // argument is passed as null.
                    orderAdapter = new OperationOrderAdapter(getContext(),null,list);
                    listView.setAdapter(orderAdapter);
                } else {
                    no_data_rl.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * EventBus delivers this event on the main thread. The handler only shows a toast and does not
     * rebuild or rebind the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshOrderListEvent(RefreshOrderListEvent event) {
        ToastUtils.showShort("刷新列表");
    }


    /**
     * One listener is shared by both statistics widgets; the view's tag, set in initView, tells
     * repair and inspection apart and becomes the maintainType extra.
     */
    private CountStatisticsView.IStatusClickListener statusClickListener = new CountStatisticsView.IStatusClickListener() {
        @Override
        public void onStatusClick(View v,String status) {
            String type = (String) v.getTag();
            Intent intent = new Intent();
            intent.putExtra("maintainType",type);
            intent.putExtra("status",status);
            intent.setClass(getActivity(), OrderStatusListActivity.class);
            startActivity(intent);
        }
    };
}
