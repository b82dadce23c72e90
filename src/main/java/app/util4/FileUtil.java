/*
 * Static helpers for Android storage paths: parsing path strings (extension, name, parent),
 * creating files or directories, recursive deletion, picking unused names and caching two storage
 * roots. getUniquePath uses getExtension to split name from extension, and createUniqueFile chains
 * it with ensureFile. Both cached roots use double-checked locking on volatile fields. Image
 * rotation is read from EXIF data only after a JPEG signature check on the file's first bytes.
 */
package app.util4;

import android.app.ActivityManager;
import android.content.Context;
import android.media.ExifInterface;
import android.os.Environment;
import android.text.TextUtils;

import com.lb.library.AppActivityTracker;
import com.lb.library.storage.StorageHelper;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import util.Logger;

public abstract class FileUtil {
	
	private static volatile String externalStoragePath;
	private static volatile String appFilesPath;
	/**
	 * Shared by ensureFile and the first computation of appFilesPath, so those never run at the
	 * same time.
	 */
	private static final Object lock = new Object();
	private static final byte[] emptyLock = new byte[0];

	/**
	 * A path ending in the separator becomes a directory, anything else an empty file. An existing
	 * entry is kept unless deleteIfExists is set. Creation errors are only logged, so callers get
	 * no signal of failure.
	 */
	public static void ensureFile(String path, boolean deleteIfExists) {
		synchronized (lock) {
			File file = new File(path);
			boolean isDirectory = path.endsWith(File.separator);
			if (file.exists()) {
				if (deleteIfExists) file.delete();
				else return;
			}
			File parent = file.getParentFile();
			// Parents are made first because createNewFile and mkdir fail when the parent
			// directory is absent.
			if (!parent.exists()) parent.mkdirs();
			try {
				if (!isDirectory) file.createNewFile();
				else file.mkdir();
			} catch (IOException e) {
				Logger.error("FileUtil", e);
			}
		}
	}

	/**
	 * Picks a free name, then creates it: "a/b.txt" with b.txt taken yields "a/b1.txt", created
	 * empty.
	 */
	public static String createUniqueFile(String path) {
		String result = getUniquePath(path, null);
		ensureFile(result, false);
		return result;
	}

	/**
	 * Depth-first, so children go before their directory, which must be empty to delete. An entry
	 * that is not writable is skipped with its whole subtree.
	 */
	public static void deleteRecursively(File dir) {
		if (dir != null && dir.exists() && dir.canWrite()) {
			if (dir.isDirectory()) {
				File[] files = dir.listFiles();
				if (files != null) {
					for (File file : files)
						deleteRecursively(file);
				}
			}
			dir.delete();
		}
	}

	/**
	 * Deletes a file, or a directory with everything in it.
	 */
	public static void delete(File file) {
		deleteRecursively(file);
	}

	/**
	 * With recursive unset, a non-empty directory stays.
	 */
	public static void delete(String path, boolean recursive) {
		if (path == null) {
			return;
		}
		File file = new File(path);
		if (recursive) {
			deleteRecursively(file);
		} else {
			file.delete();
		}
	}

	public static boolean exists2(String path) {
		return (path == null) ? false : (new File(path).exists());
	}

	/**
	 * Suffix goes before the extension, then a counter from 1 is added until no file exists.
	 * getExtension lowercases, so "x/pic.JPG" with "_s" tries "x/pic_s.jpg", then "x/pic_s1.jpg".
	 */
	public static String getUniquePath(final String path, String suffix) {
		if (path.endsWith(File.separator))
			return path;
		String ext = getExtension(path, true);
		String fileNoExt = path.substring(0, path.length() - ext.length());
		if (null != suffix) {
			fileNoExt += suffix;
		}
		String newPath = fileNoExt + ext;
		int i;
		for (i = 1; new File(newPath).exists(); ++i)
			newPath = fileNoExt + i + ext;
		return newPath;
	}

	public static long getAvailMemory(Context context) {
		return getMemoryInfo(context).availMem;
	}

	/**
	 * Maps the EXIF Orientation tag to clockwise degrees: 3 gives 180, 6 gives 90, 8 gives 270.
	 * Any other tag, a non-JPEG or very short file, or any exception gives 0.
	 */
	public static int getImageRotation(String imgPath) {
		int rotation = 0;
		FileInputStream fis = null;
		BufferedInputStream bis = null;
		try {
			fis = new FileInputStream(imgPath);
			// The buffer is sized to the signature so isJpeg can mark, peek and reset.
			bis = new BufferedInputStream(fis, jpegSignature.length);
			if (isJpeg(bis)) {
				ExifInterface exif = new ExifInterface(imgPath);
				int orientation = exif.getAttributeInt("Orientation", -1);
				switch (orientation) {
				case 3:
					rotation = 180;
					break;
				case 6:
					rotation = 90;
					break;
				case 8:
					rotation = 270;
					break;
				default:
					break;
				}
			}
		} catch (Exception localException) {
			rotation = 0;
		} finally {
			IoUtils2.closeQuietly(bis);
			IoUtils2.closeQuietly(fis);
		}
		return rotation;
	}

	/**
	 * Computed once. It prefers <external storage>/Android/data/<package>/files/ and asks
	 * getExternalFilesDir only when that directory is missing and can't be made. The result always
	 * ends with "/".
	 */
	public static String getExternalFilesPath() {
		if (appFilesPath == null) {
			synchronized (lock) {
				if (appFilesPath == null) {
					Context context = AppActivityTracker.getInstance()
							.getApplication();
					String sdcard = Environment.getExternalStorageDirectory()
							.getAbsolutePath();
					File cacheDir = new File(sdcard + "/Android/data/"
							+ context.getPackageName() + "/files/");
					try {
						if (!cacheDir.exists() && !cacheDir.mkdirs()) {
							File file = context.getExternalFilesDir(null);
							cacheDir = (file != null) ? file : cacheDir;
						}
					} catch (Exception e) {
						Logger.error("FileUtil", e);
					}
					appFilesPath = (cacheDir.getAbsolutePath() + "/");
				}
			}
		}
		return appFilesPath;
	}

	/**
	 * Lowercase extension, with the dot only if ensureDot. "a/B.TXT" gives ".txt" or "txt";
	 * "a/.bashrc", "a.b/c" and names ending in "." give "".
	 */
	public static String getExtension(String fileOrPath, boolean ensureDot) {
		if (TextUtils.isEmpty(fileOrPath))
			return "";
		if (fileOrPath.endsWith(File.separator) || fileOrPath.endsWith("."))
			return "";
		int dotIndex = fileOrPath.lastIndexOf('.');
		if (dotIndex < 0) {
			return "";
		}
		int sepIndex = fileOrPath.lastIndexOf(File.separatorChar);
		// The pre-increment makes sepIndex the name's first index, also covering paths with no
		// separator (-1 becomes 0).
		if ((sepIndex > dotIndex) || (++sepIndex == dotIndex)) {
			return "";
		}
		int start = ensureDot ? dotIndex : dotIndex + 1;
		return fileOrPath.substring(start).toLowerCase(Locale.ROOT);
	}

	/**
	 * The last path segment, extension included: "/a/b.mp3" gives "b.mp3", "/a/b" gives "b".
	 */
	public static String getFileName(String fileOrPath) {
		return getFileNamePart(fileOrPath, true);
	}

	public static String getFileNameNoExt(String fileOrPath) {
		return getFileNamePart(fileOrPath, false);
	}

	/**
	 * Text after the last separator. Without the extension it stops at the last dot unless that
	 * dot is at or before the name's start, so "d/.rc" gives ".rc" and "d.x/f" gives "f".
	 */
	public static String getFileNamePart(String fileOrPath,
			boolean includeExtension) {
		if (TextUtils.isEmpty(fileOrPath))
			return "";
		if (fileOrPath.endsWith(File.separator)) {
			return "";
		}
		int sep = fileOrPath.lastIndexOf(File.separatorChar);
		if (sep < 0) {
			sep = -1;
		}
		sep++;
		int end;
		if ((end = includeExtension ? fileOrPath.length() : fileOrPath
				.lastIndexOf(".")) <= sep) {
			end = fileOrPath.length();
		}
		return fileOrPath.substring(sep, end);
	}

	/**
	 * Text between the last two separators: "/a/b/c.txt" gives "b", and "/a/b/" also gives "b"
	 * because the trailing separator counts. Fewer than two separators give "".
	 */
	public static String getParentDirName(String path) {
		if (TextUtils.isEmpty(path)) {
			return "";
		}
		int start = -1;
		int end = -1;
		for (int i = path.length() - 1; i >= 0; i--) {
			if (File.separatorChar == path.charAt(i)) {
				if (end != -1) {
					start = i;
					break;
				} else {
					end = i;
				}
			}
		}
		if (start == -1 || end == -1 || end <= start) {
			return "";
		}
		return path.substring(start + 1, end);
	}

	/**
	 * A trailing separator is ignored: "/a/b/" and "/a/b" both give "/a", while "/a" gives ""
	 * because the separator sits at index 0.
	 */
	public static String getParentPath(String path) {
		if (TextUtils.isEmpty(path)) {
			return "";
		}
		int end = -1;

		int len = path.length();
		if (len < 2) {
			return "";
		}
		end = path.lastIndexOf(File.separator, len - 2);

		if (end < 0) {
			return "";
		}
		return path.substring(0, end);
	}

	/**
	 * Cached under its own lock. Unlike getExternalFilesPath, it has no trailing separator.
	 */
	public static String getExternalStoragePath() {
		if (externalStoragePath == null) {
			synchronized (emptyLock) {
				if (externalStoragePath == null)
					externalStoragePath = Environment
							.getExternalStorageDirectory().getAbsolutePath();
			}
		}
		return externalStoragePath;
	}

	public static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
		return MemoryUtil.getMemoryInfo();
	}

	/**
	 * Returns the directory between the storage root and the last separator: with root "/sdcard",
	 * "/sdcard/Music/a.mp3" gives "Music". A file directly in the root, or a path outside it,
	 * comes back unchanged.
	 */
	public static String getRelativePath(String path) {
		String root;
		int rootLen;
		int fileIndex;
		if (path == null) {
			return path;
		}
		return (path.startsWith(root = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator))
				&& ((fileIndex = path.lastIndexOf(File.separatorChar)) > (rootLen = root
						.length())) ? path.substring(rootLen, fileIndex) : path;
	}

	public static List getStorageList(Context context) {
		return StorageHelper.getMountedVolumePaths(context);
	}

	public static long getTotalMemory(Context context) {
		return getMemoryInfo(context).totalMem;
	}

	/**
	 * path must be non-null. The test is a prefix match against the cached storage root.
	 */
	public static boolean isOutsideStorage(String path) {
		String externalPath = getExternalStoragePath();
		return externalPath != null && !path.startsWith(externalPath);
	}

	/**
	 * Tells versions of a file apart for cache keys: its length and last-modified time.
	 */
	public static String fileHash(String path) {
		File file = new File(path);
		return file.length() + "_" + file.lastModified();
	}

	/**
	 * A file name for a key such as a URL: hashed, the MD5 of the key in hex; otherwise the key
	 * with every character that a file name can't hold replaced by '_'.
	 */
	public static String toFileName(String key, boolean hashed) {
		if (!hashed) {
			return key.replaceAll("[\\\\/:*?\"<>|]", "_");
		}
		try {
			byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
			StringBuilder builder = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				builder.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
			}
			return builder.toString();
		} catch (Exception e) {
			return String.valueOf(key.hashCode());
		}
	}

	/**
	 * reset rewinds to the mark, so the stream is left at its start. A short read raises
	 * EOFException, which getImageRotation turns into 0.
	 */
	private static boolean isJpeg(BufferedInputStream bis) throws IOException {
		bis.mark(jpegSignature.length);
		byte[] signature = new byte[jpegSignature.length];
		int num = bis.read(signature);
		if (num != jpegSignature.length)
			throw new EOFException();
		boolean eq = Arrays.equals(jpegSignature, signature);
		bis.reset();
		return eq;
	}

	private static final byte[] jpegSignature = { -1, -40, -1 };
}
