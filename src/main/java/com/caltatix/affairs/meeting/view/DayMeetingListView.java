/*
 * Draws one day as a vertical 24-hour timeline inside a RelativeLayout, placing every child by its
 * top margin. refreshAllView clears the layout, then rebuilds the hour labels, a white column and
 * one text block per meeting sized by its duration. It ends with refreshTimeView, which adds a
 * current-time label and line. Positions come from itemHeight pixels per hour and topOffset, both
 * scaled once in initView, and from helpers that parse "HH:mm" text that may carry a date before a
 * space.
 */
package com.caltatix.affairs.meeting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.meeting.mode.MeetingInfo;
import com.caltatix.affairs.util.MyLog;
import com.caltatix.affairs.util.UIUtils;
import com.caltatix.affairs.util.ViewUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DayMeetingListView extends RelativeLayout {
	
	/**
	 * Scaled through UIUtils into topOffset. This offset is added to every meeting and time-marker
	 * top, but not to the hour labels.
	 */
	static final int TOP_OFFSET = 16;
	
	Context context;
	
	public static final int ITEM_HEIGHT = 100;
	
	// 每小时占用高度
	int itemHeight;
	
	// 时间刻度顶部偏移
	int topOffset;
	
	TextView nowTime;  // 刻度显示时间
	
	View timeLine; // 时间刻度线
	
	public static final String TIME_FORMAT = "HH:mm";

	public DayMeetingListView(Context context) {
		super(context);
		initView(context);
	}

	public DayMeetingListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}

	public DayMeetingListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public DayMeetingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context) {
		this.context = context;
		
		// Both scaled sizes must be set before refreshAllView runs, since every margin and block
		// height derives from them.
		itemHeight = UIUtils.getInstance(context).getHeight(ITEM_HEIGHT);
		topOffset = UIUtils.getInstance(context).getHeight(TOP_OFFSET);
		
		refreshAllView(null);
	}
	
	public void refreshAllView(List<MeetingInfo> meetings) {
		removeAllViews();

		for (int i = 0; i < 24; i++) {
			TextView tv = new TextView(context);
			// Labels run from 00:00 to 23:00; %02d pads single digits, so 7 becomes "07:00".
			tv.setText(String.format("%02d", i) + ":00");
			tv.setTextColor(getResources().getColor(R.color.color666));
			ViewUtil.setTextSize(tv, 24);
			addView(tv);
			
			// addView without params gives RelativeLayout's default LayoutParams, so this cast
			// holds and the margins can be set afterwards.
			LayoutParams lp = (LayoutParams) tv.getLayoutParams();
			lp.topMargin = itemHeight * i;
			lp.leftMargin = UIUtils.getInstance(context).getHeight(40);
			tv.setLayoutParams(lp);
		}
		
		View background = new View(context);
		background.setBackgroundResource(R.color.white);
		// The background column spans all 24 hours plus topOffset, so meetings near
		// midnight stay on it.
		int viewHeight = itemHeight * 24;
		LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewHeight + topOffset);
		lp.leftMargin = UIUtils.getInstance(context).getHeight(130);
		addView(background, lp);
		
		if (meetings != null && !meetings.isEmpty()) {
			// 添加会议
			for (MeetingInfo meeting : meetings) {
				TextView tv = new TextView(context);
				
				tv.setText(meeting.getStartTime() + " - " + meeting.getEndTime() + 
						"\n" + meeting.getReservationUser() + " " + getResources().getString(R.string.reserved_meeting));
				tv.setTextColor(getResources().getColor(R.color.color333));
				tv.setBackgroundResource(R.color.color_bg);
				ViewUtil.setTextSize(tv, 22);
				
				lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getHeight(meeting, itemHeight));
				lp.leftMargin = UIUtils.getInstance(context).getHeight(130);
				// With itemHeight 100, a 09:30 start gives 9*100 + 30*100/60 = 950, then topOffset
				// is added; the left margin matches the column so the block sits on it.
				lp.topMargin = getTop(meeting.getStartTime(), itemHeight) + topOffset;
				
				tv.setPadding(UIUtils.getInstance(this).getWidth(10), 0, 0, 0);
				
				addView(tv, lp);
			}
		}
		
		// Added last so the marker is drawn over the column and the meeting blocks, since children
		// are drawn in the order they were added.
		refreshTimeView();
	}
	
	private void refreshTimeView() {
		// Removing the old marker views keeps repeated calls from stacking copies; after
		// removeAllViews they are already detached and these calls change nothing.
		if (nowTime != null) {
			removeView(nowTime);
		}
		if (timeLine != null) {
			removeView(timeLine);
		}
		nowTime = new TextView(context);
		// The time is read once here, so the marker shows the moment of the last refresh; nothing
		// in this class moves it as time passes.
		String time = getTime();
		nowTime.setText(time);
		nowTime.setTextColor(getResources().getColor(R.color.color_button));
		ViewUtil.setTextSize(nowTime, 20);
		LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = UIUtils.getInstance(context).getHeight(70);
		// The label uses getTimeTop, which sits higher than the line's plain getTop; both add
		// topOffset.
		lp.topMargin = getTimeTop(time, itemHeight) + topOffset;
		addView(nowTime, lp);
		
		timeLine = new View(context);
		timeLine.setBackgroundResource(R.color.color_button);
		lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
		lp.leftMargin = UIUtils.getInstance(context).getHeight(130);
		lp.topMargin = getTop(time, itemHeight) + topOffset;
		addView(timeLine, lp);
	}
	
	private int getHeight(MeetingInfo meetingInfo, int itemHeight) {
		try {
			String startTime = meetingInfo.getStartTime();
			String endTime = meetingInfo.getEndTime();
			// Text up to the first space is dropped so "date HH:mm" works; full-width colons are
			// then normalised, and anything after a second colon is ignored.
			if (startTime.contains(" ")) {
				int index = startTime.indexOf(" ");
				startTime = startTime.substring(index + 1);
			}
			if (endTime.contains(" ")) {
				int index = endTime.indexOf(" ");
				endTime = endTime.substring(index + 1);
			}
			startTime = startTime.replace("：", ":");
			endTime = endTime.replace("：", ":");
			String[] st = startTime.split(":");
			String[] et = endTime.split(":");

			int sh = Integer.parseInt(st[0]);
			int sm = Integer.parseInt(st[1]);
			int eh = Integer.parseInt(et[0]);
			int em = Integer.parseInt(et[1]);

			// Hours and minutes are differenced separately: 09:30 to 11:15 with itemHeight 100
			// gives 2*100 + (int)(-15*100/60.0f) = 200 - 25 = 175.
			return (eh - sh) * itemHeight + (int)((em - sm) * itemHeight / 60.0f);
		} catch (Exception e) {
			MyLog.e("getHeight() 异常：" + e.getMessage());
			e.printStackTrace();
		}
		// Reached on any parse failure, such as a missing colon or non-digit text, which leaves
		// the block zero pixels tall.
		return 0;
	}
	
	private String getTime() {
		return new SimpleDateFormat(TIME_FORMAT).format(new Date());
	}
	
	/**
	 * Parses the same way as getHeight and returns pixels from the top of hour 0, or 0 when the
	 * text cannot be parsed, which places the item at midnight.
	 */
	private int getTop(String time, int itemHeight) {
		try {
			String st = time;
			if (st.contains(" ")) {
				int index = st.indexOf(" ");
				st = st.substring(index + 1);
			}
			st = st.replace("：", ":");
			String[] split = st.split(":");
			int sh = Integer.parseInt(split[0]);
			int sm = Integer.parseInt(split[1]);
			return sh * itemHeight + (int)(sm * itemHeight / 60.0f);
		} catch (Exception e) {
			MyLog.e("getTop() 异常：" + e.getMessage());
			e.printStackTrace();
		}
		return 0;
	}
	
	private int getTimeTop(String time, int itemHeight) {
		try {
			String st = time;
			if (st.contains(" ")) {
				int index = st.indexOf(" ");
				st = st.substring(index + 1);
			}
			st = st.replace("：", ":");
			String[] split = st.split(":");
			int sh = Integer.parseInt(split[0]);
			int sm = Integer.parseInt(split[1]);
			

			int top = sh * itemHeight + (int)(sm * itemHeight / 60.0f);
			
			// At 10:00 with itemHeight 100 the line sits at 1000, and the label top is 1000 minus
			// these 13 scaled units.
			int labelRaise = UIUtils.getInstance(this).getHeight(13);
			
			top = top - labelRaise;
			
			return top;
		} catch (Exception e) {
			MyLog.e("getTop() 异常：" + e.getMessage());
			e.printStackTrace();
		}
		return 0;
	}

}
