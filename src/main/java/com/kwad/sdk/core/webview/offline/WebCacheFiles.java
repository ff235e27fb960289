/*
 * Builds paths under a cache directory inside the app's files directory, and extracts zip packages
 * there. Each path helper first calls ensureCacheDir, which finds the files root and creates the
 * cache directory if it is missing, so every lookup touches the filesystem. It also pulls one
 * query parameter, or the text before a marker in the last path segment, out of a URL, and returns
 * an empty string when parsing throws. unzip copies entries one at a time and stops at the first
 * entry that would land outside the target directory.
 */
package com.kwad.sdk.core.webview.offline;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.kwad.sdk.core.log.AdLogger;
import com.kwad.sdk.crash.utils.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import unnamed.StringDecoder;

public final class WebCacheFiles {
    /**
     * Joins the cache directory and the name without checking the name. The result of
     * ensureCacheDir always contains a separator, so the emptiness check never returns null here.
     */
    public static String getFilePath(Context context, String name) {
        String cacheDir = ensureCacheDir(context);
        if (TextUtils.isEmpty(cacheDir)) {
            return null;
        }
        return cacheDir + File.separator + name;
    }

    /**
     * Works like getFilePath but appends a fixed decoded suffix straight after the name, with no
     * separator, so the suffix becomes part of the file name.
     */
    public static String getFilePathWithSuffix(Context context, String name) {
        String cacheDir = ensureCacheDir(context);
        if (TextUtils.isEmpty(cacheDir)) {
            return null;
        }
        return cacheDir + File.separator + name + StringDecoder.decode("", "");
    }

    /**
     * Builds the same string as getFilePath. The named directory itself is not created here.
     */
    public static String getDirPath(Context context, String name) {
        String cacheDir = ensureCacheDir(context);
        if (TextUtils.isEmpty(cacheDir)) {
            return null;
        }
        return cacheDir + File.separator + name;
    }

    /**
     * Treats name as a subdirectory and puts a fixed decoded file name inside it, as in
     * cacheDir/name/<fixed>. Neither that subdirectory nor the file is created.
     */
    public static String getNestedFilePath(Context context, String name) {
        String cacheDir = ensureCacheDir(context);
        if (TextUtils.isEmpty(cacheDir)) {
            return null;
        }
        String fileSeparator = File.separator;
        return cacheDir + fileSeparator + name + fileSeparator + StringDecoder.decode("", "");
    }

    /**
     * When getFilesDir returns null, a path is built by wrapping the package name in decoded
     * prefix and suffix strings. That fallback directory is not created here.
     */
    private static File getFilesRoot(Context context) {
        File dir = context.getFilesDir();
        if (dir == null) {
            File dir2 = new File(StringDecoder.decode("", "") + context.getPackageName() + StringDecoder.decode("", ""));
            return dir2;
        }
        return dir;
    }

    /**
     * The result of mkdirs is ignored and the path is returned either way. A directory that could
     * not be made only shows up later, when a file is created in it.
     */
    private static String ensureCacheDir(Context context) {
        String cacheDir = getFilesRoot(context) + File.separator + StringDecoder.decode("", "");
        File cacheDirFile = new File(cacheDir);
        if (!cacheDirFile.exists()) {
            cacheDirFile.mkdirs();
        }
        return cacheDir;
    }

    /**
     * Returns a fixed-named file in the cache directory and creates it empty on first use.
     * createNewFile throws IOException if the directory still cannot be written.
     */
    public static File getOrCreateFile(Context context) throws IOException {
        String cacheDir = ensureCacheDir(context);
        if (TextUtils.isEmpty(cacheDir)) {
            return null;
        }
        ensureDir(cacheDir);
        File result = new File(cacheDir, StringDecoder.decode("", ""));
        if (!result.exists()) {
            result.createNewFile();
        }
        return result;
    }

    /**
     * Any exception from parsing is logged with the URL and turned into an empty string.
     * getQueryParameter returns null when the parameter is absent, so callers can get back either
     * null or an empty string.
     */
    public static String getUrlQueryParam(String url) {
        String queryParam;
        try {
            Uri url2 = Uri.parse(url);
            queryParam = url2.getQueryParameter(StringDecoder.decode("", ""));
        } catch (Throwable th) {
            AdLogger.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + url);
            queryParam = "";
        }
        return queryParam;
    }

    /**
     * Keeps the text of the last path segment before the first occurrence of a fixed decoded
     * marker. For example, with marker M, a last segment aMb gives a. Returns an empty string when
     * there are no segments, the segment is empty, the marker is absent, or an exception is
     * thrown.
     */
    public static String getUrlLastSegment(String url) {
        String urlSegment;
        try {
            Uri url2 = Uri.parse(url);
            List<String> strings = url2.getPathSegments();
            String tmp = null;
            if (strings != null && strings.size() > 0) {
                tmp = strings.get(strings.size() - 1);
            }
            if (!TextUtils.isEmpty(tmp) && tmp.contains(StringDecoder.decode("", ""))) {
                return tmp.substring(0, tmp.indexOf(StringDecoder.decode("", "")));
            }
            return "";
        } catch (Throwable th) {
            urlSegment = "";
            AdLogger.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + url);
            return urlSegment;
        }
    }

    /**
     * Returns true when the directory already exists or mkdirs succeeds; getOrCreateFile ignores
     * this result.
     */
    private static boolean ensureDir(String path) {
        File file = new File(path);
        return !file.exists() ? file.mkdirs() : true;
    }

    /**
     * Reads entries in order from a single ZipInputStream. For a file entry, read returns only the
     * bytes of the current entry and then -1, so each inner loop copies exactly one entry. Throws
     * IOException if zipPath cannot be opened.
     */
    public static void unzip(Context context, String zipPath, String newPath) throws IOException {
        ZipInputStream is = new ZipInputStream(new FileInputStream(zipPath));
        while (true) {
            ZipEntry entry = is.getNextEntry();
            if (entry != null) {
                String zipEntryName = entry.getName();
                String legalPath = ensureCacheDir(context);
                File tempFile = new File(newPath + File.separator + zipEntryName);
                // Stop at entries whose resolved path leaves the target directory
                String legalRoot = new File(newPath).getCanonicalPath();
                String tempPath = tempFile.getCanonicalPath();
                // Canonical paths resolve .. and symlinks, so an entry such as ../x fails both
                // tests. Adding the separator stops a sibling such as /data/cache2 from passing as
                // a child of /data/cache. Entries written before the failing one are kept.
                if (!tempPath.equals(legalRoot) && !tempPath.startsWith(legalRoot + File.separator)) {
                    break;
                }
                if (entry.isDirectory()) {
                    // Directory entries whose name contains a fixed decoded marker are skipped.
                    // For the others the last character is dropped, which in a zip directory name
                    // is the trailing slash, so a/b/ becomes a/b.
                    if (!zipEntryName.contains(StringDecoder.decode("", ""))) {
                        File dirFile = new File(newPath + File.separator + zipEntryName.substring(0, zipEntryName.length() - 1));
                        dirFile.mkdirs();
                    }
                } else {
                    String fileName = newPath + File.separator + zipEntryName;
                    File file = new File(fileName);
                    // Parent directories are made first because createNewFile does not create
                    // them. An existing file is truncated and overwritten by FileOutputStream.
                    if (!file.exists()) {
                        File dir = file.getParentFile();
                        dir.mkdirs();
                        file.createNewFile();
                    }
                    FileOutputStream fos = new FileOutputStream(file);
                    // Copies in 1 KB chunks and flushes after every write.
                    byte[] buf = new byte[1024];
                    while (true) {
                        int len = is.read(buf);
                        if (len == -1) {
                            break;
                        }
                        fos.write(buf, 0, len);
                        fos.flush();
                    }
                    IoUtils.closeQuietly(fos);
                }
            } else {
                break;
            }
        }
        IoUtils.closeQuietly(is);
    }
}
