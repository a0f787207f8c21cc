/*
 * Shows up to four rows, each a label and a percentage, and fills them from a float array of
 * fractions. initView inflates the layout into this view and sizes the texts; loadView stores the
 * array, and refreshView writes it out. Which rows are shown, and how the array maps onto them,
 * depends on CommonUtil.isOperationManager and isServiceManager and on the array's length.
 */
package com.caltatix.affairs.operation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.common.util.CommonUtil;
import com.caltatix.affairs.util.ViewUtil;

public class PercentStatisticsView extends LinearLayout {
    private Context context;
    private View view;

    /**
     * The fractions from the last loadView call, kept so that refreshView can read them.
     */
    private float[] percents;

    private LinearLayout statisticsTextLayout;
    private LinearLayout statusLl1;
    private LinearLayout statusLl3;
    private TextView statusTv1;
    private TextView statusTv2;
    private TextView statusTv3;
    private TextView statusTv4;

    public PercentStatisticsView(Context context) {
        super(context);
        initView(context);
    }

    public PercentStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PercentStatisticsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.view_percent_statistics_layout, this);
        statisticsTextLayout = view.findViewById(R.id.ll_statistics_text);
        ViewUtil.setViewPadding(statisticsTextLayout, 0,0,30,0);

        statusLl1 = view.findViewById(R.id.ll_order_status_1);
        TextView tv_order_status_text_1 = view.findViewById(R.id.tv_order_status_text_1);
        ViewUtil.setTextSize(tv_order_status_text_1, 30);
        statusTv1 = view.findViewById(R.id.tv_order_status_1);
        // Every value text gets the same width argument, with -2
        // (ViewGroup.LayoutParams.WRAP_CONTENT) as its height.
        ViewUtil.setViewLinearLayoutParam(statusTv1, 120, -2);
        ViewUtil.setTextSize(statusTv1, 26);

        TextView tv_order_status_text_2 = view.findViewById(R.id.tv_order_status_text_2);
        ViewUtil.setTextSize(tv_order_status_text_2, 30);
        statusTv2 = view.findViewById(R.id.tv_order_status_2);
        ViewUtil.setViewLinearLayoutParam(statusTv2, 120, -2);
        ViewUtil.setTextSize(statusTv2, 26);

        statusLl3 = view.findViewById(R.id.ll_order_status_3);
        TextView tv_order_status_text_3 = view.findViewById(R.id.tv_order_status_text_3);
        ViewUtil.setTextSize(tv_order_status_text_3, 30);
        statusTv3 = view.findViewById(R.id.tv_order_status_3);
        ViewUtil.setViewLinearLayoutParam(statusTv3, 120, -2);
        ViewUtil.setTextSize(statusTv3, 26);

        TextView tv_order_status_text_4 = view.findViewById(R.id.tv_order_status_text_4);
        ViewUtil.setTextSize(tv_order_status_text_4, 30);
        statusTv4 = view.findViewById(R.id.tv_order_status_4);
        ViewUtil.setViewLinearLayoutParam(statusTv4, 120, -2);
        ViewUtil.setTextSize(statusTv4, 26);
    }

    /**
     * The array is held by reference, not copied. A null or empty array leaves the texts from the
     * previous load unchanged.
     */
    public void loadView(float[] percents){
        this.percents = percents;
        refreshView();
    }

    /**
     * Row 3 is shown again for a manager's four values; other rows hidden once stay hidden on
     * later loads.
     */
    private void refreshView(){
        if(percents == null || percents.length <= 0){
            return;
        }
        if(CommonUtil.isOperationManager() || CommonUtil.isServiceManager()){
            // For managers only lengths 4 and 3 are handled; any other length changes nothing.
            if(percents.length == 4){
                // Each fraction is scaled by 100 and cast to int, which truncates: 0.256 shows as
                // 25%, and 1.0 as 100%.
                statusTv1.setText((int)(percents[0]*100)+"%");
                statusTv2.setText((int)(percents[1]*100)+"%");
                statusLl3.setVisibility(View.VISIBLE);
                statusTv3.setText((int)(percents[2]*100)+"%");
                statusTv4.setText((int)(percents[3]*100)+"%");
            }
            else if(percents.length == 3){
                statusTv1.setText((int)(percents[0]*100)+"%");
                statusTv2.setText((int)(percents[1]*100)+"%");
                statusLl3.setVisibility(View.GONE);
                statusTv4.setText((int)(percents[2]*100)+"%");
            }
        }
        else{
            // When neither manager check is true, only rows 2 and 4 are used: values[0] goes to
            // row 2 and values[1] to row 4. The array needs at least two entries, and any later
            // entries are ignored.
            statusLl1.setVisibility(View.GONE);
            statusTv2.setText((int)(percents[0]*100)+"%");
            statusLl3.setVisibility(View.GONE);
            statusTv4.setText((int)(percents[1]*100)+"%");
        }
    }
}
