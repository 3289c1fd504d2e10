/*
 * Provides static helpers that save, rotate, scale, resample, decode and measure Android bitmaps
 * from files, paths, byte arrays and streams. String-path overloads wrap the path in a File and
 * delegate. The file rotations each decode the image, rotate it with a Matrix, re-encode it as
 * JPEG at quality 100 and then recycle both bitmaps. Sample-size planning starts in
 * readImageBounds, which reads only the image header, and passes through calculateInSampleSize and
 * computeSampleSize. The decode*Sampled methods apply a sample size only when it is above 1.
 * Caught I/O failures are logged and turned into null, false or 0, or are only logged by the void
 * save methods. The class keeps no state.
 */
package dornerix.android.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import dornerix.Checks;
import dornerix.CloseUtils;
import dornerix.IOHelper;
import dornerix.Logger;

/**
 * 对{@link android.graphics.Bitmap}位图对象的操作助手工具类<br/>
 * <p/>
 * 位图操作会涉及到内存回收的问题，基本原则包括两条：<br/>
 * <ol>
 *  <li>无论是否抛出异常，只要位图创建，那么最终需要回收</li>
 *  <li>如果直接访问，那么作为访问者就应该要回收；如果给与返回值（明确告知调用者需要释放），那么调用者需要处理</li>
 * </ol>
 * <br/>
 */
public class BitmapUtils {
   //////////////////////////////位图保存助手方法 逻辑：直接保存到指定路径文件中（也可指定新文件）//////////////////////////////

    /**
     * 将指定位图保存到指定文件中（必定会覆盖旧文件）
     *
     * @param targetFile  必需。非空有效。被保存的文件对象
     * @param bitmap      必需。非空有效。被保存的位图对象
     * @param compressFmt 必需。非空有效。位图保存的图片压缩格式
     */
    public static void saveBitmap(File targetFile, Bitmap bitmap, Bitmap.CompressFormat compressFmt) {
        // Only IOException is caught. A failure to create, open or write the file is therefore
        // logged, and the method returns normally without telling the caller anything went wrong.
        try {
            Checks.checkNotNull(targetFile);
            // A recycled bitmap is rejected before any file work, because compress cannot read
            // pixels from a recycled bitmap.
            Checks.checkArgument(bitmap != null && !bitmap.isRecycled());
            Checks.checkNotNull(compressFmt);

            // IOHelper.createNewFile runs on the target before FileOutputStream opens it.
            // FileOutputStream replaces any existing content, which is why the old file is always
            // overwritten.
            IOHelper.createNewFile(targetFile);
            OutputStream output = new BufferedOutputStream(new FileOutputStream(targetFile));
            // Quality 100 is the highest setting for lossy formats such as JPEG. PNG is lossless
            // and ignores this value.
            bitmap.compress(compressFmt, 100, output);
            output.close();
        } catch (IOException e) {
            Logger.logException(e);
        }
    }

    /**
     * 将指定位图保存到指定文件路径中（必定会覆盖旧文件）
     *
     * @param targetFilePath 必需。非空有效。被保存的文件路径
     * @param bitmap         必需。非空有效。被保存的位图对象
     * @param compressFmt    必需。非空有效。位图保存的图片压缩格式
     */
    public static void saveBitmap(String targetFilePath, Bitmap bitmap, Bitmap.CompressFormat compressFmt) {
        // new File does not touch the disk. A bad path is only found when the File overload opens
        // the file, and there it is logged rather than thrown.
        saveBitmap(new File(targetFilePath), bitmap, compressFmt);
    }

    /**
     * 将指定位图保存到文件中并回收位图（必定会覆盖旧文件）
     *
     * @param targetFile  必需。非空有效。被保存的文件对象
     * @param bitmap      必需。非空有效。被保存的位图对象
     * @param compressFmt 必需。非空有效。位图保存的图片压缩格式
     * @save bitmap 此函数负责此位图的内存释放
     */
    public static void saveBitmapAndRecycle(File targetFile, Bitmap bitmap, Bitmap.CompressFormat compressFmt) {
        saveBitmap(targetFile, bitmap, compressFmt);
        // The bitmap is recycled after saveBitmap returns, even when the write failed and was only
        // logged. The caller must not use the bitmap after this call in either case.
        bitmap.recycle();
    }

    /**
     * 将指定位图保存到文件路径中并回收位图（必定会覆盖旧文件）
     *
     * @param targetFilePath 必需。非空有效。被保存的文件路径
     * @param bitmap         必需。非空有效。被保存的位图对象
     * @param compressFmt    必需。非空有效。位图保存的图片压缩格式
     * @save bitmap 此函数负责此位图的内存释放
     */
    public static void saveBitmapAndRecycle(String targetFilePath, Bitmap bitmap, Bitmap.CompressFormat compressFmt) {
        saveBitmapAndRecycle(new File(targetFilePath), bitmap, compressFmt);
    }


    //////////////////////////////位图旋转助手方法 逻辑：旋转到内存字节流/文件中//////////////////////////////

    /**
     * 将指定位图旋转180度，此函数不回收参数bitmap，参数bitmap依然需要由调用者自行回收
     *
     * @param bitmap     必需。非空有效。待旋转的位图对象
     * @param peekConfig 指定的位图格式（未使用）
     * @return 返回指定位图bitmap旋转180度后的新位图，该位图占用的内存由调用者负责回收
     */
    public static Bitmap rotate180(Bitmap bitmap, Bitmap.Config peekConfig) {
        // peekConfig is not read here. createBitmap applies a 180-degree matrix with filtering,
        // which keeps the dimensions: a 640x480 input gives a new 640x480 bitmap.
        Matrix m = new Matrix();
        m.postRotate(180);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /**
     * 将指定位图数组中的数据旋转180度，返回代表旋转后的位图数据（质量系数为100，图片格式为JPEG）
     *
     * @param data       必需。非空有效。位图数据
     * @param offset     位图数组中有效数据的开始位置（含）
     * @param length     表示位图数组中有效数据的长度
     * @param peekConfig 必需。非空有效。存储位图数据在当前存储架构的存储类型
     * @return 返回值代表指定位图数组中的数据旋转180度后的位图数据，该函数将新分配该返回值的资源。
     * 可能失败：图片数据无法解析或者发生IO错误时，将返回null
     */
    public static byte[] rotateBytes180(byte[] data, int offset, int length, Bitmap.Config peekConfig) {
        Checks.checkNotNull(data);
        Checks.checkNotNull(peekConfig);
        try {
            // Only data[offset, offset+length) is decoded. If the bytes are not a recognised
            // image, decoding gives null, nothing is thrown, and execution falls through to return
            // null.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, offset, length);
            if (bitmap != null) {
                Bitmap rotated = rotate180(bitmap, peekConfig);
                // 1024 * 512 = 524288 bytes is only the starting capacity. ByteArrayOutputStream
                // grows as the JPEG output needs.
                ByteArrayOutputStream output = new ByteArrayOutputStream(1024 * 512);
                rotated.compress(Bitmap.CompressFormat.JPEG, 100, IOHelper.makeOutputBuffered(output));
                // This method owns both the decoded source and the rotated copy, so it recycles
                // both. Only the encoded byte array leaves the method.
                bitmap.recycle();
                rotated.recycle();
                // Only the local data reference is replaced with the new array. The caller's input
                // array is not modified.
                data = output.toByteArray();
                output.close();
                return data;
            }
        } catch (IOException e) {
            Logger.logException(e);
        }
        return null;
    }

    /**
     * 将指定位图文件中的数据旋转180度，并且覆盖原始数据（质量系数为100，图片格式为JPEG）
     *
     * @param targetFile 必需。非空有效。旋转后位图数据保存的文件
     * @param peekConfig 存储位图数据在当前存储架构的存储类型
     * @return 旋转是否成功
     */
    public static boolean rotateFile180(File targetFile, Bitmap.Config peekConfig) {
        Checks.checkNotNull(targetFile);
        Checks.checkNotNull(peekConfig);
        try {
            InputStream input = IOHelper.makeInputBuffered(new FileInputStream(targetFile));
            // The source is fully decoded before the same file is reopened for writing, which is
            // what lets the rotated image replace its own source.
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            // The input is closed before the output opens, so two streams are never open on the
            // same file at once.
            input.close();
            // If the file does not decode, false is returned and the file is left as it was.
            if (bitmap != null) {
                Bitmap rotated = rotate180(bitmap, peekConfig);
                IOHelper.createNewFile(targetFile);
                OutputStream output = IOHelper.makeOutputBuffered(new FileOutputStream(targetFile));
                // The output is always JPEG whatever the source format was. A PNG rotated in place
                // keeps its name but then holds JPEG data with no transparency.
                rotated.compress(Bitmap.CompressFormat.JPEG, 100, output);
                output.close();
                bitmap.recycle();
                rotated.recycle();
                return true;
            }
        } catch (IOException e) {
            Logger.logException(e);
        }
        // Reached when decoding gives null, or when an IOException such as FileNotFoundException
        // for a missing file has been logged.
        return false;
    }

    /**
     * 将指定位图文件中的数据旋转180度，并且覆盖另外一个文件（质量系数为100，图片格式为JPEG）
     *
     * @param targetFile 必需。非空有效。原始位图数据保存的文件
     * @param destFile   必需。非空有效。旋转后位图数据保存的文件
     * @param peekConfig 存储位图数据在当前存储架构的存储类型
     * @return 旋转是否成功
     */
    public static boolean rotateFile180To(File targetFile, File destFile, Bitmap.Config peekConfig) {
        Checks.checkNotNull(targetFile);
        Checks.checkNotNull(destFile);
        Checks.checkNotNull(peekConfig);
        try {
            // Unlike the in-place variant, a missing source gives false here without opening
            // anything. destFile is only touched after a successful decode.
            if (IOHelper.doesExisted(targetFile)) {
                InputStream input = IOHelper.makeInputBuffered(new FileInputStream(targetFile));
                Bitmap bitmap = BitmapFactory.decodeStream(input);
                input.close();
                if (bitmap != null) {
                    Bitmap rotated = rotate180(bitmap, peekConfig);
                    // destFile may be the same file as targetFile. The source stream is already
                    // closed at this point, so that case behaves like rotateFile180.
                    IOHelper.createNewFile(destFile);
                    OutputStream output = IOHelper.makeOutputBuffered(new FileOutputStream(destFile));
                    rotated.compress(Bitmap.CompressFormat.JPEG, 100, output);
                    output.close();
                    bitmap.recycle();
                    rotated.recycle();
                    return true;
                }
            }
        } catch (IOException e) {
            Logger.logException(e);
        }
        return false;
    }

    /**
     * 将指定位图文件中的数据旋转180度，并且覆盖原始数据（质量系数为100，图片格式为JPEG）
     *
     * @param targetFilePath 必需。非空有效。旋转后位图数据保存的文件路径
     * @param peekConfig     存储位图数据在当前存储架构的存储类型
     * @return 旋转是否成功
     */
    public static boolean rotateFile180(String targetFilePath, Bitmap.Config peekConfig) {
        Checks.checkNotNull(targetFilePath);
        Checks.checkNotNull(peekConfig);
        // The checks above only reject null. An empty or invalid path still reaches the File
        // overload, which logs the resulting IOException and returns false.
        return rotateFile180(new File(targetFilePath), peekConfig);
    }

    /**
     * 将指定位图文件中的数据旋转180度，并且覆盖另外一个文件（质量系数为100，图片格式为JPEG）
     *
     * @param targetFilePath 必需。非空有效。原始位图数据保存的文件路径
     * @param destFilePath   必需。非空有效。旋转后位图数据保存的文件路径
     * @param peekConfig     存储位图数据在当前存储架构的存储类型
     * @return 旋转是否成功
     */
    public static boolean rotateFile180To(String targetFilePath, String destFilePath, Bitmap.Config peekConfig) {
        Checks.checkNotNull(targetFilePath);
        Checks.checkNotNull(destFilePath);
        Checks.checkNotNull(peekConfig);
        return rotateFile180To(new File(targetFilePath), new File(destFilePath), peekConfig);
    }


    /**
     * 将指定位图逆时针旋转90度
     *
     * @param bitmap     必需。非空有效。待旋转的位图对象
     * @param peekConfig 必需。非空有效。指定的位图格式
     * @return 返回值代表指定位图对象逆时针旋转90度后的位图对象，由调用者负责该返回值的资源回收。
     */
    public static Bitmap rotateMinus90(Bitmap bitmap, Bitmap.Config peekConfig) {
        Checks.checkNotNull(bitmap);
        Checks.checkNotNull(peekConfig);

        Matrix m = new Matrix();
        // -90 degrees is a counter-clockwise turn, and quarter turns swap the dimensions: a
        // 640x480 bitmap comes back as 480x640.
        m.postRotate(-90);
        // Reassigning the parameter only changes the local reference. The input bitmap stays
        // intact and is still owned by the caller.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        return bitmap;
    }

    /**
     * 将指定位图数组中的数据旋转-90度，返回代表旋转后的位图数据(质量系数为100，图片格式为JPEG）
     *
     * @param data       必需。非空有效。位图数据
     * @param offset     位图数组中有效数据的开始位置（含）
     * @param length     表示位图数组中有效数据的长度
     * @param peekConfig 必需。非空有效。存储位图数据在当前存储架构的存储类型
     * @return 返回值代表指定位图数组中的数据旋转-90度后的位图数据，该函数将新分配该返回值的资源。
     * 可能失败：图片数据无法解析或者发生IO错误时，将返回null
     */
    public static byte[] rotateBytesMinus90(byte[] data, int offset, int length, Bitmap.Config peekConfig) {
        Checks.checkNotNull(data);
        Checks.checkNotNull(peekConfig);
        try {
            // Uses the same decode, rotate, JPEG-encode and double-recycle sequence as
            // rotateBytes180; only the rotation helper differs.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, offset, length);
            if (bitmap != null) {
                Bitmap rotated = rotateMinus90(bitmap, peekConfig);
                ByteArrayOutputStream output = new ByteArrayOutputStream(1024 * 512);
                rotated.compress(Bitmap.CompressFormat.JPEG, 100, IOHelper.makeOutputBuffered(output));
                bitmap.recycle();
                rotated.recycle();
                data = output.toByteArray();
                output.close();
                return data;
            }
        } catch (IOException e) {
            Logger.logException(e);
        }
        return null;
    }

    /**
     * 将指定位图文件中的数据旋转-90度，并且覆盖原始数据（质量系数为100，图片格式为JPEG）
     *
     * @param targetFile 必需。非空有效。旋转后位图数据保存的文件
     * @param peekConfig 存储位图数据在当前存储架构的存储类型
     * @return 旋转是否成功
     */
    public static boolean rotateFileMinus90(File targetFile, Bitmap.Config peekConfig) {
        Checks.checkNotNull(targetFile);
        Checks.checkNotNull(peekConfig);
        try {
            InputStream input = IOHelper.makeInputBuffered(new FileInputStream(targetFile));
            // Decoding and closing happen before the rewrite, as in rotateFile180, so overwriting
            // the source in place works.
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            if (bitmap != null) {
                Bitmap rotated = rotateMinus90(bitmap, peekConfig);
                IOHelper.createNewFile(targetFile);
                OutputStream output = IOHelper.makeOutputBuffered(new FileOutputStream(targetFile));
                rotated.compress(Bitmap.CompressFormat.JPEG, 100, output);
                output.close();
                bitmap.recycle();
                rotated.recycle();
                return true;
            }
        } catch (IOException e) {
            Logger.logException(e);
        }
        return false;
    }

    /**
     * 将指定位图文件targetFile中的数据旋转-90度，并且覆盖另外一个位图文件destFile（质量系数为100，图片格式为JPEG）
     *
     * @param targetFile 必需。非空有效。原始位图数据保存的文件
     * @param destFile   必需。非空有效。旋转后位图数据保存的文件
     * @param peekConfig 存储位图数据在当前存储架构的存储类型
     * @return 旋转是否成功
     */
    public static boolean rotateFileMinus90To(File targetFile, File destFile, Bitmap.Config peekConfig) {
        Checks.checkNotNull(targetFile);
        Checks.checkNotNull(destFile);
        Checks.checkNotNull(peekConfig);
        try {
            // A missing source gives false with no log entry. Only exceptions raised after this
            // check are logged.
            if (IOHelper.doesExisted(targetFile)) {
                InputStream input = IOHelper.makeInputBuffered(new FileInputStream(targetFile));
                Bitmap bitmap = BitmapFactory.decodeStream(input);
                input.close();
                if (bitmap != null) {
                    Bitmap rotated = rotateMinus90(bitmap, peekConfig);
                    IOHelper.createNewFile(destFile);
                    OutputStream output = IOHelper.makeOutputBuffered(new FileOutputStream(destFile));
                    rotated.compress(Bitmap.CompressFormat.JPEG, 100, output);
                    output.close();
                    bitmap.recycle();
                    rotated.recycle();
                    return true;
                }
            }
        } catch (IOException e) {
            Logger.logException(e);
        }
        return false;
    }

    /**
     * 将指定位图文件中的数据旋转-90度，并且覆盖原始数据（质量系数为100，图片格式为JPEG）
     *
     * @param targetFilePath 必需。非空有效。旋转后位图数据保存的文件路径
     * @param peekConfig     存储位图数据在当前存储架构的存储类型
     * @return 旋转是否成功
     */
    public static boolean rotateFileMinus90(String targetFilePath, Bitmap.Config peekConfig) {
        Checks.checkNotNull(targetFilePath);
        Checks.checkNotNull(peekConfig);
        return rotateFileMinus90(new File(targetFilePath), peekConfig);
    }

    /**
     * 将指定位图文件targetFilePath中的数据旋转-90度，并且覆盖另外一个位图文件destFilePath（质量系数为100，图片格式为JPEG）
     *
     * @param targetFilePath 必需。非空有效。原始位图数据保存的文件路径
     * @param destFilePath   必需。非空有效。旋转后位图数据保存的文件路径
     * @param peekConfig     存储位图数据在当前存储架构的存储类型
     * @return 旋转是否成功
     */
    public static boolean rotateFileMinus90To(String targetFilePath, String destFilePath, Bitmap.Config peekConfig) {
        Checks.checkNotNull(targetFilePath);
        Checks.checkNotNull(destFilePath);
        Checks.checkNotNull(peekConfig);
        return rotateFileMinus90To(new File(targetFilePath), new File(destFilePath), peekConfig);
    }


    /**
     * 将指定位图顺时针旋转90度
     *
     * @param bitmap     必需。非空有效。待旋转的位图对象
     * @param peekConfig 必需。非空有效。指定的位图格式
     * @return 返回值代表指定位图对象顺时针旋转90度后的位图对象，由调用者负责该返回值的资源回收。
     */
    public static Bitmap rotate90(Bitmap bitmap, Bitmap.Config peekConfig) {
        Checks.checkNotNull(bitmap);
        Checks.checkNotNull(peekConfig);

        Matrix m = new Matrix();
        // Positive degrees turn clockwise in Android's y-down coordinates. The dimensions swap in
        // the same way as in rotateMinus90.
        m.postRotate(90);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        return bitmap;
    }

    /**
     * 将指定位图数组中的数据旋转90度，返回代表旋转后的位图数据(质量系数为100，图片格式为JPEG）
     *
     * @param data       必需。非空有效。位图数据
     * @param offset     位图数组中有效数据的开始位置（含）
     * @param length     表示位图数组中有效数据的长度
     * @param peekConfig 必需。非空有效。存储位图数据在当前存储架构的存储类型
     * @return 返回值代表指定位图数组中的数据旋转90度后的位图数据，该函数将新分配该返回值的资源。
     * 可能失败：图片数据无法解析或者发生IO错误时，将返回null
     */
    public static byte[] rotateBytes90(byte[] data, int offset, int length, Bitmap.Config peekConfig) {
        Checks.checkNotNull(data);
        Checks.checkNotNull(peekConfig);
        try {
            // A null decode result skips everything below and gives null, the same as in the other
            // byte-array rotations.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, offset, length);
            if (bitmap != null) {
                Bitmap rotated = rotate90(bitmap, peekConfig);
                ByteArrayOutputStream output = new ByteArrayOutputStream(1024 * 512);
                rotated.compress(Bitmap.CompressFormat.JPEG, 100, IOHelper.makeOutputBuffered(output));
                bitmap.recycle();
                rotated.recycle();
                data = output.toByteArray();
                output.close();
                return data;
            }
        } catch (IOException e) {
            Logger.logException(e);
        }
        return null;
    }

    /**
     * 将指定位图文件中的数据旋转90度，并且覆盖原始数据（质量系数为100，图片格式为JPEG）
     *
     * @param targetFile 必需。非空有效。旋转后位图数据保存的文件
     * @param peekConfig 存储位图数据在当前存储架构的存储类型
     * @return 旋转是否成功
     */
    public static boolean rotateFile90(File targetFile, Bitmap.Config peekConfig) {
        Checks.checkNotNull(targetFile);
        Checks.checkNotNull(peekConfig);
        try {
            // Same in-place sequence as rotateFile180: read and close fully, then recreate the
            // file and write the JPEG.
            InputStream input = IOHelper.makeInputBuffered(new FileInputStream(targetFile));
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            if (bitmap != null) {
                Bitmap rotated = rotate90(bitmap, peekConfig);
                IOHelper.createNewFile(targetFile);
                OutputStream output = IOHelper.makeOutputBuffered(new FileOutputStream(targetFile));
                rotated.compress(Bitmap.CompressFormat.JPEG, 100, output);
                output.close();
                bitmap.recycle();
                rotated.recycle();
                return true;
            }
        } catch (IOException e) {
            Logger.logException(e);
        }
        return false;
    }

    /**
     * 将指定位图文件targetFile中的数据旋转90度，并且覆盖另外一个位图文件destFile（质量系数为100，图片格式为JPEG）
     *
     * @param targetFile 必需。非空有效。原始位图数据保存的文件
     * @param destFile   必需。非空有效。旋转后位图数据保存的文件
     * @param peekConfig 存储位图数据在当前存储架构的存储类型
     * @return 旋转是否成功
     */
    public static boolean rotateFile90To(File targetFile, File destFile, Bitmap.Config peekConfig) {
        Checks.checkNotNull(targetFile);
        Checks.checkNotNull(destFile);
        Checks.checkNotNull(peekConfig);
        try {
            // destFile is only created once the source exists and decodes, so a failed rotation
            // leaves destFile untouched.
            if (IOHelper.doesExisted(targetFile)) {
                InputStream input = IOHelper.makeInputBuffered(new FileInputStream(targetFile));
                Bitmap bitmap = BitmapFactory.decodeStream(input);
                input.close();
                if (bitmap != null) {
                    Bitmap rotated = rotate90(bitmap, peekConfig);
                    IOHelper.createNewFile(destFile);
                    OutputStream output = IOHelper.makeOutputBuffered(new FileOutputStream(destFile));
                    rotated.compress(Bitmap.CompressFormat.JPEG, 100, output);
                    output.close();
                    bitmap.recycle();
                    rotated.recycle();
                    return true;
                }
            }
        } catch (IOException e) {
            Logger.logException(e);
        }
        return false;
    }

    /**
     * 将指定位图文件中的数据旋转90度，并且覆盖原始数据（质量系数为100，图片格式为JPEG）
     *
     * @param targetFilePath 必需。非空有效。旋转后位图数据保存的文件路径
     * @param peekConfig     存储位图数据在当前存储架构的存储类型
     * @return 旋转是否成功
     */
    public static boolean rotateFile90(String targetFilePath, Bitmap.Config peekConfig) {
        Checks.checkNotNull(targetFilePath);
        Checks.checkNotNull(peekConfig);
        return rotateFile90(new File(targetFilePath), peekConfig);
    }

    /**
     * 将指定位图文件targetFilePath中的数据旋转90度，并且覆盖另外一个位图文件destFilePath（质量系数为100，图片格式为JPEG）
     *
     * @param targetFilePath 必需。非空有效。原始位图数据保存的文件路径
     * @param destFilePath   必需。非空有效。旋转后位图数据保存的文件路径
     * @param peekConfig     存储位图数据在当前存储架构的存储类型
     * @return 旋转是否成功
     */
    public static boolean rotateFile90To(String targetFilePath, String destFilePath, Bitmap.Config peekConfig) {
        Checks.checkNotNull(targetFilePath);
        Checks.checkNotNull(destFilePath);
        Checks.checkNotNull(peekConfig);
        return rotateFile90To(new File(targetFilePath), new File(destFilePath), peekConfig);
    }


    //////////////////////////////其他位图操作助手//////////////////////////////

    /**
     * 直接将指定位图bitmap拉伸（或者收缩）为width宽度、height高度的新位图对象；尺寸不变时以peekConfig格式复制原位图
     *
     * @param bitmap     必需。非空有效。待拉伸的位图对象
     * @param width      待拉伸后的新位图宽度
     * @param height     待拉伸后的新位图高度
     * @param peekConfig 尺寸不变时复制出的新位图的格式
     * @return 返回为拉伸后的新位图对象，该返回值的资源由调用者负责回收
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, Bitmap.Config peekConfig) {
        Checks.checkNotNull(bitmap);
        // When the size is unchanged, copy creates a mutable bitmap in peekConfig. In both
        // branches the result is a separate bitmap that can be recycled on its own. Otherwise
        // createScaledBitmap resizes with filtering, treating width and height independently, so
        // the aspect ratio can change.
        return (width == bitmap.getWidth() && height == bitmap.getHeight()) ?
                bitmap.copy(peekConfig, true) : Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * 直接将指定位图bitmap采样为width宽度、height高度的新位图对象，并以peekConfig格式存放
     *
     * @param bitmap     必需。非空有效。待采样的位图对象
     * @param width      采样后的新位图宽度。必须大于0
     * @param height     采样后的新位图高度。必须大于0
     * @param peekConfig 采样后的新位图需要以指定格式存放
     * @return 返回值代表采样后的新位图对象。该返回值的资源由调用者负责回收。
     * bitmap的原始尺寸很大的时候采样可能导致内存溢出
     */
    public static Bitmap resampleBitmap(Bitmap bitmap, int width, int height, Bitmap.Config peekConfig) {
        Checks.checkNotNull(bitmap);
        Checks.checkNotNull(peekConfig);
        // Zero or negative sizes are rejected because they would give empty index tables and an
        // empty result array.
        Checks.checkArgument(width > 0);
        Checks.checkArgument(height > 0);

        int iw = bitmap.getWidth(), ih = bitmap.getHeight();
        int[] pixels = new int[iw * ih];
        // Copies every source pixel into a packed array of iw*ih ARGB ints. A 4000x3000 source
        // needs 12,000,000 ints (about 48 MB), which is the main risk of running out of memory.
        bitmap.getPixels(pixels, 0, iw, 0, 0, iw, ih);

        // yWise[i] and xWise[j] will hold the source row and source column used for destination
        // row i and column j. This gives nearest-neighbour sampling using only integer arithmetic.
        int[] yWise = new int[height];
        int[] xWise = new int[width];
        int widthCnt = 0, heightCnt = 0, yIndex = 0, xIndex = 0, i, j;

        // The loop steps over max(iw, width) ticks, so one loop handles both shrinking and
        // enlarging. On each tick the source index advances by iw/maxWidth and the destination
        // index by width/maxWidth, tracked by integer error counters as in line drawing.
        int maxWidth = iw > width ? iw : width;
        int widthThresh = 0;
        // Each tick writes the current source column into the current destination slot, so the
        // last source column seen before j moves on is the one kept. Trace: iw=4 to width=2 gives
        // xWise=[1,3], and iw=2 to width=4 gives xWise=[0,0,1,1].
        for (i = 0, j = 0; i <= maxWidth; ++i) {
            xWise[j] = (short) xIndex;
            widthCnt += iw;
            widthThresh += width;
            if (widthCnt > maxWidth) {
                widthCnt -= maxWidth;
                ++xIndex;
            }
            if (widthThresh > maxWidth) {
                widthThresh -= maxWidth;
                ++j;
            }
        }

        int maxHeight = ih > height ? ih : height;
        int heightThresh = 0;
        // Rows use the same counter scheme: ih source rows are spread over height destination rows
        // across maxHeight ticks.
        for (i = 0, j = 0; i <= maxHeight; ++i) {
            yWise[j] = yIndex;
            heightCnt += ih;
            heightThresh += height;
            if (heightCnt > maxHeight) {
                heightCnt -= maxHeight;
                ++yIndex;
            }
            if (heightThresh > maxHeight) {
                heightThresh -= maxHeight;
                ++j;
            }
        }

        int[] result = new int[width * height];
        // lastYwise starts at -1, which matches no source row, so the first destination row is
        // always sampled rather than copied.
        int colOffset, rowOffset = 0, resultRowOffset = 0, lastYwise = -1;
        for (i = 0; i < height; ++i) {
            if (lastYwise != yWise[i]) {
                colOffset = 0;
                // Source row yWise[i] starts at offset yWise[i]*iw in the packed pixel array,
                // because getPixels was called with stride iw.
                rowOffset = yWise[i] * iw;
                for (j = 0; j < width; ++j) {
                    // Destination rows are laid out back to back, so column j of row i is at
                    // resultRowOffset + j.
                    result[resultRowOffset + colOffset++] = pixels[xWise[j] + rowOffset];
                }
            } else {
                // 与上一行采样自同一源行，直接复制上一行结果
                System.arraycopy(result, resultRowOffset - width, result, resultRowOffset, width);
            }
            lastYwise = yWise[i];
            resultRowOffset += width;
        }

        // Builds the result in peekConfig from ARGB ints in the same layout that getPixels
        // produced, using width as the row length.
        return Bitmap.createBitmap(result, width, height, peekConfig);
    }


    //////////////////////////////位图真正初始化助手方法//////////////////////////////

    /**
     * 获得(imageBuffer, imageByteOffset, imageByteLength)图片数组的数据大小(使用采样大小)的Bitmap对象
     *
     * @param imageBuffer     必需。非空有效。图片数组
     * @param imageByteOffset imageBuffer中的图片数据起始位置（含）
     * @param imageByteLength imageBuffer中图片数据的字节长度
     * @param inSampleSize    采样大小。取值范围[0-]。当取0或1时将采用图片原始尺寸
     * @return 如果图片数据可解析，将返回可识别的位图对象；否则返回null
     * @throws OutOfMemoryError 当解析的图片很大时可能抛出此异常
     */
    public static Bitmap decodeBytesSampled(byte[] imageBuffer, int imageByteOffset, int imageByteLength, int inSampleSize) {
        Checks.checkNotNull(imageBuffer);
        BitmapFactory.Options iopts = new BitmapFactory.Options();
        // 0 or 1 leaves the default options, which decode at full size. A value such as 4 makes
        // BitmapFactory decode a 4000x3000 image at about 1000x750.
        if (inSampleSize > 1) iopts.inSampleSize = inSampleSize;
        // Returns null when the slice does not decode. An OutOfMemoryError from a large image is
        // not caught here.
        return BitmapFactory.decodeByteArray(imageBuffer, imageByteOffset, imageByteLength, iopts);
    }

    /**
     * 获得文件imageFile的图像数据并且根据inSampleSize的大小划分的Bitmap对象
     *
     * @param imageFile    必需。非空有效。图片文件
     * @param inSampleSize 采样大小。取值范围[0-]。当取0或1时将采用图片原始尺寸
     * @return 如果图片数据可解析，将返回可识别的位图对象；否则返回null
     * @throws OutOfMemoryError 当解析的图片很大时可能抛出此异常
     */
    public static Bitmap decodeFileSampled(File imageFile, int inSampleSize) {
        Bitmap bitmap = null;
        try {
            // Opening the file is the only checked failure: a missing file is logged and null is
            // returned. decodeStreamSampled closes the stream it is given.
            bitmap = decodeStreamSampled(new BufferedInputStream(new FileInputStream(imageFile)), inSampleSize);
        } catch (FileNotFoundException e) {
            Logger.logException(e);
        }
        return bitmap;
    }

    /**
     * 获得输入imageDataStream的图像数据并且根据inSampleSize的大小划分的Bitmap对象
     *
     * @param imageDataStream 必需。非空有效。图片输入流
     * @param inSampleSize    采样大小。取值范围[0-]。当取0或1时将采用图片原始尺寸
     * @return 如果图片数据可解析，将返回可识别的位图对象；否则返回null
     * @throws OutOfMemoryError 当解析的图片很大时可能抛出此异常
     */
    public static Bitmap decodeStreamSampled(InputStream imageDataStream, int inSampleSize) {
        Checks.checkNotNull(imageDataStream);
        BitmapFactory.Options iopts = new BitmapFactory.Options();
        // The stream goes through IOHelper.makeInputBuffered before decoding, and that same
        // wrapper is closed once decoding ends.
        InputStream input = IOHelper.makeInputBuffered(imageDataStream);
        if (inSampleSize > 1) iopts.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, iopts);
        // The stream is closed whether or not decoding succeeded, so the caller's stream should be
        // treated as used up after this call.
        CloseUtils.close(input);
        return bitmap;
    }

    /**
     * 获得路径为imageFilePath的图像数据并且根据inSampleSize的大小划分的Bitmap对象
     *
     * @param imageFilePath 必需。非空有效。图片文件路径
     * @param inSampleSize  采样大小。取值范围[0-]。当取0或1时将采用图片原始尺寸
     * @return 如果图片数据可解析，将返回可识别的位图对象；否则返回null
     * @throws OutOfMemoryError 当解析的图片很大时可能抛出此异常
     */
    public static Bitmap decodeFileSampled(String imageFilePath, int inSampleSize) {
        return decodeFileSampled(new File(imageFilePath), inSampleSize);
    }


    //////////////////////////////计算解析缩略图的大小助手方法//////////////////////////////

    /**
     * 根据原始位图尺寸orgWidth & orgHeight，以及该位图的保存颜色格式peekConfig，来计算缩放后的位图矩形区域，使得最终的位图数据占用最大内存大小不超过maxBytes
     *
     * @param maxBytes      解析后的位图数据占用最大内存大小
     * @param peekConfig    存储位图数据在当前存储架构的存储类型
     * @param originalWidth 原始位图的宽度
     * @param originalHeight    原始位图的高度
     * @return 返回根据maxBytes最大内存限制的，原始位图缩放后的位图矩形区域
     */
    public static Rect computeScaledRect(long maxBytes, Bitmap.Config peekConfig, int originalWidth, int originalHeight) {
        // A new result Rect is allocated on every call. Use the four-argument overload to reuse
        // one.
        return computeScaledRect(maxBytes, peekConfig, new Rect(0, 0, originalWidth, originalHeight), new Rect());
    }

    /**
     * 根据原始位图矩形原尺寸originalRect以及该位图的保存颜色格式peekConfig，来计算缩放后的位图矩形区域，使得最终的位图数据占用最大内存大小不超过maxBytes
     *
     * @param maxBytes  解析后的位图数据占用最大内存大小
     * @param peekConfig    存储位图数据在当前存储架构的存储类型
     * @param originalRect  原始位图的合法区域
     * @param scaledRect    返回根据maxBytes最大内存限制的，原始位图缩放后的位图矩形区域
     * @return 返回根据maxBytes最大内存限制的，原始位图缩放后的位图矩形区域
     */
    public static Rect computeScaledRect(long maxBytes, Bitmap.Config peekConfig, Rect originalRect, Rect scaledRect) {
        Checks.checkNotNull(originalRect);
        Checks.checkNotNull(scaledRect);
        // Any config other than ALPHA_8 and ARGB_8888, including null, is counted as 2 bytes per
        // pixel, the size of 16-bit formats such as RGB_565.
        int bytesPerPixel = 2;
        if (peekConfig == Bitmap.Config.ALPHA_8) {
            bytesPerPixel = 1;
        } else if (peekConfig == Bitmap.Config.ARGB_8888) {
            bytesPerPixel = 4;
        }
        double originalWidth = originalRect.width();
        double originalHeigth = originalRect.height();
        // Solves w*h*bpp = maxBytes with h = w*H/W, giving w = sqrt(maxBytes*W/(bpp*H)). Example:
        // 4,000,000 bytes, ARGB_8888 and 2000x1000 give sqrt(2,000,000) = 1414.2.
        double newWidth = Math.sqrt(maxBytes * originalWidth / (bytesPerPixel * originalHeigth));
        // Both sides are truncated toward zero, so the area cannot round up past the budget: the
        // example gives 1414x707 = 3,998,792 bytes. The result is not clamped to the original
        // size, so a large budget can give a rect bigger than the source.
        scaledRect.set(0, 0, (int) newWidth, (int) (originalHeigth * newWidth / originalWidth));
        return scaledRect;
    }


    //////////////////////////////读取图片资源实际大小助手方法//////////////////////////////

    /**
     * 解析(imageBuffer, imageByteOffset, imageByteLength)的图像数据并且采用采样大小inSampleSize解析以获得图像尺寸
     *
     * @param imageBuffer     必需。非空有效。图片数据
     * @param imageByteOffset imageBuffer中的图片数据起始位置（含）
     * @param imageByteLength imageBuffer中图片数据的字节长度
     * @param inSampleSize    采样大小。取值范围[0-]。当取0或1时将采用图片原始尺寸
     * @param bound           必需。非空有效。保存图片解析后的实际矩形尺寸，该函数将调用该矩形对象的set函数修改矩形对象。<br/>
     *                        注：如果解析后的数据为无效图片，那么bound将不修改原始值
     * @return 返回图片数据解析是否成功，如果成功那么bound将被修改
     */
    public static boolean readImageBounds(byte[] imageBuffer, int imageByteOffset, int imageByteLength, int inSampleSize, Rect bound) {
        Checks.checkNotNull(imageBuffer);
        Checks.checkNotNull(bound);
        BitmapFactory.Options iopts = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decoding allocates no pixels and returns null. Only
        // outWidth and outHeight are filled in.
        iopts.inJustDecodeBounds = true;
        if (inSampleSize > 1) iopts.inSampleSize = inSampleSize;
        BitmapFactory.decodeByteArray(imageBuffer, imageByteOffset, imageByteLength, iopts);
        // Data that is not a recognised image leaves these fields non-positive, so bound is only
        // written on success.
        boolean result = iopts.outWidth > 0 && iopts.outHeight > 0;
        if (result) {
            bound.set(0, 0, iopts.outWidth, iopts.outHeight);
        }
        return result;
    }

    /**
     * 解析文件imageFile的数据并且采用采样大小inSampleSize解析以获得图像尺寸
     *
     * @param imageFile    必需。非空有效。图片文件
     * @param inSampleSize 采样大小。取值范围[0-]。当取0或1时将采用图片原始尺寸
     * @param bound        保存图片解析后的实际矩形尺寸，该函数将调用该矩形对象的set函数修改矩形对象。<br/>
     *                     注：如果imageFile不存在或者解析后的数据为无效图片，那么bound将不改变原始值
     * @return 如果imageFile存在并且解析成功，将返回true，那么bound将修改原始值；否则为false，bound将不改变原始值
     */
    public static boolean readImageBounds(File imageFile, int inSampleSize, Rect bound) {
        Checks.checkNotNull(imageFile);
        Checks.checkNotNull(bound);
        boolean result = false;
        try {
            // A missing file gives false without logging. A file that disappears between this
            // check and the open is logged through FileNotFoundException.
            if (IOHelper.doesExisted(imageFile)) {
                // The stream overload closes the buffered stream once the header has been read.
                result = readImageBounds(IOHelper.makeInputBuffered(new FileInputStream(imageFile)), inSampleSize, bound);
            }
        } catch (FileNotFoundException e) {
            Logger.logException(e);
        }
        return result;
    }

    /**
     * 解析输入流imageDataStream的数据并且采用采样大小inSampleSize解析以获得图像尺寸，解析后将关闭输入流
     *
     * @param imageDataStream 必需。非空有效。图片输入流
     * @param inSampleSize    采样大小。取值范围[0-]。当取0或1时将采用图片原始尺寸
     * @param bound           保存图片解析后的实际矩形尺寸，该函数将调用该矩形对象的set函数修改矩形对象。<br/>
     *                        注：如果解析后的数据为无效图片，那么bound将不修改原始值
     * @return 如果解析成功，将返回true，那么bound将修改原始值；否则为false，bound将不改变原始值
     */
    public static boolean readImageBounds(InputStream imageDataStream, int inSampleSize, Rect bound) {
        Checks.checkNotNull(imageDataStream);
        Checks.checkNotNull(bound);
        BitmapFactory.Options iopts = new BitmapFactory.Options();
        InputStream input = IOHelper.makeInputBuffered(imageDataStream);
        iopts.inJustDecodeBounds = true;
        if (inSampleSize > 1) iopts.inSampleSize = inSampleSize;
        BitmapFactory.decodeStream(input, null, iopts);
        // Closed before the result is checked, so the stream is released even when the header did
        // not parse.
        CloseUtils.close(input);
        boolean result = iopts.outWidth > 0 && iopts.outHeight > 0;
        if (result) {
            bound.set(0, 0, iopts.outWidth, iopts.outHeight);
        }
        return result;
    }

    /**
     * 解析路径为imageFilePath的数据并且采用采样大小inSampleSize解析以获得图像尺寸
     *
     * @param imageFilePath 必需。非空有效。图片文件路径
     * @param inSampleSize  采样大小。取值范围[0-]。当取0或1时将采用图片原始尺寸
     * @param bound         保存图片解析后的实际矩形尺寸，该函数将调用该矩形对象的set函数修改矩形对象。<br/>
     *                      注：如果解析后的数据为无效图片，那么bound将不修改原始值
     * @return 如果imageFilePath有效并且解析成功，将返回true，那么bound将修改原始值；否则为false，bound将不改变原始值
     */
    public static boolean readImageBounds(String imageFilePath, int inSampleSize, Rect bound) {
        Checks.checkNotNull(imageFilePath);
        return readImageBounds(new File(imageFilePath), inSampleSize, bound);
    }


    //////////////////////////////计算建议采样大小助手方法//////////////////////////////

    /**
     * 解析(imageByteArray, imageByteOffset, imageByteLength)的图片数据，计算针对目标矩形targetRect的解析建议采样大小
     * 为什么说是建议采用大小，因为在使用的时候应该加上原始大小的考量，例如解析后的宽度小于原始宽度
     *
     * @param imageByteArray  必需。非空有效。图片数据数组
     * @param imageByteOffset 将imageByteArray的有效图片数据开始地址（含）
     * @param imageByteLength 表示imageByteArray中有效图片数据字节长度
     * @param targetRect      必需。非空有效。当前设备的显示屏矩形尺寸
     * @return 返回建议采样大小，返回值result与以下解析模式务必相同
     * @implNote final BitmapFactory.Options iopts = new BitmapFactory.Options();
     * @implNote if (result > 1)
     * @implNote     iopts.inSampleSize = result;
     */
    public static int calculateInSampleSize(byte[] imageByteArray, int imageByteOffset, int imageByteLength, Rect targetRect) {
        Checks.checkNotNull(imageByteArray);
        Checks.checkArgument(targetRect != null && !targetRect.isEmpty());
        // ByteArrayInputStream reads the given slice in place without copying the array.
        InputStream dataInput = new ByteArrayInputStream(imageByteArray, imageByteOffset, imageByteLength);
        return calculateInSampleSize(new BufferedInputStream(dataInput), targetRect);
    }

    /**
     * 解析图片文件imageFile的图片数据，计算针对目标矩形targetRect的解析建议采样大小
     * 为什么说是建议采用大小，因为在使用的时候应该加上原始大小的考量，例如解析后的宽度小于原始宽度
     *
     * @param imageFile  必需。非空有效。图片文件
     * @param targetRect 必需。非空有效。当前设备的显示屏矩形尺寸
     * @return 返回建议采样大小，返回值result与以下解析模式务必相同
     * @implNote final BitmapFactory.Options iopts = new BitmapFactory.Options();
     * @implNote if (result > 1)
     * @implNote     iopts.inSampleSize = result;
     */
    public static int calculateInSampleSize(File imageFile, Rect targetRect) {
        // Existence and regular-file status are checked first. The FileNotFoundException below is
        // therefore only reached if the file cannot be opened after this check, and then 0 is
        // returned.
        Checks.checkArgument(imageFile != null && imageFile.exists() && imageFile.isFile());
        Checks.checkArgument(targetRect != null && !targetRect.isEmpty());
        int result = 0;
        try {
            result = calculateInSampleSize(new BufferedInputStream(new FileInputStream(imageFile)), targetRect);
        } catch (FileNotFoundException e) {
            Logger.logException(e);
        }
        return result;
    }

    /**
     * 解析输入流imageDataStream的图片数据，计算针对目标矩形targetRect的解析建议采样大小
     * 为什么说是建议采用大小，因为在使用的时候应该加上原始大小的考量，例如解析后的宽度小于原始宽度
     *
     * @param imageDataStream 必需。非空有效。图片输入流
     * @param targetRect      必需。非空有效。当前设备的显示屏矩形尺寸
     * @return 返回建议采样大小，无法解析时返回0，返回值result与以下解析模式务必相同
     * @implNote final BitmapFactory.Options iopts = new BitmapFactory.Options();
     * @implNote if (result > 1)
     * @implNote     iopts.inSampleSize = result;
     */
    public static int calculateInSampleSize(InputStream imageDataStream, Rect targetRect) {
        Checks.checkNotNull(imageDataStream);
        Checks.checkArgument(targetRect != null && !targetRect.isEmpty());
        final Rect imgRect = new Rect();
        // Bounds are read at full size (sample size 1). An unreadable image gives 0, which means
        // no sampling under the documented "if (result > 1)" usage.
        return readImageBounds(imageDataStream, 1, imgRect) ? computeSampleSize(imgRect, targetRect) : 0;
    }

    /**
     * 解析路径为imageFilePath的图片数据，计算针对目标矩形targetRect的解析建议采样大小
     * 为什么说是建议采用大小，因为在使用的时候应该加上原始大小的考量，例如解析后的宽度小于原始宽度
     *
     * @param imageFilePath 必需。非空有效。图片文件路径
     * @param targetRect    必需。非空有效。当前设备的显示屏矩形尺寸
     * @return 返回建议采样大小，返回值result与以下解析模式务必相同
     * @implNote final BitmapFactory.Options iopts = new BitmapFactory.Options();
     * @implNote if (result > 1)
     * @implNote     iopts.inSampleSize = result;
     */
    public static int calculateInSampleSize(String imageFilePath, Rect targetRect) {
        return calculateInSampleSize(new File(imageFilePath), targetRect);
    }


    /**
     * 根据原始尺寸inOrgRect与目标尺寸inTargetRect计算降采样比例
     *
     * @param inOrgRect    必需。非空有效。图片原始数据大小
     * @param inTargetRect 必需。非空有效。显示图片的目标矩形大小
     * @return 如果原始宽度和高度都小于目标尺寸，返回0；否则不断将指数N加1，直到原始宽度与高度除以2^N后都小于目标尺寸，返回2^N
     */
    private static int computeSampleSize(Rect inOrgRect, Rect inTargetRect) {
        int result = 0;
        int orgW = inOrgRect.width(), orgH = inOrgRect.height(), tarW = inTargetRect.width(), tarH = inTargetRect.height();
        // Entered when either dimension reaches its target. The loop doubles the divisor until
        // both sampled dimensions are below target. Example: 4000x3000 against 1080x1920: a
        // divisor of 2 gives 2000x1500 (2000 >= 1080, so continue), and 4 gives 1000x750, both
        // smaller, so the result is 4.
        if (orgW >= tarW || orgH >= tarH) {
            int sampledW, sampledH;
            do {
                result++;
                sampledW = (int) (orgW / Math.pow(2, result));
                sampledH = (int) (orgH / Math.pow(2, result));
            } while (sampledW >= tarW || sampledH >= tarH);
            // Turns the exponent into the power, for example 2 becomes 4. An image smaller than
            // the target on both sides keeps 0 and never returns 1.
            result = (int) Math.pow(2, result);
        }
        return result;
    }


    /////////////////////////////////////////读取Bounds助手方法/////////////////////////////////////////

    /**
     * 根据file文件读取Bounds，解析失败时记录日志
     *
     * @param file          图片文件
     * @param inoutBoundsRc 可为null。保存图片解析后的实际矩形尺寸，该函数将调用该矩形对象的set函数修改矩形对象
     * @return 返回图片文件解析是否成功，当返回值为true，inoutBoundsRc矩形表示图像的实际尺寸；否则不保证inoutBoundsRc的有效数据
     */
    public static boolean readImageBounds(File file, Rect inoutBoundsRc) {
        try {
            if (IOHelper.doesExisted(file)) {
                BitmapFactory.Options iopts = new BitmapFactory.Options();
                iopts.inJustDecodeBounds = true;
                // Header-only read on an unbuffered FileInputStream, which is closed quietly
                // straight after decoding.
                InputStream input = new FileInputStream(file);
                BitmapFactory.decodeStream(input, null, iopts);
                CloseUtils.closeQuietly(input);
                if (iopts.outHeight > 0 && iopts.outWidth > 0) {
                    // inoutBoundsRc may be null, so the method can also be used just to test
                    // whether the file is a readable image.
                    if (inoutBoundsRc != null) {
                        inoutBoundsRc.set(0, 0, iopts.outWidth, iopts.outHeight);
                    }
                    return true;
                }
            }
        } catch (FileNotFoundException ignored) {
        }
        // Every failure path ends here: a missing file, an open that failed with
        // FileNotFoundException (ignored), or a header that did not decode.
        Logger.logMessage("解析的图片资源不是可识别的格式");
        return false;
    }

    /**
     * 读取指定的图片路径的Bounds
     *
     * @param imagePath     图片文件路径，为空时直接返回false
     * @param inoutBoundsRc 可为null。保存图片解析后的实际矩形尺寸
     * @return 返回图片文件解析是否成功，当返回值为true，inoutBoundsRc矩形表示图像的实际尺寸；否则，则不保证inoutBoundsRc的有效数据
     */
    public static boolean readImageBounds(String imagePath, Rect inoutBoundsRc) {
        // A null or empty path returns false at once, skipping the log message that the File
        // overload would write.
        return TextUtils.isEmpty(imagePath) ? false : readImageBounds(new File(imagePath), inoutBoundsRc);
    }

    /////////////////////////////////////////资源解析助手方法/////////////////////////////////////////

    /**
     * 对于inImageFile，将获得其降采样后的位图对象，并且将降采样位图以JPEG格式保存到inTargetImageFile文件中
     *
     * @param inImageFile     图片文件
     * @param inTargetImageFile 输出文件
     * @param inSampleSize  图片采样因子。小于等于1时取图片原始尺寸
     * @return 降采样文件是否保存成功
     */
    public static boolean resampleFile(final File inImageFile, File inTargetImageFile, int inSampleSize) {
        Checks.checkNotNull(inImageFile);
        Checks.checkNotNull(inTargetImageFile);
        try {
            // A missing source gives false without logging.
            if (IOHelper.doesExisted(inImageFile)) {
                InputStream input = IOHelper.makeInputBuffered(new FileInputStream(inImageFile));
                // The whole image is decoded and its stream closed before the target is touched.
                // Passing the same file as source and target, as the two-argument overload does,
                // therefore replaces the file with its resampled version.
                final Bitmap sampleBitmap = decodeStreamSampled(input, inSampleSize);
                if (sampleBitmap == null) {
                    // An undecodable source gives false and leaves the target untouched.
                    return false;
                }
                IOHelper.createNewFile(inTargetImageFile);
                OutputStream output = IOHelper.makeOutputBuffered(new FileOutputStream(inTargetImageFile));
                sampleBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                // The sampled bitmap is owned here and recycled once encoded. Only the output
                // stream is still open.
                sampleBitmap.recycle();
                // The result is whatever CloseUtils.close reports for the output stream.
                return CloseUtils.close(output);
            }
        } catch (FileNotFoundException e) {
            Logger.logException(e);
        }
        return false;
    }

    /**
     * 对于imageFile，将获得其降采样后的位图对象，并且覆盖保存到imageFile文件中
     *
     * @param imageFile 图片文件
     * @param inSampleSize    图片采样因子。小于等于1时取图片原始尺寸
     * @return 降采样文件是否保存成功
     */
    public static boolean resampleFile(File imageFile, int inSampleSize) {
        // The file is both source and target, so it is overwritten with a JPEG of the sampled
        // image.
        return resampleFile(imageFile, imageFile, inSampleSize);
    }

    /**
     * @param imagePath    图片文件路径
     * @param inSampleSize 图片采样因子。小于等于1时取图片原始尺寸
     * @return 降采样文件是否保存成功
     */
    public static boolean resampleFile(String imagePath, int inSampleSize) {
        Checks.checkNotNull(imagePath);
        return resampleFile(new File(imagePath), inSampleSize);
    }


    /**
     * @param inImagePath       输入指定资源的路径
     * @param inTargetImagePath 输出的路径
     * @param inSampleSize          采样因子 如果这个值小于等于1，则将不被使用
     * @return 降采样文件是否保存成功
     */
    public static boolean resampleFile(String inImagePath, String inTargetImagePath, int inSampleSize) {
        Checks.checkNotNull(inImagePath);
        Checks.checkNotNull(inTargetImagePath);
        return resampleFile(new File(inImagePath), new File(inTargetImagePath), inSampleSize);
    }


    /////////////////////////////////////////校正文件格式助手方法/////////////////////////////////////////

    /**
     * @param data 图片数据字节数组
     * @return 图片是否有效
     * @see dornerix.android.graphics.BitmapUtils#isValidImage(InputStream)
     */
    public static boolean isValidImage(byte[] data) {
        // A ByteArrayInputStream holds no system resources, so this overload does not close it.
        return isValidImage(new ByteArrayInputStream(data));
    }

    /**
     * @param file 图片文件
     * @return 图片是否有效
     * @see dornerix.android.graphics.BitmapUtils#isValidImage(InputStream)
     */
    public static boolean isValidImage(File file) {
        try {
            InputStream input = new FileInputStream(file);
            // The stream is closed quietly after the check. A missing file prints a stack trace
            // and gives false.
            boolean result = isValidImage(input);
            CloseUtils.closeQuietly(input);
            return result;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断图片的配置文件是否正确，这里只判断了整体的长和宽图片是否是正确可解析的，
     * 当然如果需要对其他的一些图片的头指定的相应的格式进行判断的话，可以自行添加。
     *
     * @param is 图像输入流
     * @return 图片是否有效
     */
    public static boolean isValidImage(InputStream is) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Only the header is decoded, so checking an image allocates no pixel memory.
        opts.inJustDecodeBounds = true;
        // 如果解析获得的高或者宽小于等于0，那么即表示图片是不存在的
        BitmapFactory.decodeStream(
                is instanceof BufferedInputStream ? is : new BufferedInputStream(is),
                null, opts);
        return opts.outHeight > 0 && opts.outWidth > 0;
    }

    /**
     * @param filePath 图片文件路径
     * @return 图片是否有效
     * @see dornerix.android.graphics.BitmapUtils#isValidImage(InputStream)
     */
    public static boolean isValidImage(String filePath) {
        try {
            // Same flow as the File overload: open, check, close quietly, or print a stack trace
            // and return false when the file is missing.
            InputStream input = new FileInputStream(filePath);
            boolean result = isValidImage(input);
            CloseUtils.closeQuietly(input);
            return result;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

}
