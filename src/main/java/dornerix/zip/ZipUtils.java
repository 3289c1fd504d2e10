/*
 * ZipUtils reads zip archives from streams. It can list entry names or details, pass one named
 * entry to a handler, copy an archive while appending or dropping an entry, and extract entries to
 * files under a path prefix. Each public method wraps its input in a 512 KiB buffered
 * ZipInputStream, walks the entries in order with getNextEntry, and closes its streams quietly in
 * finally. Listing, reading and unzip log failures and keep what they had gathered, while append
 * and remove log and rethrow as RuntimeException. Before writing, unzip checks each target's
 * canonical path with isWithinPrefix.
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

import dornerix.Checks;
import dornerix.CloseUtils;
import dornerix.IOHelper;
import dornerix.Logger;

public final class ZipUtils {

	public static String listEntryNames(InputStream is) {
		Checks.checkNotNull(is);
		StringBuilder sb = new StringBuilder();
		ZipInputStream zis = null;
		try {
			zis = new ZipInputStream(new BufferedInputStream(is, 524288));
			ZipEntry entry;
			// Each name is followed by a newline, and an error partway through returns the names
			// read so far.
			while ((entry = zis.getNextEntry()) != null) {
				sb.append(entry.getName()).append('\n');
			}
		} catch (Exception e) {
			Logger.logException(e);
		} finally {
			CloseUtils.closeQuietly(zis);
		}
		return sb.toString();
	}

	public static String listEntryDetails(InputStream is) {
		Checks.checkNotNull(is);
		StringBuilder sb = new StringBuilder();
		ZipInputStream zis = null;
		try {
			zis = new ZipInputStream(new BufferedInputStream(is, 524288));
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				sb.append(entry.getName()).append('\n');
				sb.append('\t').append("isDirectory: ").append(entry.isDirectory()).append('\n');
				sb.append('\t').append("getSize: ").append(entry.getSize()).append('\n');
				sb.append('\t').append("getMethod: ").append(entry.getMethod()).append('\n');
				sb.append('\t').append("getCompressedSize: ").append(entry.getCompressedSize()).append('\n');
				sb.append('\t').append("getCrc: ").append(entry.getCrc()).append('\n');
				sb.append('\t').append("getComment: ").append(entry.getComment()).append('\n');
				sb.append('\t').append("getTime: ").append(entry.getTime()).append('\n');
				if (entry.getExtra() != null) {
					// Extra-field bytes are decoded with the platform default charset.
					sb.append('\t').append("getExtra: ").append(new String(entry.getExtra())).append('\n');
				}
				sb.append('\n');
			}
		} catch (Exception e) {
			Logger.logException(e);
		} finally {
			CloseUtils.closeQuietly(zis);
		}
		return sb.toString();
	}

	public static void readEntry(InputStream is, String name, EntryHandler handler) {
		Checks.checkNotNull(is);
		Checks.checkNotNull(name);
		ZipInputStream zis = null;
		try {
			zis = new ZipInputStream(new BufferedInputStream(is, 524288));
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				if (name.equals(entry.getName())) {
					// The handler gets the stream positioned at this entry's data and must read it
					// before returning, because the stream is closed afterwards; if no name
					// matches, the handler is never called.
					handler.onEntry(entry, zis);
					break;
				}
			}
		} catch (Exception e) {
			Logger.logException(e);
		} finally {
			CloseUtils.closeQuietly(zis);
		}
	}

	public static void appendEntry(InputStream is, OutputStream os, ZipEntry ze, InputStream eis) {
		Checks.checkNotNull(is);
		Checks.checkNotNull(os);
		Checks.checkNotNull(ze);
		Checks.checkNotNull(eis);
		ZipInputStream zis = null;
		ZipOutputStream zos = null;
		try {
			zis = new ZipInputStream(new BufferedInputStream(is, 524288));
			zos = new ZipOutputStream(new BufferedOutputStream(os, 524288));
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				// Clearing the compressed size lets ZipOutputStream recompute it on recompression;
				// a stale value could differ from the deflater's output and cause a size-mismatch
				// ZipException.
				entry.setCompressedSize(-1);
				zos.putNextEntry((ZipEntry) entry.clone());
				IOHelper.copyWithoutClose(zis, zos);
				zos.closeEntry();
				zis.closeEntry();
			}
			// The new entry is written after all copied ones, and a name already in the archive
			// makes putNextEntry throw a duplicate-entry ZipException.
			zos.putNextEntry(ze);
			IOHelper.copyWithoutOutputClose(eis, zos);
			zos.closeEntry();
		} catch (Exception e) {
			Logger.logException(e);
			throw new RuntimeException(e);
		} finally {
			CloseUtils.closeQuietly(zis);
			CloseUtils.closeQuietly(zos);
		}
	}

	public static void removeEntry(InputStream is, OutputStream os, String name) {
		Checks.checkNotNull(is);
		Checks.checkNotNull(os);
		Checks.checkNotEmpty(name);
		ZipInputStream zis = null;
		ZipOutputStream zos = null;
		try {
			zis = new ZipInputStream(new BufferedInputStream(is, 524288));
			zos = new ZipOutputStream(new BufferedOutputStream(os, 524288));
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				// Every entry with the matching name is dropped, including duplicates.
				if (!name.equals(entry.getName())) {
					entry.setCompressedSize(-1);
					zos.putNextEntry((ZipEntry) entry.clone());
					IOHelper.copyWithoutClose(zis, zos);
					zos.closeEntry();
				}
				zis.closeEntry();
			}
		} catch (Exception e) {
			Logger.logException(e);
			throw new RuntimeException(e);
		} finally {
			CloseUtils.closeQuietly(zis);
			CloseUtils.closeQuietly(zos);
		}
	}

	public static void unzip(InputStream is, String prefix) {
		ZipInputStream zis = null;
		OutputStream os = null;
		try {
			zis = new ZipInputStream(new BufferedInputStream(is, 524288));
			ZipEntry ze = null;
			while ((ze = zis.getNextEntry()) != null) {
				// Directory entries are skipped; directories come from the parents of extracted
				// files.
				if (ze.isDirectory()) continue;
				// The prefix is joined directly to the name, so "out/" with "a/b.txt" gives
				// out/a/b.txt, while "out" gives outa/b.txt.
				File file = new File(prefix + ze.getName());
				if (file == null) continue;
				// skip entries whose names lead outside the target location
				if (!isWithinPrefix(file, prefix)) continue;
				File parentFile = file.getParentFile();
				if (parentFile != null && !parentFile.exists()) {
					parentFile.mkdirs();
				}
				try {
					// A failure on one file is logged and extraction moves on to the next entry.
					os = IOHelper.getEmptyFileOutputStream(file);
					IOHelper.copyWithoutClose(zis, os);
				} catch (Exception e) {
					Logger.logException(e);
				} finally {
					CloseUtils.closeQuietly(os);
				}
			}
		} catch (Exception e) {
			Logger.logException(e);
		} finally {
			CloseUtils.closeQuietly(zis);
		}
	}

	private static boolean isWithinPrefix(File file, String prefix) throws IOException {
		String path = file.getCanonicalPath();
		File base = new File(String.valueOf(prefix)).getCanonicalFile();
		// A prefix ending in a separator names a directory, and the target must lie under it.
		if (prefix != null && (prefix.endsWith("/") || prefix.endsWith(File.separator))) {
			return isUnderDir(path, base);
		}
		// Otherwise the prefix ends in a partial file name: for prefix /tmp/out and entry x, the
		// path /tmp/outx must start with /tmp/out and lie under /tmp/.
		File parent = base.getParentFile();
		return path.startsWith(base.getPath()) && (parent == null || isUnderDir(path, parent));
	}

	private static boolean isUnderDir(String path, File dir) {
		String dirPath = dir.getPath();
		// Adding the separator stops /tmp/out from matching /tmp/outer/...; a root path already
		// ends with one.
		if (!dirPath.endsWith(File.separator)) {
			dirPath += File.separator;
		}
		return path.startsWith(dirPath);
	}
}
