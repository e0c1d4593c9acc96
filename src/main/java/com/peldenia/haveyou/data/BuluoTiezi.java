/*
 * Mutable row of one post. Every one of its twenty fields has a setter, so code that builds a row
 * by hand can fill it field by field, and most fields also have a getter. A field that is never
 * given a value keeps the Java default: null for strings and zero for ids, counts and statuses.
 */
package com.peldenia.haveyou.data;

/**
 * Tribe post row; also built by hand from a JSONObject.
 */
public class BuluoTiezi {
	private int id;
	private int tribeId;
	private String title;
	private String content;
	private String cover;
	private String creator;
	private String creatorId;
	private String nickName;
	private String createTime;
	private String userPhoto;
	private int photoNum;
	private int supportNum;
	private int supportStatus;
	/**
	 * These three counts are long while the other counts are int, so their setters take long, and
	 * an int argument widens to it without a cast.
	 */
	private long replyNum;
	private long viewNum;
	private long collectionNum;
	private int collectStatus;
	private int shareNum;
	private int status;
	private int delStatus;

	public int getId() {
		return id;
	}

	/**
	 * The class does not override equals or hashCode, so two rows built with the same id are still
	 * distinct objects in any set or map key.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public void setTribeId(int tribeId) {
		this.tribeId = tribeId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setCreatorId(String creatorId) {
		this.creatorId = creatorId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public int getPhotoNum() {
		return photoNum;
	}

	public void setPhotoNum(int photoNum) {
		this.photoNum = photoNum;
	}

	public int getSupportNum() {
		return supportNum;
	}

	public void setSupportNum(int supportNum) {
		this.supportNum = supportNum;
	}

	public int getSupportStatus() {
		return supportStatus;
	}

	public void setSupportStatus(int supportStatus) {
		this.supportStatus = supportStatus;
	}

	public long getReplyNum() {
		return replyNum;
	}

	public void setReplyNum(long replyNum) {
		this.replyNum = replyNum;
	}

	public long getViewNum() {
		return viewNum;
	}

	public void setViewNum(long viewNum) {
		this.viewNum = viewNum;
	}

	public void setCollectionNum(long collectionNum) {
		this.collectionNum = collectionNum;
	}

	public int getCollectStatus() {
		return collectStatus;
	}

	public void setCollectStatus(int collectStatus) {
		this.collectStatus = collectStatus;
	}

	public void setShareNum(int shareNum) {
		this.shareNum = shareNum;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setDelStatus(int delStatus) {
		this.delStatus = delStatus;
	}
}
