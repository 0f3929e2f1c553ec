/*
 * Stand-in for the 7moor customer-service chat SDK's manager (the chat SDK is not served and its
 * service cannot be reached): user details are accepted and dropped, and the unread count is 0,
 * since no chat is ever held. The count arrives on the main thread.
 */
package com.moor.imkf;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public final class IMChatManager {

    public interface HttpUnReadListen {
        void getUnRead(int count);
    }

    private static final IMChatManager INSTANCE = new IMChatManager();
    private final Handler main = new Handler(Looper.getMainLooper());

    private IMChatManager() {
    }

    public static IMChatManager getInstance() {
        return INSTANCE;
    }

    public void setUserOtherParams(String level, JSONObject params, boolean isNewTab, Object listener) {
    }

    public void getMsgUnReadCountFromService(String accessId, String userName, String userId,
                                             HttpUnReadListen listener) {
        main.post(() -> listener.getUnRead(0));
    }
}
