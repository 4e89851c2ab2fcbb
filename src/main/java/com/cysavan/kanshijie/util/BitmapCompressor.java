/*
 * Crops a bitmap to a square of the shorter side, taken from its top-left corner, and returns it
 * as JPEG bytes at quality 50. The work goes through an intermediate RGB_565 bitmap, which is
 * always recycled.
 */
package com.cysavan.kanshijie.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;

public class BitmapCompressor {

    /**
     * 将图片裁剪为正方形并压缩至JPEG格式，此时图片质量会下降，但可以有效地压缩尺寸，减小文件大小
     * @param bitmap Bitmap
     * @param needRecycle boolean
     * @return byte[]
     */
    public static byte[] compressToJpeg(Bitmap bitmap, boolean needRecycle){
        // The square side is the shorter dimension: a 1080x1920 bitmap gives i = j = 1080.
        int i = 0;
        int j = 0;
        if (bitmap.getHeight() > bitmap.getWidth()) {
            i = bitmap.getWidth();
            j = bitmap.getWidth();
        } else {
            i = bitmap.getHeight();
            j = bitmap.getHeight();
        }

        // RGB_565 has no alpha channel, so transparent areas do not survive.
        Bitmap localBitmap = Bitmap.createBitmap(i, j, Bitmap.Config.RGB_565);
        Canvas localCanvas = new Canvas(localBitmap);

        while(true) {
            // Source and destination rects are the same, so nothing is scaled; only the top-left i
            // by j area is kept.
            localCanvas.drawBitmap(bitmap, new Rect(0, 0 ,i, j), new Rect(0, 0 ,i, j), null);
            // With needRecycle the source is recycled right after drawing, so the caller must not
            // use it afterwards.
            if (needRecycle)
                bitmap.recycle();

            ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
            localBitmap.compress(Bitmap.CompressFormat.JPEG, 50, localByteArrayOutputStream);
            localBitmap.recycle();
            byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
            try {
                localByteArrayOutputStream.close();
                return arrayOfByte;
            }
            catch (Exception e) {
                i = bitmap.getHeight();
                j = bitmap.getHeight();
            }
        }
    }
}
