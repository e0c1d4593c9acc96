package com.peldenia.haveyou.data;

/**
 * Wiki titles waiting for the user.
 */
public class WaitYouWriteList {
}
