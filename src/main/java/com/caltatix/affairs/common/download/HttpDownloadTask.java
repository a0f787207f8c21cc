/*
 * Runs each attempt on the inherited executor. download marks the task running and submits
 * runnable, which first asks the server for the size with a plain GET. It then requests the
 * remaining bytes with a Range header and writes them into the temp file at the resume offset.
 * Each attempt that is not cancelled ends in finish or in retry, and retry schedules the next
 * download() through the base class's handler; caught exceptions take the same path. A cancel is
 * seen only between reads.
 */
package com.caltatix.affairs.common.download;

import com.caltatix.affairs.common.listener.IDownloadListener;
import com.caltatix.affairs.common.mode.Source;
import com.caltatix.affairs.util.MyLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads into "<localPath>.tmp", resuming from its length when continue download is set. It
 * renames the file to localPath only when the byte count equals the server's Content-Length, or,
 * when the server sends none, once the whole body has been read.
 */
public class HttpDownloadTask extends BaseDownloadTask {

    public HttpDownloadTask(Source source, IDownloadListener listener){
        super(source, listener);
    }

    @Override
    public void download(){
        isDownloading = true;
        MyLog.d("download() downloadId = " + downloadInfo.getId());
        executorService.execute(runnable);
    }

    /**
     * A new client is built for each request: it retries failed connections and uses a 10-second
     * connect timeout, with other timeouts left at OkHttp defaults.
     */
    private OkHttpClient buildHttpClient() {
        return new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(10, TimeUnit.SECONDS)//连接超时
                .build();
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try{
                // Gives 0 for an unsuccessful response and -1 when the server sends no
                // Content-Length.
                fileSize = getContentLength(url);
                MyLog.d("【" + downloadInfo.getId() + "】下载文件大小：" + fileSize + String.format("（%.2f", fileSize*1.0f/(1024 * 1024)) + "M）", true);
                // Only 0 triggers a retry; an unknown size of -1 goes on, and the end of the
                // stream then decides the size.
                if(fileSize == 0){  //发生了异常或者文件大小为0，重新下载
                    retry("【" + downloadInfo.getId() + "】下载文件大小为0，url = " + url);
                    return;
                }
                String localPath = source.getLocalPath();
                long startNum = 0;
                File tmpFile = new File(localPath + ".tmp");
                File parentFile = new File(tmpFile.getParent());
                if(parentFile.exists() == false){
                    parentFile.mkdirs();
                }
                File outputFile = new File(localPath);
                if(source.isContinueDownload()){   //需要续传
                    // An already complete final file counts as success; an unknown size of -1
                    // never matches here.
                    if(outputFile.exists() && outputFile.length() == fileSize){ //文件已经存在，不需要重复下载
                        MyLog.d("【" + downloadInfo.getId() + "】文件已经存在，不需要重复下载。", true);
                        finish();
                        return;
                    }
                }
                InputStream is = null;
                RandomAccessFile randomAccessFile = null;
                try {
                    if (tmpFile.exists()) {
                        if (source.isContinueDownload()) {   //断点续传
                            startNum = tmpFile.length();
                            MyLog.d("【" + downloadInfo.getId() + "】断点续传下载，tmp文件大小：" + startNum + ", 文件剩余大小：" + (fileSize - startNum), true);
                            // For example, with fileSize 1000 and a 1000-byte temp file, the temp
                            // file is deleted and the download restarts from 0.
                            if(startNum >= fileSize){  //临时文件不小于文件大小，删除后重新下载
                                tmpFile.delete();
                                startNum = 0;
                            }
                        }else{
                            // Without resume, any leftover temp file is discarded.
                            tmpFile.delete();
                        }
                    }
                    // "bytes=N-" asks for everything from offset N onward; with N = 0 it asks for
                    // the whole file.
                    Request request_range = new Request.Builder().addHeader("RANGE", "bytes="+ startNum +"-").url(url).build();
                    Response response = buildHttpClient().newCall(request_range).execute();
                    // A 200 response carries the full body, so writing restarts at offset 0. A
                    // 400-byte temp file is then overwritten from the start.
                    if (response.code() != 206) {   //服务端没有按范围返回，给的是整个文件，从头写
                        startNum = 0;
                    }
                    // Nothing is written here, and the size check below normally sends this
                    // attempt to retry.
                    if (!response.isSuccessful()) {   //错误应答的内容不能写进文件，按下载中断处理
                        response.close();
                    } else {
                        is = response.body().byteStream();    //获取输入流（要下载的文件）
                        randomAccessFile = new RandomAccessFile(tmpFile, "rw");  //输出文件
                        randomAccessFile.seek(startNum);
                        int len;  //每次读取到的字节数
                        byte[] bytes = new byte[1024 * 64];   //存储每次读取到的字节
                        // The count starts at the offset, so progress reports and the final check
                        // cover the whole file and not only this response.
                        totalLength = startNum;  //已经下载的大小
                        MyLog.d("【" + downloadInfo.getId() + "】开始读取文件字节流进行下载...", true);
                        while (isCancel == false) {
                            len = is.read(bytes);
                            if(len == -1){
                                if(fileSize < 0){   //服务端没给文件大小（-1），读到结尾就是全部
                                    fileSize = totalLength;
                                }
                                break;
                            }
                            totalLength += len;
                            randomAccessFile.write(bytes, 0, len);  //将每次读取到的字节写入文件
                            progress();   //回调进度值给监听器
                            // When more bytes arrive than declared, the loop stops. The mismatch
                            // then causes a retry, and the oversized temp file is deleted on the
                            // next resumed attempt.
                            if(fileSize >= 0 && totalLength > fileSize){ //出现异常的下载情况
                                MyLog.e("文件的下载大小已经超过文件大小了，返回", true);
                                break;
                            }
                        }
                        response.body().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally { //关闭资源
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (randomAccessFile != null) {
                            randomAccessFile.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // A cancelled attempt makes no callback and resets isCancel, so a later download()
                // of this object can run its loop again.
                if(isCancel == false){
                    // An exact byte match is the only success test; with fileSize 5000 and
                    // totalLength 5000, the file is renamed and finish runs.
                    if(totalLength == fileSize){
                        tmpFile.renameTo(outputFile);  //下载成功，改名
                        finish();
                    }else{  //下载过程中断（下载到一半断网或中断了，等网络好的时候再下载）
                        MyLog.d("【" + downloadInfo.getId() + "】下载意外中断，当前已下载大小：" + totalLength, true);
                        retry("【" + downloadInfo.getId() + "】下载中断");
                    }
                }else{
                    isCancel = false;
                    MyLog.d("【" + downloadInfo.getId() + "】下载被取消，当前已下载大小：" + totalLength, true);
                }
            }catch(Exception e){
                // Other exceptions, such as network failures while fetching the size, also go to
                // retry with their message.
                retry("【" + downloadInfo.getId() + "】下载异常：" + e.getMessage());
                e.printStackTrace();
            }
        }
    };

    /**
     * Sends a full GET but reads only the declared body length before closing the response;
     * anything other than a successful response yields 0.
     */
    private long getContentLength(String url) throws IOException {
        Request request = new Request.Builder()
                .url(url).build();
        Response response = buildHttpClient().newCall(request).execute();
        if (response != null && response.isSuccessful()) {
            long contentLength = response.body().contentLength();
            response.close();
            return contentLength;
        }
        if (response != null) {
            response.close();
        }
        return 0;
    }
}
