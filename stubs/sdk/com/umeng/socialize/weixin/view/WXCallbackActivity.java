/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize.weixin.view): the activity WeChat
 * calls back into after a share or sign-in (the app's activity.wxapi.WXEntryActivity extends it).
 * WeChat is not here and never calls back, so it is an empty Activity.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
