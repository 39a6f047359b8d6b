/*
 * Shares a fixed title, text, link and the launcher icon to QQ, WeChat chats or WeChat Moments
 * through the Umeng social service under the descriptor "com.umeng.share". Each public share
 * method first registers the platform handler it needs, builds that platform's content object,
 * sets it as the service's share media and posts the share with its own listener. The lazily
 * created singleton turns off the service's built-in toasts once, on first creation. Each listener
 * then shows its own toast only on success.
 */
package com.fenvetra.util;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.fenvetra.activity.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class UmengShareUtil {
	/**
	 * 单例
	 */
	private static UmengShareUtil sInstance;
	
	private static final String url = "http://www.baidu.com";
	private static final String title = "title";
	private static final String content = "content";

	/**
	 * Synchronized so that two callers racing on the first call cannot both build an instance or
	 * repeat the toast setup.
	 */
	public synchronized static UmengShareUtil getInstance() {
		if (sInstance == null) {
			sInstance = new UmengShareUtil();
			UMSocialService controller = UMServiceFactory
					.getUMSocialService("com.umeng.share");
			controller.getConfig().closeToast();
		}
		return sInstance;
	}

	// 添加QQ支持
	private void addQQHandler(Activity activity) {
		// 参数2和3分别为申请的appid和appkey
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		// Runs on every QQ share, so the handler is registered again with the Activity of each
		// call.
		qqSsoHandler.addToSocialSDK();
	}

	// 添加WX支持
	private void addWXHandler(Activity activity) {
		// 添加微信好友
		UMWXHandler wxHandler = new UMWXHandler(activity, "YOUR_WX_APP_ID",
				"YOUR_WX_APP_SECRET");
		wxHandler.addToSocialSDK();
		wxHandler.showCompressToast(false);
		// 添加微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(activity, "YOUR_WX_APP_ID",
				"YOUR_WX_APP_SECRET");
		// The second handler differs only in setToCircle(true), which targets Moments. Both are
		// registered so that either WeChat share method finds its platform ready.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		wxCircleHandler.showCompressToast(false);
	}

	public void shareQQ(final Activity activity) {
		addQQHandler(activity);
		// The launcher icon is decoded from resources on each share and passed as a bitmap image.
		UMImage image = new UMImage(activity, BitmapFactory.decodeResource(
				activity.getResources(), R.drawable.ic_launcher));
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(content);
		qqShareContent.setTitle(title);
		qqShareContent.setShareImage(image);
		qqShareContent.setTargetUrl(url);
		final UMSocialService mController = UMServiceFactory
				.getUMSocialService("com.umeng.share");
		mController.setShareMedia(qqShareContent);
		// The listener goes with this share alone: one registered on the shared service would stay
		// and be told of every later share.
		mController.postShare(activity, SHARE_MEDIA.QQ, new SocializeListeners.SnsPostListener() {
					@Override
					public void onStart() {
						
					}
					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
						// Only result code 200 produces the success toast. Any other code ends the
						// share silently, since the service's own toasts were closed in
						// getInstance.
						if (eCode == 200) {
							Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
						}

					}
				});
	}
	
	public void shareWeiXin(final Activity activity) {
		// Registers both WeChat handlers, chat and Moments, even though only the chat one is used
		// here.
		addWXHandler(activity);

		UMImage image = new UMImage(activity, BitmapFactory.decodeResource(
				activity.getResources(), R.drawable.ic_launcher));
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setTitle(title);
		weixinContent.setShareContent(content);
		weixinContent.setTargetUrl(url);
		weixinContent.setShareImage(image);

		final UMSocialService mController =  UMServiceFactory
				.getUMSocialService("com.umeng.share");
		mController.setShareMedia(weixinContent);
		// WEIXIN goes with WeiXinShareContent. Moments uses CircleShareContent with WEIXIN_CIRCLE.
		// The listener goes with this share alone: one registered on the shared service would stay
		// and be told of every later share.
		mController.postShare(activity, SHARE_MEDIA.WEIXIN, new SocializeListeners.SnsPostListener() {
					@Override
					public void onStart() {
						
					}
					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
						// Same success rule as the QQ share: code 200 shows a toast, and anything
						// else is silent.
						if (eCode == 200) {
							Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
						}

					}
				});
	}
	
	public void shareWeiXinCircle(final Activity activity) {
		// Uses the same registration as shareWeiXin, and WEIXIN_CIRCLE posts through the Moments
		// handler it adds.
		addWXHandler(activity);
		UMImage image = new UMImage(activity, BitmapFactory.decodeResource(
				activity.getResources(), R.drawable.ic_launcher));
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setTitle(title);
		circleMedia.setShareContent(content);
		circleMedia.setTargetUrl(url);
		circleMedia.setShareImage(image);
		final UMSocialService mController = UMServiceFactory
				.getUMSocialService("com.umeng.share");
		// Setting the media replaces whatever an earlier share left on the service, so each call
		// posts only its own Moments content.
		mController.setShareMedia(circleMedia);
		// The listener goes with this share alone: one registered on the shared service would stay
		// and be told of every later share.
		mController.postShare(activity, SHARE_MEDIA.WEIXIN_CIRCLE, new SocializeListeners.SnsPostListener() {
					@Override
					public void onStart() {
						
					}
					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
						if (eCode == 200) {
							Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
						}

					}
				});
	}
}
