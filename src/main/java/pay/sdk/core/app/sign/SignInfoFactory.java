/*
 * Builds and caches a record holding a config key, a timestamp, a channel and a signature string
 * from SignSource, plus an Adler-32 checksum over those fields. getInfo returns the cached record
 * or else builds one through buildInfo. buildInfo sets every field before it computes the
 * checksum. buildInfo holds LOCK while it reads the signature and fills the record, and getInfo is
 * synchronized on the class, so the two steps are guarded by different monitors.
 */
package pay.sdk.core.app.sign;

import android.content.Context;

import pay.sdk.core.app.util.ContextInfo;
import pay.sdk.core.app.util.Strings;

import java.util.zip.Adler32;

public class SignInfoFactory {
    public static final Object LOCK = new Object();
    public static MessageDialog cachedInfo;

    // Adler-32 over the concatenated fields; 0 when there is nothing to sum.
    public static long computeChecksum(MessageDialog messageDialog) {
        long value;
        if (messageDialog != null) {
            String fmtStr = String.format("%s%s%s%s%s", messageDialog.getConfigKey(), messageDialog.getConfigId(), Long.valueOf(messageDialog.getTimestamp()), messageDialog.getChannel(), messageDialog.getSignature());
            if (Strings.isEmpty(fmtStr)) {
                value = 0;
            } else {
                Adler32 adler32 = new Adler32();
                adler32.reset();
                // getBytes uses the platform default charset, so a field with non-ASCII characters
                // is summed over that encoding.
                adler32.update(fmtStr.getBytes());
                value = adler32.getValue();
            }
            return value;
        }
        return 0L;
    }

    public static MessageDialog buildInfo(Context context) {
        if (context != null) {
            synchronized (LOCK) {
                String signZipped = SignSource.getInstance(context).getSignature();
                if (Strings.isEmpty(signZipped)) {
                    return null;
                }
                // Strips only one trailing newline, so "abc\n\n" becomes "abc\n".
                if (signZipped.endsWith("\n")) {
                    signZipped = signZipped.substring(0, signZipped.length() - 1);
                }
                MessageDialog info = new MessageDialog();
                long currentTimeMillis = System.currentTimeMillis();
                String configKey = ContextInfo.getConfigKey(context);
                String channel = ContextInfo.getChannel(context);
                info.setConfigKey(configKey);
                // The config key fills both the key field and the id field.
                info.setConfigId(configKey);
                info.setTimestamp(currentTimeMillis);
                info.setChannel(channel);
                info.setSignature(signZipped);
                // Runs last so the checksum covers the timestamp, channel and signature already
                // set above.
                info.setChecksum(computeChecksum(info));
                return info;
            }
        }
        return null;
    }

    public static synchronized MessageDialog getInfo(Context context) {
        MessageDialog messageDialog = cachedInfo;
        if (messageDialog != null) {
            return messageDialog;
        }
        if (context != null) {
            MessageDialog messageDialogBuildInfo = buildInfo(context);
            // A null result is stored too, so the next call with a context tries to build the
            // record again.
            cachedInfo = messageDialogBuildInfo;
            return messageDialogBuildInfo;
        }
        return null;
    }
}
