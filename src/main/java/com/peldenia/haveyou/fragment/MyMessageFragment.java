package com.peldenia.haveyou.fragment;

/**
 * 我的消息 tab
 */
public class MyMessageFragment extends BaseFragment
{
}
