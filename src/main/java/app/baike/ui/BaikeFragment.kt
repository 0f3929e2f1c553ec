package app.baike.ui

import app.ad.banner.util.BaseAdFragment
import com.image.recognition.R

class BaikeFragment: BaseAdFragment(){
    /**
     * Only supplies the layout. Everything else comes from BaseAdFragment.
     */
    override fun getLayoutId(): Int = R.layout.frag_baike
}
