/*
 * Hands out one shared instance that, when built, prepares three fixed scratch files: an image
 * file under the app cache directory, and camera image and audio files under external storage only
 * if it is mounted. Each goes through toolsCreateNewFile, which deletes any earlier file, so
 * building the instance empties them. Getters expose each file as a File, path or Uri, and the
 * tools methods delete, create and copy files and streams, with saveToMemoryCacheFile copying a
 * content or file Uri into a given file.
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

/**
 * FileManager 单例模式：文件管理类，负责管理缓存文件的生成，获取,和其它文件操作
 * <p>
 * memoryCacheFile:作用，保存每次从本地获取图片或照相获取的图片，每次保存图片先删除原来的图片
 * <p>
 * cameraCacheFile:作用，保存每次从照相获取的图片，每次保存图片时先删除原来的图片
 * <p>
 * audioCacheFile:作用，保存每次录制的音频，每次保存时先删除原来的音频
 */
public final class FileManager {

	private static FileManager instance;
	private static final byte[] BUFFERING = new byte[1024 * 5];// 5K

	
	/**
	 * Appended to the external storage root, so the file lands in SINA/WEIBO_PAD/TEMP on that
	 * storage.
	 */
	private static final String CAMERAPATH = "/SINA/WEIBO_PAD/TEMP/CAMERA.jpg";
	private File cameraCacheFile;

	/**
	 * Appended to the app cache directory rather than external storage, so this file is made
	 * whether or not storage is mounted.
	 */
	private static final String MEMORYPATH = "/IMAGE/TEMP/TEMP.jpg";
	private File memoryCacheFile;
	
	private static final String AUDIOPATH = "/SINA/WEIBO_PAD/TEMP/AUDIO.3gpp";
	private File audioCacheFile;
	

	/**
	 * The camera and audio fields stay null when external storage is not mounted at this moment;
	 * they are not retried later.
	 */
	private FileManager(Context context) {
		initMemoryCacheFile(context);
		initCameraCacheFile();
		initAudioCacheFile();
	}

	/**
	 * Synchronized so two threads cannot build two instances; only the first call's context is
	 * used, later ones are ignored.
	 */
	public synchronized static FileManager getInstance(Context context) {
		if (instance == null) {
			instance = new FileManager(context);
		}
		return instance;
	}
	
	/**
	 * 初始化CameraCacheFile文件实例
	 */
	private void initCameraCacheFile() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {// 是否存在SDCard
			StringBuilder builder = new StringBuilder();
			builder.append(Environment.getExternalStorageDirectory()
					.getAbsolutePath()).append(CAMERAPATH);
			cameraCacheFile = new File(builder.toString());
			toolsCreateNewFile(cameraCacheFile);
		}
	}

	/**
	 * 获取CarmerCacheFile文件实例
	 */
	public File getCameraCacheFile() {
		return cameraCacheFile;
	}

	/**
	 * CameraCacheFile文件的路径字符串
	 * 
	 * @return String or null
	 */
	public String getCameraCacheFileAbsolutePath() {
		return cameraCacheFile != null ? cameraCacheFile.getAbsolutePath()
				: null;
	}

	/**
	 * 获取CameraCacheFile文件的Uri
	 */
	public Uri getCameraCacheFileUri() {
		// Unlike the path getter there is no null check, so the field must have been set, which
		// needs mounted storage at construction.
		return Uri.fromFile(cameraCacheFile);
	}

	/**
	 * 判断CameraCacheFile文件是否为空
	 */
	public boolean isNullCameraChechFile() {
		// True when the file is null or absent on disk; a zero-length file made at construction
		// counts as present.
		return toolsExistFile(cameraCacheFile) ? false : true;
	}

	/**
	 * 初始化MemoryCacheFile文件实例
	 * 
	 * @param context
	 */
	private void initMemoryCacheFile(Context context) {
		StringBuilder builder = new StringBuilder();
		builder.append(context.getCacheDir()).append(MEMORYPATH);
		memoryCacheFile = new File(builder.toString());
		toolsCreateNewFile(memoryCacheFile);
	}

	/**
	 * 获取MemoryCacheFile文件实例
	 */
	public File getMemoryCacheFile() {
		return memoryCacheFile;
	}

	/**
	 * Memory文件的路径字符串
	 * 
	 * @return String or null
	 */
	public String getMemoryCacheFileAbsolutePath() {
		return memoryCacheFile != null ? memoryCacheFile.getAbsolutePath()
				: null;
	}

	/**
	 * 获取MemoryCacheFile文件的Uri
	 */
	public Uri getMemoryCacheFileUri() {
		return Uri.fromFile(memoryCacheFile);
	}

	/**
	 * 判断MemoryCacheFile文件是否为空
	 */
	public boolean isNullMemoryCacheFile() {
		return toolsExistFile(memoryCacheFile) ? false : true;
	}
	
	

	private void initAudioCacheFile() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {// 是否存在SDCard
			StringBuilder builder = new StringBuilder();
			builder.append(Environment.getExternalStorageDirectory()
					.getAbsolutePath()).append(AUDIOPATH);
			audioCacheFile = new File(builder.toString());
			toolsCreateNewFile(audioCacheFile);
		}
	}


	public File getAudioCacheFile() {
		return audioCacheFile;
	}

	public String getAudioCacheFileAbsolutePath() {
		return audioCacheFile != null ? audioCacheFile.getAbsolutePath()
				: null;
	}

	public Uri getAudioCacheFileUri() {
		return Uri.fromFile(audioCacheFile);
	}

	public boolean isNullAudioCacheFile() {
		return toolsExistFile(audioCacheFile) ? false : true;
	}
	
	
	
	
	


	/**
	 * tools:判断文件是否存在
	 * 
	 * @param file
	 */
	public boolean toolsExistFile(File file) {
		return (file == null ? false : file.exists());
	}

	/**
	 * isFile and isDirectory describe what exists on disk now, so a path that does not exist yet
	 * takes neither branch and yields false.
	 */
	public boolean toolsExistFileAndCreate(File file) {
		if (file == null) {
			throw new NullPointerException(
					"toolsExistFileAndCreate :File is Null");
		}
		if (toolsMakesureParentDirExist(file)) {// 确保有父目录
			if (file.isFile()) {
				try {
					return file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else if (file.isDirectory()) {
				return file.mkdir();
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * tools:确保父文件存在，不存在就创建
	 * 
	 * @param file
	 *            File 对象
	 */
	public boolean toolsMakesureParentDirExist(File file) {
		File parent = file.getParentFile();
		// A bare name with no parent counts as fine; otherwise the missing parent chain is created
		// and mkdirs's answer is returned.
		return parent == null || parent.exists() ? true : toolsMakeDirs(parent);// 确保父File存在                                                               
	}

	public boolean toolsMakeDirs(File file) {
		return file == null ? false : file.mkdirs();
	}

	/**
	 * tools:先删除该文件，再保证父文件夹在，再创建一个新文件
	 * <p>
	 * 参数不能为null
	 * 
	 * @param file
	 *            File
	 * @return true:创建成功 false:创建失败
	 */
	public boolean toolsCreateNewFile(File file) {
		if (file == null) {
			throw new NullPointerException(
					"toolsMakesureParentDirExist :File is Null");
		}
		// Deleting first is what makes each cache start empty; createNewFile alone would return
		// false and keep the old content.
		toolsDeleteFile(file);
		// True if the parent already exists, else the result of mkdirs; with TEMP/CAMERA.jpg where
		// TEMP is missing, mkdirs builds the chain and createNewFile then makes an empty file.
		boolean makeDir = file.getParentFile().exists() ? true : file
				.getParentFile() != null ? file.getParentFile().mkdirs()
				: false;
		if (makeDir) {
			try {
				return file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public boolean toolsCreateNewFile(String filePath) {
		return toolsCreateNewFile(new File(filePath));
	}

	/**
	 * tools:删除文件
	 * 
	 * @param file
	 *            File or null
	 */
	public boolean toolsDeleteFile(File file) {
		return toolsExistFile(file) ? file.delete() : false;
	}

	public boolean toolsDeleteFile(String filePath) {
		return filePath == null ? false : toolsDeleteFile(new File(filePath));
	}

	/**
	 * tool 
	 * <p>
	 * 将输入流的数据读取到输出流
	 * <p>
	 * 每次读取到BUFFERING数组之后写入到输出流中，写完之后，再读
	 */
	public void toolsCopyInputToOutput(InputStream inputStream,
			OutputStream outputStream) {
		int readData;
		BufferedOutputStream bufferedOutputStream = null;
		try {
			bufferedOutputStream = new BufferedOutputStream(outputStream);// 创建缓冲流
			// Writes only the readData bytes actually read, flushing each chunk; a 12000-byte
			// input is copied as 5120, 5120 and 1760 bytes, then read returns -1. Errors are only
			// printed.
			while ((readData = inputStream.read(BUFFERING)) != -1) {// 每次读取到BUFFERING，写进到缓冲流中，每次写完就刷新缓冲流，接着循环
				bufferedOutputStream.write(BUFFERING, 0, readData);
				bufferedOutputStream.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Both streams are closed whatever happens; closing the buffered wrapper also closes
			// the given outputStream, so callers must not reuse either stream.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bufferedOutputStream != null) {
				try {
					bufferedOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void toolsCopyInputToOutput(InputStream inputStream,
			File outputFile) {
		try {
			toolsCopyInputToOutput(inputStream, new FileOutputStream(
					outputFile));
		} catch (FileNotFoundException e) {
			// If the output cannot be opened the inner copy never runs, so the input it would have
			// closed is closed here.
			toolsCloseStream(inputStream);
			e.printStackTrace();
		}
	}

	public void toolsCopyInputToOutput(File inputFile, File outputFile)
			throws FileNotFoundException {
		InputStream inputStream = new FileInputStream(inputFile);
		OutputStream outputStream;
		try {
			outputStream = new FileOutputStream(outputFile);
		} catch (FileNotFoundException e) {
			// Closes the already opened input before rethrowing, since the copy that owns closing
			// never starts.
			toolsCloseStream(inputStream);
			throw e;
		}
		toolsCopyInputToOutput(inputStream, outputStream);
	}

	public void toolsCopyInputToOutput(String inputFilePath,
			String outputFilePath) throws FileNotFoundException {
		toolsCopyInputToOutput(new File(inputFilePath),
				new File(outputFilePath));
	}

	public boolean saveToMemoryCacheFile(Uri uri,
			ContentResolver resolver, File outputFile) {
		if (uri == null) {
			return false;
		}
		try {
			if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
				toolsCopyInputToOutput(resolver.openInputStream(uri),
						outputFile);
			} else if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
				toolsCopyInputToOutput(new FileInputStream(uri.getPath()),
						outputFile);
			} else {
				// Any scheme other than content or file, and a null scheme through the
				// NullPointerException it causes, end in the generic catch and return false.
				throw new IllegalArgumentException("Error Argument");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// True means the input stream opened; failures to open the output file or to read or write
		// are handled inside the copy helpers and still give true.
		return true;
	}

	public boolean toolsCloseStream(InputStream inputStream) {
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return true;
		}
		return false;
	}
}
