/*
 * Serializable detail record holding an item's ids, title and content, creator details, counters,
 * status flags, photo list and cover, each with a plain getter and setter. The class performs no
 * checks or conversions, so values come out exactly as they were set, and callers read the
 * counters and flags as raw numbers.
 */
package com.peldenia.haveyou.data;

import java.util.List;

public class BuluoTieziDetail extends BaseData {
	
	/**
	 * Fixed version id for Java serialization; altering it stops previously serialized instances
	 * from being read back.
	 */
	private static final long serialVersionUID = 9033061743658342711L;

	private int id;
	private int tribeId;
	private String title;
	private String content;
	private String creator;
	private String nickName;
	private int creatorId;
	/**
	 * Creation time is a long here, while BuLuoTieziReply keeps its time as a String; this code
	 * does not fix the unit.
	 */
	private long createTime;
	private int supportNum;
	private int shareNum;
	private int replyNum;
	private int reportNum;
	/**
	 * View and collection counts are long while the other counters are int, so only these two can
	 * exceed Integer.MAX_VALUE (2147483647).
	 */
	private long viewNum;
	private long collectionNum;
	/**
	 * Status codes are raw ints; this class attaches no meaning to any value, and unset ones read
	 * 0.
	 */
	private int status;
	private int delStatus;
	/**
	 * The photo list is null until set, and nothing here keeps photoNum equal to its size.
	 */
	private List<String> photoOutput;
	private String userPhoto;
	/**
	 * These three flags are ints with no values defined here; each reads 0 until its setter runs.
	 */
	private int supportStatus;
	private int collectStatus;
	private int ownStatus;
	private int photoNum;
	private String cover;

	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getTribeId() {
		return tribeId;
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
	public String getCreator() {
		return creator;
	}
	public void setCreator(String creator) {
		this.creator = creator;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public int getCreatorId() {
		return creatorId;
	}
	public void setCreatorId(int creatorId) {
		this.creatorId = creatorId;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public int getSupportNum() {
		return supportNum;
	}
	public void setSupportNum(int supportNum) {
		this.supportNum = supportNum;
	}
	public int getShareNum() {
		return shareNum;
	}
	public void setShareNum(int shareNum) {
		this.shareNum = shareNum;
	}
	public int getReplyNum() {
		return replyNum;
	}
	public void setReplyNum(int replyNum) {
		this.replyNum = replyNum;
	}
	public int getReportNum() {
		return reportNum;
	}
	public void setReportNum(int reportNum) {
		this.reportNum = reportNum;
	}
	public long getViewNum() {
		return viewNum;
	}
	public void setViewNum(long viewNum) {
		this.viewNum = viewNum;
	}
	public long getCollectionNum() {
		return collectionNum;
	}
	public void setCollectionNum(long collectionNum) {
		this.collectionNum = collectionNum;
	}

	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getDelStatus() {
		return delStatus;
	}
	public void setDelStatus(int delStatus) {
		this.delStatus = delStatus;
	}

	public List<String> getPhotoOutput() {
		// Returns the stored list itself, so changes made through it show up in this object.
		return photoOutput;
	}
	public void setPhotoOutput(List<String> photoOutput) {
		this.photoOutput = photoOutput;
	}



	public String getUserPhoto() {
		return userPhoto;
	}
	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public int getSupportStatus() {
		return supportStatus;
	}
	public void setSupportStatus(int supportStatus) {
		this.supportStatus = supportStatus;
	}
	public int getCollectStatus() {
		return collectStatus;
	}
	public void setCollectStatus(int collectStatus) {
		this.collectStatus = collectStatus;
	}
	public int getOwnStatus() {
		return ownStatus;
	}
	public void setOwnStatus(int ownStatus) {
		this.ownStatus = ownStatus;
	}
	public int getPhotoNum() {
		return photoNum;
	}
	public void setPhotoNum(int photoNum) {
		this.photoNum = photoNum;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	


	
}
