/*
 * Keeps the shared state and lifecycle of one download. insert checks the source URL and creates
 * the DownloadInfo record, the subclass's download() does the transfer, and progress, finish,
 * retry and fail report to the listener. Failures go through a Handler on the main looper. It
 * waits Constant.WAIT_TIME, keeps waiting while there is no network, and then calls download()
 * again unless the task was cancelled. finish and fail both remove the task from
 * DownloadManagerCustom, which lets the manager start the next waiting task. insert must succeed
 * before any method that reads downloadInfo is called.
 */
package com.caltatix.affairs.common.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.caltatix.affairs.MyApplication;
import com.caltatix.affairs.common.listener.IDownloadListener;
import com.caltatix.affairs.common.mode.DownloadInfo;
import com.caltatix.affairs.common.mode.Source;
import com.caltatix.affairs.util.Constant;
import com.caltatix.affairs.util.MyLog;
import com.caltatix.affairs.util.Utils;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseDownloadTask {

    static final int MESSAGE_DOWNLOAD_FAIL = 1;  //下载失败的处理
    static final int MESSAGE_DOWNLOAD_AGAIN = 2;  //重新下载
    /**
     * Null until insert succeeds; cancel, fail, progress and finish all read its id, and the
     * manager uses null to detect a rejected insert.
     */
    DownloadInfo downloadInfo;

    String url;
    long fileSize;
    /**
     * Text of the first error stored since insert; retry compares each new error against it.
     */
    String lastError;
    /**
     * Time of the last progress report; insert sets it so the first report waits a full interval.
     */
    long lastTime;
    IDownloadListener listener;
    Source source;
    boolean isDownloading = false;  //是否正在下载
    boolean isCancel = false;    //是否已经取消下载
    boolean isFail = false;  //是否下载失败

    long lastReportLength = 0;
    /**
     * Bytes in the temp file so far, including any resumed offset; reported to the listener on
     * failure.
     */
    long totalLength = 0;

    /**
     * Each task object creates its own cached pool, and the subclass submits each download attempt
     * to it.
     */
    ExecutorService executorService = Executors.newCachedThreadPool();

    /**
     * Bound to the main looper, so retry waits and the restart of download() run on the UI thread
     * whichever worker thread called retry.
     */
    Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_DOWNLOAD_FAIL:
                    isFail = true;
                    // While offline it re-posts the same message every WAIT_TIME, so it polls
                    // until the network returns or cancel removes the pending messages.
                    if (Utils.checkNet(MyApplication.getInstance()) == false) {  //没有网络
                        MyLog.e("没有网络，继续等待...");
                        handler.sendEmptyMessageDelayed(MESSAGE_DOWNLOAD_FAIL, Constant.WAIT_TIME);
                    }else{
                        handler.sendEmptyMessageDelayed(MESSAGE_DOWNLOAD_AGAIN, Constant.WAIT_TIME);
                    }
                    break;

                case MESSAGE_DOWNLOAD_AGAIN:
                    // A cancel that arrives during the wait stops the restart here.
                    if(isCancel == false){
                        download();
                    }
                    break;
            }
            return true;
        }
    });

    public BaseDownloadTask(Source source, IDownloadListener listener) {
        this.source = source;
        this.listener = listener;
    }

    /**
     * Setting isCancel makes a running worker leave its read loop. The pending messages are
     * cleared and listener.cancel is called only when a retry cycle has already set isFail.
     */
    public void cancel(){
        MyLog.d("【" + downloadInfo.getId() + "】 cancel() isFail = " + isFail);
        isCancel = true;
        isDownloading = false;
        if(isFail){
            handler.removeMessages(0);
            handler.removeMessages(MESSAGE_DOWNLOAD_FAIL);
            handler.removeMessages(MESSAGE_DOWNLOAD_AGAIN);
            if(listener != null){
                listener.cancel(downloadInfo.getId());
            }
        }
    }

    /**
     * Returns the new record id, or 0 after telling the listener why. Only HttpDownloadTask gets
     * the http-prefix check and the URL conversion; for example a URL starting with "ftp" fails
     * with code 1.
     */
    public int insert(Class<? extends BaseDownloadTask> clazz){
        lastError = null;
        lastTime = System.currentTimeMillis();
        if(TextUtils.isEmpty(source.getSourceUrl())){
            MyLog.e("下载地址为空，返回", true);
            if(listener != null){
                listener.fail(0, Constant.DOWNLOAD_ERROR_NULL, "下载地址为空", 0);
            }
            return 0;
        }
        url = source.getSourceUrl();
        if(clazz == HttpDownloadTask.class){
            if(url.startsWith("http") == false){
                MyLog.e("下载地址格式不对，不是http开头，返回", true);
                if(listener != null){
                    listener.fail(0, 1, "下载地址格式不对", 0);
                }
                return 0;
            }
            try{
                url = Utils.transformStyle(url);
                MyLog.d("转换后地址：" + url, true);
            }catch(UnsupportedEncodingException e){
                e.printStackTrace();
                MyLog.e("URL转换出现异常：" + e.getMessage(), true);
                if(listener != null){
                    listener.fail(0, 1, "URL转换出现异常：" + e.getMessage(), 0);
                }
                return 0;
            }
        }
        //增加下载任务记录
        downloadInfo = new DownloadInfo();
        // The record keeps the unconverted source URL, while the transfer uses the converted url
        // field.
        downloadInfo.setUrl(source.getSourceUrl());
        downloadInfo.setPath(source.getLocalPath());
        downloadInfo.setName(source.getSourceName());
        downloadInfo.setStatus(Constant.DOWNLOAD_STATUS_NULL);
        MyLog.d("新的下载记录【" + downloadInfo.getId() + "】" + downloadInfo);
        return downloadInfo.getId();
    }


    /**
     * Only the first error is stored, and a differing error never replaces it. With errors "A"
     * then "B", a retry is scheduled; another "A" then gives up through fail(-1).
     */
    void retry(String error){
        MyLog.e("重试下载，错误信息：" + error, true);
        if(TextUtils.isEmpty(lastError)){
            lastError = error;
        }else if(lastError.equals(error)){
            MyLog.d("连续两次相同的信息，不在重试，返回", true);
            fail(-1, "连续两次下载失败");
            return;
        }
        // The worker thread posts this message, and the main-thread callback handles it.
        handler.obtainMessage(MESSAGE_DOWNLOAD_FAIL).sendToTarget();  //发送重新下载的消息，延迟一定时间后重新下载
    }

    void fail(int code, String error){
        //下载失败后，删除任务信息
        DownloadManagerCustom.getInstance().removeDownloadTask(downloadInfo.getId());
        if(listener != null){
            listener.fail(downloadInfo.getId(), code, error, totalLength);
        }
    }

    /**
     * Runs on the worker thread for every chunk, so it is throttled. The listener is called only
     * when more than PROGRESS_UPDATE_INTERVAL ms have passed since lastTime, so most chunks
     * produce no report.
     */
    void progress(){
        if(listener != null){
            long nowTime = System.currentTimeMillis();
            if(nowTime -lastTime > Constant.PROGRESS_UPDATE_INTERVAL){  //大于1秒的时候再回调
                MyLog.d("【" + downloadInfo.getId() + "】\"" + source.getSourceName() + "\"下载大小：" + totalLength + "字节，" + String.format("%.2f", totalLength * 100.0f/fileSize) + "%（" + String.format("%.2f", totalLength * 1.0f/(1024 * 1024)) + "M）", true);
                listener.progress(downloadInfo.getId(), totalLength, fileSize);
                lastReportLength = totalLength;
                lastTime = nowTime;
            }
        }
    }

    /**
     * Called from the worker thread after the file is in place or already complete; isDownloading
     * is cleared only after the listener call.
     */
    void finish(){
        MyLog.d("【" + downloadInfo.getId() + "】 下载结束，总下载大小：" + fileSize, true);
        //下载成功后，删除下载任务信息
        DownloadManagerCustom.getInstance().removeDownloadTask(downloadInfo.getId());
        if(listener != null){
            listener.finish(downloadInfo.getId(), source.getLocalPath(), fileSize);
        }
        isDownloading = false;
    }

    /**
     * 执行下载操作
     */
    abstract void download();

    /**
     * Two tasks are equal when the other task's source URL and local path are non-empty and both
     * match this task's; the manager's duplicate check depends on this.
     */
    @Override
    public boolean equals(Object obj){
        if(this == obj){
            return true;
        }
        if(obj == null){
            return false;
        }
        if(obj instanceof BaseDownloadTask){
            BaseDownloadTask other = (BaseDownloadTask) obj;
            if(other.source != null &&
                    TextUtils.isEmpty(other.source.getSourceUrl()) == false &&
                    TextUtils.isEmpty(other.source.getLocalPath()) == false &&
                    source.getSourceUrl().equals(other.source.getSourceUrl()) &&
                    source.getLocalPath().equals(other.source.getLocalPath())){
                return true;
            }
        }
        return false;
    }
}
