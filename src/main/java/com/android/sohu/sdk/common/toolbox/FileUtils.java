/*
 * Most helpers signal failure by return value (false, null or 0) and log any caught exception
 * through LogUtils; createFile(File) and zipFile instead throw IOException to the caller. Text
 * reads and writes go through FileReader and FileWriter, so the platform default charset applies,
 * while byte copies and zip entries share the private copy loop and closeQuietly.
 */
package com.android.sohu.sdk.common.toolbox;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 文件读写工具
 */
public class FileUtils {
    private static final String TAG = "FileUtils";
    private static final int BUFFER_SIZE = 8 * 1024;

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isFileExists(String path) {
        return isFileExist(path);
    }

    public static boolean exists(String path) {
        return isFileExist(path);
    }

    public static boolean makeDirs(String dir) {
        File file = new File(dir);
        // True when the directory already exists or was created; a regular file at the path makes
        // both checks fail, giving false.
        return file.isDirectory() || file.mkdirs();
    }

    /**
     * 创建文件（父目录不存在时一并创建），文件已存在也返回true
     */
    public static boolean createFile(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked; if the parent still can't be made, createNewFile
            // below throws IOException.
            parent.mkdirs();
        }
        return file.exists() || file.createNewFile();
    }

    public static boolean createFile(String path) {
        try {
            return createFile(new File(path));
        } catch (IOException e) {
            LogUtils.e(TAG, e);
            return false;
        }
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    /**
     * 删除文件，目录连同其内容一起删除
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Children are removed first because File.delete fails on a non-empty directory; listFiles
        // is null for a plain file, which skips the loop.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // Only the top-level delete decides the result; a child that failed to go leaves the
        // directory non-empty, so this returns false.
        return file.delete();
    }

    public static long getFileSize(File file) {
        return file == null ? 0 : file.length();
    }

    public static boolean writeFile(String path, String content, boolean append) {
        File file = new File(path);
        FileWriter writer = null;
        try {
            createFile(file);
            writer = new FileWriter(file, append);
            // A null content writes nothing, but in overwrite mode the file is still truncated to
            // empty.
            writer.write(content == null ? "" : content);
            return true;
        } catch (IOException e) {
            LogUtils.e(TAG, e);
            return false;
        } finally {
            closeQuietly(writer);
        }
    }

    /**
     * 覆盖写入 dir 目录下的 fileName
     */
    public static boolean writeFile(String dir, String fileName, String content) {
        return writeFile(new File(dir, fileName).getPath(), content, false);
    }

    /**
     * 读取 dir 目录下 fileName 的全部文本，不存在或失败时返回null
     */
    public static String readFile(String dir, String fileName) {
        File file = new File(dir, fileName);
        if (!file.isFile()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined with "\n" and no trailing newline, so "a\r\nb\n" reads back as
                // "a\nb" and an empty file as "".
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(line);
            }
            return sb.toString();
        } catch (IOException e) {
            LogUtils.e(TAG, e);
            return null;
        } finally {
            closeQuietly(reader);
        }
    }

    public static boolean copyFile(File src, File dest) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            copy(in, out);
            return true;
        } catch (IOException e) {
            LogUtils.e(TAG, e);
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * 把文件（目录则递归其内容）写入 zip，条目名为 rootPath 加文件名
     */
    public static void zipFile(ZipOutputStream out, File file, String rootPath) throws IOException {
        // Entry names build up through recursion: with rootPath "" and a directory logs holding
        // a.txt, the entry is "logs/a.txt".
        String name = rootPath + file.getName();
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    zipFile(out, child, name + "/");
                }
            }
            // A directory adds no entry of its own, so an empty directory does not appear in the
            // zip.
            return;
        }
        InputStream in = new FileInputStream(file);
        try {
            out.putNextEntry(new ZipEntry(name));
            copy(in, out);
            out.closeEntry();
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * 用 url 的 MD5 作文件名，再加上后缀
     */
    public static String buildFileName(String url, String suffix) {
        try {
            // url must be non-null, since both this line and the fallback dereference it.
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // & 0xff clears sign extension so each byte gives two lowercase hex digits; 16
                // bytes make a 32-character name, 36 characters with suffix ".jpg".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.append(suffix).toString();
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            return String.valueOf(url.hashCode()) + suffix;
        }
    }

    public static String objectToString(Object object) {
        return SerializeUtils.serialize(object);
    }

    public static Object stringToObject(String str) {
        return SerializeUtils.deserialize(str);
    }

    /**
     * Copies until read returns -1 and closes neither stream; each caller closes its own.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }

    /**
     * Null is allowed and close errors are swallowed, so finally blocks can pass streams that
     * never opened.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
