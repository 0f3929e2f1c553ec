/*
 * Implements the chat SDK's image-loader interface on top of an image library, taking its Context
 * from the SDK's application at construction. loadImage has two paths. The download-only path
 * fetches the file on a new thread and reports the outcome through the listener. The display path
 * builds request options from the given placeholder, error drawable, corner radius and size, then
 * loads into the ImageView. loadVideoImage passes the video path and targetSize to the library
 * with fixed placeholder and error images. clear hands a view back to the library through the same
 * Context.
 */
package app.moor.imageloader;

import FjqdKu10cFjqdKua41u10c.i5chLDu107i5chLDudd1u107.JUVlqBu100JUVlqBu6e2u100.KQDQLQu10aKQDQLQu1003u10a_2;
import FjqdKu10cFjqdKua41u10c.i5chLDu107i5chLDudd1u107.JUVlqBu100JUVlqBu6e2u100.UCEINu103UCEINufa1u103;
import FjqdKu10cFjqdKua41u10c.i5chLDu107i5chLDudd1u107.JUVlqBu100JUVlqBu6e2u100.ACHCyu115ACHCyu15cu115.FjqdKu10cFjqdKua41u10c_2;
import FjqdKu10cFjqdKua41u10c.i5chLDu107i5chLDudd1u107.JUVlqBu100JUVlqBu6e2u100.ACHCyu115ACHCyu15cu115.JUVlqBu100JUVlqBu6e2u100;
import FjqdKu10cFjqdKua41u10c.i5chLDu107i5chLDudd1u107.JUVlqBu100JUVlqBu6e2u100.ACHCyu115ACHCyu15cu115.C88yzu10fC88yzu5b1u10f.ym5NJBu104ym5NJBu17du104_2;
import FjqdKu10cFjqdKua41u10c.i5chLDu107i5chLDudd1u107.JUVlqBu100JUVlqBu6e2u100.aMm2u110aMm2u7d9u110.aMm2u110aMm2u7d9u110.i5chLDu107i5chLDudd1u107.sMU54u11fsMU54u5a4u11f;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.m7.imkfsdk.R;
import com.moor.imkf.lib.utils.MoorDensityUtil;
import com.moor.imkf.listener.IMoorImageLoader;
import com.moor.imkf.listener.IMoorImageLoaderListener;
import com.moor.imkf.utils.YKFUtils;

import java.io.File;
import java.util.concurrent.Future;

public class MoorImageLoader implements IMoorImageLoader {
    /**
     * May be null if the SDK has no application yet; loadImage checks for this and returns early.
     */
    public final Context context;

    public MoorImageLoader() {
        context = YKFUtils.getInstance().getApplication();
    }

    @Override
    @SuppressLint("CheckResult")
    public void loadImage(boolean isGif, boolean isDownloadOnly, String imagePath, ImageView iv,
                          int maxWidth, int maxHeight, float roundRadius, Drawable placeHolder, Drawable errorDrawable, final IMoorImageLoaderListener listener) {
        if (context == null) {
            return;
        }
        // Download-only requests never touch the ImageView or the size and radius arguments. They
        // run on their own thread because future.get below blocks until the file is ready.
        if (isDownloadOnly) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Future future = ((KQDQLQu10aKQDQLQu1003u10a_2) UCEINu103UCEINufa1u103.hsX2kĚhsX2kȊĚ(context)
                            .C88yzďC88yzֱď()
                            .YBK7xŶYBK7xଭŶ(imagePath)
                            .C88yzďC88yzֱď(R.drawable.ykfsdk_image_download_fail_icon)) //加载图片失败显示的图片
                            .Z1S5żZ1S5ဳż();
                    File file;
                    try {
                        // If this fails, the exception is printed and the listener gets
                        // onLoadFailed.
                        file = (File) future.get();
                        // The listener is called on this background thread, not the main thread.
                        if (listener != null) {
                            listener.onResourceReady(file);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onLoadFailed(null);
                        }
                    }

                }
            }).start();
            // Returning here keeps the display path below from starting a second request for the
            // same path.
            return;
        }

        JUVlqBu100JUVlqBu6e2u100 options = (FjqdKu10cFjqdKua41u10c_2) new FjqdKu10cFjqdKua41u10c_2().qsBjfčqsBjfюč().B1PQKđB1PQKǫđ();
        // A placeholder supplied by the caller is used first; otherwise the SDK's thumbnail
        // background resource is used. The error image below follows the same rule.
        if (placeHolder != null) {
            options.Y91gfőY91gfမő(placeHolder);
        } else {
            options.CuRjFŎCuRjFྱŎ(R.drawable.ykfsdk_kf_pic_thumb_bg);
        }
        if (errorDrawable != null) {
            options.aMm2ĐaMm2ߙĐ(errorDrawable);
        } else {
            options.C88yzďC88yzֱď(R.drawable.ykfsdk_image_download_fail_icon);
        }
        // A corner transform is added only for a positive radius, which is converted from dp to
        // pixels first. A radius of 0 or below adds none.
        if (roundRadius > 0) {
            options.JUVlqBĀJUVlqBۢĀ(FjqdKu10cFjqdKua41u10c_2.p9fElťp9fElൔť(new sMU54u11fsMU54u5a4u11f(MoorDensityUtil.dp2px(roundRadius))));
        }
        // GIFs are loaded straight into the view with these options. On this branch the max size
        // and the listener are never consulted.
        if (isGif) {
            options.FjqdKČFjqdKੁČ(FjqdKu10cFjqdKua41u10c.i5chLDu107i5chLDudd1u107.JUVlqBu100JUVlqBu6e2u100.aMm2u110aMm2u7d9u110.AZ46Qu10eAZ46Qu3fcu10e.FjqdKu10cFjqdKua41u10c_2.i5chLDći5chLDෑć);
            UCEINu103UCEINufa1u103.hsX2kĚhsX2kȊĚ(context)
                    .aMm2ĐaMm2ߙĐ()
                    .YBK7xŶYBK7xଭŶ(imagePath)
                    .JUVlqBĀJUVlqBۢĀ(options)
                    .V98gwűV98gwŕű(iv);//图片控件,显示图片的载体
        } else {
            options.qsBjfčqsBjfюč();
            // Both bounds must be non-zero. For example, 300 by 0 skips the size option entirely.
            if (maxWidth != 0 && maxHeight != 0) {
                options.ek1YSŌek1YS͢Ō(maxWidth, maxHeight);
            }
            // Non-GIF images go to a custom target instead of straight into the view, so the same
            // bitmap can also be handed to the listener.
            UCEINu103UCEINufa1u103.hsX2kĚhsX2kȊĚ(context)
                    .I7CEqĉI7CEqুĉ()
                    .YBK7xŶYBK7xଭŶ(imagePath)
                    .JUVlqBĀJUVlqBۢĀ(options)
                    .Nen05ŮNen05גŮ(new ym5NJBu104ym5NJBu17du104_2<Bitmap>() {
                        @Override
                        public void ym5NJBĄym5NJBŽĄ(final Bitmap resource, FjqdKu10cFjqdKua41u10c.i5chLDu107i5chLDudd1u107.JUVlqBu100JUVlqBu6e2u100.ACHCyu115ACHCyu15cu115.aMm2u110aMm2u7d9u110.UCEINu103UCEINufa1u103<? super Bitmap> transition) {
                            if (iv != null) {
                                // post queues setImageBitmap on the view's UI thread, so the view
                                // is updated there whatever thread this callback runs on. The
                                // listener below is called right away on the current thread.
                                iv.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        iv.setImageBitmap(resource);
                                    }
                                });
                            }

                            if (listener != null) {
                                listener.onLoadComplete(resource);
                            }
                        }

                        @Override
                        public void onLoadStarted(Drawable placeHolder) {
                            if (listener != null) {
                                listener.onLoadStarted(placeHolder);
                            }
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            if (listener != null) {
                                listener.onLoadFailed(errorDrawable);
                            }
                        }

                        // Does nothing, and the listener is not told.
                        @Override
                        public void FjqdKČFjqdKੁČ(Drawable placeholder) {

                        }
                    });
        }

    }


    @Override
    public void loadVideoImage(String videoPath, ImageView imageView, int maxWidth, int maxHeight, int targetSize, float roundRadius, final IMoorImageLoaderListener listener) {
        // Unlike loadImage, the caller cannot override the placeholder and error images here.
        FjqdKu10cFjqdKua41u10c_2 options = new FjqdKu10cFjqdKua41u10c_2()
                .CuRjFŎCuRjFྱŎ(R.drawable.ykfsdk_kf_pic_thumb_bg) //图片加载出来前，显示的图片
                .C88yzďC88yzֱď(R.drawable.ykfsdk_image_download_fail_icon) //加载图片失败显示的图片
                .B1PQKđB1PQKǫđ();

        ((KQDQLQu10aKQDQLQu1003u10a_2) UCEINu103UCEINufa1u103.hsX2kĚhsX2kȊĚ(context)
                .hsX2kĚhsX2kȊĚ(videoPath)
                .erqXiĒerqXiوĒ(targetSize))
                .JUVlqBĀJUVlqBۢĀ(options)//设置图片加载的属性
                .V98gwűV98gwŕű(imageView);//图片控件,显示图片的载体
    }

    @Override
    public void clear(ImageView imageView) {
        UCEINu103UCEINufa1u103.hsX2kĚhsX2kȊĚ(context).B1PQKđB1PQKǫđ(imageView);
    }

}
