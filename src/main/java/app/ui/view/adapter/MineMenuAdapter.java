/*
 * Shows a menu of icons in which each item is itself a drawable resource id, and puts a numeric
 * badge only on the online-service icon. setBadgeCount stores the count and refreshes just that
 * row, and convert reads the count when it redraws the row.
 */
package app.ui.view.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.image.recognition.R;

import java.util.List;

public class MineMenuAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public int badgeCount = 0;

    public MineMenuAdapter(List<Integer> data) {
        super(R.layout.login_item_mine, data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void convert(BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.iv_item, item);
        TextView badgeView = helper.getView(R.id.tv_item);
        if (item == R.mipmap.icon_set_online_server) {
            if (badgeCount > 0) {
                badgeView.setVisibility(View.VISIBLE);
                // Counts above 99 are capped, e.g. 150 shows "99+" while 7 shows "7".
                badgeView.setText(badgeCount > 99 ? "99+" : "" + badgeCount);
            } else {
                badgeView.setVisibility(View.GONE);
            }
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }

    public void setBadgeCount(int count) {
        // An unchanged count returns early, so no row is redrawn.
        if(badgeCount == count) return;
        badgeCount = count;
        int position = getItemPosition(R.mipmap.icon_set_online_server);
        notifyItemChanged(position);
    }
}
