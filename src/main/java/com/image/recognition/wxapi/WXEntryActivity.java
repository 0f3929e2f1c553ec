package com.image.recognition.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.auth.SupportConfig;
import app.auth.WeChatAuth;

/**
 * The activity WeChat opens with the answer to a login request (WeChat looks it up by this name);
 * it hands the answer to WeChatAuth and closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, SupportConfig.WeChatAppId).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (WeChatAuth.getInstance() != null && WeChatAuth.getInstance().callback != null) {
            WeChatAuth.getInstance().onResponse(resp);
        }
    }
}
