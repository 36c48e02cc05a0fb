/*
 * Turns a byte count given as text into a short size label, dividing by 1024 for each unit step
 * and keeping at most two decimals.
 */
package com.briviza.mobile.study.util;

import java.text.DecimalFormat;

/**
 * 文件大小显示
 */
public class KbUtil {

    // 字节数转为 B、KB、MB、GB
    public static String getSize(String bytes) {
        double size = Double.parseDouble(bytes);
        DecimalFormat df = new DecimalFormat("0.##");
        if (size < 1024) {
            return df.format(size) + "B";
        } else if (size < 1024 * 1024) {
            // For example, 1536 bytes gives 1.5KB.
            return df.format(size / 1024) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024 * 1024)) + "MB";
        }
        // Sizes of 1024 GB or more stay in GB, so 2^40 bytes gives 1024GB.
        return df.format(size / (1024 * 1024 * 1024)) + "GB";
    }
}
