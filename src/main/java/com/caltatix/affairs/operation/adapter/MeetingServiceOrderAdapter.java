/*
 * Renders meeting-service orders as list rows, using the same inflate-once, bind-every-time
 * pattern as the other order adapters. A new row from meeting_service_order_item_layout is sized
 * through ViewUtil, and its views, whose ids carry a repair prefix, are cached in a ViewHolder
 * tag. Binding reads a ServerOrder for the title, meeting-room name, creation time and user name.
 * It then lets processStatusOrDetail choose between the status label and the detail entry.
 */
package com.caltatix.affairs.operation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.operation.mode.BaseOrder;
import com.caltatix.affairs.operation.mode.ServerOrder;
import com.caltatix.affairs.util.ViewUtil;

import java.util.List;

/**
 * 会务服务工单列表适配器
 */
public class MeetingServiceOrderAdapter extends BaseOrderAdapter {

    public MeetingServiceOrderAdapter(Context context, String status, List<BaseOrder> list) {
        super(context, status, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        ViewHolder holder = null;
        // A non-null view is a recycled row whose tag already holds this adapter's ViewHolder.
        if (view == null) {

            holder = new ViewHolder();
            // A null parent means the layout root's own layout_* attributes are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.meeting_service_order_item_layout, null);

            ViewUtil.setViewPadding(view.findViewById(R.id.rl_order_item_root), 10, 10, 0, 0);
            ViewUtil.setViewPadding(view.findViewById(R.id.rl_order_item), 15, 15, 20, 20);


            holder.ll_repair_item_root = view.findViewById(R.id.ll_repair_item_root);
            //工单标题
            holder.tv_repair_title = view.findViewById(R.id.tv_repair_title);
            ViewUtil.setTextSize(holder.tv_repair_title, 34);
            // Title at text size 34, with a trailing margin value of 110 kept free for the status
            // label or detail entry.
            ViewUtil.setViewLinearLayoutParam(holder.tv_repair_title, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 10, 0, 110);

            //地点
            holder.tv_repair_location_tag = view.findViewById(R.id.tv_repair_location_tag);
            // Each tag view gets the same fixed width of 150.
            ViewUtil.setViewLinearLayoutParam(holder.tv_repair_location_tag, 150, ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewUtil.setTextSize(holder.tv_repair_location_tag, 30);

            holder.tv_repair_location = view.findViewById(R.id.tv_repair_location);
            ViewUtil.setTextSize(holder.tv_repair_location, 30);

            //报修时间
            LinearLayout ll_repair_report_time = view.findViewById(R.id.ll_repair_report_time);
            ViewUtil.setViewLinearLayoutParam(ll_repair_report_time, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 10, 0, 0, 0);

            holder.tv_repair_report_time_tag = view.findViewById(R.id.tv_repair_report_time_tag);
            ViewUtil.setViewLinearLayoutParam(holder.tv_repair_report_time_tag, 150, ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewUtil.setTextSize(holder.tv_repair_report_time_tag, 30);

            holder.tv_repair_report_time = view.findViewById(R.id.tv_repair_report_time);
            ViewUtil.setTextSize(holder.tv_repair_report_time, 30);
            //报修人
            LinearLayout ll_repair_reporter = view.findViewById(R.id.ll_repair_reporter);
            ViewUtil.setViewLinearLayoutParam(ll_repair_reporter, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 10, 0, 0, 0);

            holder.tv_repair_reporter_tag = view.findViewById(R.id.tv_repair_reporter_tag);
            ViewUtil.setViewLinearLayoutParam(holder.tv_repair_reporter_tag, 150, ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewUtil.setTextSize(holder.tv_repair_reporter_tag, 30);

            holder.tv_repair_reporter = view.findViewById(R.id.tv_repair_reporter);
            ViewUtil.setTextSize(holder.tv_repair_reporter, 30);

            //状态
            holder.statusTv = view.findViewById(R.id.tv_status);
            ViewUtil.setViewLayoutParam(holder.statusTv, 100, 40, 20, 0, 0, 0);
            ViewUtil.setTextSize(holder.statusTv, 22);

            //查看详情
            holder.detailLl = view.findViewById(R.id.ll_right);
            ViewUtil.setViewLayoutParam(holder.detailLl, 110, 75, 10, 0, 0, 0);
            ViewUtil.setTextSize(view.findViewById(R.id.tv_right), 32);
            ViewUtil.setViewLinearLayoutParam(view.findViewById(R.id.iv_right), 35, 35);

            // Keeping the holder in the tag lets recycled rows skip inflation and every
            // findViewById call.
            view.setTag(holder);

        } else
            holder = (ViewHolder) view.getTag();


        // The location label is set to the place string on every bind.
        holder.tv_repair_location_tag.setText(R.string.place);
        // Precondition: every element must be a ServerOrder, or this cast throws
        // ClassCastException.
        ServerOrder order = (ServerOrder) list.get(position);
        holder.tv_repair_title.setText(order.getDescription());
        // Clearing the text when there is no meeting room stops a recycled row from keeping the
        // previous order's room name.
        if(order.getMeetingRoom()!=null){
            holder.tv_repair_location.setText(order.getMeetingRoom().getRoomName());
        }else {
            holder.tv_repair_location.setText("");
        }
        // Creation time and user name are passed straight to setText, with no formatting here.
        holder.tv_repair_report_time.setText(order.getCreateTime());
        holder.tv_repair_reporter.setText(order.getUserName());

        // The adapter-wide status plus this order's evaluate status decide the label or detail
        // entry.
        processStatusOrDetail(holder.statusTv, holder.detailLl, status, order.getEvaluateStatus());


        return view;
    }


    /**
     * Inner class caching the row views found once at inflation, so rebinding a recycled row needs
     * no lookups.
     */
    class ViewHolder {

        LinearLayout ll_repair_item_root;

        //工单标题
        TextView tv_repair_title;

        //地点
        TextView tv_repair_location_tag, tv_repair_location;

        //报修时间
        TextView tv_repair_report_time_tag, tv_repair_report_time;

        //报修人
        TextView tv_repair_reporter_tag, tv_repair_reporter;

        //状态
        TextView statusTv;
        //查看详情
        LinearLayout detailLl;

    }
}
