package com.caltatix.affairs.meeting;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.caltatix.affairs.MyApplication;
import com.caltatix.affairs.R;
import com.caltatix.affairs.ServerTestBase;
import com.caltatix.affairs.common.http.BaseResponse;
import com.caltatix.affairs.common.mode.Person;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.robolectric.shadows.ShadowDialog;

/**
 * What the meeting tests add to ServerTestBase: a MyApplication.me logged in through the stand-in, and helpers
 * for their clicks, lists, form fields, toasts and picker dialogs.
 */
public abstract class MeetingTestSupport extends ServerTestBase {

    /** Logs in through the stand-in (password 123456) and makes that person the app's user. */
    protected Person login(String username) throws Exception {
        String json = post("system/user/appLogin", "{\"username\":\"" + username + "\",\"password\":\"123456\"}");
        BaseResponse<Person> r = new Gson().fromJson(json, new TypeToken<BaseResponse<Person>>() {}.getType());
        MyApplication.me = r.getData();
        return MyApplication.me;
    }

    protected static void waitRows(Activity a, int n) {
        waitUntil(() -> rows(a) == n);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Types into a TextEditView form field. */
    protected static void fill(Activity a, int field, String value) {
        ((EditText) a.findViewById(field).findViewById(R.id.text_edit_view_edit)).setText(value);
    }

    protected static void waitToast(String expected) {
        waitUntil(() -> expected.equals(toast()));
    }

    /** The picker dialog last shown, once it is open. */
    protected static Dialog picker() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.picker_wheels) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Sets the wheels of the open picker dialog in order and presses its OK. */
    protected static void pick(int... values) {
        Dialog d = picker();
        ViewGroup wheels = d.findViewById(R.id.picker_wheels);
        int i = 0;
        for (int c = 0; c < wheels.getChildCount() && i < values.length; c++) {
            if (wheels.getChildAt(c) instanceof NumberPicker) {
                ((NumberPicker) wheels.getChildAt(c)).setValue(values[i++]);
            }
        }
        d.findViewById(R.id.picker_ok).performClick();
        idle();
    }
}
