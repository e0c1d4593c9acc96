/*
 * An empty BaseFragment subclass that adds no behavior of its own.
 */
package com.peldenia.haveyou.fragment;

public class MicroFilmFragment extends BaseFragment {

}
