/*
 * A tab strip over a ViewPager whose pages each hold a CircularStatisticsView and a
 * PercentStatisticsView. loadData takes the tab names and rebuilds one page per name through
 * initTabData and getItemView. It then pushes the per-page value arrays into those views through
 * two maps keyed by page index. Page indexes start at 1, while tab and pager positions start at 0,
 * so page i sits at position i - 1. Clicks on either statistics view are reported, with the page
 * index and a type string, to the listener set through setStatisticsClickListener.
 */
package com.caltatix.affairs.operation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.caltatix.affairs.R;
import com.caltatix.affairs.util.UIUtils;
import com.caltatix.affairs.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatisticsTabView extends LinearLayout {
    private Context context;
    private View view;
    private TabLayout tab_layout;
    private ViewPager view_pager;

    private List<View> tabViews;
    private List<String> tabNames;
    private IStatisticsClickListener statisticsClickListener;

    /**
     * Keyed by the same 1-based index that is stored as each view's tag; getItemView fills these
     * maps and loadData reads them.
     */
    private Map<Integer, CircularStatisticsView> index2CircularViewMap = new HashMap<>();
    private Map<Integer, PercentStatisticsView> index2PercentViewMap = new HashMap<>();

    public StatisticsTabView(Context context) {
        super(context);
        initView(context);
    }

    public StatisticsTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StatisticsTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = 0;
            String type = null;
            switch (v.getId()){
                case R.id.circular_statistics_view:
                    // The tag is the Integer set in getItemView, unboxed here. Any id other than
                    // the two cases reports index 0 and a null type.
                    index = (int)v.getTag();
                    type = "circular";
                    break;
                case R.id.percent_statistics_view:
                    index = (int)v.getTag();
                    type = "percent";
                    break;
            }
            if(statisticsClickListener != null){
                statisticsClickListener.onClick(index, type);
            }
        }
    };

    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // tabViews is null until the first loadData, and the adapter is only set inside
            // initTabData, after tabViews is built.
            return tabViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page given, not tabViews.get(position): a reload has replaced tabViews by then.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view is itself the key object, which isViewFromObject compares by identity.
            container.addView(tabViews.get(position));
            return tabViews.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if(tabNames == null || tabNames.isEmpty()){
                return "";
            }
            // The modulo keeps a position beyond the name list in range; a null or empty list
            // gives a blank title instead.
            return tabNames.get(position % tabNames.size());
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };

    private void initView(Context context){
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.view_statistics_tab_layout, this);
        View rl_tab = view.findViewById(R.id.rl_tab);
        ViewUtil.setViewLinearLayoutParam(rl_tab, -1, 90, 10, 0, 0, 0);

        tab_layout = view.findViewById(R.id.tab_layout);
        view_pager = view.findViewById(R.id.view_pager);
        ViewUtil.setViewPadding(view_pager, 15, 15, 0, 0);
        // Linking the strip here makes it rebuild its tabs from getPageTitle whenever an adapter
        // is set, and initTabData depends on that.
        tab_layout.setupWithViewPager(view_pager);
    }

    private void initTabData(){
        tabViews = new ArrayList<>();

        // Starting at 1 makes page indexes, tags and map keys 1-based. Example: three names give
        // pages 1, 2 and 3 at positions 0, 1 and 2.
        for(int i = 1; i <= tabNames.size(); i++){
            tabViews.add(getItemView(i));
        }
        // The adapter is set after tabViews is built so that getCount sees the new pages. The tabs
        // exist only after this call, so the custom tab views are set afterwards.
        view_pager.setAdapter(mPagerAdapter);
        for(int i = 0; i < tabNames.size(); i++){
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            tab.setCustomView(R.layout.order_status_tab_item_layout);
            TextView tv_name = tab.getCustomView().findViewById(R.id.tv_name);
            tv_name.setText(tabNames.get(i));
            ViewUtil.setTextSize(tv_name, 34);
        }
    }

    private View getItemView(int index){
        // Inflated with a null parent, so the page is not attached yet. The child views still
        // carry LinearLayout.LayoutParams from their parents in this layout, and the casts below
        // rely on that.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.tab_order_statistics_layout, null);
        View ll_circular_layout = view.findViewById(R.id.ll_circular_statistics_view);
        ViewUtil.setViewPadding(ll_circular_layout, 0, 0, 0, 30);
        CircularStatisticsView circularStatisticsView = view.findViewById(R.id.circular_statistics_view);
        LinearLayout.LayoutParams circularStatisticsViewLayoutParams = (LinearLayout.LayoutParams)circularStatisticsView.getLayoutParams();
        // Width and height use the same UIUtils value, so the circular view is square.
        circularStatisticsViewLayoutParams.width = UIUtils.getInstance(getContext()).getWidth(202);
        circularStatisticsViewLayoutParams.height = UIUtils.getInstance(getContext()).getWidth(202);
        circularStatisticsView.setRadius(UIUtils.getInstance(getContext()).getWidth(100));
        circularStatisticsView.setOnClickListener(onClickListener);
        circularStatisticsView.setTag(index);
        LinearLayout ll_statistics_text = view.findViewById(R.id.ll_statistics_text);
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) ll_statistics_text.getLayoutParams();
        param.height = UIUtils.getInstance(getContext()).getWidth(202);
        ViewUtil.setViewPadding(ll_statistics_text, 0, 0, 30, 0);
        PercentStatisticsView percentStatisticsView = view.findViewById(R.id.percent_statistics_view);
        percentStatisticsView.setOnClickListener(onClickListener);
        percentStatisticsView.setTag(index);

        index2CircularViewMap.put(index, circularStatisticsView);
        index2PercentViewMap.put(index, percentStatisticsView);
        return view;
    }

    /**
     * tabNames must be non-null, since initTabData reads its size. A null value map, or a key with
     * no page, is skipped. Example: keys 1 and 2 with two tabs update both pages, while a key 0
     * matches no page.
     */
    public void loadData(List<String> tabNames, Map<Integer, float[]> index2CircularPercentsMap, Map<Integer, float[]> index2PercentsMap){
        this.tabNames = tabNames;
        initTabData();
        if(index2CircularPercentsMap != null){
            for(Integer key : index2CircularPercentsMap.keySet()){
                if(index2CircularViewMap.get(key) != null){
                    index2CircularViewMap.get(key).loadView(index2CircularPercentsMap.get(key));
                }
            }
        }
        if(index2PercentsMap != null){
            for(Integer key : index2PercentsMap.keySet()){
                if(index2PercentViewMap.get(key) != null){
                    index2PercentViewMap.get(key).loadView(index2PercentsMap.get(key));
                }
            }
        }
    }

    public interface IStatisticsClickListener{
        void onClick(int index, String type);
    }

    /**
     * Replaces any earlier listener; passing null stops click reports.
     */
    public void setStatisticsClickListener(IStatisticsClickListener statisticsClickListener) {
        this.statisticsClickListener = statisticsClickListener;
    }
}
