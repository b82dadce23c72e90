/*
 * Downloads the image at request.uri into a cache file named from a hash of the uri, then decodes
 * that file. A non-empty existing file is decoded without any network request. A download copies
 * the response into the file under the cancel signal; cancellation or any exception deletes the
 * file and returns null. decodeFile works on a copy of the request rewritten to the file scheme,
 * so the caller's request keeps its network uri.
 */
package app.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.util4.CancelSignal;
import app.util4.FileUtil;
import ec.HashUtil;
import app.util4.IoUtils2;
import oc.ImageRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 *
 * 网络位图加载器
 */
public class NetworkBitmapLoader extends  BitmapLoader{

	/**
	 * When needsHash is set, the copy's cacheKey gets the file hash appended, unlike the file
	 * loader, which stores it in a hash field.
	 */
	private Bitmap decodeFile(String file, ImageRequest request){
		ImageRequest fileRequest=request.copy();
		fileRequest.scheme = "file";
		fileRequest.uri=file;
		//获取文件hash
		if(fileRequest.needsHash)
			fileRequest.cacheKey += FileUtil.fileHash(file);
		
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(fileRequest.uri, options);
			
			applyOptions(options, fileRequest);
			
            return BitmapFactory.decodeFile(fileRequest.uri, options);
		} catch (Exception e) {
			if(logEnabled){
				e.printStackTrace();
			}
			return null;
		}
	}

	@Override
	public Bitmap decode(Context context, ImageRequest request, CancelSignal cancelSignal) {
		// 保存到临时文件
		String path = oc.ImageLoader.getCachePath(context) + HashUtil.hash(request.uri);
		File destfile=new File(path);
		
		
		// A zero-length file is treated as absent and fetched again.
		if (destfile.exists() && destfile.length() > 0) {
			return decodeFile(path,request);
		} else {
			// check it again
			if (cancelSignal.isCancelled())
				return null;

			FileUtil.ensureFile(path, true);
			FileOutputStream fos=null;
			InputStream is=null;
            File file=new File(path);
			try {
				URL url = new URL(request.uri);
				HttpURLConnection urlConn = (HttpURLConnection) url.openConnection(); // 打开Url上的连接
				urlConn.setRequestMethod("GET");
				// Connect and read each time out after 5000 ms; a timeout throws into the catch
				// below, which deletes the file.
				urlConn.setConnectTimeout(5 * 1000); // 设置连接主机的超时时间：5000毫秒
				urlConn.setReadTimeout(5 * 1000);

				urlConn.connect(); // 连接Url

				is=urlConn.getInputStream();

				 fos=new FileOutputStream(file);
				
				IoUtils2.copyStreamWithProgress(is, fos, cancelSignal, null);
				
				// A cancel during or after the copy leaves an incomplete file, so fos is closed
				// before the file is deleted.
				if (cancelSignal.isCancelled()) {
					IoUtils2.closeQuietly(fos);
					FileUtil.delete(file);
					return null;
				}
				// Decoding runs while both streams are still open; the finally block closes them
				// afterwards.
				return decodeFile(path,request);
				
			} catch (Exception e) {
				e.printStackTrace();
				FileUtil.delete(file);
				return null;
			}finally{
				IoUtils2.closeQuietly(is);
				IoUtils2.closeQuietly(fos);
			}


		}

	}
}
