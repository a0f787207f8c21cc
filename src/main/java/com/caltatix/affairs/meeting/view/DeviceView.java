/*
 * Shows a device tile with an icon, a label and a Switch, set up by setData with an off icon, an
 * on icon, a label resource, a click mode and a DeviceListener. Each switch change, whether from a
 * user toggle, setChecked or a tile tap, swaps the icon and label colour to the matching state and
 * then calls clickSwitch. A tap on the tile either goes to clickView or flips the switch,
 * depending on canClick.
 */
package com.caltatix.affairs.meeting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.util.MyLog;
import com.caltatix.affairs.util.ViewUtil;

public class DeviceView extends RelativeLayout {
	
	ImageView device_icon;
	
	TextView device_text;
	
	Switch btn_switch;
	
	DeviceListener listener;
	
	boolean canClick;

	int imageRes;
	
	int imageResOn;

	public DeviceView(Context context) {
		super(context);
		initView(context);
	}

	public DeviceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public DeviceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.device_item, this);
		RelativeLayout total_rl = findViewById(R.id.device_total_rl);
		ViewUtil.setViewPadding(total_rl, 10, 10, 10, 15);
		total_rl.setOnClickListener(onClickListener);
		
		device_icon = findViewById(R.id.device_icon);
		ViewUtil.setViewLayoutParam(device_icon, 100, 100, 0, 0, 0, 0);
		
		device_text = findViewById(R.id.device_text);
		ViewUtil.setTextSize(device_text, 30);

		btn_switch = findViewById(R.id.btn_switch);
		btn_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					device_icon.setBackgroundResource(imageResOn);
					
					device_text.setTextColor(context.getResources().getColor(R.color.color_button));
				} else {
					device_icon.setBackgroundResource(imageRes);
					
					device_text.setTextColor(context.getResources().getColor(R.color.color333));
				}
				if (listener != null) {
					listener.clickSwitch(DeviceView.this, isChecked);
				}
			}
			
		});
	}
	
	/**
	 * Call this before any switch change, because until then imageRes and imageResOn are 0 and
	 * setBackgroundResource(0) clears the icon; the switch state itself is not touched here.
	 */
	public void setData(int imageRes, int imageResOn, int textRes, boolean canClick, DeviceListener listener) {
		this.imageRes = imageRes;
		this.imageResOn = imageResOn;
		this.device_icon.setBackgroundResource(imageRes);
		this.device_text.setText(textRes);
		this.canClick = canClick;
		this.listener = listener;
	}
	
	/**
	 * CompoundButton fires its listener only when the state actually changes, so setting the
	 * current value does not reach clickSwitch.
	 */
	public void setChecked(boolean checked) {
		this.btn_switch.setChecked(checked);
	}
	
	public interface DeviceListener {
		public void clickView(View view);
		
		public void clickSwitch(View view, boolean isOn);
	}
	
	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.device_total_rl) {
				MyLog.d(device_text.getText() + ", canClick = " + canClick);
				// With canClick set, the tap goes to clickView and the switch stays as it is;
				// otherwise the tap flips the switch, which then runs the checked-change path in
				// initView.
				if (canClick) {
					if (listener != null) {
						listener.clickView(DeviceView.this);
					}
					return;
				}
				btn_switch.setChecked(!btn_switch.isChecked());
			}
		}
		
	};

}
