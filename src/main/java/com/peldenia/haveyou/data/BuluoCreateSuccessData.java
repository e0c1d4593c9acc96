package com.peldenia.haveyou.data;

/**
 * Reply of code 3 (wiki/waitYouWrite).
 */
public class BuluoCreateSuccessData {
}
