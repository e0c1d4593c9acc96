/*
 * Serializable holder for four int notification and privacy switches, each with a plain getter and
 * setter.
 */
package com.peldenia.haveyou.data;

public class NotifyPrivateBean  extends BaseData{
	private static final long serialVersionUID = 1L;
	/**
	 * Unset fields read 0, which the notes beside them give as refusal for revSys, canComment and
	 * canDynamic.
	 */
	private int revSys;// 接受系统通知："0"不接受 
	private int revNotConcerned;// 接受未关注的通知："1"接受
	private int canComment;// 允许评论："1"允许 "0"不允许 
	private int canDynamic;//允许私信："1"允许，否则不允许
	
	public int getRevSys() {
		return revSys;
	}
	public void setRevSys(int revSys) {
		this.revSys = revSys;
	}
	public int getRevNotConcerned() {
		return revNotConcerned;
	}
	public void setRevNotConcerned(int revNotConcerned) {
		this.revNotConcerned = revNotConcerned;
	}
	public int getCanComment() {
		return canComment;
	}
	public void setCanComment(int canComment) {
		this.canComment = canComment;
	}
	public int getCanDynamic() {
		return canDynamic;
	}
	public void setCanDynamic(int canDynamic) {
		this.canDynamic = canDynamic;
	}
	

	
}
