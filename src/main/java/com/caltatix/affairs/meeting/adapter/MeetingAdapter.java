/*
 * Binds MeetingInfo entries to list rows in one of two styles chosen by flags on the adapter. With
 * showLeft set, each row gets a line and a circular marker, and it is coloured by the sign of the
 * meeting's status. Without it, a status label shows either the review result, when isReview is
 * set, or the same three-way status. getView inflates and sizes a row once and keeps its views in
 * a Holder tag. It then fills the subject, booker, start time, end time and room texts on every
 * call. The flags must be set before rows are created, because showLeft also decides the layout
 * applied at inflate time.
 */
package com.caltatix.affairs.meeting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.meeting.mode.MeetingInfo;
import com.caltatix.affairs.util.TimeUtils;
import com.caltatix.affairs.util.ViewUtil;

import java.util.Calendar;
import java.util.List;

public class MeetingAdapter extends BaseAdapter {

    Context context;

    List<MeetingInfo> list;
    /**
     * Read at inflate time for layout and again at every bind for colours; set through
     * setShowLeft.
     */
    boolean showLeft;
    /**
     * Only consulted when showLeft is false; set through setReview.
     */
    boolean isReview;


    public MeetingAdapter(Context context, List<MeetingInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.meeting_list_item, null);
            holder.total_item_rl = convertView.findViewById(R.id.total_item_rl);
            ViewUtil.setViewLayoutParam(holder.total_item_rl, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0);

            holder.line = convertView.findViewById(R.id.line);
            ViewUtil.setViewLayoutParam(holder.line, 1, 250, 0, 0, 30, 0);

            holder.info_rl = convertView.findViewById(R.id.info_rl);
            holder.circular = convertView.findViewById(R.id.circular);
            holder.title = convertView.findViewById(R.id.title);
            holder.user = convertView.findViewById(R.id.user);
            holder.start_time = convertView.findViewById(R.id.start_time);
            holder.end_time = convertView.findViewById(R.id.end_time);
            holder.room = convertView.findViewById(R.id.room);
            holder.status = convertView.findViewById(R.id.item_status);

            // This branch runs only for newly inflated rows. Rows created before a later
            // setShowLeft call keep their old layout, marker visibility and status visibility,
            // even though the bind code below switches on the new value.
            if (showLeft) {
                ViewUtil.setViewLayoutParam(holder.info_rl, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 15, 15, 60, 30);
                holder.line.setVisibility(View.VISIBLE);
                holder.circular.setVisibility(View.VISIBLE);
                holder.status.setVisibility(View.GONE);
                ViewUtil.setViewLayoutParam(holder.title, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 30);

            } else {
                ViewUtil.setViewLayoutParam(holder.info_rl, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 15, 15, 30, 30);

                ViewUtil.setViewLayoutParam(holder.title, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 120);
            }
            ViewUtil.setViewPadding(holder.info_rl, 20, 20, 20, 0);
            ViewUtil.setViewLayoutParam(holder.circular, 20, 20, 50, 0, 20, 0);


            ViewUtil.setViewLayoutParam(holder.user, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 8, 0, 0, 0);
            ViewUtil.setViewLayoutParam(holder.start_time, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 5, 0, 0, 0);
            ViewUtil.setViewLayoutParam(holder.end_time, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 5, 0, 0, 0);
            ViewUtil.setViewLayoutParam(holder.room, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 5, 0, 0, 0);
            ViewUtil.setViewLayoutParam(holder.status, 100, 40, 0, 0, 0, 0);

            ViewUtil.setTextSize(holder.title, 34);
            ViewUtil.setTextSize(holder.user, 28);
            ViewUtil.setTextSize(holder.start_time, 28);
            ViewUtil.setTextSize(holder.end_time, 28);
            ViewUtil.setTextSize(holder.room, 28);
            ViewUtil.setTextSize(holder.status, 24);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        MeetingInfo info = list.get(position);
        holder.title.setText(info.getSubject());
        // Labels are joined directly to their values; the start and end times get a ": "
        // separator, while the booker and room labels do not.
        holder.user.setText(context.getResources().getString(R.string.booker) + info.getReservationUser());

        holder.start_time.setText(context.getResources().getString(R.string.start_time) + ": " + info.getStartTime());
        holder.end_time.setText(context.getResources().getString(R.string.end_time) + ": " + info.getEndTime());

        holder.room.setText(context.getResources().getString(R.string.meeting_room) + info.getRoomName());


        // Only the sign of status matters. Below zero, above zero and exactly zero each pick their
        // own marker, text colour and card background.
        int status = info.getStatus();
        if (showLeft) {
            if (status < 0){
                holder.circular.setBackgroundResource(R.mipmap.circular_finish);
                holder.title.setTextColor(context.getResources().getColor(R.color.white));
                holder.user.setTextColor(context.getResources().getColor(R.color.white));
                holder.start_time.setTextColor(context.getResources().getColor(R.color.white));
                holder.end_time.setTextColor(context.getResources().getColor(R.color.white));
                holder.room.setTextColor(context.getResources().getColor(R.color.white));
                holder.info_rl.setBackgroundResource(R.drawable.shape_meeting_pass);
            } else if (status > 0){
                holder.circular.setBackgroundResource(R.mipmap.circular_no_start);

                holder.title.setTextColor(context.getResources().getColor(R.color.color333));
                holder.user.setTextColor(context.getResources().getColor(R.color.color333));
                holder.start_time.setTextColor(context.getResources().getColor(R.color.color333));
                holder.end_time.setTextColor(context.getResources().getColor(R.color.color333));
                holder.room.setTextColor(context.getResources().getColor(R.color.color333));
                holder.info_rl.setBackgroundResource(R.drawable.shape_meeting_future);
            } else {
                holder.circular.setBackgroundResource(R.mipmap.circular_going);
                holder.title.setTextColor(context.getResources().getColor(R.color.white));
                holder.user.setTextColor(context.getResources().getColor(R.color.white));
                holder.start_time.setTextColor(context.getResources().getColor(R.color.white));
                holder.end_time.setTextColor(context.getResources().getColor(R.color.white));
                holder.room.setTextColor(context.getResources().getColor(R.color.white));
                holder.info_rl.setBackgroundResource(R.drawable.shape_meeting_now);
            }
        } else {
            if (isReview){
                // Review status 1, 2 and 3 each set both text and background. Any other value
                // leaves the label as last bound, which on a recycled row is the previous
                // meeting's label.
                if (info.getReviewStatus() == 1) {
                        holder.status.setText(R.string.review_not_yet);
                    holder.status.setBackgroundResource(R.mipmap.label_blue);
                } else if (info.getReviewStatus() == 2) {
                    holder.status.setText(R.string.review_pass);
                    holder.status.setBackgroundResource(R.mipmap.label_gray);
                } else if (info.getReviewStatus() == 3) {
                    holder.status.setText(R.string.review_reject);
                    holder.status.setBackgroundResource(R.mipmap.label_orange);
                }
            }else {
                // The same sign test as the left-style branch, here mapped to label text: negative
                // gives complete on gray, positive gives not started on blue, and zero gives in
                // meeting on orange.
                if (status < 0) {
                    holder.status.setText(R.string.meeting_status_complete);
                    holder.status.setBackgroundResource(R.mipmap.label_gray);
                } else if (status > 0) {
                    holder.status.setText(R.string.meeting_status_no_start);
                    holder.status.setBackgroundResource(R.mipmap.label_blue);
                } else {
                        holder.status.setText(R.string.meeting_status_meeting);
                    holder.status.setBackgroundResource(R.mipmap.label_orange);
                }
            }

        }

        return convertView;
    }

    /**
     * Returns the text from the first space onward, space included, so "day 09:30" gives " 09:30".
     * A string with no space comes back whole, and null throws from contains.
     */
    private String getTime(String startTime) {
        if (startTime.contains(" ")) {
             return startTime.substring(startTime.indexOf(" "));
        }
        return startTime;
    }

    /**
     * Call before the list is first shown; see the inflate-time branch in getView.
     */
    public void setShowLeft(boolean showLeft) {
        this.showLeft = showLeft;
    }

    public void setReview(boolean review) {
        isReview = review;
    }

    /**
     * Converts the start time to milliseconds with TimeUtils, then reads the AM_PM field of a
     * Calendar in the default time zone. A start falling at 13:00 yields " PM" and one at 09:00
     * yields " AM"; the leading space lets the result be appended straight after a time.
     */
    private String getAMOrPM(MeetingInfo info) {
        long time = TimeUtils.getTimeLong(info.getStartTime());
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);

        if (c.get(Calendar.AM_PM) == Calendar.AM) {
            return " AM";
        } else
            return " PM";

    }

    /**
     * Views looked up once per inflated row and reused on each rebind through the row's tag.
     */
    class Holder {
        View total_item_rl;
        View line;
        RelativeLayout info_rl;
        ImageView circular;
        TextView title;
        TextView user;
        TextView start_time;
        TextView end_time;
        TextView room;
        TextView status;
    }
}
