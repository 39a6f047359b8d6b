/*
 * Serializable holder of five string fields; it has no methods or checks.
 */
package com.fenvetra.model;

import java.io.Serializable;

public class UmengLoginBean implements Serializable {

	public String openid;

	public String headimgurl;
	public String platform;
	public String nickname;
	public String unionid;

}
