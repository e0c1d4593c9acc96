/*
 * Serializable record of one reply entry: id, comment text and time, replier name, nickname, id
 * and photo, plus a topicId, each with a plain getter and setter.
 */
package com.peldenia.haveyou.data;

public class BuLuoTieziReply extends BaseData{

	/**
	 * Changing this value makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -6566662940350639217L;

	/**
	 * Int ids read 0 until their setters run.
	 */
	private int id;
	private String commentContent;
	/**
	 * The comment time is kept as a String exactly as set; nothing here parses or validates it.
	 */
	private String commentTime;
	private String replier;
	private String nickName;
	private int replierId;
	private String replierPhoto;
	private int topicId;

	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	public String getCommentContent() {
		return commentContent;
	}
	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}
	public String getCommentTime() {
		return commentTime;
	}
	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}
	public String getReplier() {
		return replier;
	}
	public void setReplier(String replier) {
		this.replier = replier;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public int getReplierId() {
		return replierId;
	}
	public void setReplierId(int replierId) {
		this.replierId = replierId;
	}
	public String getReplierPhoto() {
		return replierPhoto;
	}
	public void setReplierPhoto(String replierPhoto) {
		this.replierPhoto = replierPhoto;
	}
	public int getTopicId() {
		return topicId;
	}
	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}
	

}
