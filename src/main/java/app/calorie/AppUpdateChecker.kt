/*
 * Asks the server whether a newer build of the app exists and, when it answers with code 200,
 * shows an update dialog built from the returned model. The caller's next callback gets the
 * response code, or -1 when the request itself fails.
 */
package app.calorie

import rxhttp.wrapper.param.RxHttp
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import com.ralnoza.hua.App
import com.ralnoza.hua.entity.AppUpdateModel
import com.ralnoza.hua.entity.AppUpdateResp
import com.image.recognition.R
import updatedialog.UpdateDialogOptions
import update.UpdateAppUtils

object AppUpdateChecker {
    fun checkAppUpdate(next: (code:Int)->Unit) {
        val request = RxHttp.postForm("api/appIsRenew")
        request.add("appid", "YOUR_APP_ID")
        // The version code sent is the fixed value 410, not one read from the installed package.
        request.add("versionCode", 410)
        request.add("channel", App.getInstance().getString(R.string.channel))
        // The answer is parsed into AppUpdateResp and handled on the main thread, because
        // showUpdateDialog builds UI.
        request.asClass(AppUpdateResp::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Called for every response code before the 200 check, so the caller hears about
                // failures too.
                next(it.code)
                if (it.code != 200) return@subscribe
                showUpdateDialog(it.obj)
            }, {
                // A network or parsing error passes -1 to next, and no dialog is shown.
                next(-1)
            })
    }
    fun showUpdateDialog(data: AppUpdateModel) {

        val dialogOptions = UpdateDialogOptions()
        // Only isRenew == 1 forces the update; any other value leaves it optional.
        dialogOptions.forceUpdate = data.isRenew == 1
        dialogOptions.cancelable = true
        val instance = UpdateAppUtils.`ym5NJBĄym5NJBŽĄ`()
        instance.`JUVlqBĀJUVlqBۢĀ`(data.apkUrl)
        instance.`B1PQKđB1PQKǫđ`("版本更新")
        instance.`C88yzďC88yzֱď`(dialogOptions)
        // The message is "更新版本：" with the version name, then the renew content on the next line;
        // versionName "2.1" gives the first line "更新版本：2.1".
        instance.`aMm2ĐaMm2ߙĐ`("更新版本：" + data.versionName + "\n" + data.renewContent)
        instance.`AZ46QĎAZ46QϼĎ`()
    }
}
