/*
 * Builds a side panel popup from popup_dialog_right that dims the host activity's window and
 * slides its content in from the right when shown. The constructor inflates the layout, and
 * initView wires every item and button to one shared click listener and replays the caller's
 * preselection. The constructor then sizes the popup to the activity content's height. Two pieces
 * of state make up the choice: numberSelectIndex, and facilitySelected, which is the caller's own
 * array and is changed in place on each toggle or reset. Ok passes both to the listener and
 * dismisses the popup; reset clears both.
 */
package com.caltatix.affairs.meeting.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.util.UIUtils;
import com.caltatix.affairs.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Right-hand filter panel with six single-choice items (numberList, index 0–5) and eight toggle items
 * (facilityList, index 0–7). The ok button hands the choice to PopupListener.save.
 */
public class PopupWindowRight extends PopupWindow {
    private static final String TAG = "PopupWindowRight";
    /**
     * These values are passed to ViewUtil for each item. Items alternate between two argument
     * patterns, the first item of each pair taking padding in the first and third place and the
     * second taking it in the last.
     */
    int padding = 30;
    int itemWidth = 208;
    int itemHeight = 60;
    int topMargin = 50;// 第一个组件距离顶部的边距
    int textSize = 28;
    Activity activity;
    PopupListener listener;

    public PopupWindowRight(Context context, int numberSelectIndex, boolean[] facilitySelected, PopupListener listener) {
        super();
        // The context must be an Activity, or this cast throws. The activity is used for the
        // window dim, the content height and the colour lookups.
        activity = (Activity) context;
        this.listener = listener;
        //加载布局
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_dialog_right, null);
        setContentView(contentView);

        // Field initializers such as onClickListener and numberSelectIndex = -1 have already run
        // here. So initView registers a non-null listener, and the index it sets is not
        // overwritten afterwards.
        initView(contentView, numberSelectIndex, facilitySelected);

        //设置宽高
        int height = activity
                .findViewById(android.R.id.content).getHeight();
        setWidth(UIUtils.getInstance(context).getWidth(500));
        setHeight(height);

        //设置特性
        setFocusable(true);
        setOutsideTouchable(true);

    }

    /**
     * 显示PopupWindow
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Only this show method dims the window and plays the animation; showing the popup through
        // another show method skips both.
        super.showAtLocation(parent, gravity, x, y);

        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // This alpha applies to the whole activity window behind the popup, and dismiss sets it
        // back to 1.0.
        layoutParams.alpha = 0.5f;
        window.setAttributes(layoutParams);

        View contentView = getContentView();

        // 属性动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "translationX", getWidth(), 0);
        animator.setDuration(300);
        animator.start();
    }

    /**
     * 关闭
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // dismiss runs for every close path, including the outside touch and ok, so the dim is
        // always undone here.
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = 1.0f;
        activity.getWindow().setAttributes(layoutParams);
    }

    /**
     * 获取屏幕的尺寸
     *
     * @return -- int[0]:宽度,int[1]:高度
     */
    private static int[] getScreenSize(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int[] sizes = new int[2];
        sizes[0] = displayMetrics.widthPixels;
        sizes[1] = displayMetrics.heightPixels;
        return sizes;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public static int dp2px(float dpValue) {
        // Uses the system display density, not the activity's own resources. For example, at
        // density 3.0, 10 dp gives 10 × 3.0 + 0.5 = 30.5, which truncates to 30; the +0.5 rounds
        // positive values to the nearest pixel.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The order in these lists is the index used by clickNumber, clickFacility and the click switch.
     * Adding a view out of order shifts every index after it.
     */
    List<TextView> numberList;
    List<TextView> facilityList;
    /**
     * This is the same array the caller passed in, not a copy, so the caller sees each toggle and
     * reset even if ok is never pressed.
     */
    boolean[] facilitySelected;
    private void initView(View contentView, int numberSelectIndex, boolean[] facilitySelected) {
        numberList = new ArrayList<>();
        facilityList = new ArrayList<>();
        // The field is set before the views exist; clickNumber below sets it again when the index
        // is 0 to 5.
        this.numberSelectIndex = numberSelectIndex;
        this.facilitySelected = facilitySelected;
        TextView number_text = contentView.findViewById(R.id.number_text);
        ViewUtil.setViewLayoutParam(number_text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                , topMargin, 0, padding, 0);
        ViewUtil.setTextSize(number_text, 32);

        TextView one = contentView.findViewById(R.id.one);
        ViewUtil.setViewLayoutParam(one, itemWidth, itemHeight
                , padding, 0, padding, 0);
        ViewUtil.setTextSize(one, textSize);
        one.setOnClickListener(onClickListener);
        numberList.add(one);

        TextView two = contentView.findViewById(R.id.two);
        ViewUtil.setViewLayoutParam(two, itemWidth, itemHeight
                , 0, 0, 0, padding);
        ViewUtil.setTextSize(two, textSize);
        two.setOnClickListener(onClickListener);
        numberList.add(two);

        TextView three = contentView.findViewById(R.id.three);
        ViewUtil.setViewLayoutParam(three, itemWidth, itemHeight
                , padding, 0, padding, 0);
        ViewUtil.setTextSize(three, textSize);
        three.setOnClickListener(onClickListener);
        numberList.add(three);

        TextView four = contentView.findViewById(R.id.four);
        ViewUtil.setViewLayoutParam(four, itemWidth, itemHeight
                , 0, 0, 0, padding);
        ViewUtil.setTextSize(four, textSize);
        four.setOnClickListener(onClickListener);
        numberList.add(four);

        TextView five = contentView.findViewById(R.id.five);
        ViewUtil.setViewLayoutParam(five, itemWidth, itemHeight
                , padding, 0, padding, 0);
        ViewUtil.setTextSize(five, textSize);
        five.setOnClickListener(onClickListener);
        numberList.add(five);

        TextView six = contentView.findViewById(R.id.six);
        ViewUtil.setViewLayoutParam(six, itemWidth, itemHeight
                , 0, 0, 0, padding);
        ViewUtil.setTextSize(six, textSize);
        six.setOnClickListener(onClickListener);
        numberList.add(six);

        // Called only after all six views are in numberList, since it walks the whole list. A
        // negative index returns early and leaves the items as inflated.
        clickNumber(numberSelectIndex);


        TextView facility_text = contentView.findViewById(R.id.facility_text);
        ViewUtil.setViewLayoutParam(facility_text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                , topMargin, 0, padding, 0);
        ViewUtil.setTextSize(facility_text, 32);

        TextView facility_one = contentView.findViewById(R.id.facility_one);
        ViewUtil.setViewLayoutParam(facility_one, itemWidth, itemHeight
                , padding, 0, padding, 0);
        ViewUtil.setTextSize(facility_one, textSize);
        facility_one.setOnClickListener(onClickListener);
        // The tag is the toggle state read by clickFacility. It must be a Boolean before any click or
        // the preselection loop, or unboxing fails.
        facility_one.setTag(false);
        facilityList.add(facility_one);

        TextView facility_two = contentView.findViewById(R.id.facility_two);
        ViewUtil.setViewLayoutParam(facility_two, itemWidth, itemHeight
                , 0, 0, 0, padding);
        ViewUtil.setTextSize(facility_two, textSize);
        facility_two.setOnClickListener(onClickListener);
        facility_two.setTag(false);
        facilityList.add(facility_two);

        TextView facility_three = contentView.findViewById(R.id.facility_three);
        ViewUtil.setViewLayoutParam(facility_three, itemWidth, itemHeight
                , padding, 0, padding, 0);
        ViewUtil.setTextSize(facility_three, textSize);
        facility_three.setOnClickListener(onClickListener);
        facility_three.setTag(false);
        facilityList.add(facility_three);

        TextView facility_four = contentView.findViewById(R.id.facility_four);
        ViewUtil.setViewLayoutParam(facility_four, itemWidth, itemHeight
                , 0, 0, 0, padding);
        ViewUtil.setTextSize(facility_four, textSize);
        facility_four.setOnClickListener(onClickListener);
        facility_four.setTag(false);
        facilityList.add(facility_four);

        TextView facility_five = contentView.findViewById(R.id.facility_five);
        ViewUtil.setViewLayoutParam(facility_five, itemWidth, itemHeight
                , padding, 0, padding, 0);
        ViewUtil.setTextSize(facility_five, textSize);
        facility_five.setOnClickListener(onClickListener);
        facility_five.setTag(false);
        facilityList.add(facility_five);

        TextView facility_six = contentView.findViewById(R.id.facility_six);
        ViewUtil.setViewLayoutParam(facility_six, itemWidth, itemHeight
                , 0, 0, 0, padding);
        ViewUtil.setTextSize(facility_six, textSize);
        facility_six.setOnClickListener(onClickListener);
        facility_six.setTag(false);
        facilityList.add(facility_six);

        TextView facility_seven = contentView.findViewById(R.id.facility_seven);
        ViewUtil.setViewLayoutParam(facility_seven, itemWidth, itemHeight
                , padding, 0, padding, 0);
        ViewUtil.setTextSize(facility_seven, textSize);
        facility_seven.setOnClickListener(onClickListener);
        facility_seven.setTag(false);
        facilityList.add(facility_seven);

        TextView facility_eight = contentView.findViewById(R.id.facility_eight);
        ViewUtil.setViewLayoutParam(facility_eight, itemWidth, itemHeight
                , 0, 0, 0, padding);
        ViewUtil.setTextSize(facility_eight, textSize);
        facility_eight.setOnClickListener(onClickListener);
        facility_eight.setTag(false);
        facilityList.add(facility_eight);

        // Replays the caller's choices through the toggle; since all tags start false, each true
        // entry turns on. facilitySelected must be non-null and at most 8 long.
        for(int i = 0; i < facilitySelected.length; i++) {
            // facilitySelected[i] is read before clickFacility runs. clickFacility then sets the
            // same entry to true again, so replaying the entries leaves them unchanged.
            if(facilitySelected[i]) {
                clickFacility(i);
            }
        }

        View bottom_rl = contentView.findViewById(R.id.bottom_rl);
        // The bottom bar holding reset and ok is sized here, after both item groups.
        ViewUtil.setViewLayoutParam(bottom_rl, ViewGroup.LayoutParams.MATCH_PARENT, 100
                , topMargin, 0, padding, padding);

        Button reset = contentView.findViewById(R.id.reset);
        ViewUtil.setViewLayoutParam(reset, itemWidth, 60
                , 0, 0, 0, 0);
        ViewUtil.setTextSize(reset, 30);
        reset.setOnClickListener(onClickListener);

        Button ok = contentView.findViewById(R.id.ok);
        ViewUtil.setViewLayoutParam(ok, itemWidth, 60
                , 0, 0, 0, 0);
        ViewUtil.setTextSize(ok, 30);
        ok.setOnClickListener(onClickListener);

    }

    /**
     * -1 means that no number item is chosen. Ok passes it as is when nothing was picked, or after
     * reset.
     */
    int numberSelectIndex = -1;
    /**
     * Selects exactly one item and clears the rest. An index of 6 or more clears every item but
     * leaves numberSelectIndex unchanged.
     */
    private void clickNumber(int index) {
        // A negative index leaves both the views and numberSelectIndex untouched. This is how the
        // constructor handles "no preselection".
        if(index < 0) {
            return;
        }
        // For example, index 2 paints item 2 with the select background and white text and resets
        // items 0, 1, 3, 4 and 5, which gives single choice.
        for(int i = 0; i < numberList.size(); i++) {
            if(i == index) {
                numberSelectIndex = index;
                numberList.get(i).setBackgroundResource(R.drawable.text_view_bg_select);
                numberList.get(i).setTextColor(activity.getResources().getColor(R.color.white));
            } else {
                numberList.get(i).setBackgroundResource(R.drawable.text_view_bg);
                numberList.get(i).setTextColor(activity.getResources().getColor(R.color.color333));
            }
        }
    }

    /**
     * Flips one item, keeping its tag, its facilitySelected entry and its look in step.
     */
    private void clickFacility(int index) {
        // The tag holds the item's on or off state. initView set it to false before any call, so
        // the cast never meets null.
        if((Boolean) facilityList.get(index).getTag()) {
            facilitySelected[index] = false;
            facilityList.get(index).setTag(false);
            facilityList.get(index).setBackgroundResource(R.drawable.text_view_bg);
            facilityList.get(index).setTextColor(activity.getResources().getColor(R.color.color333));
        } else {
            facilitySelected[index] = true;
            facilityList.get(index).setTag(true);
            facilityList.get(index).setBackgroundResource(R.drawable.text_view_bg_select);
            facilityList.get(index).setTextColor(activity.getResources().getColor(R.color.white));
        }
    }

    /**
     * This single listener serves all fourteen items plus reset and ok, and it tells them apart by
     * view id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each id maps to its position in numberList or facilityList. Keep these cases matching the
            // order the views were added in initView.
            switch (v.getId()) {
                case R.id.one:
                    clickNumber(0);
                    break;
                case R.id.two:
                    clickNumber(1);
                    break;
                case R.id.three:
                    clickNumber(2);
                    break;
                case R.id.four:
                    clickNumber(3);
                    break;
                case R.id.five:
                    clickNumber(4);
                    break;
                case R.id.six:
                    clickNumber(5);
                    break;
                case R.id.facility_one:
                    clickFacility(0);
                    break;
                case R.id.facility_two:
                    clickFacility(1);
                    break;
                case R.id.facility_three:
                    clickFacility(2);
                    break;
                case R.id.facility_four:
                    clickFacility(3);
                    break;
                case R.id.facility_five:
                    clickFacility(4);
                    break;
                case R.id.facility_six:
                    clickFacility(5);
                    break;
                case R.id.facility_seven:
                    clickFacility(6);
                    break;
                case R.id.facility_eight:
                    clickFacility(7);
                    break;

                case R.id.reset:
                    // Reset changes only the local state and the looks; it does not call the
                    // listener, and the popup stays open.
                    for(TextView textView : numberList) {
                        numberSelectIndex = -1;
                        textView.setBackgroundResource(R.drawable.text_view_bg);
                        textView.setTextColor(activity.getResources().getColor(R.color.color333));
                    }
                    for(int i = 0; i < facilityList.size(); i++) {
                        TextView textView = facilityList.get(i);
                        // Clearing the entry together with the tag keeps the two in step, so the
                        // next clickFacility on this item turns it on.
                        facilitySelected[i] = false;
                        textView.setTag(false);
                        textView.setBackgroundResource(R.drawable.text_view_bg);
                        textView.setTextColor(activity.getResources().getColor(R.color.color333));
                    }
                    break;
                case R.id.ok:
                    // With a null listener, ok does nothing at all, and the popup is not dismissed
                    // either.
                    if(listener != null) {
                        listener.save(numberSelectIndex, facilitySelected);
                        dismiss();
                    }

                    break;
            }
        }
    };

    public interface PopupListener{
        /**
         * Receives the current index, which is -1 if nothing is chosen, and the same array
         * instance the popup has been changing.
         */
        public void save(int numberSelectIndex, boolean[] facilitySelected);
    }
}
