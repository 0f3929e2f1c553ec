/*
 * Wraps the WeChat SDK to obtain an authorization code. init creates one shared instance
 * registered with the app ID, login remembers a callback and sends a SendAuth request, and
 * onResponse routes the reply to that callback by error code. login must run before onResponse so
 * that a callback is set.
 */
package app.auth;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatAuth {
    /**
     * Null until init runs. Later init calls are ignored, so the first context and app ID are
     * kept.
     */
    public static WeChatAuth instance;
    public interface AuthCallback{
        void onFailure();
        void onCancel();
        void onSuccess(String wxCode);
    }
    public final IWXAPI api;
    public AuthCallback callback;
    public WeChatAuth(Context context, String appID) {
        // 通过WXAPIFactory工厂获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(context,null);
        // 将应用的appId注册到微信
        api.registerApp(appID);
    }

    public static WeChatAuth getInstance() {
        return instance;
    }
    public static void init(Context context, String appId) {
        if(instance == null){
            instance = new WeChatAuth(context,appId);
        }
    }

    /**
     * Only one callback is held, so a second login before a reply replaces the first.
     */
    public void login(AuthCallback callback) {
        this.callback = callback;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }

    public void onResponse(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // The cast assumes the reply is a SendAuth.Resp; its code is handed to onSuccess.
                String wxCode = ((SendAuth.Resp) resp).code;
                callback.onSuccess(wxCode);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // 取消
                callback.onCancel();
                break;
            // Every error code other than OK and user-cancel is reported as a failure.
            default:
                // 认证失败
                callback.onFailure();
                break;
        }
    }
}
