/*
 * Appends timestamped lines to a text file. logFile makes sure the file exists and prefixes the
 * message with the current time; writeToFile then opens the file in append mode, writes the line
 * and closes the file on each call.
 */
package com.sohu.jch.rloud.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogFileWriter {
    private static SimpleDateFormat msgDft = new SimpleDateFormat("MM-dd_HH:mm:ss.SSS", Locale.CHINA);

    public static void logFile(Context context, String filePath, String message) {
        File file = new File(filePath);
        if (!file.exists()) {
            // 创建文件
            try {
                // If the file can't be created, for example because its directory is missing, the
                // message is dropped without writing.
                if (!file.createNewFile()) {
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.d(LogFileWriter.class.getName(), e.getLocalizedMessage());
                return;
            }
        }
        String time = msgDft.format(new Date());
        String logMessage = time + " : " + message + "\n";
        writeToFile(filePath, logMessage);
    }

    private static void writeToFile(String path, String message) {
        BufferedWriter bufWriter = null;
        try {
            // The true flag appends, and each call opens and closes the stream, so nothing stays
            // buffered between calls.
            FileOutputStream outStream = new FileOutputStream(path, true);
            OutputStreamWriter outStreamWriter = new OutputStreamWriter(outStream);
            // 创建指定路径的文件
            // 获取文件的输出流对象
            // 获取字符输出流对象
            bufWriter = new BufferedWriter(outStreamWriter); // 创建缓冲字符输出流对象
            bufWriter.write(message);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufWriter != null) {
                try {
                    // Closing the buffered writer flushes the text and closes the wrapped streams.
                    bufWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

    }

}
