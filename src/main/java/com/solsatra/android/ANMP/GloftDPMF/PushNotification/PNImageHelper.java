/*
 * Stores push images and their data under getExternalFilesDir(null). The bitmap methods read and
 * write name.png, and the ETag methods write name.etag and read back its first line. loadMap,
 * addAsset and saveMap all work on one static Properties object that the whole process shares.
 * addAsset only changes memory, so saveMap must follow before the saved time reaches disk. loadMap
 * first clears the map, so it drops any additions not yet saved.
 */
package com.solsatra.android.ANMP.GloftDPMF.PushNotification;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

/**
 * Keeps the downloaded push assets in the app's external files folder: each image as name.png
 * beside its ETag in name.etag, and the time each was saved in one map file.
 */
public class PNImageHelper
{
	private static final String MAP_FILE = "pn_assets.properties";

	//asset name -> time it was saved, in ms
	private static final Properties assetTimes = new Properties();

	private static File AssetFile(Context context, String name)
	{
		return new File(context.getExternalFilesDir(null), name);
	}

	//null when nothing is stored under that name
	public static Bitmap LoadBitmapImageFromStorage(Context context, String name)
	{
		// BitmapFactory.decodeFile also gives null when the file exists but cannot be decoded.
		return BitmapFactory.decodeFile(AssetFile(context, name + ".png").getPath());
	}

	//the path written, or null when the bitmap could not be stored
	public static String SaveBitmapImageToExternalStorage(Context context, Bitmap bitmap, String name)
	{
		File file = AssetFile(context, name + ".png");
		// try-with-resources closes the stream on every path, including when compress throws.
		try (FileOutputStream out = new FileOutputStream(file))
		{
			// PNG is lossless, so the quality of 100 has no effect. A false result from compress
			// falls through to the null return.
			if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out))
				return file.getPath();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	//the stored ETag of that asset, or null when there is none
	public static String getEtagAssetFromFile(Context context, String name)
	{
		try (BufferedReader reader = new BufferedReader(new FileReader(AssetFile(context, name + ".etag"))))
		{
			// Only the first line is read. saveAssetEtag writes no line break, so that line is the
			// whole stored ETag.
			return reader.readLine();
		}
		catch (IOException e)
		{
			// A missing file raises FileNotFoundException, which is an IOException, so an asset
			// with no ETag yields null here.
			return null;
		}
	}

	public static void saveAssetEtag(Context context, String name, String etag)
	{
		try (FileWriter writer = new FileWriter(AssetFile(context, name + ".etag")))
		{
			// FileWriter truncates the file, so the new ETag replaces the old one instead of being
			// appended.
			writer.write(etag);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	//reads the saved map, empty when none was saved yet
	public static Properties loadMap(Context context)
	{
		// Clearing first means keys from an earlier load, or from addAsset calls never saved, do
		// not survive a reload.
		assetTimes.clear();
		try (FileInputStream in = new FileInputStream(AssetFile(context, MAP_FILE)))
		{
			assetTimes.load(in);
		}
		catch (IOException e)
		{
			//no map saved yet
		}
		// The caller gets the shared object itself, so later addAsset calls show through the
		// returned reference.
		return assetTimes;
	}

	public static void addAsset(Context context, String name, long time)
	{
		// The time is stored as a decimal string, for example 1500 becomes "1500". A second call
		// for the same name replaces the earlier time.
		assetTimes.setProperty(name, Long.toString(time));
	}

	public static void saveMap(Context context)
	{
		try (FileOutputStream out = new FileOutputStream(AssetFile(context, MAP_FILE)))
		{
			// store rewrites the whole file with every key in the map. A null comment only leaves
			// out the comment text.
			assetTimes.store(out, null);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
