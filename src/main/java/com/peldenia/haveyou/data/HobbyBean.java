/*
 * One hobby put together through setters rather than parsed: name, hobbyId, image URL, mediaId and
 * a flag. Only name and imageUrl have getters, so those two are all that can be read back from it.
 */
package com.peldenia.haveyou.data;

/**
 * Hobby, built by hand from userInfo/getInterestPhoto.
 */
public class HobbyBean {
	private String name;
	private String hobbyId;
	private String imageUrl;
	private String mediaId;
	private boolean flag;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setHobbyId(String hobbyId) {
		this.hobbyId = hobbyId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
