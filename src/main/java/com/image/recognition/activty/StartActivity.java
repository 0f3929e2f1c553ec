/*
 * Shows DialogHelper's startup dialog when it reports one is needed, and otherwise forwards to
 * LauncherActivity. In every path this screen calls finish(), so it never stays in the back stack.
 */
package com.image.recognition.activty;

import android.content.Intent;

import com.image.recognition.R;
import com.image.recognition.base.BaseActivity;
import com.image.recognition.view.DialogHelper;

public class StartActivity extends BaseActivity {

    @Override
    protected void initData() {
         // When no dialog is shown, go straight to the launcher screen
         if(!DialogHelper.showStartDialog(this, new DialogHelper.ActionCallback() {
             @Override
             public void onConfirm() {
                 // Confirming opens LauncherActivity. Calling finish() after it means pressing
                 // Back from the launcher does not return here.
                 startActivity(new Intent(StartActivity.this,LauncherActivity.class));
                 finish();
             }

             @Override
             public void onCancel() {
                // Declining closes this screen without ever opening LauncherActivity.
                finish();
             }
         })){
              startActivity(new Intent(this,LauncherActivity.class));
              finish();
         }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

}
