/*
 * Shows one tab of work orders. getData picks a list request from maintainType (inspection or
 * repair) or serviceType (meeting, cleaning or banquet setup), filtered by status, and an
 * OrderRowsListener copies the returned rows into list. Each load and each search keystroke posts
 * a message, and handleMsg either builds a type-specific adapter or swaps filtered rows into the
 * current one, toggling the no-data view. A row click opens the matching detail screen with the
 * order and reports the click to the tab-number listener. The three type strings come from the
 * constructor, or after re-creation from the arguments that onCreate reads back.
 */
package com.caltatix.affairs.operation.fragment;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.common.fragment.BaseFragment;
import com.caltatix.affairs.common.http.BaseResponse;
import com.caltatix.affairs.common.http.HttpResponseListener;
import com.caltatix.affairs.common.listener.IActivityListener;
import com.caltatix.affairs.common.view.SearchView;
import com.caltatix.affairs.operation.activity.InspectionDetailActivity;
import com.caltatix.affairs.operation.activity.OrderDetailActivity;
import com.caltatix.affairs.operation.adapter.BaseOrderAdapter;
import com.caltatix.affairs.operation.adapter.CleaningOrderAdapter;
import com.caltatix.affairs.operation.adapter.InspectionOrderAdapter;
import com.caltatix.affairs.operation.adapter.MeetingServiceOrderAdapter;
import com.caltatix.affairs.operation.adapter.RepairOrderAdapter;
import com.caltatix.affairs.operation.adapter.SceneOrderAdapter;
import com.caltatix.affairs.operation.http.OperationHttp;
import com.caltatix.affairs.operation.listener.IRefreshTabNumberListener;
import com.caltatix.affairs.operation.mode.BaseOrder;
import com.caltatix.affairs.operation.mode.CleaningOrder;
import com.caltatix.affairs.operation.mode.InspectionOrder;
import com.caltatix.affairs.operation.mode.PlaceOrder;
import com.caltatix.affairs.operation.mode.RepairOrder;
import com.caltatix.affairs.operation.mode.ServerOrder;
import com.caltatix.affairs.service.activity.CleaningDetailActivity;
import com.caltatix.affairs.service.activity.MeetingServiceDetailActivity;
import com.caltatix.affairs.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单列表
 */
public class OrderListFragment extends BaseFragment {
    /**
     * Message codes for handleMsg: the first rebuilds the adapter from list, the second feeds
     * searchList into the adapter that already exists.
     */
    private static final int MSG_REFRESH_LIST = 1001;
    private static final int MSG_REFRESH_SEARCH_LIST = 1002;

    private ListView listView;
    private RelativeLayout no_data_rl;
    /**
     * Full result of the latest load; null until getData first runs, which search checks before
     * filtering.
     */
    private List<BaseOrder> list;
    /**
     * Latest filtered view of list; when the search text is empty it is the very same object as
     * list.
     */
    private List<BaseOrder> searchList;
    /**
     * Replaced by a new type-specific adapter on each load that has rows; it stays null until the
     * first such load, so search results have nowhere to show before that.
     */
    private BaseOrderAdapter baseOrderAdapter;

    private String status;//订单状态
    private String maintainType;//保养类型（inspection 为巡检，其余为报修）
    private String serviceType;//服务类型（meeting,cleaning，其余为宴会布置）
    /**
     * Receives the status and the order on each row click; it may be null, which
     * processItemClickReport checks.
     */
    private IRefreshTabNumberListener itemClickListener;

    public OrderListFragment(String status,String maintainType,String serviceType,IActivityListener activityListener,IRefreshTabNumberListener itemClickListener) {
        super(activityListener);
        this.status = status;
        this.maintainType = maintainType;
        this.serviceType = serviceType;
        this.itemClickListener = itemClickListener;
        // Kept as arguments too, so a page the system re-creates lists the same orders.
        Bundle args = new Bundle();
        args.putString("status", status);
        args.putString("maintainType", maintainType);
        args.putString("serviceType", serviceType);
        setArguments(args);
    }

    public OrderListFragment() {
    }

    /**
     * The host hands its listeners to a page that the system re-created.
     */
    public void setListeners(IActivityListener activityListener, IRefreshTabNumberListener itemClickListener) {
        this.listener = activityListener;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the arguments back gives the no-argument constructor used on re-creation the
        // same three values the full constructor set.
        status = getArguments().getString("status");
        maintainType = getArguments().getString("maintainType");
        serviceType = getArguments().getString("serviceType");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected void initView(View view) {
        SearchView search_view = view.findViewById(R.id.search_view);
        ViewUtil.setViewLayoutParam(search_view, MATCH_PARENT, WRAP_CONTENT, 0, 0, 20, 20);
        search_view.setListener(new SearchView.SearchListener() {
            @Override
            public void afterTextChanged(String text) {
                search(text);
            }

            @Override
            public void clickEdit() {

            }

            @Override
            public void onFocusChange(View view, boolean hasFocus) {

            }
        });

        listView = view.findViewById(R.id.list_view);
        ViewUtil.setViewLayoutParam(listView, MATCH_PARENT, MATCH_PARENT, 20, 0, 30, 30);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("status",status);
                // The order is taken by the clicked position from the adapter's data, which after a
                // search is the filtered list.
                intent.putExtra("detail",baseOrderAdapter.getData().get(position));
                // Detail screen by type: inspection opens InspectionDetailActivity and any other
                // maintenance type OrderDetailActivity; meeting opens MeetingServiceDetailActivity
                // and every other service type, banquet setup included, CleaningDetailActivity.
                // With both strings set, the service screen is used because its setClass runs
                // last.
                if(!TextUtils.isEmpty(maintainType)){
                    intent.putExtra("maintainType",maintainType);
                    if("inspection".equals(maintainType)){
                        intent.setClass(getActivity(), InspectionDetailActivity.class);
                    }else{
                        intent.setClass(getActivity(), OrderDetailActivity.class);
                    }
                }
                if(!TextUtils.isEmpty(serviceType)){
                    intent.putExtra("serviceType",serviceType);
                    if("meeting".equals(serviceType)){
                        intent.setClass(getActivity(), MeetingServiceDetailActivity.class);
                    }else{
                        intent.setClass(getActivity(), CleaningDetailActivity.class);
                    }
                }
                startActivity(intent);
                // Reported after the detail screen is started, with the same order object that was
                // put into the intent.
                processItemClickReport(baseOrderAdapter.getData().get(position));
            }
        });

        no_data_rl = view.findViewById(R.id.no_data_rl);
        View no_data_image = view.findViewById(R.id.no_data_image);
        ViewUtil.setViewLayoutParam(no_data_image, 211, 221, 0, 0, 0, 0);

        TextView no_data_text = view.findViewById(R.id.no_data_text);
        ViewUtil.setTextSize(no_data_text, 30);
        no_data_text.setText(getString(R.string.no_list_data));
    }

    @Override
    protected void click(View view) {
    }

    @Override
    public void getData() {
        // A fresh list for this load; the success callback clears and refills it, so rows of an
        // older load are never merged in.
        list = new ArrayList<>();

        // The two type checks are independent, so a page with both strings set sends two requests
        // into the same list; each success clears it, so the reply that arrives last decides the
        // rows.
        if(!TextUtils.isEmpty(maintainType)){
            if("inspection".equals(maintainType)){//巡检
                OperationHttp.getInspectionList(status,new OrderRowsListener<InspectionOrder>(){});
            }else{//报修任务
                OperationHttp.getRepairList(status,new OrderRowsListener<RepairOrder>(){});
            }
        }

        if(!TextUtils.isEmpty(serviceType)){
            if("meeting".equals(serviceType)){//会议服务
                OperationHttp.getServeOrderList(status,new OrderRowsListener<ServerOrder>(){});
            }else if("cleaning".equals(serviceType)){//清洁服务
                OperationHttp.getCleaningList(status,new OrderRowsListener<CleaningOrder>(){});
            }else{//宴会布置
                OperationHttp.getPlaceList(status,new OrderRowsListener<PlaceOrder>(){});
            }
        }

        // Sent before any request returns, while the list is still empty, so the no-data view shows
        // until a success callback refreshes it again.
        handler.sendEmptyMessage(MSG_REFRESH_LIST);
    }

    /**
     * Clears and refills the list with the rows of an order list request. Each use is an anonymous
     * subclass with a concrete row type, which HttpResponseListener.getType() reads.
     */
    private abstract class OrderRowsListener<T extends BaseOrder> extends HttpResponseListener<T> {
        @Override
        public void success(BaseResponse<T> rsp) {
            list.clear();
            // A null response or zero rows leaves list empty and the refresh shows the no-data
            // view; with three rows, list holds those three and handleMsg builds a new adapter on
            // them.
            if(rsp!=null&&!rsp.getRows().isEmpty()){
                list.addAll(rsp.getRows());
            }
            handler.sendEmptyMessage(MSG_REFRESH_LIST);
        }

        // On failure the error is shown, and the no-data view from the refresh at the end of
        // getData stays up.
        @Override
        public void fail(String errMsg) {
            toast(errMsg);
        }
    }

    @Override
    protected void handleMsg(Message msg) {
        switch (msg.what){
            case MSG_REFRESH_LIST:
                // On an empty list the adapter already set on the ListView is emptied, so no rows
                // of an earlier load stay behind the no-data view.
                if(list==null||list.isEmpty()){
                    if(baseOrderAdapter!=null){
                        baseOrderAdapter.setData(new ArrayList<>());
                        baseOrderAdapter.notifyDataSetChanged();
                    }
                    no_data_rl.setVisibility(View.VISIBLE);
                }else{
                    no_data_rl.setVisibility(View.GONE);

                    // maintainType takes precedence over serviceType here; if neither is set, no
                    // adapter is created and the list view keeps whatever adapter it had.
                    if(!TextUtils.isEmpty(maintainType)){
                        if("inspection".equals(maintainType)){
                            baseOrderAdapter = new InspectionOrderAdapter(getContext(),status,list);
                        }else{
                            baseOrderAdapter = new RepairOrderAdapter(getContext(),status,list);
                        }
                    }else if(!TextUtils.isEmpty(serviceType)){
                        if("meeting".equals(serviceType)){
                            baseOrderAdapter = new MeetingServiceOrderAdapter(getContext(),status,list);
                        }else if("cleaning".equals(serviceType)){
                            baseOrderAdapter = new CleaningOrderAdapter(getContext(),status,list);
                        }else{
                            baseOrderAdapter = new SceneOrderAdapter(getContext(),status,list);
                        }
                    }

                    if(baseOrderAdapter!=null){
                        listView.setAdapter(baseOrderAdapter);
                    }
                }
                break;
            case MSG_REFRESH_SEARCH_LIST:
                // Unlike a load, a search never creates an adapter; it only changes the data of
                // the current one.
                if(searchList==null||searchList.isEmpty()){
                    if(baseOrderAdapter!=null){
                        baseOrderAdapter.setData(new ArrayList<>());
                        baseOrderAdapter.notifyDataSetChanged();
                    }

                    no_data_rl.setVisibility(View.VISIBLE);
                }else{
                    no_data_rl.setVisibility(View.GONE);

                    if(baseOrderAdapter!=null){
                        baseOrderAdapter.setData(searchList);
                        baseOrderAdapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void search(String text){
        // Empty text shows the whole list again.
        if(list != null){
            List<BaseOrder> tempList = new ArrayList<>();
            if(TextUtils.isEmpty(text)){
                // The full list object itself, not a copy, becomes the search result.
                tempList = list;
            }else{
                for(BaseOrder order:list){
                    // Matches the title the row shows for the order.
                    String title = rowTitle(order);
                    // A case-sensitive substring test: "pump" matches "Replace pump seal" but not
                    // "Pump room"; orders whose title is null never match.
                    if(title != null && title.contains(text)){
                        tempList.add(order);
                    }
                }
            }

            // Replaced, not merged, on every keystroke.
            searchList = tempList;
            handler.sendEmptyMessage(MSG_REFRESH_SEARCH_LIST);
        }
    }

    /**
     * The title text each adapter shows for the order.
     */
    private static String rowTitle(BaseOrder order) {
        // Checked in this order; an order that is none of the first four types is cast to
        // PlaceOrder.
        if (order instanceof RepairOrder) return ((RepairOrder) order).getRepairContent();
        if (order instanceof InspectionOrder) return ((InspectionOrder) order).getInspectionContent();
        if (order instanceof ServerOrder) return ((ServerOrder) order).getDescription();
        if (order instanceof CleaningOrder) return ((CleaningOrder) order).getDescription();
        return ((PlaceOrder) order).getPlaceContent();
    }

    /**
     * 点击列表上报
     */
    private void processItemClickReport(BaseOrder item) {
        if (itemClickListener != null) {
            itemClickListener.onRefresh(status,item);
        }
    }

    /**
     * The status filter given at construction or restored from the arguments.
     */
    public String getStatus() {
        return status;
    }
}
