/*
 * Shows the VIP privilege cards in a swipeable banner built on the Banner library. initData must
 * run first. It turns off auto-looping, applies a gallery effect at 0.99 scale, builds nine
 * PrivilegeModel entries that each pair an image resource with a description, and installs the
 * adapter. The adapter inflates one item layout per page, and its holder shows only the entry's
 * image. refreshData asks the adapter to rebind a three-item window around a given page.
 */
package com.ralnoza.hua.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoza.hua.loginAndVip.model.PrivilegeModel;
import com.image.recognition.R;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;

import java.util.ArrayList;
import java.util.List;

public class VipPrivilegeDetailsView extends Banner<PrivilegeModel, VipPrivilegeDetailsView.Adapter> {
    public VipPrivilegeDetailsView(Context context) {
        super(context);
    }

    public VipPrivilegeDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipPrivilegeDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initData() {
        isAutoLoop(false);
        setBannerGalleryEffect(0, 0, 0, 0.99f);
        List<PrivilegeModel> list = new ArrayList<>();
        list.add(new PrivilegeModel(R.mipmap.login_privilage_dialog_item, "可识别超过2万种常见植物和近8千种花卉，并支持获取识别结果对应的百科信息。"));
        list.add(new PrivilegeModel(R.mipmap.login_privilage_dialog_item1, "可识别近八千种动物，并支持获取识别结果对应的百科信息。"));
        list.add(new PrivilegeModel(R.mipmap.login_privilage_dialog_item2, "识别近千种水果和蔬菜的名称，适用于识别只含有一种果蔬的图片，支持获取识别结果对应的百科信息。"));
        list.add(new PrivilegeModel(R.mipmap.login_privilage_dialog_item3, "识别动物植物、商品、建筑、风景、动漫、公众人物等10万+常见物体及场景，并支持获取识别结果对应的百科信息。"));
        list.add(new PrivilegeModel(R.mipmap.login_privilage_dialog_item4, "可识别超过9千种菜品，适用于识别只含有单个菜品的图片，展示菜品的名称、可信度、百科信息等综合信息。"));
        list.add(new PrivilegeModel(R.mipmap.login_privilage_dialog_item5, "可识别车辆品牌型号(如宝马X3)、年份、颜色信息，可识别3000款常见车型(小汽车为主),支持返回百度百科词条信息。"));
        list.add(new PrivilegeModel(R.mipmap.login_privilage_dialog_item6, "支持识别12万中外著名地标、热门景点，并支持获取识别结果对应的百科信息。"));
        list.add(new PrivilegeModel(R.mipmap.login_privilage_dialog_item7, "支持识别超过2万类商品logo，可准确识别图片中品牌logo的名称，并支持获取识别结果对应的百科信息。"));
        list.add(new PrivilegeModel(R.mipmap.login_privilage_dialog_item8, "利用OCR技术，智能识别图片中的文字内容，可对识别的文字进行复制和分享。"));
        mAdapter = new Adapter(this, list);
        // The false argument turns off the banner's infinite-loop mode.
        setAdapter(mAdapter, false);
    }

    private Adapter mAdapter;

    /**
     * Rebinds the page before, the page itself and the page after. For example, page 4 refreshes
     * positions 3 to 5, while page 0 is clamped to start at 0 and refreshes 0 to 2. mAdapter is
     * only assigned in initData, so that must have run first.
     */
    public void refreshData(int page) {
        mAdapter.notifyItemRangeChanged(Math.max(0, page - 1), 3);
    }


    public static class Adapter extends BannerAdapter<PrivilegeModel, Adapter.Holder> {
        private final VipPrivilegeDetailsView mBannerView;

        public Adapter(VipPrivilegeDetailsView bannerView, List<PrivilegeModel> datas) {
            super(datas);
            mBannerView = bannerView;
        }


        @Override
        public void onBindView(Holder holder, PrivilegeModel data, int position, int size) {
            // Only the data reaches the holder; position and size go unused.
            holder.onBindView(data);
        }

        @Override
        public Holder onCreateHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.login_item_vip_privilege_details, parent, false));
        }

        public static class Holder extends RecyclerView.ViewHolder {
            private final ImageView imageView2;

            public Holder(View itemView) {
                super(itemView);
                imageView2 = itemView.findViewById(R.id.qiv2_item);
            }

            public void onBindView(PrivilegeModel data) {
                // getIds gives the drawable resource. The entry's description text is not shown by
                // this holder.
                imageView2.setImageResource(data.getIds());
            }
        }

    }

}
