/*
 * Builds each row of a list of repair orders. For a fresh row it inflates the repair item layout,
 * pads and sizes its views through ViewUtil, and caches them in a ViewHolder stored as the view's
 * tag; for a recycled row it only reads that holder back. Either way it then casts the item at the
 * position to RepairOrder, writes its content, location, creation time and reporter name into the
 * text views, and passes the status views to the inherited processStatusOrDetail. The context,
 * list and status it reads come from the superclass constructor it calls.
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
import com.caltatix.affairs.operation.mode.RepairOrder;
import com.caltatix.affairs.util.ViewUtil;

import java.util.List;

public class RepairOrderAdapter extends BaseOrderAdapter {

    /**
     * Everything is passed up unchanged; the single status string is later forwarded for every
     * row, so all rows of one adapter share it.
     */
    public RepairOrderAdapter(Context context, String status, List<BaseOrder> data) {
        super(context, status, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Android passes a previously built row as convertView when one can be reused, so the
        // padding, sizing and lookups below run once per row view and stay in place across
        // recycling.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // With a null parent, the inflated root's layout attributes from XML are not applied,
            // so the sizes set here in code are what shape the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.repair_order_item_layout, null);
            ViewUtil.setViewPadding(convertView.findViewById(R.id.rl_order_item_root), 10, 10, 0, 0);
            ViewUtil.setViewPadding(convertView.findViewById(R.id.rl_order_item), 15, 15, 20, 20);


            viewHolder.ll_repair_item_root = convertView.findViewById(R.id.ll_repair_item_root);

            viewHolder.tv_repair_title = convertView.findViewById(R.id.tv_repair_title);
            ViewUtil.setTextSize(viewHolder.tv_repair_title, 34);
            // Going by the Android constants, -1 and -2 equal MATCH_PARENT and WRAP_CONTENT.
            ViewUtil.setViewLinearLayoutParam(viewHolder.tv_repair_title, -1, -2, 0, 10, 0, 110);

            viewHolder.tv_repair_location_tag = convertView.findViewById(R.id.tv_repair_location_tag);
            ViewUtil.setViewLinearLayoutParam(viewHolder.tv_repair_location_tag, 150, -2);
            ViewUtil.setTextSize(viewHolder.tv_repair_location_tag, 30);
            viewHolder.tv_repair_location = convertView.findViewById(R.id.tv_repair_location);
            ViewUtil.setTextSize(viewHolder.tv_repair_location, 30);

            View ll_repair_report_time = convertView.findViewById(R.id.ll_repair_report_time);
            ViewUtil.setViewLinearLayoutParam(ll_repair_report_time, -1, -2, 10, 0, 0, 0);
            viewHolder.tv_repair_report_time_tag = convertView.findViewById(R.id.tv_repair_report_time_tag);
            ViewUtil.setViewLinearLayoutParam(viewHolder.tv_repair_report_time_tag, 150, -2);
            ViewUtil.setTextSize(viewHolder.tv_repair_report_time_tag, 30);
            viewHolder.tv_repair_report_time = convertView.findViewById(R.id.tv_repair_report_time);
            ViewUtil.setTextSize(viewHolder.tv_repair_report_time, 30);

            View ll_repair_reporter = convertView.findViewById(R.id.ll_repair_reporter);
            ViewUtil.setViewLinearLayoutParam(ll_repair_reporter, -1, -2, 10, 0, 0, 0);
            viewHolder.tv_repair_reporter_tag = convertView.findViewById(R.id.tv_repair_reporter_tag);
            ViewUtil.setViewLinearLayoutParam(viewHolder.tv_repair_reporter_tag, 150, -2);
            ViewUtil.setTextSize(viewHolder.tv_repair_reporter_tag, 30);
            viewHolder.tv_repair_reporter = convertView.findViewById(R.id.tv_repair_reporter);
            ViewUtil.setTextSize(viewHolder.tv_repair_reporter, 30);

            viewHolder.statusTv = convertView.findViewById(R.id.tv_status);
            ViewUtil.setViewLayoutParam(viewHolder.statusTv, 100, 40, 20, 0, 0, 0);
            ViewUtil.setTextSize(viewHolder.statusTv, 22);

            viewHolder.detailLl = convertView.findViewById(R.id.ll_right);
            ViewUtil.setViewLayoutParam(viewHolder.detailLl, 110, 75, 10, 0, 0, 0);
            ViewUtil.setTextSize(convertView.findViewById(R.id.tv_right), 32);
            ViewUtil.setViewLinearLayoutParam(convertView.findViewById(R.id.iv_right), 35, 35);
            // Storing the holder on the view lets the else branch recover the same references
            // without repeating the findViewById lookups.
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The cast throws ClassCastException if the list holds any other BaseOrder subtype at this
        // position, so this adapter must only be given repair orders.
        RepairOrder repairOrder = (RepairOrder)list.get(position);

        // All four texts are rewritten on every call, which replaces whatever a recycled row
        // showed for its previous position.
        viewHolder.tv_repair_title.setText(repairOrder.getRepairContent());
        viewHolder.tv_repair_location.setText(repairOrder.getRepairLocation());
        viewHolder.tv_repair_report_time.setText(repairOrder.getCreateTime());
        viewHolder.tv_repair_reporter.setText(repairOrder.getRepairUserName());

        // Runs on every bind, new or recycled, with the adapter-wide status and this order's
        // evaluate status.
        processStatusOrDetail(viewHolder.statusTv, viewHolder.detailLl, status, repairOrder.getEvaluateStatus());
        return convertView;
    }

    /**
     * Caches the view references found once per inflated row; each instance lives in the tag of
     * exactly one row view.
     */
    class ViewHolder{
        LinearLayout ll_repair_item_root;
        TextView tv_repair_title;
        TextView tv_repair_location_tag;
        TextView tv_repair_location;
        TextView tv_repair_report_time_tag;
        TextView tv_repair_report_time;
        TextView tv_repair_reporter_tag;
        TextView tv_repair_reporter;
        TextView statusTv;
        LinearLayout detailLl;
    }
}
