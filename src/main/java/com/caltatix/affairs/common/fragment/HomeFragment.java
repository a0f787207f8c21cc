/*
 * Builds the home screen, fetches the message list and routes taps on its tiles. initView sizes
 * and positions each header, stat, tile and news-list view through ViewUtil, binds the adapter to
 * messageInfoList and registers the tiles for clicks. getData fetches messages over CommonHttp,
 * clears and refills messageInfoList in place, and posts MESSAGE_REFRESH_LIST to the inherited
 * handler. handleMsg then resizes the news panel and redraws it from the handler instead of the
 * HTTP callback. click opens message screens, switches MainActivity tabs according to the
 * CommonUtil role checks, opens a web view, starts a barcode scan or launches another installed
 * app.
 */
package com.caltatix.affairs.common.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.caltatix.affairs.MyApplication;
import com.caltatix.affairs.R;
import com.caltatix.affairs.common.activity.CaptureActivity;
import com.caltatix.affairs.common.activity.MainActivity;
import com.caltatix.affairs.common.adapter.MessageItemAdapter;
import com.caltatix.affairs.common.http.BaseResponse;
import com.caltatix.affairs.common.http.CommonHttp;
import com.caltatix.affairs.common.http.HttpResponseListener;
import com.caltatix.affairs.common.listener.IActivityListener;
import com.caltatix.affairs.common.util.CommonUtil;
import com.caltatix.affairs.common.view.CircleImageView;
import com.caltatix.affairs.meeting.activity.MeetingMessageListActivity;
import com.caltatix.affairs.meeting.activity.MessageActivity;
import com.caltatix.affairs.meeting.activity.WebViewActivity;
import com.caltatix.affairs.meeting.mode.MessageInfo;
import com.caltatix.affairs.util.MyLog;
import com.caltatix.affairs.util.TimeUtils;
import com.caltatix.affairs.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {
    /**
     * What code that getData posts and handleMsg checks. onDestroy also removes it, so a refresh
     * already queued when the fragment is destroyed is dropped.
     */
    private static final int MESSAGE_REFRESH_LIST = 0x1001;
    TextView top_news_text;
    ScrollView total_scroll_view;
    RelativeLayout new_list_rl;
    ListView listView;
    RelativeLayout no_data_rl;
    MessageItemAdapter adapter;
    Activity activity;
    /**
     * Shared by the adapter, handleMsg, onItemClick and the top-news click. getData clears and
     * refills it rather than assigning a new list, so the adapter built over it in initView sees
     * the new rows. Element 0 is treated as the top news item in both handleMsg and click.
     */
    List<MessageInfo> messageInfoList = new ArrayList<>();


    /**
     * Keeps the listener in BaseFragment and the Activity used by scan(). The no-argument
     * constructor below leaves activity null, and onAttach fills it in for instances the framework
     * recreates.
     */
    public HomeFragment(Activity activity, IActivityListener listener) {
        super(listener);
        this.activity = activity;
    }

    public HomeFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only fills the field when no Activity came through the constructor, so scan() always has
        // a non-null Activity once the fragment is attached.
        if (activity == null) activity = getActivity();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View rootView) {
        // The raw numbers passed here, such as a height of 90 or a text size of 36, are
        // interpreted by ViewUtil rather than used as pixels directly. The tiles below use the
        // same helpers, so a size change should stay consistent with its neighbours.
        ViewUtil.setViewLayoutParam(rootView.findViewById(R.id.title_rl),LinearLayout.LayoutParams.MATCH_PARENT , 90, 0, 0 ,0, 0);
        ViewUtil.setViewLayoutParam(rootView.findViewById(R.id.top_bg_view),LinearLayout.LayoutParams.MATCH_PARENT , 90, 0, 0 ,0, 0);
        ViewUtil.setTextSize(rootView.findViewById(R.id.title_text), 36);
        ImageView add = rootView.findViewById(R.id.add);
        ViewUtil.setViewLayoutParam(add, 50, 50, 0, 0 ,30, 0);
        ViewUtil.setViewPadding(add, 6, 6, 6, 6);
        addOnClickListener(add);
        ImageView scan = rootView.findViewById(R.id.scan);
        ViewUtil.setViewLayoutParam(scan, 50, 50, 0, 0 ,0, 30);
        ViewUtil.setViewPadding(scan, 6, 6, 6, 6);
        addOnClickListener(scan);
        total_scroll_view = rootView.findViewById(R.id.total_scroll_view);

        RelativeLayout titleButtonRl = rootView.findViewById(R.id.title_button_rl);
        ViewUtil.setViewLayoutParam(titleButtonRl,LinearLayout.LayoutParams.MATCH_PARENT , FrameLayout.LayoutParams.WRAP_CONTENT, 0, 0 ,30, 30);
        ViewUtil.setViewPadding(titleButtonRl, 20, 20, 30, 30);
        CircleImageView avatar = rootView.findViewById(R.id.avatar);
        ViewUtil.setViewLayoutParam(avatar, 120, 120, 0, 0 ,0, 0);
        // MyApplication.me is dereferenced for the avatar, greeting and department, so it must be
        // set before this view is built or initView throws.
        avatar.setImageURL(MyApplication.me.getAvatar());
        TextView welcomeText = rootView.findViewById(R.id.welcome_text);
        ViewUtil.setViewLayoutParam(welcomeText,LinearLayout.LayoutParams.WRAP_CONTENT , FrameLayout.LayoutParams.WRAP_CONTENT, 20, 0 ,20, 0);
        ViewUtil.setTextSize(welcomeText, 34);
        // The greeting is the user's name followed by the morning or afternoon string, chosen by
        // TimeUtils.isAM() at the moment the view is built. It is not updated if the fragment
        // stays open across noon.
        welcomeText.setText(MyApplication.me.getName() + getString(TimeUtils.isAM() ? R.string.good_morning : R.string.good_afternoon));
        TextView name = rootView.findViewById(R.id.name);
        ViewUtil.setViewLayoutParam(name,LinearLayout.LayoutParams.WRAP_CONTENT , FrameLayout.LayoutParams.WRAP_CONTENT, 0, 0 ,0, 0);
        ViewUtil.setTextSize(name, 26);
        name.setText(MyApplication.me.getDepartment());

        LinearLayout dataLl = rootView.findViewById(R.id.data_ll);
        ViewUtil.setViewLayoutParam(dataLl,LinearLayout.LayoutParams.MATCH_PARENT , FrameLayout.LayoutParams.WRAP_CONTENT, 20, 10 ,0, 0);
        ViewUtil.setTextSize(rootView.findViewById(R.id.one_text_1), 42);
        TextView oneText2 = rootView.findViewById(R.id.one_text_2);
        ViewUtil.setViewLinearLayoutParam(oneText2, LinearLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, 5, 0 ,0, 0);
        ViewUtil.setTextSize(oneText2, 26);
        ViewUtil.setTextSize(rootView.findViewById(R.id.two_text_1), 42);
        TextView twoText2 = rootView.findViewById(R.id.two_text_2);
        ViewUtil.setViewLinearLayoutParam(twoText2, LinearLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, 5, 0 ,0, 0);
        ViewUtil.setTextSize(twoText2, 26);
        ViewUtil.setTextSize(rootView.findViewById(R.id.three_text_1), 42);
        TextView threeText2 = rootView.findViewById(R.id.three_text_2);
        ViewUtil.setViewLinearLayoutParam(threeText2, LinearLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, 5, 0 ,0, 0);
        ViewUtil.setTextSize(threeText2, 26);
        // The stats row is visible only for the operation or service roles. click uses the same
        // role check to decide which of the meeting and operation tiles switches tabs.
        if (CommonUtil.isOperation() || CommonUtil.isService()) {
            dataLl.setVisibility(View.VISIBLE);
        } else {
            dataLl.setVisibility(View.GONE);
        }
        ViewUtil.setViewLayoutParam(rootView.findViewById(R.id.top_news_ll), LinearLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 15, 15 ,30, 30);
        ImageView topNewsIcon = rootView.findViewById(R.id.top_news_icon);
        ViewUtil.setViewLinearLayoutParam(topNewsIcon, 60, 30, 0, 0 ,0, 0);
        top_news_text = rootView.findViewById(R.id.top_news_text);
        ViewUtil.setViewLinearLayoutParam(top_news_text, LinearLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, 0, 0 ,10, 0);
        ViewUtil.setTextSize(top_news_text, 28);
        // Tapping the top-news line and its "more" label both reach click. The line's text is
        // filled in handleMsg once data arrives.
        addOnClickListener(top_news_text);
        TextView topNewsMore = rootView.findViewById(R.id.top_news_more);
        ViewUtil.setViewLinearLayoutParam(topNewsMore, LinearLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, 0, 0 ,10, 0);
        ViewUtil.setTextSize(topNewsMore, 28);
        addOnClickListener(topNewsMore);

        ViewUtil.setViewLayoutParam(rootView.findViewById(R.id.button_rl), LinearLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 0, 0 ,30, 30);

        RelativeLayout homeMeetingRl = rootView.findViewById(R.id.home_meeting_rl);
        // The meeting, OA, food and operation tiles form two rows of fixed height 180. The first
        // tile of each row has a fixed width and the second fills the remaining width.
        ViewUtil.setViewLayoutParam(homeMeetingRl, 380, 180, 0, 0 ,0, 0);
        addOnClickListener(homeMeetingRl);
        TextView homeMeetingText1 = rootView.findViewById(R.id.home_meeting_text_1);
        ViewUtil.setViewLayoutParam(homeMeetingText1, LinearLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, 43, 0 ,30, 0);
        ViewUtil.setTextSize(homeMeetingText1, 34);
        TextView homeMeetingText2 = rootView.findViewById(R.id.home_meeting_text_2);
        ViewUtil.setViewLayoutParam(homeMeetingText2, LinearLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, 5, 0 ,0, 0);
        ViewUtil.setTextSize(homeMeetingText2, 26);

        RelativeLayout homeOaRl = rootView.findViewById(R.id.home_oa_rl);
        ViewUtil.setViewLayoutParam(homeOaRl, LinearLayout.LayoutParams.MATCH_PARENT, 180, 0, 0 ,20, 0);
        addOnClickListener(homeOaRl);
        TextView homeOaText1 = rootView.findViewById(R.id.home_oa_text_1);
        ViewUtil.setViewLayoutParam(homeOaText1, LinearLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, 43, 0 ,30, 0);
        ViewUtil.setTextSize(homeOaText1, 34);
        TextView homeOaText2 = rootView.findViewById(R.id.home_oa_text_2);
        ViewUtil.setViewLayoutParam(homeOaText2, LinearLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, 5, 0 ,0, 0);
        ViewUtil.setTextSize(homeOaText2, 26);

        RelativeLayout homeFoodRl = rootView.findViewById(R.id.home_food_rl);
        ViewUtil.setViewLayoutParam(homeFoodRl, 290, 180, 20, 0 ,0, 0);
        addOnClickListener(homeFoodRl);
        TextView homeFoodText1 = rootView.findViewById(R.id.home_food_text_1);
        ViewUtil.setViewLayoutParam(homeFoodText1, LinearLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, 43, 0 ,30, 0);
        ViewUtil.setTextSize(homeFoodText1, 34);
        TextView homeFoodText2 = rootView.findViewById(R.id.home_food_text_2);
        ViewUtil.setViewLayoutParam(homeFoodText2, LinearLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, 5, 0 ,0, 0);
        ViewUtil.setTextSize(homeFoodText2, 26);

        RelativeLayout homeOperationRl = rootView.findViewById(R.id.home_operation_rl);
        ViewUtil.setViewLayoutParam(homeOperationRl,LinearLayout.LayoutParams.MATCH_PARENT , 180 , 0, 0 ,20, 0);
        addOnClickListener(homeOperationRl);
        TextView homeOperationText1 = rootView.findViewById(R.id.home_operation_text_1);
        ViewUtil.setViewLayoutParam(homeOperationText1, LinearLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, 43, 0 ,30, 0);
        ViewUtil.setTextSize(homeOperationText1, 34);
        TextView homeOperationText2 = rootView.findViewById(R.id.home_operation_text_2);
        ViewUtil.setViewLayoutParam(homeOperationText2, LinearLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, 5, 0 ,0, 0);
        ViewUtil.setTextSize(homeOperationText2, 26);

        RelativeLayout homeSportRl = rootView.findViewById(R.id.home_sport_rl);
        // The sport, hotel and search tiles share a height of 220. Their text views start 120
        // units down so the label sits below the tile's top area.
        ViewUtil.setViewLayoutParam(homeSportRl,217 , 220,20 , 0, 0 ,0);
        addOnClickListener(homeSportRl);
        TextView homeSportText1 = rootView.findViewById(R.id.home_sport_text_1);
        ViewUtil.setViewLayoutParam(homeSportText1, LinearLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 120, 0 ,0, 0);
        ViewUtil.setTextSize(homeSportText1, 34);
        TextView homeSportText2 = rootView.findViewById(R.id.home_sport_text_2);
        ViewUtil.setViewLayoutParam(homeSportText2, LinearLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 5, 0 ,0, 0);
        ViewUtil.setTextSize(homeSportText2, 26);

        RelativeLayout homeHotelRl = rootView.findViewById(R.id.home_hotel_rl);
        ViewUtil.setViewLayoutParam(homeHotelRl,216 , 220,0, 0 , 20, 0);
        addOnClickListener(homeHotelRl);
        TextView homeHotelText1 = rootView.findViewById(R.id.home_hotel_text_1);
        ViewUtil.setViewLayoutParam(homeHotelText1, LinearLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 120, 0 ,0, 0);
        ViewUtil.setTextSize(homeHotelText1, 34);
        TextView homeHotelText2 = rootView.findViewById(R.id.home_hotel_text_2);
        ViewUtil.setViewLayoutParam(homeHotelText2, LinearLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 5, 0 ,0, 0);
        ViewUtil.setTextSize(homeHotelText2, 26);

        RelativeLayout homeSearchRl = rootView.findViewById(R.id.home_search_rl);
        ViewUtil.setViewLayoutParam(homeSearchRl,LinearLayout.LayoutParams.MATCH_PARENT , 220, 0, 0 , 20,0);
        addOnClickListener(homeSearchRl);
        TextView homeSearchText1 = rootView.findViewById(R.id.home_search_text_1);
        ViewUtil.setViewLayoutParam(homeSearchText1, LinearLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 120, 0 ,0, 0);
        ViewUtil.setTextSize(homeSearchText1, 34);
        TextView homeSearchText2 = rootView.findViewById(R.id.home_search_text_2);
        ViewUtil.setViewLayoutParam(homeSearchText2, LinearLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 5, 0 ,0, 0);
        ViewUtil.setTextSize(homeSearchText2, 26);

        new_list_rl = rootView.findViewById(R.id.new_list_rl);
        // The news panel starts with a wrap_content height. handleMsg replaces it with a fixed
        // height computed from the number of messages each time data arrives.
        ViewUtil.setViewLayoutParam(new_list_rl,LinearLayout.LayoutParams.MATCH_PARENT , FrameLayout.LayoutParams.WRAP_CONTENT, 20, 30 ,30, 30);
        ViewUtil.setViewPadding(new_list_rl, 20, 20, 30, 30);
        ViewUtil.setTextSize(rootView.findViewById(R.id.news_feed), 32);
        ViewUtil.setTextSize(rootView.findViewById(R.id.news_more), 28);

        listView = rootView.findViewById(R.id.list_view);
        ViewUtil.setViewLayoutParam(listView,LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.MATCH_PARENT, 20, 0 ,0, 0);
        // The adapter keeps a reference to messageInfoList. Because of this, handleMsg only needs
        // notifyDataSetChanged after getData refills the list.
        adapter = new MessageItemAdapter(getContext(), messageInfoList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);
        // The list sits inside total_scroll_view. On every touch it asks the scroll view not to
        // intercept, so the fixed-height list panel can scroll its own rows. Returning false
        // leaves the event to the ListView's normal handling.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                total_scroll_view.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        no_data_rl = rootView.findViewById(R.id.no_data_rl);
        ViewUtil.setViewLayoutParam(rootView.findViewById(R.id.no_data_image),211 , 221, 0,0 ,0, 0);
        ViewUtil.setTextSize(rootView.findViewById(R.id.no_data_text), 30);
    }

    /**
     * Opens MessageActivity for the tapped row, passing the MessageInfo as the "message_info"
     * extra, so MessageInfo must be an extra type an Intent accepts.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Because the adapter was built over messageInfoList, the row position indexes this
            // list directly.
            MessageInfo messageInfo = messageInfoList.get(position);
            Intent intent = new Intent(getContext(), MessageActivity.class);
            intent.putExtra("message_info", messageInfo);
            startActivity(intent);
        }
    };
    View.OnClickListener itemOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view instanceof TextView) {
                MessageInfo messageInfo = (MessageInfo) view.getTag();
                Intent intent = new Intent(getContext(), MessageActivity.class);
                intent.putExtra("message_info", messageInfo);
                startActivity(intent);
            }
        }
    };


    @Override
    protected void click(View view) {
        // Dispatches by view id. Ids with no case, including the add button registered in
        // initView, fall through to default and do nothing.
        switch(view.getId()) {
            case R.id.scan:
                scan();
                break;
            case R.id.top_news_text:
                // The top-news line shows element 0, so tapping it opens that same message. When
                // the list is empty, handleMsg has cleared the line and the tap is ignored.
                if (!messageInfoList.isEmpty()) {
                    MessageInfo messageInfo = messageInfoList.get(0);
                    Intent intent = new Intent(getContext(), MessageActivity.class);
                    intent.putExtra("message_info", messageInfo);
                    startActivity(intent);
                }
                break;
            case R.id.top_news_more:
                startActivity(new Intent(getContext(), MeetingMessageListActivity.class));
                break;
            case R.id.home_meeting_rl:
                // The meeting and operation tiles use opposite branches of the same role check. An
                // operation or service user gets a toast from the meeting tile and switches to tab
                // 1 from the operation tile, and every other user gets the reverse, so each role
                // reaches tab 1 from exactly one tile. The cast assumes listener.getActivity() is
                // a MainActivity.
                if (CommonUtil.isOperation() || CommonUtil.isService()) {
                    Toast.makeText(getContext(), "无此功能", Toast.LENGTH_SHORT).show();
                } else {
                    ((MainActivity)listener.getActivity()).selected(1);
                }
                break;
            case R.id.home_oa_rl:
                startOaApp();
                break;
            case R.id.home_food_rl:
                // Opens WebViewActivity with a title, a page address, a "userId" extra made of a
                // fixed prefix followed by the current user's id, and a "jsName" value that
                // WebViewActivity receives as-is.
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("title",getString(R.string.home_food_text_1));
                intent.putExtra("url","https://storewebapp.example");
                intent.putExtra("userId", "hqEIN" + MyApplication.me.getUserId());
                intent.putExtra("jsName", "tokenHelper");
                startActivity(intent);
                break;
            case R.id.home_operation_rl:
                if (CommonUtil.isOperation() || CommonUtil.isService()) {
                    ((MainActivity)listener.getActivity()).selected(1);
                } else {
                    Toast.makeText(getContext(), "无此功能", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.home_sport_rl:
                // The sport, hotel and search tiles only show a short toast with their label and
                // start no screen.
                Toast.makeText(getContext(), "体育馆预定", Toast.LENGTH_SHORT).show();
                break;
            case R.id.home_hotel_rl:
                Toast.makeText(getContext(), "酒店预定", Toast.LENGTH_SHORT).show();
                break;
            case R.id.home_search_rl:
                Toast.makeText(getContext(), "信息查询", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * Uses the ZXing IntentIntegrator with CaptureActivity as the scanning screen. Camera 0 is
     * requested, the beep is turned off and the barcode image is kept. Because the integrator is
     * built from the Activity rather than this fragment, the scan result is delivered to the
     * Activity's onActivityResult.
     */
    public void scan() {
        IntentIntegrator intentIntegrator = new IntentIntegrator(activity);
        intentIntegrator.setDesiredBarcodeFormats();
        intentIntegrator.setCaptureActivity(CaptureActivity.class);
        intentIntegrator.setPrompt("请对准二维码");
        intentIntegrator.setCameraId(0);
        intentIntegrator.setBeepEnabled(false);
        intentIntegrator.setBarcodeImageEnabled(true);
        intentIntegrator.initiateScan();
    }

    @Override
    public void getData() {
        // Loads the message list asynchronously. The fail callback leaves the list and views
        // untouched, so the previous contents stay on screen.
        CommonHttp.getMessageList(new HttpResponseListener<MessageInfo>() {
            @Override
            public void success(BaseResponse<MessageInfo> baseResponse) {
                // The list is cleared before the null and empty checks, so a null response, null
                // rows or an empty row list all leave it empty. The refresh still posts, and
                // handleMsg then shows the no-data view.
                messageInfoList.clear();
                if (baseResponse != null && baseResponse.getRows() != null && !baseResponse.getRows().isEmpty()) {
                    messageInfoList.addAll(baseResponse.getRows());
                }
                // Views are not touched in this callback. The update is handed to handleMsg
                // through the handler instead.
                handler.sendEmptyMessage(MESSAGE_REFRESH_LIST);
            }

            @Override
            public void fail(String desc) {

            }
        });
    }

    @Override
    protected void handleMsg(Message message) {
        // Sizes the news panel from the item count: 100 plus 70 per message below ten, e.g. 3
        // messages give 100 + 210 = 310 and 9 give 730. Ten or more messages are capped at 800,
        // which equals the formula's value at ten, so the height never jumps. Past that, the list
        // scrolls inside the panel through the touch listener set in initView.
        if (message.what == MESSAGE_REFRESH_LIST) {
            if (messageInfoList.isEmpty()) {
                // For an empty list the panel returns to wrap_content and the no-data view
                // replaces the list.
                ViewUtil.setViewLayoutParam(new_list_rl,LinearLayout.LayoutParams.MATCH_PARENT , FrameLayout.LayoutParams.WRAP_CONTENT, 20, 30 ,30, 30);
                // Clearing the top-news text keeps the line in step with the empty list, which is
                // the case where click ignores taps on it.
                top_news_text.setText("");
                no_data_rl.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                if (messageInfoList.size() < 10) {
                    ViewUtil.setViewLayoutParam(new_list_rl,LinearLayout.LayoutParams.MATCH_PARENT , 100 + (70 * messageInfoList.size()), 20, 30 ,30, 30);
                } else {
                    ViewUtil.setViewLayoutParam(new_list_rl,LinearLayout.LayoutParams.MATCH_PARENT , 800, 20, 30 ,30, 30);
                }
                // The first message's title becomes the top-news line, matching the item that
                // click opens for that line.
                top_news_text.setText(messageInfoList.get(0).getTitle());
                no_data_rl.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                // Needed because the list object itself never changes. Without this call the
                // adapter would keep drawing the old rows.
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void refreshList() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any queued refresh so handleMsg does not run against this fragment's views after
        // it is destroyed.
        handler.removeMessages(0);
        handler.removeMessages(MESSAGE_REFRESH_LIST);
    }

    /**
     * Launches another app by a fixed package name. If getPackageInfo throws NameNotFoundException
     * because the package is not installed, a toast names the package and the method returns.
     * Otherwise it queries that package's launcher activities and starts the first one with an
     * explicit ComponentName.
     */
    private void startOaApp() {

        String appPackageName = "com.caltatix.demoa";
        if (TextUtils.isEmpty(appPackageName)) {
            return;
        }
        PackageInfo packageInfo;
        try {
            packageInfo = getContext().getPackageManager().getPackageInfo(appPackageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "未找到应用" + appPackageName, Toast.LENGTH_LONG).show();
            return;
        }
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageInfo.packageName);
        List<ResolveInfo> resolveinfoList = getContext().getPackageManager().queryIntentActivities(resolveIntent, 0);
        // If the package is installed but exposes no launcher activity, resolveInfo stays null and
        // nothing starts, with no message shown. When there are several, the first in
        // PackageManager's returned order is used.
        ResolveInfo resolveInfo = resolveinfoList.isEmpty() ? null : resolveinfoList.iterator().next();
        if (resolveInfo != null) {
            String className = resolveInfo.activityInfo.name;
            MyLog.d("启动第二应用：packageName = " + resolveInfo.activityInfo.packageName + ", className = " + resolveInfo.activityInfo.name);
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(new ComponentName(appPackageName, className));
            startActivity(intent);
        }
    }
}
