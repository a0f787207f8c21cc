/*
 * Turns a list of ReviewProgressInfo entries into list rows, one per approval step, each showing
 * the step name, the assignee, the start time and the comment. getView inflates and sizes a row
 * only the first time and caches its views in a Holder stored as the row's tag. Later calls reuse
 * that Holder and only rebind text, colours, marker image and line size. An empty or null comment
 * picks the finished look; any other comment picks the in-progress look, and row 0 then has its
 * line reset once more.
 */
package com.caltatix.affairs.meeting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.meeting.mode.ReviewProgressInfo;
import com.caltatix.affairs.util.TimeUtils;
import com.caltatix.affairs.util.ViewUtil;

import java.util.List;

/**
 * 审批进度
 */

public class ReviewProgressAdapter extends BaseAdapter {
    Context context;
    /**
     * Kept as given, not copied, so later edits to the caller's list show up once the adapter is
     * refreshed.
     */
    List<ReviewProgressInfo> list;

    public ReviewProgressAdapter(Context context, List<ReviewProgressInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the widget never asks getView for a row and the
        // list.get call there is not reached.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the rows' order rather than the entries
        // themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // Sizing and text sizes run only for a fresh row. A recycled row keeps whatever the
        // previous bind left, which is why the bind below sets every colour, image and line size
        // in both branches.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.review_progress_list_item, null);
            holder.total_item_rl = convertView.findViewById(R.id.total_item_rl);
            ViewUtil.setViewLayoutParam(holder.total_item_rl, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0);

            holder.line = convertView.findViewById(R.id.line);
            // This starting line size never shows as it is, because every bind overwrites it with
            // 200 or 250, or with the position 0 values.
            ViewUtil.setViewLayoutParam(holder.line, 1, 250, 0, 0, 30, 0);
            holder.info_rl = convertView.findViewById(R.id.info_rl);
            holder.circular = convertView.findViewById(R.id.circular);
            holder.reviewStatus = convertView.findViewById(R.id.reviewStatus);
            holder.reviewerName = convertView.findViewById(R.id.reviewerName);
            holder.time = convertView.findViewById(R.id.time);
            holder.comment = convertView.findViewById(R.id.comment);

            ViewUtil.setViewLayoutParam(holder.info_rl, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 15, 15, 60, 30);
            ViewUtil.setViewPadding(holder.info_rl, 20, 20, 20, 20);
            ViewUtil.setViewLayoutParam(holder.circular, 20, 20, 50, 0, 20, 0);

            ViewUtil.setViewLinearLayoutParam(holder.reviewStatus, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0);
            ViewUtil.setViewLinearLayoutParam(holder.reviewerName, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 8, 0, 0, 0);
            ViewUtil.setViewLinearLayoutParam(holder.time, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 5, 0, 0, 0);
            ViewUtil.setViewLinearLayoutParam(holder.comment, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 5, 0, 0, 0);

            ViewUtil.setTextSize(holder.reviewStatus, 34);
            ViewUtil.setTextSize(holder.reviewerName, 28);
            ViewUtil.setTextSize(holder.time, 28);
            ViewUtil.setTextSize(holder.comment, 28);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // No null check is needed here, because a null list gives a count of zero.
        ReviewProgressInfo info = list.get(position);
        holder.reviewStatus.setText(context.getResources().getString(R.string.review_status) + ": " + info.getActivityName());
        holder.reviewerName.setText(context.getResources().getString(R.string.reviewer) + ": " + info.getAssigneeName());
        holder.time.setText(context.getResources().getString(R.string.time) + TimeUtils.convertDate(info.getStartTime()));
        holder.comment.setText(context.getResources().getString(R.string.approval_comment) + ": " + info.getComment());
        // TextUtils.isEmpty treats both null and "" as empty. For example, a step with comment ""
        // gets circular_finish, colour color999 and the line value 200, while a comment "ok" gets
        // circular_going, color333 and 250.
        if (TextUtils.isEmpty(info.getComment())) {
            ViewUtil.setViewLayoutParam(holder.line, 1, 200, 0, 0, 30, 0);
            holder.circular.setBackgroundResource(R.mipmap.circular_finish);
            holder.reviewStatus.setTextColor(context.getResources().getColor(R.color.color999));
            holder.reviewerName.setTextColor(context.getResources().getColor(R.color.color999));
            holder.time.setTextColor(context.getResources().getColor(R.color.color999));
            holder.comment.setTextColor(context.getResources().getColor(R.color.color999));
        } else {
            ViewUtil.setViewLayoutParam(holder.line, 1, 250, 0, 0, 30, 0);
            holder.circular.setBackgroundResource(R.mipmap.circular_going);
            holder.reviewStatus.setTextColor(context.getResources().getColor(R.color.color333));
            holder.reviewerName.setTextColor(context.getResources().getColor(R.color.color333));
            holder.time.setTextColor(context.getResources().getColor(R.color.color333));
            holder.comment.setTextColor(context.getResources().getColor(R.color.color333));
        }
        // The first row's line starts at its marker, whatever the comment.
        if (position == 0) {
            // This runs after the branch, so it replaces whichever line size the branch chose. If
            // the view is later recycled for another position, the branch sets it back.
            ViewUtil.setViewLayoutParam(holder.line, 1, 200, 50, 0, 30, 0);
        }

        return convertView;
    }

    /**
     * Holds the found views so that a recycled row skips findViewById; getView stores it as the
     * row's tag.
     */
    class Holder {
        View total_item_rl;
        View line;
        ImageView circular;
        TextView reviewStatus;
        TextView reviewerName;
        TextView time;
        TextView comment;
        LinearLayout info_rl;
    }
}
