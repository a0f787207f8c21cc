/*
 * Compound search box inflated from a layout: an icon, an edit field and a clear button. Text
 * edits, focus changes and taps on the field are forwarded to one optional SearchListener. The
 * clear button's visibility follows whether the trimmed text is empty. Each constructor runs
 * initView, so the child views exist before any setter is called.
 */
package com.caltatix.affairs.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.caltatix.affairs.R;
import com.caltatix.affairs.util.UIUtils;
import com.caltatix.affairs.util.ViewUtil;

public class SearchView extends RelativeLayout {


    /**
     * Clear button, shown only while the trimmed text is non-empty.
     */
    ImageView clear;
    EditText search_edit;

    /**
     * May stay null; every callback checks it first, so events before setListener are dropped.
     */
    SearchListener listener;

    public void setHint(String hintStr){
        search_edit.setHint(hintStr);
    }
    /**
     * Setting text fires the TextWatcher, so the listener receives the trimmed string and the
     * clear button updates.
     */
    public void setSearchStr(String str){
        search_edit.setText(str);
    }
    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    /**
     * afterTextChanged gets the trimmed text, not the raw Editable; clickEdit fires on taps of the
     * edit field.
     */
    public interface SearchListener {
        void onFocusChange(View v, boolean hasFocus);
        void afterTextChanged(String str);
        void clickEdit();
    }

    public SearchView(Context context) {
        super(context);
        initView(context);
    }


    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs from the constructors after field initializers, so onClickListener is already assigned
     * when it is wired to the clear button and edit field below.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.search_view, this);
        RelativeLayout search_rl = findViewById(R.id.view_search_rl);
        ViewUtil.setViewLayoutParam(search_rl, -1, 80, 10, 10, 10, 10);
        ImageView search_icon = findViewById(R.id.view_search_icon);
        LayoutParams para = (LayoutParams) search_icon.getLayoutParams();
        para.width = UIUtils.getInstance(context).getWidth(38);
        para.height = UIUtils.getInstance(context).getWidth(38);
        para.leftMargin = UIUtils.getInstance(context).getWidth(38);

        search_edit = findViewById(R.id.view_search_edit);
        ViewUtil.setViewLayoutParam(search_edit, -1, -2, 0, 0, 25, 30);
        ViewUtil.setTextSize(search_edit,32);
        clear = findViewById(R.id.view_clear);
        ViewUtil.setViewLayoutParam(clear, 30, 30, 0, 0, 0, 30);
        clear.setOnClickListener(onClickListener);
        search_edit.setOnClickListener(onClickListener);
        search_edit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (listener != null) {
                    listener.onFocusChange(v, hasFocus);
                }
            }
        });
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads and trims the field itself rather than s; for "  ab " the listener gets
                // "ab", and "   " counts as empty and hides the clear button.
                String str = search_edit.getText().toString().trim();
                if (TextUtils.isEmpty(str)) {
                    clear.setVisibility(View.GONE);
                } else {
                    clear.setVisibility(View.VISIBLE);
                }
                if (listener != null) {
                    listener.afterTextChanged(str);
                }
            }
        });
    }

    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.view_clear:
                    // setText("") also runs afterTextChanged, so the listener is told of an empty
                    // string.
                    search_edit.setText("");
                    clear.setVisibility(View.GONE);
                    break;
                case R.id.view_search_edit:
                    if(listener!=null){
                        listener.clickEdit();
                    }
                    break;
            }
        }
    };
}
