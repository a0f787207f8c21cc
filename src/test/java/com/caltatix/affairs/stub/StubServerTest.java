/*
 * Drives the app's own HTTP helpers against a test server and checks login, verify codes, meeting
 * reservation and clash refusal, room following, room add, modify and delete, repair orders and
 * multipart file upload. Every call gets a fresh Reply. Its ok() or failed() method blocks the
 * test thread until the callback arrives, then asserts which of the two callbacks came. Most tests
 * first set MyApplication.me, either from a login or as a bare Person with only a userId. The
 * upload test instead points MyApplication.API_URL at its own loopback server so it can read the
 * raw request body.
 */
package com.caltatix.affairs.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.caltatix.affairs.MyApplication;
import com.caltatix.affairs.ServerTestBase;
import com.caltatix.affairs.common.http.BaseResponse;
import com.caltatix.affairs.common.http.CommonHttp;
import com.caltatix.affairs.common.http.HttpResponseListener;
import com.caltatix.affairs.common.mode.Person;
import com.caltatix.affairs.meeting.http.MeetingHttp;
import com.caltatix.affairs.meeting.http.SendVerifyResponse;
import com.caltatix.affairs.meeting.mode.MeetingInfo;
import com.caltatix.affairs.meeting.mode.MeetingRoom;
import com.caltatix.affairs.operation.http.OperationHttp;
import com.caltatix.affairs.operation.mode.RepairOrder;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The backend stand-in answered through the app's own CommonHttp, MeetingHttp and OperationHttp calls. */
public class StubServerTest extends ServerTestBase {

    /** Collects the one callback an http call makes (it arrives on an OkHttp thread). */
    abstract static class Reply<T> extends HttpResponseListener<T> {
        /**
         * The latch counts down on either callback, letting the test thread wait for the answer;
         * with a count of one, the first callback releases the wait.
         */
        private final CountDownLatch done = new CountDownLatch(1);
        /**
         * Volatile because these fields are written on the callback thread and read on the test
         * thread after the wait.
         */
        private volatile BaseResponse<T> response;
        private volatile String error;

        @Override
        public void success(BaseResponse<T> baseResponse) {
            response = baseResponse;
            done.countDown();
        }

        @Override
        public void fail(String message) {
            error = message;
            done.countDown();
        }

        /**
         * Waits at most ten seconds, failing with "no answer" on timeout. It then asserts that no
         * error arrived, using the error text itself as the failure message, and returns the
         * response.
         */
        BaseResponse<T> ok() throws InterruptedException {
            assertTrue("no answer", done.await(10, TimeUnit.SECONDS));
            assertNull(error, error);
            return response;
        }

        /**
         * Mirrors ok(): after the same wait it asserts that no success arrived and returns the
         * failure message.
         */
        String failed() throws InterruptedException {
            assertTrue("no answer", done.await(10, TimeUnit.SECONDS));
            assertNull(response);
            return error;
        }
    }

    private Person login(String user, String password) throws InterruptedException {
        // Reply is abstract, so each use is an empty anonymous subclass; this also records the
        // type argument, here Person, in that class's generic superclass.
        Reply<Person> reply = new Reply<Person>() {};
        CommonHttp.login(user, password, reply);
        return reply.ok().getData();
    }

    @Test
    public void loginByPasswordAndByIssuedCode() throws InterruptedException {
        Person me = login("zhangsan", "123456");
        assertEquals(2, me.getUserId());
        assertEquals("张三", me.getName());
        assertEquals("2", me.getUserType());
        assertFalse(me.getToken().isEmpty());

        Reply<Person> wrong = new Reply<Person>() {};
        CommonHttp.login("zhangsan", "654321", wrong);
        // A wrong password must reach fail with the server's message rather than success.
        assertEquals("用户名或密码错误", wrong.failed());

        Reply<SendVerifyResponse> sent = new Reply<SendVerifyResponse>() {};
        CommonHttp.sendVerify("13800000003", sent);
        // The verify-code request reports a 60-second interval.
        assertEquals(60, sent.ok().getData().getTimeInterval());
        // issuedCode reads back the code the server issued for that number. Login accepts that
        // code in the password slot, with the phone number as the user name.
        Person byPhone = login("13800000003", server.issuedCode("13800000003"));
        assertEquals(3, byPhone.getUserId());
        assertEquals("3", byPhone.getUserType());
    }

    @Test
    public void fileUploadSendsTheFileContentAndMessageId() throws Exception {
        StringBuilder received = new StringBuilder();
        // Port 0 lets the system choose a free loopback port, which is read back below through
        // getAddress.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/file/upload", exchange -> {
            // Records the raw multipart body before answering, so the body is complete by the time
            // the upload's success callback has come.
            received.append(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A minimal JSON answer with code 200 and string data, matching the Reply<String> the
            // upload uses.
            byte[] ok = "{\"code\":200,\"data\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, ok.length);
            exchange.getResponseBody().write(ok);
            exchange.close();
        });
        http.start();
        // Points the app's base URL at this local server, so the upload request lands here.
        MyApplication.API_URL = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        File photo = File.createTempFile("photo", ".png");
        Files.write(photo.toPath(), "PHOTO-BYTES".getBytes(StandardCharsets.UTF_8));
        Reply<String> uploaded = new Reply<String>() {};
        CommonHttp.fileUpload(photo.getPath(), "42", uploaded);
        // Waiting for the answer before stopping the server ensures the handler has already run.
        uploaded.ok();
        http.stop(0);
        String body = received.toString();
        // In a multipart body, a part's value follows its headers after a blank line and ends with
        // CRLF before the next boundary. So "\r\n\r\n42\r\n" shows that the msgId part carries
        // exactly 42.
        assertTrue(body, body.contains("name=\"msgId\"") && body.contains("\r\n\r\n42\r\n"));
        // The file part must name the temp file and carry its exact bytes.
        assertTrue(body, body.contains("filename=\"" + photo.getName() + "\"") && body.contains("\r\n\r\nPHOTO-BYTES\r\n"));
    }

    @Test
    public void reservedMeetingShowsUpAndClashIsRefused() throws InterruptedException {
        MyApplication.me = login("zhangsan", "123456");
        LocalDate today = LocalDate.now();
        Reply<String> reserved = new Reply<String>() {};
        // Books today from 20:00 to 21:00; the clash check at the end overlaps this slot.
        MeetingHttp.reserveMeeting("季度总结会", "", false, 2, "13800000002", 2, today + " 20:00", today + " 21:00",
                Arrays.asList(2, 7), reserved);
        reserved.ok();

        Reply<MeetingInfo> todays = new Reply<MeetingInfo>() {};
        MeetingHttp.getTodayMeetingList(todays);
        MeetingInfo meeting = find(todays.ok().getRows(), "季度总结会");
        // The server adds seconds to the start time, so 20:00 comes back as 20:00:00.
        assertEquals(today + " 20:00:00", meeting.getStartTime());
        assertEquals("2", meeting.getReservationId());
        assertEquals("第二会议室", meeting.getRoomName());

        // The meeting must appear both with participate "1" and with "0". find throws when the
        // meeting is missing, so each call is itself the check.
        for (String participate : new String[]{"1", "0"}) {
            Reply<MeetingInfo> mine = new Reply<MeetingInfo>() {};
            MeetingHttp.getMeetingList(1, 50, null, participate, mine);
            find(mine.ok().getRows(), "季度总结会");
        }

        Reply<MeetingInfo> day = new Reply<MeetingInfo>() {};
        // Month and day are not zero-padded here, so month 5 and day 7 give year-5-7, and the
        // room-and-date query must still find the meeting.
        String date = today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth();
        MeetingHttp.getMeetingListByRoomAndDate(2, date, day);
        assertEquals("张三", find(day.ok().getRows(), "季度总结会").getReservationUser());

        Reply<String> clash = new Reply<String>() {};
        // 20:30 to 21:30 with the same room arguments overlaps the 20:00 to 21:00 booking by
        // thirty minutes, so the server must refuse it.
        MeetingHttp.reserveMeeting("撞车的会", "", false, 2, "13800000002", 2, today + " 20:30", today + " 21:30",
                Arrays.asList(2), clash);
        // startsWith lets the refusal message carry more detail after its fixed opening.
        assertTrue(clash.failed().startsWith("该时间段会议室已被预约"));
    }

    @Test
    public void followShowsInDetailAndMyNoticeUntilUnfollowed() throws InterruptedException {
        MyApplication.me = new Person(); // a local test account: no token, userId 1
        MyApplication.me.setUserId(1);

        Reply<String> followed = new Reply<String>() {};
        MeetingHttp.focusMeetingRoom(2, followed);
        followed.ok();
        // Following makes the room's detail report isNotice and adds the room to the notice list;
        // unfollowing must undo both.
        assertTrue(roomDetail(2).isNotice());
        assertNotNull(findRoom(myNotice(), "第二会议室"));

        Reply<String> unfollowed = new Reply<String>() {};
        MeetingHttp.disFocusMeetingRoom(2, unfollowed);
        unfollowed.ok();
        assertFalse(roomDetail(2).isNotice());
        assertNull(findRoom(myNotice(), "第二会议室"));
    }

    @Test
    public void addUpdateAndDeleteChangeTheRoomList() throws InterruptedException {
        MyApplication.me = login("admin", "123456");

        Reply<String> added = new Reply<String>() {};
        MeetingHttp.addMeetingRoom("洽谈室", 14, "8", true, added);
        assertEquals(200, added.ok().getCode());
        MeetingRoom room = findRoom(roomList(), "洽谈室");
        assertEquals(8, room.getCapacity());
        // The capacity goes up as the string "8" and comes back as the number 8; the location 14
        // is kept as given.
        assertEquals(14, room.getLocation());

        Reply<String> updated = new Reply<String>() {};
        // Modifies the room by id: renames it, sets the location to 13 and the capacity to 10, and
        // passes false.
        MeetingHttp.modifyMeetingRoom(room.getRoomId(), "小洽谈室", 13, "10", false, updated);
        assertEquals(200, updated.ok().getCode());
        List<MeetingRoom> rooms = roomList();
        assertNull(findRoom(rooms, "洽谈室"));
        MeetingRoom changed = findRoom(rooms, "小洽谈室");
        assertEquals(10, changed.getCapacity());
        // Passing false in the modify call leaves the room with status 0.
        assertEquals(0, changed.getStatus());

        Reply<String> deleted = new Reply<String>() {};
        // Renaming does not change the id, so the id read before the change still deletes the
        // renamed room.
        MeetingHttp.deleteMeetingRoom(room.getRoomId(), deleted);
        deleted.ok();
        assertNull(findRoom(roomList(), "小洽谈室"));
    }

    @Test
    public void createdRepairOrderIsListedUnderItsStatus() throws InterruptedException {
        MyApplication.me = login("wangwu", "123456");
        Reply<String> created = new Reply<String>() {};
        OperationHttp.addRepair("会议室空调", "A栋3楼301", "空调漏水", 4, "", created);
        created.ok();

        Reply<RepairOrder> waiting = new Reply<RepairOrder>() {};
        OperationHttp.getRepairList("0", waiting);
        RepairOrder order = null;
        // If several rows share this content, the loop keeps the last one.
        for (RepairOrder o : waiting.ok().getRows()) {
            if ("空调漏水".equals(o.getRepairContent())) {
                order = o;
            }
        }
        assertNotNull(order);
        assertEquals("王五", order.getRepairUserName());
        assertEquals("A栋3楼301", order.getRepairLocation());

        Reply<RepairOrder> received = new Reply<RepairOrder>() {};
        OperationHttp.getRepairList("1", received);
        // No row under status "1" may carry this content, so the fresh order appears only under
        // "0".
        for (RepairOrder o : received.ok().getRows()) {
            assertFalse("空调漏水".equals(o.getRepairContent()));
        }
    }

    private static MeetingInfo find(List<MeetingInfo> rows, String subject) {
        for (MeetingInfo m : rows) {
            if (subject.equals(m.getSubject())) {
                return m;
            }
        }
        // The failure names the subject and the row count, so a missing meeting is easy to spot.
        throw new AssertionError(subject + " not in " + rows.size() + " rows");
    }

    private static MeetingRoom findRoom(List<MeetingRoom> rooms, String name) {
        for (MeetingRoom r : rooms) {
            if (name.equals(r.getRoomName())) {
                return r;
            }
        }
        // Returns null rather than throwing, so tests can assert that a room is gone.
        return null;
    }

    private MeetingRoom roomDetail(int roomId) throws InterruptedException {
        Reply<MeetingRoom> reply = new Reply<MeetingRoom>() {};
        MeetingHttp.getRoomDetail(roomId, reply);
        return reply.ok().getData();
    }

    private List<MeetingRoom> myNotice() throws InterruptedException {
        Reply<MeetingRoom> reply = new Reply<MeetingRoom>() {};
        MeetingHttp.getRoomNoticeList(reply);
        return reply.ok().getRows();
    }

    private List<MeetingRoom> roomList() throws InterruptedException {
        Reply<MeetingRoom> reply = new Reply<MeetingRoom>() {};
        MeetingHttp.getRoomList(reply);
        return reply.ok().getRows();
    }
}
