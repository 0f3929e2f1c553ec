/*
 * Builds a pair of rewarded video loaders, a primary and a backup, that share one placement id,
 * one container view and an optional native ad, then routes each loaded result to one of them for
 * display. The constructor resolves the placement id first, because both loaders take their ad
 * type from it. Afterwards, dispatch copies a result's fields into an AdInfo and hands both
 * objects to the loader chosen by its index.
 */
package com.lorradex.rewarded;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lorradex.annotation.AdPlatforms;
import com.lorradex.factory.AdFactory;
import com.lorradex.listener.AdListener;
import com.lorradex.loader.BackupAdLoader;
import com.lorradex.loader.VideoAdLoader;
import com.lorradex.model.AdConfig;
import com.lorradex.model.AdInfo;
import com.lorradex.model.AdResult;
import com.lorradex.nativead.NativeAd;
import com.lorradex.util.AdUtils;

@AdPlatforms(value = {0, 1, 32, 91})
public class RewardedVideoLoader {

    public final Context context;
    public final AdConfig config;

    public VideoAdLoader primaryLoader;
    public BackupAdLoader backupLoader;

    // Both constructor branches overwrite this default, so it never survives construction.
    public String placementId = "rewarded_video";
    public View container;

    public NativeAd nativeAd;

    public RewardedVideoLoader(Context context, AdConfig config, View view, String str) {
        this.config = config;
        this.context = context;
        this.container = view;
        // A null or empty id falls back to the placement derived from the config's key.
        if (TextUtils.isEmpty(str)) {
            this.placementId = AdUtils.placementOf(AdUtils.keyOf(config));
        } else {
            this.placementId = str;
        }
        // platform 4 supplies its own native ad to both loaders
        if (config.getPlatform() == 4) {
            nativeAd = AdFactory.createNativeAd(context, config, this.placementId);
        }
        primaryLoader = new VideoAdLoader(context, config, this.placementId, AdUtils.typeOf(this.placementId));
        primaryLoader.attach(container);
        // This stays null unless the platform is 4, so both loaders then receive null.
        primaryLoader.get(AdListener.class).setNativeAd(nativeAd);

        backupLoader = new BackupAdLoader(context, config, this.placementId, AdUtils.typeOf(this.placementId));
        backupLoader.attach(container);
        backupLoader.get(AdListener.class).setNativeAd(nativeAd);
    }

    // Index 1 selects the primary loader and 2 the backup; -1, a null result, or any other index
    // shows nothing.
    public void dispatch(int i, AdResult adResult) {
        if (i == -1 || adResult == null) {
            return;
        }
        AdInfo info = new AdInfo();
        info.setId(adResult.adId);
        info.setLabel(adResult.title);
        info.setDescription(adResult.description);
        info.setIconUrl(adResult.iconUrl);
        info.setLabel(adResult.appName);
        info.setId(adResult.requestId);
        switch (i) {
            case 1:
                if (primaryLoader != null) {
                    // Result and info are stored on the loader before show is called with the same
                    // info.
                    primaryLoader.setResult(adResult);
                    primaryLoader.setInfo(info);
                    primaryLoader.show(container, info);
                }
                break;
            case 2:
                if (backupLoader != null) {
                    backupLoader.setResult(adResult);
                    backupLoader.setInfo(info);
                    backupLoader.show(container, info);
                }
                break;
        }
    }
}
