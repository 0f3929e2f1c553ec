/*
 * Stand-in for QMUI's arch module (com.qmuiteam:arch is not served): the base activity that
 * BaseActivity extends. The app uses it as a plain AppCompat activity whose back press goes
 * through doOnBackPressed, the hook subclasses override.
 */
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

public class QMUIActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        doOnBackPressed();
    }

    protected void doOnBackPressed() {
        super.onBackPressed();
    }
}
