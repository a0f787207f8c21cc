/*
 * Counter widget with reduce and add buttons around an EditText. Each button click changes the
 * number field and writes it back into the text. getNumber returns that field, which only these
 * clicks change.
 */
package com.caltatix.affairs.meeting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.caltatix.affairs.R;
import com.caltatix.affairs.util.ViewUtil;

public class NumberView extends RelativeLayout {
	
	/**
	 * Starts at 1; the add button has no upper bound.
	 */
	int number = 1;
	
	EditText number_view_edit;

	public NumberView(Context context) {
		super(context);
		initView(context);
	}

	public NumberView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public NumberView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.number_view, this);
		View total_rl = findViewById(R.id.total_rl);
		ViewUtil.setViewLayoutParam(total_rl, 278, 68, 0, 0, 0, 0);
		
		number_view_edit = findViewById(R.id.number_view_edit);
		
		View number_view_reduce = findViewById(R.id.number_view_reduce);
		number_view_reduce.setOnClickListener(onClickListener);
		
		View number_view_add = findViewById(R.id.number_view_add);
		number_view_add.setOnClickListener(onClickListener);
		
		ViewUtil.setTextSize(number_view_edit, 32);
	}
	
	public int getNumber() {
		return number;
	}
	
	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.number_view_add) {
				number++;
				number_view_edit.setText(String.valueOf(number));
				return;
			}
			if (id == R.id.number_view_reduce) {
				// Floored at 0: reducing at 0 leaves it at 0 and still rewrites "0" into the text.
				if (number > 0) {
					number--;
				}
				number_view_edit.setText(String.valueOf(number));
				return;
			}
		}
		
	};

}
