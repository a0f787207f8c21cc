/*
 * Shows a title bar and search field on top of BaseFragment, which inflates the layout and then
 * calls initView to size these views through ViewUtil. Messages and clicks are ignored, and
 * getData, run on each resume unless the host is exiting, only writes a debug log line.
 */
package com.caltatix.affairs.common.fragment;

import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.caltatix.affairs.R;
import com.caltatix.affairs.common.listener.IActivityListener;
import com.caltatix.affairs.util.MyLog;
import com.caltatix.affairs.util.ViewUtil;

public class AddressFragment extends BaseFragment {
    EditText search_edit;

    public AddressFragment(IActivityListener listener) {
        super(listener);
    }

    /**
     * No-argument form for system re-creation; onAttach then takes the host as listener when it
     * implements IActivityListener.
     */
    public AddressFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_address;
    }

    @Override
    protected void initView(View rootView) {
        ViewUtil.setViewLayoutParam(rootView.findViewById(R.id.title_rl), -1, 90, 0, 0, 0, 0);
        ViewUtil.setTextSize(rootView.findViewById(R.id.title_text), 36);
        ViewUtil.setViewLayoutParam(rootView.findViewById(R.id.search_rl), -1, 110, 30, 0, 30, 30);
        search_edit = rootView.findViewById(R.id.search_edit);
        ViewUtil.setViewLayoutParam(search_edit, -1, -2, 0, 0, 40, 30);
        ViewUtil.setTextSize(search_edit, 32);
        ViewUtil.setViewLayoutParam(rootView.findViewById(R.id.search_icon), 38, 38, 0, 0, 0, 40);
    }

    @Override
    protected void handleMsg(Message msg) {

    }

    @Override
    public void getData() {
        MyLog.d("====================TodayFragment getData()===================");
    }

    @Override
    protected void click(View view) {

    }
}
