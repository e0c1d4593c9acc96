/*
 * Serializable set of four status flags (support, attention, help and collection), each stored as
 * a String with a plain getter and setter.
 */
package com.peldenia.haveyou.data;

public class StatusEntity extends BaseData{
	private static final long serialVersionUID = -1801688775516552537L;

	/**
	 * The flags are Strings that stay null until set; this class does not interpret their values.
	 */
	private String isSupport;
	private String isAttention;
	private String isHelp;
	private String isCollection;
	public String getIsSupport() {
		return isSupport;
	}
	public void setIsSupport(String isSupport) {
		this.isSupport = isSupport;
	}
	public String getIsAttention() {
		return isAttention;
	}
	public void setIsAttention(String isAttention) {
		this.isAttention = isAttention;
	}
	public String getIsHelp() {
		return isHelp;
	}
	public void setIsHelp(String isHelp) {
		this.isHelp = isHelp;
	}
	public String getIsCollection() {
		return isCollection;
	}
	public void setIsCollection(String isCollection) {
		this.isCollection = isCollection;
	}

	
}
