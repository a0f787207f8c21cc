/*
 * Exercises the participant picker against seeded people. Each test starts AddParticipantsActivity
 * with an intent carrying the already chosen people under "personList", then waits for the offered
 * rows. The tests check searching, the selection count, the list handed back on back, and external
 * people added through OtherParticipantActivity. The stored list of external people lives in
 * FileUtil and outlives a test, so it is emptied first. The last test shows that what it stores is
 * offered again when the picker is opened from the reservation form.
 */
package com.caltatix.affairs.meeting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.caltatix.affairs.MyApplication;
import com.caltatix.affairs.R;
import com.caltatix.affairs.common.mode.Person;
import com.caltatix.affairs.meeting.MeetingTestSupport;
import com.caltatix.affairs.util.FileUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

public class ParticipantsTest extends MeetingTestSupport {

    /**
     * Runs before every test so externals saved by an earlier test add no rows and do not shift
     * the counts asserted below (6, 7, 8).
     */
    @org.junit.Before
    public void noStoredPeople() {
        FileUtil.saveOtherPersonList(new ArrayList<>());
    }

    /**
     * The chosen people are copied into an ArrayList, a Serializable that putExtra accepts. They
     * go under the same "personList" key the result is read back from.
     */
    static Intent picker(Person... chosen) {
        ArrayList<Person> list = new ArrayList<>(java.util.Arrays.asList(chosen));
        return new Intent(RuntimeEnvironment.getApplication(), AddParticipantsActivity.class).putExtra("personList", list);
    }

    /**
     * Reads the Person straight from the adapter, so position i is the adapter's order,
     * independent of what is scrolled into view.
     */
    static Person row(Activity a, int i) {
        return (Person) ((ListView) a.findViewById(R.id.list_view)).getAdapter().getItem(i);
    }

    @Test
    public void picksParticipantsWithSearchAndReturnsThemOnBack() throws Exception {
        login("admin");
        AddParticipantsActivity p = start(AddParticipantsActivity.class, picker(MyApplication.me));
        waitRows(p, 6); // everyone but me
        search(p, "张");
        waitRows(p, 1);
        clickRow(p, 0);
        assertEquals(str(R.string.select_number, 1), text(p, R.id.number));

        click(p, R.id.back);
        assertTrue(p.isFinishing());
        ShadowActivity s = shadowOf(p);
        assertEquals(Activity.RESULT_OK, s.getResultCode());
        // The extra is cast unchecked to a List of Person; exactly one entry is expected, the one
        // row ticked after the search.
        List<Person> result = (List<Person>) s.getResultIntent().getSerializableExtra("personList");
        assertEquals(1, result.size());
        assertEquals("张三", result.get(0).getName());
    }

    @Test
    public void offersEveryoneWhenNobodyIsChosenYet() throws Exception {
        login("admin");
        // With nobody preselected, all seven seeded users are offered, one more than when the
        // current user is passed as chosen.
        waitRows(start(AddParticipantsActivity.class, picker(new Person[0])), 7);
    }

    @Test
    public void offersTheStoredExternalsNotYetChosen() throws Exception {
        login("admin");
        Person a = new Person(), b = new Person();
        a.setName("外宾甲");
        a.setPhone("13900000000");
        b.setName("外宾乙");
        b.setPhone("13900000001");
        FileUtil.saveOtherPersonList(java.util.Arrays.asList(a, b));
        // Since a is passed as already chosen, only b is offered from the stored pair: six seeded
        // rows plus b gives seven, with b appended last at index 6.
        AddParticipantsActivity p = start(AddParticipantsActivity.class, picker(MyApplication.me, a));
        waitRows(p, 7);
        assertEquals("外宾乙", row(p, 6).getName());
    }

    @Test
    public void addsAnExternalParticipantWhoStaysPreselectedAndStored() throws Exception {
        login("admin");
        AddParticipantsActivity p = start(AddParticipantsActivity.class, picker(MyApplication.me));
        waitRows(p, 6);
        click(p, R.id.other_rl);
        Intent form = next(p);
        OtherParticipantActivity o = start(form);
        // With every field empty the name check fires first; the id number is refused only once a
        // name is filled, so the order of the fill calls decides which toast shows.
        click(o, R.id.save);
        assertEquals(str(R.string.name_is_null), toast());
        fill(o, R.id.name, "外宾甲");
        click(o, R.id.save);
        assertEquals(str(R.string.id_number_is_null), toast());
        fill(o, R.id.id_number, "110101199001010011");
        fill(o, R.id.phone, "13900000000");
        click(o, R.id.save);
        assertTrue(o.isFinishing());
        // The form's result intent is handed to the picker by hand, with RESULT_OK, as though the
        // form had returned.
        shadowOf(p).receiveResult(form, Activity.RESULT_OK, shadowOf(o).getResultIntent());
        waitRows(p, 7);
        assertEquals("外宾甲", row(p, 6).getName());
        // The new external joins the list already ticked, so the count reads 1, and it is also
        // written to the stored list.
        assertTrue(row(p, 6).isSelect());
        assertEquals(str(R.string.select_number, 1), text(p, R.id.number));
        assertEquals("外宾甲", FileUtil.getOtherPersonList().get(0).getName());

        click(p, R.id.other_rl);
        form = next(p);
        o = start(form);
        fill(o, R.id.name, "外宾乙");
        fill(o, R.id.id_number, "110101199001010022");
        fill(o, R.id.phone, "13900000001");
        click(o, R.id.save);
        shadowOf(p).receiveResult(form, Activity.RESULT_OK, shadowOf(o).getResultIntent());
        waitRows(p, 8);

        // The reserve screen gets room 2 and "fast" false, and the picker it opens is a new one;
        // its two extra rows can only come from the stored list.
        ReserveMeetingActivity r = start(ReserveMeetingActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ReserveMeetingActivity.class).putExtra("info", RoomAndReserveTest.room(2, "第二会议室")).putExtra("fast", false));
        click(r, R.id.add_person_image);
        AddParticipantsActivity again = start(next(r));
        waitRows(again, 8); // the stored people are offered again, unticked
        assertEquals("外宾甲", row(again, 6).getName());
        assertEquals(str(R.string.select_number, 0), text(again, R.id.number));
    }
}
