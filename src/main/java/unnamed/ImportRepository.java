/*
 * Turns content and file Uris into local files. Content Uris are copied into the cache or files
 * directory under the display name the provider reports, file Uris are passed through, and any
 * other scheme is logged and yields null. getDisplayName feeds both copy paths, and deleteFile
 * removes only file-scheme Uris, which include the copies made here.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import kotlin.Unit;
import kotlin.io.ByteStreamsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ImportRepository {

    public static final Companion Companion = new Companion(null);
    public static final int $stable;

    public final Context context;

    static {
        $stable = 8;
    }

    public ImportRepository(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    /**
     * Content Uris are copied on every call, so each call makes a new local file; file Uris come
     * back as the same object.
     */
    public final Uri resolveUri(Uri uri, boolean isForImageLoader) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        String scheme = uri.getScheme();
        // The null check is needed because a switch on a null String throws NullPointerException;
        // a missing scheme falls through to the log and null.
        if (scheme != null) {
            switch (scheme) {
                case ContentResolver.SCHEME_CONTENT:
                    return copyToLocal(uri, isForImageLoader);
                case ContentResolver.SCHEME_FILE:
                    return uri;
            }
        }

        Log.e("ImportRepository", "Unsupported URI scheme: " + uri.getScheme());

        return null;
    }

    public final Uri copyToLocal(Uri uri, boolean isForImageLoader) {
        String fileName = getDisplayName(uri);

        String fileExtension = StringsKt.substringAfterLast(fileName, '.', "");
        // The stored name joins the substringBeforeLast result, an underscore, the current time in
        // milliseconds, a dot and the substringAfterLast result, so repeat imports of one display name at
        // different milliseconds get separate files.
        fileName = StringsKt.substringBeforeLast(fileName, '.', fileName) + "_" + System.currentTimeMillis() + "." + fileExtension;

        // The system may clear the cache directory, while the files directory persists until the
        // app deletes its contents.
        File targetDir = isForImageLoader ? context.getCacheDir() : context.getFilesDir();
        File localFile = new File(targetDir, fileName);

        // A provider that returns no stream leaves nothing written; an IOException while opening,
        // copying or closing is logged and gives null.
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            if (inputStream != null) {
                try (FileOutputStream outputStream = new FileOutputStream(localFile)) {
                    ByteStreamsKt.copyTo(inputStream, outputStream, 8192);
                }
            }
        } catch (IOException e) {
            Log.e("ImportRepository", "Error copying Uri to local storage", e);
            return null;
        }
        localFile.getAbsolutePath();
        return Uri.fromFile(localFile);
    }

    /**
     * Unlike resolveUri, this returns a File and always copies content Uris into the cache
     * directory; a file Uri with no path gives null.
     */
    public final File resolveFile(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        uri.getScheme();
        uri.toString();

        String scheme = uri.getScheme();
        if (scheme != null) {
            switch (scheme) {
                case ContentResolver.SCHEME_CONTENT:
                    return copyToCache(uri);
                case ContentResolver.SCHEME_FILE:
                    String filePath = uri.getPath();
                    if (filePath != null) {
                        File f = new File(filePath);
                        f.getAbsolutePath();
                        return f;
                    } else {
                        return null;
                    }
            }
        }

        Log.e("ImportRepository", "Unsupported URI scheme: " + uri.getScheme());

        return null;
    }

    public final File copyToCache(Uri uri) {
        String fileName = getDisplayName(uri);

        String fileExtension = StringsKt.substringAfterLast(fileName, '.', "");
        fileName = StringsKt.substringBeforeLast(fileName, '.', fileName) + "_" + System.currentTimeMillis() + "." + fileExtension;

        File cacheFile = new File(context.getCacheDir(), fileName);
        cacheFile.getAbsolutePath();

        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            if (inputStream != null) {
                try (FileOutputStream outputStream = new FileOutputStream(cacheFile)) {
                    ByteStreamsKt.copyTo(inputStream, outputStream, 8192);
                }
            }
        } catch (IOException e) {
            Log.e("ImportRepository", "Error copying Uri to file", e);
            return null;
        }
        cacheFile.getAbsolutePath();
        return cacheFile;
    }

    /**
     * Content Uris ask the provider for a name, file Uris take the last path segment, and any
     * other or missing scheme gives temp_file.
     */
    public final String getDisplayName(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        String scheme = uri.getScheme();
        if (scheme != null) {
            switch (scheme) {
                case ContentResolver.SCHEME_CONTENT:
                    return queryDisplayName(uri);
                case ContentResolver.SCHEME_FILE:
                    return getFileName(uri);
            }
        }
        return "temp_file";
    }

    /**
     * Falls back to temp_file when the query returns no cursor, no rows or no display-name column,
     * or when any exception is thrown; the try-with-resources block closes the cursor.
     */
    public final String queryDisplayName(Uri uri) {
        String defaultName = "temp_file";
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Intrinsics.checkNotNullExpressionValue(contentResolver, "getContentResolver(...)");
            Cursor cursor = contentResolver.query(uri, null, null, null, null);

            if (cursor != null) {
                try (Cursor closeable = cursor) {
                    Cursor openCursor = closeable;
                    if (openCursor.moveToFirst()) {
                        int columnIndex = openCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        if (columnIndex != -1) {
                            String string = openCursor.getString(columnIndex);
                            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                            // Keep only the last path segment so the name cannot leave the target directory
                            defaultName = new File(string).getName();
                        }
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }
            return defaultName;
        } catch (Exception e) {
            Log.e("ImportRepository", "Error getting file name from content URI", e);
            return defaultName;
        }
    }

    public final String getFileName(Uri uri) {
        String p = uri.getPath();
        // A null path becomes an empty string, whose File name is also empty.
        String name = new File(p == null ? "" : p).getName();
        Intrinsics.checkNotNull(name);
        return name;
    }

    /**
     * Returns true only when a file-scheme path exists and File.delete succeeds; every other case
     * gives false, and a missing file or another scheme is also logged.
     */
    public final boolean deleteFile(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        if (Intrinsics.areEqual(uri.getScheme(), ContentResolver.SCHEME_FILE)) {
            String path = uri.getPath();
            if (path == null) return false;
            File file = new File(path);
            if (file.exists()) {
                boolean delete = file.delete();
                file.getAbsolutePath();
                return delete;
            } else {
                Log.e("ImportRepository", "File not found: " + file.getAbsolutePath());
            }
        } else {
            Log.e("ImportRepository", "Cannot delete non-file Uri: " + uri);
        }
        return false;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {}
    }
}
