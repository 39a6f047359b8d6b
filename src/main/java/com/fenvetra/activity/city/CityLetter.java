/*
 * One strip group: a key and the cities filed under it, matched and ordered by key alone.
 */
package com.fenvetra.activity.city;

import java.util.ArrayList;
import java.util.List;

public class CityLetter implements Comparable<CityLetter> {
	public String name; // 索引
	public List<City> cityList; // 城市

	public CityLetter(String name) {
		this.name = name;
	}

	public void addCity(City city) {
		// The list is created on the first addCity, so cityList stays null for a group with no
		// cities.
		if (cityList == null) {
			cityList = new ArrayList<City>();
		}
		cityList.add(city);
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof CityLetter) {
			return name.equals(((CityLetter) o).name);
		}
		return false;
	}

	@Override
	public int compareTo(CityLetter another) {
		return name == null ? 0 : name.compareTo(another.name);
	}
}
