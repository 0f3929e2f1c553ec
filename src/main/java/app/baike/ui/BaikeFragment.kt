package app.baike.ui

import app.ad.banner.util.BaseAdActivity
import com.image.recognition.R

class BaikeFragment: BaseAdActivity(){
    /**
     * Only supplies the layout. Everything else comes from BaseAdActivity.
     */
    override fun getLayoutId(): Int = R.layout.frag_baike
}
