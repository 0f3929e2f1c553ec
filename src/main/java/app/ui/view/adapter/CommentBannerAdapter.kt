/*
 * Banner adapter that shows each CommentModel page with the item_user_comment layout, putting the
 * comment text in tvCommentContent and using imageRes as the head image.
 */
package app.ui.view.adapter

import com.ralnoza.hua.entity.CommentModel
import com.image.recognition.R
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

class CommentBannerAdapter:BaseBannerAdapter<CommentModel>() {
    override fun getLayoutId(viewType: Int): Int  = R.layout.item_user_comment

    override fun bindData(holder: BaseViewHolder<CommentModel>, data: CommentModel, position: Int, pageSize: Int) {
        holder.setText(R.id.tvCommentContent, data.commentContent)
        holder.setImageResource(R.id.ivHead,data.imageRes)
    }

}
