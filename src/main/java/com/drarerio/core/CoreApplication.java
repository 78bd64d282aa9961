/*
 * Stores itself in a static field during onCreate, so getInstance and the static helpers work only
 * after the Application has been created. It loads the build's settings through AppConfigLoader at
 * startup, and again on reloadSettings. Update info travels through a LiveData that observers
 * reach through getUpdateInfo.
 */
package com.drarerio.core;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.drarerio.android.network.api.models.UpdateInfoModel;

/**
 * The app-wide state that the shared code reaches through getInstance(): the update info that the
 * startup sync brings, and the installed version.
 */
public class CoreApplication extends Application {

    /**
     * Gives the installed version's name.
     */
    public interface VersionProvider {
        String getVersionName();
    }

    private static CoreApplication instance;

    private final MutableLiveData<UpdateInfoModel> updateInfo = new MutableLiveData<>();

    public static CoreApplication getInstance() {
        return instance;
    }

    public static VersionProvider getVersionProvider() {
        // Each call returns a new provider, which reads the package info on every getVersionName
        // and gives an empty string if the package can't be found.
        return () -> {
            try {
                return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                return "";
            }
        };
    }

    public static boolean isDebuggable() {
        return (instance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is assigned before the settings load, so anything the loader calls can already
        // use getInstance.
        instance = this;
        AppConfigLoader.configure(getResources());
    }

    /**
     * Called on the main thread when the server says which update is available.
     */
    public void setUpdateInfo(UpdateInfoModel updateInfoModel) {
        // Observers that register later still receive this latest value.
        updateInfo.setValue(updateInfoModel);
    }

    public LiveData<UpdateInfoModel> getUpdateInfo() {
        return updateInfo;
    }

    /**
     * Reads the build's settings again, after the debug settings changed one.
     */
    public void reloadSettings() {
        AppConfigLoader.configure(getResources());
    }
}
