/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize.bean): the platforms a share can go
 * to. Only the three the app shares to.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ,
	WEIXIN,
	WEIXIN_CIRCLE
}
