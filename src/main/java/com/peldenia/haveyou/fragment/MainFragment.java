package com.peldenia.haveyou.fragment;

/**
 * 个人 tab 的占位，点这个 tab 时 MainAcitivity 另有处理
 */
public class MainFragment extends BaseFragment
{
}
