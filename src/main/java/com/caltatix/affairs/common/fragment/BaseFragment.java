package com.caltatix.affairs.common.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.caltatix.affairs.common.dialog.CommonDialog;
import com.caltatix.affairs.common.listener.IActivityListener;
import com.caltatix.affairs.util.SoftKeyboardUtil;

/**
 * Subclasses supply the layout, view setup, messages, data loading and clicks. The listener must
 * be non-null by onCreateView and onResume: given to the constructor, or the host itself when the
 * system re-creates the fragment.
 */
public abstract class BaseFragment extends Fragment {

    static final int MESSAGE_SHOW_TOAST = 101;
    protected IActivityListener listener;
    CommonDialog commonDialog;
    // Toast messages are shown here; all other messages go to the subclass
    protected Handler handler = new Handler(msg -> {
        if (msg.what != MESSAGE_SHOW_TOAST) {
            handleMsg(msg);
        } else {
            Toast.makeText(getContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
        }
        return true;
    });

    public BaseFragment(IActivityListener listener) {
        this.listener = listener;
    }

    /**
     * The system re-creates a fragment through this constructor when it restores its host (after a
     * rotation or a process restore); onAttach then takes the host as the listener.
     */
    public BaseFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (listener == null && context instanceof IActivityListener) listener = (IActivityListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        initView(rootView);
        SoftKeyboardUtil.hideSoftKeyboard(listener.getActivity());
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, not only the first, unless the listener says the host is
        // exiting.
        if (!listener.needExit()) getData();
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View rootView);

    protected abstract void handleMsg(Message msg);

    public abstract void getData();

    protected abstract void click(View view);

    /**
     * One shared listener sends every registered view to click(View).
     */
    private View.OnClickListener clickListener = v -> click(v);

    protected void addOnClickListener(View view) {
        view.setOnClickListener(clickListener);
    }

    protected void toast(String msg) {
        // Goes through the handler, so the toast shows on the looper of the thread that built this
        // fragment.
        handler.obtainMessage(MESSAGE_SHOW_TOAST, msg).sendToTarget();
    }

    private void showBindingDialog() {
        commonDialog = new CommonDialog(getContext());
        commonDialog.setTitle("提示")
                .setMessage("哈哈哈")
                .setNegative("取消")
                .setPositive("确定")
                .setOnClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onPositiveClick() {
                        commonDialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick() {
                        commonDialog.dismiss();
                    }
                });
        commonDialog.show();
    }

    private void showSingleDialog(String msg) {
        commonDialog = new CommonDialog(getContext());
        commonDialog.setTitle("提示")
                .setMessage(msg)
                .setSingle(true)
                .setPositive("确定")
                .setOnClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onPositiveClick() {
                        commonDialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick() {
                        commonDialog.dismiss();
                    }
                });
        commonDialog.show();
    }

}
