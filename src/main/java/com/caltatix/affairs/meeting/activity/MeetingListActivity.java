/*
 * Lists meetings for one of three views picked by the "type" extra: meetings the user attends,
 * meetings the user reserved, or meetings for review. initView uses the type to set the header
 * text and the adapter's review flag, getData uses it to choose the request, and a tap uses it to
 * choose the MeetingActivity type. Each reply replaces list, which is sorted and then filtered by
 * subject into searchList, the list the adapter shows. The redraw runs in handleMsg after search
 * posts MESSAGE_REFRESH_UI.
 */
package com.caltatix.affairs.meeting.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.common.activity.BaseActivity;
import com.caltatix.affairs.common.http.BaseResponse;
import com.caltatix.affairs.common.http.HttpResponseListener;
import com.caltatix.affairs.common.view.SearchView;
import com.caltatix.affairs.meeting.adapter.MeetingAdapter;
import com.caltatix.affairs.meeting.http.MeetingHttp;
import com.caltatix.affairs.meeting.mode.MeetingInfo;
import com.caltatix.affairs.util.ViewUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MeetingListActivity extends BaseActivity {

    /**
     * Posted by search after searchList is rebuilt; handleMsg then sets the no-data view and
     * notifies the adapter.
     */
    private static final int MESSAGE_REFRESH_UI = 1001;

    /**
     * One of "my_attend", "my_reserve" or "meeting_review". Any other value, or none, gets no
     * header change, no request and no type extra on a tap.
     */
    String type;
    /**
     * Every meeting from the last reply, sorted; search filters from it.
     */
    List<MeetingInfo> list = new ArrayList<>();
    /**
     * Filtered meetings that back the adapter; tap positions index into this list.
     */
    List<MeetingInfo> searchList = new ArrayList<>();
    /**
     * The last filter, so the list that arrives later keeps what the user typed.
     */
    String searchText = "";

    ListView listView;
    MeetingAdapter adapter;
    RelativeLayout no_data_rl;

    @Override
    protected void initView() {

        SearchView searchView = findViewById(R.id.search_view);
        ViewUtil.setViewLayoutParam(searchView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,20,0,20,20);
        searchView.setListener(new SearchView.SearchListener() {
            @Override
            public void afterTextChanged(String text) {

                search(text);
                // the list hears of the change before its next layout or tap
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }

            @Override
            public void clickEdit() {

            }
        });
        no_data_rl = findViewById(R.id.no_data_rl);
        View no_data_image = findViewById(R.id.no_data_image);
        ViewUtil.setViewLayoutParam(no_data_image, 211,221,0,0,0,0);
        TextView no_data_text = findViewById(R.id.no_data_text);
        ViewUtil.setTextSize(no_data_text, 30);

        listView = findViewById(R.id.list_view);
        ViewUtil.setViewLayoutParam(listView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,0,20,0,0);

        // The adapter keeps this list, so search updates the rows by editing searchList in place.
        adapter = new MeetingAdapter(this, searchList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        type = getIntent().getStringExtra("type");
        if ("my_attend".equals(type)){

            top_title.setText(R.string.my_attend);
        }else if ("my_reserve".equals(type)){

            top_title.setText(R.string.my_reserve);
            // The review flag is set for the reserve and review views only, not for the attend
            // view.
            adapter.setReview(true);
        }else if ("meeting_review".equals(type)){

            top_title.setText(R.string.meeting_review);
            adapter.setReview(true);
        }

        getData();
    }

    /**
     * The three branches differ only in the request they make. Each success clears list, adds the
     * rows if there are any, sorts by MeetingInfo's natural order and reruns the current filter; a
     * null reply or null or empty rows leaves list empty.
     */
    private void getData(){

        if ("my_attend".equals(type)){

            // The attend and reserve views use the same call and differ only in the string
            // argument, "1" or "0".
            MeetingHttp.getMeetingList(1, 50, null, "1", new HttpResponseListener<MeetingInfo>() {
                @Override
                public void success(BaseResponse<MeetingInfo> response) {
                    list.clear();
                    if (response != null){

                        if (response.getRows() != null && !response.getRows().isEmpty()){

                            list.addAll(response.getRows());
                        }
                    }

                    Collections.sort(list);
                    // The filter typed so far, empty at first, is run over the sorted list.
                    search(searchText);
                }

                @Override
                public void fail(String msg) {
                    toast(msg);
                }
            });

        }else if ("my_reserve".equals(type)){

            MeetingHttp.getMeetingList(1, 50, null, "0", new HttpResponseListener<MeetingInfo>() {
                @Override
                public void success(BaseResponse<MeetingInfo> response) {
                    list.clear();
                    if (response != null){

                        if (response.getRows() != null && !response.getRows().isEmpty()){

                            list.addAll(response.getRows());
                        }
                    }

                    Collections.sort(list);
                    search(searchText);
                }

                @Override
                public void fail(String msg) {
                    toast(msg);
                }
            });

        }else if ("meeting_review".equals(type)){

            MeetingHttp.getMeetingReviewLists("1",1, 50, new HttpResponseListener<MeetingInfo>() {
                @Override
                public void success(BaseResponse<MeetingInfo> response) {

                    list.clear();
                    if (response != null){

                        if (response.getRows() != null && !response.getRows().isEmpty()){

                            list.addAll(response.getRows());
                        }
                    }

                    Collections.sort(list);
                    search(searchText);
                }

                @Override
                public void fail(String msg) {
                    toast(msg);
                }
            });
        }
    }

    /**
     * Stores the text, then keeps meetings whose subject contains it, case-sensitively; an empty
     * text keeps them all. Example: with subjects "Budget" and "budget review", the text "Bud"
     * keeps only the first.
     */
    private void search(String text){

        this.searchText = text;
        searchList.clear();
        for (MeetingInfo info : list){

            if (info.getSubject().contains(text)){

                searchList.add(info);
            }
        }

        handler.sendEmptyMessage(MESSAGE_REFRESH_UI);
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Passes the tapped meeting as "info", together with the MeetingActivity type that
            // matches this screen's type.
            MeetingInfo info = searchList.get(position);
            Intent intent = new Intent(MeetingListActivity.this, MeetingActivity.class);
            intent.putExtra("info", info);

            if ("my_attend".equals(type)){

                intent.putExtra("type",MeetingActivity.TYPE_ATTEND);
            }else if ("my_reserve".equals(type)){

                intent.putExtra("type",MeetingActivity.TYPE_RESERVE);
            }else if ("meeting_review".equals(type)){

                intent.putExtra("type",MeetingActivity.TYPE_REVIEW);
            }

            startActivity(intent);
        }
    };

    @Override
    protected void click(View view) {

    }

    @Override
    protected void handleMsg(Message msg) {

        switch (msg.what){

            case MESSAGE_REFRESH_UI:

                // The no-data view follows the unfiltered list. A filter with no matches therefore
                // shows an empty list without the no-data view, while a reply with no meetings
                // shows it.
                if (list.isEmpty()){

                    no_data_rl.setVisibility(View.VISIBLE);
                }else{
                    no_data_rl.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected String title() {

        // initView writes top_title for each known type, so the header can differ from this
        // string.
        return getString(R.string.my_reserve);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_meeting_list;
    }

    @Override
    protected boolean showBack() {
        return true;
    }

    @Override
    protected boolean showHelp() {
        return false;
    }
}
