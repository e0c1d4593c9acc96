package com.peldenia.haveyou.data;

/**
 * Collected topics (unused overload type).
 */
public class TopicList {
}
