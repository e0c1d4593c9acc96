package com.peldenia.haveyou.customerview.pull;

/**
 * This interface is used to make any overscrollable view pullable.
 * 
 */
public interface Pullable {
	/**
	 * Check if the pullable view can perform pull down.
	 * 
	 * @return true if pull down is enabled; false if pull down is disabled.
	 */
	boolean canPullDown();

	/**
	 * Check if pullable view can perform pull up.
	 * 
	 * @return true if pull up is enabled; false if pull up is disabled.
	 */
	boolean canPullUp();
}
