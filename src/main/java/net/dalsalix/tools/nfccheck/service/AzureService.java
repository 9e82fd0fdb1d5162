/*
 * Uploads one record per sendData call to an Azure Mobile Services table. The record holds the
 * model's feature flags plus the app version, package name, advertising ID, device name, Android
 * release and build fingerprint. The insert runs asynchronously through a ListenableFuture, and
 * its success or failure is only logged, so callers never learn the outcome. If the client can't
 * be built from the configured URL, every later sendData call does nothing.
 */
package net.dalsalix.tools.nfccheck.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.microsoft.windowsazure.mobileservices.MobileServiceClient;

import java.net.MalformedURLException;

import net.dalsalix.tools.nfccheck.R;
import net.dalsalix.tools.nfccheck.gui.model.OverviewModel;

public class AzureService {

    private final Context context;
    private final PackageManager packageManager;

    /**
     * Stays null when the URL is malformed; sendData checks it before touching data.
     */
    private MobileServiceClient mClient;

    /**
     * One record reused by every sendData call, each of which overwrites all its fields before
     * inserting. It is also null when the client failed, but sendData never reaches it then
     * because it checks mClient first.
     */
    private Data data;

    public AzureService(Context context) {

        this.context = context;
        this.packageManager = context.getPackageManager();

        try {
            mClient = new MobileServiceClient(context.getString(R.string.azure_url), context);
        } catch (MalformedURLException e) {
            Log.e(getClass().getSimpleName(), "Can't create Azure MobileServiceClient");
            return;
        }
        data = new Data();
    }


    public void sendData(OverviewModel model) {
        Log.d(getClass().getSimpleName(), "Send Data to Azure");
        if (mClient != null) {
            data.nfcSupport = model.isNfcSupport();
            // Named as startup values, but these are whatever the model holds at the moment
            // sendData is called.
            data.nfcEnabledStartup = model.isNfcEnabled();
            data.beamEnabledStartup = model.isPushEnabled();

            data.hceSupport = model.isHceSupport();
            data.aarSupport = model.isAarSupport();
            data.mifareSupport = model.isMifareSupport();

            data.versionName = getVersionName();
            data.versionCode = getVersionCode();
            data.packageName = getPackageName();
            data.deviceId = getDeviceID();
            data.deviceName = getDeviceName();
            data.androidRelease = getReleaseVersion();
            data.androidBuild = getBuildNumber();

            // The table is chosen by the Data class. insert returns at once, and the callback
            // below receives the result later.
            ListenableFuture<Data> insert = mClient.getTable(Data.class).insert(data);
            Futures.addCallback(insert, new FutureCallback<Data>() {
                @Override
                public void onSuccess(Data data) {
                    Log.d(getClass().getSimpleName(), "Data send to Azure");
                }

                @Override
                public void onFailure(@NonNull Throwable throwable) {
                    Log.e(getClass().getSimpleName(), "Can't send Data to Azure", throwable);
                }
            });
        }
    }

    private String getVersionName() {
        String versionName;
        try {
            versionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(getClass().getSimpleName(), "VersionName not found", e);
            versionName = "N.A.";
        }
        return versionName;
    }

    private String getVersionCode() {
        String versionCode;
        try {
            versionCode = Integer.toString(packageManager.getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(getClass().getSimpleName(), "VersionName not found", e);
            versionCode = "N.A.";
        }
        return versionCode;
    }

    private String getPackageName() {
        return context.getPackageName();
    }

    /**
     * Any exception from the advertising-ID lookup, and a null ID, both become N.A., so deviceId
     * is never null.
     */
    private String getDeviceID() {
        String deviceID;
        try {
            deviceID = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            if (deviceID == null) {
                deviceID = "N.A.";
            }
        } catch (Exception e) {
            e.printStackTrace();
            deviceID = "N.A.";
        }
        return deviceID;
    }

    /**
     * Avoids repeating the maker when the model string already starts with it. MANUFACTURER abc
     * with MODEL abc 5 gives abc 5, and abc with x 5 gives abc x 5. The prefix test is
     * case-sensitive, so abc with ABC 5 gives abc ABC 5.
     */
    private String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    /**
     * Sends the full build fingerprint string, not a build number.
     */
    private String getBuildNumber() {
        return Build.FINGERPRINT;
    }

    /**
     * Uses the same null fallback as TapkeyRequirementServiceImpl.getReleaseVersion.
     */
    private String getReleaseVersion() {
        String version = Build.VERSION.RELEASE;
        if (version == null) {
            version = "N.A.";
        }
        return version;
    }

    /**
     * The client serializes these fields by name. id is the row key the Mobile Services client
     * expects on a table class, and it is never set in this code.
     */
    private class Data {
        String androidRelease;
        String androidBuild;
        String packageName;
        String versionCode;
        String versionName;

        boolean nfcSupport;
        boolean nfcEnabledStartup;
        boolean beamEnabledStartup;

        boolean hceSupport;
        boolean aarSupport;
        boolean mifareSupport;

        String deviceId;
        String deviceName;

        public String id;
    }

}
