/*
 * Image carousel for a fixed set of three drawable resource ids. initBanner builds that list,
 * installs the adapter and ties the banner to the given lifecycle owner, so it must be called
 * before anything is shown. The nested adapter creates one plain ImageView per page and binds each
 * page by setting the drawable for its id.
 */
package com.image.recognition.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.image.recognition.R;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyBanner extends Banner<Integer, MyBanner.MyBannerAdapter> {
    public MyBanner(Context context) {
        super(context);
    }

    public MyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Rebuilds the three-item list on every call; calling it twice installs a fresh adapter and
     * registers the lifecycle observer again.
     */
    public void initBanner(LifecycleOwner lifecycleOwner) {
        List<Integer> mData = new ArrayList<>();
        mData.add(R.mipmap.ic_banner1);
        mData.add(R.mipmap.ic_banner2);
        mData.add(R.mipmap.ic_banner3);

        setAdapter(new MyBannerAdapter(mData));
        addBannerLifecycleObserver(lifecycleOwner);
    }

    /**
     * Items are drawable resource ids, passed straight to setImageResource when bound.
     */
    static class MyBannerAdapter extends BannerAdapter<Integer, MyBannerAdapter.Holder> {

        public MyBannerAdapter(List<Integer> mDatas) {
            super(mDatas);
        }

        @Override
        public void onBindView(Holder holder, Integer data, int position, int size) {
            holder.imageView.setImageResource(data);
        }

        @Override
        public Holder onCreateHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            // FIT_XY stretches each image to fill the page, ignoring the image's aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new Holder(imageView);
        }

        /**
         * Keeps the ImageView reference so binding needs no view lookup.
         */
        static class Holder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public Holder(ImageView imageView) {
                super(imageView);
                this.imageView = imageView;
            }
        }
    }
}
