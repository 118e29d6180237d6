/*
 * Turns a Serializable object into a one-line Base64 string and back, with writeObject shared as
 * the writing step. Failures, such as an object that is not Serializable or text that is not valid
 * Base64 or not a serialized stream, are logged and come back as null.
 */
package com.android.sohu.sdk.common.toolbox;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * java 序列化，对象与 Base64 字符串互转
 */
public class SerializeUtils {
    private static final String TAG = "SerializeUtils";

    /**
     * 失败时返回null
     */
    public static String serialize(Object object) {
        if (object == null) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            writeObject(object, bos);
            // Bytes are taken only after writeObject has closed the ObjectOutputStream, which
            // flushes its buffer; ByteArrayOutputStream stays readable after close.
            return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            LogUtils.e(TAG, e);
            return null;
        }
    }

    /**
     * 空串或失败时返回null
     */
    public static Object deserialize(String str) {
        if (StringUtils.isEmpty(str)) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
            return in.readObject();
        } catch (Exception e) {
            // Catches Exception, so bad Base64, a missing class and stream errors all end here.
            LogUtils.e(TAG, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 写入并关闭输出流
     */
    public static void writeObject(Object object, OutputStream out) throws IOException {
        ObjectOutputStream oos = new ObjectOutputStream(out);
        try {
            oos.writeObject(object);
        } finally {
            oos.close();
        }
    }
}
