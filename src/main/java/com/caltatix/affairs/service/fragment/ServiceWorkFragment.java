/*
 * Builds the service work home screen: a line with this month's date range, three
 * CountStatisticsView panels (one per service type), three shortcut tiles and a list of orders.
 * initView sizes the views, tags each panel with its service type and gives all three panels one
 * shared statusClickListener. getData fills the panels and builds the order list in memory, then
 * posts MSG_REFRESH_LIST so that handleMsg binds the list to a new OperationOrderAdapter or shows
 * the empty-state view. Taps on tiles, panel statuses and list rows all start activities with a
 * "serviceType" extra and, where one is known, a "status" extra. getData needs initView to have
 * run first, because it writes to views that initView assigns.
 */
package com.caltatix.affairs.service.fragment;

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
import com.caltatix.affairs.operation.activity.OrderStatusListActivity;
import com.caltatix.affairs.operation.adapter.OperationOrderAdapter;
import com.caltatix.affairs.operation.event.RefreshOrderListEvent;
import com.caltatix.affairs.operation.mode.OperationOrderInfo;
import com.caltatix.affairs.operation.view.CountStatisticsView;
import com.caltatix.affairs.service.activity.CleaningDetailActivity;
import com.caltatix.affairs.service.activity.MeetingServiceDetailActivity;
import com.caltatix.affairs.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ServiceWorkFragment extends BaseEventFragment {
    /**
     * The what-code that getData posts and handleMsg checks before binding the list.
     */
    private static final int MSG_REFRESH_LIST = 1001;
    private static final int MSG_REFRESH_PERCENT = 1002;
    private TextView tv_count_statics_time;
    private CountStatisticsView count_statistics_view_meeting;
    private CountStatisticsView count_statistics_view_cleaning;
    private CountStatisticsView count_statistics_view_scene;
    private ListView listView;
    /**
     * Rebuilt on each getData call and read by handleMsg; while still null it is treated the same
     * as empty.
     */
    private List<OperationOrderInfo> list;
    /**
     * Replaced on every refresh; the row click handler reads its rows from this adapter rather
     * than from list.
     */
    private OperationOrderAdapter serviceOrderAdapter;
    /**
     * Shown when there are no rows and hidden once the adapter is bound.
     */
    private RelativeLayout no_data_rl;
    public ServiceWorkFragment(IActivityListener listener) {
        super(listener);
    }

    public ServiceWorkFragment() {
    }
    /**
     * One listener serves all three panels: the panel's tag, set in initView, becomes serviceType.
     * The cast needs that tag to be a String, and a panel with no tag would send a null type.
     */
    private CountStatisticsView.IStatusClickListener statusClickListener = new CountStatisticsView.IStatusClickListener() {
        @Override
        public void onStatusClick(View view ,String status) {
            String type = (String) view.getTag();
            Intent intent = new Intent();
            intent.putExtra("serviceType", type);
            intent.putExtra("status", status);
            intent.setClass(getActivity(), OrderStatusListActivity.class);
            startActivity(intent);
        }
    };
    /**
     * 初始化子View
     *
     * @param view
     */
    @Override
    protected void initView(View view) {

        ViewUtil.setViewLayoutParam(view.findViewById(R.id.title_rl), -1, 90, 0, 0, 0, 0);
        TextView titleView = view.findViewById(R.id.title_text);
        ViewUtil.setTextSize(titleView, 36);
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.ll_top_base), -1,180, 0, 0, 0, 0);
        LinearLayout ll_top_mid_layout = view.findViewById(R.id.ll_top_mid_layout);
        ViewUtil.setViewLayoutParam(ll_top_mid_layout, -1,200, 0, 10, 30, 30);
        ViewUtil.setViewPadding(ll_top_mid_layout,0,0,40,40);
        // Each shortcut tile is registered for clicks and its icon sized to 80 by 80; these ids
        // must match the cases in click.
        LinearLayout ll_meeting = view.findViewById(R.id.ll_meeting);
        addOnClickListener(ll_meeting);
        View iv_meeting_tag = view.findViewById(R.id.iv_meeting_tag);
        ViewUtil.setViewLinearLayoutParam(iv_meeting_tag, 80,80, 0, 8, 0, 0);

        LinearLayout ll_cleaning = view.findViewById(R.id.ll_cleaning);
        addOnClickListener(ll_cleaning);
        View iv_cleaning_tag = view.findViewById(R.id.iv_cleaning_tag);
        ViewUtil.setViewLinearLayoutParam(iv_cleaning_tag, 80,80, 0, 8, 0, 0);

        LinearLayout ll_set_scene = view.findViewById(R.id.ll_set_scene);
        addOnClickListener(ll_set_scene);
        View iv_set_scene_tag = view.findViewById(R.id.iv_set_scene_tag);
        ViewUtil.setViewLinearLayoutParam(iv_set_scene_tag, 80,80, 0, 8, 0, 0);

        TextView tv_meeting=view.findViewById(R.id.tv_meeting);
        TextView tv_cleaning=view.findViewById(R.id.tv_cleaning);
        TextView tv_set_scene=view.findViewById(R.id.tv_set_scene);
        ViewUtil.setTextSize(tv_meeting,35);
        ViewUtil.setTextSize(tv_cleaning,35);
        ViewUtil.setTextSize(tv_set_scene,35);

        View rl_count_statics = view.findViewById(R.id.rl_count_statics);
        ViewUtil.setViewLinearLayoutParam(rl_count_statics, -1,-2, 15, 0, 30, 30);
        TextView tv_count_statics_title = view.findViewById(R.id.tv_count_statics_title);
        ViewUtil.setTextSize(tv_count_statics_title,35);
        // Kept in a field because getData writes the month's date range into it later.
        tv_count_statics_time = view.findViewById(R.id.tv_count_statics_time);
        ViewUtil.setViewLayoutParam(tv_count_statics_time, -1,90, 0, 0, 25, 0);
        ViewUtil.setTextSize(tv_count_statics_time,28);
        ViewUtil.setViewPadding(tv_count_statics_time,0,0,20,20);

        // The tags "meeting", "cleaning" and "setScene" are sent by statusClickListener as
        // serviceType, so they must match the values used in click and in
        // OperationOrderInfo.getType.
        count_statistics_view_meeting = view.findViewById(R.id.count_statistics_view_meeting);
        ViewUtil.setViewLinearLayoutParam(count_statistics_view_meeting, -1,-2, 15, 0, 30, 30);
        count_statistics_view_meeting.setTag("meeting");
        count_statistics_view_meeting.setStatusClickListener(statusClickListener);
        count_statistics_view_cleaning = view.findViewById(R.id.count_statistics_view_cleaning);
        ViewUtil.setViewLinearLayoutParam(count_statistics_view_cleaning, -1,-2, 15, 0, 30, 30);
        count_statistics_view_cleaning.setTag("cleaning");
        count_statistics_view_cleaning.setStatusClickListener(statusClickListener);

        count_statistics_view_scene = view.findViewById(R.id.count_statistics_view_scene);
        ViewUtil.setViewLinearLayoutParam(count_statistics_view_scene, -1,-2, 15, 0, 30, 30);
        count_statistics_view_scene.setTag("setScene");
        count_statistics_view_scene.setStatusClickListener(statusClickListener);

        listView = view.findViewById(R.id.list_view);
        ViewUtil.setViewLayoutParam(listView, -1, -1, 15, 15, 30, 30);
        // Routes by the row's type: "meeting" opens MeetingServiceDetailActivity, and any other
        // type, here cleaning and setScene, opens CleaningDetailActivity; both receive the row's
        // status and type.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes straight into the adapter's data, which works because no header
                // views are added to this ListView.
                OperationOrderInfo info = serviceOrderAdapter.getData().get(position);
                Intent intent = new Intent();
                intent.putExtra("status", info.getStatus());
                intent.putExtra("serviceType", info.getType());
                if("meeting".equals(info.getType())){
                    intent.setClass(getActivity(), MeetingServiceDetailActivity.class);

                }else{
                    intent.setClass(getActivity(), CleaningDetailActivity.class);
                }
                startActivity(intent);
            }
        });


        // The empty-state image and text are sized and filled once here; handleMsg only toggles
        // the container's visibility.
        no_data_rl = view.findViewById(R.id.no_data_rl);
        View no_data_image = view.findViewById(R.id.no_data_image);
        ViewUtil.setViewLayoutParam(no_data_image, 211,221,0, 0, 0, 0);
        TextView no_data_text = view.findViewById(R.id.no_data_text);
        ViewUtil.setTextSize(no_data_text,30);
        no_data_text.setText(getString(R.string.no_list_data));

    }
    @Override
    protected void click(View v) {
        // Tiles pass only the type; unlike a panel tap, no status extra is sent.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_meeting:
                intent = new Intent();
                intent.putExtra("serviceType", "meeting");
                intent.setClass(getActivity(), OrderStatusListActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_cleaning:
                intent = new Intent();
                intent.putExtra("serviceType", "cleaning");
                intent.setClass(getActivity(), OrderStatusListActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_set_scene:
                intent = new Intent();
                intent.putExtra("serviceType", "setScene");
                intent.setClass(getActivity(), OrderStatusListActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void getData() {
        // CommonUtil formats the first and last day of the current month as the label text.
        tv_count_statics_time.setText(CommonUtil.getFirstDayAndLastDayOfMonth(getContext()));
        // The second count depends on the role: a service manager's panels get "9", and other
        // users' panels get null there, while the other three counts match. For example, the
        // meeting panel gets ("9","31","17","24") versus (null,"31","17","24").
        if (CommonUtil.isServiceManager()) {
            count_statistics_view_meeting.loadData(getResources().getString(R.string.meeting_place1), "9", "31", "17", "24");
            count_statistics_view_cleaning.loadData(getResources().getString(R.string.cleaning), "9", "31", "17", "24");
            count_statistics_view_scene.loadData(getResources().getString(R.string.set_scene), "9", "31", "17", "24");
        } else {
            count_statistics_view_meeting.loadData(getResources().getString(R.string.meeting_place1), null, "31", "17", "24");
            count_statistics_view_cleaning.loadData(getResources().getString(R.string.cleaning), null, "31", "17", "24");
            count_statistics_view_scene.loadData(getResources().getString(R.string.set_scene), null, "31", "17", "24");
        }
        // A new list on every call, so repeated refreshes replace the rows rather than add to
        // them.
        list = new ArrayList<>();
        // Managers get statuses "0" to "3"; other users get "1","2","3","3". Each array needs four
        // entries because the meeting loop reads indexes 0 to 3.
        String[] status = null;
        if (CommonUtil.isServiceManager()) {
            status = new String[]{"0", "1", "2", "3",};
        }else{
            status = new String[]{"1", "2", "3","3"};
        }
        // Four meeting rows. Only a row with status "3" gets an evaluate status: "1" at an even
        // index and "2" at an odd one. For other users, index 2 ("3") gets "1" and index 3 ("3")
        // gets "2"; for managers only index 3 qualifies, and it gets "2".
        for (int i = 0; i < 4; i++) {
            OperationOrderInfo info = new OperationOrderInfo();
            info.setRepairTitle("民生事务局会议室1订单");
            info.setRepairLocation("民生事务局会议室1");
            info.setRepairReportTime("2022-01-04 12:07:50");
            info.setRepairReporter("李明");
            info.setType("meeting");
            info.setStatus(status[i]);
            if("3".equals(status[i])){
            if(i%2==0){
                info.setEvaluateStatus("1");
            }else{
                info.setEvaluateStatus("2");
            }
            }
            list.add(info);
        }
        // Three cleaning rows take the first three statuses, for example 1, 2 and 3 for other
        // users, and no evaluate status is set.
        for (int i = 0; i < 3; i++) {
            OperationOrderInfo info = new OperationOrderInfo();
            info.setInspectionTitle("民生事务局会议室该保洁啦");
            info.setInspectionScheduleNo("202202280001");
            info.setInspectionProjectName("日常保洁");
            info.setInspectionLocation("民事务局会议室");
            info.setInspectionContent("会议室房间清理");
            info.setInspectionStartTime("02-13 12:00");
            info.setInspectionEndTime("02-14 13:00");
            info.setType("cleaning");
            info.setStatus(status[i]);
            list.add(info);
        }

        // Three setScene rows follow the same pattern, so the list always holds ten rows in total.
        for (int i = 0; i < 3; i++) {
            OperationOrderInfo info = new OperationOrderInfo();
            info.setInspectionTitle("民生事务局会议室布场布置");
            info.setInspectionScheduleNo("202202280001");
            info.setInspectionProjectName("重要会议");
            info.setInspectionLocation("民事务局会议室");
            info.setInspectionContent("会议室房间布置鲜花，茶具");
            info.setInspectionStartTime("02-13 12:00");
            info.setInspectionEndTime("02-14 13:00");
            info.setType("setScene");
            info.setStatus(status[i]);
            list.add(info);
        }
        // Binding is left to handleMsg; the list must be complete before this message is posted,
        // because handleMsg reads it directly.
        handler.sendEmptyMessage(MSG_REFRESH_LIST);
    }

    @Override
    protected void handleMsg(Message msg) {
        if(msg.what==MSG_REFRESH_LIST){
            // The null check covers a refresh message that arrives before getData has built the
            // list.
            if(list==null||list.isEmpty()){
                no_data_rl.setVisibility(View.VISIBLE);
            }else {
                no_data_rl.setVisibility(View.GONE);
                // A fresh adapter is built from the current list each time; the second constructor
                // argument is passed as null.
                serviceOrderAdapter = new OperationOrderAdapter(getContext(),null,list);
                listView.setAdapter(serviceOrderAdapter);
            }
        }
    }
    /**
     * EventBus delivers the event on the main thread; the handler only shows a short toast and
     * does not rebuild the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshOrderListEvent(RefreshOrderListEvent event) {
        ToastUtils.showShort("刷新列表");
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service_work;
    }
}
