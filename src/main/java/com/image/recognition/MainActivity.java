/*
 * Home screen that turns a tile tap into an image-processing screen. onViewClick records the
 * tapped tile and calls requestAction, and the doAction hook shows a camera/gallery chooser. The
 * picked image path comes back through onActivityResult (camera, request code 909) or through the
 * gallery callback, and both routes end in dispatchImage, which uses the recorded tile id to pick
 * the target screen. initData also sets up the banner ad and fetches the access token that
 * ImgRecognitionActivity appends to its request URLs.
 */
package com.image.recognition;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.image.recognition.activty.ImgRecognitionActivity;
import com.image.recognition.activty.ImgSignActivity;
import com.image.recognition.activty.ImgTransTextActivity;
import com.image.recognition.activty.SettingActivity;
import com.image.recognition.ad.AdManager;
import com.image.recognition.ad.BannerAdManager;
import com.image.recognition.base.BaseActivity;
import com.image.recognition.entity.QxConstants;
import com.image.recognition.util.ImageEngineProvider;
import com.image.recognition.util.MediaPathResolver;
import com.image.recognition.view.StatusBarHelper;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.rmondjone.camera.CameraActivity;
import com.rxjava.rxlife.h_2;

import f.c.c.o;
import f.d.a.b;
import f.d.a.g_2;

import g.a.a.e_2;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.util.List;

import k.f.i.q;

public class MainActivity extends BaseActivity {

    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    /**
     * Id of the last tile tapped other than ivMe; it starts at 0 and is read only when an image
     * path arrives.
     */
    private int pendingViewId;

    /**
     * Routes by tile: iv1 goes to ImgTransTextActivity, while iv2 and iv21 to iv23 go to
     * ImgRecognitionActivity with types 0 to 3, which its buildUrl maps to the general, logo,
     * plant and animal endpoints. For example, iv22 sends type 2, the plant endpoint. Any other
     * id, including the initial 0, opens the signing screen.
     */
    private void dispatchImage(String path) {
        switch (pendingViewId) {
            case R.id.iv1:
                ImgTransTextActivity.start(activity, path, 0);
                break;
            case R.id.iv2:
                ImgRecognitionActivity.start(activity, path, 0);
                break;
            case R.id.iv21:
                ImgRecognitionActivity.start(activity, path, 1);
                break;
            case R.id.iv22:
                ImgRecognitionActivity.start(activity, path, 2);
                break;
            case R.id.iv23:
                ImgRecognitionActivity.start(activity, path, 3);
                break;
            default:
                ImgSignActivity.start(activity, path);
                break;
        }
    }

    /**
     * Requests a token with the client-credentials grant, using the id and secret from
     * QxConstants, and stores the access_token field of the JSON reply in App.accessToken.
     * Failures are swallowed, so App.accessToken keeps its previous value.
     */
    private void fetchAccessToken() {
        QxConstants constants = QxConstants.INSTANCE;
        String tokenUrl = "https://aip.baidubce.com/oauth/2.0/token?grant_type=client_credentials&client_id="
                + constants.getAppId() + "&client_secret=" + constants.getAppSecret();

        ((com.rxjava.rxlife.f_2) q.i(tokenUrl)
                .b(String.class)
                .g(h_2.c(this)))
                .a((Consumer<String>) json -> App.accessToken = new Gson()
                                .fromJson(json, o.class)
                                .o("access_token")
                                .h(),
                        (Consumer<Throwable>) throwable -> {
                        });
    }

    /**
     * Asks for both storage permissions and, only if all are granted, opens a single-image picker
     * whose first result is resolved to a file path for dispatchImage.
     */
    private void pickFromGallery() {
        g_2 permissions = g_2.e(activity);
        permissions.c("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        permissions.d(new b() {
            @Override
            public void b(List<String> permissions, boolean allGranted) {
                if (allGranted) {
                    PictureSelector.create(MainActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .imageEngine(ImageEngineProvider.get())
                            .maxSelectNum(1)
                            .imageSpanCount(4)
                            .selectionMode(1)
                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(List<LocalMedia> result) {
                                    // An empty result dispatches nothing and leaves pendingViewId
                                    // as it was.
                                    if (result.size() > 0) {
                                        String path = MediaPathResolver.getPath(result.get(0));
                                        dispatchImage(path);
                                    }
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                } else {
                    // Permission refused: the gallery is not opened, and a fixed text goes to
                    // e_2.b instead.
                    e_2.b(activity, "\u65e0\u6cd5\u8bbf\u95ee\u76f8\u518c\uff01");
                }
            }

            @Override
            public void a(List<String> permissions, boolean neverAsk) {
            }
        });
    }

    /**
     * Two-entry chooser: index 0 starts the camera, any other index the gallery, and the dialog is
     * dismissed after either choice.
     */
    private void showPickDialog() {
        String[] entries = new String[]{"\u62cd\u7167", "\u672c\u5730\u76f8\u518c"};
        com.qmuiteam.qmui.widget.dialog.b.c dialog = new com.qmuiteam.qmui.widget.dialog.b.c(activity);
        dialog.D(entries, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    startCamera();
                } else {
                    pickFromGallery();
                }
                dialog.dismiss();
            }
        });
        dialog.v();
    }

    private void startCamera() {
        // Request code 909 must match the check in onActivityResult, or the captured image is
        // never dispatched.
        CameraActivity.l(this, 909, CameraActivity.c.IDCARD_POSITIVE);
    }

    @Override
    protected void initData() {
        AdManager.get().requestPermissionIfNecessary(context);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        StatusBarHelper.apply(this);
        // The banner manager is attached and asked to load, then fetched again and asked to show
        // into bannerView; onDestroy releases it.
        BannerAdManager adManager = BannerAdManager.getInstance();
        adManager.attach(this);
        adManager.loadAd();
        BannerAdManager bannerManager = BannerAdManager.getInstance();
        bannerManager.attach(this);
        bannerManager.showBanner(bannerView);
        fetchAccessToken();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request code 909 is handled, and the path is read from its
        // imagePath extra.
        if (resultCode == Activity.RESULT_OK && requestCode == 909) {
            String imagePath = data.getStringExtra("imagePath");
            // Wrapping the path in a file Uri and reading getPath back hands dispatchImage a plain
            // file path.
            Uri imageUri = Uri.fromFile(new File(imagePath));
            dispatchImage(imageUri.getPath());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BannerAdManager.getInstance().destroy();
    }

    @Override
    protected void doAction() {
        super.doAction();
        showPickDialog();
    }

    @OnClick
    public void onViewClick(View view) {
        // ivMe opens settings without touching pendingViewId; every other bound tile stores its id
        // before requestAction.
        if (R.id.ivMe == view.getId()) {
            startActivity(new Intent(activity, SettingActivity.class));
        } else {
            pendingViewId = view.getId();
            requestAction();
        }
    }
}
