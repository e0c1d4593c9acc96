/*
 * Serializable wrapper holding a list of NearPeople in params, exposed by a plain getter and
 * setter.
 */
package com.peldenia.haveyou.data;

import java.util.List;

public class NearPeopleList extends BaseData{
	private static final long serialVersionUID = 1L;
	private List<NearPeople> params;
	public List<NearPeople> getParams() {
		return params;
	}
	public void setParams(List<NearPeople> params) {
		this.params = params;
	}

}
