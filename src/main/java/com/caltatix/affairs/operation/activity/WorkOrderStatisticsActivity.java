/*
 * Shows order statistics in two parts. At the top, a CountStatisticsView shows counts per status,
 * and tapping a status opens OrderStatusListActivity on that status. Below it is one row per month
 * of stacked horizontal bars. initView picks the titles from the maintainType and serviceType
 * extras, sizes the views, stores maintainType as the count view's tag, and calls loadData.
 * loadData makes twelve month records, finds the largest total, and turns the free width into
 * pixels per order. getMonthItemView then draws each row with that scale.
 */
package com.caltatix.affairs.operation.activity;

import android.content.Intent;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.common.activity.BaseActivity;
import com.caltatix.affairs.common.util.CommonUtil;
import com.caltatix.affairs.operation.mode.OperationMonthOrderInfo;
import com.caltatix.affairs.operation.view.CountStatisticsView;
import com.caltatix.affairs.util.DensityUtil;
import com.caltatix.affairs.util.UIUtils;
import com.caltatix.affairs.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单统计
 */
public class WorkOrderStatisticsActivity extends BaseActivity {

    private TextView tv_count_statics_time;
    private CountStatisticsView count_statistics_view;
    private LinearLayout statusLl1;
    private LinearLayout statusLl3;
    private LinearLayout monthContainerLl;
    private String serviceType;
    private String maintainType;

    @Override
    protected void initView() {

        // This month-section heading changes along with top_title. The serviceType block runs
        // last, so its heading wins when both extras match.
        String orderMonthTitle = getResources().getString(R.string.repair_order_month_statics);

        if(getIntent() != null){
            //维护类型
            if(getIntent().getStringExtra("maintainType") != null){
                maintainType = getIntent().getStringExtra("maintainType");
                if("inspection".equals(maintainType)) {
                    top_title.setText(R.string.operation_inpsection_statics);
                    orderMonthTitle = getResources().getString(R.string.inspection_order_month_statics);
                }
            }

            //服务类型
            if(getIntent().getStringExtra("serviceType") != null){
                serviceType = getIntent().getStringExtra("serviceType");
                if("meeting".equals(serviceType)) {
                    top_title.setText(R.string.meeting_statistics);
                    orderMonthTitle = getResources().getString(R.string.meeting_order_month_statics);
                }else if("cleaning".equals(serviceType)) {
                    top_title.setText(R.string.cleaning_statistics);
                    orderMonthTitle = getResources().getString(R.string.cleaning_order_month_statics);
                }else if("setScene".equals(serviceType)) {
                    top_title.setText(R.string.sence_statistics);
                    orderMonthTitle = getResources().getString(R.string.scene_order_month_statics);
                }
            }
        }

        //最上层统计
        ViewUtil.setViewLayoutParam(findViewById(R.id.ll_top_layout),ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,30,0,30,30);

        tv_count_statics_time = findViewById(R.id.tv_count_statics_time);
        ViewUtil.setViewLinearLayoutParam(tv_count_statics_time,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,20,30,0,0);
        ViewUtil.setTextSize(tv_count_statics_time,28);
        ViewUtil.setViewPadding(tv_count_statics_time,10, 10, 25, 25);

        count_statistics_view = findViewById(R.id.count_statistics_view);
        addOnClickListener(count_statistics_view);
        //把维护类型设置到view中
        count_statistics_view.setTag(maintainType);
        count_statistics_view.setStatusClickListener(statusClickListener);

        //最下层统计列表
        ViewUtil.setViewLayoutParam(findViewById(R.id.ll_bottom_layout),ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,20,20,30,30);

        ViewUtil.setViewPadding(findViewById(R.id.rl_bottom_top), 20, 0, 0, 0);

        TextView tv_order_bottom_title = findViewById(R.id.tv_order_bottom_title);
        ViewUtil.setViewLayoutParam(tv_order_bottom_title, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,0, 0, 20, 0);
        ViewUtil.setTextSize(tv_order_bottom_title, 34);
        tv_order_bottom_title.setText(orderMonthTitle);

        TextView tv_year = findViewById(R.id.tv_year);
        ViewUtil.setViewLayoutParam(tv_year, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0,0, 20);
        ViewUtil.setTextSize(tv_year, 34);
        ViewUtil.setViewPadding(tv_year, 0, 0, 20, 20);

        ViewUtil.setViewLinearLayoutParam(findViewById(R.id.ll_status_tip),ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,20,0,20,20);

        statusLl1 = findViewById(R.id.ll_order_status_1);
        ViewUtil.setTextSize(findViewById(R.id.tv_order_status_text_1), 26);
        ViewUtil.setTextSize(findViewById(R.id.tv_order_status_text_2), 26);

        statusLl3 = findViewById(R.id.ll_order_status_3);
        ViewUtil.setTextSize(findViewById(R.id.tv_order_status_text_3), 26);
        ViewUtil.setTextSize(findViewById(R.id.tv_order_status_text_4), 26);

        ViewUtil.setViewPadding(findViewById(R.id.month_scrollview), 20, 20, 0, 0);
        ViewUtil.setViewFrameLayoutParam(findViewById(R.id.month_statis_bg_view),ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,0,0,75, 60);
        monthContainerLl = findViewById(R.id.ll_month_container);
        ViewUtil.setViewPadding(monthContainerLl, 15, 15, 0, 0);

        loadData();

    }

    @Override
    protected String title() {
        return getString(R.string.operation_repair_statics);
    }

    @Override
    protected int getLayoutResId() {
       return R.layout.activity_work_order_statistics;
    }

    @Override
    protected boolean showBack() {
        return true;
    }

    @Override
    protected boolean showHelp() {
        return false;
    }

    @Override
    protected void click(View v) {

    }

    @Override
    protected void handleMsg(Message msg) {

    }

    private CountStatisticsView.IStatusClickListener statusClickListener = new CountStatisticsView.IStatusClickListener() {

        // Opens OrderStatusListActivity with the clicked status, which that screen uses to pick
        // its starting tab, with this screen's maintainType and serviceType.
        @Override
        public void onStatusClick(View view, String status) {
            // A null tag puts a null extra into the intent. OrderStatusListActivity treats that as
            // absent, because it tests getStringExtra for null.
            String maintainType = (String)view.getTag();
            Intent intent = new Intent();
            intent.putExtra("maintainType", maintainType);
            intent.putExtra("serviceType", serviceType);
            intent.putExtra("status", status);
            intent.setClass(WorkOrderStatisticsActivity.this, OrderStatusListActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Builds one row: a month label 75 design units wide, then one bar per status, each as wide as
     * its count times pxPerOrder. For example, 40 orders at 6 px each give a 240 px bar. Casting
     * to int drops any fraction of a pixel.
     */
    private View getMonthItemView(OperationMonthOrderInfo monthItem, float pxPerOrder){

        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setGravity(Gravity.CENTER_VERTICAL);
        int trackHeight = UIUtils.getInstance(this).getHeight(40);
        int topBottomMargin = UIUtils.getInstance(this).getHeight(15);

        TextView tvMonth = new TextView(this);
        // The view is added before getLayoutParams is read. A TextView with no parent has null
        // layout params, while addView gives it LinearLayout defaults that can be edited in place
        // before the row is laid out.
        ll.addView(tvMonth);
        tvMonth.setText(monthItem.getMonth() + getString(R.string.monty));
        tvMonth.setGravity(Gravity.CENTER);
        ViewUtil.setTextSize(tvMonth,22);
        tvMonth.setTextColor(getResources().getColor(R.color.color333));
        LinearLayout.LayoutParams monthParams = (LinearLayout.LayoutParams)tvMonth.getLayoutParams();
        monthParams.width = UIUtils.getInstance(this).getWidth(75);
        monthParams.height = trackHeight;

        // This bar exists only for operation managers. loadData counts assignNum into the total
        // under the same test, so the widest row fills the width it was scaled to.
        if(CommonUtil.isOperationManager()) {
            View assignBar = new View(this);
            ll.addView(assignBar);
            assignBar.setBackgroundColor(getResources().getColor(R.color.circular_statistics_1));
            LinearLayout.LayoutParams assignParams = (LinearLayout.LayoutParams) assignBar.getLayoutParams();
            assignParams.width = (int) (monthItem.getAssignNum() * pxPerOrder);
            assignParams.height = trackHeight;
            // Only the bars get vertical margins. The label has the same track height, so the
            // label and bars stay centred in the row.
            assignParams.topMargin = topBottomMargin;
            assignParams.bottomMargin = topBottomMargin;
        }

        View todoBar = new View(this);
        ll.addView(todoBar);
        todoBar.setBackgroundColor(getResources().getColor(R.color.circular_statistics_2));
        LinearLayout.LayoutParams todoParams = (LinearLayout.LayoutParams) todoBar.getLayoutParams();
        todoParams.width = (int) (monthItem.getTodoNum() * pxPerOrder);
        todoParams.height = trackHeight;
        todoParams.topMargin = topBottomMargin;
        todoParams.bottomMargin = topBottomMargin;

        View doingBar = new View(this);
        ll.addView(doingBar);
        doingBar.setBackgroundColor(getResources().getColor(R.color.circular_statistics_3));
        LinearLayout.LayoutParams doingParams = (LinearLayout.LayoutParams) doingBar.getLayoutParams();
        doingParams.width = (int) (monthItem.getDoingNum() * pxPerOrder);
        doingParams.height = trackHeight;
        doingParams.topMargin = topBottomMargin;
        doingParams.bottomMargin = topBottomMargin;

        View doneBar = new View(this);
        ll.addView(doneBar);
        doneBar.setBackgroundColor(getResources().getColor(R.color.circular_statistics_4));
        LinearLayout.LayoutParams doneParams = (LinearLayout.LayoutParams) doneBar.getLayoutParams();
        doneParams.width = (int) (monthItem.getDoneNum() * pxPerOrder);
        doneParams.height = trackHeight;
        doneParams.topMargin = topBottomMargin;
        doneParams.bottomMargin = topBottomMargin;

        return ll;
    }

    /**
     * 加载工单状态统计和每月工单统计
     */
    private void loadData() {

        // This text comes from CommonUtil for the current month and is not tied to the counts
        // below.
        tv_count_statics_time.setText(CommonUtil.getFirstDayAndLastDayOfMonth(this));

        // The same role test picks which counts are handed to the view. Non-managers pass null as
        // the second value and also hide statusLl1.
        if(CommonUtil.isOperationManager() || CommonUtil.isServiceManager()){
            count_statistics_view.loadData(null, "9", "31", "17", "24");
        }else{
            count_statistics_view.loadData(null, null, "31", "17", "24");
            statusLl1.setVisibility(View.GONE);
        }

        int maxValue = 0;
        List<OperationMonthOrderInfo> dataList = new ArrayList<>();
        // Months are built from 12 down to 1, so December's row is added first and ends up at the
        // top of the container.
        for (int i = 12; i >= 1; i--) {
            OperationMonthOrderInfo orderMonthItem = new OperationMonthOrderInfo();
            orderMonthItem.setMonth(i + "");
            // Each count is in the range 10 to 49: Math.random() * 40 truncates to 0–39, and then
            // 10 is added. Every total is therefore at least 30, so maxValue is never zero when it
            // is used as the divisor below.
            orderMonthItem.setAssignNum((int) (Math.random() * 40) + 10);
            orderMonthItem.setTodoNum((int) (Math.random() * 40) + 10);
            orderMonthItem.setDoingNum((int) (Math.random() * 40) + 10);
            orderMonthItem.setDoneNum((int) (Math.random() * 40) + 10);

            // The total must add up exactly the bars drawn in getMonthItemView, which also shows
            // the assign bar only for operation managers. Otherwise the widest row would not match
            // the width used to derive pxPerOrder.
            if(CommonUtil.isOperationManager()){
                orderMonthItem.setTotal(orderMonthItem.getAssignNum() + orderMonthItem.getTodoNum() + orderMonthItem.getDoingNum() + orderMonthItem.getDoneNum());
            }else{
                orderMonthItem.setTotal(orderMonthItem.getTodoNum() + orderMonthItem.getDoingNum() + orderMonthItem.getDoneNum());
            }

            if (orderMonthItem.getTotal() > maxValue) {
                maxValue = orderMonthItem.getTotal();
            }

            dataList.add(orderMonthItem);
        }

        // The free width is the screen width minus 150 design units, divided by the largest
        // monthly total. The busiest month's bars then span that whole width. For example, 900 px
        // over a maximum total of 150 gives 6 px per order.
        float pxPerOrder = (DensityUtil.getScreenWidth(this) - UIUtils.getInstance(this).getWidth(150)) / maxValue ;
        for(OperationMonthOrderInfo dataItem : dataList){
            View itemView = getMonthItemView(dataItem, pxPerOrder);
            // Rows are appended to whatever monthContainerLl already holds, so each call to
            // loadData adds another twelve rows.
            monthContainerLl.addView(itemView);
        }
    }
}
