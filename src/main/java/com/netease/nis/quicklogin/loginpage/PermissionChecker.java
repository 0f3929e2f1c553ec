/*
 * Drives the quick-login authorization page. It reads a shared UI configuration, then styles and
 * places the page's views from it. It wires the login, back and privacy controls, and hands a
 * built token to the registered listener. An Activity forwards its lifecycle calls to the *2
 * methods, and onCreate2 must run first because it fills config, tokenListener, ydToken and the
 * view fields that every later step reads. For YDQuickLoginActivity the page is built from its own
 * views and intent extras; for CmccLoginActivity the host page is scanned, its number and checkbox
 * are taken over, and its own button is clicked for it. Click reports go through reportClickEvent,
 * and the back icon, the predictive back callback and MessageDialog.finishPage all end in
 * quitAuthPage.
 */
package com.netease.nis.quicklogin.loginpage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmic.gen.sdk.auth.GenAuthnHelper;
import com.netease.nis.basesdk.Logger;
import com.netease.nis.quicklogin.R;
import com.netease.nis.quicklogin.click.PrivacyDialog2;
import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.LoginListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;
import com.netease.nis.quicklogin.state.StateHolder;
import com.netease.nis.quicklogin.support.AesGcmCipher;
import com.netease.nis.quicklogin.support.AgreementConfig;
import com.netease.nis.quicklogin.support.DeviceIdHelper;
import com.netease.nis.quicklogin.support.LayoutUtils;
import com.netease.nis.quicklogin.support.LoginReporter;
import com.netease.nis.quicklogin.support.ResourceUtil;
import com.netease.nis.quicklogin.support.SharedPrefsHelper;
import com.netease.nis.quicklogin.support.TokenCodec;
import com.netease.nis.quicklogin.ui.CmccLoginActivity;
import com.netease.nis.quicklogin.ui.YDQuickLoginActivity;
import com.netease.nis.quicklogin.utils.LoginUiHelper;
import com.netease.nis.quicklogin.view.FastClickButton;
import com.netease.nis.quicklogin.view.GifView;
import com.netease.nis.quicklogin.view.PlayerView;
import com.unicom.online.account.shield.UniAccountHelper;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public class PermissionChecker {
    /**
     * Comes from the intent extra "accessToken" and is put into the token JSON by
     * buildAndReturnToken on both operator paths.
     */
    public String accessToken;
    /**
     * Comes from the intent; when non-empty, encryptToken derives the AES-GCM key and IV from it.
     */
    public String appKey;
    public FastClickButton loginButton;
    public UnifyUiConfig config;
    /**
     * Intent extra that is added to the token JSON only on the path where isCuOperator is false.
     */
    public String gwAuth;
    /**
     * True only when the intent's operatorType extra equals "cu". It selects operator type 1
     * rather than 2, the brand text, the privacy styling and the token JSON fields.
     */
    public boolean isCuOperator;
    /**
     * This page's own agreement checkbox. Both login click paths test its checked state before
     * doing anything.
     */
    public CheckBox privacyCheckBox;
    public TextView privacyTextView;
    /**
     * Host page checkbox found by collectCheckBox. It is held weakly so this object does not keep
     * it from being collected.
     */
    public WeakReference<CheckBox> rememberedCheckBox;
    public RelativeLayout rootLayout;
    public ResourceUtil resourceHelper;
    /**
     * Set only when setupBackground chooses a video background. The lifecycle methods play, pause
     * and release it, and null means there is no video.
     */
    public PlayerView videoView;
    /**
     * Either the config's custom loading view, moved into rootLayout, or the layout's own
     * yd_rl_loading view.
     */
    public ViewGroup loadingView;
    /**
     * Masked number from the intent. It is shown in phoneEditText and also goes into the encrypted
     * payload in encryptToken.
     */
    public String maskedPhone;
    public EditText phoneEditText;
    public QuickLoginTokenListener tokenListener;
    public RelativeLayout navLayout;
    /**
     * First taken from LoginUiHelper, then replaced by the intent extra on YDQuickLoginActivity.
     * It is passed as the first argument of the token success, error and number error callbacks.
     */
    public String ydToken;
    public RelativeLayout bodyLayout;
    public TextView sloganView;

    /**
     * Entry point for the page. It copies config, listener and token out of the LoginUiHelper
     * singleton before any view work, since every setup method reads them. Any exception is only
     * logged, so a failure part way leaves the page partly set up instead of crashing it.
     */
    public void onCreate2(Activity activity) {
        this.config = LoginUiHelper.getInstance().getUiConfig();
        this.tokenListener = LoginUiHelper.getInstance().getTokenListener();
        this.ydToken = LoginUiHelper.getInstance().getYdToken();
        try {
            if (this.config != null && this.config.getActivityLifecycleCallbacks() != null) {
                this.config.getActivityLifecycleCallbacks().onCreate(activity);
            }
            // Closing on an outside touch is turned on only when a config exists and asks for it;
            // otherwise the activity's default is left alone.
            if (this.config == null || !this.config.isDialogHideOnTouchOutside()) {
            } else {
                activity.setFinishOnTouchOutside(true);
            }
            // ResourceUtil must exist before initViews, because the setup methods turn image,
            // animation and drawable names into resource ids through it.
            this.resourceHelper = ResourceUtil.create(activity.getApplicationContext());
            initViews(activity);
            Intent intent = activity.getIntent();
            // Intent extras are read after initViews, so sloganView, phoneEditText and the privacy
            // views already exist for readLoginIntent to fill. The CmccLoginActivity page gets no
            // extras here.
            if (intent != null && (activity instanceof YDQuickLoginActivity)) {
                readLoginIntent(activity, intent);
            }
            if (Build.VERSION.SDK_INT >= 33) {
                // On API 33 and later, back gestures go through OnBackInvokedDispatcher. Priority
                // 0 is the default priority, and the callback routes to onBackInvoked.
                activity.getOnBackInvokedDispatcher().registerOnBackInvokedCallback(0, () -> onBackInvoked(activity));
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Finds the three containers first, because custom views, MessageDialog and quitAuthPage all
     * rely on them. It then applies the config in a fixed order: window mode, background, status
     * bar, page content, optional shadow and finally custom views.
     */
    public final void initViews(final Activity activity) {
        this.rootLayout = (RelativeLayout) activity.findViewById(R.id.yd_rl_root);
        this.navLayout = (RelativeLayout) activity.findViewById(R.id.yd_rl_navigation);
        this.bodyLayout = (RelativeLayout) activity.findViewById(R.id.yd_rl_body);
        // Without a config nothing can be styled, so the page is closed at once and no further
        // setup runs here.
        if (this.config == null) {
            quitAuthPage(activity);
            return;
        }
        if (this.config.isVirtualButtonHidden()) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // 2050 is SYSTEM_UI_FLAG_HIDE_NAVIGATION (2) combined with SYSTEM_UI_FLAG_IMMERSIVE
            // (2048). It hides the navigation buttons until the user swipes them back.
            params.systemUiVisibility = 2050;
            window.setAttributes(params);
        }
        // On the CmccLoginActivity page the injected layout must be present. checkRootLayout
        // reports the failure and closes the page when it is absent, and otherwise picks the
        // loading view.
        if ((activity instanceof CmccLoginActivity) && !checkRootLayout(activity)) {
            return;
        }
        this.phoneEditText = (EditText) activity.findViewById(R.id.yd_et_number);
        this.sloganView = (TextView) activity.findViewById(R.id.yd_tv_brand);
        this.privacyTextView = (TextView) activity.findViewById(R.id.yd_tv_privacy);
        this.loginButton = (FastClickButton) activity.findViewById(R.id.yd_btn_oauth);
        this.privacyCheckBox = (CheckBox) activity.findViewById(R.id.yd_cb_privacy);
        // Registers a callback that holds weak references, so callers of LoginUiHelper can remove
        // custom views, close this page and read or set the agreement checkbox.
        LoginUiHelper.getInstance().setCustomViewListener(new MessageDialog(activity, this.privacyCheckBox, this.rootLayout, this.navLayout, this.bodyLayout, this));
        // Dialog mode sizes and places the window from the config; full-screen pages only get
        // their orientation set.
        if (this.config.isDialogMode()) {
            LayoutUtils.setDialogLayout(activity, this.config.getDialogWidth(), this.config.getDialogHeight(), this.config.getDialogX(), this.config.getDialogY(), this.config.isBottomDialog());
        } else {
            LayoutUtils.setOrientation(activity, this.config.isLandscape());
        }
        setupBackground(activity);
        setupStatusBar(activity);
        // Only YDQuickLoginActivity builds the full page here. The other page kind goes through
        // setupDefaultLayout, which adapts the views the host already shows.
        if (activity instanceof YDQuickLoginActivity) {
            setupActivityAnimation(activity);
            setupNavigation(activity);
            setupLogoView(activity);
            setupMaskNumber();
            setupSlogan();
            setupLoginButtonClick(activity);
            setupLoadingView(activity);
        } else {
            setupDefaultLayout(activity);
        }
        // The shadow is inserted at index 1, just above the video view that setupBackground put at
        // index 0. It is added only when a video background was created.
        if (this.config.getBackgroundShadow() != null && this.videoView != null) {
            this.rootLayout.addView(this.config.getBackgroundShadow(), 1);
        }
        // Custom views are added last, so each one sits above the built-in views of its container.
        setupCustomViews(activity);
    }

    public final void setupStatusBar(Activity activity) {
        // Both calls take the config values directly; the colour and dark-text flag are applied
        // through LayoutUtils.
        LayoutUtils.setStatusBarColor(activity, this.config.getStatusBarColor());
        LayoutUtils.setLightStatusBar(activity, this.config.isStatusBarDarkColor());
    }

    /**
     * A GIF takes priority over a video. A video also needs a placeholder image, given as a name
     * or a drawable, or no video view is made. Either view is inserted at index 0 so the other
     * children draw on top, and fitsSystemWindows is turned off so the media can extend behind the
     * system bars.
     */
    public final void setupBackground(Activity activity) {
        String backgroundPic = this.config.getBackgroundImage();
        Drawable backgroundDrawable = this.config.getBackgroundImageDrawable();
        String backgroundGif = this.config.getBackgroundGif();
        Drawable backgroundGifDrawable = this.config.getBackgroundGifDrawable();
        // setupBackgroundImage applies a still image only when no GIF is configured, so a GIF
        // always replaces it.
        setupBackgroundImage(activity, backgroundPic, backgroundDrawable, backgroundGif, backgroundGifDrawable);
        String backgroundVideo = this.config.getBackgroundVideo();
        String backgroundVideoImage = this.config.getBackgroundVideoImage();
        Drawable backgroundVideoImageDrawable = this.config.getBackgroundVideoImageDrawable();
        if (!TextUtils.isEmpty(backgroundGif) || backgroundGifDrawable != null) {
            this.rootLayout.setFitsSystemWindows(false);
            GifView gifView = new GifView(activity);
            // A drawable is preferred over a resource name, the same order used for every image in
            // this class.
            if (backgroundGifDrawable != null) {
                gifView.setGifDrawable(backgroundGifDrawable);
            } else {
                gifView.setGifResId(this.resourceHelper.getResId(backgroundGif));
            }
            gifView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
            this.rootLayout.addView(gifView, 0);
        } else if (!TextUtils.isEmpty(backgroundVideo) && (!TextUtils.isEmpty(backgroundVideoImage) || backgroundVideoImageDrawable != null)) {
            this.rootLayout.setFitsSystemWindows(false);
            this.videoView = new PlayerView(activity);
            this.videoView.setVideoURI(Uri.parse(backgroundVideo));
            // The placeholder shown while the video loads uses the drawable when one is set, and
            // otherwise the named resource.
            if (this.config.getBackgroundVideoImageDrawable() != null) {
                this.videoView.setLoadingImageResId(backgroundVideoImageDrawable);
            } else {
                this.videoView.setLoadingImageResId(this.resourceHelper.getResId(backgroundVideoImage));
            }
            this.videoView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
            // Playback starts here. onStart2 and onResume2 restart it later if it has stopped or
            // paused.
            this.videoView.play();
            this.rootLayout.addView(this.videoView, 0);
        }
    }

    /**
     * Applies a still image only when no GIF is set, preferring a drawable over a resource name.
     * Each branch returns, so exactly one background is set, or none when neither image nor
     * drawable is given.
     */
    public final void setupBackgroundImage(Activity activity, String backgroundPic, Drawable backgroundDrawable, String backgroundGif, Drawable backgroundGifDrawable) {
        if ((!TextUtils.isEmpty(backgroundPic) || backgroundDrawable != null) && TextUtils.isEmpty(backgroundGif) && backgroundGifDrawable == null) {
            if (activity instanceof CmccLoginActivity) {
                // The CMCC page hosts our layout, so the background goes on its parent
                View contentView = activity.findViewById(R.id.yd_rl_root);
                // Colour 0 is fully transparent, so the parent's image shows through the injected
                // layout.
                contentView.setBackgroundColor(0);
                View parentView = (View) contentView.getParent();
                if (backgroundDrawable != null) {
                    parentView.setBackground(backgroundDrawable);
                    return;
                } else {
                    parentView.setBackgroundResource(this.resourceHelper.getResId(backgroundPic));
                    return;
                }
            } else if (backgroundDrawable != null) {
                this.rootLayout.setBackground(backgroundDrawable);
                return;
            } else {
                this.rootLayout.setBackgroundResource(this.resourceHelper.getResId(backgroundPic));
                return;
            }
        }
    }

    /**
     * Returns early when neither animation is named. A missing one stays 0, which
     * overridePendingTransition treats as no animation for that side.
     */
    public final void setupActivityAnimation(Activity activity) {
        if (TextUtils.isEmpty(this.config.getActivityEnterAnimation()) && TextUtils.isEmpty(this.config.getActivityExitAnimation())) {
            return;
        }
        int entry = 0;
        int exit = 0;
        if (!TextUtils.isEmpty(this.config.getActivityEnterAnimation())) {
            entry = this.resourceHelper.getAnimId(this.config.getActivityEnterAnimation());
        }
        if (!TextUtils.isEmpty(this.config.getActivityExitAnimation())) {
            exit = this.resourceHelper.getAnimId(this.config.getActivityExitAnimation());
        }
        activity.overridePendingTransition(entry, exit);
    }

    /**
     * Styles the nav bar, then the back icon, then the title. The icon uses the config drawable
     * first, then a named resource, and otherwise keeps the layout's image. back and back2 refer
     * to the same view in every branch, and a layout without the icon skips straight to the title.
     */
    public final void setupNavigation(Activity activity) {
        ImageView back;
        setupNavBar(activity);
        ImageView back2 = (ImageView) activity.findViewById(R.id.yd_iv_navigation);
        if (back2 != null) {
            if (this.config.isHideBackIcon()) {
                // 4 is View.INVISIBLE: the icon keeps its space, and it is still sized and given
                // its click listener below.
                back2.setVisibility(4);
            }
            if (this.config.getNavBackIconDrawable() != null) {
                back2.setImageDrawable(this.config.getNavBackIconDrawable());
                back = back2;
            } else if (!TextUtils.isEmpty(this.config.getNavBackIcon())) {
                back = back2;
                back.setImageResource(this.resourceHelper.getResId(this.config.getNavBackIcon()));
            } else {
                back = back2;
            }
            setupNavBackIcon(activity, back);
        }
        setupNavTitle(activity);
    }

    /**
     * Sets the icon's size in dp and which side it sits on. With gravity 0 in dialog mode it goes
     * right. Otherwise gravity 5 (Gravity.RIGHT) or 8388613 (Gravity.END) puts it right, and any
     * other value puts it left. RelativeLayout rules 11 and 9 are ALIGN_PARENT_RIGHT and
     * ALIGN_PARENT_LEFT. Example: a full-screen page with gravity 0 gets rule 9, the left edge.
     */
    public final void setupNavBackIcon(final Activity activity, ImageView back) {
        RelativeLayout.LayoutParams backLayout = (RelativeLayout.LayoutParams) back.getLayoutParams();
        backLayout.width = LayoutUtils.dpToPx(activity, this.config.getNavBackIconWidth());
        backLayout.height = LayoutUtils.dpToPx(activity, this.config.getNavBackIconHeight());
        if (this.config.getNavBackIconGravity() == 0 && this.config.isDialogMode()) {
            backLayout.addRule(11);
        } else {
            backLayout.addRule((this.config.getNavBackIconGravity() == 5 || this.config.getNavBackIconGravity() == 8388613) ? 11 : 9);
        }
        // One margin value is converted from dp and used for both left and right. With margin 0
        // the layout's own margins stay.
        if (this.config.getNavBackIconMargin() != 0) {
            backLayout.setMargins(LayoutUtils.dpToPx(activity, this.config.getNavBackIconMargin()), 0, LayoutUtils.dpToPx(activity, this.config.getNavBackIconMargin()), 0);
        }
        back.setLayoutParams(backLayout);
        // A tap reports click 3 with 0, cancels through the listener and closes the page, whether
        // or not back is allowed in the config.
        back.setOnClickListener(v -> onBackNavClick(activity, v));
    }

    /**
     * Each property changes only when set: an empty title, colour 0 or size 0 leaves the layout's
     * value. A scaled-pixel size wins over a dp size, and unit 1 is TypedValue.COMPLEX_UNIT_DIP.
     * Style 1 is Typeface.BOLD.
     */
    public final void setupNavTitle(Activity activity) {
        TextView title = (TextView) activity.findViewById(R.id.yd_tv_navigation);
        if (title == null) {
            return;
        }
        if (!TextUtils.isEmpty(this.config.getNavTitle())) {
            title.setText(this.config.getNavTitle());
        }
        if (this.config.getNavTitleColor() != 0) {
            title.setTextColor(this.config.getNavTitleColor());
        }
        if (this.config.getNavTitleSize() != 0) {
            title.setTextSize(this.config.getNavTitleSize());
        } else if (this.config.getNavTitleDpSize() != 0) {
            title.setTextSize(1, this.config.getNavTitleDpSize());
        }
        if (this.config.isNavTitleBold()) {
            title.setTypeface(Typeface.defaultFromStyle(1));
        }
        if (this.config.getNavTitleDrawable() != null) {
            // setCompoundDrawables draws with the bounds the drawable already has, so the config
            // drawable needs its bounds set to appear.
            title.setCompoundDrawables(this.config.getNavTitleDrawable(), null, null, null);
            if (this.config.getNavTitleDrawablePadding() != 0) {
                title.setCompoundDrawablePadding(this.config.getNavTitleDrawablePadding());
            }
        }
    }

    /**
     * Does nothing when the layout has no nav bar. The height is always replaced by getNavHeight
     * converted from dp, even when the bar is hidden.
     */
    public final void setupNavBar(Activity activity) {
        if (this.navLayout == null) {
            return;
        }
        if (this.config.getNavBackgroundColor() != 0) {
            this.navLayout.setBackgroundColor(this.config.getNavBackgroundColor());
        }
        if (this.config.isHideNav()) {
            // INVISIBLE rather than GONE, so the hidden bar still takes up its height and the
            // views below do not move up.
            this.navLayout.setVisibility(4);
        }
        ViewGroup.LayoutParams layoutParams = this.navLayout.getLayoutParams();
        RelativeLayout.LayoutParams navParams = (RelativeLayout.LayoutParams) layoutParams;
        navParams.height = LayoutUtils.dpToPx(activity, this.config.getNavHeight());
        this.navLayout.setLayoutParams(navParams);
    }

    /**
     * New layout params are made only when a width or height is set. That drops any rules from the
     * XML before the offsets below add new ones.
     */
    public final void setupLogoView(final Activity activity) {
        ImageView logoView = (ImageView) activity.findViewById(R.id.yd_iv_logo);
        if (logoView == null) {
            return;
        }
        int logoWidthDp = this.config.getLogoWidth();
        int logoHeightDp = this.config.getLogoHeight();
        if (logoWidthDp != 0 || logoHeightDp != 0) {
            // A missing dimension falls back to 70dp
            ViewGroup.LayoutParams params = logoWidthDp == 0 ? new RelativeLayout.LayoutParams(LayoutUtils.dpToPx(activity, 70.0f), LayoutUtils.dpToPx(activity, logoHeightDp)) : logoHeightDp == 0 ? new RelativeLayout.LayoutParams(LayoutUtils.dpToPx(activity, logoWidthDp), LayoutUtils.dpToPx(activity, 70.0f)) : new RelativeLayout.LayoutParams(LayoutUtils.dpToPx(activity, logoWidthDp), LayoutUtils.dpToPx(activity, logoHeightDp));
            logoView.setLayoutParams(params);
        }
        // Top and bottom offsets are applied independently, so setting both adds both alignment
        // rules.
        if (this.config.getLogoTopYOffset() != 0) {
            LayoutUtils.alignTop(logoView, this.config.getLogoTopYOffset());
        }
        if (this.config.getLogoBottomYOffset() != 0) {
            LayoutUtils.alignBottom(logoView, this.config.getLogoBottomYOffset());
        }
        setupLogoImage(logoView);
    }

    /**
     * A non-zero x offset anchors the logo from the left; zero centres it horizontally. Hiding
     * uses INVISIBLE, so the logo's space remains for views placed relative to it.
     */
    public final void setupLogoImage(ImageView logoView) {
        if (this.config.getLogoXOffset() != 0) {
            LayoutUtils.alignLeft(logoView, this.config.getLogoXOffset());
        } else {
            LayoutUtils.centerHorizontal(logoView);
        }
        if (this.config.getLogoIconDrawable() != null) {
            logoView.setImageDrawable(this.config.getLogoIconDrawable());
        } else if (!TextUtils.isEmpty(this.config.getLogoIconName())) {
            logoView.setImageResource(this.resourceHelper.getResId(this.config.getLogoIconName()));
        }
        if (this.config.isHideLogo()) {
            logoView.setVisibility(4);
        }
    }

    /**
     * Styles the number field only if the layout has one. Each setting applies only when non-zero
     * or non-empty, and a scaled-pixel size wins over a dp size.
     */
    public final void setupMaskNumber() {
        EditText editText = this.phoneEditText;
        if (editText == null) {
            return;
        }
        if (this.config.getMaskNumberSize() != 0) {
            editText.setTextSize(this.config.getMaskNumberSize());
        } else if (this.config.getMaskNumberDpSize() != 0) {
            editText.setTextSize(1, this.config.getMaskNumberDpSize());
        }
        if (this.config.getMaskNumberColor() != 0) {
            editText.setTextColor(this.config.getMaskNumberColor());
        }
        if (this.config.getMaskNumberTopYOffset() != 0) {
            LayoutUtils.alignTop(editText, this.config.getMaskNumberTopYOffset());
        }
        if (this.config.getMaskNumberBottomYOffset() != 0) {
            LayoutUtils.alignBottom(editText, this.config.getMaskNumberBottomYOffset());
        }
        if (!TextUtils.isEmpty(this.config.getMaskNumberBackgroundRes())) {
            editText.setBackground(this.resourceHelper.getDrawable(this.config.getMaskNumberBackgroundRes()));
        }
        setupMaskNumberListener();
    }

    /**
     * Positions the field, then passes it and its current text to the config's listener, then
     * applies the typeface.
     */
    public final void setupMaskNumberListener() {
        if (this.config.getMaskNumberXOffset() != 0) {
            LayoutUtils.alignLeft(this.phoneEditText, this.config.getMaskNumberXOffset());
        } else {
            LayoutUtils.centerHorizontal(this.phoneEditText);
        }
        if (this.config.getMaskNumberListener() != null) {
            try {
                // The listener sees the text as it stands at this moment. On YDQuickLoginActivity
                // the intent number is set later, in readLoginIntent. On the host page,
                // fillMaskedNumber has already copied the number in, because setupDefaultLayout
                // runs it first.
                this.config.getMaskNumberListener().onGetMaskNumber(this.phoneEditText, this.phoneEditText.getText().toString());
            } catch (Exception exception) {
                Logger.e(exception.getMessage());
            }
        }
        if (this.config.isMaskNumberBold()) {
            this.phoneEditText.setTypeface(Typeface.defaultFromStyle(1));
        }
        // A custom typeface set here replaces the bold style applied just before.
        if (this.config.getMaskNumberTypeface() != null) {
            this.phoneEditText.setTypeface(this.config.getMaskNumberTypeface());
        }
    }

    /**
     * Does nothing when the layout has no slogan view. Otherwise it follows the same pattern as
     * the number field: size, colour, vertical offsets, then left anchoring or centring.
     */
    public final void setupSlogan() {
        if (this.sloganView == null) {
            return;
        }
        if (this.config.getSloganSize() != 0) {
            this.sloganView.setTextSize(this.config.getSloganSize());
        } else if (this.config.getSloganDpSize() != 0) {
            this.sloganView.setTextSize(1, this.config.getSloganDpSize());
        }
        if (this.config.getSloganColor() != 0) {
            this.sloganView.setTextColor(this.config.getSloganColor());
        }
        if (this.config.getSloganTopYOffset() != 0) {
            LayoutUtils.alignTop(this.sloganView, this.config.getSloganTopYOffset());
        }
        if (this.config.getSloganBottomYOffset() != 0) {
            LayoutUtils.alignBottom(this.sloganView, this.config.getSloganBottomYOffset());
        }
        if (this.config.getSloganXOffset() != 0) {
            LayoutUtils.alignLeft(this.sloganView, this.config.getSloganXOffset());
        } else {
            LayoutUtils.centerHorizontal(this.sloganView);
        }
        setupSloganStyle();
    }

    public final void setupSloganStyle() {
        if (this.config.isSloganBold()) {
            // Bold is applied first, so a configured typeface overrides it.
            this.sloganView.setTypeface(Typeface.defaultFromStyle(1));
        }
        if (this.config.getSloganTypeface() != null) {
            this.sloganView.setTypeface(this.config.getSloganTypeface());
        }
    }

    /**
     * Styles the button and sets the click handler that checks the agreement before starting
     * login.
     */
    public final void setupLoginButtonClick(final Activity activity) {
        if (this.loginButton == null) {
            return;
        }
        setupLoginButton(activity);
        this.loginButton.setOnClickListener(v -> onLoginButtonClick(activity, v));
    }

    /**
     * A config loading view is detached from any earlier parent, because a view may have only one
     * parent and addView would otherwise throw. It starts hidden, since 8 is View.GONE. Without a
     * config view, the layout's own loading view is used.
     */
    public final void setupLoadingView(Activity activity) {
        if (this.config.getLoadingView() != null) {
            this.loadingView = this.config.getLoadingView();
            this.loadingView.bringToFront();
            try {
                if (this.loadingView.getParent() != null) {
                    ((ViewGroup) this.loadingView.getParent()).removeView(this.loadingView);
                }
                this.rootLayout.addView(this.loadingView);
            } catch (Exception exception) {
                Logger.e(exception.getMessage());
            }
            this.loadingView.setVisibility(8);
            return;
        }
        this.loadingView = (ViewGroup) activity.findViewById(R.id.yd_rl_loading);
    }

    /**
     * The box must be checked before login starts. Otherwise the disagreement path runs with this
     * page's operator type, 1 or 2.
     */
    private void onLoginButtonClick(Activity activity, View v) {
        if (this.privacyCheckBox.isChecked()) {
            startLoginProcess(activity);
        } else {
            onPrivacyNotAgreed(activity, getOperatorType());
        }
    }

    /**
     * Shows the loading view when configured and puts the button into its loading state. It then
     * reports click 4 with 1 and builds and delivers the token directly on this thread.
     */
    public final void startLoginProcess(Activity activity) {
        if (this.config.getLoadingVisible()) {
            this.loadingView.setVisibility(0);
        }
        this.loginButton.setLoading(true);
        reportClickEvent(4, 1);
        buildAndReturnToken(activity);
    }

    /**
     * Shared by both page kinds; bindGroupLoginButton calls it for the host page. Width and height
     * are changed on the existing params object, and margins are in config units passed to
     * LayoutUtils.
     */
    public final void setupLoginButton(Activity activity) {
        if (this.loginButton == null) {
            return;
        }
        // setAllCaps(false) keeps the configured text as written instead of upper-casing it.
        this.loginButton.setAllCaps(false);
        if (this.config.isLoginBtnBold()) {
            this.loginButton.setTypeface(Typeface.defaultFromStyle(1));
        }
        if (this.config.getLoginBtnWidth() != 0) {
            ViewGroup.LayoutParams loginBtnParams = this.loginButton.getLayoutParams();
            loginBtnParams.width = LayoutUtils.dpToPx(activity, this.config.getLoginBtnWidth());
        }
        if (this.config.getLoginBtnHeight() != 0) {
            ViewGroup.LayoutParams loginBtnParams2 = this.loginButton.getLayoutParams();
            loginBtnParams2.height = LayoutUtils.dpToPx(activity, this.config.getLoginBtnHeight());
        }
        if (this.config.getLoginBtnMarginLeft() != 0) {
            LayoutUtils.setLeftMargin(this.loginButton, this.config.getLoginBtnMarginLeft());
        }
        if (this.config.getLoginBtnMarginRight() != 0) {
            LayoutUtils.setRightMargin(this.loginButton, this.config.getLoginBtnMarginRight());
        }
        if (!TextUtils.isEmpty(this.config.getLoginBtnText())) {
            this.loginButton.setText(this.config.getLoginBtnText());
        }
        if (this.config.getLoginBtnTextColor() != 0) {
            this.loginButton.setTextColor(this.config.getLoginBtnTextColor());
        }
        styleLoginButton();
    }

    /**
     * A typeface set here replaces the bold style from setupLoginButton. Offsets, centring and
     * background follow the same rules as the other views.
     */
    public final void styleLoginButton() {
        if (this.config.getLoginBtnTypeface() != null) {
            this.loginButton.setTypeface(this.config.getLoginBtnTypeface());
        }
        if (this.config.getLoginBtnTextSize() != 0) {
            this.loginButton.setTextSize(this.config.getLoginBtnTextSize());
        } else if (this.config.getLoginBtnTextDpSize() != 0) {
            this.loginButton.setTextSize(1, this.config.getLoginBtnTextDpSize());
        }
        if (this.config.getLoginBtnTopYOffset() != 0) {
            LayoutUtils.alignTop(this.loginButton, this.config.getLoginBtnTopYOffset());
        }
        if (this.config.getLoginBtnBottomYOffset() != 0) {
            LayoutUtils.alignBottom(this.loginButton, this.config.getLoginBtnBottomYOffset());
        }
        if (this.config.getLoginBtnXOffset() != 0) {
            LayoutUtils.alignLeft(this.loginButton, this.config.getLoginBtnXOffset());
        } else {
            LayoutUtils.centerHorizontal(this.loginButton);
        }
        if (this.config.getLoginBtnBackgroundDrawable() != null) {
            this.loginButton.setBackground(this.config.getLoginBtnBackgroundDrawable());
        } else if (!TextUtils.isEmpty(this.config.getLoginBtnBackgroundRes())) {
            this.loginButton.setBackground(this.resourceHelper.getDrawable(this.config.getLoginBtnBackgroundRes()));
        }
    }

    /**
     * Called with operator type 1 or 2 from readLoginIntent, and with 0 from setupDefaultLayout.
     * The type only reaches the text styling.
     */
    public final void setupPrivacyLayout(final Activity activity, int operatorType) {
        LinearLayout linearLayout = (LinearLayout) activity.findViewById(R.id.yd_ll_protocol);
        if (linearLayout == null) {
            return;
        }
        if (this.config.getPrivacyWidth() != 0) {
            ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
            layoutParams.width = LayoutUtils.dpToPx(activity, this.config.getPrivacyWidth());
        }
        RelativeLayout privacyContainer = (RelativeLayout) linearLayout.findViewById(R.id.yd_rl_privacy);
        // GONE removes the checkbox row and its space. A non-zero gravity instead places the row
        // inside the vertical block.
        if (this.config.isHidePrivacyCheckBox()) {
            if (privacyContainer != null) {
                privacyContainer.setVisibility(8);
            }
        } else if (this.config.getCheckBoxGravity() != 0) {
            ViewGroup.LayoutParams layoutParams2 = privacyContainer.getLayoutParams();
            LinearLayout.LayoutParams privacyContainerParams = (LinearLayout.LayoutParams) layoutParams2;
            privacyContainerParams.gravity = this.config.getCheckBoxGravity();
            privacyContainer.setLayoutParams(privacyContainerParams);
        }
        setupPrivacyCheckBox(activity, privacyContainer);
        setupPrivacyText(activity, operatorType, linearLayout);
    }

    /**
     * Sizes the row and the box, makes the whole row toggle the box, sets the initial checked
     * state and image, then attaches the change listener.
     */
    public final void setupPrivacyCheckBox(Activity activity, RelativeLayout privacyContainer) {
        if (this.config.getPrivacyCheckBoxRlWidth() != 0) {
            privacyContainer.getLayoutParams().width = LayoutUtils.dpToPx(activity, this.config.getPrivacyCheckBoxRlWidth());
        }
        if (this.config.getPrivacyCheckBoxRlHeight() != 0) {
            privacyContainer.getLayoutParams().height = LayoutUtils.dpToPx(activity, this.config.getPrivacyCheckBoxRlHeight());
        }
        privacyContainer.setOnClickListener(v -> onPrivacyRowClick(v));
        if (this.config.getPrivacyCheckBoxWidth() != 0) {
            this.privacyCheckBox.getLayoutParams().width = LayoutUtils.dpToPx(activity, this.config.getPrivacyCheckBoxWidth());
        }
        if (this.config.getPrivacyCheckBoxHeight() != 0) {
            this.privacyCheckBox.getLayoutParams().height = LayoutUtils.dpToPx(activity, this.config.getPrivacyCheckBoxHeight());
        }
        // When TokenCodec.isCheckedBefore accepts the remembered host checkbox, that host checkbox
        // is set to checked.
        if (TokenCodec.isCheckedBefore(this.rememberedCheckBox)) {
            this.rememberedCheckBox.get().setChecked(true);
        }
        // The starting state comes from the config. The image is set by hand here because the
        // change listener is attached only afterwards, so these setChecked calls report no click
        // event.
        if (this.config.isPrivacyState()) {
            this.privacyCheckBox.setChecked(true);
            if (this.config.getCheckedImageDrawable() != null) {
                this.privacyCheckBox.setBackground(this.config.getCheckedImageDrawable());
            } else if (!TextUtils.isEmpty(this.config.getCheckedImageName())) {
                this.privacyCheckBox.setBackgroundResource(this.resourceHelper.getResId(this.config.getCheckedImageName()));
            }
        } else {
            this.privacyCheckBox.setChecked(false);
            if (this.config.getUnCheckedImageNameDrawable() != null) {
                this.privacyCheckBox.setBackground(this.config.getUnCheckedImageNameDrawable());
            } else if (!TextUtils.isEmpty(this.config.getUnCheckedImageName())) {
                this.privacyCheckBox.setBackgroundResource(this.resourceHelper.getResId(this.config.getUnCheckedImageName()));
            }
        }
        setupPrivacyCheckListener();
    }

    /**
     * Toggling through setChecked fires the change listener, so a tap on the row reports and swaps
     * images just like a tap on the box.
     */
    private void onPrivacyRowClick(View v) {
        this.privacyCheckBox.setChecked(!this.privacyCheckBox.isChecked());
    }

    public final void setupPrivacyCheckListener() {
        this.privacyCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onPrivacyCheckChanged(buttonView, isChecked));
    }

    /**
     * Reports click 2 with 1 when checked and 0 when unchecked, then swaps the background. With
     * neither a drawable nor a name configured, the background is left as it is.
     */
    private void onPrivacyCheckChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            reportClickEvent(2, 1);
            if (this.config.getCheckedImageDrawable() != null) {
                this.privacyCheckBox.setBackground(this.config.getCheckedImageDrawable());
                return;
            } else if (!TextUtils.isEmpty(this.config.getCheckedImageName())) {
                this.privacyCheckBox.setBackgroundResource(this.resourceHelper.getResId(this.config.getCheckedImageName()));
                return;
            } else {
                return;
            }
        }
        reportClickEvent(2, 0);
        if (this.config.getUnCheckedImageNameDrawable() != null) {
            this.privacyCheckBox.setBackground(this.config.getUnCheckedImageNameDrawable());
        } else if (!TextUtils.isEmpty(this.config.getUnCheckedImageName())) {
            this.privacyCheckBox.setBackgroundResource(this.resourceHelper.getResId(this.config.getUnCheckedImageName()));
        }
    }

    /**
     * Does nothing when the layout has no privacy text. The order matters: the styling from
     * TokenCodec comes first, and the size, margin and bold settings below override it.
     */
    public final void setupPrivacyText(final Activity activity, final int operatorType, LinearLayout linearLayout) {
        if (this.privacyTextView == null) {
            return;
        }
        this.privacyTextView.setOnClickListener(v -> onPrivacyTextClick(v));
        if (this.config.getPrivacyLineSpacingAdd() != 0.0f) {
            // Extra spacing is given in dp, and a multiplier of 0 or less falls back to 1.0.
            // Example: add 4 and multiplier 0 gives 4dp extra spacing at the normal multiplier.
            this.privacyTextView.setLineSpacing(LayoutUtils.dpToPx(activity, this.config.getPrivacyLineSpacingAdd()), this.config.getPrivacyLineSpacingMul() > 0.0f ? this.config.getPrivacyLineSpacingMul() : 1.0f);
        }
        Typeface tf = null;
        try {
            // Any exception from loading this system font file is only logged, and tf then stays
            // null when passed to applyTextStyle.
            tf = Typeface.createFromFile("/system/fonts/MiSansVF.ttf");
        } catch (Exception exception) {
            Logger.e(exception.getMessage());
        }
        TokenCodec.applyTextStyle(tf, operatorType, this.config, this.privacyTextView);
        if (this.config.getPrivacySize() != 0) {
            this.privacyTextView.setTextSize(this.config.getPrivacySize());
        } else if (this.config.getPrivacyDpSize() != 0) {
            this.privacyTextView.setTextSize(1, this.config.getPrivacyDpSize());
        }
        if (this.config.getPrivacyTextMarginLeft() != 0) {
            LayoutUtils.setLeftMargin(this.privacyTextView, this.config.getPrivacyTextMarginLeft());
        }
        if (this.config.isPrivacyBold()) {
            this.privacyTextView.setTypeface(Typeface.defaultFromStyle(1));
        }
        layoutPrivacyText(linearLayout);
    }

    /**
     * A tap on the text only reports click 1 with 0.
     */
    private void onPrivacyTextClick(View v) {
        reportClickEvent(1, 0);
    }

    /**
     * A configured typeface is applied last among the text styles, so it replaces the bold style
     * set just before.
     */
    public final void layoutPrivacyText(LinearLayout linearLayout) {
        if (this.config.getPrivacyTextTf() != null) {
            this.privacyTextView.setTypeface(this.config.getPrivacyTextTf());
        }
        // A top offset is used only when no bottom offset is set, and it is measured from below
        // the nav bar by adding getNavHeight. Example: top 20 and nav height 50 gives alignTop
        // with 70.
        if (this.config.getPrivacyTopYOffset() != 0 && this.config.getPrivacyBottomYOffset() == 0) {
            LayoutUtils.alignTop(linearLayout, this.config.getPrivacyTopYOffset() + this.config.getNavHeight());
        }
        if (this.config.getPrivacyBottomYOffset() != 0) {
            LayoutUtils.alignBottom(linearLayout, this.config.getPrivacyBottomYOffset());
        }
        // With a left margin and the centre flag, the block stays centred but is shifted by the
        // margin. Without the flag, the block is anchored left at that offset. With no margin it
        // is centred.
        if (this.config.getPrivacyMarginLeft() != 0) {
            if (this.config.getPrivacyCenterHorizontal()) {
                LayoutUtils.setLeftMargin(linearLayout, this.config.getPrivacyMarginLeft());
                LayoutUtils.centerHorizontal(linearLayout);
            } else {
                LayoutUtils.alignLeft(linearLayout, this.config.getPrivacyMarginLeft());
            }
        } else {
            LayoutUtils.centerHorizontal(linearLayout);
        }
        // The right margin is always applied, even when it is 0.
        LayoutUtils.setRightMargin(this.privacyTextView, this.config.getPrivacyMarginRight());
        if (this.config.isPrivacyTextGravityCenter()) {
            // 17 is Gravity.CENTER; it centres the lines inside the text view. The layout gravity
            // below instead places the view within the block.
            this.privacyTextView.setGravity(17);
        }
        if (this.config.getPrivacyTextLayoutGravity() != 0) {
            ViewGroup.LayoutParams layoutParams = this.privacyTextView.getLayoutParams();
            LinearLayout.LayoutParams privacyTextViewParams = (LinearLayout.LayoutParams) layoutParams;
            privacyTextViewParams.gravity = this.config.getPrivacyTextLayoutGravity();
            this.privacyTextView.setLayoutParams(privacyTextViewParams);
        }
    }

    /**
     * A null list means there are no custom views. Items whose view is null are skipped.
     */
    public final void setupCustomViews(Activity activity) {
        List<LoginUiHelper.CustomViewItem> customViewItems = this.config.getCustomViewHolders();
        if (customViewItems == null) {
            return;
        }
        for (LoginUiHelper.CustomViewItem items : customViewItems) {
            if (items.getView() != null) {
                addCustomView(activity, items);
            }
        }
    }

    /**
     * Detaches the view from any earlier parent first, so the same config views can be added to a
     * new page instance. Container 1 is the nav bar, 0 the body and 2 the root. Any other value
     * adds nothing but still attaches the click handler.
     */
    public final void addCustomView(Activity activity, LoginUiHelper.CustomViewItem item) {
        if (item.getView().getParent() instanceof ViewGroup) {
            ((ViewGroup) item.getView().getParent()).removeView(item.getView());
        }
        if (item.getContainerType() == 1) {
            this.navLayout.addView(item.getView());
        } else if (item.getContainerType() == 0) {
            this.bodyLayout.addView(item.getView());
        } else if (item.getContainerType() == 2) {
            this.rootLayout.addView(item.getView());
        }
        if (item.getView() != null) {
            item.getView().setOnClickListener(new Action(activity, item));
        }
    }

    /**
     * Adapts the host page instead of building one. It clears the translucent bars, then scans
     * every child of the host content, copying the masked number and hiding the host checkbox. It
     * then binds this button to the host's button and sets up the privacy block with type 0.
     */
    public final void setupDefaultLayout(final Activity activity) {
        // 17170445 is android.R.color.transparent. Any other colour clears FLAG_TRANSLUCENT_STATUS
        // (67108864) and FLAG_TRANSLUCENT_NAVIGATION (134217728), so the colour set on the bars
        // can show.
        if (this.config.getStatusBarColor() != 17170445 && Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().clearFlags(67108864);
            activity.getWindow().clearFlags(134217728);
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // 16908290 is android.R.id.content; its first child is the host page's root view.
        ViewGroup content = (ViewGroup) decorView.findViewById(16908290);
        ViewGroup contentParent = (ViewGroup) content.getChildAt(0);
        // backgroundPic holds the GIF name here. Any GIF or video turns off fitsSystemWindows on
        // the host root, matching what setupBackground does for rootLayout.
        String backgroundPic = this.config.getBackgroundGif();
        Drawable backgroundDrawable = this.config.getBackgroundGifDrawable();
        String backgroundVideo = this.config.getBackgroundVideo();
        if (!TextUtils.isEmpty(backgroundPic) || backgroundDrawable != null || !TextUtils.isEmpty(backgroundVideo)) {
            contentParent.setFitsSystemWindows(false);
        }
        setupNavigation(activity);
        setupLogoView(activity);
        setupSlogan();
        // This scan runs before setupMaskNumber, so the number listener later receives the copied
        // host number.
        for (View v : LayoutUtils.getAllChildren(contentParent)) {
            fillMaskedNumber(v, activity);
            collectCheckBox(v);
        }
        setupMaskNumber();
        bindGroupLoginButton(activity, contentParent);
        setupPrivacyLayout(activity, 0);
    }

    public final void collectCheckBox(View view) {
        // Hides the host page's own privacy checkbox and keeps a reference to it
        if ((view instanceof CheckBox) && view.getId() != R.id.yd_cb_privacy) {
            CheckBox checkBox = (CheckBox) view;
            ViewGroup parent = (ViewGroup) checkBox.getParent().getParent();
            if (parent != null) {
                parent.setVisibility(8);
            }
            this.rememberedCheckBox = new WeakReference<>(checkBox);
        }
    }

    /**
     * Takes the third child of the host root. It is used only when it is a RelativeLayout with
     * exactly one child; it is then hidden, and this page's button triggers it. Example: a root
     * with two children, or a third child holding two views, leaves this button without a click
     * handler.
     */
    public final void bindGroupLoginButton(final Activity activity, ViewGroup contentParent) {
        final ViewGroup child = contentParent.getChildCount() >= 3 ? contentParent.getChildAt(2) instanceof ViewGroup ? (ViewGroup) contentParent.getChildAt(2) : null : null;
        if (!(child instanceof RelativeLayout) || child.getChildCount() != 1) {
            return;
        }
        child.setVisibility(8);
        setupLoginButton(activity);
        if (this.loginButton != null) {
            this.loginButton.setOnClickListener(v -> onGroupButtonClick(child, activity, v));
        }
    }

    /**
     * Disagreement on the host page always uses operator type 0, the same value setupDefaultLayout
     * passes to the privacy text.
     */
    private void onGroupButtonClick(ViewGroup child, Activity activity, View v) {
        if (this.privacyCheckBox.isChecked()) {
            performGroupClick(child);
        } else {
            onPrivacyNotAgreed(activity, 0);
        }
    }

    /**
     * Unlike startLoginProcess, this checks loadingView for null. It clicks the hidden host view
     * instead of calling buildAndReturnToken.
     */
    public final void performGroupClick(ViewGroup child) {
        if (this.config.getLoadingVisible() && this.loadingView != null) {
            this.loadingView.setVisibility(0);
        }
        reportClickEvent(4, 1);
        this.loginButton.setLoading(true);
        child.performClick();
    }

    /**
     * A TextView counts as the host's masked number when its text contains "****" and it is not
     * this page's field. Its text is copied into this page's field, saved under "phone" in shared
     * preferences, and its parent is hidden. Example: "12****34" is copied. When this page has no
     * number field, nothing changes.
     */
    public final void fillMaskedNumber(View view, Activity activity) {
        if (!(view instanceof TextView)) {
            return;
        }
        String dataMasked = ((TextView) view).getText().toString();
        if (TextUtils.isEmpty(dataMasked) || !dataMasked.contains("****") || view.getId() == R.id.yd_et_number) {
            return;
        }
        if (activity.findViewById(R.id.yd_et_number) != null) {
            ((EditText) activity.findViewById(R.id.yd_et_number)).setText(dataMasked);
            SharedPrefsHelper.putString(activity, "phone", dataMasked);
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).setVisibility(8);
            }
        }
    }

    /**
     * Only "cu" sets the flag; a missing or different value leaves operator type 2. The slogan
     * text and privacy block are chosen by that type. The string extras are then copied, and a
     * missing extra sets its field to null; this also replaces the ydToken taken from
     * LoginUiHelper.
     */
    public final void readLoginIntent(Activity activity, Intent intent) {
        if ("cu".equals(intent.getStringExtra("operatorType"))) {
            this.isCuOperator = true;
        }
        if (this.isCuOperator) {
            TextView textView = this.sloganView;
            if (textView != null) {
                textView.setText(AgreementConfig.getCuBrand());
            }
            setupPrivacyLayout(activity, 1);
        } else {
            TextView textView2 = this.sloganView;
            if (textView2 != null) {
                textView2.setText(AgreementConfig.getYdBrand());
            }
            setupPrivacyLayout(activity, 2);
        }
        this.maskedPhone = intent.getStringExtra("maskNumber");
        EditText editText = this.phoneEditText;
        if (editText != null && this.maskedPhone != null) {
            editText.setText(this.maskedPhone);
        }
        this.accessToken = intent.getStringExtra("accessToken");
        this.gwAuth = intent.getStringExtra("gwAuth");
        this.ydToken = intent.getStringExtra("ydToken");
        this.appKey = intent.getStringExtra("appKey");
    }

    public final int getOperatorType() {
        // Only 1 or 2 comes from here. The host page path passes 0 directly instead of calling
        // this.
        return this.isCuOperator ? 1 : 2;
    }

    /**
     * Clears the loading state and reports click 4 with 0. The config's LoginListener then gets
     * first say: a true from onDisagreePrivacy suppresses the built-in dialog. Without a config,
     * only a short Toast is shown (length 0 is LENGTH_SHORT).
     */
    public final void onPrivacyNotAgreed(Activity activity, int operatorType) {
        this.loadingView.setVisibility(8);
        this.loginButton.setLoading(false);
        reportClickEvent(4, 0);
        try {
            if (this.config != null) {
                LoginListener loginListener = this.config.getLoginListener();
                if (loginListener != null && loginListener.onDisagreePrivacy(this.privacyTextView, this.loginButton)) {
                    return;
                }
                showPrivacyDialog(activity, operatorType);
                return;
            }
            Toast.makeText(activity.getApplicationContext(), R.string.yd_privacy_agree, 0).show();
        } catch (Exception exception) {
            Logger.e(exception.getMessage());
        }
    }

    /**
     * The dialog gets the config, the operator type and a callback for its result. It is not shown
     * while the activity is finishing.
     */
    public final void showPrivacyDialog(final Activity activity, int operatorType) {
        PrivacyDialog2 dialog = new PrivacyDialog2(activity, this.config, operatorType, result -> handlePrivacyDialogResult(result));
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Agreeing ticks the box, which fires the change listener. With auto-continue set,
     * performClick runs the button's click handler again with the box now checked, so login
     * proceeds. Declining changes nothing.
     */
    private void handlePrivacyDialogResult(boolean result) {
        if (result) {
            this.privacyCheckBox.setChecked(true);
            if (this.config.getPrivacyDialogAuto()) {
                this.loginButton.performClick();
            }
        }
    }

    /**
     * When the injected layout is absent, it tells the listener and LoginReporter with code -3,
     * closes the page and returns false. Otherwise it picks the loading view, preferring the
     * config's view, hides it, and returns true.
     */
    public final boolean checkRootLayout(Activity activity) {
        if (this.rootLayout == null) {
            if (this.tokenListener != null) {
                this.tokenListener.onGetMobileNumberError(this.ydToken, -3, "移动接口添加易盾布局文件失败");
            }
            LoginReporter.getInstance().reportError(-3, "移动添加易盾布局文件失败");
            LoginReporter.getInstance().send();
            quitAuthPage(activity);
            return false;
        } else if (this.config == null || this.config.getLoadingView() == null) {
            this.loadingView = (ViewGroup) activity.findViewById(R.id.yd_rl_loading);
            return true;
        } else {
            this.loadingView = this.config.getLoadingView();
            this.loadingView.bringToFront();
            try {
                this.rootLayout.addView(this.loadingView);
            } catch (Exception exception) {
                Logger.e(exception.getMessage());
            }
            this.loadingView.setVisibility(8);
            return true;
        }
    }

    /**
     * Builds a JSON object with accessToken plus, for cu, a "version" and an "md5" entry from
     * UniAccountHelper, or gwAuth otherwise. Only with a listener present does it clear cached
     * state: the cu helper's cache or the "timeend" preference, then "token_alive". After that it
     * delivers the encoded token.
     */
    public final void buildAndReturnToken(Activity activity) {
        JSONObject tokenJson = new JSONObject();
        try {
            if (this.isCuOperator) {
                tokenJson.put("accessToken", this.accessToken);
                tokenJson.put("version", "v2");
                tokenJson.put("md5", UniAccountHelper.getInstance().cuDebugInfo("MD5"));
            } else {
                tokenJson.put("accessToken", this.accessToken);
                tokenJson.put("gwAuth", this.gwAuth);
            }
            if (this.tokenListener != null) {
                if (this.isCuOperator) {
                    UniAccountHelper.getInstance().clearCache();
                } else {
                    SharedPrefsHelper.putLong(activity, "timeend", 0L);
                }
                SharedPrefsHelper.putLong(activity, "token_alive", 0L);
                // When StateHolder reports operator type 1, the encoded JSON is wrapped and
                // encrypted by encryptToken with the stored UUID and boot id. Otherwise the
                // encoded JSON is delivered as it is.
                if (StateHolder.getOperatorType() == 1) {
                    this.tokenListener.onGetTokenSuccess(this.ydToken, encryptToken(TokenCodec.encode(tokenJson.toString()), DeviceIdHelper.getStoredUuid(activity), DeviceIdHelper.getBootId(activity)));
                } else {
                    this.tokenListener.onGetTokenSuccess(this.ydToken, TokenCodec.encode(tokenJson.toString()));
                }
            }
        } catch (Exception e) {
            // Any exception ends in onGetTokenError with code -2, including one thrown by
            // onGetTokenSuccess itself. A throw inside that error callback is only logged.
            Logger.e(e.getMessage());
            if (this.tokenListener != null) {
                try {
                    this.tokenListener.onGetTokenError(this.ydToken, -2, e.getMessage());
                } catch (Exception e2) {
                    Logger.e(e2.getMessage());
                }
            }
        }
    }

    /**
     * Wraps the token, the masked phone and both device ids in JSON and encrypts it with AES-GCM.
     * With an empty appKey, or when anything throws, the input token is returned unchanged.
     */
    public final String encryptToken(String tokenString, String randomId, String bootId) {
        String newTokenString = tokenString;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("accessToken", tokenString);
            jsonObject.put("phone", this.maskedPhone);
            jsonObject.put("randomId", randomId);
            jsonObject.put("bootId", bootId);
            if (!TextUtils.isEmpty(this.appKey)) {
                // Key is the first 16 chars of the app key (padded with 'a'), IV its first 12
                if (this.appKey.length() >= 16) {
                    // Longer keys are cut to 16 characters, so characters after the 16th have no
                    // effect on the key or IV.
                    newTokenString = AesGcmCipher.encrypt(jsonObject.toString(), this.appKey.substring(0, 16), this.appKey.substring(0, 12));
                } else {
                    // Example: appKey "abc123" (6 characters) gets 10 'a' characters to become
                    // "abc123aaaaaaaaaa", and the IV is "abc123aaaaaa".
                    StringBuilder appKeyBuilder = new StringBuilder(this.appKey);
                    int appKeyLength = this.appKey.length();
                    for (int i = 0; i < 16 - appKeyLength; i++) {
                        appKeyBuilder.append("a");
                    }
                    newTokenString = AesGcmCipher.encrypt(jsonObject.toString(), appKeyBuilder.toString(), appKeyBuilder.substring(0, 12));
                }
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        return newTokenString;
    }

    /**
     * Always cancels and closes, whatever getBackPressedAvailable returns.
     */
    private void onBackNavClick(Activity activity, View v) {
        reportClickEvent(3, 0);
        if (this.tokenListener != null) {
            this.tokenListener.onCancelGetToken();
        }
        quitAuthPage(activity);
    }

    /**
     * Acts only when back is allowed and a listener exists. The cancel callback is skipped on
     * CmccLoginActivity pages, but the page still closes.
     */
    private void onBackInvoked(Activity activity) {
        if (this.config != null && this.config.getBackPressedAvailable() && this.tokenListener != null) {
            try {
                if (!(activity instanceof CmccLoginActivity)) {
                    this.tokenListener.onCancelGetToken();
                }
            } catch (Exception exception) {
                Logger.e(exception.getMessage());
            }
            quitAuthPage(activity);
        }
    }

    /**
     * Returns true when back is allowed, after cancelling if a listener exists. With no config, or
     * back disallowed, it returns false. This method never closes the page itself.
     */
    public boolean handleBackPressed() {
        if (this.config != null && this.config.getBackPressedAvailable() && this.tokenListener != null) {
            try {
                this.tokenListener.onCancelGetToken();
            } catch (Exception exception) {
                Logger.e(exception.getMessage());
            }
            return true;
        }
        return this.config != null && this.config.getBackPressedAvailable();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallows the back key when back navigation is disabled
        if (keyCode == 4) {
            if (this.config != null && !this.config.getBackPressedAvailable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Restarts the video with play when it is not running, for example after onStop2 stopped
     * playback.
     */
    public void onStart2(Activity activity) {
        try {
            if (this.config != null && this.config.getActivityLifecycleCallbacks() != null) {
                this.config.getActivityLifecycleCallbacks().onStart(activity);
            }
            if (this.videoView != null && !this.videoView.isPlaying()) {
                this.videoView.play();
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Forwards the stop to the config callbacks, then stops video playback. onStart2 restarts it.
     */
    public void onStop2(Activity activity) {
        try {
            if (this.config != null && this.config.getActivityLifecycleCallbacks() != null) {
                this.config.getActivityLifecycleCallbacks().onStop(activity);
            }
            if (this.videoView != null) {
                this.videoView.stopPlayback();
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Logs the current time in milliseconds at debug level. start then resumes a video that
     * onPause2 paused.
     */
    public void onResume2(Activity activity) {
        Logger.d("onePass [timeEnd]" + System.currentTimeMillis());
        try {
            if (this.config != null && this.config.getActivityLifecycleCallbacks() != null) {
                this.config.getActivityLifecycleCallbacks().onResume(activity);
            }
            if (this.videoView != null && !this.videoView.isPlaying()) {
                this.videoView.start();
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Pauses only a video that is playing, so a stopped or absent video is left alone.
     */
    public void onPause2(Activity activity) {
        try {
            if (this.config != null && this.config.getActivityLifecycleCallbacks() != null) {
                this.config.getActivityLifecycleCallbacks().onPause(activity);
            }
            if (this.videoView != null && this.videoView.isPlaying()) {
                this.videoView.pause();
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Emptying the three containers also detaches config-owned loading and custom views, so they
     * can be added to a later page. The video is then released, its listeners cleared and the
     * reference dropped, so the lifecycle methods skip it afterwards.
     */
    public void onDestroy2(Activity activity) {
        try {
            if (this.config != null && this.config.getActivityLifecycleCallbacks() != null) {
                this.config.getActivityLifecycleCallbacks().onDestroy(activity);
            }
            if (this.rootLayout != null) {
                this.rootLayout.removeAllViews();
            }
            if (this.navLayout != null) {
                this.navLayout.removeAllViews();
            }
            if (this.bodyLayout != null) {
                this.bodyLayout.removeAllViews();
            }
            if (this.videoView != null) {
                this.videoView.suspend();
                this.videoView.setOnErrorListener(null);
                this.videoView.setOnPreparedListener(null);
                this.videoView.setOnCompletionListener(null);
                this.videoView = null;
            }
        } catch (Exception exception) {
            Logger.e(exception.getMessage());
        }
    }

    /**
     * Forwards results to the config's callbacks when present; any exception they throw is only
     * logged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (this.config != null && this.config.getActivityResultCallbacks() != null) {
                this.config.getActivityResultCallbacks().onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception exception) {
            Logger.e(exception.getMessage());
        }
    }

    /**
     * Implements LoginUiHelper.LoginPageCallback over weak references only. Each call does
     * nothing, or returns a default, once the referenced page objects are gone.
     */
    public static class MessageDialog implements LoginUiHelper.LoginPageCallback {
        public final WeakReference<Activity> activityRef;
        public final WeakReference<CheckBox> checkBoxRef;
        public final WeakReference<RelativeLayout> rootLayout;
        public final WeakReference<RelativeLayout> navLayout;
        public final WeakReference<RelativeLayout> bodyLayout;
        public final WeakReference<PermissionChecker> checkerRef;

        public MessageDialog(Activity activity, CheckBox checkBox, RelativeLayout rootLayout, RelativeLayout navLayout, RelativeLayout bodyLayout, PermissionChecker checker) {
            this.activityRef = new WeakReference<>(activity);
            this.checkBoxRef = new WeakReference<>(checkBox);
            this.rootLayout = new WeakReference<>(rootLayout);
            this.navLayout = new WeakReference<>(navLayout);
            this.bodyLayout = new WeakReference<>(bodyLayout);
            this.checkerRef = new WeakReference<>(checker);
        }

        @Override
        public void removeView(int location, View view) {
            // Location uses the same codes as addCustomView: 1 is the nav bar, 0 the body, and any
            // other value the root.
            if (location == 1) {
                if (this.navLayout.get() != null) {
                    this.navLayout.get().removeView(view);
                }
            } else if (location == 0) {
                if (this.bodyLayout.get() != null) {
                    this.bodyLayout.get().removeView(view);
                }
            } else if (this.rootLayout.get() != null) {
                this.rootLayout.get().removeView(view);
            }
        }

        @Override
        public void finishPage() {
            // Closes the page through quitAuthPage when the activity is still reachable.
            if (this.activityRef.get() != null) {
                PermissionChecker.finishLoginPage(this.checkerRef.get(), this.activityRef.get());
            }
        }

        @Override
        public boolean isPrivacyChecked() {
            // Returns true when the checkbox is gone, so a collected page counts as agreed.
            if (this.checkBoxRef.get() != null) {
                return this.checkBoxRef.get().isChecked();
            }
            return true;
        }

        @Override
        public void setPrivacyChecked(boolean checked) {
            if (this.checkBoxRef.get() != null) {
                this.checkBoxRef.get().setChecked(checked);
            }
        }
    }

    /**
     * Forwards a custom view click to the item's listener with the application context, the
     * activity and the view.
     */
    public static class Action implements View.OnClickListener {
        public final WeakReference<Activity> activityRef;
        public final LoginUiHelper.CustomViewItem item;

        public Action(Activity activity, LoginUiHelper.CustomViewItem item) {
            this.activityRef = new WeakReference<>(activity);
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            if (this.item.getClickListener() != null) {
                try {
                    // Any exception from the listener, or from a collected activity, is only
                    // logged.
                    this.item.getClickListener().onClick(this.activityRef.get().getApplicationContext(), this.activityRef.get(), this.item.getView());
                } catch (Exception e) {
                    Logger.e(e.getMessage());
                }
            }
        }
    }

    /**
     * Every click report goes through here. It does nothing without a config or a listener, and a
     * listener exception never reaches the caller. IDs used in this class are 1 for the privacy
     * text, 2 for the checkbox, 3 for the back icon and 4 for the login button. The second value
     * is 1 or 0, as each call site passes.
     */
    public final void reportClickEvent(int buttonID, int resultType) {
        try {
            if (this.config != null && this.config.getClickEventListener() != null) {
                this.config.getClickEventListener().onClick(buttonID, resultType);
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Static bridge that lets MessageDialog close the page through the checker it holds.
     */
    public static void finishLoginPage(PermissionChecker checker, Activity activity) {
        checker.quitAuthPage(activity);
    }

    /**
     * For CmccLoginActivity it also clears the page listener and asks GenAuthnHelper to quit its
     * auth activity. A failure there is logged, and finish still runs.
     */
    public final void quitAuthPage(Activity activity) {
        if (activity instanceof CmccLoginActivity) {
            try {
                GenAuthnHelper.getInstance(activity.getApplicationContext()).setPageInListener(null);
                GenAuthnHelper.getInstance(activity.getApplicationContext()).quitAuthActivity();
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
        }
        activity.finish();
    }

    /**
     * Applies the configured transition when the page closes, turning each name into an animation
     * id. It then drops the listener so this object makes no further callbacks.
     */
    public void onFinish(Activity activity) {
        if (this.config != null && this.resourceHelper != null && (!TextUtils.isEmpty(this.config.getActivityEnterAnimation()) || !TextUtils.isEmpty(this.config.getActivityExitAnimation()))) {
            activity.overridePendingTransition(this.resourceHelper.getAnimId(this.config.getActivityEnterAnimation()), this.resourceHelper.getAnimId(this.config.getActivityExitAnimation()));
        }
        if (this.tokenListener != null) {
            this.tokenListener = null;
        }
    }
}
