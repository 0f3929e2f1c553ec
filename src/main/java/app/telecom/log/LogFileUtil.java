/*
 * Keeps one log file, ipa_ol.ds, in eAccount/Log under the app's internal files directory, and
 * offers create, find, read and overwrite operations on it. findLogFile only locates the file and
 * getLogFile recreates it empty. saveLog combines the two so that writeFile, which does nothing
 * for a missing file, gets an existing target whenever the file can be created. Every method
 * catches and prints its exceptions instead of throwing, and reports failure through null or an
 * empty string.
 */
package app.telecom.log;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.Writer;

/**
 * 日志文件工具类
 */
public abstract class LogFileUtil {

    /**
     * 获取到日志文件（已存在的文件会被删除并重新创建）
     *
     * @param context 上下文
     * @return 日志文件，失败时为 null
     */
    public static File getLogFile(Context context) {
        // A null context yields null; otherwise any I/O or security failure is printed and also
        // ends in null.
        if (context != null) {
            try {
                File file;
                String userLocalPath = context.getFilesDir() + "/eAccount/Log/";
                File fileDir = new File(userLocalPath);
                if (!fileDir.exists()) {
                    // Creates the whole eAccount/Log chain in one call; the result is ignored, so
                    // a failure only shows up later when createNewFile throws.
                    fileDir.mkdirs();
                }
                file = new File(fileDir, "ipa_ol.ds");
                // Deleting first guarantees the returned file is empty, so calling this on an
                // existing log discards its contents.
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                return file;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 保存日志内容
     *
     * @param context 上下文
     * @param value   日志
     */
    public static void saveLog(Context context, String value) {
        // Reuses the existing file when present and creates a fresh one only when it is absent; if
        // creation fails, logFile is null and writeFile does nothing.
        File logFile = findLogFile(context);
        if (logFile == null || !logFile.exists()) {
            logFile = getLogFile(context);
        }
        writeFile(logFile, value);
    }

    /**
     * 查找日志文件
     *
     * @param context 上下文
     * @return 日志文件，不存在时为 null
     */
    public static File findLogFile(Context context) {
        if (context != null) {
            try {
                File file;
                String userLocalPath = context.getFilesDir() + "/eAccount/Log/";
                File fileDir = new File(userLocalPath);
                // Unlike getLogFile, this never creates the directory or the file, so looking up
                // an absent log writes nothing to disk.
                if (!fileDir.exists()) {
                    return null;
                }
                file = new File(fileDir, "ipa_ol.ds");
                if (!file.exists()) {
                    return null;
                }
                return file;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 读取日志内容
     *
     * @param context 上下文
     * @return 日志内容，文件不存在时为空字符串
     */
    public static String readLog(Context context) {
        File file = findLogFile(context);
        StringBuilder stringBuilder = new StringBuilder();
        if (file != null && file.exists()) {
            FileInputStream fileInputStream = null;
            InputStreamReader inputStreamReader = null;
            BufferedReader bufferedReader = null;
            try {
                fileInputStream = new FileInputStream(file);
                inputStreamReader = new InputStreamReader(fileInputStream);
                bufferedReader = new BufferedReader(inputStreamReader);
                String line;
                // readLine strips line terminators and the lines are appended with no separator,
                // so a file holding the lines ab and cd reads back as abcd.
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // Each stream is closed in its own try, so a failure closing the reader does not
                // skip closing the underlying streams.
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (inputStreamReader != null) {
                        inputStreamReader.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Read errors are printed, and whatever was appended before the error is still
            // returned.
            return stringBuilder.toString();
        }
        return "";
    }

    /**
     * 写内容到日志文件
     *
     * @param file  文件
     * @param value 日志内容
     */
    public static void writeFile(File file, String value) {
        if (file != null && file.exists()) {
            Writer fileWriter = null;
            BufferedWriter bufferedWriter = null;
            try {
                // append is false, so each call replaces the whole file content rather than adding
                // to it.
                fileWriter = new FileWriter(file, false);
                bufferedWriter = new BufferedWriter(fileWriter);
                // An empty or null value writes nothing, which together with the overwrite
                // truncates the file to zero length; callers use this to clear the log.
                if (TextUtils.isEmpty(value)) {
                    bufferedWriter.write("");
                } else {
                    bufferedWriter.write(value);
                }
                bufferedWriter.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bufferedWriter != null) {
                        bufferedWriter.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (fileWriter != null) {
                        fileWriter.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
