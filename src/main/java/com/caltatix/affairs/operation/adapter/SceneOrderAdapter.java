/*
 * Builds each row of a list of place orders. A fresh row is inflated, padded and sized through
 * ViewUtil, has its project-name and content lines hidden, and gets its views cached in a
 * ViewHolder kept as the view's tag; a recycled row only reads that holder back. Each bind then
 * relabels the location and content tags, casts the item to PlaceOrder, and fills in the title,
 * code, meeting-room name and an HTML schedule line. Finally it hands the status views to the
 * inherited processStatusOrDetail. The context, list and status come from the superclass
 * constructor it calls.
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
import com.caltatix.affairs.operation.mode.PlaceOrder;
import com.caltatix.affairs.util.ViewUtil;

import java.util.List;

public class SceneOrderAdapter extends BaseOrderAdapter {

    /**
     * Everything is passed up unchanged; the one status string is applied to every row this
     * adapter binds.
     */
    public SceneOrderAdapter(Context context, String status, List<BaseOrder> data) {
        super(context, status, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A reused convertView already carries its sizes, visibility and holder, so this setup
        // block runs once per row view rather than once per position.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // With a null parent, the inflated root's XML layout attributes are not applied,
            // leaving the sizes set below in code to shape the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.scene_order_item_layout, null);
            ViewUtil.setViewPadding(convertView.findViewById(R.id.rl_order_item_root), 10, 10, 0, 0);
            ViewUtil.setViewPadding(convertView.findViewById(R.id.rl_order_item), 15, 15, 20, 20);


            viewHolder.ll_inspection_item_root = convertView.findViewById(R.id.ll_inspection_item_root);

            viewHolder.tv_inspection_title = convertView.findViewById(R.id.tv_inspection_title);
            ViewUtil.setTextSize(viewHolder.tv_inspection_title, 34);
            // Going by the Android constants, -1 and -2 equal MATCH_PARENT and WRAP_CONTENT.
            ViewUtil.setViewLinearLayoutParam(viewHolder.tv_inspection_title, -1, -2, 0, 10, 0, 110);

            viewHolder.tv_inspection_no_tag = convertView.findViewById(R.id.tv_inspection_no_tag);
            ViewUtil.setViewLinearLayoutParam(viewHolder.tv_inspection_no_tag, 150, -2);
            ViewUtil.setTextSize(viewHolder.tv_inspection_no_tag, 30);
            viewHolder.tv_inspection_no = convertView.findViewById(R.id.tv_inspection_no);
            ViewUtil.setTextSize(viewHolder.tv_inspection_no, 30);

            LinearLayout ll_inspection_project_name = convertView.findViewById(R.id.ll_inspection_project_name);
            // This line is hidden once when the row is built and nothing in this class makes it
            // visible again. Its views are still found and sized, but they display nothing.
            ll_inspection_project_name.setVisibility(View.GONE);
            ViewUtil.setViewLinearLayoutParam(ll_inspection_project_name, -1, -2, 10, 0, 0, 0);
            viewHolder.tv_inspection_project_name_tag = convertView.findViewById(R.id.tv_inspection_project_name_tag);
            ViewUtil.setViewLinearLayoutParam(viewHolder.tv_inspection_project_name_tag, 150, -2);
            ViewUtil.setTextSize(viewHolder.tv_inspection_project_name_tag, 30);
            viewHolder.tv_inspection_project_name = convertView.findViewById(R.id.tv_inspection_project_name);
            ViewUtil.setTextSize(viewHolder.tv_inspection_project_name, 30);

            View ll_inspection_location = convertView.findViewById(R.id.ll_inspection_location);
            ViewUtil.setViewLinearLayoutParam(ll_inspection_location, -1, -2, 10, 0, 0, 0);
            viewHolder.tv_inspection_location_tag = convertView.findViewById(R.id.tv_inspection_location_tag);
            ViewUtil.setViewLinearLayoutParam(viewHolder.tv_inspection_location_tag, 150, -2);
            ViewUtil.setTextSize(viewHolder.tv_inspection_location_tag, 30);
            viewHolder.tv_inspection_location = convertView.findViewById(R.id.tv_inspection_location);
            ViewUtil.setTextSize(viewHolder.tv_inspection_location, 30);

            LinearLayout ll_inspection_content = convertView.findViewById(R.id.ll_inspection_content);
            // This line is likewise hidden for good, even though its tag text is still reset on
            // every bind below.
            ll_inspection_content.setVisibility(View.GONE);
            ViewUtil.setViewLinearLayoutParam(ll_inspection_content, -1, -2, 10, 0, 0, 0);
            viewHolder.tv_inspection_content_tag = convertView.findViewById(R.id.tv_inspection_content_tag);
            ViewUtil.setViewLinearLayoutParam(viewHolder.tv_inspection_content_tag, 150, -2);
            ViewUtil.setTextSize(viewHolder.tv_inspection_content_tag, 30);
            viewHolder.tv_inspection_content = convertView.findViewById(R.id.tv_inspection_content);
            ViewUtil.setTextSize(viewHolder.tv_inspection_content, 30);

            View ll_schedule_time = convertView.findViewById(R.id.ll_schedule_time);
            ViewUtil.setViewLinearLayoutParam(ll_schedule_time, -1, -2, 10, 0, 0, 0);
            viewHolder.tv_schedule_time_tag = convertView.findViewById(R.id.tv_schedule_time_tag);
            ViewUtil.setViewLinearLayoutParam(viewHolder.tv_schedule_time_tag, 150, -2);
            ViewUtil.setTextSize(viewHolder.tv_schedule_time_tag, 30);
            viewHolder.tv_schedule_time = convertView.findViewById(R.id.tv_schedule_time);
            ViewUtil.setTextSize(viewHolder.tv_schedule_time, 30);

            viewHolder.statusTv = convertView.findViewById(R.id.tv_status);
            ViewUtil.setViewLayoutParam(viewHolder.statusTv, 100, 40, 20, 0, 0, 0);
            ViewUtil.setTextSize(viewHolder.statusTv, 22);

            viewHolder.detailLl = convertView.findViewById(R.id.ll_right);
            ViewUtil.setViewLayoutParam(viewHolder.detailLl, 110, 75, 10, 0, 0, 0);
            ViewUtil.setTextSize(convertView.findViewById(R.id.tv_right), 32);
            ViewUtil.setViewLinearLayoutParam(convertView.findViewById(R.id.iv_right), 35, 35);
            // Storing the holder on the view lets the else branch reuse the same references
            // without repeating the lookups.
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // These labels are set on each bind rather than once, so every row, new or recycled, shows
        // place wording in place of the layout's own tag text.
        viewHolder.tv_inspection_location_tag.setText(R.string.place);
        viewHolder.tv_inspection_content_tag.setText(R.string.scene_content);


        // The cast throws ClassCastException if the list holds any other BaseOrder subtype at this
        // position, so only place orders may be passed in.
        PlaceOrder placeOrder = (PlaceOrder)list.get(position);

        viewHolder.tv_inspection_title.setText(placeOrder.getPlaceContent());
        viewHolder.tv_inspection_no.setText(placeOrder.getPlaceCode());
        // A missing meeting room gives an empty location, rather than leaving the room name a
        // recycled row showed for its earlier position.
        if(placeOrder.getMeetingRoom() != null){
            viewHolder.tv_inspection_location.setText(placeOrder.getMeetingRoom().getRoomName());
        }else{
            viewHolder.tv_inspection_location.setText("");
        }
        // The schedule line is HTML parsed by Html.fromHtml. It has two literal date strings, each
        // in the same colored font tag, with the localized schedule_time_content text between them
        // and four spaces on each side. None of it is read from placeOrder.
        viewHolder.tv_schedule_time.setText(Html.fromHtml("<font color='#ff0404'>2022-04-20</font>" +
                "    " + context.getString(R.string.schedule_time_content) + "    " + "<font color='#ff0404'>2022-04-21</font>"));
        // Runs on every bind, new or recycled, with the adapter-wide status and this order's
        // evaluate status.
        processStatusOrDetail(viewHolder.statusTv, viewHolder.detailLl, status, placeOrder.getEvaluateStatus());
        return convertView;
    }

    /**
     * Caches the view references found once per inflated row; each instance belongs to the tag of
     * one row view.
     */
    class ViewHolder{
        LinearLayout ll_inspection_item_root;
        TextView tv_inspection_title;
        TextView tv_inspection_no_tag;
        TextView tv_inspection_no;
        TextView tv_inspection_project_name_tag;
        TextView tv_inspection_project_name;
        TextView tv_inspection_location_tag;
        TextView tv_inspection_location;
        TextView tv_inspection_content_tag;
        TextView tv_inspection_content;
        TextView tv_schedule_time_tag;
        TextView tv_schedule_time;
        TextView statusTv;
        LinearLayout detailLl;
    }
}
