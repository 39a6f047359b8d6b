/*
 * Stand-in for the Umeng push SDK (com.umeng.message.entity): one push message. The app reads the
 * text and the extra key/value fields (notify_type, notify_value). The stub backend builds one and
 * hands it to PushAgent.push.
 */
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {

	public String text;

	public Map<String, String> extra;
}
