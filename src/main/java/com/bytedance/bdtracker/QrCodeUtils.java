/*
 * Renders a string as a black-and-white QR code bitmap with ZXing, trims most of the blank margin
 * and can paste the launcher icon, rounded and scaled, into its centre. createQrCodeBitmap drives
 * the flow. It encodes, fills a pixel array and crops; when a logo is wanted it then calls
 * toRoundedBitmap, which relies on roundCorners, and finally overlayCenter. Encoding errors and
 * empty input come back as null rather than as an exception.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sy277.app.newproject.R;

import java.util.Hashtable;

public class QrCodeUtils {


    /**
     * 创建二维码位图 (如果需要logo,会在二维码中间贴上logo)
     *
     * @param context      上下文对象
     * @param str          二维码字符串
     * @param widthPix     图片宽度(px)
     * @param heightPix    图片高度(px)
     * @param needLogo     是否贴上logo
     * @return 二维码位图
     */
    public static Bitmap createQrCodeBitmap(Context context, String str,
                                            int widthPix, int heightPix, boolean needLogo) {
        try {
            // 判断字符串合法性
            if (str == null || "".equals(str) || str.length() < 1) {
                return null;
            }
            // Zero or negative sizes fall back to 144dp converted to pixels.
            widthPix = widthPix > 0 ? widthPix : DisplayUtils.dp2px(context, 144.0F);
            heightPix = heightPix > 0 ? heightPix : DisplayUtils.dp2px(context, 144.0F);
            Hashtable<EncodeHintType, String> hst = new Hashtable<>();
            // 字符转码格式设置
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //构建二维码写码器
            QRCodeWriter writer = new QRCodeWriter();
            //生成二维码矩阵信息
            BitMatrix encode = writer.encode(str, BarcodeFormat.QR_CODE,
                    widthPix, heightPix, hst);
            // These record the first dark module found in the row-major scan below. That is the
            // top-left corner of the upper-left finder pattern, so its x and y give the width of
            // the blank margin around the code.
            boolean first = true;
            int leftFinale = 0;
            int topFinale = 0;

            // Pixels are stored row by row, so module (x, y) lands at index y * widthPix + x. Dark
            // modules become opaque black and light ones opaque white.
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (encode.get(x, y)) {
                        pixels[y * widthPix + x] = 0xff000000;
                        if (first) {
                            leftFinale = x;
                            topFinale = y;
                            first = false;
                        }
                    } else {
                        pixels[y * widthPix + x] = 0xffffffff;
                    }
                }
            }
            //生成二维码图片的格式，使用ARGB_8888 （Alpha、Red、Green、Blue）
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);

            //裁剪二维码图片
            if (leftFinale > 6) {
                leftFinale -= 6;
                topFinale -= 6;
                if (leftFinale >= 0 && topFinale >= 0) {
                    bitmap = Bitmap.createBitmap(bitmap, leftFinale, topFinale,
                            widthPix - leftFinale * 2, heightPix - topFinale * 2);
                    Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

                    if (needLogo) {
                        // A mutable copy is needed because toRoundedBitmap draws on a Canvas over
                        // the bitmap it is given.
                        Bitmap logo1 = logo.copy(Bitmap.Config.ARGB_8888, true);
                        Bitmap logo2 = toRoundedBitmap(logo1);
                        bitmap = overlayCenter(bitmap, logo2);
                    }

                }
            }


            return bitmap;

        } catch (WriterException e) {
            // Only encoding errors are caught here; they are printed and the method falls through
            // to return null.
            e.printStackTrace();
        }
        return null;
    }

    public static Bitmap createQrCodeBitmap(Context context, String str, int widthPix, int heightPix) {
        return createQrCodeBitmap(context, str, widthPix, heightPix, false);
    }

    /**
     * 添加水印
     *
     * @param src  目标bitmap
     * @param mark 水印bitmap
     * @return 结果bitmap
     */
    private static Bitmap overlayCenter(Bitmap src, Bitmap mark) {
        // A null or zero-sized source gives null, while a null or zero-sized mark returns the
        // source as it is.
        if (src == null) {
            return null;
        }

        if (mark == null) {
            return src;
        }

        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();

        int markWidth = mark.getWidth();
        int markHeight = mark.getHeight();

        if (srcWidth == 0 || srcHeight == 0) {
            return null;
        }

        if (markWidth == 0 || markHeight == 0) {
            return src;
        }

        // This scale makes the mark a quarter of the source width. For a 272-pixel source and a
        // 144-pixel mark, scaleSize is about 0.472, so the mark is drawn about 68 pixels wide.
        // Scaling about the centre and then drawing the mark at its unscaled centred position
        // keeps it centred, and its height is scaled by the same factor.
        float scaleSize = srcWidth * 1.0f / 4 / markWidth;

        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        //下面这个Bitmap的宽度和高度要和你要加水印的图片宽度和高度相同
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(src, 0, 0, null);
            canvas.scale(scaleSize, scaleSize, srcWidth / 2, srcHeight / 2);

            canvas.drawBitmap(mark, (srcWidth - markWidth) / 2, (srcHeight - markHeight) / 2, null);

            canvas.save();
            canvas.restore();

        } catch (Exception e) {
            // Any drawing failure yields null instead of a partly drawn bitmap.
            bitmap = null;
            e.getStackTrace();
        }

        return bitmap;
    }

    /**
     * Returns the rounded square from roundCorners, using the bitmap's width as the side and a
     * 12-pixel corner radius. The drawing after that call goes onto the input bitmap, which
     * therefore must be mutable, and it does not change the returned bitmap.
     */
    public static Bitmap toRoundedBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Paint pp = new Paint();
        pp.setAntiAlias(true);

        pp.setColor(Color.WHITE);

        RectF rect = new RectF(0, 0, w, h);


        float roundPx = 12;
        Bitmap resultBitmap = roundCorners(bitmap, w, 12);
        Canvas canvas = new Canvas(bitmap);

        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rect, roundPx, roundPx, pp);

        canvas.drawBitmap(resultBitmap, 0, 0, pp);
        return resultBitmap;
    }

    /**
     * 将图片裁成圆角
     *
     * @param bmp     原图
     * @param w      目标边长
     * @param radius 圆角的弧度
     * @return 圆角图片
     */
    public static Bitmap roundCorners(Bitmap bmp, int w, int radius) {
        //处理成正方形

        if (bmp.getWidth() != w || bmp.getHeight() != w) {
            // A non-square input is stretched to a w-by-w square, so its aspect ratio is not kept.
            bmp = Bitmap.createScaledBitmap(bmp, w, w, false);
        }

        Bitmap target = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        RectF rect = new RectF(0, 0, bmp.getWidth(), bmp.getHeight());

        int bw = 6;
        // The source rectangle is inset by 6 pixels on every side, so the outer border of the
        // image is dropped and the rest is stretched to fill the target. For w = 144, the region
        // from (6, 6) to (138, 138) is drawn over the full 144x144.
        Rect rect2 = new Rect(bw, bw, bmp.getWidth() - bw, bmp.getHeight() - bw);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(-1);
        // The opaque white rounded rectangle acts as a mask. With SRC_IN the image is then kept
        // only where that rectangle was drawn, so the corners stay transparent.
        canvas.drawRoundRect(rect, (float)radius, (float)radius, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bmp, rect2, rect, paint);

        return target;
    }

}
