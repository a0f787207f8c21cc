/*
 * Shows one file as a tile whose label names its type, with a remove icon. setData stores the
 * FileInfo and the FileListener and picks the label. A tap on the remove icon hands this view and
 * that same FileInfo to the listener; the view does not remove itself.
 */
package com.caltatix.affairs.meeting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.meeting.mode.FileInfo;
import com.caltatix.affairs.util.ViewUtil;

public class FileView extends RelativeLayout {
	
	ImageView remove;
	
	FileListener fileListener;
	
	FileInfo fileInfo;
	
	TextView name;

	public FileView(Context context) {
		super(context);
		initView(context);
	}

	public FileView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public FileView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.file_list_item, this);
		View total_rl = findViewById(R.id.total_item_rl);
		ViewUtil.setViewLayoutParam(total_rl, 160, -1, 0, 0, 0, 0);
		
		name = findViewById(R.id.file_item_name);
		
		remove = findViewById(R.id.file_item_remove);
		remove.setOnClickListener(onClickListener);
		
		ViewUtil.setViewLayoutParam(name, -1, -1, 28, 0, 0, 15);
		ViewUtil.setViewLayoutParam(remove, 38, 38, 0, 0, 0, 0);
		
		ViewUtil.setTextSize(name, 28);
	}
	
	public void showRemove(boolean isShow) {
		// GONE rather than INVISIBLE, so a hidden icon takes no space in the layout.
		remove.setVisibility(isShow ? VISIBLE : GONE);
	}
	
	public void setData(FileInfo fileInfo, FileListener fileListener) {
		this.fileInfo = fileInfo;
		this.fileListener = fileListener;
		// Codes 1 to 5 map to fixed text and 6 to the picture string; any other value, including 0
		// or a negative one, falls through to the video string. fileInfo must be non-null, since
		// getType is called on it.
		if (fileInfo.getType() == 1) {
			name.setText("WORD");
		} else if (fileInfo.getType() == 2) {
			name.setText("PPT");
		} else if (fileInfo.getType() == 3) {
			name.setText("EXCEL");
		} else if (fileInfo.getType() == 4) {
			name.setText("PDF");
		} else if (fileInfo.getType() == 5) {
			name.setText("TXT");
		} else if (fileInfo.getType() == 6) {
			name.setText(getContext().getResources().getString(R.string.picture));
		} else {
			name.setText(getContext().getResources().getString(R.string.video));
		}
		
	}
	
	public interface FileListener {
		public void remove(View view, FileInfo fileInfo);
	}
	
	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.file_item_remove) {
				// Without a listener the tap is ignored; fileInfo is still null if setData was
				// never called.
				if (fileListener != null) {
					fileListener.remove(FileView.this, fileInfo);
				}
				return;
			}
		}
		
	};

}
