/*
 * A Banner carousel of RecordItemModel entries, each shown as a titled image card whose image taps
 * can be reported for preview. initBanner stores the list and posts setupBanner to the view's
 * queue. setupBanner registers the banner lifecycle observer, sets the gallery effect and builds a
 * MyRecognitionAdapter from the stored list and listener. The adapter binds each item's name and
 * image, loading non-empty image strings through GlideImages and forwarding taps to
 * PreviewImgListener. Because the adapter copies the listener when it is built,
 * setPreviewImgListener must run before the posted setup does.
 */
package com.ralnoza.hua.view;

import app.window.insets.DimenUtils;
import app.image.loader.request.ImageRequestBuilder;
import app.load.Action.GlideImages;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoza.hua.entity.RecordItemModel;
import com.image.recognition.R;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import core.lifecycle.FileUtils;

public class MyRecognition extends Banner<RecordItemModel, MyRecognition.MyRecognitionAdapter> {

    private PreviewImgListener mPreviewImgListener;
    private List<RecordItemModel> mData;

    public MyRecognition(Context context) {
        super(context);
    }

    public MyRecognition(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecognition(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setupBanner(FileUtils lifecycleOwner) {
        addBannerLifecycleObserver(lifecycleOwner);
        // 一屏展示多个页面
        setBannerGalleryEffect(0, DimenUtils.dp2px(getContext(), 20), 0, 1);
        // Reassigning mData or mPreviewImgListener after this point does not reach the adapter
        // created here.
        setAdapter(new MyRecognitionAdapter(this.mData, this.mPreviewImgListener));
    }

    public RecordItemModel getCurrentModel(int position) {
        // Returns null instead of throwing when position is out of range or initBanner has not yet
        // stored a list.
        try {
            return mData.get(position);
        } catch (Exception ignored) {
            return null;
        }
    }

    public void initBanner(FileUtils lifecycle, List<RecordItemModel> data) {
        this.mData = data;
        // mData is assigned before posting so the queued setup, which runs later on the UI thread,
        // builds the adapter from this list.
        post(() -> setupBanner(lifecycle));
    }

    public void setPreviewImgListener(PreviewImgListener listener) {
        this.mPreviewImgListener = listener;
    }

    public static class MyRecognitionAdapter extends BannerAdapter<RecordItemModel, MyRecognitionAdapter.Holder> {

        private final PreviewImgListener mPreviewImgListener;

        public MyRecognitionAdapter(List<RecordItemModel> datas, PreviewImgListener previewImgListener) {
            super(datas);
            this.mPreviewImgListener = previewImgListener;
        }

        @Override
        public Holder onCreateHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recognition, parent, false));
        }

        @Override
        public void onBindView(Holder holder, RecordItemModel data, int position, int size) {
            holder.titleView.setText(data.getName());
            showImg(holder, data.getImg());
        }

        private void showImg(Holder holder, String img) {
            // Null or empty image: a bundled icon is shown uncropped, and the no-op click listener
            // replaces any preview listener left on a reused holder, so a tap never previews an
            // earlier item's image.
            if (TextUtils.isEmpty(img)) {
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.imageView.setImageResource(R.mipmap.ic_recognition_img);
                holder.imageView.setOnClickListener(v -> {

                });
            } else {
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                CornerTransform transformation = new CornerTransform(holder.imageView.getContext(), DimenUtils.dp2px(holder.imageView.getContext(), 20));
                transformation.setNeedCorner(true, true, false, false);
                // The holder's current drawable is the placeholder, so a reused holder keeps
                // showing its previous picture until the new one loads. The CornerTransform gets
                // 20 dp converted to pixels by DimenUtils.
                GlideImages.with(holder.imageView)
                        .load(img)
                        .apply(new ImageRequestBuilder().
                                placeholder(holder.imageView.getDrawable())
                                .transform(transformation))
                        .placeholder(holder.imageView.getDrawable())
                        .into(holder.imageView);
                // The lambda captures this bind's img, so a tap reports the image on this card
                // together with the tapped view.
                holder.imageView.setOnClickListener(view -> dispatchPreview(img, view));
            }
        }

        private void dispatchPreview(String image, View container) {
            // With no listener set, taps are ignored.
            if (this.mPreviewImgListener != null) {
                this.mPreviewImgListener.onPreviewImg(container, image);
            }
        }

        public static class Holder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            public TextView titleView;

            public Holder(View view) {
                super(view);

                // The views are looked up once per holder, so later binds reuse these references.
                this.imageView = view.findViewById(R.id.iv_item);
                this.titleView = view.findViewById(R.id.tv_item);
            }
        }
    }

    /**
     * Receives the tapped ImageView and the non-empty image string of that card.
     */
    public interface PreviewImgListener {

        void onPreviewImg(View container, String image);
    }
}
