/*
 * Stand-in for the Umeng update SDK (com.umeng.update): the newer version that
 * UmengUpdateAgent.update found, as the update service describes it. The app only passes it from
 * the listener to showUpdateDialog.
 */
package com.umeng.update;

public class UpdateResponse {

	public final String versionName;
	public final String notes;

	public UpdateResponse(String versionName, String notes) {
		this.versionName = versionName;
		this.notes = notes;
	}
}
