/*
 * Saves, rotates, scales and decodes bitmaps. saveBitmap does the saving, and the PNG, JPEG and
 * Pictures helpers reach it with a timestamped name and quality 100; it then asks MediaUtils to
 * scan the file so galleries see it. compressAndSave and decodeSampledBitmap both apply the
 * rotation that readExifRotation derives from the EXIF orientation.
 */
package app.calorie;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Log;
import android.view.View;

import com.ralnoza.hua.App;
import com.doris.media.picker.utils.MediaUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import androidx.exifinterface.media.ExifInterface;

public class ImageUtils {
    public static final String TAG = "aMm2\u0110aMm2\u07d9\u0110";


    /**
     * 保存位图到图库
     * @param context 上下文
     * @param bmp 位图
     * @param type 图片格式
     * @param quality 质量 1～100
     */
    public static String saveBitmap(Context context, Bitmap bmp, Bitmap.CompressFormat type, String dirPath, String fileName, int quality) {
        // Exceptions from writing are printed, not thrown, and the path is still scanned, logged
        // and returned afterwards.
        File targetFile = new File(dirPath, fileName);
        try {
            FileOutputStream out = new FileOutputStream(targetFile);
            bmp.compress(type, quality, out);
            out.flush();
            out.close();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        String targetPath = targetFile.getAbsolutePath();
        // 通知图库更新
        MediaUtils.scanFile(context, targetPath);
        logMessage("saveBitmap(): ", targetPath);
        return targetPath;
    }

    public static String saveBitmapAsPng(Context context, Bitmap bmp, String dirName) {
        // PNG is lossless, so the quality of 100 has no effect here.
        return saveBitmap(context, bmp, Bitmap.CompressFormat.PNG, dirName, generatePngName(), 100);
    }

    public static String saveBitmapAsJpg(Context context, Bitmap bmp, String dirPath) {
        return saveBitmap(context, bmp, Bitmap.CompressFormat.JPEG, dirPath, generateJpgName(), 100);
    }

    public static String saveBitmapToPictures(Context context, Bitmap bitmap) {
        return saveBitmapAsJpg(context, bitmap, App.getInstance().getPicturesPath());
    }

    public static String generatePngName() {
        return "IMG_" + FileUtils.timestampFileName() + ".png";
    }

    public static String generateJpgName() {
        return "IMG_" + FileUtils.timestampFileName() + ".jpg";
    }
    /**
     * 根据exif读取旋转角度
     * @param fileName 文件路径
     * @return 旋转角度
     */
    public static int readExifRotation(String fileName) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(fileName);
            // 获取图片的旋转信息
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations are mapped; any other orientation, a missing tag or
            // an unreadable file leaves 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 按width缩放bitmap
     */
    public static Bitmap scaleBitmapToWidth(Bitmap origin, int width) {
        if (origin == null) {
            return null;
        }
        int outWidth = origin.getWidth();
        if (outWidth == width) {
            // When the width already matches, the same instance comes back, so a caller must not
            // recycle origin expecting a new bitmap.
            return origin;
        }

        Matrix matrix = new Matrix();
        // One factor for both axes keeps the aspect ratio: a 1080x1920 bitmap scaled to width 540
        // gets 0.5 and becomes 540x960.
        float scale = (float)width / outWidth;
        matrix.postScale(scale, scale);

        return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
    }

    /**
     * 按exif旋转并按比例缩放，压缩后写入输出文件
     */
    public static String compressAndSave(String fileName, float scale, Bitmap.CompressFormat type, int quality, String output) {
        Bitmap bmp = BitmapFactory.decodeFile(fileName);
        if (bmp == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // Rotation comes before scaling, so with a 90-degree tag and scale 0.5 a 4000x3000 photo
        // becomes 1500x2000.
        matrix.postRotate(readExifRotation(fileName));
        matrix.postScale(scale, scale);
        Bitmap newBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);

        // The image is compressed in memory before the output file is opened. A decode or write
        // failure returns null.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        newBmp.compress(type, quality, stream);
        try {
            FileOutputStream fos = new FileOutputStream(new File(output));
            fos.write(stream.toByteArray());
            fos.flush();
            fos.close();
        }catch(Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return output;
    }

    public static void logMessage(String... messages) {
        StringBuilder sb = new StringBuilder();
        // Parts are joined without separators, and a null or empty array logs an empty message.
        if (messages != null && messages.length > 0) {
            for (String msg: messages) {
                sb.append(msg);
            }
        }
        Log.d(TAG, sb.toString());
    }

    public static Bitmap decodeSampledBitmap(String imagePath) {
        try {
            // 采样率
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // This pass reads only the image bounds into options and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            // 设置压缩比例
            options.inSampleSize = 2;
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
            if (bitmap == null) {
                return null;
            }
            // 旋转动作
            return rotateBitmap(bitmap, readExifRotation(imagePath));
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 按指定角度旋转bitmap
     */
    public static Bitmap rotateBitmap(Bitmap origin, int angle) {
        if (origin == null) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // With filtering on, a 90 or 270 degree angle swaps width and height.
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }

    /**
     * 绘制View为Bitmap
     * @param view 被绘制的视图控件
     * @return 返回Bitmap
     */
    public static Bitmap captureView(View view) {
        // The view must already be laid out, since a zero width or height makes createBitmap
        // throw; ARGB_8888 uses 4 bytes per pixel, so 1080x1920 needs about 8 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
}
