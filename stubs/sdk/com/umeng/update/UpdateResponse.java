/*
 * Stand-in for the Umeng update SDK (com.umeng.update): the description of a newer version. The
 * app only passes it from the listener to showUpdateDialog; since no update is ever found here,
 * the listener receives null.
 */
package com.umeng.update;

public class UpdateResponse {
}
