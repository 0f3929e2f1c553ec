package app.recycler.Action

/**
 * 项目委托接口
 */
interface ItemDelegate<T> {
    /**
     * 获取项目布局ID
     */
    fun getItemViewLayoutId(): Int

    /**
     * 是否适用于该数据类型
     */
    fun isForViewType(item: T, position: Int): Boolean

    /**
     * 绑定数据
     */
    fun onBind(holder: ViewHolder, item: T, position: Int)
}
