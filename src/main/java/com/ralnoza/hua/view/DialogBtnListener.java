/*
 * Declares the two callbacks for a dialog's positive and negative button clicks.
 */
package com.ralnoza.hua.view;

public interface DialogBtnListener {

    void onPositiveClick();

    void onNegtiveClick();
}
