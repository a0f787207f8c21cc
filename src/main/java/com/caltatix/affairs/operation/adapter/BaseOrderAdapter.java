/*
 * Shared base for the work-order list adapters. It holds the context, one list-wide status code
 * and the order list, and it answers the count, item and id queries that ListView makes of a
 * BaseAdapter. Each subclass here supplies getView and ends every row bind by calling
 * processStatusOrDetail with the adapter's status field and that order's evaluate status. That
 * call decides whether the row shows a status label or the detail entry.
 */
package com.caltatix.affairs.operation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.common.util.CommonUtil;
import com.caltatix.affairs.operation.mode.BaseOrder;

import java.util.List;

public abstract class BaseOrderAdapter extends BaseAdapter {

    protected Context context;

    /**
     * One value for the whole adapter, not per order, so every row is judged by the same code.
     */
    protected String status; //0-待确认；1-待评估；2-评估中；3-已完成

    protected List<BaseOrder> list;


    public BaseOrderAdapter( Context context, String status, List<BaseOrder> list) {
        this.context = context;
        this.status = status;
        this.list = list;
    }

    /**
     * Only swaps the reference; BaseAdapter observers are not told, so the caller must call
     * notifyDataSetChanged for the list to redraw.
     */
    public void setData(List<BaseOrder> list) {
        this.list = list;
    }


    public List<BaseOrder> getData() {
        return list;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so ListView asks for no rows and getView never meets a null
        // list.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * The parameter, not the field, drives the choice. With a non-empty status, an operation or
     * service manager looking at status "3" with evaluateStatus "1" gets the detail entry hidden
     * and an orange unevaluate label. Every other non-empty case shows the detail entry and hides
     * the label. A null or empty status hides the detail entry and shows the label with empty
     * text. Any exception is printed and swallowed.
     */
    protected void processStatusOrDetail(TextView statusTv, LinearLayout detailLl, String status, String evaluateStatus) {
        try {
            if (!TextUtils.isEmpty(status)) {
                // 管理员查看已完成且未评价的工单时显示“未评价”标签，否则显示查看详情
                if((CommonUtil.isOperationManager() || CommonUtil.isServiceManager())
                        && "3".equals(status) && "1".equals(evaluateStatus)){
                    detailLl.setVisibility(View.GONE);
                    statusTv.setVisibility(View.VISIBLE);
                    statusTv.setBackgroundResource(R.mipmap.label_orange);
                    statusTv.setText(context.getResources().getString(R.string.unevaluate));
                }else {
                    detailLl.setVisibility(View.VISIBLE);
                    statusTv.setVisibility(View.GONE);
                }

            } else {
                detailLl.setVisibility(View.GONE);
                statusTv.setVisibility(View.VISIBLE);

                String statusStr = "";
                if (!TextUtils.isEmpty(status)) {
                    switch (status) {
                        case "0"://待确认
                            statusStr = context.getResources().getString(R.string.operation_order_status_1);
                            statusTv.setBackgroundResource(R.mipmap.label_blue);
                            break;
                        case "1"://待评估
                            statusStr = context.getResources().getString(R.string.operation_order_status_2);
                            statusTv.setBackgroundResource(R.mipmap.label_blue);
                            break;
                        case "2"://评估中
                            statusStr = context.getResources().getString(R.string.operation_order_status_3);
                            statusTv.setBackgroundResource(R.mipmap.label_orange);
                            break;
                        case "3"://已完成
                            statusStr = context.getResources().getString(R.string.operation_order_status_4);
                            statusTv.setBackgroundResource(R.mipmap.label_gray);

                            break;
                    }
                    statusTv.setText(statusStr);
                } else {
                    statusTv.setText(statusStr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
