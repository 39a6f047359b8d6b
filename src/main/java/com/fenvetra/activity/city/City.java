/*
 * Holds one area row, built either from a full database row or from a display name alone. The
 * adapters and choose dialogs read its public fields directly.
 */
package com.fenvetra.activity.city;

import java.io.Serializable;

/**
 * One row of the areas table: a province (type "1"), city ("2") or district ("3"). py is the
 * pinyin initial used for the letter index. Serializable so it can travel in a Bundle and be
 * saved as the user's city or area.
 */
public class City implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String pid;
	public String name;
	public String type;
	public String py;

	/**
	 * A name-only entry such as "全部"; its id is empty, which the requests send as "any".
	 */
	public City(String name) {
		// pid, type and py stay null here, so code that reads them must not assume a full row.
		this.id = "";
		this.name = name;
	}

	public City(String id, String pid, String name, String type, String py) {
		this.id = id;
		this.pid = pid;
		this.name = name;
		this.type = type;
		this.py = py;
	}
}
