/*
 * Keeps one shared holder for the app context, its default SharedPreferences, a map of groups and
 * the list of followed users, and turns a followed user into a RongIM UserInfo on lookup. init
 * must run before the follow-list methods, because only the context constructor creates the list
 * and preferences. An instance made by getInstance alone leaves them null. addFollowItem replaces
 * any earlier entry that has the same user id.
 */
package com.peldenia.haveyou.rongcloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.peldenia.haveyou.data.FollowBean;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * RIM数据管理类
 */
public class RDataContext {
    private static RDataContext mDemoContext;
    public Context mContext;
    private SharedPreferences mPreferences;
    private RongIM.LocationProvider.LocationCallback mLastLocationCallback;
    private HashMap<String, Group> groupMap;
    private ArrayList<FollowBean> friends;

    public static RDataContext getInstance() {
        // Falls back to the no-argument constructor, so context, preferences and the follow list
        // stay null unless init ran first.
        if (mDemoContext == null) mDemoContext = new RDataContext();

        return mDemoContext;
    }

    private RDataContext() {
    }

    private RDataContext(Context context) {
        mContext = context;
        mDemoContext = this;
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        friends = new ArrayList<>();
    }

    /**
     * Each call replaces the shared instance, dropping any cached follows and groups held by the
     * previous one.
     */
    public static void init(Context context) {
        mDemoContext = new RDataContext(context);
    }

    public SharedPreferences getSharedPreferences() {
        return mPreferences;
    }

    public void setGroupMap(HashMap<String, Group> groupMap) {
        // Stores the caller's map itself rather than a copy, so clearCache also empties that
        // caller's map.
        this.groupMap = groupMap;
    }

    public HashMap<String, Group> getGroupMap() {
        return groupMap;
    }

    public void setFollowData(List<FollowBean> data) {
        friends.clear();
        friends.addAll(data);
    }


    public void addFollowArray(List<FollowBean> datas) {
        for (FollowBean item : datas) {
            addFollowItem(item);
        }
    }

    public void addFollowItem(FollowBean data) {
        for (FollowBean item : friends) {
            if (item.getUserId().equals(data.getUserId())) {
                // Only the first match is removed, and the loop stops at once because continuing a
                // for-each after remove throws ConcurrentModificationException. The new entry
                // always goes to the end, so [A, B, C] plus a new B gives [A, C, B].
                friends.remove(item);
                break;
            }
        }
        friends.add(data);
    }

    public void clearCache() {
        friends.clear();
        if (groupMap != null) {
            groupMap.clear();
        }
    }


    public ArrayList<FollowBean> getFollowData() {
        // Returns the live list, so callers see later changes and their own edits change the
        // cache.
        return friends;
    }


    public UserInfo getUserInfoById(String userId) {
        if (userId != null) {
            Iterator<FollowBean> iterator = friends.iterator();
            while (iterator.hasNext()) {
                FollowBean item = iterator.next();
                if (item.getUserId().equals(userId)) {
                    // Linear scan where the first id match wins. An empty photo gives a UserInfo
                    // without a portrait, and a null id or no match returns null.
                    return TextUtils.isEmpty(item.getUserPhoto()) ?
                            new UserInfo(item.getUserId(), item.getUserNickName(), null) :
                            new UserInfo(item.getUserId(), item.getUserNickName(), Uri.parse(item.getUserPhoto()));

                }
            }
        }


        return null;
    }



}
