package app.scanner.util;

import android.content.Context;

import java.io.File;

public class FileUtil {

	/**
	 * Creates the folder itself, or the parent folder of a file, with its parents.
	 * @return whether any directory was created
	 */
	public static boolean createDirs(String path, boolean isFolder) {
		return ZipUtils.makeDirs(path, isFolder);
	}

	/**
	 * A path starting with '/' stays as it is. Any other path starts with a one-character marker,
	 * which is dropped, and the rest is taken under the app's files directory.
	 */
	public static String resolvePath(Context context, String path) {
		if (path.startsWith("/")) return path;
		return new File(context.getFilesDir(), path.substring(1)).getPath();
	}
}
