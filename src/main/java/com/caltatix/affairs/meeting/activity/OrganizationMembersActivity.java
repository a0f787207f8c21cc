/*
 * Lists the organization's members and filters them by a search keyword. getData fetches people
 * through MeetingHttp.getParticipants into list. search copies the matching people into
 * searchList, which is the list the adapter displays. handleMsg then switches between the list and
 * the no-data view. When the page is launched with transfer=true, tapping an item leads through a
 * confirmation dialog to transfer().
 */
package com.caltatix.affairs.meeting.activity;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.caltatix.affairs.MyApplication;
import com.caltatix.affairs.R;
import com.caltatix.affairs.common.activity.BaseActivity;
import com.caltatix.affairs.common.adapter.MembersItemAdapter;
import com.caltatix.affairs.common.dialog.CommonDialog;
import com.caltatix.affairs.common.http.BaseResponse;
import com.caltatix.affairs.common.http.HttpResponseListener;
import com.caltatix.affairs.common.mode.Person;
import com.caltatix.affairs.common.view.SearchView;
import com.caltatix.affairs.meeting.http.MeetingHttp;
import com.caltatix.affairs.util.MyLog;
import com.caltatix.affairs.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业/组织成员页面
 */
public class OrganizationMembersActivity extends BaseActivity {
    @Override
    protected String title() {
        return getString(R.string.organizational_members);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_organization_members;
    }

    @Override
    protected boolean showBack() {
        return true;
    }

    @Override
    protected boolean showHelp() {
        return false;
    }

    SearchView searchView;
    ListView listView;
    MembersItemAdapter adapter;
    /**
     * list holds every fetched person and searchList holds the filtered subset. The adapter keeps
     * a reference to searchList, so searchList must be changed in place with clear and add and
     * never reassigned.
     */
    List<Person> list,searchList;
    /**
     * Read once from the "transfer" extra, defaulting to false. Only when it is true are the item
     * click listener attached and the title changed.
     */
    boolean isTransfer;
    // the last keyword, kept for the list that arrives later
    String keyword = "";
    RelativeLayout no_data_rl;

    @Override
    protected void initView() {

        isTransfer = getIntent().getBooleanExtra("transfer",false);
        list = new ArrayList<>();
        searchList = new ArrayList<>();


        View info_rl = findViewById(R.id.info_rl);
        ViewUtil.setViewLayoutParam(info_rl,-1,-1,20,0,0,0);
        searchView = findViewById(R.id.search_view);
        ViewUtil.setViewLayoutParam(searchView,-1,-2,20,0,20,20);
        searchView.setListener(new SearchView.SearchListener() {
            @Override
            public void afterTextChanged(String keyword) {
                search(keyword);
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

        listView = findViewById(R.id.list_view);
        ViewUtil.setViewLayoutParam(listView,-1,-2,0,0,0,0);
        // The adapter is built over searchList, so it shows nothing until the first search fills
        // that list.
        adapter = new MembersItemAdapter(this,searchList);
        listView.setAdapter(adapter);

        if (isTransfer){
            listView.setOnItemClickListener(onItemClickListener);
            top_title.setText(R.string.transfer_administrator);
        }

        no_data_rl = findViewById(R.id.no_data_rl);
        ViewUtil.setViewLayoutParam(findViewById(R.id.no_data_image),211,221,0,0,0,0);
        ViewUtil.setTextSize(findViewById(R.id.no_data_text),30);

        // The fetch starts only after the adapter, listView and no_data_rl exist, since its
        // callback leads to handleMsg, which uses all three.
        getData();
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes searchList, the adapter's data, not list. With five members of
            // which two match the filter, position 1 is the second match.
            Person person = searchList.get(position);
            // This blocks handing the role to the current user.
            if (MyApplication.me.getUserId() == person.getUserId()){
                toast("不可转让给管理员");
            } else {
                showTransferDialog(person);
            }
        }
    };

    CommonDialog transferDialog;

    /**
     * The dialog title is formatted with the chosen person's name. The positive button dismisses
     * the dialog before calling transfer, so the window is closed before finish().
     */
    private void showTransferDialog(Person person){

        transferDialog = new CommonDialog(this);
        transferDialog.setTitle(getString(R.string.transfer_manager_title,person.getName()))
                .setMessage(getString(R.string.irreversible_operation))
                .setMessageColor(getResources().getColor(R.color.red))
                .setOnClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onPositiveClick() {
                        transferDialog.dismiss();
                        transfer(person);
                    }

                    @Override
                    public void onNegativeClick() {
                        transferDialog.dismiss();
                    }
                });
        transferDialog.show();
    }

    private void transfer(Person person){
        toast(getString(R.string.transfer_success));
        finish();
    }

    // 组织的成员（服务器的用户列表）
    private void getData(){
        // success replaces list instead of appending to it, so calling getData again does not
        // duplicate members. A null response or null rows leaves list empty, which ends in the
        // no-data view.
        MeetingHttp.getParticipants(new HttpResponseListener<Person>() {
            @Override
            public void success(BaseResponse<Person> response) {
                list.clear();
                if (response != null && response.getRows() != null){
                    list.addAll(response.getRows());
                }
                // The keyword typed so far; an empty one matches every name, because contains("")
                // is always true, so this copies the whole list into searchList.
                search(keyword);
            }

            @Override
            public void fail(String msg) {
                // On failure, list and searchList keep their earlier contents and only the message
                // is shown.
                toast(msg);
            }
        });
    }

    /**
     * The match uses String.contains, which is case-sensitive: keyword "bc" keeps "abcd" but not
     * "ABCD". Every person needs a non-null name, or the contains call throws
     * NullPointerException.
     */
    private void search(String keyword){
        this.keyword = keyword;
        searchList.clear();
        for (Person person : list){
            if (person.getName().contains(keyword)){
                MyLog.d("添加：" + person.getName());
                searchList.add(person);
            }
        }
        // The visibility and adapter refresh happen in handleMsg under MESSAGE_REFRESH_UI, not
        // inline here; the search box's listener also refreshes the adapter at once.
        handler.sendEmptyMessage(MESSAGE_REFRESH_UI);
    }

    @Override
    protected void click(View v) {

    }

    private static final int MESSAGE_REFRESH_UI = 1001;

    @Override
    protected void handleMsg(Message msg) {
        if (msg.what == MESSAGE_REFRESH_UI){
            // An empty result hides the list and shows no_data_rl. This happens both when no data
            // arrived and when the filter matches nobody.
            if (searchList.isEmpty()){
                MyLog.d("无内容");
                no_data_rl.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                MyLog.d("有内容：" + searchList.size());
                no_data_rl.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
