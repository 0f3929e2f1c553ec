/*
 * Stand-in for the Huawei HMS task success listener (HMS is not served).
 */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
