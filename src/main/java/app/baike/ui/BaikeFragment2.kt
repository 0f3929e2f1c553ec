/*
 * Shows an encyclopedia screen with two entry buttons and a three-column grid of popular plants
 * fetched from a server. initData sets up the top bar, the grid, the debounced button clicks and
 * the item clicks, then starts the request. A grid tap stores the model in selectedModel before
 * calling checkFunctionTrial, and onAdFinished reads and then clears that field. Results reach the
 * adapter on the main thread, bound to this fragment's lifecycle through RxLife.
 */
package app.baike.ui

import rxhttp.wrapper.param.RxHttp
import com.rxjava.rxlife.RxLife
import rxhttp.wrapper.parse.SimpleParser

import android.widget.Checkable
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.view.adapter.BaikeHotAdapter
import app.ad.banner.util.BaseAdFragment
import app.auth.UserManager
import app.calorie.lastClickTime
import com.ralnoza.hua.activity.BaiKeActivity
import com.ralnoza.hua.activity.BaiKeDetailActivity
import com.ralnoza.hua.activity.HerbalBaikeActivity
import com.ralnoza.hua.entity.BaikeModel
import com.ralnoza.hua.entity.BaseModel
import com.ralnoza.hua.entity.GridSpaceItemDecoration
import com.ralnoza.hua.util.FuncSwitchUtils
import com.image.recognition.R
import kotlinx.android.synthetic.main.frag_new_baike.*

class BaikeFragment2 : BaseAdFragment() {

    private val adapter = BaikeHotAdapter()
    private var selectedModel: BaikeModel? = null

    override fun getLayoutId() = R.layout.frag_new_baike

    override fun initData() {
        super.initData()

        topBar.setTitle("百科")

        initRecycler()

        // clicks within 200 ms of the previous one are ignored
        plant_baike.let { view ->
            view.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // lastClickTime is updated only when a click is accepted. For example, taps at
                // 1000 ms and 1150 ms on a plain view are 150 ms apart, which is not over 200, so
                // the second tap is dropped; a Checkable view skips this check.
                if (currentTimeMillis - view.lastClickTime > 200L || view is Checkable) {
                    view.lastClickTime = currentTimeMillis
                    BaiKeActivity.start(mActivity)
                }
            }
        }

        herbal_baike.let { view ->
            view.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - view.lastClickTime > 200L || view is Checkable) {
                    view.lastClickTime = currentTimeMillis
                    HerbalBaikeActivity.launch(mActivity)
                }
            }
        }

        // The tapped model is kept so onAdFinished can launch its detail page.
        adapter.setOnItemClickListener { _, _, position ->
            selectedModel = adapter.getItem(position)
            checkFunctionTrial("baiKe")
        }

        loadPopularPlants()
    }

    // opens the item picked last, if any, then forgets it
    override fun onAdFinished() {
        super.onAdFinished()
        selectedModel?.let {
            FuncSwitchUtils.countFunctionUse("baiKe")
            BaiKeDetailActivity.start(mActivity, it)
        }
        // Clearing even when nothing was stored means a later onAdFinished with no new tap opens
        // nothing.
        selectedModel = null
    }

    private fun initRecycler() {
        recy_hot.run {
            layoutManager = GridLayoutManager(this@BaikeFragment2.mContext, 3)
            // The span count 3 given to the decoration matches the three columns of the layout
            // manager.
            addItemDecoration(GridSpaceItemDecoration(3, 14, 14))
            adapter = this@BaikeFragment2.adapter
        }
        adapter.setEmptyView(R.layout.empty_view)
    }

    private fun loadPopularPlants() {
        RxHttp.get("api/herbal/plants/get/popular")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserManager.getInstance().userId)
            .asParser(object : SimpleParser<BaseModel<ArrayList<BaikeModel>>>() {})
            .to(RxLife.toMain(this@BaikeFragment2))
            .subscribe(
                {
                    // Any other code leaves the current list as it is. An error clears it through
                    // setList(null), so the empty view from initRecycler can appear.
                    if (it.code == 200) {
                        adapter.setList(it.data)
                    }
                },
                { adapter.setList(null) }
            )
    }
}
