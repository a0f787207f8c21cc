/*
 * Drives the My tab, MeetingMyFragment hosted in an activity, and the screens its rows open,
 * against seeded users. One is a manager, one a plain meeting user, one with no messages. The open
 * helper chains a click, the intent that click started, and starting that screen, so tests walk
 * several screens deep. They then check rows, toasts, dialogs and extras. One test changes server
 * data: it adds, edits and deletes a room, ending with four rooms again.
 */
package com.caltatix.affairs.meeting.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.meeting.MeetingTestSupport;
import com.caltatix.affairs.meeting.activity.MeetingActivity;
import com.caltatix.affairs.meeting.activity.MeetingRoomActivity;
import com.caltatix.affairs.meeting.activity.MessageActivity;
import com.caltatix.affairs.meeting.mode.MeetingRoom;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MyTabTest extends MeetingTestSupport {

    /** Taps a row of the My tab and opens the screen it starts. */
    static <T extends Activity> T open(Activity my, int row) {
        // The click must come first so next returns the intent it started; start then brings that
        // screen up.
        click(my, row);
        return start(next(my));
    }

    @Test
    public void listsMyMeetingsWithSearchAndShowsAReviewProgress() throws Exception {
        login("admin");
        Activity my = host(MeetingMyFragment::new);
        assertEquals("会务管理员", text(my, R.id.name));
        assertEquals("行政事务局", text(my, R.id.score));

        Activity attend = open(my, R.id.my_attend_rl);
        waitRows(attend, 5);
        search(attend, "会");
        waitRows(attend, 4); // 部门培训 has no 会
        clickRow(attend, 0);
        Intent d = next(attend);
        assertEquals(MeetingActivity.class.getName(), d.getComponent().getClassName());
        // A detail opened from the attended list carries type 2; the review list below passes 4.
        assertEquals(2, d.getIntExtra("type", 0));

        Activity reserved = open(my, R.id.my_reserve_rl);
        waitRows(reserved, 2);
        clickRow(reserved, 0);
        Activity detail = start(next(reserved));
        assertEquals(str(R.string.review_pass), text(detail, R.id.status));
        Activity progress = open(detail, R.id.review_progress);
        waitRows(progress, 2);
        // The row is built by asking the adapter for a fresh view, so its text is readable without
        // the list laying out children.
        assertEquals(str(R.string.review_status) + ": 提交申请",
                text(((ListView) progress.findViewById(R.id.list_view)).getAdapter().getView(0, null, null), R.id.reviewStatus));
    }

    @Test
    public void managerSeesTheReviewListAndFollowedRooms() throws Exception {
        login("admin");
        Activity my = host(MeetingMyFragment::new);
        Activity review = open(my, R.id.meeting_review_rl);
        waitRows(review, 1);
        clickRow(review, 0);
        assertEquals(4, next(review).getIntExtra("type", 0));

        Activity followed = open(my, R.id.my_attention_rl);
        waitRows(followed, 1); // only the followed room
        // The followed-rooms list hides its add button.
        assertEquals(View.GONE, followed.findViewById(R.id.add).getVisibility());
        clickRow(followed, 0);
        Intent room = next(followed);
        assertEquals(MeetingRoomActivity.class.getName(), room.getComponent().getClassName());
        // The room travels as a Serializable MeetingRoom under "info".
        assertEquals("第一会议室", ((MeetingRoom) room.getSerializableExtra("info")).getRoomName());
    }

    @Test
    public void aMeetingUserHasNoManagerRows() throws Exception {
        login("zhangsan");
        Activity my = host(MeetingMyFragment::new);
        // For a plain meeting user both manager-only rows are hidden.
        assertEquals(View.GONE, my.findViewById(R.id.room_manager_rl).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.meeting_review_rl).getVisibility());
    }

    @Test
    public void organizationMembersAreTheUsersAndTheUserCannotTakeOverAdmin() throws Exception {
        login("zhangsan");
        Activity info = open(host(MeetingMyFragment::new), R.id.title_button_rl);
        Activity members = open(info, R.id.organizational_members_rl);
        waitRows(members, 7);
        // Row 1 is built from the adapter; its sub text holds the member's joining time rather
        // than a role.
        View row = ((ListView) members.findViewById(R.id.list_view)).getAdapter().getView(1, null, null);
        assertEquals("张三", text(row, R.id.name));
        assertEquals("2021-06-15 10:30:00", text(row, R.id.sub_text)); // the joining time
        search(members, "张");
        waitRows(members, 1);
        Activity transfer = open(open(info, R.id.organizational_manage_rl), R.id.transfer_rl);
        waitRows(transfer, 7);
        clickRow(transfer, 1); // 张三, the user himself
        assertEquals("不可转让给管理员", toast());
        clickRow(transfer, 6);
        // Choosing another member, row 6, asks for confirmation in a dialog whose title names that
        // member.
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_title).contains("周八"));
    }

    @Test
    public void roomManagerAddsEditsAndDeletesRooms() throws Exception {
        login("admin");
        Activity my = host(MeetingMyFragment::new);
        Activity rooms = open(my, R.id.room_manager_rl);
        waitRows(rooms, 4);

        Activity add = open(rooms, R.id.add);
        click(add, R.id.save);
        assertEquals(str(R.string.name_is_null_2), toast());
        fill(add, R.id.name, "第三会议室");
        waitUntil(() -> { // until the floor list has come, Location only toasts that there is no list
            click(add, R.id.location);
            return ShadowDialog.getLatestDialog() != null;
        });
        // Picks the second entry of the floor dialog, whose path then shows in the location field.
        pick(1);
        assertEquals("A栋/3F/302", text(add, R.id.location));
        fill(add, R.id.number, "16");
        click(add, R.id.save);
        waitToast(str(R.string.add_success));
        rooms = open(my, R.id.room_manager_rl);
        waitRows(rooms, 5);

        clickRow(rooms, 4); // the room just added: it has no meeting, so it can be deleted at any hour
        Activity edit = start(next(rooms));
        Activity e = edit;
        // The edit screen fills the floor only after loading the floor tree, hence the wait.
        waitUntil(() -> "A栋/3F/302".equals(text(e, R.id.location))); // the room's floor, found in the floor tree
        fill(edit, R.id.name, "第三会议室（大）");
        click(edit, R.id.save);
        waitToast(str(R.string.modify_success));
        click(edit, R.id.delete);
        // Deletion happens only after the dialog's positive button, after which the list is back
        // to four rooms.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        waitToast(str(R.string.delete_success));
        rooms = open(my, R.id.room_manager_rl);
        waitRows(rooms, 4);
    }

    @Test
    public void profileAndOrganization() throws Exception {
        login("zhangsan");
        Activity my = host(MeetingMyFragment::new);
        Activity info = open(my, R.id.title_button_rl);
        assertEquals("张三", text(info, R.id.my_name));

        Activity name = open(info, R.id.name_rl);
        assertEquals("张三", ((EditText) name.findViewById(R.id.name_edit)).getText().toString());
        ((EditText) name.findViewById(R.id.name_edit)).setText(" ");
        click(name, R.id.save);
        assertEquals(str(R.string.name_is_null_2), toast());

        Activity manage = open(info, R.id.organizational_manage_rl);
        assertEquals("办公室", text(manage, R.id.name));
        Activity transfer = open(manage, R.id.transfer_rl);
        assertEquals(str(R.string.transfer_administrator), text(transfer, R.id.top_title));
        Activity members = open(info, R.id.organizational_members_rl);
        assertEquals(str(R.string.organizational_members), text(members, R.id.top_title));
    }

    @Test
    public void messageCentreListsTheUsersOwnMessages() throws Exception {
        login("admin");
        // After each login the tab is hosted anew and the message count follows the user: two for
        // the manager, one for the second user, none for the third.
        waitRows(open(host(MeetingMyFragment::new), R.id.message_center_rl), 2);
        login("zhangsan");
        Activity messages = open(host(MeetingMyFragment::new), R.id.message_center_rl);
        waitRows(messages, 1);
        clickRow(messages, 0);
        MessageActivity m = start(next(messages));
        assertEquals("您有一个会议：项目评审会，今天14:00在第二会议室。", text(m, R.id.message_content));
        login("zhouba");
        Activity none = open(host(MeetingMyFragment::new), R.id.message_center_rl);
        // The empty view is awaited because it appears only once loading finishes.
        waitUntil(() -> none.findViewById(R.id.no_data_rl).getVisibility() == View.VISIBLE);
    }
}
