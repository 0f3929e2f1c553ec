/*
 * Adds coupon handling on top of the payment screen. At startup it reads cached coupons from the
 * LitePal table, clears that table for non-VIP users and posts a form request for the activity
 * configuration. A 200 reply stores the coupon list and config, may enable coupons, reconciles
 * server coupons with cached rows and picks a coupon for the chosen goods. Coupons match goods
 * when vipType equals productKey, and each coupon's couponStartTime is stored per vipType through
 * saveOrUpdate. Countdown expiry and resetCoupons zero those times, and subclasses show the pick
 * through setSelectedCoupon.
 */
package com.ralnoza.hua.loginAndVip.ui

import rxhttp.wrapper.param.RxHttp
import com.rxjava.rxlife.RxLife

import android.text.TextUtils
import app.auth.UserManager
import com.ralnoza.hua.loginAndVip.model.ActivityConfigModel
import com.ralnoza.hua.loginAndVip.model.CouponModel
import com.ralnoza.hua.loginAndVip.model.VipActivityModel
import com.ralnoza.hua.loginAndVip.model.VipGoodsModel
import com.ralnoza.hua.util.FuncSwitchUtils
import org.litepal.LitePal

abstract class BaseVipActivity : BasePayActivity() {

    /**
     * Rows read from the local table; reloaded after bulk writes so later syncs compare against
     * what is actually stored.
     */
    private var savedCoupons: List<CouponModel?>? = null
    /**
     * Server list from the last 200 reply; while null, findMatchingCoupon returns null.
     */
    private var couponList: ArrayList<CouponModel>? = null
    protected var selectedCoupon: CouponModel? = null
        private set
    private var activityKey: String? = "YOUR_ACTIVITY_KEY"
    private var vipActivityModel: VipActivityModel? = VipActivityModel()
    private var activityConfig: ActivityConfigModel? = ActivityConfigModel()
    /**
     * Called with the current pick after each reselection, expiry or reset so the subclass can
     * render it.
     */
    abstract fun setSelectedCoupon(couponModel: CouponModel?)


    // 当前选中优惠券
    val currentCoupon: CouponModel?
        get() = selectedCoupon

    override fun initData() {
        couponEnabled = (mSpUtils.getBoolean2("key_is_has_coupon", false)
                || FuncSwitchUtils.needVip())

        // Read before the delete below, so a non-VIP session still holds the old rows in memory
        // for this screen.
        savedCoupons = LitePal.findAll(CouponModel::class.java)
        // 如果不是VIP，清除所有优惠券缓存
        if (!UserManager.getInstance().isVip) {
            LitePal.deleteAll(CouponModel::class.java)
        }

        requestActivityConfig()
    }

    override fun updateSelectedItem() {
        // Runs first because findMatchingCoupon reads the goods selection the base class has just
        // updated.
        super.updateSelectedItem()
        selectedCoupon = findMatchingCoupon()
        setSelectedCoupon(selectedCoupon)
    }

    // The selected coupon is the one priced in and sent with the order.
    override val retentionCoupon: CouponModel?
        get() = selectedCoupon
    override val couponModel: CouponModel?
        get() = selectedCoupon

    /**
     * Returns the first coupon whose vipType equals the selected productKey and whose start time
     * is not negative. With goods "m1" and coupons [(m2,5),(m1,0)] the second is returned; a
     * zeroed time still matches.
     */
    fun findMatchingCoupon(): CouponModel? {
        val coupons = couponList ?: return null
        coupons.forEach {
            val vipGoods: VipGoodsModel? = selectedVipGoods
            if (TextUtils.equals(
                    selectedVipGoods?.productKey,
                    it.vipType
                ) && it.couponStartTime >= 0
            ) {
                return it
            }
        }
        return null
    }

    private fun requestActivityConfig() {


        val request = RxHttp.postForm("api/vip/queryActivityConfig")
        request.add("key", activityKey)
        request.add("userId", UserManager.getInstance().userId)
        request.add("isNewOld", 1)

        // RxLife delivers the result on the main thread and ties the subscription to this
        // activity's lifecycle.
        request.asClass(VipActivityModel::class.java)
            .to(RxLife.toMain(this@BaseVipActivity))
            .subscribe({ result: VipActivityModel ->
                if (result.code == 200) {
                    vipActivityModel = result
                    couponList = result.couponList as ArrayList<CouponModel>?
                    activityConfig = result.obj ?: ActivityConfigModel()
                    // The coupon steps run only when the reply carries at least one coupon.
                    if (couponList?.size ?: 0 > 0) {
                        if (FuncSwitchUtils.needVip()) {
                            enableCoupons()
                        }
                        syncCouponsWithSaved()
                        updateSelectedItem()
                    }
                    // Records the start time once, only while none is stored and the config asks
                    // for it.
                    if (activityStartTime <= 0 && activityConfig != null && activityConfig!!.isNeedSaveStartTime()
                    ) {
                        recordStartTime("key_activity_start_time")
                    }
                    onVipDataReady(10001)
                }


            }, { e: Throwable? -> onRequestFailed(10001) }
            )


    }

    /**
     * Persists the flag, then stamps coupons: every coupon for non-VIP users, only unstamped ones
     * for VIP users so earlier times survive.
     */
    fun enableCoupons() {
        mSpUtils.putBoolean2("key_is_has_coupon", true)
        if (!UserManager.getInstance().isVip) {
            startAllCoupons()
        } else {
            saveCouponStartTimes()
        }
        couponEnabled = true
        if (selectedVipGoods != null) {
            updateSelectedItem()
        }
    }

    fun getActivityConfig(): ActivityConfigModel {
        // Never null; falls back to a default config.
        return activityConfig ?: ActivityConfigModel()
    }


    fun getVipActivity(): VipActivityModel? {
        return vipActivityModel
    }

    fun reloadActivityConfig() {
        requestActivityConfig()
        dismissLoadingTip()
    }

    private fun saveCouponStartTimes() {

        couponList?.forEach {
            // Times below 1000 count as unset, such as the 0 written by expiry or reset, so those
            // get the current time.
            if (it.couponStartTime < 1000) {
                it.couponStartTime = System.currentTimeMillis()
                it.saveOrUpdate("viptype=?", it.vipType)
            }
        }
        savedCoupons?.forEach {
            if (it != null && it.couponStartTime < 1000) {
                it.couponStartTime = System.currentTimeMillis()
                it.saveOrUpdate("viptype=?", it.vipType)
            }
        }
    }

    private fun startAllCoupons() {
        couponList?.forEach {
            it.couponStartTime = System.currentTimeMillis()
            it.saveOrUpdate("viptype=?", it.vipType)
        }
        // Reloads so the cache reflects the rows just written.
        savedCoupons = LitePal.findAll(CouponModel::class.java)
    }

    /**
     * VIP only. With stored {A:t1, B:t2} and server {A}, A takes t1 and is saved, and the B row is
     * deleted before the cache reloads.
     */
    private fun syncCouponsWithSaved() {
        if (UserManager.getInstance().isVip) {
            couponList?.forEach {
                savedCoupons?.forEach { saved ->
                    if (TextUtils.equals(saved?.vipType, it.vipType)) {
                        it.couponStartTime = saved!!.couponStartTime
                    }
                }
                it.saveOrUpdate("viptype=?", it.vipType)
            }
            savedCoupons?.forEach {
                var found = false
                couponList?.forEach { c ->
                    if (TextUtils.equals(it?.vipType, c.vipType)) {
                        found = true
                    }
                }
                if (!found) {
                    it?.delete()
                }
            }
            savedCoupons = LitePal.findAll(CouponModel::class.java)
        }
    }

    override fun onCountdownExpired() {
        super.onCountdownExpired()
        // Server coupons are zeroed only in memory, while cached rows are also saved.
        couponList?.forEach {
            if (TextUtils.equals(selectedVipGoods?.productKey, it.vipType)) {
                it.couponStartTime = 0L
            }
        }
        savedCoupons?.forEach {
            if (TextUtils.equals(selectedVipGoods?.productKey, it?.vipType)) {
                it?.couponStartTime = 0L
                it?.saveOrUpdate("viptype=?", it.vipType)
            }
        }
        // selectedCoupon is not recomputed, so the same object is passed with its zeroed time.
        setSelectedCoupon(selectedCoupon)
    }

    fun resetCoupons() {
        couponList?.forEach {
            it.couponStartTime = 0L
        }
        savedCoupons?.forEach {
            it?.couponStartTime = 0L
            it?.saveOrUpdate("viptype=?", it.vipType)
        }
        // Clears the flag both in memory and in preferences, so the next initData starts with
        // coupons disabled unless the switch requires VIP.
        couponEnabled = false
        mSpUtils.putBoolean2("key_is_has_coupon", false)
        setSelectedCoupon(selectedCoupon)
    }
}
