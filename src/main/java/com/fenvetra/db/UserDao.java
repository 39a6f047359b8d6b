/*
 * Keeps the account list as one Gson JSON string and the type in use under a second key, both in a
 * private preferences file. getTypeUser joins the two: it looks for the stored account whose utype
 * equals the saved type and otherwise falls back to User.getPersonalUser. Every read parses
 * afresh, so callers get a new list each time and must save it to change what is stored.
 */
package com.fenvetra.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvetra.model.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts of the logged-in phone number (a login returns its personal and company accounts)
 * and the type of the one in use, kept on the device. Without a chosen type, the personal account
 * is the one in use.
 */
public class UserDao {

	private static final String PREFS_NAME = "users";
	private static final String KEY_USERS = "users";
	private static final String KEY_UTYPE = "utype";

	private static UserDao sInstance;

	/**
	 * One instance serves the whole process; the context is not kept, since preferences always
	 * come from the application context.
	 */
	public synchronized static UserDao shareInstance(Context context) {
		if (sInstance == null) {
			sInstance = new UserDao();
		}
		return sInstance;
	}

	private SharedPreferences preferences(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
	}

	/**
	 * The account in use, or null when no one is logged in.
	 */
	public User getTypeUser(Context context) {
		List<User> users = getUsers(context);
		if (users.isEmpty()) {
			return null;
		}
		String utype = preferences(context).getString(KEY_UTYPE, null);
		for (User u : users) {
			if (u.utype != null && u.utype.equals(utype)) {
				return u;
			}
		}
		// Also reached when no type is saved, as after saveUsers, or when the saved type matches
		// no account.
		return User.getPersonalUser(users);
	}

	/**
	 * The stored accounts; empty when no one is logged in.
	 */
	public List<User> getUsers(Context context) {
		String json = preferences(context).getString(KEY_USERS, null);
		if (json == null) {
			return new ArrayList<User>();
		}
		return new Gson().fromJson(json, new TypeToken<List<User>>() {
		}.getType());
	}

	/**
	 * Stores the accounts of a login; the personal one becomes the one in use.
	 */
	public void saveUsers(Context context, List<User> users) {
		// Done by removing the saved type in the same commit rather than by storing one.
		preferences(context).edit().putString(KEY_USERS, new Gson().toJson(users))
				.remove(KEY_UTYPE).commit();
	}

	/**
	 * Stores one account, replacing a stored one of the same type, and makes it the one in use.
	 */
	public void saveUser(Context context, User user) {
		List<User> users = getUsers(context);
		// Walking back from the end keeps indexes valid while removing: stored [P, C] plus a new
		// C' give [P, C'], with C' in use.
		for (int i = users.size() - 1; i >= 0; i--) {
			if (user.utype != null && user.utype.equals(users.get(i).utype)) {
				users.remove(i);
			}
		}
		users.add(user);
		// With a null utype nothing is replaced, and putString with null removes the saved type,
		// so getTypeUser falls back.
		preferences(context).edit().putString(KEY_USERS, new Gson().toJson(users))
				.putString(KEY_UTYPE, user.utype).commit();
	}

	/**
	 * Forgets every account (logout).
	 */
	public void clearUsers(Context context) {
		preferences(context).edit().remove(KEY_USERS).remove(KEY_UTYPE).commit();
	}

	/**
	 * Makes the stored account of the other type the one in use.
	 */
	public void changeType(Context context) {
		User current = getTypeUser(context);
		if (current == null) {
			return;
		}
		for (User u : getUsers(context)) {
			// Picks the first account whose type differs: with [P, C] and P in use, C becomes
			// current; with only one account, nothing changes.
			if (u.utype != null && !u.utype.equals(current.utype)) {
				preferences(context).edit().putString(KEY_UTYPE, u.utype).commit();
				return;
			}
		}
	}
}
