/*
 * Records this process's logcat output into a timestamped text file in the diagnostic log
 * directory. A lazily created singleton keeps at most one writer thread: start stops any running
 * thread and launches a new one, and stop ends it. The writer thread runs logcat as a child
 * process, reads its output line by line and appends matching lines to the file until it is
 * stopped or the output ends.
 */
package com.sohu.sohuipc.log;

import android.os.Environment;
import android.util.Log;

import com.android.sohu.sdk.common.toolbox.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogcatFileManager {
    private static final String TAG = "LogcatFileManager";
    private static String logDir;
    private static LogcatFileManager instance = null;
    private LogcatWriterThread writerThread = null;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    private int pid = android.os.Process.myPid();

    private LogcatFileManager() {
    }

    public static LogcatFileManager getInstance() {
        if (instance == null) {
            instance = new LogcatFileManager();
        }
        return instance;
    }

    /**
     * Needs mounted external storage: otherwise the null path makes setLogDir throw
     * NullPointerException, and the previous thread has already been stopped by then.
     */
    public void start() {
        String logFolderPath;
        if (!Environment.getExternalStorageState().equals("mounted")) {
            logFolderPath = null;
        } else {
            logFolderPath = DiagnosticLogUtils.getLogDir();
        }
        stopRecording();
        startRecording(logFolderPath);
    }

    public void stop() {
        stopRecording();
    }

    /**
     * Creates the folder if needed and throws IllegalArgumentException when the path is still not
     * a directory. The stored path always ends in a slash, so /x/Logs becomes /x/Logs/.
     */
    private void setLogDir(String folderPath) {
        File folder = new File(folderPath);
        if (!folder.exists()) {
            if (folder.mkdirs()) {
                Log.d(TAG, "folder.mkdirs success,folderPath:  " + folderPath);
            } else if (!folder.exists()) {
                Log.d(TAG, "folder.mkdirs failed");
            }
        }
        if (!folder.isDirectory()) {
            throw new IllegalArgumentException("The logcat folder path is not a directory: " + folderPath);
        }
        if (!folderPath.endsWith("/")) {
            folderPath = folderPath + "/";
        }
        logDir = folderPath;
        Log.d(TAG, logDir);
    }

    /**
     * Reports success without doing anything when a writer already exists. An
     * IllegalThreadStateException leaves the thread in place and still reports success, while any
     * other start failure clears the thread and reports false.
     */
    private boolean startRecording(String logFolderPath) {
        boolean START_SUCCESS = true;
        if (this.writerThread == null) {
            setLogDir(logFolderPath);
            this.writerThread = new LogcatWriterThread(String.valueOf(this.pid), logDir);
            try {
                this.writerThread.start();
            } catch (IllegalThreadStateException e) {
            } catch (Exception e2) {
                this.writerThread = null;
                LogUtils.e(e2);
                START_SUCCESS = false;
            }
        }
        return START_SUCCESS;
    }

    /**
     * Clears the reference even when stopThread throws, so a later start always creates a fresh
     * thread.
     */
    private void stopRecording() {
        if (this.writerThread != null) {
            try {
                this.writerThread.stopThread();
            } catch (Exception e) {
                LogUtils.e(e);
            } finally {
                this.writerThread = null;
            }
        }
        Log.d(TAG, "Log stop recode");
    }

    /**
     * Owns the logcat process, its reader and the output file; closeResources can run from the
     * stopping thread as well as from this thread.
     */
    private class LogcatWriterThread extends Thread {
        private String command;
        private Process process;
        private String pidFilter;
        private boolean running = true;
        private BufferedReader reader = null;
        private FileOutputStream outputStream = null;

        public LogcatWriterThread(String pid, String logDir) {
            this.command = null;
            this.pidFilter = pid;
            try {
                String fileName = "logcat-" + LogcatFileManager.this.dateFormat.format(new Date()) + ".txt";
                // Opened in append mode. If the file cannot be opened, the stream stays null and
                // run reads logcat but writes nothing.
                this.outputStream = new FileOutputStream(new File(logDir, fileName), true);
            } catch (FileNotFoundException e) {
                LogUtils.e(e);
            }
            this.command = "logcat -v time *:v | grep \"(" + this.pidFilter + ")\"";
        }

        /**
         * Setting running to false makes the loop exit, and closing the process and reader
         * unblocks a readLine that is waiting for output.
         */
        public void stopThread() {
            this.running = false;
            closeResources();
            interrupt();
        }

        @Override // java.lang.Thread, java.lang.Runnable
        public void run() {
            try {
                this.process = Runtime.getRuntime().exec(this.command);
                this.reader = new BufferedReader(new InputStreamReader(this.process.getInputStream()), 1024);
                while (this.running) {
                    String line = this.reader.readLine();
                    // A null line means logcat has ended, and a stop seen after a read also ends
                    // the loop; in both cases finally closes everything.
                    if (line != null && this.running) {
                        // keep only lines belonging to this process
                        if (line.length() != 0 && this.outputStream != null && line.contains(this.pidFilter)) {
                            this.outputStream.write((line + "\n").getBytes());
                        }
                    } else {
                        return;
                    }
                }
            } catch (IOException e) {
                LogUtils.e(e);
            } finally {
                closeResources();
            }
        }

        private void closeResources() {
            if (this.process != null) {
                this.process.destroy();
                this.process = null;
            }
            if (this.reader != null) {
                try {
                    this.reader.close();
                    this.reader = null;
                } catch (IOException e) {
                    LogUtils.e(e);
                }
            }
            if (this.outputStream != null) {
                try {
                    this.outputStream.close();
                } catch (IOException e2) {
                    LogUtils.e(e2);
                }
                this.outputStream = null;
            }
        }
    }
}
