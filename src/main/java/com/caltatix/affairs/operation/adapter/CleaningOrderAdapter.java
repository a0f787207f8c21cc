/*
 * Renders cleaning orders as list rows by building each row view once and rebinding it on every
 * getView call. A newly inflated row gets its text sizes, widths and margins through ViewUtil, has
 * its project-name and content rows hidden, and stores a ViewHolder as the view's tag. A recycled
 * row skips all of that and only fetches the holder back. Binding then fills the title, code,
 * location and schedule line from one CleaningOrder, and leaves the status label and detail entry
 * to the base class's processStatusOrDetail.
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
import com.caltatix.affairs.operation.mode.CleaningOrder;
import com.caltatix.affairs.util.ViewUtil;

import java.util.List;

/**
 * 清洁保洁工单列表适配器
 */
public class CleaningOrderAdapter extends BaseOrderAdapter {

    public CleaningOrderAdapter(Context context, String status, List<BaseOrder> list) {
        super(context, status, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        ViewHolder holder = null;
        // A non-null view is a recycled row this adapter built earlier, so its tag already holds
        // the ViewHolder set below.
        if (view == null) {

            holder = new ViewHolder();
            // With a null parent, LayoutInflater does not apply the layout root's own layout_*
            // attributes.
            view = LayoutInflater.from(context).inflate(R.layout.cleaning_order_item_layout, null);

            ViewUtil.setViewPadding(view.findViewById(R.id.rl_order_item_root), 10, 10, 0, 0);
            ViewUtil.setViewPadding(view.findViewById(R.id.rl_order_item), 15, 15, 20, 20);

            holder.ll_inspection_item_root = view.findViewById(R.id.ll_inspection_item_root);

            //工单标题
            holder.tv_inspection_title = view.findViewById(R.id.tv_inspection_title);
            ViewUtil.setTextSize(holder.tv_inspection_title, 34);
            // The title gets text size 34 against 30 for the field rows, plus a trailing margin
            // value of 110 so it leaves room for the status label or detail entry.
            ViewUtil.setViewLinearLayoutParam(holder.tv_inspection_title, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 10, 0, 110);

            //工单编码
            holder.tv_inspection_no_tag = view.findViewById(R.id.tv_inspection_no_tag);
            // Every tag view gets the same fixed width of 150, while the value views beside them
            // keep their layout widths.
            ViewUtil.setViewLinearLayoutParam(holder.tv_inspection_no_tag, 150, ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewUtil.setTextSize(holder.tv_inspection_no_tag, 30);

            holder.tv_inspection_no = view.findViewById(R.id.tv_inspection_no);
            ViewUtil.setTextSize(holder.tv_inspection_no, 30);

            //设施名称隐藏
            LinearLayout ll_inspection_project_name = view.findViewById(R.id.ll_inspection_project_name);
            // The row is hidden, yet its views are still looked up and sized, so the holder fields
            // are non-null even though nothing here shows them.
            ll_inspection_project_name.setVisibility(View.GONE);
            ViewUtil.setViewLinearLayoutParam(ll_inspection_project_name, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 10, 0, 0, 0);

            holder.tv_inspection_project_name_tag = view.findViewById(R.id.tv_inspection_project_name_tag);
            ViewUtil.setViewLinearLayoutParam(holder.tv_inspection_project_name_tag, 150, ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewUtil.setTextSize(holder.tv_inspection_project_name_tag, 30);

            holder.tv_inspection_project_name = view.findViewById(R.id.tv_inspection_project_name);
            ViewUtil.setTextSize(holder.tv_inspection_project_name, 30);

            //地点
            LinearLayout ll_inspection_location = view.findViewById(R.id.ll_inspection_location);
            ViewUtil.setViewLinearLayoutParam(ll_inspection_location, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 10, 0, 0, 0);

            holder.tv_inspection_location_tag = view.findViewById(R.id.tv_inspection_location_tag);
            ViewUtil.setViewLinearLayoutParam(holder.tv_inspection_location_tag, 150, ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewUtil.setTextSize(holder.tv_inspection_location_tag, 30);

            holder.tv_inspection_location = view.findViewById(R.id.tv_inspection_location);
            ViewUtil.setTextSize(holder.tv_inspection_location, 30);

            //内容隐藏
            LinearLayout ll_inspection_content = view.findViewById(R.id.ll_inspection_content);
            // Hidden like the project-name row; its label text is still set on each bind below.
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
            // The status label and detail entry are sized here once, and processStatusOrDetail
            // only toggles their visibility, background and text.
            ViewUtil.setViewLayoutParam(holder.statusTv, 100, 40, 20, 0, 0, 0);
            ViewUtil.setTextSize(holder.statusTv, 22);

            //查看详情
            holder.detailLl = view.findViewById(R.id.ll_right);
            ViewUtil.setViewLayoutParam(holder.detailLl, 110, 75, 10, 0, 0, 0);
            ViewUtil.setTextSize(view.findViewById(R.id.tv_right), 32);
            ViewUtil.setViewLinearLayoutParam(view.findViewById(R.id.iv_right), 35, 35);

            // Storing the holder as the tag is what lets the else branch skip inflation and every
            // lookup for recycled rows.
            view.setTag(holder);

        } else
            holder = (ViewHolder) view.getTag();

        // Label texts are set on every bind, including the content label whose row stays hidden.
        holder.tv_inspection_location_tag.setText(R.string.place);
        holder.tv_inspection_content_tag.setText(R.string.clean_content);


        // Precondition: every element must be a CleaningOrder, or this cast throws
        // ClassCastException.
        CleaningOrder order = (CleaningOrder) list.get(position);
        holder.tv_inspection_title.setText(order.getDescription());
        holder.tv_inspection_no.setText(order.getCleaningCode());
        // The else branch clears the text because a recycled row would otherwise keep the room
        // name of the order it showed before.
        if(order.getMeetingRoom()!=null){
            holder.tv_inspection_location.setText(order.getMeetingRoom().getRoomName());
        }else {
            holder.tv_inspection_location.setText("");
        }

        // Builds the schedule line as HTML: two fixed date literals in red (#ff0404) with the
        // schedule_time_content string between them, four spaces on each side. None of it comes
        // from the order, so every row shows the same line.
        holder.tv_schedule_time.setText(Html.fromHtml("<font color='#ff0404'>" + "2022-04-20" + "</font>    "+context.getString(R.string.schedule_time_content)+"    <font color='#ff0404'>" + "2022-04-21" + "</font>"));

        // Passes the adapter-wide status together with this order's own evaluate status.
        processStatusOrDetail(holder.statusTv, holder.detailLl, status, order.getEvaluateStatus());


        return view;

    }


    /**
     * Inner class that caches the row's views, found once at inflation, so rebinding a recycled
     * row needs no findViewById calls.
     */
    class ViewHolder {

        LinearLayout ll_inspection_item_root;

        //工单标题
        TextView tv_inspection_title;

        //工单编码
        TextView tv_inspection_no_tag, tv_inspection_no;

        //设施名称
        TextView tv_inspection_project_name_tag, tv_inspection_project_name;

        //地点
        TextView tv_inspection_location_tag, tv_inspection_location;

        //内容
        TextView tv_inspection_content_tag, tv_inspection_content;

        //安排时间
        TextView tv_schedule_time_tag, tv_schedule_time;

        //状态
        TextView statusTv;
        //查看详情
        LinearLayout detailLl;

    }
}
