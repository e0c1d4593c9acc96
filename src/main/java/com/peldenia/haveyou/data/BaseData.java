/*
 * Serializable parent shared by the data classes; it adds no fields or methods.
 */
package com.peldenia.haveyou.data;

import java.io.Serializable;

public class BaseData implements Serializable{
	private static final long serialVersionUID = 1L;
}
