/*
 * Stream and file helpers that log failures and return null or false rather than throwing. Reads
 * go from a file or asset to readStreamWithCharset, which decodes line by line. Writes and copies
 * go through copyStream with an 8 KB buffer. Each opened stream is closed in a finally block with
 * closeQuietly.
 */
package app.util4;

import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import util.Logger;

public abstract class IoUtils2 {
	/**
	 * Null is ignored; an IOException from close is logged.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null)
			try {
				closeable.close();
			} catch (IOException e) {
				Logger.error("IOUtil", e);
			}
	}

	public static void disconnectQuietly(HttpURLConnection conn) {
		if (conn != null)
			try {
				conn.disconnect();
			} catch (Exception e) {
				Logger.error("IOUtil", e);
			}
	}

	public static String readFileToString(File file) {
		return readFileWithCharset(file, null);
	}

	/**
	 * Only a missing file is caught here; read errors are handled in readStreamWithCharset.
	 */
	public static String readFileWithCharset(File file, String charsetName) {
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			return readStreamWithCharset(in, charsetName);
		} catch (FileNotFoundException e) {
			Logger.error("IOUtil", e);
		} finally {
			IoUtils2.closeQuietly(in);
		}
		return null;
	}

	public static String readStream(InputStream is) {
		return readStreamWithCharset(is, null);
	}

	/**
	 * A null charset means the platform default. Every line gets "\n", so "a\r\nb" becomes
	 * "a\nb\n". An unknown charset name throws an unchecked exception that isn't caught here.
	 */
	public static String readStreamWithCharset(InputStream is,
			String charsetName) {
		BufferedReader reader = null;
		try {
			Charset charset = (null == charsetName) ? Charset.defaultCharset()
					: Charset.forName(charsetName);
			reader = new BufferedReader(new InputStreamReader(is, charset));
			StringBuffer sb = new StringBuffer();

			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line).append("\n");
			}
			return sb.toString();
		} catch (IOException e) {
			Logger.error("IOUtil", e);
		} finally {
			IoUtils2.closeQuietly(reader);
		}
		return null;
	}

	public static String readAssetAsString(Context context, String assetName) {
		if (null == assetName) {
			return null;
		}

		InputStream in = null;
		try {
			in = context.getAssets().open(assetName);
			return readStream(in);
		} catch (IOException e) {
			Logger.error("IOUtil", e);
		} finally {
			IoUtils2.closeQuietly(in);
		}
		return null;
	}

	/**
	 * dst is overwritten. Returns true only when the whole copy finished.
	 */
	public static boolean copyFile(File src, File dst) {
		FileInputStream inputStream = null;
		FileOutputStream outputStream = null;
		try {
			inputStream = new FileInputStream(src);
			outputStream = new FileOutputStream(dst);
			copyStream(inputStream, outputStream);
			return true;
		} catch (IOException e) {
			Logger.error("IOUtil", e);
		} finally {
			IoUtils2.closeQuietly(inputStream);
			IoUtils2.closeQuietly(outputStream);
		}
		return false;
	}

	/**
	 * A null on either side is a silent no-op. Both streams stay open for the caller, and output
	 * is flushed at the end.
	 */
	public static void copyStream(InputStream inputStream,
			OutputStream outputStream) throws IOException {
		if (null == inputStream || null == outputStream) {
			return;
		}
		byte[] buf = new byte[8192];
		int len = 0;
		while ((len = inputStream.read(buf)) != -1) {
			outputStream.write(buf, 0, len);
		}
		outputStream.flush();
	}

	/**
	 * Cancellation is checked after each read and before the write, so a cancelled copy drops the
	 * chunk just read. progressCallback gets each chunk's size, not a running total.
	 */
	public static void copyStreamWithProgress(InputStream inputStream,
			OutputStream outputStream, CancelSignal listener,
			IntCallback progressCallback) throws IOException {
		if (null == inputStream || null == outputStream) {
			return;
		}
		byte[] buf = new byte[8192];
		int len = 0;

		boolean callbackProgress = (null != progressCallback);
		boolean callbackState = (null != listener);

		while ((len = inputStream.read(buf)) != -1) {
			if (callbackState && listener.isCancelled()) {
				break;
			}

			outputStream.write(buf, 0, len);

			if (callbackProgress) {
				progressCallback.accept(len);
			}
		}
		outputStream.flush();
	}

	public static boolean writeStringToFile(String content, File file) {
		return writeStringToFileAppend(content, file, false);
	}

	public static boolean writeStringToFileAppend(String content, File file,
			boolean append) {
		ByteArrayInputStream inputStream = null;
		FileOutputStream outputStream = null;
		try {
			// Encoded with the platform default charset.
			byte[] buf = content.getBytes();
			inputStream = new ByteArrayInputStream(buf);
			outputStream = new FileOutputStream(file, append);
			copyStream(inputStream, outputStream);
			return true;
		} catch (IOException e) {
			Logger.error("IOUtil", e);
		} finally {
			IoUtils2.closeQuietly(inputStream);
			IoUtils2.closeQuietly(outputStream);
		}
		return false;
	}

}
