/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize.controller): gives the share
 * service for a descriptor, one service per descriptor, so that settings and listeners set on it
 * are kept between calls.
 */
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {

	private static final Map<String, UMSocialService> sServices = new HashMap<String, UMSocialService>();

	public static synchronized UMSocialService getUMSocialService(String descriptor) {
		UMSocialService service = sServices.get(descriptor);
		if (service == null) {
			service = new UMSocialService();
			sServices.put(descriptor, service);
		}
		return service;
	}
}
