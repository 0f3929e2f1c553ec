/*
 * Hosts a two-tab main screen, with HomeFragment and MineFragment in a non-swipeable pager, plus a
 * slide-up menu whose camera and album entries are handled in two steps. A tap stores the chosen
 * icon in pendingView and calls showAd through refreshState. onViewReady later posts a check that
 * compares pendingView with the cached icons, hides the menu, and then either requests permissions
 * before opening CameraActivity or launches the media picker. A picker result with a selection
 * opens RecognitionActivity for the first picked path. Every view lookup goes through
 * getCachedView, which memoizes findViewById by id.
 */
package com.image.recognition.activity;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;

import com.image.recognition.R;
import com.image.recognition.ViewIds;
import com.image.recognition.ad.AdActivity;
import com.image.recognition.adapter.TabPagerAdapter;
import com.image.recognition.base.BaseTabFragment;
import com.image.recognition.fragment.HomeFragment;
import com.image.recognition.fragment.MineFragment;
import com.image.recognition.entity.MediaModel;
import com.image.recognition.entity.PickerMediaParameter;
import com.image.recognition.entity.PickerMediaResult;
import com.image.recognition.util.PermissionHelper;
import com.image.recognition.view.PickerMediaContract;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIDirection;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;

public final class MainActivity extends AdActivity {
    /**
     * Maps a boxed view id to the View found for it, and is created lazily on the first
     * getCachedView call.
     */
    private HashMap viewCache;
    /**
     * The menu icon whose tap is waiting to be handled in onViewReady, null when nothing is
     * pending and reset to null after each check.
     */
    private View pendingView;
    /**
     * Assigned in bindListeners, and onViewReady requires it to be non-null before launching the
     * picker for an album tap.
     */
    private ActivityResultLauncher<PickerMediaParameter> pickerLauncher;

    /**
     * Static entry used by the click listeners that only calls showAd, so the tapped icon must
     * already be stored in pendingView.
     */
    public static final void refreshState(final MainActivity mainActivity) {
        mainActivity.showAd();
    }

    /**
     * One builder is reused for every tab, but the drawables are overwritten before each build, so
     * each call yields a tab with its own icon pair.
     */
    private final QMUITab createTabItem(QMUITabBuilder builder, int normalRes, int selectedRes) {
        builder.setNormalDrawable(ContextCompat.getDrawable(this, normalRes));
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, selectedRes));
        QMUITab tab = builder.build(this);
        Intrinsics.checkNotNullExpressionValue(tab, "builder.setNormalDrawabl…             .build(this)");
        return tab;
    }

    /**
     * Slides the menu out over 200 ms, and only when the animation ends does it hide the mask and
     * run onHidden, so the follow-up runs after the menu is gone.
     */
    private final void hideMenu(final Function0<Unit> onHidden) {
        QMUIViewHelper.slideOut((LinearLayout) getCachedView(ViewIds.ll_menu), 200, new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                View vMask = getCachedView(ViewIds.v_mask);
                Intrinsics.checkNotNullExpressionValue(vMask, "v_mask");
                // 8 is View.GONE, so the mask stops covering the screen and stops receiving taps.
                vMask.setVisibility(8);
                onHidden.invoke();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

        }, true, QMUIDirection.TOP_TO_BOTTOM);
    }

    private final void setupPager() {
        // Index 0 is HomeFragment and index 1 is MineFragment, and the list size also sets the
        // offscreen limit below.
        ArrayList<BaseTabFragment> arrayList = new ArrayList<>();
        arrayList.add(new HomeFragment());
        arrayList.add(new MineFragment());
        QMUIViewPager pager = (QMUIViewPager) getCachedView(ViewIds.pager);
        Intrinsics.checkNotNullExpressionValue(pager, "pager");
        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), arrayList));
        QMUIViewPager pager1 = (QMUIViewPager) getCachedView(ViewIds.pager);
        Intrinsics.checkNotNullExpressionValue(pager1, "pager");
        // The limit equals the page count, here 2, so every page stays within the offscreen range.
        pager1.setOffscreenPageLimit(arrayList.size());
        ((QMUITabSegment) getCachedView(ViewIds.tab_segment)).setupWithViewPager((QMUIViewPager) getCachedView(ViewIds.pager), false);
    }

    /**
     * Disables swiping so pages change only through the tab segment, then adds two tabs built from
     * the tab1 and tab2 mipmap pairs, and runs before setupPager in bindListeners.
     */
    private final void setupTabs() {
        ((QMUIViewPager) getCachedView(ViewIds.pager)).setSwipeable(false);
        QMUITabBuilder builder = ((QMUITabSegment) getCachedView(ViewIds.tab_segment)).tabBuilder();
        builder.g(1.0f);
        builder.b(false);
        builder.j(false);
        QMUITabSegment qMUITabSegment = (QMUITabSegment) getCachedView(ViewIds.tab_segment);
        Intrinsics.checkNotNullExpressionValue(builder, "builder");
        qMUITabSegment.addTab(createTabItem(builder, R.mipmap.tab1_nor, R.mipmap.tab1_sel));
        ((QMUITabSegment) getCachedView(ViewIds.tab_segment)).addTab(createTabItem(builder, R.mipmap.tab2_nor, R.mipmap.tab2_sel));
        ((QMUITabSegment) getCachedView(ViewIds.tab_segment)).B();
    }

    /**
     * Wires the screen once: tabs, pager, menu buttons, and the picker launcher, which AndroidX
     * requires to be registered before the activity is started.
     */
    private final void bindListeners() {
        setupTabs();
        setupPager();
        ((QMUIAlphaImageButton) getCachedView(ViewIds.btn_menu)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                View vMask = getCachedView(ViewIds.v_mask);
                Intrinsics.checkNotNullExpressionValue(vMask, "v_mask");
                // 0 is View.VISIBLE, and the mask is shown before the menu slides in so that a tap
                // outside the menu reaches the mask's hide listener.
                vMask.setVisibility(0);
                QMUIViewHelper.slideIn((LinearLayout) getCachedView(ViewIds.ll_menu), 200, null, true, QMUIDirection.BOTTOM_TO_TOP);
            }
        });
        ((ImageView) getCachedView(ViewIds.iv_camera)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Only remembers the choice and triggers showAd, while the camera flow itself runs
                // from onViewReady.
                pendingView = (ImageView) getCachedView(ViewIds.iv_camera);
                refreshState(MainActivity.this);
            }
        });
        // When isPicker reports a selection, only the first entry of resultData is used, and its
        // path goes to RecognitionActivity with 0 as the last argument.
        pickerLauncher = registerForActivityResult(new PickerMediaContract(), new ActivityResultCallback<PickerMediaResult>() {
            @Override
            public final void onActivityResult(PickerMediaResult pickerMediaResult) {
                Intrinsics.checkNotNullExpressionValue(pickerMediaResult, "it");
                if (pickerMediaResult.isPicker()) {
                    RecognitionActivity.Launcher companion = RecognitionActivity.launcher;
                    Context context = mContext;
                    Object obj = pickerMediaResult.getResultData().get(0);
                    Intrinsics.checkNotNullExpressionValue(obj, "it.resultData[0]");
                    String path = ((MediaModel) obj).getPath();
                    Intrinsics.checkNotNullExpressionValue(path, "it.resultData[0].path");
                    companion.start(context, path, 0);
                }
            }
        });
        ((ImageView) getCachedView(ViewIds.iv_album)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                pendingView = (ImageView) getCachedView(ViewIds.iv_album);
                refreshState(MainActivity.this);
            }
        });
        ((ImageView) getCachedView(ViewIds.iv_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Close and mask taps both just hide the menu, because the function objects passed
                // here do nothing after the animation.
                hideMenuWith(MainActivity.this, CameraMenuAction.INSTANCE);
            }
        });
        getCachedView(ViewIds.v_mask).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                hideMenuWith(MainActivity.this, GalleryMenuAction.INSTANCE);
            }
        });

    }

    /**
     * Static relay to the private hideMenu, used by the anonymous listeners and by the onViewReady
     * runnable.
     */
    public static final void hideMenuWith(MainActivity mainActivity, Function0<Unit> aVar) {
        mainActivity.hideMenu(aVar);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }


    @Override
    protected boolean isTranslucent() {
        return true;
    }

    // Handles the menu entry remembered in pendingView.
    @Override
    protected void onViewReady() {
        super.onViewReady();
        ((ImageView) getCachedView(ViewIds.iv_camera)).post(new Runnable() {
            // post queues the check on the camera icon's message queue, so it runs after
            // onViewReady returns rather than inside it.
            @Override
            public final void run() {
                // getCachedView returns the same instance for an id, so comparing with the stored
                // icon picks the branch.
                if (Intrinsics.areEqual(pendingView, (ImageView) getCachedView(ViewIds.iv_camera))) {
                    // The hide callback is empty, so the permission request starts while the menu
                    // is still sliding out, and CameraActivity opens only from onGranted.
                    hideMenuWith(MainActivity.this, PickerHideCallback.INSTANCE);
                    PermissionHelper.requestPermissions(MainActivity.this, new PermissionHelper.PermissionGrantedCallback() {
                        @Override
                        public final void onGranted() {
                            CameraActivity.launcher.start(mContext, 0);
                        }
                    }, "android.permission.MANAGE_EXTERNAL_STORAGE", "android.permission.CAMERA");
                } else if (Intrinsics.areEqual(pendingView, (ImageView) getCachedView(ViewIds.iv_album))) {
                    hideMenuWith(MainActivity.this, PickerOpenCallback.INSTANCE);
                    ActivityResultLauncher<PickerMediaParameter> pickerLauncher = MainActivity.this.pickerLauncher;
                    // Throws if bindListeners has not yet registered the launcher.
                    Intrinsics.checkNotNull(pickerLauncher);
                    pickerLauncher.launch(new PickerMediaParameter());
                }
                // Cleared in every case, including when neither icon matched, so a later
                // onViewReady without a new tap does nothing.
                pendingView = null;
            }
        });
    }

    /**
     * The first call for an id looks the view up and stores it. A missing id stores null, and
     * because get then returns null the lookup repeats on every call, while callers'
     * checkNotNullExpressionValue throws on that null.
     */
    public View getCachedView(int i2) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i2));
        if (view == null) {
            view = findViewById(i2);
            this.viewCache.put(Integer.valueOf(i2), view);
        }
        return view;
    }


    @Override
    protected void init() {
        // Applies fade animations to the transition into this screen.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        bindListeners();
        // The banner ad is placed into fl_banner after the listeners are bound.
        loadBannerAd((FrameLayout) getCachedView(ViewIds.fl_banner));

    }


}
