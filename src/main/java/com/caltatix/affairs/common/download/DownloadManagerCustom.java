/*
 * Holds one ordered list of download tasks and lets at most DOWNLOAD_MAX of them run at once.
 * download creates an HttpDownloadTask, rejects a task equal to one already listed, inserts it,
 * and refreshes. Tasks leave the list through removeDownloadTask, which finish and fail call, or
 * through cancelAll. Each removal refreshes the list to start waiting tasks. The copy-on-write
 * list lets worker threads and the main thread read it while others change it.
 */
package com.caltatix.affairs.common.download;

import com.caltatix.affairs.common.listener.IDownloadListener;
import com.caltatix.affairs.common.mode.Source;
import com.caltatix.affairs.util.MyLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadManagerCustom {
    public static final int DOWNLOAD_MAX = 3;  //同时下载最大任务数
    private static DownloadManagerCustom downloadManagerCustom;
    private List<BaseDownloadTask> taskList = new CopyOnWriteArrayList<>();

    /**
     * Lazily creates the single manager on first call.
     */
    public static DownloadManagerCustom getInstance(){
        if(downloadManagerCustom == null){
            downloadManagerCustom = new DownloadManagerCustom();
        }
        return downloadManagerCustom;
    }

    private DownloadManagerCustom(){}

    /**
     * Returns the new record id, 0 for a duplicate, or the 0 from insert when the source was
     * rejected.
     */
    public int download(Source source, IDownloadListener listener){
        HttpDownloadTask task = new HttpDownloadTask(source, listener);
        // contains relies on BaseDownloadTask.equals, so it matches on the same URL and local
        // path.
        if(taskList.contains(task) == false){
            taskList.add(task);
            int downloadId =  task.insert(HttpDownloadTask.class);
            if(task.downloadInfo == null){  //新增下载记录失败，不加入下载列表
                taskList.remove(task);
                return downloadId;
            }
            refresh();
            return downloadId;
        }else{
            MyLog.d("已经存在的下载，不再重复新增下载任务，" + source);
        }
        return 0;
    }

    /**
     * 删除所有下载任务
     */
    public void cancelAll(){
        // No refresh is needed afterwards because the list is left empty.
        if(taskList.isEmpty() == false){
            for (BaseDownloadTask task : taskList) {
                task.cancel();  //取消所有的下载任务
            }
            taskList.clear();
        }
    }

    /**
     * 删除下载任务，并且刷新下载列表继续下载
     * @param downloadId 下载的afairs的id
     */
    public void removeDownloadTask(int downloadId){
        // Only the first task with a matching id is removed, and the task list is then refreshed.
        for(int i = 0; i < taskList.size();i++){
            BaseDownloadTask task = taskList.get(i);
            if(task.downloadInfo.getId() == downloadId){
                MyLog.d("移除下载任务：【" + downloadId + "】");
                taskList.remove(i);
                refresh();
                break;
            }
        }
    }

    /**
     * Walks the list in insertion order, counting running tasks and starting idle ones until the
     * count reaches the maximum. With [running, idle, idle, idle] it starts the second and third
     * tasks and returns at the fourth. Because download() sets isDownloading at once,
     * synchronization keeps two concurrent refreshes from starting the same task.
     */
    private synchronized void refresh(){
        if(taskList.isEmpty()){  //下载列表为空，不需要及时更新
            return;
        }
        int downloadCount = 0;
        for(int i = 0; i < taskList.size();i++){
            BaseDownloadTask task = taskList.get(i);
            if(task.isDownloading){
                downloadCount ++;
            }else{
                if(downloadCount >= DOWNLOAD_MAX){
                    return;
                }else{
                    MyLog.d("新增下载进程：【" + task.downloadInfo.getId() + "】 " + task.downloadInfo.getName());
                    downloadCount ++;
                    task.download();
                }
            }
        }
    }
}
