/*
 * Bootstraps the application in its main process only. onCreate checks the process name, publishes
 * the static instance, then hands most SDK setup to a background thread while the ad and tracking
 * SDKs start on the main thread. Inside initSdks the order matters: MMKV is initialized before
 * initUuid reads it, and SignUtils.init runs before initUmeng asks it for the channel. The session
 * AES key and its wrapped form are kept in fields read through getSecretKey. The memory callbacks
 * pass trim levels on to Glide's cache.
 */
package com.sy277.app;

import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bytedance.bdtracker.AdTracker;
import com.bytedance.bdtracker.AesCipher;
import com.bytedance.bdtracker.Base64Encoder;
import com.bytedance.bdtracker.HashUtils;
import com.bytedance.bdtracker.PublicKeyConfig;
import com.bytedance.bdtracker.RandomStringGenerator;
import com.bytedance.bdtracker.RsaEncryptor;
import com.bytedance.bdtracker.SignUtils;
import com.bytedance.bdtracker.ApplicationHolder;
import com.bytedance.bdtracker.ErrorState;
import com.bytedance.bdtracker.EmptyState;
import com.bytedance.bdtracker.LoadingState;
import com.bytedance.bdtracker.LogcatAdapter;
import com.bytedance.bdtracker.Logger;
import com.bytedance.bdtracker.AppValues;
import com.bytedance.bdtracker.AppDatabase;
import com.bytedance.bdtracker.TrackingInit;
import com.bytedance.bdtracker.AppFolders;
import com.igexin.sdk.PushManager;
import com.lzy.okserver.OkDownload;
import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.sy277.app.core.BaseApplication;
import com.sy277.app.push.DemoPushService;
import com.sy277.app.push.PushIntentService;
import com.sy277.app.utils.ResourceReleaser;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;
import com.tqzhang.stateview.core.b;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import es.dmoral.toasty.Toasty;

import java.util.List;
import java.util.UUID;

import me.yokeyword.fragmentation.Fragmentation;

public class App extends BaseApplication implements ComponentCallbacks2 {
    /**
     * Set only in the main process, so getInstance returns null in any other process of the app,
     * and also before onCreate has run.
     */
    public static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //判断是否是主进程
        String processName = getProcessName(this, android.os.Process.myPid());
        // A null name means the pid was not found, and it is treated like a secondary process:
        // only super.onCreate has run, and nothing else is initialized.
        if (processName == null || !processName.equalsIgnoreCase(getPackageName())) {
            return;
        }

        instance = this;

        // The background thread runs at the same time as the two main-thread init calls below, so
        // code started by AdTracker or TrackingInit cannot rely on MMKV, the database or secretKey
        // being ready yet.
        new Thread(() ->
                initInBackground()
        ).start();

        AdTracker.getInstance().init(this);
        TrackingInit.init(instance);
    }

    private void initInBackground() {
        initSdks();
        // utilcode builds Handlers when it starts, so it is started on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> Utils.init(this)); //utils初始化

        //记录启动时间
        AppValues.appStartTime = System.currentTimeMillis();

        Logger.addLogAdapter(new LogcatAdapter());
        initFragmentation();

        // Toasty
        Toasty.Config.getInstance()
                .e(Color.parseColor("#ff4311"))
                .b(Color.parseColor("#ff0000"))
                .c(Color.parseColor("#288dff"))
                .d(Color.parseColor("#288dff"))
                .a(Color.parseColor("#ffffff"))
                .setTextSize(14)
                .apply();
    }

    /**
     * Both stay null until the background thread reaches initCryptoKeys. cryptoKey is the plain
     * AES key, and secretKey is its RSA-encrypted, Base64 text form.
     */
    private String cryptoKey;
    private String secretKey;

    private void initCryptoKeys() {
        cryptoKey = RandomStringGenerator.randomString(16);
        AesCipher.getInstance().setKey(cryptoKey);
        // The 16-character random key is RSA-encrypted with the bundled public key. The bytes of
        // the resulting string are then Base64-encoded once more to form secretKey.
        String encryptStr = RsaEncryptor.rsaEncrypt(cryptoKey, PublicKeyConfig.publicKey);
        secretKey = new String(Base64Encoder.encode(encryptStr.getBytes()));
    }

    public String getSecretKey() {
        return secretKey;
    }


    /**
     * 生成唯一设备ID
     */
    private void initUuid(){
        // The check keeps the ID stable across launches: the values are written once, on the first
        // run with no stored entry, and are never regenerated here.
        if (!MMKV.defaultMMKV().contains("277sy_uuid")) {
            // A random 36-character UUID string with the current millisecond count appended. The
            // raw value and its hash are stored under two separate keys.
            String uuid = UUID.randomUUID().toString() + System.currentTimeMillis();
            String uuidId = HashUtils.hash(uuid);
            MMKV.defaultMMKV().putString("277sy_uuid", uuid);
            MMKV.defaultMMKV().putString("277sy_uuid_id", uuidId);
        }
    }

    /**
     * 初始化 mmkv
     */
    private void initMmkv() {
        // Must run before any MMKV.defaultMMKV() call, which is why initSdks calls it first. The
        // returned root directory is only printed.
        String rootDir = MMKV.initialize(this);
        MMKV.setLogLevel(MMKVLogLevel.LevelNone);
        System.out.println("mmkv root: " + rootDir);
    }

    /**
     * Fragmentation
     */
    private void initFragmentation() {
        Fragmentation.getDefault().setDebug(false);
        Fragmentation.getDefault().setMode(Fragmentation.NONE);
    }

    /**
     * Scans the running processes for the given pid. It returns null when the system gives no list
     * or when no entry matches.
     */
    private String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
        if (runningAppProcesses == null) return null;
        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
            if (processInfo.pid == pid) return processInfo.processName;
        }
        return null;
    }

    private void initSdks() {
        //mmkv
        initMmkv();
        // Runs ahead of initUmeng, which builds the analytics channel as "C_" plus
        // SignUtils.getChannel(); a channel of 12, for example, gives "C_12".
        SignUtils.init();
        initCryptoKeys();

        ApplicationHolder.getInstance().setApplication(this);

        // StateView
        new b.a()
                .a(new EmptyState())
                .a(new LoadingState())
                .a(new ErrorState())
                .a(LoadingState.class)
                .c();

        //初始化dbflow插件，数据库插件
        FlowManager.init(FlowConfig.builder(this)
                .addDatabaseConfig(DatabaseConfig.builder(AppDatabase.class).build())
                .build());

        // Placed after initMmkv because it reads and writes the default MMKV instance.
        initUuid();

        //初始化下载
        initDownloader();

        //初始化友盟统计
        initUmeng();

        //个推
        PushManager.getInstance().initialize(this, DemoPushService.class);
        PushManager.getInstance().registerPushIntentService(this, PushIntentService.class);
        // The VM policy is only replaced on API 18 and above; lower versions keep the default
        // policy.
        if (Build.VERSION.SDK_INT >= 18) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    /**
     * 友盟初始化
     */
    private void initUmeng() {
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "C_" + SignUtils.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setLogEnabled(false);
        UMGameAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_GAME);
    }

    /**
     * 下载器配置
     */
    private void initDownloader() {
        // Downloads are saved in the app's download folder, and the downloader's thread pool keeps
        // a core size of three threads.
        String sdcardPath = AppFolders.getInstance().downloadDir().getPath();
        OkDownload.getInstance().setFolder(sdcardPath);
        OkDownload.getInstance().getThreadPool().setCorePoolSize(3);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // UI_HIDDEN empties Glide's memory cache entirely. Every level, including that one, is
        // then passed to Glide.trimMemory.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ResourceReleaser.getInstance().release();
    }

}
