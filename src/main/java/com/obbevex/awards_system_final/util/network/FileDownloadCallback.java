/*
 * Streams an HTTP response body into the file fileName inside directory savePath and reports
 * progress while writing. parseNetworkResponse first works out the total size, from the body or
 * else the Content-Length header. writeResponseToFile then copies the stream chunk by chunk,
 * posting a progress update through the HTTP library's delivery executor after each chunk.
 * Subclasses supply onResponse, onError and inProgress, and the returned File becomes the parsed
 * result of the request.
 */
package com.obbevex.awards_system_final.util.network;

import com.obbevex.awards_system_final.util.AppLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * FileDownloadCallback用于处理返回文件的url下载任务
 *
 * 用法如下：
 * FileDownloadCallback callback = new FileDownloadCallback(fileSavePath, fileName) {
 *      @Override
 *      public void onResponse(File response, int id) {
 *
 *      }
 *      @Override
 *      public void onError(Call call, Exception e, int id) {
 *
 *      }
 *      @Override
 *      public void inProgress(float progress, long total, int id) {
 *
 *      }
 * };
 */
public abstract class FileDownloadCallback extends Callback<File> {
    private final String savePath;
    private final String fileName;

    /**
     * The directory is created if missing; an existing file of the same name is overwritten.
     */
    protected FileDownloadCallback(String savePath, String  fileName) {
        this.savePath = savePath;
        this.fileName = fileName;
    }

    @Override
    public File parseNetworkResponse(Response response, int id) throws Exception {
        ResponseBody body = response.body();
        if(null == body){
            throw new Exception("code is:"+response.code()+"\nbody = null");
        }

        // contentLength() gives -1 when the body does not state its size, and only then is the
        // header consulted.
        long total = body.contentLength();
        AppLog.warn("UpdateFileCallBack", "body.contentLength = "+total);
        if(total < 0){
            //仍然获取不了，尝试从Response的Headers获取
            Headers headers = response.headers();
            AppLog.warn("UpdateFileCallBack", "headers = " + headers.toString());
            String strTotal = headers.get("Content-Length");
            // A missing header and an unparseable value both leave total at -1.
            if(null == strTotal){
                strTotal = "-1";
            }
            try{
                total = Long.parseLong(strTotal);
            }catch(NumberFormatException e){
                total = -1;
                e.printStackTrace();
            }
        }
        return writeResponseToFile(body, id, total);
    }

    /*
     * 将网络返回的Response转换为待下载的File
     */
    private File writeResponseToFile(ResponseBody body, int id, long total) throws Exception {
        InputStream is = null;
        // Reads in chunks of 524,288 bytes (512 KB).
        byte[] buffer = new byte[1024 * 512];
        long downloadSum = 0;
        int len;
        FileOutputStream fos = null;
        try {
            is = body.byteStream();

            File dir = new File(savePath);
            if (!dir.exists()) {
                boolean isCreateDir = dir.mkdirs();
                // A directory that cannot be created aborts the download with an exception
                // carrying its canonical path.
                if (!isCreateDir){
                    throw new Exception("File (folder) creation failed,file path = " + dir.getCanonicalPath());
                }
            }
            File file = new File(dir, fileName);
            fos = new FileOutputStream(file);
            while ((len = is.read(buffer)) != -1) {
                downloadSum += len;
                fos.write(buffer, 0, len);
                // The lambda needs an effectively final copy because downloadSum keeps changing;
                // after two full chunks it captures 1,048,576.
                final long finalDownloadSum = downloadSum;
                OkHttpUtils.getInstance().getDelivery().execute(() -> {
                    // Progress is a fraction, not a percent: 262,144 bytes of a 1,048,576-byte
                    // file gives 0.25.
                    float progress = finalDownloadSum * 1.0f / total;
                    inProgress(progress, total, id);
                });
            }
            fos.flush();
            return file;
        } finally {
            // Runs whether writing finished or threw, closing the body and both streams; errors
            // while closing are only printed.
            try {
                body.close();
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
