/*
 * Renders VIP price plans in the price center as a single-select list with the first plan selected
 * at start. Rows show an optional discount note, name, price and an optional struck-through
 * original price prefixed with ¥. The selected state styles the row and its name and price views.
 */
package app.ui.view.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import com.ralnoza.hua.loginAndVip.model.VipGoodsModel;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.image.recognition.R;

public class VipPriceCenterAdapter extends SingleSelectAdapter<VipGoodsModel, BaseViewHolder> {

    public VipPriceCenterAdapter() {
        super(R.layout.item_price_vip_center);
        selectedPosition = 0;
    }

    @Override
    public void convert(BaseViewHolder helper, final VipGoodsModel item) {
        helper.setVisible(R.id.tvDiscountDesc, !TextUtils.isEmpty(item.getPaperWork()));
        helper.setText(R.id.tvDiscountDesc, item.getPaperWork());
        helper.setText(R.id.tvVipName, item.getAccName());
        helper.setText(R.id.tvVipPrice, item.getProductPrice());
        // When the original price is empty the text is set to "", so a reused row never shows a
        // stale price.
        if (!TextUtils.isEmpty(item.getProductOriginalPrice())) {
            helper.setText(R.id.tvOriginalPrice, "¥" + item.getProductOriginalPrice());
            TextView tvOriginalPrice = helper.getView(R.id.tvOriginalPrice);
            tvOriginalPrice.setPaintFlags(tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            helper.setText(R.id.tvOriginalPrice, "");
        }

        // Comparing selectedPosition with getItemPosition means a row is redrawn as selected only
        // after selectPosition notifies it.
        boolean isSelected = selectedPosition == getItemPosition(item);
        helper.getView(R.id.vipLayout).setSelected(isSelected);
        helper.getView(R.id.tvVipName).setSelected(isSelected);
        helper.getView(R.id.tvVipPriceUnit).setSelected(isSelected);
        helper.getView(R.id.tvVipPrice).setSelected(isSelected);
    }
}
