/*
 * Renders VIP price plans as a single-select list that starts with the first plan selected. Each
 * row shows an optional discount note, the plan name, the price and, when present, a
 * struck-through original price with a ¥ prefix. The selected state drives the row's styling.
 */
package app.ui.view.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import com.ralnoza.hua.loginAndVip.model.VipGoodsModel;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.image.recognition.R;

public class VipPriceAdapter extends SingleSelectAdapter<VipGoodsModel, BaseViewHolder> {

    public VipPriceAdapter() {
        super(R.layout.item_price_vip_center);
        selectedPosition = 0;
    }

    @Override
    public void convert(BaseViewHolder helper, final VipGoodsModel item) {
        helper.setVisible(R.id.tvDiscountDesc, !TextUtils.isEmpty(item.getPaperWork()));
        helper.setText(R.id.tvDiscountDesc, item.getPaperWork());
        helper.setText(R.id.tvVipName, item.getAccName());
        helper.setText(R.id.tvVipPrice, item.getProductPrice());
        // An empty original price clears the text, so a recycled row does not keep the previous
        // plan's value.
        if (!TextUtils.isEmpty(item.getProductOriginalPrice())) {
            helper.setText(R.id.tvOriginalPrice, "¥" + item.getProductOriginalPrice());
            TextView tvOriginalPrice = helper.getView(R.id.tvOriginalPrice);
            tvOriginalPrice.setPaintFlags(tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            helper.setText(R.id.tvOriginalPrice, "");
        }

        // Selection is matched by the item's list position, so convert relies on selectPosition
        // redrawing both the old and the new row.
        boolean isSelected = selectedPosition == getItemPosition(item);
        helper.getView(R.id.vipLayout).setSelected(isSelected);
        helper.getView(R.id.tvVipName).setSelected(isSelected);
        helper.getView(R.id.tvVipPriceUnit).setSelected(isSelected);
        helper.getView(R.id.tvVipPrice).setSelected(isSelected);
    }
}
