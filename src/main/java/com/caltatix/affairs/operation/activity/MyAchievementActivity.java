/*
 * Shows the user's achievement summary: two CircleProgress rings, a count line and a list of
 * completed-order entries. initView sizes the views and gives each ring a fixed value and maximum,
 * then calls getData. getData builds the list, sends MSG_REFRESH_LIST and fills the count text.
 * handleMsg then either binds the list through a new OrderAchievementAdapter or shows the no-data
 * view.
 */
package com.caltatix.affairs.operation.activity;

import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.common.activity.BaseActivity;
import com.caltatix.affairs.operation.adapter.OrderAchievementAdapter;
import com.caltatix.affairs.operation.mode.OrderAchievementInfo;
import com.caltatix.affairs.operation.view.CircleProgress;
import com.caltatix.affairs.util.UIUtils;
import com.caltatix.affairs.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class MyAchievementActivity extends BaseActivity{

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_my_achievement;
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
	protected String title() {
		return getString(R.string.my_achievement);
	}

	private TextView tv_persist_receive;
	private ListView listView;
	private OrderAchievementAdapter orderAchievementAdapter;
	private RelativeLayout no_data_rl;
	/**
	 * Written by getData and read by handleMsg when MSG_REFRESH_LIST arrives.
	 */
	private List<OrderAchievementInfo> list;

	@Override
	protected void initView() {
		ViewUtil.setViewLayoutParam(findViewById(R.id.rl_top),-1,-2,30,0,30,30);
		RelativeLayout rl_left = findViewById(R.id.rl_left);
		ViewUtil.setViewLayoutParam(rl_left,-1,-2,0,0,0,15);
		ViewUtil.setViewPadding(rl_left,30,30,20,20);
		TextView tv_degree = findViewById(R.id.tv_degree);
		ViewUtil.setTextSize(tv_degree,28);
		CircleProgress circle_progress_left = findViewById(R.id.circle_progress_left);
		// The cast assumes the ring's parent is a RelativeLayout; width and height both use
		// getWidth(230), so the ring keeps equal sides.
		RelativeLayout.LayoutParams leftParams =(RelativeLayout.LayoutParams) circle_progress_left.getLayoutParams();
		leftParams.width = UIUtils.getInstance(this).getWidth(230);
		leftParams.height = UIUtils.getInstance(this).getWidth(230);
		leftParams.topMargin = UIUtils.getInstance(this).getHeight(20);
		// Both rings get a fixed maximum and value: 3.5 of 5 on the left and 265 of 300 on the
		// right.
		circle_progress_left.setMaxValue(5f);
		circle_progress_left.setValue(3.5f);
		RelativeLayout rl_right = findViewById(R.id.rl_right);
		ViewUtil.setViewLayoutParam(rl_right,-1,-2,0,0,15,0);
		ViewUtil.setViewPadding(rl_right,30,30,20,20);
		TextView tv_count = findViewById(R.id.tv_count);
		ViewUtil.setTextSize(tv_count,28);
		CircleProgress circle_progress_right = findViewById(R.id.circle_progress_right);
		RelativeLayout.LayoutParams rightParams =(RelativeLayout.LayoutParams) circle_progress_right.getLayoutParams();
		rightParams.width = UIUtils.getInstance(this).getWidth(230);
		rightParams.height = UIUtils.getInstance(this).getWidth(230);
		rightParams.topMargin = UIUtils.getInstance(this).getHeight(20);
		circle_progress_right.setMaxValue(300f);
		circle_progress_right.setValue(265f);

		LinearLayout ll_bottom = findViewById(R.id.ll_bottom);
		ViewUtil.setViewLayoutParam(ll_bottom,-1,-2,20,20,30,30);
		ViewUtil.setViewPadding(ll_bottom,15,15,0,0);
		tv_persist_receive = findViewById(R.id.tv_persist_receive);
		ViewUtil.setTextSize(tv_persist_receive,28);
		ViewUtil.setViewLinearLayoutParam(tv_persist_receive,-2,-2,10,0,30,0);

		listView = findViewById(R.id.list_view);
		ViewUtil.setViewLayoutParam(listView,-1,-1,20,0,30,30);

		no_data_rl = findViewById(R.id.no_data_rl);
		ViewUtil.setViewLayoutParam(findViewById(R.id.no_data_image),211,221,0,0,0,0);
		TextView no_data_text = findViewById(R.id.no_data_text);
		ViewUtil.setTextSize(no_data_text,30);
		no_data_text.setText(getString(R.string.no_list_data));
		getData();
	}

	private static final int MSG_REFRESH_LIST = 1001;//刷新列表
	/**
	 * The list is fully built before the message is sent, so handleMsg finds eight entries. The
	 * count text is set straight away, with "53" as the format argument of persist_receive_order.
	 */
	private void getData(){
		list = new ArrayList<>();
		for (int i = 0; i < 8; i++) {
			OrderAchievementInfo orderAchievementInfo = new OrderAchievementInfo();
			orderAchievementInfo.setTip("完成工单");
			orderAchievementInfo.setOrderNo("ID NO.123456");
			orderAchievementInfo.setTime("时间 2022-01-04 12:07:50");
			list.add(orderAchievementInfo);
		}
		handler.sendEmptyMessage(MSG_REFRESH_LIST);
		tv_persist_receive.setText(getString(R.string.persist_receive_order,"53"));
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
			case MSG_REFRESH_LIST:
				// A null or empty list leaves the ListView without an adapter and shows the
				// no-data block instead. Each message creates a new adapter rather than updating
				// the previous one.
				if (list != null && !list.isEmpty()) {
					no_data_rl.setVisibility(View.GONE);
					orderAchievementAdapter = new OrderAchievementAdapter(this, list);
					listView.setAdapter(orderAchievementAdapter);
				} else {
					no_data_rl.setVisibility(View.VISIBLE);
				}
				break;
		}
	}

	/**
	 * initView registers no views through addOnClickListener, and this override ignores any click
	 * it receives.
	 */
	@Override
	protected void click(View v) {

	}
}
