package com.peldenia.haveyou.data;

/**
 * Reply of a wiki creation.
 */
public class BaikeCreateSuccessData {
}
