/*
 * Draws the steps of an order as a vertical timeline from a list of OrderProgressInfo. Each row
 * has a left rail, made of a status dot and a connecting line, and a right block with the title
 * and time. The first row is highlighted with its own dot drawable and title colour, and the last
 * row hides its line so the rail stops at the final step. Sizing runs once per inflated row, and
 * the views are kept in a ViewHolder for reuse.
 */
package com.caltatix.affairs.operation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.operation.mode.OrderProgressInfo;
import com.caltatix.affairs.util.UIUtils;
import com.caltatix.affairs.util.ViewUtil;

import java.util.List;

public class OrderProgressAdapter extends BaseAdapter {

    private Context context;
    private List<OrderProgressInfo> list;

    public OrderProgressAdapter(Context context, List<OrderProgressInfo> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Swaps the list reference only; notifyDataSetChanged is left to the caller.
     */
    public void setData(List<OrderProgressInfo> list) {
        this.list = list;
    }

    public List<OrderProgressInfo> getData() {
        return list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so no row is ever drawn for it.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an id marks a place in the timeline, not a specific
        // step.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.order_progress_item_layout, null);
            // The rail is given a width of 24 and a height of 160, the same height as the right
            // block sizes it, so the line spans the full row.
            ViewUtil.setViewLayoutParam(convertView.findViewById(R.id.rl_left), 24, 160, 0, 0, 0, 0);
            holder.view_left_line = convertView.findViewById(R.id.view_left_line);
            // A width of 1 and a height of -1 (MATCH_PARENT) make a thin vertical line running the
            // full rail height.
            ViewUtil.setViewLayoutParam(holder.view_left_line, 1, -1, 0, 0, 0, 0);
            holder.tv_left_status = convertView.findViewById(R.id.tv_left_status);
            // The dot's existing RelativeLayout params are changed in place. Both width and height
            // come from getWidth(24), so the dot stays square.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.tv_left_status.getLayoutParams();
            params.width = UIUtils.getInstance(convertView).getWidth(24);
            params.height = UIUtils.getInstance(convertView).getWidth(24);
            ViewUtil.setViewLayoutParam(convertView.findViewById(R.id.rl_right), -1, 160, 0, 0, 20, 0);
            holder.tv_title = convertView.findViewById(R.id.tv_title);
            ViewUtil.setTextSize(holder.tv_title, 34);
            holder.tv_time = convertView.findViewById(R.id.tv_time);
            ViewUtil.setViewLinearLayoutParam(holder.tv_time, -1, -2, 10, 0, 0, 0);
            ViewUtil.setTextSize(holder.tv_time, 30);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the dot and the title colour, because a recycled view may have been
        // the highlighted first row before.
        if (position == 0) {
            holder.tv_left_status.setBackgroundResource(R.drawable.progress_status_1);
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.color_button));
        } else {
            holder.tv_left_status.setBackgroundResource(R.drawable.progress_status_2);
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.color_shape_5));
        }
        // INVISIBLE keeps the line's space while hiding it, so the last row stays the same shape.
        // With a single step, position 0 is both first and last, and it gets the highlight with no
        // line.
        if (position == list.size() - 1) {
            holder.view_left_line.setVisibility(View.INVISIBLE);
        } else {
            holder.view_left_line.setVisibility(View.VISIBLE);
        }

        OrderProgressInfo info = list.get(position);
        // The step name is wrapped in 【】 brackets in front of the content; for example, name A and
        // content B give 【A】B. A null part is joined as the text null.
        holder.tv_title.setText("【" + info.getProcessName() + "】" + info.getProcessContent());
        // Two leading spaces indent the time under the title.
        holder.tv_time.setText("  " + info.getProcessTime());
        return convertView;
    }

    /**
     * Holds the views looked up once when a row is inflated.
     */
    class ViewHolder {
        RelativeLayout rl_left;
        View view_left_line;
        TextView tv_left_status;

        RelativeLayout rl_right;
        TextView tv_title;
        TextView tv_time;
    }
}
