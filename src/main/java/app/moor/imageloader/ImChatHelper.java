/*
 * Prepares the customer-service chat for the signed-in user. The single instance is created lazily
 * through the holder class, and its constructor gets the start helper and sets the SDK request
 * mode, so both are in place before any other method runs. initSdkChat reads the current user,
 * pushes the custom profile fields through setUserInfo and then opens the chat. getUnReadCount
 * asks the service for unread messages under the same user name and ID.
 */
package app.moor.imageloader;

import app.auth.UserManager;

import android.os.Build;

import com.ralnoza.hua.App;
import com.ralnoza.hua.loginAndVip.model.User;
import com.m7.imkfsdk.KfStartHelper;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.requesturl.RequestUrl;

import org.json.JSONException;
import org.json.JSONObject;
import com.image.recognition.R;

/**
 * Singleton that sets up the customer-service SDK. It sets the request mode once, and pushes user
 * details before a chat starts. (MoorImageLoader stays out of the build, so no image loader is
 * handed over; the chat stand-in shows no images.)
 */
public class ImChatHelper {
    /**
     * Set once by init from the constructor, so initSdkChat can use it without a null check.
     */
    public KfStartHelper kfStartHelper;

    public ImChatHelper() {
        init();
    }

    /**
     * The JVM creates INSTANCE the first time getInstance touches this class, and class
     * initialization runs only once even across threads.
     */
    public static class InstanceHolder {
        public static final ImChatHelper INSTANCE = new ImChatHelper();
    }

    public static ImChatHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * All values go into one JSON object of custom fields. The VIP flag comes from UserManager,
     * not from the passed user. If any put throws JSONException, the stack trace is printed and
     * nothing is sent.
     */
    public final void setUserInfo(User user) {
        try {
            //用户在商户系统中的信息接口---自定义字段
            JSONObject userInfoJson = new JSONObject();

            userInfoJson.put("包名", "com.image.recognition");
            userInfoJson.put("App版本", "v4.1.0");
            userInfoJson.put("App名称", App.getInstance().getString(R.string.app_name));
            userInfoJson.put("公司", App.getInstance().getString(com.image.recognition.R.string.companyname));
            userInfoJson.put("渠道", App.getInstance().getString(com.image.recognition.R.string.channel));
            userInfoJson.put("手机型号", Build.MODEL);
            userInfoJson.put("手机类型", android.os.Build.BRAND);
            userInfoJson.put("手机系统版本", android.os.Build.VERSION.RELEASE);
            userInfoJson.put("AndroidSDK", Build.VERSION.SDK_INT);
            userInfoJson.put("用户ID", user.getId());
            userInfoJson.put("用户名", user.getUsername());
            userInfoJson.put("用户昵称", user.getNickName());
            userInfoJson.put("会员用户", UserManager.getInstance().isVip() ? "是" : "不是");
            userInfoJson.put("用户登录方式", getLoginTypeName(user.getLoginType()));
            IMChatManager.getInstance().setUserOtherParams("",userInfoJson,false,null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Codes "1" to "6" each have a label. Any other string, such as "7", falls through to the
     * unknown label, and a null type throws NullPointerException at the string switch.
     */
    public final String getLoginTypeName(String type) {
        switch (type) {
            case "1":
                return "账号登录";
            case "2":
                return "微信登录";
            case "3":
                return "QQ登录";
            case "4":
                return "华为账号登录";
            case "5":
                return "手机号登录";
            case "6":
                return "验证码登录";

        }
        return "未知";
    }

    public final void init() {
        kfStartHelper = KfStartHelper.getInstance();
        RequestUrl.setRequestBasic(2);

    }

    public void initSdkChat(){
        User user = UserManager.getInstance().getUser();
        setUserInfo(user);
        // Login type "1" shows the account user name and every other type shows the nickname.
        // getUnReadCount uses the same rule, so both calls name the same visitor.
        String userName = "1".equals(user.getLoginType()) ? user.getUsername() : user.getNickName();
        String companyID = "YOUR_MOOR_ACCESS_ID";
        kfStartHelper.initSdkChat(companyID, userName, user.getId());
    }

    public void getUnReadCount(IMChatManager.HttpUnReadListen httpUnReadListen){
        // When logged out, this returns without ever calling the listener.
        if (!UserManager.getInstance().isLoggedIn()) {
            return;
        }
        User user = UserManager.getInstance().getUser();
        String userName = "1".equals(user.getLoginType()) ? user.getUsername() : user.getNickName();
        IMChatManager.getInstance().getMsgUnReadCountFromService("YOUR_MOOR_ACCESS_ID", userName, user.getId(), httpUnReadListen);
    }
}
