package com.ralnoza.hua.loginAndVip.ui

import android.app.Activity
import android.view.View
import android.widget.EditText
import app.auth.UserManager
import com.ralnoza.hua.ServerTest
import com.ralnoza.hua.loginAndVip.model.User
import org.junit.Before

/** Shared steps of the account tests, on top of the server stand-in. */
abstract class AccountTestSupport : ServerTest() {

    /** The first tap of a test must not fall within the app-wide tap throttle of the last one. */
    @Before
    fun pauseBeforeFirstTap() = pause()

    /** A user's pause between taps: the app drops a second tap within 600 ms (ClickThrottle). */
    fun pause() = Thread.sleep(650)

    /** Buys the goods [goodsId] for [user] on the server (a test-paid order) and reloads the user. */
    fun makeVip(user: User, goodsId: Int) {
        val orderNo = "test_" + user.id
        fetch(server.baseUrl() + "wxPayOnConfig/viewNewOnLoading?code=$orderNo&userid=${user.id}&vipPriceId=$goodsId&type=wxpay")
        server.markPaid(orderNo)
        UserManager.getInstance().reloadUser()
        waitFor("the VIP user") { UserManager.getInstance().isVip }
    }

    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    fun Activity.view(id: Int): View = findViewById(id)
}
