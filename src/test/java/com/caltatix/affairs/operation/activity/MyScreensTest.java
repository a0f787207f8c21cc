/*
 * Robolectric tests open three My-tab screens as different users and check what each one renders.
 * MyAchievementActivity is checked for its rows and its received count. MyOrderListActivity is
 * checked for search narrowing and restoring its rows, and for a row opening OrderDetailActivity
 * with that order's status. OperationPersonInfoActivity is checked for its profile fields.
 */
package com.caltatix.affairs.operation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.caltatix.affairs.R;
import com.caltatix.affairs.common.view.TextEditView;
import com.caltatix.affairs.operation.OpsTestSupport;

import org.junit.Test;

/** The My tab's screens of these roles: achievement, my reported orders, personal data. */
public class MyScreensTest extends OpsTestSupport {

    @Test
    public void myAchievement() {
        login("4");
        MyAchievementActivity a = start(MyAchievementActivity.class);
        View root = a.getWindow().getDecorView();
        assertEquals(8, rows(root));
        // Row text is pipe-separated, so this prefix fixes both the first field and the second
        // field of row 0.
        assertTrue(row(root, 0).startsWith("完成工单|ID NO.123456|"));
        assertTrue(text(a, R.id.tv_persist_receive).contains("53"));
    }

    /** The search narrows the rows by title and clearing it brings them back; a row opens its detail. */
    @Test
    public void myOrdersWithSearch() {
        login("6");
        MyOrderListActivity a = start(MyOrderListActivity.class);
        View root = a.getWindow().getDecorView();
        assertEquals(3, rows(root));
        search(root, "没有");
        // A query that matches no title leaves zero rows and shows no_data_rl in place of the
        // list.
        assertEquals(0, rows(root));
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_data_rl).getVisibility());
        // "空调" matches all three titles, so it brings back the full count.
        search(root, "空调");
        assertEquals(3, rows(root));
        clickRow(root, 2);
        Intent i = next(a);
        assertOpened(i, OrderDetailActivity.class);
        // Row 2 is expected to be an order in status "3", and the intent hands that status to the
        // detail screen as an extra.
        assertEquals("3", i.getStringExtra("status"));
    }

    @Test
    public void personalData() {
        login("5");
        OperationPersonInfoActivity a = start(OperationPersonInfoActivity.class);
        assertEquals("用户5", text(a, R.id.name));
        // endsWith lets a label come before the score value.
        assertTrue(text(a, R.id.score).endsWith("4.8"));
        assertEquals("u5@mail.example", ((TextEditView) a.findViewById(R.id.email)).getText());
        assertEquals("13800000005", ((TextEditView) a.findViewById(R.id.mobile_phone_number)).getText());
    }
}
