/*
 * Labelled input row: a small icon, a label and an edit field with an optional underline,
 * configured from TextEditView styled attributes. Each constructor reads the attributes into
 * fields, recycles the TypedArray, then calls initView. initView inflates the layout and applies
 * those fields, so the fields must be set before initView runs. Callers afterwards read and write
 * the field only through setText and getText.
 */
package com.caltatix.affairs.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.util.ViewUtil;

public class TextEditView extends RelativeLayout {


    ImageView image;
    TextView text;
    EditText edit;

    /**
     * Attribute values are copied out of the TypedArray so they outlive its recycle. The defaults
     * are text input, background 0, the asterisk icon, icon hidden, line shown and left-aligned
     * text.
     */
    String textStr;
    String hintStr;
    int inputType;
    String digits;
    int background;
    int imageRes;
    boolean showIcon;
    boolean showLine;
    boolean right;

    /**
     * Without an AttributeSet the values come only from the theme, so most fields usually take
     * their defaults.
     */
    public TextEditView(Context context) {
        super(context);
        TypedArray a = context.obtainStyledAttributes(R.styleable.TextEditView);
        textStr = a.getString(R.styleable.TextEditView_labelText);
        hintStr = a.getString(R.styleable.TextEditView_editHint);
        inputType = a.getInt(R.styleable.TextEditView_editInputType, InputType
                .TYPE_CLASS_TEXT);
        digits = a.getString(R.styleable.TextEditView_editDigits);
        background = a.getInt(R.styleable.TextEditView_editBackground, 0);
        imageRes = a.getInt(R.styleable.TextEditView_editIcon, R.mipmap.asterisk);
        showIcon = a.getBoolean(R.styleable.TextEditView_showIcon, false);
        showLine = a.getBoolean(R.styleable.TextEditView_showLine, true);
        right = a.getBoolean(R.styleable.TextEditView_editRight, false);
        a.recycle();
        initView(context);
    }

    public TextEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextEditView);
        textStr = a.getString(R.styleable.TextEditView_labelText);
        hintStr = a.getString(R.styleable.TextEditView_editHint);
        inputType = a.getInt(R.styleable.TextEditView_editInputType, InputType
                .TYPE_CLASS_TEXT);
        digits = a.getString(R.styleable.TextEditView_editDigits);
        background = a.getInt(R.styleable.TextEditView_editBackground, 0);
        imageRes = a.getInt(R.styleable.TextEditView_editIcon, R.mipmap.asterisk);
        showIcon = a.getBoolean(R.styleable.TextEditView_showIcon, false);
        showLine = a.getBoolean(R.styleable.TextEditView_showLine, true);
        right = a.getBoolean(R.styleable.TextEditView_editRight, false);
        a.recycle();
        initView(context);
    }

    /**
     * Uses the theme with defStyleAttr as fallback style, unlike the two-argument form.
     */
    public TextEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable
                .TextEditView, defStyleAttr, 0);
        textStr = a.getString(R.styleable.TextEditView_labelText);
        hintStr = a.getString(R.styleable.TextEditView_editHint);
        inputType = a.getInt(R.styleable.TextEditView_editInputType, InputType
                .TYPE_CLASS_TEXT);
        digits = a.getString(R.styleable.TextEditView_editDigits);
        background = a.getInt(R.styleable.TextEditView_editBackground, 0);
        imageRes = a.getInt(R.styleable.TextEditView_editIcon, R.mipmap.asterisk);
        showIcon = a.getBoolean(R.styleable.TextEditView_showIcon, false);
        showLine = a.getBoolean(R.styleable.TextEditView_showLine, true);
        right = a.getBoolean(R.styleable.TextEditView_editRight, false);
        a.recycle();
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.text_edit_view, this);
        View rl = findViewById(R.id.text_edit_view_rl);
        ViewUtil.setViewLayoutParam(rl, -1, 90, 0, 0, 0, 0);
        image = findViewById(R.id.text_edit_view_image);
        ViewUtil.setViewLayoutParam(image, 20, 20, 0, 0, 0, 0);
        // imageRes is applied even when the icon is not shown; showIcon only forces it visible,
        // otherwise the layout's visibility stands.
        image.setBackgroundResource(imageRes);
        if (showIcon) {
            image.setVisibility(VISIBLE);
        }
        text = findViewById(R.id.text_edit_view_text);
        ViewUtil.setViewLayoutParam(text, 170, -2, 0, 0, 26, 0);
        ViewUtil.setTextSize(text, 32);
        text.setText(textStr);
        edit = findViewById(R.id.text_edit_view_edit);
        edit.setHint(hintStr);
        // A background of 0, the default, removes the edit field's background.
        edit.setBackgroundResource(background);
        ViewUtil.setViewLayoutParam(edit, -1, -1, 2, 2, 2, 2);
        ViewUtil.setTextSize(edit, 30);
        ViewUtil.setViewPadding(edit, 0, 0, 10, 10);
        // Only positive input types are applied; 0 (TYPE_NULL) leaves the layout's input type,
        // while the default TYPE_CLASS_TEXT is applied.
        if (inputType > 0) {
            edit.setInputType(inputType);
        }
        // This comes after setInputType because that call installs its own key listener, which
        // would otherwise replace the digits filter; for example, digits "0123456789" limits
        // typing to those characters.
        if (!TextUtils.isEmpty(digits)) {
            edit.setKeyListener(DigitsKeyListener.getInstance(digits));
        }
        if (right) {
            edit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
        // Underline below the row, removed with GONE when showLine is false so it takes no space.
        View view = findViewById(R.id.text_edit_view_line);
        ViewUtil.setViewLayoutParam(view, -1, 1, 0, 0, 30, 0);
        if(!showLine){
            view.setVisibility(GONE);
        }
    }


    /**
     * Sets the raw string, with no trimming on the way in.
     */
    public void setText(String str){
        edit.setText(str);
    }

    /**
     * Returns the trimmed text, so "  abc " reads back as "abc" and whitespace-only input as an
     * empty string.
     */
    public String getText(){
        return edit.getText().toString().trim();
    }
}
