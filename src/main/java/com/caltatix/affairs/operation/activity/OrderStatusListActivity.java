/*
 * Shows orders as tabs in a ViewPager, one OrderListFragment per order status. Operation and
 * service managers get four tabs for statuses "0" to "3", and other users get three tabs for "1"
 * to "3". Each tab has a custom view with a name and a count. status2NumViewMap links each status
 * to its count view, so that orderItemClickListener's onRefresh can lower the right number when a
 * page reports an item. The intent's "status" extra picks the opening tab. Both listeners are also
 * given to pages the fragment manager restores.
 */
package com.caltatix.affairs.operation.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.tabs.TabLayout;
import com.caltatix.affairs.R;
import com.caltatix.affairs.common.activity.BaseEventActivity;
import com.caltatix.affairs.common.fragment.BaseFragment;
import com.caltatix.affairs.common.listener.IActivityListener;
import com.caltatix.affairs.common.util.CommonUtil;
import com.caltatix.affairs.operation.adapter.OrderStatusFixedPagerAdapter;
import com.caltatix.affairs.operation.event.RefreshOrderListEvent;
import com.caltatix.affairs.operation.fragment.OrderListFragment;
import com.caltatix.affairs.operation.listener.IRefreshTabNumberListener;
import com.caltatix.affairs.operation.mode.BaseOrder;
import com.caltatix.affairs.util.UIUtils;
import com.caltatix.affairs.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 工单状态列表
 */
public class OrderStatusListActivity extends BaseEventActivity {

    private TabLayout tab_layout;
    private ViewPager view_pager;
    private OrderStatusFixedPagerAdapter fixedPagerAdapter;
    private String maintainType;
    private String serviceType;
    private String selectStatus;
    /**
     * Keyed by the status strings given to each tab's fragment. It is filled in initView, read in
     * onRefresh, and holds one count view per tab.
     */
    private Map<String, TextView> status2NumViewMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Pages that the system re-creates with this screen get the listeners that new pages get.
        getSupportFragmentManager().addFragmentOnAttachListener((fm, fragment) -> {
            if (fragment instanceof OrderListFragment) ((OrderListFragment) fragment).setListeners(activityListener, orderItemClickListener);
        });
        // The attach listener is added before this call because FragmentActivity re-attaches saved
        // fragments during super.onCreate, and a later registration would miss them. The listener
        // fields are already set at this point, because field initializers run before onCreate.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

        // If both type extras match, serviceType's title is written last and wins on top_title.
        if(getIntent() != null){
            //维护类型
            if(getIntent().getStringExtra("maintainType") != null){
                maintainType = getIntent().getStringExtra("maintainType");
                if("inspection".equals(maintainType)) {
                    top_title.setText(R.string.inspection_status);
                }
            }

            //服务类型
            if(getIntent().getStringExtra("serviceType") != null){
                serviceType = getIntent().getStringExtra("serviceType");
                if("meeting".equals(serviceType)) {
                    top_title.setText(R.string.meeting_status);
                }else if("cleaning".equals(serviceType)) {
                    top_title.setText(R.string.cleaning_status);
                }else if("setScene".equals(serviceType)) {
                    top_title.setText(R.string.scene_status);
                }
            }

            //选中的状态
            if(getIntent().getStringExtra("status") != null){
                selectStatus = getIntent().getStringExtra("status");
            }
        }

        ViewUtil.setViewLayoutParam(findViewById(R.id.rl_tab), ViewGroup.LayoutParams.MATCH_PARENT,90,30,0,0,0);
        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);
        ViewUtil.setViewPadding(view_pager,15,15,0,0);

        // This is linked before the adapter is set because TabLayout builds its tabs from the
        // pager's adapter when setAdapter is called. The loop below relies on getTabAt(i) then
        // returning a tab for each name.
        tab_layout.setupWithViewPager(view_pager);
        List<String> tab_names = new ArrayList<>();

        // tab_names and fragments must line up index by index. The status table in the loop below
        // must also match the status each fragment gets here.
        if(CommonUtil.isOperationManager() || CommonUtil.isServiceManager()){
            tab_names.add(getString(R.string.operation_order_status_1));
            tab_names.add(getString(R.string.operation_order_status_2));
            tab_names.add(getString(R.string.operation_order_status_3));
            tab_names.add(getString(R.string.operation_order_status_4));
        }else{
            tab_names.add(getString(R.string.operation_order_status_2));
            tab_names.add(getString(R.string.operation_order_status_3));
            tab_names.add(getString(R.string.operation_order_status_4));
        }

        List<BaseFragment> fragments = new ArrayList<>();
        if(CommonUtil.isOperationManager() || CommonUtil.isServiceManager()) {
            fragments.add(new OrderListFragment("0", maintainType,serviceType, activityListener, orderItemClickListener));
            fragments.add(new OrderListFragment("1", maintainType,serviceType,activityListener, orderItemClickListener));
            fragments.add(new OrderListFragment("2", maintainType,serviceType, activityListener, orderItemClickListener));
            fragments.add(new OrderListFragment("3", maintainType,serviceType, activityListener, orderItemClickListener));
        }else{
            fragments.add(new OrderListFragment("1", maintainType,serviceType, activityListener, orderItemClickListener));
            fragments.add(new OrderListFragment("2", maintainType,serviceType, activityListener, orderItemClickListener));
            fragments.add(new OrderListFragment("3", maintainType,serviceType, activityListener, orderItemClickListener));
        }

        fixedPagerAdapter = new OrderStatusFixedPagerAdapter(getSupportFragmentManager());
        fixedPagerAdapter.setTabNames(tab_names);
        fixedPagerAdapter.setFragments(fragments);
        view_pager.setAdapter(fixedPagerAdapter);

        for (int i = 0; i < tab_names.size(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            tab.setCustomView(R.layout.order_status_tab_item_layout);

            TextView tv_name = tab.getCustomView().findViewById(R.id.tv_name);
            tv_name.setText(tab_names.get(i));
            ViewUtil.setTextSize(tv_name,34);

            TextView tv_number = tab.getCustomView().findViewById(R.id.tv_number);
            // The cast assumes tv_number's parent in the tab layout is a RelativeLayout. The
            // negative top and right margins push the count past the top-right edge of the tab
            // name area.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_number.getLayoutParams();
            params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            params.height = UIUtils.getInstance(this).getHeight(30);
            params.topMargin = UIUtils.getInstance(this).getHeight(-5);
            params.rightMargin = UIUtils.getInstance(this).getWidth(-5);
            tv_number.setMinWidth(UIUtils.getInstance(this).getHeight(30));
            ViewUtil.setViewPadding(tv_number,4,4,4,4);
            ViewUtil.setTextSize(tv_number,15);
            tv_number.setText("" + i * 9);
            // The count view is shown only for a positive number, the same rule onRefresh applies
            // after a decrement.
            if (i * 9 > 0) {
                tv_number.setVisibility(View.VISIBLE);
            } else {
                tv_number.setVisibility(View.GONE);
            }

            //每个标签对应的工单状态值
            String status = null;
            // The tab count tells which status set was built. With 4 tabs, index i maps to status
            // i. With 3 tabs, index i maps to i + 1, for example index 0 to status "1".
            if(tab_names.size() == 4) {
                if (i == 0) {
                    status = "0";
                } else if (i == 1) {
                    status = "1";
                } else if (i == 2) {
                    status = "2";
                } else {
                    status = "3";
                }
            }else if(tab_names.size() == 3) {
                if (i == 0) {
                    status = "1";
                } else if (i == 1) {
                    status = "2";
                } else {
                    status = "3";
                }
            }

            status2NumViewMap.put(status, tv_number);
        }

        BadgeDrawable badge = tab_layout.getTabAt(0).getOrCreateBadge();

        badge.setNumber(100);
        badge.setBackgroundColor(Color.RED);

        // Defaults to the first tab. It moves only when the "status" extra equals a fragment's
        // status. For example, status "2" picks index 2 for a manager and index 1 for other users.
        // Status "0" matches no page for a non-manager, so that user stays on the first tab.
        int status_index = 0;
        if(!TextUtils.isEmpty(selectStatus)){
            for(int i=0;i<fragments.size();i++){
                // Safe to cast, because every page added above is an OrderListFragment.
                OrderListFragment item = (OrderListFragment)fragments.get(i);
                if(selectStatus.equals(item.getStatus())){
                    status_index = i;
                    break;
                }
            }
        }

        // The pager already starts at item 0, so only other indexes need a move.
        if(status_index != 0){
            view_pager.setCurrentItem(status_index);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_status_list;
    }

    @Override
    protected String title() {
        return getString(R.string.repair_status);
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

    @Override
    protected void handleMsg(Message msg) {
    }

    /**
     * Given to every page, including restored ones, so the pages can reach this activity; needExit
     * is fixed to false.
     */
    private IActivityListener activityListener = new IActivityListener() {
        @Override
        public Activity getActivity() {
            return OrderStatusListActivity.this;
        }

        @Override
        public boolean needExit() {
            return false;
        }
    };

    private IRefreshTabNumberListener orderItemClickListener =  new IRefreshTabNumberListener() {
        @Override
        public void onRefresh(String status, BaseOrder item) {
            //对应状态的数目减一
            if (status2NumViewMap.get(status) != null) {
                TextView number_text = status2NumViewMap.get(status);
                if (!TextUtils.isEmpty(number_text.getText())) {
                    // Integer.valueOf expects the text to be a whole number, which holds for every
                    // value this activity writes.
                    int number = Integer.valueOf(number_text.getText().toString()) - 1;
                    number_text.setText("" + number);
                    if (number > 0) {
                        number_text.setVisibility(View.VISIBLE);
                    } else {
                        number_text.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so the toast can be shown directly; the
     * tab counts are left as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshOrderListEvent(RefreshOrderListEvent event) {
        ToastUtils.showShort("刷新列表");
    }
}
