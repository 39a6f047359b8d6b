/*
 * Stand-in for the Umeng update SDK (com.umeng.update): the callback that receives the result of
 * UmengUpdateAgent.update, on the main thread. Status 0 (STATUS_UPDATE) means a newer version
 * exists and comes with its UpdateResponse; otherwise the response is null.
 */
package com.umeng.update;

public interface UmengUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
