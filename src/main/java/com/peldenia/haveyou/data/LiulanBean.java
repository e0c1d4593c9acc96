package com.peldenia.haveyou.data;

/**
 * Wiki view-count reply params.
 */
public class LiulanBean {
}
