/*
 * Keeps the single logged-in User in memory and mirrors it as JSON under the key "user" in the
 * "userShared" preferences. loadUser reads that JSON back, saveUser and persistUser write it, and
 * logout blanks it. Any VIP user seen on load or save turns ads off through AdConfig.adEnabled.
 * relogin sends the stored credentials to the login endpoint: a 200 reply is saved over the local
 * copy, and a -1 reply clears VIP. Changes are announced on the default EventBus so listeners can
 * refresh.
 */
package app.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralnoza.hua.App;
import com.ralnoza.hua.entity.event.EventBusBean;
import com.ralnoza.hua.loginAndVip.model.ApiModel;
import com.ralnoza.hua.loginAndVip.model.User;
import com.ralnoza.hua.loginAndVip.model.UserEvent;
import com.ralnoza.hua.loginAndVip.model.UserRefreshEvent;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import rxhttp.wrapper.param.RxHttp;
import app.ad.banner.util.AdConfig;
import io.reactivex.rxjava3.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;

import com.image.recognition.R;

/**
 * 应用唯一的登录用户
 */
public class UserManager {
    /**
     * In-memory copy of the current user. Null means logged out or nothing stored, and most
     * getters then return an empty or zero default.
     */
    public User user;
    /**
     * The JVM creates instance only when this holder class is first initialized, which is the
     * first getInstance call, so the shared manager is built lazily and once.
     */
    public static final class InstanceHolder{
        public static final UserManager instance = new UserManager();
        public static UserManager getInstance() {
            return instance;
        }
    }
    public UserManager(){
    }
    public static UserManager getInstance() {
        return InstanceHolder.getInstance();
    }
    /**
     * Copies the password held in memory onto the incoming object, then saves and reloads; the
     * reload also starts a relogin with that password. A current user must exist, since getUser()
     * is dereferenced.
     */
    public void updateUser(User user){
        user.setPassword(getUser().getPassword());
        saveUser(user);
        reloadUser();
    }
    public void reloadUser(){
         loadUser(true);
    }
    public boolean isVip(){
        if(user == null) return false;
        return user.getIsVip() == 1;
    }
    public void loadUser(boolean runRelogin){
        SharedPreferences sharedPreferences = App.getInstance().getSharedPreferences("userShared", Context.MODE_PRIVATE);
        String userJson = sharedPreferences.getString("user","");
        try {
            // An empty stored string makes Gson return null, so after logout user becomes null.
            // Malformed JSON throws before the assignment, leaving user at its earlier value.
            user = new Gson().fromJson(userJson,User.class);
            if(user != null && user.getIsVip() == 1){
                // 用户是VIP身份，无论何时关闭广告
                AdConfig.adEnabled = false;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // relogin itself returns early when there is no user or no password.
        if(runRelogin)relogin();
    }
    public void saveUser(User user) {
        persistUser(user, true);
    }

    /**
     * Reloads from storage when nothing is in memory, then parses vipTimes as a whole number. For
     * example "30" gives 30, while empty or non-numeric text such as "30d" gives 0.
     */
    public int getRemainDays() {
        if(user == null)reloadUser();
        if(user == null) return 0;
        if(TextUtils.isEmpty(user.vipTimes)) return 0;
        try{
            return Integer.parseInt(user.vipTimes);
        }catch (Exception ignore){
        }
        return 0;
    }

    public String getUserId() {
        if(user == null){
            return "";
        }
        return  user.getId();
    }
    /**
     * The field is set before the async apply() write. With needPost false no UserEvent is sent,
     * because clearVip posts its own event.
     */
    public final void persistUser(User user, boolean needPost) {
        if(user == null)return;
        try {
            SharedPreferences sharedPreferences = App.getInstance().getSharedPreferences("userShared", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            this.user = user;
            if(user.getIsVip() == 1){
                // 用户是VIP身份，无论何时关闭广告
                AdConfig.adEnabled = false;
            }
            editor.putString("user", new Gson().toJson(user));
            editor.apply();
        }catch (Exception e){
            e.printStackTrace();
        }
        if(needPost){
            EventBus.getDefault().post(new UserEvent());
        }
    }

    public String getOrderNo() {
        if(user == null) return "";
        return user.getOrderNo();
    }

    /**
     * Needs a current user. It posts EventBusBean(99999) instead of a UserEvent, and nothing here
     * sets AdConfig.adEnabled back to true.
     */
    public void clearVip() {
        User user = getUser();
        user.setIsVip(0);
        persistUser(user, false);
        EventBus.getDefault().post(new EventBusBean(99999));
    }

    public boolean isLoggedIn() {
        return user != null;
    }

    public User getUser() {
        return user;
    }

    /**
     * The only method in this class that re-enables ads. It stores an empty string rather than
     * removing the key, and loadUser turns that into a null user.
     */
    public void logout() {
        AdConfig.adEnabled = true;
        user = null;
        SharedPreferences sharedPreferences = App.getInstance().getSharedPreferences("userShared", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("user", "");
        editor.apply();
        EventBus.getDefault().post(new UserEvent());
        // LoginManager is reset only after listeners have received the UserEvent.
        LoginManager.getInstance().reset();
    }

    public String getVipType() {
        if(user == null) return "";
        return user.getVipType();
    }
    /**
     * Asynchronous refresh of the stored user that returns at once. Results arrive only through
     * saveUser, clearVip and the posted events.
     */
    public final void relogin() {
        if(user == null || TextUtils.isEmpty(user.getPassword())) return;
        RxHttp request = RxHttp.postForm("api/doLoginOnNew");
        request.add("appid", "YOUR_APP_ID");
        request.add("username", user.getUsername());
        request.add("pwd", user.getPassword());
        request.add("loginType", user.getLoginType());
        request.add("appname", App.getInstance().getString(R.string.app_name));
        request.add("packageName", App.getInstance().getPackageName());
        // On failure both hooks run: doOnError posts UserRefreshEvent, then onError posts
        // EventBusBean(99997). On success, onComplete posts UserRefreshEvent after onNext.
        request.asClass(ApiModel.class)
                .doOnError(e -> {
                    EventBus.getDefault().post(new UserRefreshEvent());
                })
                .subscribe(new DisposableObserver<ApiModel>() {
                    @Override
                    public void onComplete() {
                        EventBus.getDefault().post(new UserRefreshEvent());
                    }
                    @Override
                    public void onError(Throwable e) {
                        EventBus.getDefault().post(new EventBusBean(99997));
                    }
                    @Override
                    public void onNext(ApiModel apiModel) {
                        // Codes other than 200 and -1 leave the stored user unchanged.
                        if (apiModel.getCode() == 200){
                            User user = apiModel.getObj();
                            // The server object's password is replaced with the stored one. If the
                            // user logged out before the response arrived, nothing is saved.
                            if (UserManager.this.user == null) return;
                            user.setPassword(UserManager.this.user.getPassword());
                            // saveUser stores the object and posts a UserEvent, but it does not
                            // start another relogin.
                            UserManager.getInstance().saveUser(user);
                        }else if(apiModel.getCode() == -1){
                            // relogin失败 撤销vip
                            UserManager.getInstance().clearVip();
                        }
                    }
                });
    }
}
