/*
 * A swipeable carousel with one page per recognition result. initBanner stores the result list and
 * posts adapter creation to the view's message queue, so the adapter is built and attached later
 * on the UI thread. The nested adapter fills each page with a confidence percentage, a title and
 * image chosen by the recognition type, and a description. Both page buttons forward to one shared
 * click listener. getCurrentModel maps the carousel's current position back into the stored list.
 */
package com.ralnoza.hua.view;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoza.hua.entity.RecognitionItemInfoModel;
import com.ralnoza.hua.entity.RecognitionItemModel;
import com.image.recognition.R;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import androidx.lifecycle.LifecycleOwner;

public class MyRecognition1 extends Banner<RecognitionItemModel, MyRecognition1.MyRecognitionAdapter> {

    private boolean loadweb = false;
    private List<RecognitionItemModel> mData;

    public MyRecognitionAdapter madapter;

    public MyRecognition1(Context context) {
        super(context);
    }

    /**
     * With one item the carousel position is used as the list index directly; otherwise it is
     * shifted down by one, e.g. position 1 reads index 0. Any exception, such as mData still null
     * before initBanner or an index out of range, yields null instead of propagating.
     */
    public RecognitionItemModel getCurrentModel() {
        try {
            if (mData.size() == 1) {
                return mData.get(getCurrentItem());
            } else {
                return mData.get(getCurrentItem() - 1);
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Needs the posted setupAdapter to have run, since madapter is only assigned there; until then
     * this dereferences null.
     */
    public Bitmap getbitmap() {
        return madapter.getbitmap();
    }

    public boolean getisbitmap() {
        return madapter.getIsshow();
    }

    public void initBanner(LifecycleOwner lifecycleOwner, List<RecognitionItemModel> data, final String picpath, final int mType, final View.OnClickListener click) {
        mData = data;
        // Deferred with post, so callers of getbitmap or getisbitmap right after initBanner may
        // still see madapter unset.
        post(() -> {
            setupAdapter(picpath,mType,click,lifecycleOwner);
        });
    }

    private void setupAdapter(final String picpath, final int mType, final View.OnClickListener click,LifecycleOwner lifecycleOwner) {
        madapter = new MyRecognitionAdapter(mData, picpath, mType, click);
        madapter.getbitmap();
        // Registers the carousel with the owner's lifecycle before the adapter is set, so it
        // follows that lifecycle while showing pages.
        addBannerLifecycleObserver(lifecycleOwner);
        setAdapter(madapter);
    }

    public MyRecognition1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecognition1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static class MyRecognitionAdapter extends BannerAdapter<RecognitionItemModel, MyRecognitionAdapter.Holder> {

        private boolean loadweb = false;
        private boolean isbitcans = false;
        private final int mType;
        /**
         * Only handed out by getbitmap while loadweb is true; otherwise callers receive null.
         */
        private Bitmap mbit = null;
        private View.OnClickListener mclick = null;

        private String picpath = "";

        public MyRecognitionAdapter(List<RecognitionItemModel> datas, final String pic, final int type, final View.OnClickListener onclick) {
            super(datas);
            mType = type;
            mclick = onclick;
            picpath = pic;
        }

        public boolean getIsshow() {
            return loadweb;
        }

        public Bitmap getbitmap() {
            if (loadweb) return mbit;
            return null;
        }


        @Override
        public void onBindView(Holder holder, RecognitionItemModel data, int position, int size) {
            // The float score is scaled to a percentage with one decimal, rounding half up; e.g.
            // 0.8734 becomes 87.339… and is shown as "可信度：87.3%".
            holder.tv_score.setText("可信度：" + new BigDecimal(data.getScore().floatValue()).multiply(new BigDecimal(100)).setScale(1, RoundingMode.HALF_UP).toString() + "%");
            switch (mType) {
                // Types 7, 8 and 9 share one layout: the title is "root-keyword" and the image
                // comes from the result's info via showImg.
                case 7:
                case 8:
                case 9:
                    holder.titleView.setText(data.getRoot());
                    holder.titleView.append("-");
                    holder.titleView.append(data.getKeyword());
                    showImg(holder, data.getBaike_info());
                    break;
                // Type 5 shows the landmark name, or a fixed "no landmark" text when it is empty,
                // and always shows the picture at picpath rather than a result image.
                case 5:
                    if (TextUtils.isEmpty(data.getLandmark())) {
                        holder.titleView.setText("未识别到地标");
                    } else {
                        holder.titleView.setText(data.getLandmark());
                    }
                    Glide.with(holder.imageView)
                            .load(picpath)
                            .into(holder.imageView);
                    break;
                default:
                    holder.titleView.setText(data.getName());
                    showImg(holder, data.getBaike_info());
                    break;
            }

            // Both buttons call the same listener, so the receiver must tell them apart by the
            // clicked view.
            holder.tv_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mclick != null) mclick.onClick(view);
                }
            });
            holder.tv_xq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mclick != null) mclick.onClick(view);
                }
            });
            holder.des.setText(data.loadDes(mType));
        }

        /**
         * Falls back to the picture at picpath when the info object is null or has an empty image
         * URL; only a non-empty URL is loaded instead.
         */
        private void showImg(Holder holder, RecognitionItemInfoModel info) {
            if (info != null) {
                if (TextUtils.isEmpty(info.getImage_url())) {
                    Glide.with(holder.imageView)
                            .load(picpath)
                            .into(holder.imageView);
                } else {
                    Glide.with(holder.imageView)
                            .load(info.getImage_url())
                            .into(holder.imageView);
                }
            } else {
                Glide.with(holder.imageView)
                        .load(picpath)
                        .into(holder.imageView);
            }
        }

        @Override
        public Holder onCreateHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_recognition1, parent, false);
            return new Holder(itemView);
        }

        /**
         * Looks up each page's child views once, so binding does not repeat findViewById.
         */
        public static class Holder extends RecyclerView.ViewHolder{
            public TextView titleView;
            public TextView tv_score;
            public ImageView imageView;
            public TextView des;
            public TextView tv_search;
            public TextView tv_xq;
            public Holder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_title);
                tv_score = itemView.findViewById(R.id.tv_score);
                imageView = itemView.findViewById(R.id.iv_img);
                des = itemView.findViewById(R.id.tv_describe);
                tv_search = itemView.findViewById(R.id.tv_search);
                tv_xq = itemView.findViewById(R.id.tv_xq);
            }
        }
    }

}
