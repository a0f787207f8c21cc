/*
 * Shows an order's progress steps in a list, with the titles chosen from the intent's maintainType
 * and serviceType extras. initView sizes the views through ViewUtil and then calls getData.
 * getData fills the shared list field and sends MSG_REFRESH_LIST to the base class's handler.
 * handleMsg then shows either the no-data layout or a new OrderProgressAdapter over that list.
 */
package com.caltatix.affairs.operation.activity;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.common.activity.BaseActivity;
import com.caltatix.affairs.operation.adapter.OrderProgressAdapter;
import com.caltatix.affairs.operation.mode.OrderProgressInfo;
import com.caltatix.affairs.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单进度列表
 */
public class OrderProgressActivity extends BaseActivity {

    private RelativeLayout no_data_rl;
    private OrderProgressAdapter orderProgressAdapter;
    private List<OrderProgressInfo> list;
    private ListView list_view;
    private static final int MSG_REFRESH_LIST = 1001;
    private String serviceType;
    private String maintainType;

    @Override
    protected void initView() {

        // This list heading is retitled only for the inspection type; for any other extras it is
        // left as the layout sets it.
        TextView tv_list_title = findViewById(R.id.tv_list_title);

        //维护类型
        if(getIntent().getStringExtra("maintainType") != null){
            maintainType = getIntent().getStringExtra("maintainType");
            if("inspection".equals(maintainType)) {
                top_title.setText(R.string.inspection_progress);
                tv_list_title.setText(R.string.inspection_progress);
            }
        }

        //服务类型
        if(getIntent().getStringExtra("serviceType") != null){
            // This block runs after the maintainType block, so when an intent carries both extras
            // and serviceType matches, serviceType's title replaces the inspection title on
            // top_title; an unmatched serviceType leaves the earlier text.
            serviceType = getIntent().getStringExtra("serviceType");
            if("meeting".equals(serviceType)) {
                top_title.setText(R.string.meeting_service_progress);
            }else if("cleaning".equals(serviceType)) {
                top_title.setText(R.string.cleaning_service_progress);
            }else if("setScene".equals(serviceType)) {
                top_title.setText(R.string.scene_service_progress);
            }
        }

        ViewUtil.setViewPadding(findViewById(R.id.rl_root_layout),30,30,30,30);
        ViewUtil.setViewPadding(findViewById(R.id.rl_content_layout),0,0,20,20);
        ViewUtil.setViewLayoutParam(tv_list_title, ViewGroup.LayoutParams.MATCH_PARENT,84,0,0,0,0);
        ViewUtil.setTextSize(tv_list_title,34);

        list_view = findViewById(R.id.list_view);
        ViewUtil.setViewLayoutParam(list_view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,20,0,0,0);
        no_data_rl = findViewById(R.id.no_data_rl);

        //无数据界面
        ImageView iv_no_data = findViewById(R.id.no_data_image);
        ViewUtil.setViewLayoutParam(iv_no_data,211,221,0,0,0,0);

        TextView tv_no_data = findViewById(R.id.no_data_text);
        ViewUtil.setTextSize(tv_no_data,30);
        tv_no_data.setText(getString(R.string.no_list_data));

        // getData is called last so that list_view and no_data_rl are already looked up by the
        // time handleMsg reacts to MSG_REFRESH_LIST.
        getData();

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_progress;
    }

    @Override
    protected String title() {
        // Default title for this screen; initView writes top_title directly for inspection and the
        // three service types.
        return getString(R.string.repair_progress);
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
        switch (msg.what) {
            case MSG_REFRESH_LIST:
                // A null or empty list only reveals the no-data layout and leaves list_view's
                // current adapter in place. Otherwise each message builds a fresh adapter over the
                // current list, so repeated refreshes never reuse an old adapter.
                if (list == null || list.isEmpty()) {
                    no_data_rl.setVisibility(View.VISIBLE);
                } else {
                    no_data_rl.setVisibility(View.GONE);
                    orderProgressAdapter = new OrderProgressAdapter(OrderProgressActivity.this, list);
                    list_view.setAdapter(orderProgressAdapter);
                }

                break;
        }
    }

    private void getData() {
        // Each call replaces the list with three fixed progress entries instead of adding to the
        // old one.
        list = new ArrayList<>();
        OrderProgressInfo mOrderProgressInfo1 = new OrderProgressInfo();
        mOrderProgressInfo1.setProcessName("创建单");
        mOrderProgressInfo1.setProcessContent("张三创建工单");
        mOrderProgressInfo1.setProcessTime("2022-04-19 12:11:11");

        OrderProgressInfo mOrderProgressInfo2 = new OrderProgressInfo();
        mOrderProgressInfo2.setProcessName("已指派");
        mOrderProgressInfo2.setProcessContent("管理员李四指派工单");
        mOrderProgressInfo2.setProcessTime("2022-04-19 12:11:11");

        OrderProgressInfo mOrderProgressInfo3 = new OrderProgressInfo();
        mOrderProgressInfo3.setProcessName("处理中");
        mOrderProgressInfo3.setProcessContent("维护员王五正在处理");
        mOrderProgressInfo3.setProcessTime("2022-04-19 12:11:11");

        // Added in reverse of their stage order, so the latest stage sits at the top of the list
        // and creation sits at the bottom.
        list.add(mOrderProgressInfo3);
        list.add(mOrderProgressInfo2);
        list.add(mOrderProgressInfo1);

        // The list is not bound here; the message hands that work to handleMsg.
        handler.sendEmptyMessage(MSG_REFRESH_LIST);
    }

}
