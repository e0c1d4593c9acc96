/*
 * The profile of a user: id, names, contact fields, two photo fields, three counters and editable
 * profile fields. Setters exist for nickname, photoUrl, sign, area, birthday, carreer, email,
 * interest and sex, so these can be changed on the object in place; id, username, tel, userPhoto,
 * fansNum, supportNum and vantagers cannot.
 */
package com.peldenia.haveyou.data;

/**
 * Profile in UserInfo.params.
 */
public class User {
	private int id;
	private String nickname;
	private String username;
	private String tel;
	private String photoUrl;
	private String userPhoto;
	private int fansNum;
	private int supportNum;
	private int vantagers;
	private String sign;
	private String area;
	private String birthday;
	private String carreer;
	private String email;
	private String interest;
	private int sex;

	public int getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUsername() {
		return username;
	}

	public String getTel() {
		return tel;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	/**
	 * Changes photoUrl only; userPhoto is a separate field and keeps its old value.
	 */
	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public int getFansNum() {
		return fansNum;
	}

	public int getSupportNum() {
		return supportNum;
	}

	public int getVantagers() {
		return vantagers;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getBirthday() {
		return birthday;
	}

	/**
	 * Stored exactly as given, with no format check.
	 */
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getCarreer() {
		return carreer;
	}

	public void setCarreer(String carreer) {
		this.carreer = carreer;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}
}
