/*
 * Binds a list of OperationOrderInfo items to list rows. Every row inflates one layout with two
 * sections, a repair-style block and an inspection-style block, and getView shows one of them, or
 * neither, based on the item's type string. The status string given to the constructor picks which
 * trailing widget appears. When it is non-empty, a detail area shows, except that managers see an
 * orange label on a finished, unevaluated order. When it is empty, a coloured label maps the
 * item's status code to text. All ViewUtil sizing runs once per inflated row, and the found views
 * are cached in a ViewHolder through setTag, so recycled rows only rebind data.
 */
package com.caltatix.affairs.operation.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.common.util.CommonUtil;
import com.caltatix.affairs.operation.mode.OperationOrderInfo;
import com.caltatix.affairs.util.ViewUtil;

import java.util.List;

public class OperationOrderAdapter extends BaseAdapter {

    /**
     * Used for inflating rows and for reading strings, colours and label backgrounds.
     */
    private Context context;
    private List<OperationOrderInfo> list;
    /**
     * getView only checks whether this is empty; its content is never compared with anything.
     */
    private String status;

    public OperationOrderAdapter(Context context, String status, List<OperationOrderInfo> list) {
        this.context = context;
        this.status = status;
        this.list = list;
    }

    /**
     * Swaps the list reference only and does not call notifyDataSetChanged, so the caller must
     * refresh the list view afterwards.
     */
    public void setData(List<OperationOrderInfo> list) {
        this.list = list;
    }

    public List<OperationOrderInfo> getData() {
        return list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view never asks getView for a row in that case.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws for a position outside the list, as List.get does; there is no bounds check here.
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids refer to slots, not to orders, and change meaning
        // after setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the root's layout_* attributes from XML are not
            // applied; sizes come from the ViewUtil calls that follow.
            convertView = LayoutInflater.from(context).inflate(R.layout.operation_order_item_layout, null);

            // The numbers passed to ViewUtil are handed over as written; any scaling to the screen
            // happens inside ViewUtil.
            ViewUtil.setViewPadding(convertView.findViewById(R.id.rl_order_item_root), 10, 10, 0, 0);
            ViewUtil.setViewPadding(convertView.findViewById(R.id.rl_order_item), 15, 15, 20, 20);

            holder.ll_repair_item_root = convertView.findViewById(R.id.ll_repair_item_root);
            holder.tv_repair_title = convertView.findViewById(R.id.tv_repair_title);
            ViewUtil.setTextSize(holder.tv_repair_title, 34);
            // A width of -1 and a height of -2 are the values of ViewGroup.LayoutParams
            // MATCH_PARENT and WRAP_CONTENT, so the title spans the row and wraps its text.
            ViewUtil.setViewLinearLayoutParam(holder.tv_repair_title, -1, -2, 0, 10, 0, 110);
            holder.tv_repair_location_tag = convertView.findViewById(R.id.tv_repair_location_tag);
            // Every tag label gets the same fixed width of 150, so the value columns in both
            // sections line up.
            ViewUtil.setViewLinearLayoutParam(holder.tv_repair_location_tag, 150, -2);
            ViewUtil.setTextSize(holder.tv_repair_location_tag, 30);
            holder.tv_repair_location = convertView.findViewById(R.id.tv_repair_location);
            ViewUtil.setTextSize(holder.tv_repair_location, 30);
            ViewUtil.setViewLinearLayoutParam(convertView.findViewById(R.id.ll_repair_report_time), -1, -2, 10, 0, 0, 0);
            holder.tv_repair_report_time_tag = convertView.findViewById(R.id.tv_repair_report_time_tag);
            ViewUtil.setViewLinearLayoutParam(holder.tv_repair_report_time_tag, 150, -2);
            ViewUtil.setTextSize(holder.tv_repair_report_time_tag, 30);
            holder.tv_repair_report_time = convertView.findViewById(R.id.tv_repair_report_time);
            ViewUtil.setTextSize(holder.tv_repair_report_time, 30);
            ViewUtil.setViewLinearLayoutParam(convertView.findViewById(R.id.ll_repair_reporter), -1, -2, 10, 0, 0, 0);
            holder.tv_repair_reporter_tag = convertView.findViewById(R.id.tv_repair_reporter_tag);
            ViewUtil.setViewLinearLayoutParam(holder.tv_repair_reporter_tag, 150, -2);
            ViewUtil.setTextSize(holder.tv_repair_reporter_tag, 30);
            holder.tv_repair_reporter = convertView.findViewById(R.id.tv_repair_reporter);
            ViewUtil.setTextSize(holder.tv_repair_reporter, 30);

            holder.ll_inspection_item_root = convertView.findViewById(R.id.ll_inspection_item_root);
            holder.tv_inspection_title = convertView.findViewById(R.id.tv_inspection_title);
            ViewUtil.setTextSize(holder.tv_inspection_title, 34);
            ViewUtil.setViewLinearLayoutParam(holder.tv_inspection_title, -1, -2, 0, 10, 0, 110);
            holder.tv_inspection_no_tag = convertView.findViewById(R.id.tv_inspection_no_tag);
            ViewUtil.setViewLinearLayoutParam(holder.tv_inspection_no_tag, 150, -2);
            ViewUtil.setTextSize(holder.tv_inspection_no_tag, 30);
            holder.tv_inspection_no = convertView.findViewById(R.id.tv_inspection_no);
            ViewUtil.setTextSize(holder.tv_inspection_no, 30);
            ViewUtil.setViewLinearLayoutParam(convertView.findViewById(R.id.ll_inspection_project_name), -1, -2, 10, 0, 0, 0);
            holder.tv_inspection_project_name_tag = convertView.findViewById(R.id.tv_inspection_project_name_tag);
            ViewUtil.setViewLinearLayoutParam(holder.tv_inspection_project_name_tag, 150, -2);
            ViewUtil.setTextSize(holder.tv_inspection_project_name_tag, 30);
            holder.tv_inspection_project_name = convertView.findViewById(R.id.tv_inspection_project_name);
            ViewUtil.setTextSize(holder.tv_inspection_project_name, 30);
            ViewUtil.setViewLinearLayoutParam(convertView.findViewById(R.id.ll_inspection_location), -1, -2, 10, 0, 0, 0);
            holder.tv_inspection_location_tag = convertView.findViewById(R.id.tv_inspection_location_tag);
            ViewUtil.setViewLinearLayoutParam(holder.tv_inspection_location_tag, 150, -2);
            ViewUtil.setTextSize(holder.tv_inspection_location_tag, 30);
            holder.tv_inspection_location = convertView.findViewById(R.id.tv_inspection_location);
            ViewUtil.setTextSize(holder.tv_inspection_location, 30);
            ViewUtil.setViewLinearLayoutParam(convertView.findViewById(R.id.ll_inspection_content), -1, -2, 10, 0, 0, 0);
            holder.tv_inspection_content_tag = convertView.findViewById(R.id.tv_inspection_content_tag);
            ViewUtil.setViewLinearLayoutParam(holder.tv_inspection_content_tag, 150, -2);
            ViewUtil.setTextSize(holder.tv_inspection_content_tag, 30);
            holder.tv_inspection_content = convertView.findViewById(R.id.tv_inspection_content);
            ViewUtil.setTextSize(holder.tv_inspection_content, 30);
            ViewUtil.setViewLinearLayoutParam(convertView.findViewById(R.id.ll_schedule_time), -1, -2, 10, 0, 0, 0);
            holder.tv_schedule_time_tag = convertView.findViewById(R.id.tv_schedule_time_tag);
            ViewUtil.setViewLinearLayoutParam(holder.tv_schedule_time_tag, 150, -2);
            ViewUtil.setTextSize(holder.tv_schedule_time_tag, 30);
            holder.tv_schedule_time = convertView.findViewById(R.id.tv_schedule_time);
            ViewUtil.setTextSize(holder.tv_schedule_time, 30);

            // The status label and the detail area sit outside both sections and are shared by
            // every item type.
            holder.statusTv = convertView.findViewById(R.id.tv_status);
            ViewUtil.setViewLayoutParam(holder.statusTv, 100, 40, 20, 0, 0, 0);
            ViewUtil.setTextSize(holder.statusTv, 22);
            holder.detailLl = convertView.findViewById(R.id.ll_right);
            ViewUtil.setViewLayoutParam(holder.detailLl, 110, 75, 10, 0, 0, 0);
            ViewUtil.setTextSize(convertView.findViewById(R.id.tv_right), 32);
            ViewUtil.setViewLinearLayoutParam(convertView.findViewById(R.id.iv_right), 35, 35);
            // Storing the holder on the view lets a recycled row skip all of the findViewById and
            // sizing work above.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The list is non-null here, because getCount returned a positive size for getView to be
        // called.
        OperationOrderInfo info = list.get(position);
        // inspection, cleaning and setScene share the inspection section. cleaning and setScene
        // relabel the location and content tags; inspection sets its own back on a recycled row.
        if ("inspection".equals(info.getType()) || "cleaning".equals(info.getType()) || "setScene".equals(info.getType())) {
            if ("cleaning".equals(info.getType())) {
                holder.tv_inspection_location_tag.setText(R.string.place);
                holder.tv_inspection_content_tag.setText(R.string.clean_content);
            } else if ("setScene".equals(info.getType())) {
                holder.tv_inspection_location_tag.setText(R.string.place);
                holder.tv_inspection_content_tag.setText(R.string.scene_content);
            } else {
                holder.tv_inspection_location_tag.setText(R.string.op_inspection_location);
                holder.tv_inspection_content_tag.setText(R.string.op_inspection_content);
            }
            // Both section visibilities are set on every bind, because a recycled row may still
            // show the other section from a previous item.
            holder.ll_repair_item_root.setVisibility(View.GONE);
            holder.ll_inspection_item_root.setVisibility(View.VISIBLE);
            holder.tv_inspection_title.setText(info.getInspectionTitle());
            holder.tv_inspection_no.setText(info.getInspectionScheduleNo());
            holder.tv_inspection_project_name.setText(info.getInspectionProjectName());
            holder.tv_inspection_location.setText(info.getInspectionLocation());
            holder.tv_inspection_content.setText(info.getInspectionContent());
            // The start and end times are drawn in red through Html.fromHtml, with the
            // schedule_time_content string and four spaces on each side between them. A null time
            // is joined as the text null.
            holder.tv_schedule_time.setText(Html.fromHtml("<font color='#ff0404'>" + info.getInspectionStartTime() + "</font>    " + context.getString(R.string.schedule_time_content) + "    " + "<font color='#ff0404'>" + info.getInspectionEndTime() + "</font>"));
        } else if ("repair".equals(info.getType()) || "meeting".equals(info.getType())) {
            // Meeting reuses the repair section and only relabels the location tag. Repair resets
            // it so a recycled meeting row does not keep the wrong label.
            if ("meeting".equals(info.getType())) {
                holder.tv_repair_location_tag.setText(R.string.place);
            } else {
                holder.tv_repair_location_tag.setText(R.string.create_device_location);
            }
            holder.ll_repair_item_root.setVisibility(View.VISIBLE);
            holder.ll_inspection_item_root.setVisibility(View.GONE);
            holder.tv_repair_title.setText(info.getRepairTitle());
            holder.tv_repair_location.setText(info.getRepairLocation());
            holder.tv_repair_report_time.setText(info.getRepairReportTime());
            holder.tv_repair_reporter.setText(info.getRepairReporter());
        } else {
            holder.ll_repair_item_root.setVisibility(View.GONE);
            holder.ll_inspection_item_root.setVisibility(View.GONE);
        }
        // The adapter-wide status decides the trailing widget for all rows at once; the per-item
        // status only matters inside each branch.
        if (!TextUtils.isEmpty(this.status)) {
            // The unevaluated label needs all three conditions: a manager role as reported by
            // CommonUtil, status "3", and evaluate status "1". For example, an operation manager
            // viewing status "3" with evaluate status "0" gets the detail area.
            if ((CommonUtil.isOperationManager() || CommonUtil.isServiceManager()) && "3".equals(info.getStatus()) && "1".equals(info.getEvaluateStatus())) {
                holder.detailLl.setVisibility(View.GONE);
                holder.statusTv.setVisibility(View.VISIBLE);
                holder.statusTv.setBackgroundResource(R.mipmap.label_orange);
                holder.statusTv.setText(context.getResources().getString(R.string.unevaluate));
            } else {
                holder.detailLl.setVisibility(View.VISIBLE);
                holder.statusTv.setVisibility(View.GONE);
            }
        } else {
            // With no adapter status, the label always shows and the detail area is hidden,
            // whatever the item's status is.
            holder.detailLl.setVisibility(View.GONE);
            holder.statusTv.setVisibility(View.VISIBLE);
            String text = "";
            if (!TextUtils.isEmpty(info.getStatus())) {
                // Codes "0" to "3" map to operation_order_status_1 to _4 in order. "0" and "1" use
                // a blue background, "2" uses orange and "3" uses gray. For example, "2" gives the
                // status_3 text on orange. Any other code sets empty text and leaves the
                // background untouched.
                switch (info.getStatus()) {
                    case "0":
                        text = context.getResources().getString(R.string.operation_order_status_1);
                        holder.statusTv.setBackgroundResource(R.mipmap.label_blue);
                        break;
                    case "1":
                        text = context.getResources().getString(R.string.operation_order_status_2);
                        holder.statusTv.setBackgroundResource(R.mipmap.label_blue);
                        break;
                    case "2":
                        text = context.getResources().getString(R.string.operation_order_status_3);
                        holder.statusTv.setBackgroundResource(R.mipmap.label_orange);
                        break;
                    case "3":
                        text = context.getResources().getString(R.string.operation_order_status_4);
                        holder.statusTv.setBackgroundResource(R.mipmap.label_gray);
                        break;
                }
                holder.statusTv.setText(text);
            } else {
                // A null or empty status code blanks the label text and leaves the background
                // unchanged.
                holder.statusTv.setText("");
            }
        }
        return convertView;
    }

    /**
     * Holds the views looked up once per inflated row. The repair and inspection fields cover both
     * sections, because one layout contains both.
     */
    class ViewHolder {
        LinearLayout ll_repair_item_root;
        TextView tv_repair_title;
        TextView tv_repair_location_tag;
        TextView tv_repair_location;
        TextView tv_repair_report_time_tag;
        TextView tv_repair_report_time;
        TextView tv_repair_reporter_tag;
        TextView tv_repair_reporter;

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
