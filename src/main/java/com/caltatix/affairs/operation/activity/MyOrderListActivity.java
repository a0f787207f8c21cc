/*
 * Lists repair orders, filters them by title as the user types in the search box, and opens a
 * detail screen for the tapped order. getData builds three sample orders and posts
 * MSG_REFRESH_LIST to the base class handler. handleMsg then creates the adapter from the full
 * list. Each search call stores its result in searchList and posts MSG_REFRESH_SEARCH_LIST, which
 * swaps the adapter's data. The search refresh reuses the adapter made by the first refresh, so
 * that refresh must have run with a non-empty list.
 */
package com.caltatix.affairs.operation.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.common.activity.BaseActivity;
import com.caltatix.affairs.common.view.SearchView;
import com.caltatix.affairs.operation.adapter.OperationOrderAdapter;
import com.caltatix.affairs.operation.mode.OperationOrderInfo;
import com.caltatix.affairs.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class MyOrderListActivity extends BaseActivity {

    /**
     * Message code that builds the adapter from the full list, posted once by getData.
     */
    private static final int MSG_REFRESH_LIST = 1001;

    /**
     * Message code that replaces the adapter's data with searchList, posted after every search.
     */
    private static final int MSG_REFRESH_SEARCH_LIST = 1002;

    private ListView listView;

    private RelativeLayout no_data_rl;

    /**
     * All orders; search always filters from here, not from the previous result.
     */
    private List<OperationOrderInfo> list;

    /**
     * Latest filter result, written by search and read in handleMsg.
     */
    private List<OperationOrderInfo> searchList;

    /**
     * Created only when MSG_REFRESH_LIST finds a non-empty list.
     */
    private OperationOrderAdapter orderAdapter;

    @Override
    protected void initView() {
        SearchView searchView = findViewById(R.id.search_view);
        ViewUtil.setViewLayoutParam(searchView, MATCH_PARENT, WRAP_CONTENT, 20, 0, 20, 20);
        searchView.setListener(new SearchView.SearchListener() {
            @Override
            public void onFocusChange( View view, boolean hasFocus) {

            }

            @Override
            public void clickEdit() {

            }

            @Override
            public void afterTextChanged(String s) {
                // Every text change refilters, so deleting all text restores the full list.
                search(s);
            }
        });

        listView = findViewById(R.id.list_view);
        ViewUtil.setViewLayoutParam(listView, MATCH_PARENT, MATCH_PARENT, 20, 0, 30, 30);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The position indexes the adapter's current data, which is the filtered list
                // after a search, so the status belongs to the row that was tapped.
                intent.putExtra("status", orderAdapter.getData().get(position).getStatus());
                intent.setClass(MyOrderListActivity.this, OrderDetailActivity.class);
                startActivity(intent);
            }
        });

        no_data_rl = findViewById(R.id.no_data_rl);
        View no_data_image = findViewById(R.id.no_data_image);
        ViewUtil.setViewLayoutParam(no_data_image, 211, 221, 0, 0, 0, 0);

        TextView no_data_text = findViewById(R.id.no_data_text);
        ViewUtil.setTextSize(no_data_text, 30);
        no_data_text.setText(getString(R.string.no_list_data));

        //数据初始化
        getData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_order_list;
    }

    @Override
    protected String title() {
        return getString(R.string.fill_in_works);
    }

    @Override
    protected void handleMsg(Message msg) {
        switch (msg.what) {
            case MSG_REFRESH_LIST:
                // For an empty list only the placeholder is shown and no adapter is set.
                if (list != null && !list.isEmpty()) {
                    no_data_rl.setVisibility(View.GONE);
                    orderAdapter = new OperationOrderAdapter(this, null, list);
                    listView.setAdapter(orderAdapter);
                } else {
                    no_data_rl.setVisibility(View.VISIBLE);
                }
                break;
            case MSG_REFRESH_SEARCH_LIST:
                // An empty result clears the rows as well as showing the placeholder, so stale
                // matches don't stay visible under it.
                if (searchList != null && !searchList.isEmpty()) {
                    no_data_rl.setVisibility(View.GONE);
                    orderAdapter.setData(searchList);
                    orderAdapter.notifyDataSetChanged();
                } else {
                    orderAdapter.setData(new ArrayList<>());
                    orderAdapter.notifyDataSetChanged();
                    no_data_rl.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected boolean showBack() {
        return true;
    }

    @Override
    protected boolean showHelp() {
        return false;
    }

    @Override
    protected void click(View v) {

    }

    private void getData() {
        // One status per sample order: index i from 0 to 2 gives statuses "1", "2" and "3".
        String[] status = new String[]{"1", "2", "3"};
        list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            OperationOrderInfo info = new OperationOrderInfo();
            info.setRepairTitle("人事局一号会议室空调漏水");
            info.setRepairLocation("1栋3楼301房间");
            info.setRepairReportTime("2022-01-04 12:07:50");
            info.setRepairReporter("王小明");
            info.setType("repair");
            info.setStatus(status[i]);
            list.add(info);
        }
        // Views are updated in handleMsg rather than here.
        handler.sendEmptyMessage(MSG_REFRESH_LIST);
    }

    private void search(String str) {
        List<OperationOrderInfo> searchList = new ArrayList<>();
        // Empty text shares the full list object itself, so the adapter then holds list directly.
        if (TextUtils.isEmpty(str)) {
            searchList = list;
        } else {
            for (OperationOrderInfo info : list) {
                // The match is a case-sensitive substring test on the title only. A word found in
                // all three identical sample titles keeps all three orders, and any other word
                // keeps none.
                if (info.getRepairTitle().contains(str)) {
                    searchList.add(info);
                }
            }
        }

        // The local variable shadows the field, so this line is what publishes the result to
        // handleMsg.
        this.searchList = searchList;
        handler.sendEmptyMessage(MSG_REFRESH_SEARCH_LIST);
    }
}
