/*
 * Places signature images over a picked photo and saves the result. initData shows the photo and
 * fills a horizontal list with the files in the app's sign directory; tapping an entry decodes it
 * to a Bitmap for stickerView.a. The add view opens SignActivity, and a RESULT_OK reply to request
 * code 10010 puts the returned path at index 0. The top-bar save item calls requestAction, and
 * doAction captures contentView into a PNG in the image directory.
 */
package com.image.recognition.activty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.a.a.d.d_2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.image.recognition.App;
import com.image.recognition.R;
import com.image.recognition.adapter.StickerImageAdapter;
import com.image.recognition.base.BaseActivity;
import com.image.recognition.util.ImageFileUtils;
import com.image.recognition.view.StickerView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.File;
import java.util.ArrayList;

public class ImgSignActivity extends BaseActivity {

    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.sticker)
    StickerView stickerView;
    @BindView(R.id.contentView)
    ViewGroup contentView;
    private StickerImageAdapter signAdapter;
    private ArrayList<String> imagePaths = new ArrayList<>();
    private String imagePath;

    private void onBackClick(View view) {
        finish();
    }

    private void onSaveClick(View view) {
        requestAction();
    }

    /**
     * stickerView.b runs before the capture. The drawing cache is copied with createBitmap before
     * caching is disabled, because disabling it discards the cached bitmap. The name is
     * getImageDir followed by the current time in milliseconds and .png, so the directory string
     * must end with a separator.
     */
    private void saveSignedImage() {
        stickerView.b();
        contentView.setDrawingCacheEnabled(true);
        Bitmap bmp = Bitmap.createBitmap(contentView.getDrawingCache());
        contentView.setDrawingCacheEnabled(false);
        if (bmp != null) {
            String imgName = App.getInstance().getImageDir() + System.currentTimeMillis() + ".png";
            ImageFileUtils.saveBitmap(bmp, imgName);
            ImageFileUtils.notifyGallery(this, imgName);
            showSuccessTip(contentView, "\u4fdd\u5b58\u6210\u529f");
        }
    }


    public static void start(Context context, String path) {
        Intent intent = new Intent(context, ImgSignActivity.class);
        intent.putExtra("imgPath", path);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        topBar.o(R.mipmap.back_icon, R.id.qmui_topbar_item_left_back).setOnClickListener(this::onBackClick);
        topBar.s("\u7b7e\u540d");
        topBar.q("\u4fdd\u5b58", R.id.topbar_right_btn).setOnClickListener(this::onSaveClick);

        imagePath = getIntent().getStringExtra("imgPath");
        Glide.with(activity).load(imagePath).into(iv);

        signAdapter = new StickerImageAdapter(imagePaths);
        signAdapter.O(new d_2() {
            @Override
            public void a(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                String imgPath = (String) signAdapter.y(position);
                // decodeFile returns null for a file it cannot decode, and that null is passed on
                // to stickerView.a.
                Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
                stickerView.a(bitmap);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        list.setLayoutManager(layoutManager);
        list.setAdapter(signAdapter);

        // The directory is listed only if it exists. listFiles returns null on an I/O error, and
        // its order is unspecified, so the list order is not guaranteed.
        File dir = new File(App.getInstance().getSignDir());
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    signAdapter.f(file.getAbsolutePath());
                }
            }
        }

        afterInit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_img_sign;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The new path is read from the imgPath extra and passed with index 0 to signAdapter.e;
        // the whole list is then redrawn.
        if (requestCode == 10010 && resultCode == Activity.RESULT_OK) {
            String imagPath = data.getStringExtra("imgPath");
            signAdapter.e(0, imagPath);
            signAdapter.notifyDataSetChanged();
        }
    }

    @OnClick
    public void onViewClick(View view) {
        SignActivity.start(activity);
    }

    @Override
    protected void doAction() {
        super.doAction();
        // The saving step, which the save item reaches through requestAction.
        saveSignedImage();
    }
}
