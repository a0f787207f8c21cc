package com.caltatix.affairs.operation;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.caltatix.affairs.MyApplication;
import com.caltatix.affairs.R;
import com.caltatix.affairs.ServerTestBase;
import com.caltatix.affairs.common.mode.Person;
import com.caltatix.affairs.operation.fragment.OrderListFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the operation and service screens' tests add to ServerTestBase: MyApplication.me of a given user type,
 * screens started with string extras, and helpers for their rows, dialogs and status pages.
 */
public abstract class OpsTestSupport extends ServerTestBase {

    /** The seeded user whose id equals the type: 3/4 operation manager/staff, 5/6 service manager/staff. */
    protected static Person login(String userType) {
        Person p = new Person();
        p.setUserId(Integer.parseInt(userType));
        p.setUserType(userType);
        p.setName("用户" + userType);
        p.setPhone("1380000000" + userType);
        p.setEmail("u" + userType + "@mail.example");
        MyApplication.me = p;
        return p;
    }

    protected static Intent intent(Class<?> c, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return i;
    }

    protected static <T extends Activity> T start(Class<T> c, String... extras) {
        return start(c, intent(c, extras));
    }

    protected static void assertOpened(Intent i, Class<?> c) {
        assertTrue("opened " + (i == null ? null : i.getComponent()), i != null && c.getName().equals(i.getComponent().getClassName()));
    }

    /** Text of every TextView in the row the list shows at that position. */
    protected static String row(View root, int position) {
        ListView l = root.findViewById(R.id.list_view);
        StringBuilder b = new StringBuilder();
        collect(l.getAdapter().getView(position, null, l), b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
    }

    /** Clicks a view of the latest dialog. */
    protected static void clickDialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("a dialog is showing", d != null && d.isShowing());
        d.findViewById(id).performClick();
        idle();
    }

    /** The page (OrderListFragment) of an OrderStatusListActivity that lists the given status. */
    protected static View page(FragmentActivity a, String status) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderListFragment && status.equals(((OrderListFragment) f).getStatus())) return f.getView();
        }
        throw new AssertionError("no page for status " + status);
    }
}
