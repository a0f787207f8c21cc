// Stand-in for the app's backend (not the real server): in-memory state and the work of each endpoint.
package com.caltatix.affairs.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * 后台替身的数据与业务：用户/登录/验证码，楼层树，会议室与关注，会议预约（冲突检查、审批步骤），消息，报修与巡检工单。
 * 应答沿用 BaseResponse 的形状：code（200 成功）、msg、data、rows、total。
 */
class StubStore {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("HH:mm");
    /** 两次获取验证码之间的间隔（秒） */
    private static final int SMS_INTERVAL = 60;

    private static class Meeting {
        int id;
        String subject;
        int roomId;
        int reservationId;
        LocalDateTime start;
        LocalDateTime end;
        List<Integer> userIds = new ArrayList<>();
        String content;
        boolean encrypt;
        int reviewStatus;
        int reviewerId;
        String rejectReason;
        List<JsonObject> steps = new ArrayList<>();
    }

    private final List<JsonObject> users = new ArrayList<>();
    private final JsonArray floors;
    private final List<JsonObject> rooms = new ArrayList<>();
    private final Set<String> follows = new LinkedHashSet<>();
    private final List<Meeting> meetings = new ArrayList<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private final List<JsonObject> repairs = new ArrayList<>();
    private final List<JsonObject> inspections = new ArrayList<>();
    /** 服务工单，按接口 mtsv/{种类}/list 的种类分：order 会务，cleaning 保洁，place 场景布置 */
    private final Map<String, List<JsonObject>> services = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, LocalDateTime> smsTimes = new HashMap<>();
    private final Map<Integer, String> jpushIds = new HashMap<>();
    private final Random random = new Random();
    private int repairSeq;

    /** baseUrl：本服务的地址，加在种子数据里头像文件名的前面 */
    StubStore(JsonObject seed, String baseUrl) {
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            u.addProperty("avatar", baseUrl + u.get("avatar").getAsString());
            users.add(u);
        }
        floors = seed.getAsJsonArray("floors");
        for (JsonElement e : seed.getAsJsonArray("rooms")) {
            rooms.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("follows")) {
            JsonObject f = e.getAsJsonObject();
            follows.add(f.get("userId").getAsInt() + "/" + f.get("roomId").getAsInt());
        }
        for (JsonElement e : seed.getAsJsonArray("meetings")) {
            JsonObject o = e.getAsJsonObject();
            Meeting m = new Meeting();
            m.id = o.get("id").getAsInt();
            m.subject = o.get("subject").getAsString();
            m.roomId = o.get("roomId").getAsInt();
            m.reservationId = o.get("reservationId").getAsInt();
            m.start = relative(o.get("start").getAsString());
            m.end = relative(o.get("end").getAsString());
            for (JsonElement id : o.getAsJsonArray("userIds")) {
                m.userIds.add(id.getAsInt());
            }
            m.content = o.get("content").getAsString();
            m.reviewStatus = o.get("reviewStatus").getAsInt();
            m.reviewerId = o.get("reviewerId").getAsInt();
            m.rejectReason = o.get("rejectReason").getAsString();
            for (JsonElement s : o.getAsJsonArray("steps")) {
                JsonObject step = s.getAsJsonObject();
                m.steps.add(step(step.get("activityName").getAsString(), step.get("assigneeId").getAsInt(),
                        relative(step.get("time").getAsString()), step.get("comment").getAsString()));
            }
            meetings.add(m);
        }
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            JsonObject o = e.getAsJsonObject();
            addMessage(o.get("userId").getAsInt(), o.get("title").getAsString(), o.get("content").getAsString(),
                    o.get("topic").getAsString(), o.get("roomName").getAsString(),
                    relative(o.get("start").getAsString()), relative(o.get("end").getAsString()), relative(o.get("time").getAsString()));
        }
        for (JsonElement e : seed.getAsJsonArray("repairs")) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("createTime", relative(o.remove("time").getAsString()).format(TIME));
            repairs.add(o);
        }
        for (JsonElement e : seed.getAsJsonArray("inspections")) {
            inspections.add(e.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> kind : seed.getAsJsonObject("services").entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : kind.getValue().getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("time")) {
                    o.addProperty("createTime", relative(o.remove("time").getAsString()).format(TIME));
                }
                list.add(o);
            }
            services.put(kind.getKey(), list);
        }
    }

    /** "+0 09:00" = 今天 09:00，"-1 15:00" = 昨天 15:00 */
    private static LocalDateTime relative(String text) {
        String[] parts = text.trim().split(" ");
        return LocalDate.now().plusDays(Integer.parseInt(parts[0].replace("+", ""))).atTime(LocalTime.parse(parts[1]));
    }

    String issuedCode(String phone) {
        return smsCodes.get(phone);
    }

    /** 返回 null 表示没有这个接口 */
    JsonObject call(String route, Map<String, String> q, JsonObject b, String token) {
        // 本地测试账号不带 token，它们的 userId 都是 1；登录和取验证码不看 token（退出登录后旧 token 还会带着）
        boolean named = token != null && !token.isEmpty() && !route.equals("POST system/user/appLogin") && !route.equals("POST auth/sendSmsCode");
        if (named && !tokens.containsKey(token)) {
            return error(401, "登录状态已过期，请重新登录");
        }
        final int me = named ? tokens.get(token) : 1;
        switch (route) {
            case "POST auth/sendSmsCode": return sendSmsCode(str(b, "mobile"));
            case "POST system/user/appLogin": return login(str(b, "username"), str(b, "password"));
            case "POST auth/scanqrCode": return scanQrCode(str(b, "qrCode"), num(b, "userId", me));
            case "POST system/user/jpush/bind": return bindJPush(num(b, "userId", me), str(b, "jpushRegId"));
            case "GET system/message/list": return messageList(me);
            case "GET meeting/meeting/today": return rows(meetingRows(m -> m.start.toLocalDate().equals(LocalDate.now())
                    && m.reviewStatus != 3 && (m.reservationId == me || m.userIds.contains(me))));
            case "GET meeting/room/list": return roomRows(r -> true, num(q, "userId", me));
            case "GET meeting/room/floor/find": return data(floors.deepCopy());
            case "GET meeting/room/roomDetail": return roomDetail(num(q, "roomId", -1), num(q, "userId", me));
            case "GET meeting/room/myNotice": {
                int userId = num(q, "userId", me);
                return roomRows(r -> follows.contains(userId + "/" + r.get("roomId").getAsInt()), userId);
            }
            case "POST meeting/room/notice": return follow(num(b, "userId", me), b.get("roomIds"));
            case "GET meeting/room/noticeDelete":
                follows.remove(num(q, "userId", me) + "/" + num(q, "roomId", -1));
                return ok("取消关注成功");
            case "POST meeting/room/add": return saveRoom(null, b);
            case "POST meeting/room/update": {
                JsonObject room = room(num(b, "roomId", -1));
                return room == null ? error(500, "会议室不存在") : saveRoom(room, b);
            }
            case "POST meeting/room/delete": return deleteRoom(num(b, "roomId", -1));
            case "POST meeting/meeting/lists": {
                String participate = str(b, "isParticipate");
                return page(b, meetingRows(m -> "1".equals(participate) ? m.userIds.contains(me)
                        : "0".equals(participate) ? m.reservationId == me
                        : m.userIds.contains(me) || m.reservationId == me));
            }
            case "POST meeting/meeting/getMeetingReviewLists": {
                int type = num(b, "type", 1);
                return page(b, meetingRows(m -> m.reviewStatus == type));
            }
            case "POST activiti/process/listHistory": return history(str(b, "processInstanceId"));
            case "GET meeting/meeting/getReselectableRoom": return reselectableRooms(num(q, "meetingId", -1), me);
            case "GET meeting/meeting/reselectRoom": return reselectRoom(num(q, "meetingId", -1), num(q, "roomId", -1));
            case "POST meeting/meeting/getMeetingListByRoomAndDate": return meetingsByRoomAndDate(num(b, "roomId", -1), str(b, "date"));
            case "POST meeting/reservation/fast": return reserve(b, me);
            case "GET meeting/reservation/getUserList": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject u : users) {
                    list.add(person(u));
                }
                return rows(list);
            }
            case "POST dvc/repair": return addRepair(b, me);
            case "GET dvc/repair/list": return orderRows(repairs, q.get("status"));
            case "GET dvc/inspection/list": return orderRows(inspections, q.get("status"));
            case "GET mtsv/order/list":
            case "GET mtsv/cleaning/list":
            case "GET mtsv/place/list": return orderRows(services.get(route.split("/")[1]), q.get("status"));
            default: return null;
        }
    }

    // ---------------------------------------------------------------- 登录

    private JsonObject sendSmsCode(String phone) {
        JsonObject user = find(users, "phone", phone);
        if (user == null) {
            return error(500, "该手机号未注册");
        }
        LocalDateTime last = smsTimes.get(phone);
        if (last != null && last.plusSeconds(SMS_INTERVAL).isAfter(LocalDateTime.now())) {
            return error(500, "验证码已发送，请稍后再试");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        smsTimes.put(phone, LocalDateTime.now());
        System.out.println("[stub server] SMS code for " + phone + ": " + code + " (no SMS is sent)");
        JsonObject data = new JsonObject();
        data.addProperty("timeInterval", SMS_INTERVAL);
        return data(data);
    }

    /** 账号 + 密码，或者手机号 + sendSmsCode 下发的验证码（五分钟内有效，用一次作废） */
    private JsonObject login(String username, String password) {
        JsonObject user = find(users, "username", username);
        if (user != null) {
            if (!user.get("password").getAsString().equals(password)) {
                return error(500, "用户名或密码错误");
            }
        } else {
            user = find(users, "phone", username);
            String code = smsCodes.get(username);
            if (user == null || code == null || !code.equals(password)
                    || smsTimes.get(username).plusMinutes(5).isBefore(LocalDateTime.now())) {
                return error(500, user == null ? "用户名或密码错误" : "验证码错误或已失效");
            }
            smsCodes.remove(username);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.get("userId").getAsInt());
        JsonObject person = person(user);
        person.addProperty("token", token);
        return data(person);
    }

    private JsonObject scanQrCode(String qrCode, int userId) {
        JsonObject user = user(userId);
        if (qrCode == null || !qrCode.startsWith("QRCODE_") || qrCode.length() == "QRCODE_".length()) {
            return error(500, "无效的二维码");
        }
        if (user == null) {
            return error(500, "用户不存在");
        }
        JsonObject result = ok("扫码登录成功：" + user.get("name").getAsString());
        result.add("data", person(user));
        return result;
    }

    private JsonObject bindJPush(int userId, String regId) {
        if (user(userId) == null) {
            return error(500, "用户不存在");
        }
        if (regId == null || regId.isEmpty()) {
            return error(500, "推送注册号为空");
        }
        jpushIds.put(userId, regId);
        return ok("绑定成功");
    }

    private JsonObject messageList(int me) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : messages) {
            if (m.get("userId").getAsInt() == me) {
                list.add(0, m); // 新的在前
            }
        }
        return rows(list);
    }

    private void addMessage(int userId, String title, String content, String topic, String roomName,
                            LocalDateTime start, LocalDateTime end, LocalDateTime time) {
        JsonObject m = new JsonObject();
        m.addProperty("messageId", String.valueOf(messages.size() + 1));
        m.addProperty("userId", userId);
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("topic", topic);
        m.addProperty("roomName", roomName);
        m.addProperty("date", start.format(DAY));
        m.addProperty("startTime", start.format(HOUR));
        m.addProperty("endTime", end.format(HOUR));
        m.addProperty("createTime", time.format(TIME));
        messages.add(m);
    }

    // ---------------------------------------------------------------- 会议室

    private JsonObject roomDetail(int roomId, int userId) {
        JsonObject room = room(roomId);
        return room == null ? error(500, "会议室不存在") : data(roomOut(room, userId));
    }

    private JsonObject follow(int userId, JsonElement roomIds) {
        if (roomIds == null || !roomIds.isJsonArray() || roomIds.getAsJsonArray().size() == 0) {
            return error(500, "请选择会议室");
        }
        for (JsonElement id : roomIds.getAsJsonArray()) {
            if (room(id.getAsInt()) == null) {
                return error(500, "会议室不存在");
            }
        }
        for (JsonElement id : roomIds.getAsJsonArray()) {
            follows.add(userId + "/" + id.getAsInt());
        }
        return ok("关注成功");
    }

    /** room 为 null 时新增，否则修改它 */
    private JsonObject saveRoom(JsonObject room, JsonObject b) {
        String name = str(b, "roomName");
        int location = num(b, "location", -1);
        int capacity = num(b, "capacity", -1);
        if (name == null || name.trim().isEmpty()) {
            return error(500, "会议室名称不能为空");
        }
        for (JsonObject other : rooms) {
            if (other != room && other.get("roomName").getAsString().equals(name.trim())) {
                return error(500, "会议室名称已存在");
            }
        }
        JsonObject floor = floor(floors, location);
        if (floor == null || floor.get("floorType").getAsInt() != 3) {
            return error(500, "请选择会议室位置");
        }
        if (capacity <= 0) {
            return error(500, "容纳人数须为正整数");
        }
        boolean isNew = room == null;
        if (isNew) {
            room = new JsonObject();
            int id = 0;
            for (JsonObject r : rooms) {
                id = Math.max(id, r.get("roomId").getAsInt());
            }
            room.addProperty("roomId", id + 1);
            room.addProperty("function", "");
            rooms.add(room);
        }
        room.addProperty("roomName", name.trim());
        room.addProperty("location", location);
        room.addProperty("capacity", capacity);
        room.addProperty("status", num(b, "status", 1) == 1 ? 1 : 0);
        return ok(isNew ? "新增成功" : "修改成功");
    }

    private JsonObject deleteRoom(int roomId) {
        JsonObject room = room(roomId);
        if (room == null) {
            return error(500, "会议室不存在");
        }
        for (Meeting m : meetings) {
            if (m.roomId == roomId && m.reviewStatus != 3 && m.end.isAfter(LocalDateTime.now())) {
                return error(500, "该会议室还有未结束的会议，不能删除");
            }
        }
        rooms.remove(room);
        follows.removeIf(f -> f.endsWith("/" + roomId));
        return ok("删除成功");
    }

    private JsonObject roomRows(Predicate<JsonObject> filter, int userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : rooms) {
            if (filter.test(r)) {
                list.add(roomOut(r, userId));
            }
        }
        return rows(list);
    }

    private JsonObject roomOut(JsonObject room, int userId) {
        JsonObject out = room.deepCopy();
        boolean followed = follows.contains(userId + "/" + room.get("roomId").getAsInt());
        out.addProperty("notice", followed);
        out.addProperty("isNotice", followed);
        Meeting next = null; // 该会议室今天还没开始的下一个会议
        for (Meeting m : meetings) {
            if (m.roomId == room.get("roomId").getAsInt() && m.reviewStatus != 3 && m.start.isAfter(LocalDateTime.now())
                    && m.start.toLocalDate().equals(LocalDate.now()) && (next == null || m.start.isBefore(next.start))) {
                next = m;
            }
        }
        out.addProperty("message", next == null ? "" : "下一个会议将在" + next.start.format(HOUR) + "开始");
        return out;
    }

    private JsonObject room(int roomId) {
        for (JsonObject r : rooms) {
            if (r.get("roomId").getAsInt() == roomId) {
                return r;
            }
        }
        return null;
    }

    private static JsonObject floor(JsonArray tree, int floorId) {
        for (JsonElement e : tree) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("floorId").getAsInt() == floorId) {
                return f;
            }
            JsonObject found = f.has("children") ? floor(f.getAsJsonArray("children"), floorId) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- 会议

    private JsonObject reserve(JsonObject b, int me) {
        String subject = str(b, "subject");
        JsonObject room = room(num(b, "mainRoomId", -1));
        int reserverId = num(b, "reservationUserId", me);
        JsonObject reserver = user(reserverId);
        LocalDateTime start = parseTime(str(b, "startTime"));
        LocalDateTime end = parseTime(str(b, "endTime"));
        if (subject == null || subject.trim().isEmpty()) {
            return error(500, "会议主题不能为空");
        }
        if (room == null || room.get("status").getAsInt() != 1) {
            return error(500, room == null ? "会议室不存在" : "该会议室暂不开放预约");
        }
        if (reserver == null) {
            return error(500, "预约人不存在");
        }
        if (start == null || end == null || !end.isAfter(start)) {
            return error(500, "会议时间有误");
        }
        Meeting clash = clash(room.get("roomId").getAsInt(), start, end, -1);
        if (clash != null) {
            return error(500, "该时间段会议室已被预约：" + clash.subject + " "
                    + clash.start.format(HOUR) + "-" + clash.end.format(HOUR));
        }
        Meeting m = new Meeting();
        for (Meeting other : meetings) {
            m.id = Math.max(m.id, other.id);
        }
        m.id++;
        m.subject = subject.trim();
        m.roomId = room.get("roomId").getAsInt();
        m.reservationId = reserverId;
        m.start = start;
        m.end = end;
        m.userIds.add(reserverId);
        if (b.get("userIds") != null && b.get("userIds").isJsonArray()) {
            for (JsonElement id : b.getAsJsonArray("userIds")) {
                if (user(id.getAsInt()) != null && !m.userIds.contains(id.getAsInt())) {
                    m.userIds.add(id.getAsInt());
                }
            }
        }
        m.content = str(b, "content") == null ? "" : str(b, "content");
        m.encrypt = b.has("encrypt") && b.get("encrypt").getAsBoolean();
        m.rejectReason = "";
        m.reviewStatus = 1; // 待审批
        JsonObject reviewer = find(users, "userType", "1");
        m.reviewerId = reviewer.get("userId").getAsInt();
        LocalDateTime now = LocalDateTime.now().withNano(0);
        m.steps.add(step("提交申请", reserverId, now, "提交"));
        m.steps.add(step("会务管理员审批", m.reviewerId, now, ""));
        meetings.add(m);
        addMessage(m.reviewerId, "审批提醒", reserver.get("name").getAsString() + "提交了会议预约：" + m.subject + "，等待您审批。",
                m.subject, room.get("roomName").getAsString(), start, end, now);
        JsonObject result = ok("预约成功");
        result.addProperty("data", String.valueOf(m.id));
        return result;
    }

    private JsonObject history(String instanceId) {
        Meeting m = instanceId != null && instanceId.startsWith("p-") ? meeting(parseInt(instanceId.substring(2), -1)) : null;
        if (m == null) {
            return error(500, "流程实例不存在");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : m.steps) {
            JsonObject out = s.deepCopy();
            JsonObject assignee = user(out.remove("assigneeId").getAsInt());
            out.addProperty("assigneeName", assignee == null ? "" : assignee.get("name").getAsString());
            list.add(out);
        }
        return rows(list);
    }

    private JsonObject reselectableRooms(int meetingId, int me) {
        Meeting m = meeting(meetingId);
        if (m == null) {
            return error(500, "会议不存在");
        }
        return roomRows(r -> r.get("roomId").getAsInt() != m.roomId && r.get("status").getAsInt() == 1
                && clash(r.get("roomId").getAsInt(), m.start, m.end, m.id) == null, me);
    }

    private JsonObject reselectRoom(int meetingId, int roomId) {
        Meeting m = meeting(meetingId);
        JsonObject room = room(roomId);
        if (m == null || room == null) {
            return error(500, m == null ? "会议不存在" : "会议室不存在");
        }
        if (room.get("status").getAsInt() != 1 || clash(roomId, m.start, m.end, m.id) != null) {
            return error(500, "该会议室在会议时间内不可用");
        }
        m.roomId = roomId;
        return ok("换会议室成功");
    }

    /** date 为 "yyyy-M-d"，补零与否都可以 */
    private JsonObject meetingsByRoomAndDate(int roomId, String date) {
        LocalDate day;
        try {
            String[] p = date.trim().split("-");
            day = LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (Exception e) {
            return error(500, "日期格式有误");
        }
        return rows(meetingRows(m -> m.roomId == roomId && m.reviewStatus != 3 && m.start.toLocalDate().equals(day)));
    }

    /** 同一会议室里与 [start, end) 重叠、未被驳回的另一个会议 */
    private Meeting clash(int roomId, LocalDateTime start, LocalDateTime end, int exceptId) {
        for (Meeting m : meetings) {
            if (m.roomId == roomId && m.id != exceptId && m.reviewStatus != 3 && m.start.isBefore(end) && start.isBefore(m.end)) {
                return m;
            }
        }
        return null;
    }

    private Meeting meeting(int id) {
        for (Meeting m : meetings) {
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }

    /** 按开始时间升序 */
    private List<JsonObject> meetingRows(Predicate<Meeting> filter) {
        List<Meeting> found = new ArrayList<>();
        for (Meeting m : meetings) {
            if (filter.test(m)) {
                found.add(m);
            }
        }
        found.sort(Comparator.comparing(m -> m.start));
        LocalDateTime now = LocalDateTime.now();
        List<JsonObject> list = new ArrayList<>();
        for (Meeting m : found) {
            JsonObject room = room(m.roomId);
            JsonObject reserver = user(m.reservationId);
            JsonObject reviewer = user(m.reviewerId);
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(m.id));
            o.addProperty("instanceId", "p-" + m.id);
            o.addProperty("subject", m.subject);
            o.addProperty("roomId", m.roomId);
            o.addProperty("roomName", room == null ? "" : room.get("roomName").getAsString());
            o.addProperty("reservationId", String.valueOf(m.reservationId));
            o.addProperty("reservationUser", reserver == null ? "" : reserver.get("name").getAsString());
            o.addProperty("date", m.start.format(DAY));
            o.addProperty("startTime", m.start.format(TIME));
            o.addProperty("endTime", m.end.format(TIME));
            o.addProperty("content", m.content);
            o.addProperty("encrypt", m.encrypt);
            // 小于 0 已结束，0 进行中，大于 0 未开始
            o.addProperty("status", now.isBefore(m.start) ? 1 : now.isBefore(m.end) ? 0 : -1);
            o.addProperty("reviewStatus", m.reviewStatus);
            o.addProperty("reviewerId", m.reviewerId);
            o.addProperty("reviewerName", reviewer == null ? "" : reviewer.get("name").getAsString());
            o.addProperty("transferId", "");
            o.addProperty("transferName", "");
            o.addProperty("rejectReason", m.rejectReason);
            list.add(o);
        }
        return list;
    }

    private JsonObject step(String name, int assigneeId, LocalDateTime time, String comment) {
        JsonObject s = new JsonObject();
        s.addProperty("activityName", name);
        s.addProperty("assigneeId", assigneeId);
        s.addProperty("startTime", time.format(TIME));
        s.addProperty("comment", comment);
        return s;
    }

    /** "yyyy-MM-dd HH:mm" 或 "yyyy-MM-dd HH:mm:ss"（月、日、时可不补零） */
    private static LocalDateTime parseTime(String text) {
        try {
            String[] dt = text.trim().split(" +");
            String[] d = dt[0].split("-");
            String[] t = dt[1].split(":");
            return LocalDateTime.of(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2]),
                    Integer.parseInt(t[0]), Integer.parseInt(t[1]), t.length > 2 ? Integer.parseInt(t[2]) : 0);
        } catch (Exception e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- 运维工单

    private JsonObject addRepair(JsonObject b, int me) {
        String type = str(b, "repairType");
        String location = str(b, "repairLocation");
        String content = str(b, "repairContent");
        int userId = num(b, "repairUserId", me);
        if (type == null || type.isEmpty() || location == null || location.isEmpty() || content == null || content.isEmpty()) {
            return error(500, "报修设备、位置和内容不能为空");
        }
        if (user(userId) == null) {
            return error(500, "报修人不存在");
        }
        LocalDateTime now = LocalDateTime.now();
        JsonObject o = new JsonObject();
        o.addProperty("repairNo", "R" + now.format(DateTimeFormatter.ofPattern("yyyyMMdd")) + String.format("%04d", ++repairSeq));
        o.addProperty("repairType", type);
        o.addProperty("repairLocation", location);
        o.addProperty("repairContent", content);
        o.addProperty("repairUserId", userId);
        String img = str(b, "repairImg");
        o.addProperty("repairImg", img == null ? "" : img);
        o.addProperty("createTime", now.format(TIME));
        o.addProperty("status", "0"); // 待派单
        o.addProperty("evaluateStatus", num(b, "evaluated", 0) == 1 ? "2" : "1");
        repairs.add(o);
        JsonObject result = ok("操作成功");
        result.addProperty("data", o.get("repairNo").getAsString());
        return result;
    }

    /** status 为空时不过滤；新的在前；字段一律为字符串，另加报修人/下单人的姓名和电话、会议室 meetingRoom */
    private JsonObject orderRows(List<JsonObject> orders, String status) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : orders) {
            if (status == null || status.isEmpty() || status.equals(o.get("status").getAsString())) {
                JsonObject out = new JsonObject();
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    out.addProperty(e.getKey(), e.getValue().getAsString());
                }
                String who = o.has("repairUserId") ? "repairUser" : "user";
                if (o.has(who + "Id")) {
                    JsonObject user = user(o.get(who + "Id").getAsInt());
                    out.addProperty(who + "Name", user == null ? "" : user.get("name").getAsString());
                    out.addProperty(who + "Phone", user == null ? "" : user.get("phone").getAsString());
                }
                if (o.has("roomId")) {
                    out.add("meetingRoom", room(o.get("roomId").getAsInt()));
                }
                list.add(0, out);
            }
        }
        return rows(list);
    }

    // ---------------------------------------------------------------- 公共

    private JsonObject user(int userId) {
        for (JsonObject u : users) {
            if (u.get("userId").getAsInt() == userId) {
                return u;
            }
        }
        return null;
    }

    /** 对外的 Person：不带账号和密码 */
    private static JsonObject person(JsonObject user) {
        JsonObject p = user.deepCopy();
        p.remove("username");
        p.remove("password");
        return p;
    }

    private static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) {
            if (o.has(key) && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String key, int fallback) {
        return parseInt(str(o, key), fallback);
    }

    private static int num(Map<String, String> q, String key, int fallback) {
        return parseInt(q.get(key), fallback);
    }

    private static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    static JsonObject error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject ok(String msg) {
        return error(200, msg);
    }

    private static JsonObject data(JsonElement data) {
        JsonObject o = ok("操作成功");
        o.add("data", data);
        return o;
    }

    private static JsonObject rows(List<JsonObject> list) {
        JsonObject o = ok("查询成功");
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        o.add("rows", array);
        o.addProperty("total", list.size());
        return o;
    }

    /** pageNum 从 1 开始 */
    private static JsonObject page(JsonObject b, List<JsonObject> list) {
        int size = Math.max(1, num(b, "pageSize", 10));
        int from = Math.max(0, (num(b, "pageNum", 1) - 1) * size);
        JsonObject o = rows(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
        o.addProperty("total", list.size());
        return o;
    }
}
