/*
 * Writes an input stream to a file path. Any existing file is deleted first and missing parent
 * directories are created, then the bytes are passed to copyStream, which moves them through
 * buffered wrappers.
 */
package com.jd.lib.story.util;

import com.facebook.common.file.FileUtils;
import com.jingdong.common.utils.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileStreamUtil {

    /**
     * Synchronized on the class, so concurrent writes run one at a time. Every failure, including
     * a failed delete, directory creation or file creation, is caught and logged, so callers never
     * see an exception.
     */
    public synchronized static void writeStreamToFile(InputStream in, String fileName) throws IOException {
        try {
            File targetFile = new File(fileName);
            if (targetFile.exists()) {
                if (!targetFile.delete()) {
                    throw new FileUtils.FileDeleteException("delete failed");
                }
            }
            File dir = targetFile.getParentFile();
            if (!dir.exists() && !dir.mkdirs()) {
                throw new FileUtils.CreateDirectoryException("create directory failed");
            }
            if (targetFile.createNewFile()) {
                OutputStream out = new FileOutputStream(targetFile);
                copyStream(in, out);
                out.close();
            } else {
                throw new FileNotFoundException();
            }
        } catch (Exception e) {
            Log.e("StreamUtil", e.getMessage(), e);
        }
    }

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        BufferedInputStream bufferedIn = new BufferedInputStream(in);
        BufferedOutputStream bufferedOut = new BufferedOutputStream(out);
        int b;
        byte[] buf = new byte[4096];
        // Each pass reads up to 4096 bytes and writes only the count actually read. Neither stream
        // is closed here; the caller owns them.
        while ((b = bufferedIn.read(buf)) != -1) {
            bufferedOut.write(buf, 0, b);
        }
        // The flush pushes bytes still held in the buffered wrapper through to out, because the
        // wrapper itself is never closed.
        bufferedOut.flush();
    }
}
