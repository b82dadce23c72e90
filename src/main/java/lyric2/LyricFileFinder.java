/*
 * Finds lyric or subtitle files for a media item in two ways: findSubtitles scans one app folder
 * for names matching the item, and querySubtitlesFromMediaStore asks the device media index for
 * files by extension. Audio items take only .lrc files, video items the extensions
 * SubtitleLoadTask lists. Each hit is wrapped in a VideoSubtitleFile whose offset is set from the
 * item's media type.
 */
package lyric2;

import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.lyric.entity.VideoSubtitleFile;

import app.settings.StoragePaths;
import app.color.AppDirectories;
import app.subtitle.SubtitleLoadTask;

import app.util4.FileUtil;
import app.util4.IoUtils;
import util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class LyricFileFinder
{
	public static List findSubtitles(MediaItem item)
	{
		List subtitles = new ArrayList();
		// Without a path or title there is nothing to match against, so an empty list is returned.
		if (item == null || item.getPath() == null || item.getTitle() == null)
		{
			return subtitles;
		}
		String title = item.getTitle().toLowerCase();
		String pathName = FileUtil.getFileName(item.getPath()).toLowerCase();
		// Audio looks in the lyric folder, video in a Subtitles folder under the base storage
		// directory.
		String lyricDir = item.isAudio() ? StoragePaths.lyricDir() : AppDirectories.getChildPath(StoragePaths.baseDir, "Subtitles");
		File file = new File(lyricDir);
		if (file.exists() && file.isDirectory())
		{
			File[] files = file.listFiles();
			List<String> suffixes = SubtitleLoadTask.getSupportedExtensionsWithDot(true);
			if (files != null && files.length != 0)
			{
				for (File child : files)
				{
					if (child != null)
					{
						String lowcase = child.getAbsolutePath().toLowerCase();
						// The whole lowercased absolute path, folder included, is searched for the
						// title or the file name.
						if (lowcase.contains(title) || lowcase.contains(pathName))
						{
							if (item.isAudio() && lowcase.endsWith(".lrc"))
							{
								VideoSubtitleFile subtitleFile = new VideoSubtitleFile(child);
								subtitleFile.setOffset(item.getMediaType());
								subtitles.add(subtitleFile);
							}
							if (item.isVideo())
							{
								for (String suffix : suffixes)
								{
									if (lowcase.endsWith(suffix))
									{
										VideoSubtitleFile subtitleFile = new VideoSubtitleFile(child);
										subtitleFile.setOffset(item.getMediaType());
										subtitles.add(subtitleFile);
									}
								}

							}
						}
					}
				}
			}
		}
		// An album value that is an existing absolute path is taken as a subtitle file and moved
		// to the front; remove first drops any entry equal by VideoSubtitleFile's equals, so it is
		// not listed twice.
		if (item.getAlbum() != null && item.getAlbum().startsWith("/") && new File(item.getAlbum()).exists())
		{
			VideoSubtitleFile subtitleFile = new VideoSubtitleFile(item.getAlbum());
			subtitleFile.setOffset(item.getMediaType());
			subtitles.remove(subtitleFile);
			subtitles.add(0, subtitleFile);
		}
		return subtitles;
	}

	public static List querySubtitlesFromMediaStore(Context context, MediaItem item)
	{
		Cursor cursor = null;
		List<VideoSubtitleFile> subtitleFiles = null;
		Uri externalUri = MediaStore.Files.getContentUri("external");
		Uri internalUri = MediaStore.Files.getContentUri("internal");
		String[] projection = new String[]{"_data"};
		Log.d("akljdakj", "queryLyricFileFromMediaStore: " + item.isAudio());
		// Two suffixes s1 and s2 give: _size > 0 and (_data like '%s1' or _data like '%s2').
		String selection = "_size > 0 and ";
		if (item.isAudio())
		{
			selection += "_data like '%" + ".lrc" + "'";
		}
		else
		{
			List<String> suffixes = SubtitleLoadTask.getSupportedExtensionsWithDot(false); //视频文件
			for (int i = 0; i < suffixes.size(); i++)
			{
				if (i == 0)
				{
					selection += "(";
				}
				selection += "_data like '%" + suffixes.get(i) + "'";
				if (i != suffixes.size() - 1)
				{
					selection += " or ";
				}
				else
				{
					selection += ")";
				}
			}
		}

		try
		{
			// External and internal volumes are queried with the same selection and read as one
			// cursor.
			cursor = new MergeCursor(new Cursor[]{context.getContentResolver().query(externalUri, projection, selection, null, null),
					context.getContentResolver().query(internalUri, projection, selection, null, null)});
			subtitleFiles = new ArrayList<>(cursor.getCount());
			while (cursor.moveToNext())
			{

				File file = new File(cursor.getString(0));
				// Rows whose file no longer exists on disk are skipped.
				if (file.exists())
				{
					VideoSubtitleFile subtitleFile = new VideoSubtitleFile(file);
					subtitleFile.setOffset(item.getMediaType());
					subtitleFiles.add(subtitleFile);
				}

			}
		}
		catch (Exception e)
		{
			if (Logger.debug)
			{
				e.printStackTrace();
			}
		}
		finally
		{
			IoUtils.closeCursor(cursor);
		}
		// Returns null if an exception occurs before the list is created, otherwise the files
		// found, sorted by name ignoring case.
		if (subtitleFiles != null && subtitleFiles.size() > 1)
		{
			Collections.sort(subtitleFiles, (o1, o2) -> o1.getName().compareToIgnoreCase(o2.getName()));
		}
		return subtitleFiles;


	}
}
