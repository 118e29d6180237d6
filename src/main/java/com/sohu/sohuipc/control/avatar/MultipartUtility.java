/*
 * Sends a multipart/form-data POST, assembled by hand over HttpURLConnection, and returns the
 * response body as text. upload writes each text parameter as a part, streams each file as a JPEG
 * part and appends the closing boundary; it reads the reply only on status 200. openConnection
 * runs HttpsHelper.setup before opening any https URL.
 */
package com.sohu.sohuipc.control.avatar;

import android.text.TextUtils;

import com.android.sohu.sdk.common.toolbox.LogUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * This utility class provides an abstraction layer for sending multipart HTTP
 * POST requests to a web server.
 */
public class MultipartUtility {

    /**
     * Uploads the files to the server.
     *
     * @throws IOException
     */
    public static String upload(String urlAddress, Map<String, String> params, Map<String, File> files)
            throws IOException {
        // A new random UUID is the boundary for each request; the same string must appear in the
        // Content-Type header and in every delimiter written below.
        String boundary = UUID.randomUUID().toString();
        URL url = new URL(urlAddress);
        HttpURLConnection connection = openConnection(url);
        connection.setReadTimeout(60 * 1000);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("connection", "keep-alive");
        connection.setRequestProperty("Charset", "UTF-8");
        connection.setRequestProperty("Accept", "*/*");
        connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

        // Each entry becomes "--boundary", a Content-Disposition line naming the field, a blank
        // line, the value and CRLF; with null or empty params nothing is built and no text parts
        // are sent.
        StringBuilder paramStr = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                paramStr.append("--");
                paramStr.append(boundary);
                paramStr.append("\r\n");
                paramStr.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + "\r\n");
                paramStr.append("\r\n");
                paramStr.append(entry.getValue());
                paramStr.append("\r\n");
            }
        }

        DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
        if (!TextUtils.isEmpty(paramStr.toString())) {// 发送文本字符串
            outputStream.write(paramStr.toString().getBytes("UTF-8"));
        }
        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                StringBuilder sb1 = new StringBuilder();
                sb1.append("--");
                sb1.append(boundary);
                sb1.append("\r\n");
                // Every file part uses the fixed field name "image", takes its filename from the
                // map key and declares image/jpeg whatever the file holds.
                sb1.append("Content-Disposition: form-data; name=\"image\"; " + "filename=\"" + entry.getKey() + "\""
                        + "\r\n");
                sb1.append("Content-Type: image/jpeg" + "\r\n");
                sb1.append("\r\n");
                outputStream.write(sb1.toString().getBytes("UTF-8"));

                // The file is copied in 1 KB chunks, and its stream is closed in finally even if a
                // read or write fails.
                InputStream inStream = new FileInputStream(entry.getValue());
                try {
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = inStream.read(buf)) != -1) {
                        outputStream.write(buf, 0, len);
                        LogUtils.d("MultipartUtility", "write files data");
                    }
                } finally {
                    inStream.close();
                }
                outputStream.write("\r\n".getBytes());
            }
        }
        // The closing delimiter has "--" on both sides of the boundary and tells the server the
        // last part has ended.
        outputStream.write(("--" + boundary + "--" + "\r\n").getBytes());
        outputStream.flush();

        try {
            // Reading the status completes the request; waiting for the reply is bounded by the
            // 60-second read timeout.
            int httpResponseCode = connection.getResponseCode();
            InputStream isReturn = connection.getInputStream();

            if (httpResponseCode == HttpURLConnection.HTTP_OK) {
                // The body is decoded as UTF-8 and its lines are joined without separators, so a
                // multi-line reply comes back as one line.
                BufferedReader isr = new BufferedReader(new InputStreamReader(isReturn, "UTF-8"));

                StringBuffer sb = new StringBuffer();
                String line = null;
                while ((line = isr.readLine()) != null) {
                    sb.append(line);
                }

                isr.close();
                return sb.toString();
            } else {
                isReturn.close();
                // Any status other than 200, other 2xx codes included, becomes an IOException
                // carrying the code.
                throw new IOException("Server returned non-OK status: " + httpResponseCode);
            }
        } finally {
            outputStream.close();
            connection.disconnect();
        }
    }


    protected static HttpURLConnection openConnection(URL url) throws IOException {
        if ("https".equals(url.getProtocol())) {
            HttpsHelper.setup();
        }
        return (HttpURLConnection) url.openConnection();
    }
}
