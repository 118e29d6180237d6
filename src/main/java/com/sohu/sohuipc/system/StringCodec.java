/*
 * Provides small text transforms: a per-character substitution over printable ASCII, a CRC-16
 * checksum written as hex, and an XOR-0x8D hex encoding with a matching decoder. xorEncode and
 * xorByteHex write hex through toHexByte. xorDecode splits its input with hexToIntArray and runs
 * each pair back through xorByteHex.
 */
package com.sohu.sohuipc.system;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;

public class StringCodec {

    /**
     * char乱序：将(字符-32)拆为行(除以5)和列(模5)，
     * 按列取种子对行号做循环偏移后重新组合为字符
     */
    public static String shuffleChars(String s) {
        String result = "";
        if (!StringUtils.isNotEmpty(s)) {
            return result;
        }

        // 种子
        int[] cons = new int[] { 3, 1, 17, 8, 15 };

        char ch = ' ';
        int gidx = 0;
        int shard = 0;
        int multi = 0;
        char[] chars = s.toCharArray();
        char[] dst = new char[chars.length];
        for (int i = 0; i < chars.length; i++) {
            ch = chars[i];

            // Printable ASCII 32..126 maps to 19 rows of 5, with row = (ch-32)/5 and column =
            // (ch-32)%5; the column picks a seed and stays fixed. For 'A' (65): offset 33, row 6,
            // column 3, seed 8; since 8 < 13 the row becomes 14, giving 14*5+3+32 = 105, which is
            // 'i'.
            gidx = (ch - 32) / 5;
            shard = (ch - 32) % 5;
            multi = cons[shard];

            // Both branches compute (row + seed) mod 19 for seeds below 19, so output rows stay in
            // 0..18.
            if (multi < 19 - gidx) {
                multi = gidx + multi;
            } else {
                multi = multi - (19 - gidx);
            }

            int c = multi * 5 + shard + 32;
            dst[i] = (char) c;
        }

        result = String.valueOf(dst);
        return result;

    }

    /**
     * 计算CRC16，输出16进制字符串
     * 
     * @param s
     * @return
     */
    public static String crc16Hex(String s) {
        String result = "";
        if (StringUtils.isEmpty(s)) {
            return result;
        }

        // 输入数据转为字节数组
        byte[] pre = null;
        int i = 0;
        // getBytes uses the platform default charset, so the checksum depends on that encoding for
        // non-ASCII text.
        pre = s.getBytes();
        if (pre == null || pre.length == 0) {
            return result;
        }

        // crc计算
        int crc = 0xFFFF;
        // This is a reflected CRC-16 with polynomial 0xA001 and initial value 0xFFFF, processing
        // each byte least-significant bit first, with no final XOR. For 'A' the first step gives
        // 0xFFFF ^ 0x41 = 0xFFBE, followed by eight shift rounds.
        int polynomial = 0xA001;
        int length = pre.length;
        if (length == 0) {
            return result;
        }
        for (int index = 0; index < length; index++) {
            crc ^= ((int) pre[index]) & 0x00ff;
            for (i = 0; i < 8; i++) {
                if ((crc & 0x0001) != 0) {
                    crc >>= 1;
                    crc ^= polynomial;
                } else {
                    crc >>= 1;
                }
            }
        }
        LogUtils.d("EncryptUtils", "CRC : " + Integer.toHexString(crc));
        // toHexString drops leading zeros and writes lowercase letters, so the result can be
        // shorter than four digits.
        result = Integer.toHexString(crc);

        return result;

    }

    /**
     * 异或编码
     * 
     * @param s
     * @return
     */
    public static String xorEncode(String s) {
        StringBuilder sb = new StringBuilder();
        String result = "";
        if (!StringUtils.isNotEmpty(s)) {
            return result;
        }

        char[] chars = s.toCharArray();
        if (chars == null || chars.length == 0) {
            return result;
        } else {
            // Each char is XORed with 0x8D and written as hex, so 'A' (0x41) ^ 0x8D = 0xCC gives
            // "cc".
            int c = 0x8D;

            for (char ch : chars) {
                sb.append(toHexByte(ch ^ c));
            }
        }

        LogUtils.d("EncryptUtils", sb.toString());
        return sb.toString();
    }

    /**
     * 异或编码单个16进制化
     * 
     * @param code
     * @return
     */
    public static String xorByteHex(int code) {
        int c = 0x8D;
        return toHexByte(code ^ c);

    }

    /**
     * 异或解码
     * 
     * @param s
     * @return
     */
    public static String xorDecode(String s) {
        StringBuilder sb = new StringBuilder();
        String result = "";
        // Inputs shorter than four characters return an empty string.
        if (StringUtils.isEmpty(s) || s.length() < 4) {
            return result;
        }

        // Each two-digit pair is XORed with 0x8D again and written back as hex, so "cc" becomes
        // "41"; the output is hex text, not decoded characters. An odd trailing digit is ignored.
        int[] cs = hexToIntArray(s);
        for (int c : cs) {
            String t = xorByteHex(c);
            sb.append(t);
        }

        LogUtils.d("EncryptUtils", sb.toString());
        return sb.toString();

    }

    /**
     * 转16进制字符串，小于10时前补0
     * 
     * @return
     */
    private static String toHexByte(int c) {
        // Values below 10 get a leading 0, so 5 becomes "05".
        return c < 10 ? "0" + Integer.toHexString(c) : Integer.toHexString(c);
    }

    /**
     * 
     * @param s
     * @return
     */
    public static int parseHexByte(String s) {
        // Throws NumberFormatException for text that is not hexadecimal.
        return Integer.parseInt(s, 16);
    }

    /**
     * hex数组成int
     * 
     * @param h
     * @return
     */
    public static int[] hexToIntArray(String h) {
        int[] result = new int[h.length() / 2];
        for (int i = 0; i < result.length; i++) {
            // The two one-character substrings join into the pair at positions 2i and 2i+1, so
            // "4f1a" gives 0x4f and 0x1a.
            result[i] = parseHexByte(h.substring(i * 2, i * 2 + 1) + h.substring(2 * i + 1, 2 * i + 1 + 1));

        }
        return result;

    }

}
