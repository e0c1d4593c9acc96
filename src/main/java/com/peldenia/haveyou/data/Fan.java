/*
 * Serializable record with four String fields for a fan entry: attention status, name, photo and
 * latest operation, each with a plain getter and setter.
 */
package com.peldenia.haveyou.data;

public class Fan extends BaseData{
	private static final long serialVersionUID = 8449923533255338186L;
	/**
	 * Attention status is a String, not a boolean, so callers compare its text; it is null until
	 * set.
	 */
	private String attentionStatus;
	private String fansName;
	private String fansPhoto;
	private String usersLastestOperation;
	public String getAttentionStatus() {
		return attentionStatus;
	}
	public void setAttentionStatus(String attentionStatus) {
		this.attentionStatus = attentionStatus;
	}
	public String getFansName() {
		return fansName;
	}
	public void setFansName(String fansName) {
		this.fansName = fansName;
	}
	public String getFansPhoto() {
		return fansPhoto;
	}
	public void setFansPhoto(String fansPhoto) {
		this.fansPhoto = fansPhoto;
	}
	public String getUsersLastestOperation() {
		return usersLastestOperation;
	}
	public void setUsersLastestOperation(String usersLastestOperation) {
		this.usersLastestOperation = usersLastestOperation;
	}
	
	
}
