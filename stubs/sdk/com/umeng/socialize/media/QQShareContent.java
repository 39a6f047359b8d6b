/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize.media): the content of a share to
 * QQ. Keeps what is set (see UMediaObject).
 */
package com.umeng.socialize.media;

public class QQShareContent extends UMediaObject {

	public QQShareContent() {
	}
}
