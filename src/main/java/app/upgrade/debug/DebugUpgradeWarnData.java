/*
 * Holds a raw string payload whose setter logs it, stores it, then tries to parse it as a JSON
 * array.
 */
package app.upgrade.debug;

import app.util.device.ErrorReporter;

import android.text.TextUtils;

import org.json.JSONArray;

public class DebugUpgradeWarnData {
	
	public String data = null;

	public String getData() {
		return data;

	}

	public void setData(String data) {
		ErrorReporter.log("mspl", "DebugUpgradeWarnData setData:" + data);
		// The value is stored before parsing, so getData returns the raw string even when it is
		// not valid JSON.
		this.data = data;

		try {
			if (!TextUtils.isEmpty(data)) {
				// Expects a JSON array holding at least three strings.
				final JSONArray params = new JSONArray(data);
				if (params.length() >= 3) {
					final String data1 = params.getString(0);
					final String data2 = params.getString(1);
					final String data3 = params.getString(2);
				}

			}
		} catch (Throwable e) {
			// Parse errors are reported here instead of leaving setData.
			ErrorReporter.logThrowable(e);
		}

	}
	
	
}
