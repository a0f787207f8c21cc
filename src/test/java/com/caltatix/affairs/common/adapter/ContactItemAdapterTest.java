/*
 * Checks that ContactItemAdapter reads the list it was given rather than a copy, so rows added
 * afterwards appear once the caller notifies, and that letter headers and contact rows are bound
 * with different view types.
 */
package com.caltatix.affairs.common.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.common.mode.Person;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactItemAdapterTest {

    /**
     * A person with split set is a header row whose name is the letter shown.
     */
    private static Person person(String name, String phone, boolean split) {
        Person person = new Person();
        person.setName(name);
        person.setPhone(phone);
        person.setSplit(split);
        return person;
    }

    @Test
    public void bindsHeaderAndContactRows() {
        List<Person> list = new ArrayList<>();
        ContactItemAdapter adapter = new ContactItemAdapter(RuntimeEnvironment.getApplication(), list);
        // the caller fills its own list later and notifies
        list.add(person("Z", null, true));
        list.add(person("张三", "13800000001", false));
        adapter.notifyDataSetChanged();

        // A count of two shows the adapter sees the caller's list.
        assertEquals(2, adapter.getCount());
        assertEquals(2, adapter.getViewTypeCount());
        // With no view to reuse and no parent, each getView inflates a new row.
        View header = adapter.getView(0, null, null);
        assertEquals("Z", ((TextView) header.findViewById(R.id.split_text)).getText().toString());
        View row = adapter.getView(1, null, null);
        assertEquals("张三", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("13800000001", ((TextView) row.findViewById(R.id.sub_text)).getText().toString());
        // Headers and contacts must differ in view type, or a reused row could be bound as the
        // wrong kind.
        assertNotEquals(adapter.getItemViewType(0), adapter.getItemViewType(1));
    }
}
