/*
 * Declares a BaseFragment subclass with no members of its own.
 */
package com.peldenia.haveyou.fragment;

public class MakersFragment extends BaseFragment
{
}
