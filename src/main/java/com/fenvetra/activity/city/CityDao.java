/*
 * Reads administrative areas from a prebuilt SQLite file that is copied from a raw resource into
 * the app directory on first use. One shared helper comes from shareInstance. Every query reads
 * the areas table, where type separates provinces ('1'), cities ('2') and counties ('3'), pid
 * points to the parent row, and curcorToCity turns each row into a City. fetchCityLetters feeds
 * the picker's grouped list, getHotCitys the hot-city grid and getCityByName the location header.
 */
package com.fenvetra.activity.city;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.fenvetra.activity.R;
import com.fenvetra.util.FileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CityDao extends SQLiteOpenHelper {
	private final static int DATABASE_VERSION = 1;
	private static CityDao sInstance;

	/**
	 * Lazily builds one helper and keeps it in a static field; synchronized so two threads can't
	 * both construct it, and the first caller's context is the one kept.
	 */
	public synchronized static CityDao shareInstance(Context context) {
		if (sInstance == null) {
			sInstance = new CityDao(context);
		}
		return sInstance;
	}

	public CityDao(Context context) {
		// The database name is the absolute path of the copied file, so the helper opens that
		// file; the copy happens inside getUserDatabaseName, before the helper is built.
		super(context, getUserDatabaseName(context), null, DATABASE_VERSION);
	}

	/**
	 * Both hooks are empty, so the tables come only from the copied file; version 1 also appears
	 * in the file name, areas_1.db.
	 */
	@Override
	public void onCreate(SQLiteDatabase sqliteDatabase) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqliteDatabase, int oldVersion,
			int newVersion) {
	}

	private static String getUserDatabaseName(Context context) {
		final File file = new File(FileHelper.getAppPath(context),
				"areas_" + DATABASE_VERSION + ".db");
		// The copy runs only while the file is missing. A failure prints the stack trace and
		// deletes the partial copy, so that the next call copies again; the path is returned
		// either way.
		if (!file.exists()) {
			InputStream in = context.getResources().openRawResource(
					R.raw.areas);
			try {
				file.createNewFile();
				FileOutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int l = 0;
				while ((l = in.read(buffer)) > 0) {
					out.write(buffer, 0, l);
				}
				out.close();
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
				file.delete();
			}
		}
		return file.getAbsolutePath();
	}

	// 所有市级城市，按拼音首字母分组
	public List<CityLetter> fetchCityLetters() {
		// Rows arrive sorted by py and each distinct py value becomes one CityLetter; indexOf
		// finds an existing group through CityLetter.equals, which compares names. Example: rows
		// with py S, S, Z give group S with two cities and group Z with one.
		SQLiteDatabase s = getWritableDatabase();
		ArrayList<CityLetter> cityData = new ArrayList<CityLetter>();
		// 市级
		Cursor cursor = s.rawQuery(
				"SELECT * FROM areas WHERE type='2' ORDER BY py;", null);
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			String letter = cursor.getString(cursor
					.getColumnIndex("py"));
			CityLetter cl = new CityLetter(letter);
			int index = cityData.indexOf(cl);
			if (-1 != index) {
				cityData.get(index).addCity(curcorToCity(cursor));
			} else {
				cl.addCity(curcorToCity(cursor));
				cityData.add(cl);
			}
		}
		cursor.close();
		// Closing here means the next getWritableDatabase call opens the file again.
		s.close();
		return cityData;
	}
	
	/**
	 * Fixed fallback values built without a query.
	 */
	public City getDefaultCity() {
		return new City("310100", "310000", "上海", "2", "S");
	}
	public City getDefaultProvince() {
		return new City("330000", "100000", "浙江", "1", "Z");
	}
	
	public City getCityByName(String cityName) {
		City city = null;
		if (!TextUtils.isEmpty(cityName)) {
			// A trailing 市 is dropped, so a located name such as 上海市 is searched as '%上海%'; only
			// the first matching city row is returned, and null comes back for an empty name or no
			// match.
			if (cityName.endsWith("市")) {
				cityName = cityName.substring(0, cityName.length() - 1);
			}
			SQLiteDatabase s = getWritableDatabase();
			Cursor cp = s.rawQuery("SELECT * FROM areas WHERE type='2' " +
					"and name like ?;", new String[] { "%" + cityName + "%" });
			if (cp.moveToFirst()) {
				city = curcorToCity(cp);
			}
			cp.close();
		}
		return city;
	}

	// 所有省
	public List<City> getProvince() {
		SQLiteDatabase s = getWritableDatabase();
		Cursor cc = s.rawQuery("SELECT * FROM areas WHERE type='1' ORDER BY py;", null);
		List<City> citys = new ArrayList<City>();
		for (int i = 0; i < cc.getCount(); i++) {
			cc.moveToPosition(i);
			citys.add(curcorToCity(cc));
		}
		cc.close();
		s.close();
		return citys;
	}

	// 取得市的省份
	public City getProvinceByCity(City city) {
		SQLiteDatabase s = getWritableDatabase();
		// Fetches the row whose id equals the city's pid, i.e. its parent.
		Cursor cc = s.rawQuery("SELECT * FROM areas WHERE id"
				+ " = " + city.pid + ";", null);
		cc.moveToFirst();
		City c = curcorToCity(cc);
		cc.close();
		s.close();
		return c;
	}

	// 取出省份的所有市
	public List<City> getCityByProvince(City province) {
		SQLiteDatabase s = getWritableDatabase();
		// Cities (type '2') whose pid is the province's id, sorted by py.
		Cursor cc = s.rawQuery("SELECT * FROM areas WHERE pid"
				+ " = " + province.id + " and type='2' ORDER BY py;", null);
		List<City> citys = new ArrayList<City>();
		for (int i = 0; i < cc.getCount(); i++) {
			cc.moveToPosition(i);
			citys.add(curcorToCity(cc));
		}
		cc.close();
		s.close();
		return citys;
	}

	// 取出市下面的所有县级
	public List<City> getAreasByCity(City city) {
		SQLiteDatabase s = getWritableDatabase();
		// Counties (type '3') whose pid is the city's id, sorted by py.
		Cursor cc = s.rawQuery("SELECT * FROM areas WHERE pid"
				+ " = " + city.id + " and type='3' ORDER BY py;", null);
		List<City> citys = new ArrayList<City>();
		for (int i = 0; i < cc.getCount(); i++) {
			cc.moveToPosition(i);
			citys.add(curcorToCity(cc));
		}
		cc.close();
		s.close();
		return citys;
	}

	// 热门城市
	public List<City> getHotCitys() {
		// Each of the eleven names goes through getCityByName, so the result keeps this order and
		// a name with no matching row yields a null entry.
		String[] hotCitys = new String[] { "上海", "北京", "广州", "深圳", "武汉",
				"天津", "西安", "南京", "杭州", "成都", "重庆" };
		List<City> citys = new ArrayList<City>();
		for (int i = 0; i < hotCitys.length; i++) {
			citys.add(getCityByName(hotCitys[i]));
		}
		return citys;
	}
	
	/**
	 * Reads the current row's columns by name, so column order in the table does not matter; the
	 * cursor must already sit on a row.
	 */
	private City curcorToCity(Cursor cursor) {
		String id = cursor.getString(cursor
				.getColumnIndex("id"));
		String pid = cursor.getString(cursor
				.getColumnIndex("pid"));
		String name = cursor.getString(cursor
				.getColumnIndex("name"));
		String type = cursor.getString(cursor
				.getColumnIndex("type"));
		String py = cursor.getString(cursor
				.getColumnIndex("py"));
		return new City(id, pid, name, type, py);
	}
}
