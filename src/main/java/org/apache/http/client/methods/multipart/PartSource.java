/*
 * Source of one multipart part: its length, its file name and an InputStream for reading its
 * content.
 */
package org.apache.http.client.methods.multipart;

import java.io.IOException;
import java.io.InputStream;

public interface PartSource {
    public long getLength();
    public String getFileName();
    public InputStream createInputStream() throws IOException;
}
