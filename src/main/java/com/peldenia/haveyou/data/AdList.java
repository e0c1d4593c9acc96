/*
 * Serializable wrapper that holds a list of Adimg in params, with a plain getter and setter.
 */
package com.peldenia.haveyou.data;

import java.util.List;

public class AdList extends BaseData {
	private static final long serialVersionUID = 505854589876736532L;
	private List<Adimg> params;

	public List<Adimg> getParams() {
		return params;
	}

	public void setParams(List<Adimg> params) {
		this.params = params;
	}

}
