package com.peldenia.haveyou.data;

/**
 * Rows of the paged list.
 */
public class SystemMsgBean extends PageData<SystemMsg> {
}
