/*
 * Stores three kinds of choices as Gson JSON strings in a private preferences file and reads them
 * back as new objects on every call. Each reader has its own answer for a missing value instead of
 * failing.
 */
package com.fenvetra.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvetra.activity.city.City;
import com.fenvetra.activity.city.CityDao;
import com.fenvetra.model.Location;
import com.google.gson.Gson;

/**
 * Choices kept on the device: the chosen city, the chosen area per home list, and the last known
 * location.
 */
public class UserPreferences {

	private static final String PREFS_NAME = "user_preferences";
	private static final String KEY_CITY = "city";
	private static final String KEY_AREA = "area_";
	private static final String KEY_LOCATION = "location";

	/**
	 * Created eagerly and never reassigned, so getInstance never returns null.
	 */
	private static UserPreferences sInstance = new UserPreferences();

	public static UserPreferences getInstance() {
		return sInstance;
	}

	private SharedPreferences getPreferences(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
	}

	/**
	 * The chosen city, or the default city when none was chosen.
	 */
	public City getUsefulCity(Context context) {
		String json = getPreferences(context).getString(KEY_CITY, null);
		if (json == null) {
			// The default is returned but not saved, so this branch runs again until saveCity is
			// called.
			return CityDao.shareInstance(context).getDefaultCity();
		}
		return new Gson().fromJson(json, City.class);
	}

	public void saveCity(Context context, City city) {
		// commit writes synchronously before returning.
		getPreferences(context).edit()
				.putString(KEY_CITY, new Gson().toJson(city)).commit();
	}

	/**
	 * The area chosen under key, or null when none was chosen.
	 */
	public City getArea(String key, Context context) {
		// Each list keeps its own entry: key "x" is stored under "area_x", so lists with different
		// keys do not overwrite each other's area.
		String json = getPreferences(context).getString(KEY_AREA + key, null);
		if (json == null) {
			return null;
		}
		return new Gson().fromJson(json, City.class);
	}

	public void saveArea(Context context, String key, City area) {
		getPreferences(context).edit()
				.putString(KEY_AREA + key, new Gson().toJson(area)).commit();
	}

	/**
	 * The last known location; an empty Location (no city) when none is known.
	 */
	public Location getLocation(Context context) {
		String json = getPreferences(context).getString(KEY_LOCATION, null);
		if (json == null) {
			return new Location();
		}
		return new Gson().fromJson(json, Location.class);
	}
}
