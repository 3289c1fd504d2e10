/*
 * Checks whether a file or stream decodes as an image, shrinks large images by downsampling until
 * their estimated in-memory size is under a byte limit, and rotates bitmaps into new copies.
 * compressImage and decodeSampled share one approach. They decode only the bounds at rising
 * inSampleSize values, reopening the file after each try because decoding consumes the stream,
 * then decode the pixels once at the chosen scale. compressImage writes that bitmap as a JPEG and
 * recycles it, while decodeSampled hands it to the caller. The shared instance comes from
 * ImageUtilsHolder.
 */
package com.sina.weibotab.component;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public final class ImageUtils {

    /**
     * 5 MiB, that is 5 * 1024 * 1024 = 5,242,880 bytes.
     */
    public static final int MAX_FILE_SIZE = 5 * 1024 * 1024;

    public static ImageUtils instance;

    ImageUtils() {}

    public static ImageUtils getInstance() {
        return ImageUtilsHolder.instance;
    }

    /**
     * 判断文件是否是图片
     * @param file 被判断的文件
     * @return boolean 是否为图片文件
     */
    public boolean isImageFile(File file) {
        InputStream is = null;
        try {
            is = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        boolean result = isImageStream(is);
        // The stream is closed quietly after the check, whatever the result.
        IOUtils.closeQuietly(is);
        return result;
    }

    /**
     * Consumes the stream. With inJustDecodeBounds set, BitmapFactory reads only the header to
     * fill outWidth and outHeight and allocates no pixels, so positive dimensions mean the data
     * decodes as an image.
     */
    public boolean isImageStream(InputStream is) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, options);
        return options.outHeight > 0 && options.outWidth > 0;
    }

    /**
     * 压缩图片
     * @param imageFile 原图片文件
     * @param maxSize 为图片在内存中的最大容量
     * @param outputImage 压缩后图片的输出文件
     */
    public void compressImage(File imageFile, int maxSize, File outputImage) {
        Bitmap bitmap = null;
        //inSampleSize 为采样率 ，其值为 1 时，原图采样，采样率为 2 时，高和宽各缩小二分之一，其容量为原图的四分之一
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream is = null;
        try {
            is = new BufferedInputStream(new FileInputStream(imageFile));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Scales 0 and 1 leave inSampleSize at its default of 1, so the full-size bounds are tried
        // first. Example at ARGB_8888 (4 bytes a pixel) with maxSize 5,242,880: a 2000x1500 image
        // needs 12,000,000 bytes, which is too many. At scale 2 the bounds are 1000x750, or
        // 3,000,000 bytes, so the loop stops and inSampleSize stays 2.
        for (int scale = 0; scale < 1024; ++scale) {
            if (scale > 1) {
                options.inSampleSize = scale;
            }
            BitmapFactory.decodeStream(is, null, options);
            if (options.outHeight > 0 && options.outWidth > 0) {
                int wh = options.outWidth * options.outHeight;
                int pixelSize = 0;
                // Bytes per pixel come from the config the final decode will use; any config not
                // listed here throws IllegalStateException.
                switch (options.inPreferredConfig) {
                    case RGB_565:
                        pixelSize = 2;
                        break;
                    case ALPHA_8:
                        pixelSize = 1;
                        break;
                    case ARGB_4444:
                        pixelSize = 2;
                        break;
                    case ARGB_8888:
                        pixelSize = 4;
                        break;
                    default:
                        throw new IllegalStateException("Bitmap's Option.inPreferredConfig is Error");
                }
                if (wh * pixelSize < maxSize) {
                    break;
                }
            }
            // The bounds decode has read through the stream, so it is closed and the file is
            // reopened before the next scale is tried.
            IOUtils.closeQuietly(is);
            try {
                is = new BufferedInputStream(new FileInputStream(imageFile));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        // From here the real pixel decode runs with the inSampleSize the loop settled on; if no
        // scale below 1024 fit, the last one tried stays.
        options.inJustDecodeBounds = false;
        IOUtils.closeQuietly(is);
        try {
            try {
                is = new BufferedInputStream(new FileInputStream(imageFile));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // On OutOfMemoryError the bitmap stays null, so nothing is written to outputImage.
            bitmap = BitmapFactory.decodeStream(is, null, options);
        } catch (OutOfMemoryError outOfMemoryError) {
            System.gc();
            outOfMemoryError.printStackTrace();
        }
        try {
            if (bitmap != null) {
                FileOutputStream os = new FileOutputStream(outputImage);
                try {
                    // Quality 100 is the highest JPEG quality, and the output stream is closed
                    // even if compress throws.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                } finally {
                    IOUtils.closeQuietly(os);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The decoded bitmap is never returned, so it is recycled here, and the input stream
            // is closed as well.
            if (bitmap != null) {
                bitmap.recycle();
            }
            try {
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same bounds search as compressImage but returns the decoded bitmap. The caller owns
     * it and should free it with recycleBitmap; the result is null if the decode ran out of
     * memory.
     */
    public Bitmap decodeSampled(File imageFile, int maxSize) {
        Bitmap bitmap = null;
        //inSampleSize 为采样率 ，其值为 1 时，原图采样，采样率为 2 时，高和宽各缩小二分之一，其容量为原图的四分之一
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BufferedInputStream is = null;
        try {
            is = new BufferedInputStream(new FileInputStream(imageFile));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        for (int scale = 0; scale < 1024; ++scale) {
            if (scale > 1) {
                options.inSampleSize = scale;
            }
            BitmapFactory.decodeStream(is, null, options);
            if (options.outHeight > 0 && options.outWidth > 0) {
                int wh = options.outWidth * options.outHeight;
                int pixelSize = 0;
                switch (options.inPreferredConfig) {
                    case RGB_565:
                        pixelSize = 2;
                        break;
                    case ALPHA_8:
                        pixelSize = 1;
                        break;
                    case ARGB_4444:
                        pixelSize = 2;
                        break;
                    case ARGB_8888:
                        pixelSize = 4;
                        break;
                    default:
                        throw new IllegalStateException("Bitmap's Option.inPreferredConfig is Error");
                }
                if (wh * pixelSize < maxSize) {
                    break;
                }
            }
            IOUtils.closeQuietly(is);
            try {
                is = new BufferedInputStream(new FileInputStream(imageFile));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        options.inJustDecodeBounds = false;
        IOUtils.closeQuietly(is);
        try {
            try {
                is = new BufferedInputStream(new FileInputStream(imageFile));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            bitmap = BitmapFactory.decodeStream(is, null, options);
        } catch (OutOfMemoryError outOfMemoryError) {
            System.gc();
            outOfMemoryError.printStackTrace();
        }
        IOUtils.closeQuietly(is);
        return bitmap;
    }

    /**
     * 图片进行逆时针旋转90。
     * 由于使用本方法，会使Bitmap生成复本，所以Bitmap可能出现OutOfMemory，
     * 所以需要开发者自己保存返回的Bitmap，在使用结束后调用recycleBitmap，进行释放
     * @param src 源图片
     * @param config 需要创建的图片的Config属性
     * @return Bitmap 将源图片旋转后的新图片
     */
    public Bitmap rotateLeft(Bitmap src, Bitmap.Config config) {
        // Returns null when src or config is null. Otherwise createBitmap, with filtering on,
        // builds a new bitmap from the whole source turned by -90 degrees, so width and height
        // swap.
        Bitmap dest = null;
        if (src != null && config != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(-90);
            dest = Bitmap.createBitmap(src, 0, 0,
                    src.getWidth(), src.getHeight(), matrix, true);
        }
        return dest;
    }

    /**
     * 图片进行顺时针旋转90。
     * 由于使用本方法，会使Bitmap生成复本，所以Bitmap可能出现OutOfMemory，
     * 所以需要开发者自己保存返回的Bitmap，在使用结束后调用recycleBitmap，进行释放
     * @param src 源图片
     * @param config 需要创建的图片的Config属性
     * @return Bitmap 将源图片旋转后的新图片
     */
    public Bitmap rotateRight(Bitmap src, Bitmap.Config config) {
        // Works like rotateLeft but turns +90 degrees, clockwise, which also swaps width and
        // height.
        Bitmap dest = null;
        if (src != null && config != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            dest = Bitmap.createBitmap(src, 0, 0,
                    src.getWidth(), src.getHeight(), matrix, true);
        }
        return dest;
    }

    /**
     * 图片进行顺时针旋转180。
     * 由于使用本方法，会使Bitmap生成复本，所以Bitmap可能出现OutOfMemory，
     * 所以需要开发者自己保存返回的Bitmap，在使用结束后调用recycleBitmap，进行释放
     * @param src 源图片
     * @param config 需要创建的图片的Config属性
     * @return Bitmap 将源图片旋转后的新图片
     */
    public Bitmap rotate180(Bitmap src, Bitmap.Config config) {
        // Turning by 180 degrees keeps the source's width and height; a null src or config gives
        // null.
        Bitmap dest = null;
        if (src != null && config != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(180);
            dest = Bitmap.createBitmap(src, 0, 0,
                    src.getWidth(), src.getHeight(), matrix, true);
        }
        return dest;
    }

    /**
     * Null or already recycled bitmaps are ignored, so calling this twice on one bitmap is
     * harmless.
     */
    public void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
