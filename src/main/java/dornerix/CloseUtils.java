/*
 * Helpers that close or release resources while tolerating null, with file deletion delegated to
 * IOHelper.
 */
package dornerix;

import lib.http.client.session.ConnectionHolder;
import lib.http.client.connection.Connection;
import dornerix.net.HttpResponse;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * Util class for quietly closing resources.
 * 
 */
public class CloseUtils {
	/**
	 * Method for closing a Closeable instance. Methods defined by {@link Closeable} may throw {@link IOException}.
	 * @param clo will be closed quietly. 
	 * @return true if the instance was closed
	 */
	public static boolean closeQuietly(Closeable clo) {
		boolean closed = false;
		if (clo != null) {
			try {
				clo.close();
				closed = true;
			} catch (IOException ignore) {
				// An IOException is logged and swallowed, so the method returns false; null also
				// returns false, and unchecked exceptions from close propagate.
				Logger.error(ignore);
			}
		}
		return closed;
	}
	
	/**
	 * Delete a file via {@link IOHelper#deleteDependon(File)}.
	 */
	public static boolean deleteFile(File file){
		// The result is whatever IOHelper.deleteDependon reports; the String overload does the
		// same for a path.
		return IOHelper.deleteDependon(file);
	}
	
	public static boolean deleteFile(String path){
		return IOHelper.deleteDependon(path);
	}
	
	/**
	 * Release all resource related to this response.
	 * @param res
	 */
	public static void release(HttpResponse res){
		if(res != null){
			res.release();
		}
	}
	
	/**
	 * Close a connection
	 * 
	 * @param connHolder
	 */
	public static void closeSession(ConnectionHolder connHolder){
		// Both the holder and its connection may be null; exceptions from Connection.close are not
		// caught here.
		if(connHolder != null){
			Connection conn = connHolder.getConnection();
			if(conn != null){
				conn.close();
			}
		}
	}
}
