/*
 * Persists one Java-serialised object to a named file under a base directory chosen by storage
 * type: either the external storage root plus the app folder, or the context cache directory. save
 * creates the parent directories, deletes any old file and writes a new one. load reads from the
 * resolved base directory, and for external storage it falls back to the cache directory when the
 * file is missing there. Deserialisation accepts only java.lang, java.util and the app's own
 * package classes plus primitive arrays. Every read error makes load return null, and write errors
 * are swallowed.
 */
package com.sina.weibotab.net;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

public class FileCache
{
	//使用外部存储
	public static final int STORAGE_EXTERNAL = 1;
	
	//使用缓存存储
	public static final int STORAGE_INTERNAL = 2;
	
	//路径分隔符
	private static final String PATH_SEPARATOR = "//";
	
	//App存储路径
	private static final String APP_DIR = "sina//weibo";

	//存储类型
	private int mStorageType;
	//上下文
	private Context mContext;

	//文件名
	private String mFileName;

	public FileCache(Context context, String fileName, int storageType)
	{
		mContext = context;
		mStorageType = storageType;
		mFileName = fileName;
	}

	public Object load()
	{
		Object data = null;
		// mFileName is concatenated with no separator, so a base of /cache and a name of /a.dat
		// give /cache/a.dat; a name without a leading separator would be joined onto the directory
		// name.
		String filePath = resolveBaseDir(mContext) + mFileName;
		File file = new File(filePath);
		//指定路径是否有文件
		if (file.exists())
		{
			data = readFile(filePath);
		}
		else
		{
			//优先使用外置存储，如果外置目录未找到就使用内置目录
			if (mStorageType == STORAGE_EXTERNAL)
			{
				// Reached only when the external base was chosen but holds no file, for example
				// when an earlier save went to the cache directory because the card was unmounted
				// or low on space.
				filePath = mContext.getCacheDir().getPath() + mFileName;
				file = new File(filePath);
				if (file.exists())
				{
					data = readFile(filePath);
				}
			}
		}
		return data;
	}
	
	/**
	 * 保存数据到指定的文件
	 * 如果以前有旧文件，一并删除
	 * 
	 * @param data 要保存的数据
	 */
	public void save(Object data)
	{
		
		String filePath = resolveBaseDir(mContext) + mFileName;
		String path = new File(filePath).getParent();
		File parentPath = new File(path);
		if (!parentPath.exists())
		{
			parentPath.mkdirs();
		}
		//文件存在的话先删除这份文件
		deleteFile(filePath);
		// The delete result is ignored; with no old file it returns false, and writeFile then
		// creates the file fresh.
		writeFile(data, filePath);
	}
	
	/**
	 * 将数据序列化为文件
	 * @param data 需要存储的数据
	 * @param filePath 文件路径
	 * @return 确定是否存储成功
	 */
	private boolean writeFile(Object data, String filePath)
	{
		// Stays false on any IOException; save does not look at this return value.
		boolean result = false;
		FileOutputStream fos = null;
		ObjectOutputStream os = null;
		try
		{
			fos = new FileOutputStream(filePath);
			
			os = new ObjectOutputStream(fos);
			os.writeObject(data);
			os.flush();
			os.close();
			result = true;
		}
		catch (IOException e)
		{
		}
		finally
		{
			// Closing the object stream also closes fos; fos is closed directly only when the
			// ObjectOutputStream constructor failed.
			try
			{
				if (os != null)
					os.close();
				else if (fos != null)
					fos.close();
			}
			catch (IOException e)
			{
			}
		}
		return result;
	}
	
	/**
	 * 删除文件
	 * 
	 * @param path 文件路径
	 */
	private boolean deleteFile(String path)
	{
		File file = new File(path);
		return file.delete();
	}	
	
	private Object readFile(String path)
	{
		File file = new File(path);
		Object data = null;
		try
		{
			if(file.exists())
			{
				FileInputStream is = new FileInputStream(file);
				try
				{
				ObjectInputStream ois = new ObjectInputStream(is)
				{
					//只读回应用自己和JDK基本的类型
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
					{
						// Accepts names such as java.util.ArrayList, object arrays such as
						// [Ljava.lang.String; and primitive arrays such as [I. Anything else
						// aborts the read with InvalidClassException, which is an IOException, so
						// load returns null.
						if (!desc.getName().matches("(\\[+L)?(java\\.lang|java\\.util|com\\.sina\\.weibotab)\\..*|\\[+[ZBCSIJFD]"))
						{
							throw new InvalidClassException(desc.getName());
						}
						return super.resolveClass(desc);
					}
				};
				try
				{
					// A class that cannot be found, or a cast error, leaves data null instead of
					// propagating.
					data = ois.readObject();
				}
				catch (ClassNotFoundException e)
				{
					//Class not exist , not report
				}
				catch (ClassCastException e)
				{
					//Ignore cast errors
				}
				ois.close();
				}
				finally
				{
					is.close();
				}
			}
		}
		catch (IOException e)
		{
		}
		return data;
	}
	
	private String resolveBaseDir(Context context)
	{
		// Stays empty for an unknown storage type, so the path becomes the file name alone.
		String baseDir = "";
		//优先使用外置存储
		if( mStorageType == STORAGE_EXTERNAL )
		{
			File file = null;
			//得到外部存储
			String status = Environment.getExternalStorageState();
			if (status.equals(Environment.MEDIA_MOUNTED))
			{
				file = Environment.getExternalStorageDirectory();
			}
			
			//如果外部存储有效，则返回外部存储，否则返回内部存储
			if(file == null || !isExternalStorageAvailable())
			{
				// The cache directory is used when the card is unmounted or has less than 10 MB
				// free.
				baseDir = context.getCacheDir().getPath();
			}
			else
			{
				// For a storage root of /sdcard this yields /sdcard//sina//weibo, and the folder
				// is created on first use.
				baseDir = file.toString() + PATH_SEPARATOR + APP_DIR;
				File f = new File(baseDir);
				if( !f.exists() )
				{
					f.mkdirs();
				}
			}
		}
		else if( mStorageType == STORAGE_INTERNAL )
		{
			baseDir = context.getCacheDir().getPath();
		}
		return baseDir;
	}
	
	/**
	 * 判断外置存储是否可用
	 */
	public static boolean isExternalStorageAvailable()
	{
		boolean isAvailble = false;
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED))
		{
			long blockSize = 0;
			long availableBlocks = 0;
			
			StatFs fileStats = new StatFs(Environment.getExternalStorageDirectory().getPath());
			
			blockSize = fileStats.getBlockSize();
			availableBlocks = fileStats.getAvailableBlocks();
			// Both factors are longs, so the product cannot overflow int; for example, 4096-byte
			// blocks times 2560 free blocks gives exactly 10485760 and passes the check below.
			long avaiSize = blockSize * availableBlocks;
			if(avaiSize >= 1024*1024*10)	//剩余没有10M空间，就觉得存储卡状态不可用了
			{
				isAvailble = true;
			}
		}
		return isAvailble;
	}
}
