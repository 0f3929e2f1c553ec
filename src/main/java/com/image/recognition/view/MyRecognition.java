/*
 * Carousel of recognition results, one page per RecognitionItemModel. initBanner stores the list
 * and defers setup with post. Setup attaches the lifecycle observer, an adapter holding the same
 * list and a type code, and a rectangle indicator. The indicator's bottom margin is computed from
 * the banner's height. The adapter picks each page's title and image rules from the type code, and
 * getCurrentModel maps the displayed page back to its list entry.
 */
package com.image.recognition.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.image.recognition.R;
import com.image.recognition.entity.RecognitionItemInfoModel;
import com.image.recognition.entity.RecognitionItemModel;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.RectangleIndicator;

import f.d.a.p.f_2;

import java.util.List;

public class MyRecognition extends Banner<RecognitionItemModel, MyRecognition.MyRecognitionAdapter> {
    /**
     * Null until initBanner; the adapter receives this same list reference, so getCurrentModel and
     * the pages read the same entries.
     */
    private List<RecognitionItemModel> mData;

    public MyRecognition(Context context) {
        super(context);
    }

    public MyRecognition(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecognition(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setupBanner(LifecycleOwner lifecycleOwner,int type) {
        addBannerLifecycleObserver(lifecycleOwner);
        setAdapter(new MyRecognitionAdapter(mData ,type ));
        setIndicator(new RectangleIndicator(getContext()));
        // The bottom margin is the banner height minus f_2.a(getContext(), 24). This is one reason
        // setup runs inside post: before layout, getHeight returns 0.
        setIndicatorMargins(new IndicatorConfig.Margins(
                0,
                0,
                0,
                getHeight()-f_2.a(getContext(),24))
        );
    }

    /**
     * Subtracts one from the banner's current item to get the list index, so item 1 maps to entry
     * 0. Any exception, such as a null list before initBanner or an index outside the list,
     * returns null, so callers must handle null.
     */
    public RecognitionItemModel getCurrentModel() {
        try {
            return mData.get(getCurrentItem()-1);
        }catch (Exception e) {
            return null;
        }
    }

    public void initBanner(LifecycleOwner lifecycleOwner, List<RecognitionItemModel> mData, int type){
        this.mData = mData;
        // post runs setup later on the view's message queue instead of inside this call, so the
        // height read in setupBanner comes from that later moment.
        post(()->{
            setupBanner(lifecycleOwner,type );
        });
    }

    static class MyRecognitionAdapter extends BannerAdapter<RecognitionItemModel, MyRecognitionAdapter.Holder> {
        /**
         * Fixed per adapter; the same code is also passed to loadDes, so the title and description
         * rules always match.
         */
        private final int mType;


        public MyRecognitionAdapter(List<RecognitionItemModel> mDatas, int type) {
            super(mDatas);
            mType = type;
        }

        /**
         * Hides the image when there is no info model or its URL is null or empty, and otherwise
         * makes it visible again. That matters because recycled holders may have been hidden by an
         * earlier bind.
         */
        private void showImg(Holder holder ,RecognitionItemInfoModel infoModel){
            if (infoModel==null || TextUtils.isEmpty(infoModel.getImage_url())){
                holder.imageView.setVisibility(View.GONE);
            }else {
                holder.imageView.setVisibility(View.VISIBLE);
                Glide.with(holder.imageView)
                        .load(infoModel.getImage_url())
                        .into(holder.imageView);
            }
        }

        @Override
        public void onBindView(Holder holder, RecognitionItemModel data, int position, int size) {
            // Type 0 titles read root, then "-", then keyword, so root "A" and keyword "B" give
            // "A-B". Types 7, 8 and 9 show a single field, or a "not recognised" message when it
            // is empty, and always hide the image. Every other type shows the name and the baike
            // image.
            switch (mType){
                case 0:
                    holder.titleView.setText(data.getRoot());
                    holder.titleView.append("-");
                    holder.titleView.append(data.getKeyword());
                    showImg(holder,data.getBaike_info());
                    break;
                case 7:
                    holder.titleView.setText(TextUtils.isEmpty(data.getWineNameCn()) ? "未识别到红酒":data.getWineNameCn());
                    holder.imageView.setVisibility(View.GONE);
                    break;
                case 8:
                    holder.titleView.setText(TextUtils.isEmpty(data.getCurrencyName()) ? "未识别到货币":data.getCurrencyName());
                    holder.imageView.setVisibility(View.GONE);
                    break;
                case 9:
                    holder.titleView.setText(TextUtils.isEmpty(data.getLandmark()) ? "未识别到地标":data.getLandmark());
                    holder.imageView.setVisibility(View.GONE);
                    break;
                default:
                    holder.titleView.setText(data.getName());
                    showImg(holder,data.getBaike_info());
                    break;
            }
            // The description is set for every type, after the switch, from the model's own
            // formatting for this type code.
            holder.describeView.setText(data.loadDes(mType));
        }

        @Override
        public Holder onCreateHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recognition, parent, false);
            return new Holder(view);
        }

        /**
         * Looks up the title, image and description views once per inflated item_recognition
         * layout so later binds reuse them.
         */
        static class Holder extends RecyclerView.ViewHolder {
            TextView titleView,describeView;
            ImageView imageView;

            public Holder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_title);
                imageView = itemView.findViewById(R.id.iv_img);
                describeView = itemView.findViewById(R.id.tv_describe);
            }
        }
    }
}
