package com.peldenia.haveyou;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost and its TabSpec run their own code under Robolectric, whose default shadows of them keep the tabs in
 * a list of their own and never add their indicator views to the TabWidget.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
