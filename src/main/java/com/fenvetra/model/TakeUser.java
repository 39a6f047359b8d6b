/*
 * Serializable record of eight string fields with no behavior or checks of its own.
 */
package com.fenvetra.model;

import java.io.Serializable;

public class TakeUser implements Serializable {
	public String id;
	public String uid;
	public String takeName;
	public String utype;
	public String mobile;
	public String headimage;
	public String status;
	public String createTime;

}
