/*
 * Lists coupons as images, loading each coupon's URL with Glide into the row's image view; no
 * other coupon field is shown.
 */
package app.ui.view.adapter;

import android.widget.ImageView;

import com.ralnoza.hua.loginAndVip.model.CouponModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.image.recognition.R;

import com.bumptech.glide.Glide;

public class VipCouponAdapter extends BaseQuickAdapter<CouponModel, BaseViewHolder> {

    public VipCouponAdapter() {
        super(R.layout.item_vip_coupon);
    }

    @Override
    public void convert(BaseViewHolder helper, CouponModel item) {
        // Loading into a recycled view replaces whatever Glide request that view held before.
        Glide.with(getContext()).load(item.getRetUrl()).into((ImageView) helper.getView(R.id.ivCoupon));
    }
}
