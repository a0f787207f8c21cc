/*
 * Wraps each meeting and meeting-room server endpoint in a static method that builds the request
 * parameters and hands them, with the caller's listener, to the get or post inherited from
 * CommonHttp. Plain reads send either null or a Map of string values. Room edits, paged searches
 * and reservations send a JSONObject or a request bean. Unfollowing and changing a room go through
 * get with a Map. Nothing is returned; results arrive only through the HttpResponseListener, whose
 * type argument is the model expected for that endpoint. Several calls read getUserId() from
 * MyApplication.me at call time, so MyApplication.me must be non-null whenever they run.
 */
package com.caltatix.affairs.meeting.http;

import android.text.TextUtils;

import com.caltatix.affairs.MyApplication;
import com.caltatix.affairs.common.http.CommonHttp;
import com.caltatix.affairs.common.http.HttpResponseListener;
import com.caltatix.affairs.common.mode.Person;
import com.caltatix.affairs.meeting.mode.FlorInfo;
import com.caltatix.affairs.meeting.mode.FocusMeetingRoomRequest;
import com.caltatix.affairs.meeting.mode.MeetingInfo;
import com.caltatix.affairs.meeting.mode.MeetingRoom;
import com.caltatix.affairs.meeting.mode.ReserveMeetingRequest;
import com.caltatix.affairs.meeting.mode.ReviewProgressInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetingHttp extends CommonHttp {
	
	/**
	 * 获取今天的会议列表
	 * @param responseListener
	 */
	public static void getTodayMeetingList(HttpResponseListener<MeetingInfo> responseListener) { 
		get("meeting/meeting/today", null, responseListener);
	}

	/**
	 * 查询所有会议室信息
	 * @param responseListener
	 */
	public static void getRoomList(HttpResponseListener<MeetingRoom> responseListener) { 
		get("meeting/room/list", null, responseListener);
	}

	/**
	 * 查询会议室信息实时状态
	 * @param responseListener
	 */
	public static void searchMeetingRoom(HttpResponseListener<MeetingRoom> responseListener) { 
		get("meeting/room/roomMessage", null, responseListener);
	}

	/**
	 * 查找楼层/会议室列表
	 * @param responseListener
	 */
	public static void getFloorList(HttpResponseListener<List<FlorInfo>> responseListener) { 
		get("meeting/room/floor/find", null, responseListener);
	}

	/**
	 * 查询会议室详情
	 * @param roomId
	 * @param responseListener
	 */
	public static void getRoomDetail(int roomId, HttpResponseListener<MeetingRoom> responseListener) { 
		// Both values go in as strings because the Map is String to String, so roomId 12 is sent
		// as "12".
		Map<String, String> param = new HashMap<String, String>();
		param.put("roomId", String.valueOf(roomId));
		param.put("userId", String.valueOf(MyApplication.me.getUserId()));
		get("meeting/room/roomDetail", param, responseListener);
	}

	/**
	 * 查询已关注会议室
	 * @param responseListener
	 */
	public static void getRoomNoticeList(HttpResponseListener<MeetingRoom> responseListener) { 
		Map<String, String> param = new HashMap<String, String>();
		param.put("userId", String.valueOf(MyApplication.me.getUserId()));
		get("meeting/room/myNotice", param, responseListener);
	}

	/**
	 * 关注会议室
	 * @param responseListener
	 */
	public static void focusMeetingRoom(int roomId, HttpResponseListener<String> responseListener) { 
		// Following posts a request bean whose roomIds is a list, while disFocusMeetingRoom sends
		// a single roomId through get; here the one id is wrapped in a one-element list, so roomId
		// 7 becomes [7].
		FocusMeetingRoomRequest param = new FocusMeetingRoomRequest();
		param.setUserId(MyApplication.me.getUserId());
		List<Integer> roomIds = new ArrayList<Integer>();
		roomIds.add(roomId);
		param.setRoomIds(roomIds);
		
		post("meeting/room/notice", param, responseListener);
	}

	/**
	 * 取消关注会议室
	 * @param responseListener
	 */
	public static void disFocusMeetingRoom(int roomId, HttpResponseListener<String> responseListener) { 
		// Unfollowing uses the same parameter pair as getRoomDetail, roomId and user id as
		// strings, on a get request.
		Map<String, String> param = new HashMap<String, String>();
		param.put("roomId", String.valueOf(roomId));
		param.put("userId", String.valueOf(MyApplication.me.getUserId()));
		get("meeting/room/noticeDelete", param, responseListener);
	}

	/**
	 * 添加会议室
	 * @param roomName
	 * @param location
	 * @param capacity
	 * @param enable
	 * @param responseListener
	 */
	public static void addMeetingRoom(String roomName, int location, String capacity, boolean enable, HttpResponseListener<String> responseListener) { 
		// If any put throws JSONException, the stack trace is printed and post is never reached,
		// so the listener gets no callback; every JSONObject-based method in this class handles
		// the exception this way.
		try {
			JSONObject param = new JSONObject();
			param.put("roomName", roomName);
			param.put("location", location);
			param.put("capacity", capacity);
			// The enable flag is sent as the integer status, 1 for true and 0 for false; capacity
			// stays a String while location is an int.
			param.put("status", enable ? 1 : 0);
			
			post("meeting/room/add", param, responseListener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * 修改会议室
	 * @param roomId
	 * @param roomName
	 * @param location
	 * @param capacity
	 * @param enable
	 * @param responseListener
	 */
	public static void modifyMeetingRoom(int roomId, String roomName, int location, String capacity, boolean enable, HttpResponseListener<String> responseListener) { 
		try {
			JSONObject param = new JSONObject();
			// Same body as addMeetingRoom plus roomId, which selects the room to update.
			param.put("roomId", roomId);
			param.put("roomName", roomName);
			param.put("location", location);
			param.put("capacity", capacity);
			param.put("status", enable ? 1 : 0);
			
			post("meeting/room/update", param, responseListener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除会议室
	 * @param roomId
	 * @param responseListener
	 */
	public static void deleteMeetingRoom(int roomId, HttpResponseListener<String> responseListener) { 
		try {
			JSONObject param = new JSONObject();
			param.put("roomId", roomId);
			
			post("meeting/room/delete", param, responseListener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 我参与的会议
	 * @param searchDate
	 * @param isParticipate
	 * @param responseListener
	 */
	public static void getMeetingList(int pageNum, int pageSize, List<String> searchDate, String isParticipate, HttpResponseListener<MeetingInfo> responseListener) { 
		// pageNum and pageSize are always sent and passed through unchanged, with no range check.
		try {
			JSONObject param = new JSONObject();
			param.put("pageNum", pageNum);
			param.put("pageSize", pageSize);
			// When searchDate is null or empty the key is left out entirely rather than sent
			// empty; otherwise the List object itself is handed to JSONObject.put.
			if (searchDate != null && !searchDate.isEmpty()) {
				param.put("searchDate", searchDate);
			}
			// isParticipate is likewise omitted when null or empty, since TextUtils.isEmpty covers
			// both.
			if (!TextUtils.isEmpty(isParticipate)) {
				param.put("isParticipate", isParticipate);
			}
			
			post("meeting/meeting/lists", param, responseListener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取会议基础信息详情
	 * @param reservationId
	 * @param responseListener
	 */
	public static void getMeetingInfo(String reservationId, HttpResponseListener<MeetingInfo> responseListener) { 
		try {
			JSONObject param = new JSONObject();
			// reservationId travels as a string here, unlike the int room ids in the room methods.
			param.put("reservationId", reservationId);
			
			post("meeting/getInfo", param, responseListener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 预定会议
	 * @param subject
	 * @param content 会议内容
	 * @param encrypt 是否加密
	 * @param mainRoomId
	 * @param telephone
	 * @param reservationUserId
	 * @param startTime
	 * @param endTime
	 * @param userIds
	 * @param responseListener
	 */
	public static void reserveMeeting(String subject, String content, boolean encrypt, int mainRoomId, String telephone, int reservationUserId, 
			String startTime, String endTime, List<Integer> userIds, HttpResponseListener<String> responseListener) {
		
		// All nine arguments are copied onto one ReserveMeetingRequest and posted as a single
		// bean; startTime and endTime are sent in whatever text format the caller built.
		ReserveMeetingRequest param = new ReserveMeetingRequest();
		param.setSubject(subject);
		param.setContent(content);
		param.setEncrypt(encrypt);
		param.setMainRoomId(mainRoomId);
		param.setTelephone(telephone);
		param.setReservationUserId(reservationUserId);
		param.setStartTime(startTime);
		param.setEndTime(endTime);
		param.setUserIds(userIds);
		
		post("meeting/reservation/fast", param, responseListener);
	}

	/**
	 * 查询会议预约人员
	 * @param responseListener
	 */
	public static void getParticipants(HttpResponseListener<Person> responseListener) { 
		get("meeting/reservation/getUserList", null, responseListener);
	}

	/**
	 * 查询会议审查中列表
	 * @param status
	 * @param responseListener
	 */
	public static void getMeetingReviewLists(String status, int pageNum, int pageSize, HttpResponseListener<MeetingInfo> responseListener) { 
		try {
			JSONObject param = new JSONObject();
			// The status argument is sent under the key "type", not "status", with the paging
			// fields beside it.
			param.put("type", status);
			param.put("pageNum", pageNum);
			param.put("pageSize", pageSize);
			post("meeting/meeting/getMeetingReviewLists", param, responseListener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询审核进度
	 * @param processId
	 * @param responseListener
	 */
	public static void getMeetingProgress(String processId, int pageNum, int pageSize, HttpResponseListener<ReviewProgressInfo> responseListener) {
		try {
			JSONObject param = new JSONObject();
			// This is the only endpoint whose path does not start with meeting/; processId is sent
			// as processInstanceId along with paging.
			param.put("processInstanceId", processId);
			param.put("pageNum", pageNum);
			param.put("pageSize", pageSize);
			post("activiti/process/listHistory", param, responseListener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询换会议室列表
	 * @param responseListener
	 */
	public static void getTransitionRooms(String meetingId, HttpResponseListener<MeetingRoom> responseListener) { 
		// Pairs with transitionRoom, which takes the same meetingId plus one of the roomIds
		// returned here.
		Map<String, String> param = new HashMap<String, String>();
		param.put("meetingId", meetingId);
		get("meeting/meeting/getReselectableRoom", param, responseListener);
	}

	/**
	 * Moves a meeting to another room through get; meetingId passes through as given and roomId is
	 * converted, so 5 becomes "5".
	 */
	public static void transitionRoom(String meetingId, int roomId, HttpResponseListener<String> responseListener) { 
		Map<String, String> param = new HashMap<String, String>();
		param.put("meetingId", meetingId);
		param.put("roomId", String.valueOf(roomId));
		get("meeting/meeting/reselectRoom", param, responseListener);
	}

	/**
	 * 根据会议室id查询当天预约情况
	 * @param roomId
	 * @param date
	 * @param responseListener
	 */
	public static void getMeetingListByRoomAndDate(int roomId, String date, HttpResponseListener<MeetingInfo> responseListener) { 
		// roomId stays an int in the JSON body, while date is the caller's string as given.
		try {
			JSONObject param = new JSONObject();
			param.put("roomId", roomId);
			param.put("date", date);
			
			post("meeting/meeting/getMeetingListByRoomAndDate", param, responseListener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
