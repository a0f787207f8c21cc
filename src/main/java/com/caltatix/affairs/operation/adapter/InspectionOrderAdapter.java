/*
 * Renders facility-inspection orders as list rows, inflating and styling a row once and rebinding
 * it on each getView call. A new row is sized through ViewUtil, has only its content row hidden,
 * and keeps its views in a ViewHolder tag. A recycled row just retrieves that holder. Binding
 * copies content, code, name and location from an InspectionOrder, writes a schedule line, and
 * leaves the status label and detail entry to processStatusOrDetail in the base class.
 */
package com.caltatix.affairs.operation.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.operation.mode.BaseOrder;
import com.caltatix.affairs.operation.mode.InspectionOrder;
import com.caltatix.affairs.util.ViewUtil;

import java.util.List;

/**
 * 设施巡检工单列表适配器
 */
public class InspectionOrderAdapter extends BaseOrderAdapter {

    public InspectionOrderAdapter(Context context, String status, List<BaseOrder> list) {
        super(context, status, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A non-null view is a recycled row from this adapter, so its tag already holds the
        // ViewHolder set below.
        if (view == null) {

            holder = new ViewHolder();
            // With a null parent, the layout root's own layout_* attributes are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.inspection_order_item_layout, null);

            ViewUtil.setViewPadding(view.findViewById(R.id.rl_order_item_root), 10, 10, 0, 0);
            ViewUtil.setViewPadding(view.findViewById(R.id.rl_order_item), 15, 15, 20, 20);

            holder.ll_inspection_item_root = view.findViewById(R.id.ll_inspection_item_root);

            //工单标题
            holder.tv_inspection_title = view.findViewById(R.id.tv_inspection_title);
            ViewUtil.setTextSize(holder.tv_inspection_title, 34);
            // The title is larger than the field rows (34 against 30) and keeps a trailing margin
            // value of 110 for the status label or detail entry.
            ViewUtil.setViewLinearLayoutParam(holder.tv_inspection_title, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 10, 0, 110);

            //工单编码
            holder.tv_inspection_no_tag = view.findViewById(R.id.tv_inspection_no_tag);
            ViewUtil.setViewLinearLayoutParam(holder.tv_inspection_no_tag, 150, ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewUtil.setTextSize(holder.tv_inspection_no_tag, 30);

            holder.tv_inspection_no = view.findViewById(R.id.tv_inspection_no);
            ViewUtil.setTextSize(holder.tv_inspection_no, 30);

            //设施名称
            LinearLayout ll_inspection_project_name = view.findViewById(R.id.ll_inspection_project_name);
            // Unlike the cleaning adapter, the project-name row stays visible here and is bound
            // below.
            ViewUtil.setViewLinearLayoutParam(ll_inspection_project_name, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 10, 0, 0, 0);

            holder.tv_inspection_project_name_tag = view.findViewById(R.id.tv_inspection_project_name_tag);
            ViewUtil.setViewLinearLayoutParam(holder.tv_inspection_project_name_tag, 150, ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewUtil.setTextSize(holder.tv_inspection_project_name_tag, 30);

            holder.tv_inspection_project_name = view.findViewById(R.id.tv_inspection_project_name);
            ViewUtil.setTextSize(holder.tv_inspection_project_name, 30);

            //巡检地点
            LinearLayout ll_inspection_location = view.findViewById(R.id.ll_inspection_location);
            ViewUtil.setViewLinearLayoutParam(ll_inspection_location, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 10, 0, 0, 0);

            holder.tv_inspection_location_tag = view.findViewById(R.id.tv_inspection_location_tag);
            ViewUtil.setViewLinearLayoutParam(holder.tv_inspection_location_tag, 150, ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewUtil.setTextSize(holder.tv_inspection_location_tag, 30);

            holder.tv_inspection_location = view.findViewById(R.id.tv_inspection_location);
            ViewUtil.setTextSize(holder.tv_inspection_location, 30);

            //巡检内容隐藏
            LinearLayout ll_inspection_content = view.findViewById(R.id.ll_inspection_content);
            // The content row is hidden, but its views are still found and sized, so the holder
            // fields are non-null.
            ll_inspection_content.setVisibility(View.GONE);
            ViewUtil.setViewLinearLayoutParam(ll_inspection_content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 10, 0, 0, 0);

            holder.tv_inspection_content_tag = view.findViewById(R.id.tv_inspection_content_tag);
            ViewUtil.setViewLinearLayoutParam(holder.tv_inspection_content_tag, 150, ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewUtil.setTextSize(holder.tv_inspection_content_tag, 30);

            holder.tv_inspection_content = view.findViewById(R.id.tv_inspection_content);
            ViewUtil.setTextSize(holder.tv_inspection_content, 30);

            //安排时间
            LinearLayout ll_schedule_time = view.findViewById(R.id.ll_schedule_time);
            ViewUtil.setViewLinearLayoutParam(ll_schedule_time, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 10, 0, 0, 0);

            holder.tv_schedule_time_tag = view.findViewById(R.id.tv_schedule_time_tag);
            ViewUtil.setViewLinearLayoutParam(holder.tv_schedule_time_tag, 150, ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewUtil.setTextSize(holder.tv_schedule_time_tag, 30);

            holder.tv_schedule_time = view.findViewById(R.id.tv_schedule_time);
            ViewUtil.setTextSize(holder.tv_schedule_time, 30);

            //状态
            holder.statusTv = view.findViewById(R.id.tv_status);
            // Status label and detail entry are sized once here; processStatusOrDetail later only
            // changes their visibility, background and text.
            ViewUtil.setViewLayoutParam(holder.statusTv, 100, 40, 20, 0, 0, 0);
            ViewUtil.setTextSize(holder.statusTv, 22);

            //查看详情
            holder.detailLl = view.findViewById(R.id.ll_right);
            ViewUtil.setViewLayoutParam(holder.detailLl, 110, 75, 10, 0, 0, 0);
            ViewUtil.setTextSize(view.findViewById(R.id.tv_right), 32);
            ViewUtil.setViewLinearLayoutParam(view.findViewById(R.id.iv_right), 35, 35);

            // The tag is what lets the else branch skip inflation and lookups when a row is
            // recycled.
            view.setTag(holder);

        } else
            holder = (ViewHolder) view.getTag();

        // Precondition: every element must be an InspectionOrder, or this cast throws
        // ClassCastException.
        InspectionOrder order = (InspectionOrder) list.get(position);
        // The title shows the inspection content, not a description. Each of these setText calls
        // overwrites its field on every bind, so a recycled row carries no stale text in them.
        holder.tv_inspection_title.setText(order.getInspectionContent());
        holder.tv_inspection_no.setText(order.getInspectionCode());
        holder.tv_inspection_project_name.setText(order.getInspectionName());
        // A null location shows as empty text, since TextView treats a null CharSequence as empty.
        holder.tv_inspection_location.setText(order.getInspectionLocation());

        // Same HTML schedule line as the cleaning adapter: two fixed red date literals around
        // schedule_time_content, not read from the order.
        holder.tv_schedule_time.setText(Html.fromHtml("<font color='#ff0404'>" + "2022-04-20" + "</font>    "+context.getString(R.string.schedule_time_content)+"    <font color='#ff0404'>" + "2022-04-21" + "</font>"));

        // The adapter-wide status and this order's evaluate status decide the label or detail
        // entry.
        processStatusOrDetail(holder.statusTv, holder.detailLl, status, order.getEvaluateStatus());


        return view;
    }


    /**
     * Inner class caching the row views found at inflation, read back from the tag for recycled
     * rows.
     */
    class ViewHolder {

        LinearLayout ll_inspection_item_root;

        //工单标题
        TextView tv_inspection_title;

        //工单编码
        TextView tv_inspection_no_tag,tv_inspection_no;

        //设施名称
        TextView tv_inspection_project_name_tag, tv_inspection_project_name;

        //巡检地点
        TextView tv_inspection_location_tag, tv_inspection_location;

        //巡检内容
        TextView tv_inspection_content_tag, tv_inspection_content;

        //安排时间
        TextView tv_schedule_time_tag, tv_schedule_time;

        //状态
        TextView statusTv;
        //查看详情
        LinearLayout detailLl;

    }


}
