package com.peldenia.haveyou.data;

/**
 * Reply of code 3 (tribe/createTribe).
 */
public class BuluoCreateSuccessData {
}
