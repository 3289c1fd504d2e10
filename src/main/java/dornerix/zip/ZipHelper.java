/*
 * Works on zip archives as streams, wrapping each input in a ZipInputStream over a 524288-byte
 * (512 KiB) buffer and reading entries in order until getNextEntry returns null. It can list entry
 * names or details, pass one named entry's data to a ZipEntryHandler, rewrite an archive with one
 * entry added or removed, or extract file entries under a directory. Every method passes its
 * wrapping streams to CleanHelper.closeStream in finally. Listing, lookup and unzip log failures
 * and keep going or return what was gathered, while add and delete log and rethrow as
 * RuntimeException.
 */
package dornerix.zip;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import dornerix.Asserts;
import dornerix.CleanHelper;
import dornerix.IOHelper;
import dornerix.Log;

/**
 * 压缩文件处理类
 * 
 *
 */
public final class ZipHelper {
	
	/**
	 * 处理所有压缩文件，只打印名字
	 * @param input
	 * @return
	 */
	public static String printZipEntriesSimple(final InputStream input) {
		Asserts.notNull(input);
		
		final StringBuilder theResult = new StringBuilder();
		ZipInputStream theInputStream = null;
		try {
			theInputStream = new ZipInputStream(new BufferedInputStream(input, 524288));// in
			ZipEntry tempEntry = null;
			while ((tempEntry = theInputStream.getNextEntry()) != null) {// 处理所有entry
				theResult.append(tempEntry.getName()).append('\n');
			}
		} catch (final Exception e) {
			// A damaged archive stops the loop here, and the names read before the failure are
			// still returned.
			Log.e(e);
		} finally {
			CleanHelper.closeStream(theInputStream);
		}
		return theResult.toString();
	}

	/**
	 * 处理所有的文件，打印详细信息
	 * @param input
	 * @return
	 */
	public static String printZipEntries(final InputStream input) {
		Asserts.notNull(input);

		final StringBuilder theResult = new StringBuilder();
		ZipInputStream theInputStream = null;
		try {
			theInputStream = new ZipInputStream(new BufferedInputStream(input, 524288));// in
			ZipEntry tempEntry = null;
			while ((tempEntry = theInputStream.getNextEntry()) != null) {// 处理所有的entry
				theResult.append(tempEntry.getName()).append('\n');
				theResult.append('\t').append("isDirectory: ").append(tempEntry.isDirectory()).append('\n');
				// For entries read from a stream, size, compressed size and CRC print as -1 when
				// the local header does not carry them.
				theResult.append('\t').append("getSize: ").append(tempEntry.getSize()).append('\n');
				theResult.append('\t').append("getMethod: ").append(tempEntry.getMethod()).append('\n');
				theResult.append('\t').append("getCompressedSize: ").append(tempEntry.getCompressedSize()).append('\n');
				theResult.append('\t').append("getCrc: ").append(tempEntry.getCrc()).append('\n');
				theResult.append('\t').append("getComment: ").append(tempEntry.getComment()).append('\n');
				theResult.append('\t').append("getTime: ").append(tempEntry.getTime()).append('\n');
				if (tempEntry.getExtra() != null) {
					// Extra bytes are decoded with the platform default charset, so binary extra
					// fields print as arbitrary characters.
					theResult.append('\t').append("getExtra: ").append(new String(tempEntry.getExtra())).append('\n');
				}

				theResult.append('\n');
			}
		} catch (final Exception e) {
			Log.e(e);
		} finally {
			CleanHelper.closeStream(theInputStream);
		}
		return theResult.toString();
	}
	
	/**
	 * 得到zip中指定的entry
	 * @param input
	 * @param name
	 * @param handler
	 */
	public static void getZipEntry(final InputStream input, final String name, final ZipEntryHandler handler) {
		Asserts.notNull(input);
		Asserts.notNull(name);

		// handle it
		ZipInputStream theInputStream = null;
		try {
			theInputStream = new ZipInputStream(new BufferedInputStream(input, 524288));// in
			ZipEntry aTempEntry = null;
			while ((aTempEntry = theInputStream.getNextEntry()) != null) {// 遍历
				// Only the first entry whose name matches exactly reaches the handler. If none
				// matches, the handler is never called. The handler reads from theInputStream
				// positioned at that entry's data, and must finish reading before it returns,
				// because the stream is closed in finally.
				if (name.equals(aTempEntry.getName())) {// 已经找到了
					handler.handler(aTempEntry, theInputStream);
					break;
				}
			}
		} catch (final Exception e) {
			Log.e(e);
		} finally {
			CleanHelper.closeStream(theInputStream);
		}
	}

	/**
	 * 添加一个新的zip entry到zip：先把input中所有的entry复制到output，最后写入新的entry
	 * @param input
	 * @param output
	 * @param entry
	 * @param entryInput
	 */
	public static void addZipEntry(final InputStream input, final OutputStream output,
			final ZipEntry entry, final InputStream entryInput) {
		// check the input params
		Asserts.notNull(input);
		Asserts.notNull(output);
		Asserts.notNull(entry);
		Asserts.notNull(entryInput);

		// do the work
		ZipInputStream theInputStream = null;
		ZipOutputStream theOutputStream = null;
		try {
			theInputStream = new ZipInputStream(new BufferedInputStream(input, 524288));// 用input构造
			theOutputStream = new ZipOutputStream(new BufferedOutputStream(output, 524288));// 用output处理
			ZipEntry aTempEntry = null;
			while ((aTempEntry = theInputStream.getNextEntry()) != null) {// 复制数据
				final ZipEntry theEntryCopy = (ZipEntry) aTempEntry.clone();// 拷贝原文件所有记入
				// ZipOutputStream recompresses the data and checks a preset compressed size
				// against what it writes. Resetting it to -1 lets the new size be recorded, while
				// the cloned name, time, size and CRC are kept.
				theEntryCopy.setCompressedSize(-1);
				theOutputStream.putNextEntry(theEntryCopy);
				IOHelper.copyWithoutClose(theInputStream, theOutputStream);
				theOutputStream.closeEntry();
				// Advances the input past the rest of this entry before getNextEntry is called
				// again.
				theInputStream.closeEntry();
			}

			// 复制完成，写出新加的内容
			theOutputStream.putNextEntry(entry);
			IOHelper.copyWithoutOutputClose(entryInput, theOutputStream);
			theOutputStream.closeEntry();
		} catch (final Exception e) {
			Log.e(e);
			// Rethrown because output may already hold a partial archive that the caller must
			// discard.
			throw new RuntimeException(e);
		} finally {
			CleanHelper.closeStream(theInputStream);
			CleanHelper.closeStream(theOutputStream);
		}
	}
	
	/**
	 * 从一个压缩文件中删除指定的项目
	 * @param input
	 * @param output
	 * @param name
	 */
	public static void deleteZipEntry(final InputStream input, final OutputStream output,
			final String name) {
		// check input params
		Asserts.notNull(input);
		Asserts.notNull(output);
		Asserts.notNullOrEmpty(name);

		// begin to handle it
		ZipInputStream theInputStream = null;
		ZipOutputStream theOutputStream = null;
		try {
			theInputStream = new ZipInputStream(new BufferedInputStream(input, 524288));// input
			theOutputStream = new ZipOutputStream(new BufferedOutputStream(output, 524288));// output
			ZipEntry aTempEntry = null;
			while ((aTempEntry = theInputStream.getNextEntry()) != null) {// 遍历entry
				// Every entry with this name is dropped. If none matches, the output is a
				// recompressed copy of the input.
				if (!name.equals(aTempEntry.getName())) {// 复制其他所有的数据
					final ZipEntry theEntryCopy = (ZipEntry) aTempEntry.clone();
					theEntryCopy.setCompressedSize(-1);
					theOutputStream.putNextEntry(theEntryCopy);
					IOHelper.copyWithoutClose(theInputStream, theOutputStream);
					theOutputStream.closeEntry();
				}// 如果要删除的节点，不复制
				// Called for skipped entries too, so their data is passed over.
				theInputStream.closeEntry();
			}
		} catch (final Exception e) {
			Log.e(e);
			throw new RuntimeException(e);
		} finally {
			CleanHelper.closeStream(theInputStream);
			CleanHelper.closeStream(theOutputStream);
		}
	}

	/**
	 * 解压所有的文件节点到指定目录
	 * @param input
	 * @param dirPath
	 */
	public static void unzip(final InputStream input, final String dirPath) {
		ZipInputStream theInputStream = null;
		try {
			theInputStream = new ZipInputStream(new BufferedInputStream(input, 524288));// in
			ZipEntry aTempFileEntry = null;
			while ((aTempFileEntry = theInputStream.getNextEntry()) != null) {// 遍历所有的entry
				if (aTempFileEntry.isDirectory()) {
					// Directory entries are skipped. Their paths are created at 714 as parents of
					// the files inside them.
					continue;
				}

				// create the destination file
				final File theDestFile = new File(dirPath + aTempFileEntry.getName());
				if (!isWithinDir(String.valueOf(dirPath), theDestFile)) {
					// Entries that resolve outside dirPath, such as "../x.txt", are skipped
					// without any log.
					continue;
				}
				if (theDestFile != null) {
					// create the parent directory if need
					final File theDestParentFile = theDestFile.getParentFile();
					if (theDestParentFile != null) {
						if (!theDestParentFile.exists()) {
							theDestParentFile.mkdirs();
						}
					}
					
					// create destination stream
					OutputStream theOutputStream = null;
					try {
						theOutputStream = IOHelper.getEmptyFileOutputStream(theDestFile);
						IOHelper.copyWithoutClose(theInputStream, theOutputStream);// 复制
					} catch (Exception e) {
						// A failed file is logged, and extraction goes on with the next entry.
						Log.e(e);
					} finally {
						CleanHelper.closeStream(theOutputStream);
					}
				}
			}
		} catch (final Exception e) {
			Log.e(e);
		} finally {
			CleanHelper.closeStream(theInputStream);
		}
	}

	/**
	 * Checks containment on canonical paths, so ".." segments and symbolic links are resolved
	 * first. When dirPath is empty or ends with a separator, the base gets a trailing separator.
	 * For dirPath "/tmp/out/", the file "/tmp/outx/f" is then rejected, because "/tmp/outx/f" does
	 * not start with "/tmp/out/".
	 */
	private static boolean isWithinDir(final String dirPath, final File destFile) throws IOException {
		String theBase = new File(dirPath).getCanonicalPath();
		if ((dirPath.length() == 0 || dirPath.endsWith("/") || dirPath.endsWith(File.separator))
				&& !theBase.endsWith(File.separator)) {
			theBase = theBase + File.separator;
		}
		return destFile.getCanonicalPath().startsWith(theBase);
	}

	
}
