/*
 * Manages three fixed scratch files and offers general file and stream helpers. The single
 * instance, built on the first getInstance call, recreates an empty image temp file under the app
 * cache directory. Only when external storage is mounted does it also recreate empty camera and
 * audio files under the storage root, deleting any earlier content at those paths. For a file
 * never set up, the file and path getters return null and the absent checks return true. The copy
 * helpers share one 5 KB buffer, close the streams they are given and print I/O errors instead of
 * throwing them; only copyFile passes open failures on.
 */
package com.sina.weibotab.component;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class TempFileManager {

    /**
     * Appended to the cache directory path, so this file lives in app storage, not external
     * storage.
     */
    private static final String IMAGE_TEMP_PATH = "/IMAGE/TEMP/TEMP.jpg";
    private static final String CAMERA_FILE_PATH = "/SINA/WEIBO_PAD/TEMP/CAMERA.jpg";
    private static final String AUDIO_FILE_PATH = "/SINA/WEIBO_PAD/TEMP/AUDIO.3gpp";

    private static TempFileManager instance;
    /**
     * Shared by every copyStream call; each read fills at most 5120 bytes of it.
     */
    private static final byte[] copyBuffer = new byte[5 * 1024];
    private File tempFile;
    private File cameraFile;
    private File audioFile;

    private TempFileManager(Context context) {
        initTempFile(context);
        initCameraFile();
        initAudioFile();
    }

    public synchronized static TempFileManager getInstance(Context context) {
        if (null == instance) {
            instance = new TempFileManager(context);
        }
        return instance;
    }

    private void initCameraFile() {
        // Without mounted storage cameraFile stays null, so getCameraFilePath returns null and
        // isCameraFileAbsent returns true.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            StringBuilder builder = new StringBuilder();
            builder.append(Environment.getExternalStorageDirectory().getAbsolutePath()).append(
                    CAMERA_FILE_PATH);
            this.cameraFile = new File(builder.toString());
            this.createFileWithParent(this.cameraFile);
        }
    }

    public File getCameraFile() {
        return cameraFile;
    }

    public String getCameraFilePath() {
        return null == cameraFile ? null : cameraFile.getAbsolutePath();
    }

    public Uri getCameraUri() {
        return Uri.fromFile(cameraFile);
    }

    public boolean isCameraFileAbsent() {
        return !this.fileExists(this.cameraFile);
    }

    private void initTempFile(Context context) {
        StringBuilder builder = new StringBuilder();
        // getCacheDir returns a File whose path text is joined with the suffix, giving
        // <cache>/IMAGE/TEMP/TEMP.jpg.
        builder.append(context.getCacheDir()).append(IMAGE_TEMP_PATH);
        this.tempFile = new File(builder.toString());
        this.createFileWithParent(tempFile);
    }

    public File getTempFile() {
        return tempFile;
    }

    public String getTempFilePath() {
        return null == tempFile ? null : tempFile.getAbsolutePath();
    }

    public Uri getTempUri() {
        return Uri.fromFile(tempFile);
    }

    public boolean isTempFileAbsent() {
        return !this.fileExists(this.tempFile);
    }

    private void initAudioFile() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            StringBuilder builder = new StringBuilder();
            builder.append(Environment.getExternalStorageDirectory().getAbsolutePath()).append(
                    AUDIO_FILE_PATH);
            this.audioFile = new File(builder.toString());
            this.createFileWithParent(audioFile);
        }
    }

    public File getAudioFile() {
        return audioFile;
    }

    public String getAudioFilePath() {
        return null == audioFile ? null : audioFile.getAbsolutePath();
    }

    public Uri getAudioUri() {
        return Uri.fromFile(audioFile);
    }

    public boolean isAudioFileAbsent() {
        return !this.fileExists(this.audioFile);
    }

    /**
     * 判断文件是否存在
     *
     * @param file 待检测文件
     * @return 文件是否存在
     */
    public boolean fileExists(File file) {
        return null != file && file.exists();
    }

    /**
     * 确保文件所在目录存在后，创建该文件或目录
     *
     * @param file 待检测文件
     * @return 是否创建成功
     */
    public boolean createFileIfMissing(File file) {

        // Unlike fileExists, this method treats a null file as an error.
        if (null == file)
            throw new NullPointerException("toolsExistFileAndCreate :File is Null");

        // 检查该文件所在的目录，如果不存在则创建该目录
        if (this.ensureParentExists(file)) {

            if (file.isFile()) {
                try {
                    return file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (file.isDirectory()) {
                return file.mkdir();
            }
        }
        return false;
    }

    /**
     * 判断该文件所在目录是否存在,如果不存在则递归建立
     */
    public boolean ensureParentExists(File file) {
        File parentFile = file.getParentFile();
        // Short-circuits so that a path with no parent or an existing parent skips mkdirs, which
        // returns false for a directory that already exists.
        return null == parentFile || parentFile.exists() || this.makeDirs(parentFile);
    }

    /**
     * 创建文件夹
     */
    public boolean makeDirs(File dir) {
        // Creates every missing folder on the path. Returns false for null, for an existing
        // folder, or when creation fails.
        return null != dir && dir.mkdirs();
    }

    /**
     * 删除已有文件后重新创建，必要时先创建所在目录
     *
     * @param file 文件
     */
    public boolean createFileWithParent(File file) {

        if (file == null)
            throw new NullPointerException("toolsMakesureParentDirExist :File is Null");

        // 删除文件
        this.deleteFile(file);

        // 在文件系统中建立一个新文件
        boolean mkdirs = true;
        // Folders are made only when the parent is missing; otherwise mkdirs stays true. Example:
        // for /cache/IMAGE/TEMP/TEMP.jpg with only /cache present, the IMAGE and TEMP folders are
        // built.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            mkdirs = file.getParentFile().mkdirs();
        }

        if (mkdirs) {
            try {
                return file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * 在指定位置创建文件
     *
     * @param filePath 文件路径
     */
    public boolean createFileAt(String filePath) {
        return this.createFileWithParent(new File(filePath));
    }

    /**
     * 删除该文件
     *
     * @param file 文件
     */
    public boolean deleteFile(File file) {
        // Returns false for null, for a missing file, or when delete fails.
        return this.fileExists(file) && file.delete();
    }

    /**
     * 删除该文件
     *
     * @param filePath 文件的路径
     */
    public boolean deleteFileAt(String filePath) {
        return null != filePath && this.deleteFile(new File(filePath));
    }

    /**
     * 从InputStream流中读取数据，写入到OutputStream
     *
     * @param iStream InputStream流
     * @param oStream OutputStream流
     */
    public void copyStream(InputStream iStream, OutputStream oStream) {

        int iReadLen = 0;

        BufferedOutputStream bufferedOStream = null;

        try {
            try {

                bufferedOStream = new BufferedOutputStream(oStream);

                // Copies until read returns -1, writing at most 5120 bytes per chunk. A 12000-byte
                // stream takes at least three writes, such as 5120, 5120 and 1760.
                while ((iReadLen = iStream.read(copyBuffer)) != -1) {
                    bufferedOStream.write(copyBuffer, 0, iReadLen);
                    // Flushing each chunk passes the data on to oStream at once, so the wrapper
                    // holds nothing between reads.
                    bufferedOStream.flush();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

        } finally {

            // Both streams are closed here even after an error. Closing the buffered wrapper also
            // closes oStream, so callers must not reuse either stream.
            if (null != iStream) {
                try {
                    iStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (null != bufferedOStream) {
                try {
                    bufferedOStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 从InputStream流中读取数据，写入到指定的文件中
     *
     * @param iStream 输入流
     * @param oFile   输出文件
     */
    public void copyStreamToFile(InputStream iStream, File oFile) {
        try {
            copyStream(iStream, new FileOutputStream(oFile));
        } catch (FileNotFoundException e) {
            // copyStream never ran, so the input is closed here. The error is printed and the
            // method returns normally.
            closeStream(iStream);
            e.printStackTrace();
        }
    }

    /**
     * 将一个文件复制到指定的地点
     *
     * @param srcFile  源文件
     * @param destFile 目标文件
     */
    public void copyFile(File srcFile, File destFile) throws FileNotFoundException{
        // A missing source throws before any stream is opened.
        FileInputStream fis = new FileInputStream(srcFile);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(destFile);
        } catch (FileNotFoundException e) {
            // The source is already open, so it is closed before the destination's error is
            // rethrown.
            closeStream(fis);
            throw e;
        }
        copyStream(fis, fos);
    }

    /**
     * 将一个文件复制到指定的地点
     *
     * @param srcFilePath  源文件路径
     * @param destFilePath 目标文件路径
     */
    public void copyFileAt(String srcFilePath, String destFilePath) throws FileNotFoundException {
        this.copyFile(new File(srcFilePath), new File(destFilePath));
    }

    public boolean copyUriToFile(Uri uri, ContentResolver resolver, File outputFile) {

        if (null == uri) {
            return false;
        }

        try {

            // getScheme returns null for a uri without a scheme. The resulting
            // NullPointerException, like the IllegalArgumentException for other schemes, is caught
            // below and gives false.
            if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {

                copyStreamToFile(resolver.openInputStream(uri), outputFile);

            } else if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {

                this.copyStreamToFile(new FileInputStream(uri.getPath()), outputFile);

            } else {
                throw new IllegalArgumentException("Error Argument");
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // true means the source stream opened. Errors while opening outputFile or during the copy
        // are printed inside the helpers and do not change this result.
        return true;
    }

    /**
     * 关闭流对象
     */
    public boolean closeStream(InputStream is) {
        // true only means a non-null stream was given; a failing close is printed, not reported.
        if (null != is) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return true;
        } else {
            return false;
        }
    }
}
