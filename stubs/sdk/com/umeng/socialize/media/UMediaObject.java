/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize.media): the common type of share
 * contents (QQShareContent, WeiXinShareContent, CircleShareContent). It keeps what is set: title,
 * text, link and image.
 */
package com.umeng.socialize.media;

public abstract class UMediaObject {

	protected String title;
	protected String shareContent;
	protected String targetUrl;
	protected UMImage shareImage;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setShareImage(UMImage shareImage) {
		this.shareImage = shareImage;
	}
}
