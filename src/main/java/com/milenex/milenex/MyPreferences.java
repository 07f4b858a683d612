package com.milenex.milenex;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.milenex.milenex.data_classes.SoundsListRow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stored sound rows in the app's SharedPreferences "milenex":
 * - "favorite_sounds" and "history_sounds": each a JSON array of SoundsListRow objects as Gson
 *   writes them (rowType, soundId, title, audio, youtubeImg, ...);
 * - "favorite_ids_" + type (e.g. "favorite_ids_sound"): a string set of the ids still marked
 *   favourite.
 */
public class MyPreferences {
	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("milenex", Context.MODE_PRIVATE);
	}

	private static List<SoundsListRow> loadRows(Context context, String key) {
		List<SoundsListRow> rows = new Gson().fromJson(preferences(context).getString(key, "[]"),
				new TypeToken<List<SoundsListRow>>() {}.getType());
		return rows == null ? new ArrayList<SoundsListRow>() : rows;
	}

	public static List<SoundsListRow> loadSharedPreferencesLogSoundsList(Context context) {
		return loadRows(context, "favorite_sounds");
	}

	public static List<SoundsListRow> loadHistoryLogSoundsList(Context context) {
		return loadRows(context, "history_sounds");
	}

	public static Boolean checkId(Context context, String type, int id) {
		return preferences(context).getStringSet("favorite_ids_" + type, Collections.<String>emptySet())
				.contains(String.valueOf(id));
	}
}
