/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize.bean): the entity a share belongs
 * to, as passed to SnsPostListener.onComplete. The app never reads it; the stand-in passes null.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
