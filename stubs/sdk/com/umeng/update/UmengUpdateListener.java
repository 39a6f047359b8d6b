/*
 * Stand-in for the Umeng update SDK (com.umeng.update): the callback that receives the result of
 * UmengUpdateAgent.update. Status 0 would mean a newer version exists; this stand-in only ever
 * sends 1 (no newer version).
 */
package com.umeng.update;

public interface UmengUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
