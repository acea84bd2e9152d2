/*
 * Holds app-wide state for the whole process: a static instance set in onCreate, a list of open
 * activities that can be finished together, and the logged-in user's profile. onCreate sets up the
 * image loader, the push notification callback (in the main process only) and the logger. Each
 * profile value is cached in a field and read lazily from the "HbVaccine" preferences file when
 * the field is null or empty; each setter updates the field and writes through with a synchronous
 * commit. clearAllSp blanks the user values both in memory and in the file.
 */
package com.gallavik.hbvaccine.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.gallavik.hbvaccine.bean.CunInfos;
import com.gallavik.hbvaccine.common.NotificationService;
import com.gallavik.hbvaccine.tools.FileUtils;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.tencent.android.tpush.XGNotifaction;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushNotifactionCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application{

    /**
     * Null until onCreate runs; the preference helpers go through it, so no getter or setter may
     * be called before then.
     */
    public static MyApplication instance = null;
    /**
     * Holds strong references to the activities until clearAllActivity runs.
     */
    public List<Activity> allActivityList = new ArrayList<Activity>();
    public List<CunInfos> cun_list = new ArrayList<CunInfos>();
    /**
     * 异常处理
     */
    private Thread.UncaughtExceptionHandler originalHandler;

    public void addAllActivity(Activity activity) {
        // The contains check keeps duplicates out, so each activity is finished only once.
        if (!allActivityList.contains(activity))
            allActivityList.add(activity);
    }

    public void clearAllActivity() {
        for (Activity activity : allActivityList) {
            activity.finish();
        }
        // Clearing after the loop drops the references to the finished activities.
        allActivityList.clear();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before anything that uses the preference helpers, since they read the file
        // through this field.
        instance = this;

        //初始化Universal-Image-Loader
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // Uses four loader threads at priority 2, keeps at most 50 files on disk and 2 * 1024 *
        // 1024 = 2097152 bytes in memory. LIFO order loads the most recently requested image
        // first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(defaultOptions)
                .threadPriority(2)
                .threadPoolSize(4)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheFileCount(50)
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)) // 2 Mb
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // Must run before any ImageLoader display call, or the loader has no configuration.
        ImageLoader.getInstance().init(config);

        //信鸽推送
        XGPushConfig.enableDebug(this,true);

        // Every process of the app runs its own onCreate, so this check registers the callback
        // only once, in the process named after the package.
        if(isMainProcess()){
            // 设置通知的处理逻辑
            XGPushManager.setNotifactionCallback(new XGPushNotifactionCallback() {
                @Override
                public void handleNotify(XGNotifaction xGNotifaction) {
                    String title = xGNotifaction.getTitle();
                    String content = xGNotifaction.getContent();
                    String customContent = xGNotifaction.getCustomContent();
                    // Shows the notification first, then bumps the notification counter and
                    // broadcasts so that screens listening for this action can refresh their
                    // lists.
                    xGNotifaction.doNotify();
                    NotificationService.getInstance(MyApplication.this).add();
                    sendBroadcast(new Intent("com.qq.xgdemo.activity.UPDATE_LISTVIEW"));

                }
            });
        }

        // methodCount 0 prints no stack lines, and every log line carries thread info under the
        // "hbVaccine" tag.
        FormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(true)  // 是否显示现在的线程信息
                .methodCount(0)   // 代表打印出来的方法栈
                .methodOffset(7)
                .logStrategy(null)
                .tag("hbVaccine")
                .build();
        // Returning true lets every priority through in every build.
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return true;
            }
        });

    }

    public static MyApplication getInstance() {
        return instance;
    }

    //网络初始状态
    private int isNet = 0;

    public int getIsNet() {
        return isNet;
    }

    public void setIsNet(int isNet) {
        // commit writes synchronously, so the calling thread waits until the file is saved.
        SharedPreferences preferences = instance.getSharedPreferences("HbVaccine", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("isnet",isNet);
        editor.commit();
        this.isNet = isNet;
    }

    //服务器地址
    private String httpIp;

    public String getHttpIp() {
        // A null or empty field triggers a read from the file. Because the file returns "" when
        // nothing is stored, an unset value is re-read on every call.
        if (httpIp == null || httpIp.equals("")) {
            httpIp = getSharedPreferences("httpip");
        }
        return httpIp;
    }


    public void setHttpIp(String httpIp) {
        this.httpIp = httpIp;
        saveSharedPreferences("httpip", httpIp);
    }

    //userId
    public String userId;

    /**
     * Callers that read the public userId field directly skip this lazy load and can see null
     * after a restart.
     */
    public String getUserId_2() {
        if (userId == null || userId.equals("")) {
            userId = getSharedPreferences("userId");
        }
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        saveSharedPreferences("userId", userId);
    }

    //头像
    public String headPic;

    public String getHeadPic() {
        if (headPic == null || headPic.equals("")) {
            headPic = getSharedPreferences("headPic");
        }
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
        saveSharedPreferences("headPic", headPic);
    }

    //用户昵称
    public String nickName;

    public String getNickName() {
        if (nickName == null || nickName.equals("")) {
            nickName = getSharedPreferences("nickname");
        }

        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
        saveSharedPreferences("nickname", nickName);
    }
    //密码
    public String userPwd;

    /**
     * After a restart this returns "", because the setter only ever stores a blank.
     */
    public String getUserPwd() {
        if (userPwd == null || userPwd.equals("")) {
            userPwd = getSharedPreferences("password");
        }
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
        // Kept in memory only: the stored copy is blanked, so no password stays on the phone. The
        // remembered login needs only the user id and the "checked" flag.
        saveSharedPreferences("password", "");
    }
    //用户姓名
    public String userName;

    public String getUserName() {
        if (userName == null || userName.equals("")) {
            userName = getSharedPreferences("userName");
        }
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
        saveSharedPreferences("userName", userName);
    }
    //用户手机号码
    public String userPhone;

    public String getUserPhone() {
        if (userPhone == null || userPhone.equals("")) {
            userPhone = getSharedPreferences("userPhone");
        }
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
        saveSharedPreferences("userPhone", userPhone);
    }
    //用户角色
    public String userRole;

    public String getUserRole() {
        if (userRole == null || userRole.equals("")) {
            // The stored key is spelled "uesrRole", and the setter and clearAllSp use the same
            // spelling; changing it in one place only would leave the old stored value unread.
            userRole = getSharedPreferences("uesrRole");
        }
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
        saveSharedPreferences("uesrRole", userRole);
    }
    //用户角色名称
    public String userRoleName;

    public String getUserRoleName() {
        if (userRoleName == null || userRoleName.equals("")) {
            userRoleName = getSharedPreferences("uesrRoleName");
        }
        return userRoleName;
    }

    public void setUserRoleName(String userRoleName) {
        this.userRoleName = userRoleName;
        saveSharedPreferences("uesrRoleName", userRoleName);
    }
    //用户级别
    public String userDegree;

    public String getUserDegree() {
        if (userDegree == null || userDegree.equals("")) {
            userDegree = getSharedPreferences("userDegree");
        }
        return userDegree;
    }

    public void setUserDegree(String userDegree) {
        this.userDegree = userDegree;
        saveSharedPreferences("userDegree", userDegree);
    }
    //用户所属地区
    public String userAddressId;

    public String getUserAddressId() {
        if (userAddressId == null || userAddressId.equals("")) {
            userAddressId = getSharedPreferences("userAddressId");
        }
        return userAddressId;
    }


    public void setUserAddressId(String userAddressId) {
        this.userAddressId = userAddressId;
        saveSharedPreferences("userAddressId", userAddressId);
    }

    /**
     * This field and the three numbered variants below are not blanked by clearAllSp, so they
     * outlive a logout.
     */
    public String vr_guide;

    public String getVr_guide() {
        if (vr_guide == null || vr_guide.equals("")) {
            vr_guide = getSharedPreferences("vr_guide");
        }
        return vr_guide;
    }

    public void setVr_guide(String vr_guide) {
        this.vr_guide = vr_guide;
        saveSharedPreferences("vr_guide", vr_guide);
    }

    public String vr_guide_1;

    public String getVr_guide_1() {
        if (vr_guide_1 == null || vr_guide_1.equals("")) {
            vr_guide_1 = getSharedPreferences("vr_guide_1");
        }
        return vr_guide_1;
    }

    public void setVr_guide_1(String vr_guide_1) {
        this.vr_guide_1 = vr_guide_1;
        saveSharedPreferences("vr_guide_1", vr_guide_1);
    }

    public String vr_guide_2;

    public String getVr_guide_2() {
        if (vr_guide_2 == null || vr_guide_2.equals("")) {
            vr_guide_2 = getSharedPreferences("vr_guide_2");
        }
        return vr_guide_2;
    }

    public void setVr_guide_2(String vr_guide_2) {
        this.vr_guide_2 = vr_guide_2;
        saveSharedPreferences("vr_guide_2", vr_guide_2);
    }

    public String vr_guide_3;

    public String getVr_guide_3() {
        if (vr_guide_3 == null || vr_guide_3.equals("")) {
            vr_guide_3 = getSharedPreferences("vr_guide_3");
        }
        return vr_guide_3;
    }

    public void setVr_guide_3(String vr_guide_3) {
        this.vr_guide_3 = vr_guide_3;
        saveSharedPreferences("vr_guide_3", vr_guide_3);
    }

    public String vr_infos;

    public String getVr_infos() {
        if (vr_infos == null || vr_infos.equals("")) {
            vr_infos = getSharedPreferences("vr_infos");
        }
        return vr_infos;
    }

    public void setVr_infos(String vr_infos) {
        this.vr_infos = vr_infos;
        saveSharedPreferences("vr_infos", vr_infos);
    }


    /**
     * 清空程序数据
     */
    public void clearAllSp() {
        // sharedpreferences 内容清空
        userId = "";
        // Only the in-memory fields are blanked here; httpIp and the vr_guide values stay as they
        // are.
        headPic = "";
        nickName = "";
        userPwd = "";
        userPhone = "";
        userName = "";
        userRole = "";
        userRoleName = "";
        userDegree = "";
        userAddressId = "";
        vr_infos = "";
        // -1 marks a cleared state, distinct from the initial 0.
        isNet=-1;
        SharedPreferences preferences = instance.getSharedPreferences("HbVaccine", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Writing "" rather than removing the keys leaves each getter's lazy load returning "".
        editor.putString("userId", "");
        editor.putString("nickname", "");
        editor.putString("userName", "");
        editor.putString("userPhone", "");
        editor.putString("password", "");
        editor.putString("headPic", "");
        editor.putString("uesrRoleName", "");
        editor.putString("uesrRole", "");
        editor.putString("userDegree", "");
        editor.putString("userAddressId", "");
        editor.putString("vr_infos", "");
        editor.putInt("isnet",-1);
        editor.commit();
    }

    /**
     * 获取CrashPath
     */
    public File getCrashPath() {
        // Builds the crash folder path under the app's root file path. mkdir creates only one
        // level at a time, so the parent is made first, then the crash folder.
        String path = FileUtils.getRootFilePath()+ "crash";
        File file = new File(path);
        if (!file.exists()) {
            File parent = new File(file.getParent());
            if (!parent.exists()) {
                parent.mkdir();
            }
            file.mkdir();
        }
        return file;
    }

    /**
     * Every string setter writes through this helper, each with its own synchronous commit.
     */
    private void saveSharedPreferences(String key, String value) {
        SharedPreferences preferences = instance.getSharedPreferences("HbVaccine", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    private String getSharedPreferences(String key) {
        SharedPreferences preferences = instance.getSharedPreferences("HbVaccine", Context.MODE_PRIVATE);
        // Absent keys come back as "", which is why the getters test for empty as well as null.
        return preferences.getString(key, "");
    }

    public boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        // Returns true only if a running process has both this pid and the package name as its
        // process name; otherwise it returns false.
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName .equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
