/*
 * Opens MeetingActivity for the admin and checks the detail screen, the move-room picker, the
 * recycling of participant tiles, device control and the service page of a running meeting. Each
 * test calls login() so MyApplication.me is set, then builds the screen's intent with detail()
 * from a MeetingInfo and a type code. attended() fetches the admin's meetings from the backend, so
 * the info is the same as what the list screen would pass.
 */
package com.caltatix.affairs.meeting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.Switch;

import com.caltatix.affairs.R;
import com.caltatix.affairs.common.http.BaseResponse;
import com.caltatix.affairs.common.mode.Person;
import com.caltatix.affairs.meeting.adapter.PersonAdapter;
import com.caltatix.affairs.meeting.MeetingTestSupport;
import com.caltatix.affairs.meeting.mode.MeetingInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MeetingDetailTest extends MeetingTestSupport {

    /** One of the meetings I take part in, as the "my attend" list receives it. */
    MeetingInfo attended(String id) throws Exception {
        // isParticipate "1" asks only for meetings the user takes part in, and a page size of 50
        // lets the wanted id fit on the first page.
        String json = post("meeting/meeting/lists", "{\"pageNum\":1,\"pageSize\":50,\"isParticipate\":\"1\"}");
        BaseResponse<MeetingInfo> r = new Gson().fromJson(json, new TypeToken<BaseResponse<MeetingInfo>>() {}.getType());
        for (MeetingInfo m : r.getRows()) if (id.equals(m.getId())) return m;
        throw new AssertionError(id);
    }

    static Intent detail(MeetingInfo info, int type) {
        // The tests pass type 2 with a fetched meeting that has not started and type 1 with the
        // running meeting built from JSON.
        return new Intent(RuntimeEnvironment.getApplication(), MeetingActivity.class).putExtra("info", info).putExtra("type", type);
    }

    @Test
    public void showsTheMeetingAndMovesItToAnotherRoom() throws Exception {
        login("admin");
        MeetingInfo info = attended("104"); // tomorrow, not started
        MeetingActivity a = start(MeetingActivity.class, detail(info, 2));
        assertEquals("部门培训", text(a, R.id.meeting_name));
        assertEquals(str(R.string.meeting_status_no_start), text(a, R.id.status));
        assertEquals(info.getStartTime(), text(a, R.id.meeting_start_time));
        assertEquals(info.getEndTime(), text(a, R.id.meeting_end_time));
        assertEquals("多功能厅", text(a, R.id.meeting_room));
        assertEquals("新版公文系统使用培训。", text(a, R.id.meeting_content));
        // For this meeting the control button row is visible, which is where the transition button
        // sits.
        assertEquals(View.VISIBLE, a.findViewById(R.id.meeting_control_btn_ll).getVisibility());

        click(a, R.id.transition);
        // The first room the picker offers is read before pick(0) chooses it, so the expected room
        // is not hard-coded.
        String first = firstChoice();
        pick(0);
        waitToast(str(R.string.transition_success));
        // The room label changes after the asynchronous move, and assertNotEquals proves the new
        // room differs from the old one.
        waitUntil(() -> first.equals(text(a, R.id.meeting_room)));
        assertNotEquals("多功能厅", first);
    }

    @Test
    public void aRecycledParticipantTileDropsThePreviousAvatar() throws Exception {
        login("admin");
        MeetingActivity a = start(MeetingActivity.class, detail(attended("104"), 2));
        // A real 8x8 PNG in the cache directory gives the adapter a local file to load as an
        // avatar.
        java.io.File png = new java.io.File(a.getCacheDir(), "face.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Person face = new Person();
        face.setName("甲");
        face.setAvatar(png.getPath());
        Person plain = new Person();
        plain.setName("乙");
        android.widget.GridView grid = a.findViewById(R.id.grid_view);
        PersonAdapter adapter = new PersonAdapter(a, java.util.Arrays.asList(face, plain), null);
        View tile = adapter.getView(0, null, grid);
        // The avatar loads asynchronously, so the test waits until the tile no longer shows the
        // default image.
        waitUntil(() -> avatarRes(tile) != R.mipmap.user);
        // Reusing the same tile for a person without an avatar must put the default image back
        // instead of keeping the previous picture.
        adapter.getView(1, tile, grid); // the tile recycled for the next person
        assertEquals(R.mipmap.user, avatarRes(tile));
    }

    static int avatarRes(View tile) {
        android.graphics.drawable.Drawable d = ((android.widget.ImageView) tile.findViewById(R.id.avatar)).getDrawable();
        // getCreatedFromResId tells the resource-based default image apart from a drawable decoded
        // from a file; an empty ImageView gives 0.
        return d == null ? 0 : org.robolectric.Shadows.shadowOf(d).getCreatedFromResId();
    }

    static String firstChoice() {
        android.view.ViewGroup wheels = picker().findViewById(R.id.picker_wheels);
        // Only the first wheel is read, and its first label is the room that index 0 selects.
        return ((NumberPicker) wheels.getChildAt(0)).getDisplayedValues()[0];
    }

    @Test
    public void deviceControlPowerSwitchesEveryDevice() throws Exception {
        login("admin");
        MeetingActivity a = start(MeetingActivity.class, detail(attended("104"), 2));
        click(a, R.id.device_control);
        // next(a) returns the intent the click started, and start creates that activity from it.
        DeviceControlActivity d = start(next(a));
        d.findViewById(R.id.device_2).findViewById(R.id.device_total_rl).performClick(); // a plain tile toggles itself
        assertTrue(sw(d, R.id.device_2).isChecked());
        // device_1 works as master power: switching it on checks the other switches tested here,
        // and switching it again clears them.
        sw(d, R.id.device_1).performClick(); // power on: all on
        for (int id : new int[]{R.id.device_3, R.id.device_7, R.id.device_11}) assertTrue(sw(d, id).isChecked());
        sw(d, R.id.device_1).performClick(); // power off: all off
        assertTrue(!sw(d, R.id.device_2).isChecked() && !sw(d, R.id.device_11).isChecked());
    }

    static Switch sw(DeviceControlActivity d, int tile) {
        return d.findViewById(tile).findViewById(R.id.btn_switch);
    }

    @Test
    public void aRunningMeetingOpensItsServicePage() throws Exception {
        login("admin");
        // Built from JSON rather than fetched, with status 0; together with type 1 the screen
        // treats it as in progress and shows the service entry.
        MeetingInfo running = new Gson().fromJson("{\"id\":\"103\",\"subject\":\"安全生产会\",\"reservationUser\":\"会务管理员\","
                + "\"date\":\"2026-05-07\",\"startTime\":\"16:30\",\"endTime\":\"17:30\",\"roomName\":\"多功能厅\",\"status\":0}", MeetingInfo.class);
        MeetingActivity a = start(MeetingActivity.class, detail(running, 1));
        assertEquals(View.VISIBLE, a.findViewById(R.id.meeting_service).getVisibility());
        click(a, R.id.meeting_service);
        MeetingServiceActivity s = start(next(a));
        assertEquals("安全生产会", text(s, R.id.meeting_name));
        // The service page writes the time as the date followed by start-end.
        assertEquals("2026-05-07 16:30-17:30", text(s, R.id.meeting_time));
        assertEquals(str(R.string.meeting_status_meeting), text(s, R.id.status));
    }
}
