/*
 * Adapter base on MultiItemTypeAdapter where one delegate, built in init and passed to
 * `i5chLDći5chLDෑć`, reports the layout held in layoutResId for every item and hands binding to
 * the subclass's bindItem.
 */
package app.recycler.Action

import com.lxj.easyadapter.MultiItemTypeAdapter

/**
 * 基于MultiItemTypeAdapter、所有项目使用同一布局的适配器
 */
abstract class BaseMultiAdapter<T>(
    data : List<T>,
    @JvmField var layoutResId : Int
) : MultiItemTypeAdapter<T>(data) {

    init {
        // 注册唯一的布局委托，所有项目都使用同一布局
        `i5chLDći5chLDෑć`(object : ItemDelegate<T> {
            override fun getItemViewLayoutId(): Int = getLayoutId()

            override fun onBind(holder: ViewHolder, item: T, position: Int) {
                bindItem(holder, item, position)
            }

            // Returning true for every item and position makes this single delegate match all of
            // them.
            override fun isForViewType(item: T, position: Int): Boolean = true
        })
    }

    /**
     * 绑定项目到视图
     */
    abstract fun bindItem(holder: ViewHolder, item: T, position: Int)

    fun getLayoutId(): Int {
        return layoutResId
    }

}
