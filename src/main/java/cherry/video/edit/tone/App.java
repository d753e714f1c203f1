/*
 * Application subclass that keeps the running instance in a static field for global lookup and
 * builds the public Music and Movies subfolders named after the app label. MultiDex is installed
 * in attachBaseContext, which runs before onCreate. onCreate stores the instance before it starts
 * the permission, swipe-back, SDK, LitePal database and Umeng pre-init libraries.
 */
package cherry.video.edit.tone;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import androidx.multidex.MultiDex;

import cherry.video.edit.tone.ad.AppConfig;
import cherry.video.edit.tone.sdk.SdkInitializer;
import cherry.video.edit.tone.util.picker.FileUtils;

import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.umeng.commonsdk.UMConfigure;

import com.hjq.permissions.XXPermissions;

import org.litepal.LitePal;

public class App extends Application {

    /**
     * Null until onCreate runs, so getInstance returns null before that.
     */
    private static App instance;

    public static App getInstance() {
        return instance;
    }


    /**
     * Rebuilds the path and calls FileUtils.mkdirs on every call, so the folder exists when the
     * caller writes to it.
     */
    public String getMusicPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + "/" + getText(R.string.app_name);
        FileUtils.mkdirs(path);
        return path;
    }

    public String getMoviesPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/" + getText(R.string.app_name);
        FileUtils.mkdirs(path);
        return path;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so the initializers below and any later getInstance caller see this object.
        instance = this;
        new Handler(instance.getMainLooper());
        XXPermissions.setScopedStorage(true);
        QMUISwipeBackActivityManager.init(this);
        SdkInitializer.init(this);
        LitePal.initialize(this);
        UMConfigure.preInit(this, AppConfig.UMENG_APP_KEY, getString(R.string.channel));
    }
}
