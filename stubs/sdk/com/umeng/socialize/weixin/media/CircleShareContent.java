/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize.weixin.media): the content of a
 * share to WeChat Moments. Keeps what is set (see UMediaObject).
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.UMediaObject;

public class CircleShareContent extends UMediaObject {

	public CircleShareContent() {
	}
}
