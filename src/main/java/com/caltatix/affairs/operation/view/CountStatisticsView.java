package com.caltatix.affairs.operation.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.util.ViewUtil;

public class CountStatisticsView extends LinearLayout {
    private Context context;
    private View view;

    private LinearLayout ll_title;
    private TextView tv_title;

    private LinearLayout ll_status_assign;
    private TextView tv_assign_num;
    private View line_assign;

    private LinearLayout ll_status_todo;
    private TextView tv_todo_num;
    private View line_todo;

    private LinearLayout ll_status_doing;
    private TextView tv_doing_num;
    private View line_doing;

    private LinearLayout ll_status_done;
    private TextView tv_done_num;
    /**
     * Receives status clicks. It stays null until setStatusClickListener is called, and clicks are
     * dropped while it is null.
     */
    private IStatusClickListener statusClickListener;

    public CountStatisticsView(Context context) {
        super(context);
        initView(context);
    }

    public CountStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CountStatisticsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    // Status codes: "0" all/assigned, "1" todo, "2" doing, "3" done
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The default covers the assigned block and any other id: the assigned block has no
            // case of its own, so its clicks report "0".
            String orderStatus = "0";
            switch (v.getId()){
                case R.id.ll_status_todo:
                    orderStatus = "1";
                    break;
                case R.id.ll_status_done:
                    orderStatus = "3";
                    break;
                case R.id.ll_status_doing:
                    orderStatus = "2";
                    break;
            }
            if(CountStatisticsView.this.statusClickListener != null){
                // The listener gets this CountStatisticsView as its view, not the clicked block,
                // so callers can tell blocks apart only by the status string.
                CountStatisticsView.this.statusClickListener.onStatusClick(CountStatisticsView.this, orderStatus);
            }
        }
    };

    private void initView(Context context){
        this.context = context;
        // With a non-null root, inflate attaches the layout to this view and returns that root. So
        // view is this, and view.findViewById and findViewById below search the same tree.
        view = LayoutInflater.from(context).inflate(R.layout.view_count_statistics_layout, this);
        LinearLayout ll_root = view.findViewById(R.id.ll_root);
        ViewUtil.setViewGroupLayoutParam(ll_root, ViewGroup.LayoutParams.MATCH_PARENT, 160);
        ViewUtil.setViewPadding(ll_root, 20, 20, 20, 0);

        ll_title = view.findViewById(R.id.ll_title);
        tv_title = view.findViewById(R.id.tv_title);
        ViewUtil.setTextSize(tv_title, 34);

        // tv_title1 is only styled here and is not kept in a field, so loadData never changes its
        // text.
        TextView tv_title1 = view.findViewById(R.id.tv_title1);
        ViewUtil.setTextSize(tv_title1, 34);

        ll_status_assign = findViewById(R.id.ll_status_assign);
        tv_assign_num = findViewById(R.id.tv_assign_num);
        // -2 equals ViewGroup.LayoutParams.WRAP_CONTENT; the same call is repeated for each count
        // text, so all four blocks get one size and spacing.
        ViewUtil.setViewLinearLayoutParam(tv_assign_num, -2, -2, 0, 20, 0, 0);
        ViewUtil.setTextSize(tv_assign_num, 34);

        TextView tv_assign_tag = findViewById(R.id.tv_assign_tag);
        ViewUtil.setTextSize(tv_assign_tag, 26);

        line_assign = findViewById(R.id.line_assign);
        ll_status_assign.setOnClickListener(onClickListener);

        ll_status_todo = findViewById(R.id.ll_status_todo);
        tv_todo_num = findViewById(R.id.tv_todo_num);
        ViewUtil.setViewLinearLayoutParam(tv_todo_num, -2, -2, 0, 20, 0, 0);
        ViewUtil.setTextSize(tv_todo_num, 34);

        TextView tv_todo_tag = findViewById(R.id.tv_todo_tag);
        ViewUtil.setTextSize(tv_todo_tag, 26);

        line_todo = findViewById(R.id.line_todo);
        ll_status_todo.setOnClickListener(onClickListener);

        ll_status_doing = findViewById(R.id.ll_status_doing);
        tv_doing_num = findViewById(R.id.tv_doing_num);
        ViewUtil.setViewLinearLayoutParam(tv_doing_num, -2, -2, 0, 20, 0, 0);
        ViewUtil.setTextSize(tv_doing_num, 34);

        TextView tv_doing_tag = findViewById(R.id.tv_doing_tag);
        ViewUtil.setTextSize(tv_doing_tag, 26);

        line_doing = findViewById(R.id.line_doing);
        ll_status_doing.setOnClickListener(onClickListener);

        // The done block has no divider view, so unlike the other three it has no line to show or
        // hide.
        ll_status_done = findViewById(R.id.ll_status_done);
        tv_done_num = findViewById(R.id.tv_done_num);
        ViewUtil.setViewLinearLayoutParam(tv_done_num, -2, -2, 0, 20, 0, 0);
        ViewUtil.setTextSize(tv_done_num, 34);

        TextView tv_done_tag = findViewById(R.id.tv_done_tag);
        ViewUtil.setTextSize(tv_done_tag, 26);

        ll_status_done.setOnClickListener(onClickListener);
    }

    public void loadData(String title, String assignedCount, String todoCount, String doingCount, String doneCount){
        if(TextUtils.isEmpty(title)){
            ll_title.setVisibility(View.GONE);
        }
        else{
            // Visibility is set on both branches because the view may be reloaded; a block hidden
            // by one call comes back when a later call passes a count.
            ll_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
        if(TextUtils.isEmpty(assignedCount)){
            ll_status_assign.setVisibility(View.GONE);
            line_assign.setVisibility(View.GONE);
        }
        else{
            ll_status_assign.setVisibility(View.VISIBLE);
            line_assign.setVisibility(View.VISIBLE);
            tv_assign_num.setText(assignedCount);
        }
        if(TextUtils.isEmpty(todoCount)){
            ll_status_todo.setVisibility(View.GONE);
            line_todo.setVisibility(View.GONE);
        }
        else{
            ll_status_todo.setVisibility(View.VISIBLE);
            line_todo.setVisibility(View.VISIBLE);
            tv_todo_num.setText(todoCount);
        }
        if(TextUtils.isEmpty(doingCount)){
            ll_status_doing.setVisibility(View.GONE);
            line_doing.setVisibility(View.GONE);
        }
        else{
            ll_status_doing.setVisibility(View.VISIBLE);
            line_doing.setVisibility(View.VISIBLE);
            tv_doing_num.setText(doingCount);
        }
        if(TextUtils.isEmpty(doneCount)){
            ll_status_done.setVisibility(View.GONE);
        }
        else{
            ll_status_done.setVisibility(View.VISIBLE);
            tv_done_num.setText(doneCount);
        }
    }

    public interface IStatusClickListener {
        void onStatusClick(View v, String status);
    }

    /**
     * Replaces any earlier listener; passing null stops click reports.
     */
    public void setStatusClickListener(IStatusClickListener statusClickListener) {
        this.statusClickListener = statusClickListener;
    }
}
