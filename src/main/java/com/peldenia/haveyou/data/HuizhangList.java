/*
 * Serializable wrapper holding a list of HuiZhang in params, exposed by a plain getter and setter.
 */
package com.peldenia.haveyou.data;

import java.util.List;

public class HuizhangList extends BaseData {
	private static final long serialVersionUID = 1L;

	private List<HuiZhang> params;

	public List<HuiZhang> getParams() {
		return params;
	}

	public void setParams(List<HuiZhang> params) {
		this.params = params;
	}

}
