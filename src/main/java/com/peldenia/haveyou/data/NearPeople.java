/*
 * One nearby user: id, nickname, photo URL, sign, a numeric sex code and distance, extending
 * BaseData with a fixed serialVersionUID so serialized copies stay readable.
 */
package com.peldenia.haveyou.data;

/**
 * Nearby user row.
 */
public class NearPeople extends BaseData {
	private static final long serialVersionUID = 5256872451442786962L;
	private int id;
	private String nickname;
	private String photoUrl;
	private String sign;
	private int sex;
	private int distance;

	public int getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public String getSign() {
		return sign;
	}

	public int getSex() {
		return sex;
	}

	/**
	 * 单位：米
	 */
	public int getDistance() {
		return distance;
	}
}
