package com.peldenia.haveyou.adapter;

import android.content.Context;

import com.peldenia.haveyou.data.Buluo;

import java.util.List;

/**
 * The user's tribes, in BuluoAdapter's rows. setData hands over the caller's list by reference.
 */
public class CommunityAdapter extends BuluoAdapter {

	public CommunityAdapter(Context context) {
		super(context);
	}

	public void setData(List<Buluo> data) {
		list = data;
	}
}
