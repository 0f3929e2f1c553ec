package com.image.recognition.view;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.image.recognition.activity.PickerMediaActivity;
import com.image.recognition.entity.PickerMediaParameter;
import com.image.recognition.entity.PickerMediaResult;

import java.util.ArrayList;

public class PickerMediaContract extends ActivityResultContract<PickerMediaParameter, PickerMediaResult> {

    private int requestCode = 1001;

    @Override
    public Intent createIntent(Context context, PickerMediaParameter pickerMediaParameter) {
        Intent intent = new Intent(context, PickerMediaActivity.class);
        if (pickerMediaParameter != null) {
            requestCode = pickerMediaParameter.getRequestCode();
            intent.putExtra("PickerMediaOptions", pickerMediaParameter);
            intent.putExtra("PickerMedia", pickerMediaParameter.getPickerData());
        }
        return intent;
    }

    @Override
    public PickerMediaResult parseResult(int resultCode, Intent intent) {
        PickerMediaResult result = new PickerMediaResult(requestCode);
        if (resultCode == 1000 && intent != null) {            //获取选择结果
            ArrayList list = intent.getParcelableArrayListExtra("PickerMediaOptions");
            if (list != null && list.size() > 0) {
                result.addData(list);
            }
        }
        return result;
    }
}
