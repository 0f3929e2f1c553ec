/*
 * Turns a JSON event's semicolon-separated "name" field into bridge calls. parseList splits the
 * field, looks each piece up through a.a, and pulls each piece's arguments from its parentheses
 * with parseArgs. applyTid reads a parsed call's arguments and writes into the shared
 * SettingsStore.
 */
package app.bridge.call;

import app.vendor.sdk.modules.runtime.SdkCore;
import app.vendor.sdk.modules.storage.SettingsStore;

import android.text.TextUtils;

import com.alipay.sdk.m.v.a;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JsBridgeCall {

    public a action;
    public String[] args;

    public JsBridgeCall(String name, a action) {
        this.action = action;
    }

    public static List<JsBridgeCall> parseList(JSONObject event) {
        List<JsBridgeCall> list = new ArrayList<JsBridgeCall>();
        // A null event or an empty or missing name yields an empty list, not null.
        if (event == null) return list;
        String[] names = splitNames(event.optString("name", ""));
        if (names == null) return list;
        for (int i = 0; i < names.length; i++) {
            a action = a.a(names[i]);
            // Pieces whose lookup equals a.None are dropped, so the list can be shorter than the
            // name count.
            if (action != a.None) {
                JsBridgeCall bridge = new JsBridgeCall(names[i], action);
                bridge.args = parseArgs(names[i]);
                list.add(bridge);
            }
        }
        return list;
    }

    public static String[] splitNames(String value) {
        return !TextUtils.isEmpty(value) ? value.split(";") : null;
    }

    // Extracts the quoted, comma-separated arguments between the outermost parentheses.
    public static String[] parseArgs(String value) {
        List<String> list = new ArrayList<String>();
        int begin = value.indexOf('(');
        int end = value.lastIndexOf(')');
        if (begin != -1 && end != -1 && end > begin) {
            // For "f('a', 'b')" the inner text splits on the quote-comma-quote pattern into "'a"
            // and "b'"; the -1 limit keeps trailing empty pieces.
            String[] arr = value.substring(begin + 1, end).split("' *, *'", -1);
            for (String item : arr) {
                // Removing all quote marks turns those pieces into "a" and "b"; "f()" gives one
                // empty argument.
                item = item.trim().replaceAll("'", "").replaceAll("\"", "");
                list.add(item);
            }
            return list.toArray(new String[]{});
        } else {
            return null;
        }
    }

    // Stores a key/value pair when the call has the form tid(key, value).
    public static void applyTid(JsBridgeCall bridge) {
        String[] args = bridge.getArgs();
        // Only acts on exactly three arguments with the first equal to "tid"; empty keys or values
        // are skipped.
        if (args.length != 3) return;
        if (TextUtils.equals("tid", args[0])) {
            SettingsStore hack = SettingsStore.getInstance(SdkCore.getInstance().getContext());
            if (!TextUtils.isEmpty(args[1]) && !TextUtils.isEmpty(args[2])) {
                hack.put(args[1], args[2]);
            }
        }
    }

    public String[] getArgs() {
        return args;
    }

    public a getAction() {
        return action;
    }
}
