/*
 * Lists Person entries as avatar-and-name cells with an optional remove button that reports the
 * tapped position to an IPersonItemListener. setShowRemove toggles the button for every row, since
 * visibility is reapplied on each getView call. The adapter keeps the caller's list and listener.
 * It never removes entries itself and leaves that to the listener.
 */
package com.caltatix.affairs.meeting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.common.mode.Person;
import com.caltatix.affairs.common.view.CircleImageView;
import com.caltatix.affairs.meeting.listener.IPersonItemListener;
import com.caltatix.affairs.util.ViewUtil;

import java.util.List;

public class PersonAdapter extends BaseAdapter {

    Context context;

    List<Person> list;
    IPersonItemListener listener;
    /**
     * Applied on every bind, so a change shows once the rows are rebound.
     */
    boolean showRemove;


    public PersonAdapter(Context context, List<Person> list, IPersonItemListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    public void setShowRemove(boolean showRemove) {
        this.showRemove = showRemove;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.person_list_item, null);
            holder.total_item_rl = convertView.findViewById(R.id.total_item_rl);
            ViewUtil.setViewLayoutParam(holder.total_item_rl, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0);

            holder.avatar = convertView.findViewById(R.id.avatar);
            holder.remove = convertView.findViewById(R.id.remove);
            holder.name = convertView.findViewById(R.id.name);

            ViewUtil.setViewLayoutParam(holder.avatar, 120, 120, 10, 0, 0, 0);
            ViewUtil.setViewLayoutParam(holder.remove, 40, 40, 0, 0, 0, 0);
            ViewUtil.setTextSize(holder.name, 28);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        Person item = list.get(position);
        // An empty avatar shows the default picture, not the one the recycled row showed before.
        holder.avatar.setImageURL(item.getAvatar());
        holder.name.setText(item.getName());

        holder.remove.setVisibility(showRemove? View.VISIBLE: View.GONE);


        // The position is stored on the button at each bind, so a recycled row reports its current
        // position rather than the one it was created for.
        holder.remove.setTag(position);
        // A new click listener replaces the old one on every bind. With a null listener, taps do
        // nothing; otherwise the index read back from the tag is passed to remove as is.
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    int index = (Integer) v.getTag();
                    listener.remove(index);
                }
            }
        });

        return convertView;
    }

    /**
     * Caches the row's avatar, remove button and name so getView skips findViewById on rebinds.
     */
    class Holder {
        View total_item_rl;
        CircleImageView avatar;
        ImageView remove;
        TextView name;

    }

}
