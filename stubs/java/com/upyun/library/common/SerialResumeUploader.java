// Stand-in for the UpYun Android SDK's com.upyun.library.common.SerialResumeUploader: sends the whole file in one signed PUT on a background thread instead of resumable parts.
package com.upyun.library.common;

import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class SerialResumeUploader {
    private final String uploadUrl;
    private final String date;
    private final String authorization;
    private UpProgressListener progressListener;

    public SerialResumeUploader(String uploadUrl, String date, String authorization) {
        this.uploadUrl = uploadUrl;
        this.date = date;
        this.authorization = authorization;
    }

    public void setOnProgressListener(UpProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void upload(final File file, final Map<String, String> params, final UpCompleteListener completeListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                String result;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(uploadUrl).openConnection();
                    connection.setRequestMethod("PUT");
                    connection.setDoOutput(true);
                    connection.setFixedLengthStreamingMode(file.length());
                    connection.setRequestProperty("Date", date);
                    connection.setRequestProperty("Authorization", authorization);
                    if (params != null) {
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            connection.setRequestProperty(entry.getKey(), entry.getValue());
                        }
                    }
                    long total = file.length();
                    long sent = 0;
                    try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                        byte[] buffer = new byte[64 * 1024];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            sent += read;
                            if (progressListener != null) {
                                progressListener.onRequestProgress(sent, total);
                            }
                        }
                    }
                    int code = connection.getResponseCode();
                    success = code >= 200 && code < 300;
                    result = code + " " + connection.getResponseMessage();
                } catch (Exception e) {
                    result = e.toString();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                if (completeListener != null) {
                    completeListener.onComplete(success, result);
                }
            }
        }).start();
    }
}
