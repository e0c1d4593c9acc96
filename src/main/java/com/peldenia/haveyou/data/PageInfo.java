package com.peldenia.haveyou.data;

/**
 * Reset-password reply params.
 */
public class PageInfo {
}
