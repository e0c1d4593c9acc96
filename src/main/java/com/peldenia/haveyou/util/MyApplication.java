/*
 * Sets up process-wide services when the app starts and holds state that screens share. onCreate
 * stores static handles to the application context and to this object, initialises RongIM based on
 * the current process name, and sets up the image loader with default settings. Public fields
 * carry objects between screens, and a static cache holds the logged-in user, which is loaded
 * lazily from a Gson JSON string saved under "user_info". Typed get/set helpers read and write one
 * private SharedPreferences file, "HEALTH_KEEPER_INFO".
 */
package com.peldenia.haveyou.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.peldenia.haveyou.data.Buluo;
import com.peldenia.haveyou.data.BuluoTiezi;
import com.peldenia.haveyou.data.HuiZhang;
import com.peldenia.haveyou.data.MaxBaike;
import com.peldenia.haveyou.data.Tucao;
import com.peldenia.haveyou.data.UserInfo;
import com.peldenia.haveyou.data.WaitWrite;
import com.peldenia.haveyou.rongcloud.RDataContext;
import com.peldenia.haveyou.rongcloud.event.RongCloudEvent;

import io.rong.imkit.RongIM;
import io.rong.imlib.ipc.RongExceptionHandler;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
    /**
     * Set in onCreate, so it is null until the Application has been created.
     */
    public static Context context;
    public static boolean isGuanzhu;
    public Buluo buluo;//主页部落详情
    public BuluoTiezi tiezi;//部落帖子详情
    public MaxBaike baike;//最美百科
    public List<HuiZhang> huizhang;//最美宣言勋章
    public Tucao tucao;//最美吐槽
    public boolean tanmu=true;

    public List<HuiZhang> getHuizhang() {
        return huizhang;
    }

    public void setHuizhang(List<HuiZhang> huizhang) {
        this.huizhang = huizhang;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup so that static callers reached during initialisation
        // already see a context and instance.
        context = getApplicationContext();
        instance = this;

        // 只在主进程和融云推送进程中初始化融云
        if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext())) ||
                "io.rong.push".equals(getCurProcessName(getApplicationContext()))) {
            // RongIM is initialised only when this process is named like the package or is
            // "io.rong.push". The inner setup runs only in the main process, named like the package.
            RongIM.init(this);
            if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))) {
                RongCloudEvent.init(this);
                RDataContext.init(this);
                // Replaces the default handler for every thread, but only in the main process and
                // only after the RongCloud setup above.
                Thread.setDefaultUncaughtExceptionHandler(new RongExceptionHandler(this));
            }
        }
        // Runs in every process, outside the process-name check, so image loading works wherever
        // this Application starts.
        ImageLoaderConfiguration config = ImageLoaderConfiguration
                .createDefault(this);
        ImageLoader.getInstance().init(config);

    }

    private static MyApplication instance;
    public WaitWrite waitWrite;
    public List<String> imgList = new ArrayList<String>();
    /**
     * Returns the object stored by onCreate once that has run.
     */
    public static MyApplication getInstance() {
        if (instance == null) {
            instance = new MyApplication();
        }
        return instance;
    }

    /**
     * Static, so the cached user is shared by every caller in this process and lost when the
     * process ends.
     */
    public static UserInfo user;
    /**
     * Returns the cached user if there is one; otherwise parses the "user_info" string and caches
     * the result. A missing key reads as "", which Gson parses to null, so user stays null and the
     * next call tries again.
     */
    public UserInfo getUserInfo() {
        if (user != null) {
            return user;
        } else {
            Gson gson = new Gson();
            try {
                String userInfoStr = getStringValue("user_info");
                user = gson.fromJson(userInfoStr, UserInfo.class);
                return user;
            } catch (Exception e) {
                // 解析失败时视为没有用户信息
            }
        }
        return null;
    }
    /**
     * Kept only in memory, so it is false again in every new process until setLogin is called.
     */
    public static boolean isLogin = false;

    public static boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean isLogin) {
        MyApplication.isLogin = isLogin;
    }

    /**
     * Updates only the in-memory cache; "user_info" in preferences is not rewritten here.
     */
    public void setUser(UserInfo user) {
        MyApplication.user = user;
    }

    public Boolean getBoolValue(String in_settingName) {
        // Missing keys read as false, "" or 0 in these getters.
        SharedPreferences sp = getSharedPreferences("HEALTH_KEEPER_INFO", Context.MODE_PRIVATE);
        return sp.getBoolean(in_settingName, false);
    }

    public void setBooleanValue(String in_settingName,
                                boolean in_val) {
        SharedPreferences sp = getSharedPreferences("HEALTH_KEEPER_INFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean(in_settingName, in_val);
        // commit writes synchronously, so the value is on disk before the method returns.
        ed.commit();
    }

    public String getStringValue(String in_settingName) {
        SharedPreferences sp = getSharedPreferences("HEALTH_KEEPER_INFO", Context.MODE_PRIVATE);
        return sp.getString(in_settingName, "");

    }

    public void setStringValue(String in_settingName, String in_val) {
        SharedPreferences sp = getSharedPreferences("HEALTH_KEEPER_INFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString(in_settingName, in_val);
        ed.commit();
    }

    public int getIntValue(String in_settingName) {
        SharedPreferences sp = getSharedPreferences("HEALTH_KEEPER_INFO", Context.MODE_PRIVATE);
        return sp.getInt(in_settingName, 0);
    }

    public void setIntValue(String in_settingName, int in_val) {
        SharedPreferences sp = getSharedPreferences("HEALTH_KEEPER_INFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putInt(in_settingName, in_val);
        ed.commit();
    }

    /**
     * Finds the running process whose pid equals this one's and returns its name. If none matches
     * it returns null, and both equality checks in onCreate are then false, so RongIM is not
     * initialised.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }


}
