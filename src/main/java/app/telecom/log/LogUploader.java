/*
 * Uploads log entries, each a JSON object string, according to a stored level: -2 disables upload,
 * -1 sends only entries whose rt field is non-zero, and 0 sends all. upload reads the level, then
 * a task on the shared single-thread executor runs mergeLogs, which joins entries persisted in the
 * log file with the new ones and empties the file. buildPayload then posts the merged entries, and
 * any reply other than code 0 makes cacheLogs write them back for the next attempt.
 */
package app.telecom.log;

import android.content.Context;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.Helper;
import cn.com.chinatelecom.account.api.utils.NetUtil;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class LogUploader extends TaskExecutor {

    /**
     * 合并日志
     *
     * @param context 上下文
     * @param logs    日志
     * @param level   level
     * @return 合并后的日志队列，最多10条
     */
    public static synchronized Queue mergeLogs(Context context, List logs, int level) {
        // The concurrent queue keeps insertion order, so entries persisted earlier sit ahead of
        // the new ones when the queue is trimmed.
        Queue<String> queue = new ConcurrentLinkedQueue<>();
        String string = LogFileUtil.readLog(context);
        if (!TextUtils.isEmpty(string)) {
            // The file content goes through Base64Util.decode and then Helper.dneulret before
            // being parsed as a JSON array.
            byte[] bytes = Helper.dneulret(Base64Util.decode(string));
            String value = new String(bytes);
            try {
                JSONArray jsonArray = new JSONArray(value);
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    if (i > 10) break;
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        queue.add(jsonObject.toString());
                    }
                }
                // Emptying the file after a successful parse stops these entries from being merged
                // twice; if parsing fails, the file is left as it was.
                LogFileUtil.saveLog(context, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (level == -1) {
            Iterator iterator = logs.iterator();
            // Entries that fail to parse or lack an rt field are dropped and the error is printed.
            while (iterator.hasNext()) {
                String obj = (String) iterator.next();
                try {
                    JSONObject object = new JSONObject(obj);
                    int rt = object.getInt("rt");
                    if (rt != 0) {
                        queue.add(obj);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (level == 0) {
            // Level 0 adds every new entry without checking that it is valid JSON; any level other
            // than -1 and 0 adds none of them.
            queue.addAll(logs);
        }
        // poll removes from the head, so the oldest entries go first: 4 persisted plus 9 new gives
        // 13, and the first 3 persisted entries are discarded.
        while (queue.size() > 10) {
            queue.poll();
        }
        return queue;
    }

    /**
     * 设置日志等级
     *
     * @param level 日志等级  OFF: 关闭日志 ERROR: 错误日志 ALL: 上报全部日志
     */
    public static void setLogLevel(Context context, String level) {
        int type = 0;
        // An unrecognized string keeps type at 0, so it behaves like ALL.
        switch (level) {
            case "ALL":
                type = 0;
                break;
            case "OFF":
                type = -2;
                break;
            case "ERROR":
                type = -1;
                break;
        }
        saveLogLevel(context, type);
    }

    /**
     * 缓存日志
     *
     * @param logs 日志
     */
    public static void cacheLogs(Context context, Queue logs, int level) {
        JSONArray jsonArray = new JSONArray();
        if (logs != null && !logs.isEmpty()) {
            Iterator iterator = logs.iterator();
            int i = 0;
            while (iterator.hasNext()) {
                String string = (String) iterator.next();
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // With level -1, entries whose rt is 0 are skipped by continue before the
                    // counter moves, so only kept or unparsable entries count toward the stop
                    // limit.
                    if (level == -1 && jsonObject.getInt("rt") == 0) {
                        continue;
                    }
                    jsonArray.put(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                i++;
                if (i > 10) {
                    break;
                }
            }
        }
        String value = "";
        if (jsonArray.length() > 0) {
            try {
                // The array text is passed through Helper.eneulret; if that throws, value becomes
                // null and nothing is saved.
                value = Helper.eneulret(jsonArray.toString());
            } catch (Exception e) {
                e.printStackTrace();
                value = null;
            }
        }
        // Only non-empty output is saved, so an empty array never overwrites the file.
        if (!TextUtils.isEmpty(value)) {
            LogFileUtil.saveLog(context, value);
        }
    }

    /**
     * 上传
     *
     * @param context 上下文
     * @param logs    日志
     */
    public static void upload(Context context, List logs) {
        final int level = getLogLevel(context);
        if (level == -2) {  // 不上传日志
            return;
        }
        uploadAsync(context, logs, level);
    }

    /**
     * 异步上传
     *
     * @param context 上下文
     * @param logs    日志
     */
    public static void uploadAsync(final Context context, final List logs, final int level) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // The merge happens inside the task, so the file read and clear run on the
                    // executor thread, one upload at a time.
                    Queue queue = mergeLogs(context, logs, level);
                    if (!queue.isEmpty()) {
                        String response = buildPayload(context, queue);
                        JSONObject jsonObject = null;
                        int code = -1;
                        try {
                            if (!TextUtils.isEmpty(response)) {
                                jsonObject = new JSONObject(response);
                                code = jsonObject.getInt("code");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Only a JSON reply with code 0 counts as success; an empty reply,
                        // unparsable text or a missing code leaves code at -1 and sends the queue
                        // back to the file.
                        if (jsonObject != null && code == 0) {
                            clearLogs(context);
                            queue.clear();
                        } else {
                            cacheLogs(context, queue, level);
                        }
                    }
                } catch (Throwable e) {
                    // Any Throwable is printed and swallowed here, so the task never propagates an
                    // error to the executor.
                    e.printStackTrace();
                }
            }
        };
        execute(runnable);
    }

    /**
     * POST上传
     *
     * @param content 内容
     */
    public static String postLogs(Context context, String content) {
        // Sends the prepared body to the URL returned by NetUtil.getUploadLogUrl and returns
        // HttpPoster's response unchanged.
        return HttpPoster.post(context, NetUtil.getUploadLogUrl(), content);
    }

    /**
     * 清除日志
     */
    public static void clearLogs(Context context) {
        LogFileUtil.saveLog(context, "");
    }

    /**
     * 日志等级
     */
    public static int getLogLevel(Context context) {
        try {
            // An unset key yields 0, so uploads default to sending all logs.
            return PrefsUtil.getInt(context, "key_c_l_l_v", 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 保存日志等级
     *
     * @param level 日志等级
     */
    public static void saveLogLevel(Context context, int level) {
        try {
            PrefsUtil.putInt(context, "key_c_l_l_v", level);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构建上传内容并上传
     *
     * @return 服务端响应，无日志时为空字符串
     */
    public static String buildPayload(Context context, Queue logs) {
        JSONArray jsonArray = new JSONArray();
        // value starts as the text of an empty JSON array, and that text is what gets posted if
        // the encoding step below throws.
        String value = jsonArray.toString();
        if (!logs.isEmpty()) {
            Iterator iterator = logs.iterator();
            while (iterator.hasNext()) {
                String string = (String) iterator.next();
                try {
                    JSONObject object = new JSONObject(string);
                    jsonArray.put(object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (jsonArray.length() > 0) {
            String content = jsonArray.toString();
            if (!TextUtils.isEmpty(content)) {
                try {
                    // The array text is passed through Helper.guulam with the context, and the
                    // result is URL-encoded as UTF-8.
                    value = URLEncoder.encode(Helper.guulam(context, content), "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return postLogs(context, value);
        }
        // If no queued entry parsed, this empty string makes uploadAsync treat the attempt as
        // failed and write the queue back.
        return "";
    }
}
