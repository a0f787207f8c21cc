/*
 * Holds app-wide constants: folder names, encodings, download status and error codes, matter and
 * time-type codes, and the server base address. Of these, FileUtil reads ENCODING_UTF_8, FILE and
 * FILE_OTHER_PERSON to build the path of the stored person file and to decode it.
 */
package com.caltatix.affairs.util;

public class Constant {
    public static final String PROJECT_NAME = "Affairs";
    public static final String API_URL = "http://203.0.113.10:8005/";

    public static final String ENCODING_UTF_8 = "utf-8";
    public static final String IMAGE = "Image";
    public static final String LOG = "Log";
    public static final String FILE = "File";
    public static final String DOWNLOAD = "Download";

    /**
     * Status codes start at 0 while the error codes below start at 1, so the two groups overlap in
     * value and must be kept apart by context.
     */
    public static final int DOWNLOAD_STATUS_NULL = 0;
    public static final int DOWNLOAD_STATUS_FINISH = 1;
    public static final int DOWNLOAD_STATUS_STOP = 2;

    public static final int DOWNLOAD_ERROR_NULL = 1;
    public static final int DOWNLOAD_ERROR_ZERO_SIZE = 2;
    public static final int DOWNLOAD_ERROR_DISCONTINUE = 3;
    public static final int DOWNLOAD_ERROR_TIMEOUT = 4;
    public static final int DOWNLOAD_ERROR_EXCEPTION = 5;

    public static final String FILE_OTHER_PERSON = "OtherPerson.json";

    public static final int WAIT_TIME = 5000;
    public static final int PROGRESS_UPDATE_INTERVAL = 1000;//进度更新的间隔时间
    /**
     * Pattern with a 24-hour hour field, giving 19-character strings.
     */
    public static final String ORDER_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static final int MATTER_TYPE_PATROL = 1;
    public static final int MATTER_TYPE_CHECK = 2;
    public static final int MATTER_TYPE_SPECIAL = 3;

    public static final int TIME_TYPE_ALL = 0;
    public static final int TIME_TYPE_WAIT = 1;
    public static final int TIME_TYPE_URGENT = 2;
    public static final int TIME_TYPE_OVERTIME = 3;
}
