/*
 * Serializable BaseData subtype holding two private String fields, loginStatus and
 * currentLoginUser.
 */
package com.peldenia.haveyou.data;

public class Tiezi extends BaseData {
	private static final long serialVersionUID = 1L;

	private String loginStatus;
	private String currentLoginUser;
}
