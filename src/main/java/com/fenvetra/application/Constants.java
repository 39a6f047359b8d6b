package com.fenvetra.application;

/**
 * Fixed values of the app.
 */
public class Constants {

	/**
	 * Pages of the laws in the order the law list (common/getLawList) returns them: law id 1 is
	 * row 0, and so on.
	 */
	public static String[] LAW_URL = new String[] {
			"http://app.backend.example/cuoapi/common/lawDetail?id=1",
			"http://app.backend.example/cuoapi/common/lawDetail?id=2",
			"http://app.backend.example/cuoapi/common/lawDetail?id=3",
			"http://app.backend.example/cuoapi/common/lawDetail?id=4" };
}
