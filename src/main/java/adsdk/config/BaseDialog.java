/*
 * Abstract Dialog base whose subclasses report, through getSupportedTypes, which integer types
 * they serve.
 */
package adsdk.config;

import android.app.Dialog;

import com.lorradex.lm.IntValues;

@IntValues(values = {0, 83, 84, 85, 1099})
public abstract class BaseDialog extends Dialog {

    protected BaseDialog() {
        super(null);
    }

    /**
     * @return 类型ID数组
     */
    public abstract int[] getSupportedTypes();
}
