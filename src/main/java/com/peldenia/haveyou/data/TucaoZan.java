/*
 * Serializable record with an id, a complainId and supportor details (name, time, TxUrl, nickname
 * and id), each behind a plain getter and setter.
 */
package com.peldenia.haveyou.data;

public class TucaoZan extends BaseData {
	/**
	 * Java checks this version id during deserialization; changing it makes earlier serialized
	 * instances unreadable.
	 */
	private static final long serialVersionUID = -1253573265922586846L;
	/**
	 * Int ids read 0 until set.
	 */
	private int id;
	private int complainId;
	private String supportor;
	/**
	 * The support time stays a String exactly as set; no parsing or format check happens here.
	 */
	private String supportTime;
	private String supportorTxUrl;
	private String supportorNickname;
	private int supportorId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getComplainId() {
		return complainId;
	}

	public void setComplainId(int complainId) {
		this.complainId = complainId;
	}

	public String getSupportor() {
		return supportor;
	}

	public void setSupportor(String supportor) {
		this.supportor = supportor;
	}

	public String getSupportTime() {
		return supportTime;
	}

	public void setSupportTime(String supportTime) {
		this.supportTime = supportTime;
	}

	public String getSupportorTxUrl() {
		return supportorTxUrl;
	}

	public void setSupportorTxUrl(String supportorTxUrl) {
		this.supportorTxUrl = supportorTxUrl;
	}

	public String getSupportorNickname() {
		return supportorNickname;
	}

	public void setSupportorNickname(String supportorNickname) {
		this.supportorNickname = supportorNickname;
	}

	public int getSupportorId() {
		return supportorId;
	}

	public void setSupportorId(int supportorId) {
		this.supportorId = supportorId;
	}

}
