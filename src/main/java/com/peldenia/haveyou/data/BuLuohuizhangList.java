/*
 * Holds a list of BuluoHuizhang in params; it does not extend BaseData, so it is not Serializable.
 */
package com.peldenia.haveyou.data;

import java.util.List;

public class BuLuohuizhangList  {
	private List<BuluoHuizhang> params;

	public List<BuluoHuizhang> getParams() {
		return params;
	}

	public void setParams(List<BuluoHuizhang> params) {
		this.params = params;
	}

}
