/*
 * Base for fragments whose feature may be gated. checkFunctionTrial runs onAdFinished at once when
 * a free trial is available; otherwise it records the fragment's class name and hands off to
 * BannerAdManager.checkAndShow. When an AdCloseEvent arrives, only the fragment whose class name
 * matches runs onAdFinished.
 */
package app.ad.banner.util;

import org.greenrobot.eventbus.Subscribe;

import app.core.base.common.BaseFragment;

import android.os.Bundle;

import com.ralnoza.hua.ad.AdActivity;
import com.ralnoza.hua.util.FuncSwitchUtils;

import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseAdFragment extends BaseFragment {

    public void onAdFinished() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
    }

    public void checkFunctionTrial(String function) {
        // 用户可以免费使用
        if (FuncSwitchUtils.isFunctionTrialAvailable(function)) {
            onAdFinished();
            return;
        }
        AdActivity.shownActivityName = this.getClass().getName();
        BannerAdManager.getInstance().checkAndShow(mActivity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent event) {
        String name = this.getClass().getName();
        if (!name.equals(AdActivity.shownActivityName)){
            return;
        }
        // Cleared before the callback, so a second event does not run it again.
        AdActivity.shownActivityName = null;
        onAdFinished();
    }
}
