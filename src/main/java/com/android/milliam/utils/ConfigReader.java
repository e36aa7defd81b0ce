package com.android.milliam.utils;

import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Reads a JSON object from the app's assets.
 */
public final class ConfigReader {
	private ConfigReader() {
	}

	/**
	 * An asset that is missing or not a JSON object gives an empty object.
	 */
	public static JSONObject readJsonObject(Context context, String name) {
		try (InputStream in = context.getAssets().open(name); Scanner scanner = new Scanner(in, "UTF-8")) {
			// The \A delimiter matches only at the start of the input, so next() reads the whole
			// asset as one token. An empty asset makes next() throw, which also gives an empty
			// object.
			return new JSONObject(scanner.useDelimiter("\\A").next());
		} catch (Exception e) {
			return new JSONObject();
		}
	}
}
