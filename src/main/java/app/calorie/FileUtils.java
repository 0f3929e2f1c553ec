/*
 * Helpers for files: creating a directory path and reporting the outcome as a Chinese message,
 * measuring a file through an input stream, building a date-stamped name with a five-digit random
 * suffix, and reading a whole file into bytes. Failures while reading are printed and turned into
 * 0 or null instead of being thrown.
 */
package app.calorie;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

/**
 * 文件操作辅助类
 */

public class FileUtils {

    /**
     * @param dirName 目录路径
     * @return 返回创建结果的提示信息
     */
    public static String createDir(String dirName) {
        File fileDir = new File(dirName);
        if (!fileDir.exists()) {
            if (!fileDir.mkdirs()) {
                return "创建文件夹失败";
            } else {
                return "创建文件夹成功";
            }
        } else if (fileDir.isFile()) {
            // Reached when the path already exists as a regular file; mkdirs is still tried, and
            // its result picks the message.
            if (!fileDir.mkdirs()) {
                return "创建文件夹失败";
            } else {
                return "创建文件夹成功";
            }
        } else {
            return "文件夹已存在，无需创建";
        }
    }

    public static long getFileSize(File f) {
        FileInputStream fis = null;
        long size = 0;
        try {
            if (f.exists()) {
                fis = new FileInputStream(f);
                // available() gives the bytes readable without blocking, and that is taken as the
                // size; a missing file leaves it at 0.
                size = fis.available();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return size;
    }

    /**
     * 根据日期生成文件名称
     *
     * @param formatString 生成的日期格式（例如：yyyyMMdd_HHmmssSSS）
     * @return 返回根据日期格式生成的文件名称
     */
    public static String generateName(String formatString) {
        if (TextUtils.isEmpty(formatString)) {
            formatString = "yyyyMMdd";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatString, Locale.CHINA);
        String name=simpleDateFormat.format(Calendar.getInstance().getTime());
        Random rand = new Random();
        // nextDouble lies in [0,1), so scaling by 90000 and adding 10000 gives a suffix from 10000
        // to 99999; for example, 0.5 gives 55000.
        name = name + "_" + (int) (10000 + rand.nextDouble() * (99999 - 10000 + 1));
        return name;
    }

    public static byte[] readFileBytes(String path) {
        BufferedInputStream in = null;
        try {
            File file = new File(path);
            // The file length only presizes the buffer; the loop below still reads until the end
            // of the stream.
            ByteArrayOutputStream bos = new ByteArrayOutputStream((int) file.length());
            in = new BufferedInputStream(new FileInputStream(file));
            int buf_size = 1024;
            byte[] buffer = new byte[buf_size];
            int len = 0;
            // read returns -1 at the end of the stream, and each chunk of up to 1024 bytes is
            // appended as it arrives.
            while (-1 != (len = in.read(buffer, 0, buf_size))) {
                bos.write(buffer, 0, len);
            }
            return bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an exception, so null means the read failed.
        return null;
    }

    public static String timestampFileName() {
        // Produces names shaped like yyyyMMdd_HHmmss followed by an underscore and the random
        // five-digit suffix.
        return generateName("yyyyMMdd_HHmmss");
    }
}
