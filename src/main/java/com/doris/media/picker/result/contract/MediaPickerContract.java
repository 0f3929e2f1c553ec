/*
 * Starts PickerMediaActivity with the picker options and any preselected items, then turns its
 * answer into a MediaPickerResult. The request code is kept from createIntent until parseResult,
 * so the result carries the code of the latest launch.
 */
package com.doris.media.picker.result.contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.doris.media.picker.model.MediaPickerParameter;
import com.doris.media.picker.result.MediaPickerResult;
import com.doris.media.picker.ui.PickerMediaActivity;

import java.util.ArrayList;

public class MediaPickerContract extends ActivityResultContract<MediaPickerParameter, MediaPickerResult> {

    /**
     * Stays at 1001 when the options passed in are null.
     */
    private int requestCode = 1001;

    @Override
    public Intent createIntent(Context context, MediaPickerParameter mediaPickerParameter) {
        Intent intent = new Intent(context, PickerMediaActivity.class);
        if (mediaPickerParameter != null) {
            requestCode = mediaPickerParameter.getRequestCode();
            intent.putExtra("PickerMediaOptions", mediaPickerParameter);
            // The preselected items go as their own extra, because pickerData does not survive
            // parceling the options.
            intent.putParcelableArrayListExtra("PickerMedia", mediaPickerParameter.getPickerData());
        }
        return intent;
    }

    @Override
    public MediaPickerResult parseResult(int resultCode, Intent intent) {
        MediaPickerResult result = new MediaPickerResult(requestCode);
        // 1000 is MediaPickerParameter.RESULT_OK; any other code gives an empty result.
        if (resultCode == 1000 && intent != null) {            //获取选择结果
            // The picked items are read under "PickerMediaOptions", the same key the options were
            // sent under.
            ArrayList list = intent.getParcelableArrayListExtra("PickerMediaOptions");
            // An absent or empty list leaves isPicker false, so callers must check it before
            // getFirstPath.
            if (list != null && list.size() > 0) {
                result.addData(list);
            }
        }
        return result;
    }
}
