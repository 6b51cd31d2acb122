/*
 * Launch screen that decides whether to open the guide or the web home, and refreshes bundled web
 * packages first. init registers a "zipResult" receiver, starts location updates, and checks the
 * network after 3 s; the outcome is routed through MyHandler messages. With a connection,
 * checkedVersion queries the server and compares each listed package against its version stored
 * under "spAppInfo". Outdated packages wait in curApplets and download through DownLoaderTask, and
 * ZipReceiver navigates once all have reported. Without a connection a dialog offers exit or
 * network settings, and onResume retries when connectivity returns.
 */
package com.welnevan.eteacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.welnevan.eteacher.R;
import com.welnevan.eteacher.app.BaseActivity;
import com.welnevan.eteacher.bean.QueryContainerInfoBean;
import com.welnevan.eteacher.bean.QueryContainerInfoResponse;
import com.welnevan.eteacher.core.ContainerUpdateResponseHandler;
import com.welnevan.eteacher.net.Requests;
import com.welnevan.eteacher.utils.DownLoaderTask;
import com.welnevan.eteacher.utils.H5DownloadMng;
import com.welnevan.eteacher.utils.NetUtil;
import com.welnevan.eteacher.utils.SharedPreferenceUtil;
import com.welnevan.eteacher.utils.StringUtil;
import com.welnevan.eteacher.utils.UI;
import com.welnevan.library.log.Logger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class SplashActivity extends BaseActivity implements ContainerUpdateResponseHandler.OnVersionChangedListener, AMapLocationListener {

    private View view;
    private TextView tvUpdate;
    /**
     * Set once any package needs a download, which holds back the immediate loadMainUI in
     * onSuccess so navigation waits for ZipReceiver.
     */
    private boolean isUpdating;
    private String newContainerVersion;
    private Animation animation;
    private String curContainerVersion;
    private String curAppVersion;
    private String newAppVersion;
    private ZipReceiver resultReceiver;
    /**
     * Message codes handled by MyHandler.
     */
    private static final int IS_NET = 11;
    private static final int NO_NET = 12;
    private static final int DOWNLOAD = 13;
    private LocationManagerProxy mLocationManagerProxy;
    /**
     * Starts true and is cleared only by a failed checkNetwork, so onResume retries only after a
     * failure.
     */
    private boolean isNet = true;
    /**
     * Pending downloads keyed by package name; the map emptying is what triggers navigation in
     * ZipReceiver.
     */
    private final Map<String, QueryContainerInfoBean> curApplets = new HashMap<>();

    private MyHandler mHandler = new MyHandler(this);


    @Override
    public void setLayout() {
        setContentView(R.layout.activity_splash);
        tvUpdate = findViewById(R.id.tv_update);
    }

    @Override
    public void init() {
        // Registered here and unregistered in onDestroy, so every zipResult broadcast during the
        // splash reaches ZipReceiver.
        resultReceiver = new ZipReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("zipResult");
        registerReceiver(resultReceiver, filter);

        // The 3000 ms delay keeps the splash visible before any network work starts; the Runnable
        // holds this activity until it runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkNetwork();
            }
        }, 3000);
        // Location is requested immediately, independent of the network check.
        getLocation();
    }

    private void checkNetwork() {
        boolean isNetConn = NetUtil.checkNet(this);
        if (isNetConn) {
            Message msg = Message.obtain();
            msg.what = IS_NET;
            mHandler.sendMessage(msg);
        } else {
            Message msg = Message.obtain();
            isNet = false;
            msg.what = NO_NET;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean isNetConn = NetUtil.checkNet(this);
        Logger.d("Logger", "设置网络");
        Logger.d("Logger", "设置网络：--" + isNetConn + "--" + isNet);
        // Fires when the activity returns with a connection after a failed check, for example from
        // the settings screen opened by the NO_NET dialog. On first start isNet is still true, so
        // nothing is sent.
        if (isNetConn && !isNet) {
            Logger.d("Logger", "设置网络成功");
            Message msg = Message.obtain();
            msg.what = IS_NET;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Location updates stop here and the proxy is released; getLocation runs only from init,
        // so updates do not resume after a pause.
        if (mLocationManagerProxy != null) {
            mLocationManagerProxy.removeUpdates(this);
            mLocationManagerProxy.destroy();
        }
        mLocationManagerProxy = null;
    }

    public void checkedVersion() {
        // This activity is both context and version listener for the handler; handleLater below is
        // its navigation callback.
        Requests.queryContainerInfo(SplashActivity.this, new ContainerUpdateResponseHandler(this, this) {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response, boolean latest) {
                super.onSuccess(statusCode, headers, response, latest);

                QueryContainerInfoResponse infoResponse = NetUtil.parseResponse(response);
                if (latest) {
                    Logger.e(SplashActivity.class.getSimpleName() + " ---" + "容器不需要更新，检查小应用");
                    // Entries from index 1 onward are checked and entry 0 is skipped. When latest
                    // is false this override does nothing more.
                    for (int i = 1; i < infoResponse.getData().size(); i++) {
                        checkAppletVersion(infoResponse.getData().get(i));
                    }
                    // Read after the loop, so even one outdated package defers navigation to
                    // ZipReceiver.
                    if (!isUpdating)
                        loadMainUI();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Both failure paths give up on updating and continue to the main screen.
                dismissLoadingDialog();
                loadMainUI();
            }

            @Override
            public void onDownloadFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                super.onDownloadFailure(statusCode, headers, throwable, file);
                dismissLoadingDialog();
                loadMainUI();
            }
        });
    }

    private void checkAppletVersion(QueryContainerInfoBean infoBean) {
        // These fields are overwritten on each call, so after the loop they hold the last entry's
        // values.
        newAppVersion = infoBean.getVersion();
        String appVersionKey = infoBean.getName();
        curAppVersion = SharedPreferenceUtil.getStringValueFromSP("spAppInfo", appVersionKey);
        // With no stored version, the bundled zip is unpacked instead of downloaded. "1.0.0" is
        // recorded only if that unzip succeeds.
        if (StringUtil.isNullOrEmpty(curAppVersion)) {
            // 首次启动，解压内置的小应用
            if (H5DownloadMng.getInstance().unZipCommonAssetToPosition("studentV1.0.0.zip")) {
                SharedPreferenceUtil.setStringDataIntoSP("spAppInfo", appVersionKey, "1.0.0");
            }
            dismissLoadingDialog();
        } else {
            // Only a negative compareVersion(stored, server) result queues a download; every other
            // path dismisses the loading dialog.
            if (StringUtil.compareVersion(curAppVersion, newAppVersion) < 0) {
                isUpdating = true;
                // The key must match the "package_name" extra of the later zipResult broadcast for
                // ZipReceiver to find this entry.
                curApplets.put(infoBean.getPackage_name(), infoBean);
                Message msg = Message.obtain();
                msg.what = DOWNLOAD;
                msg.obj = infoBean;
                mHandler.sendMessage(msg);
            } else {
                dismissLoadingDialog();
            }
        }

    }

    /**
     * 跳转到主界面
     */
    private void loadMainUI() {
        Intent intent;
        // True once GuideActivity.goHome has run; otherwise the guide is shown.
        boolean state = SharedPreferenceUtil.getBooleanValueFromSP("spInfo", "showNavigation");

        if (state) {
            intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
        } else {
            intent = new Intent(this, GuideActivity.class);
            startActivity(intent);
        }
        // Finishing means Back from the next screen does not return to the splash.
        finish();
    }

    @Override
    public void handleLater() {
        loadMainUI();

    }

    /**
     * Static, holding the activity weakly, so queued messages don't keep a destroyed splash alive.
     * Messages arriving after the activity is collected are dropped.
     */
    private static class MyHandler extends Handler {
        WeakReference<SplashActivity> mActivity;

        public MyHandler(SplashActivity activity) {
            mActivity = new WeakReference<SplashActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final SplashActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case IS_NET:
                        activity.checkedVersion();
                        break;
                    case NO_NET:
                        // The negative button ends the process; the positive one opens network
                        // settings, after which onResume resends IS_NET.
                        UI.obtainAlertDialog(activity, R.string.prompt, R.string.networkexceptionturntoset, R.string.cancel, R.string.confirm_no_space, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                System.exit(0);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                NetUtil.showNetSetting(activity);
                            }
                        }).show();
                        break;
                    case DOWNLOAD:
                        //小应用更新下载数据
                        QueryContainerInfoBean infoBean = (QueryContainerInfoBean) msg.obj;
                        String strUrl = infoBean.getUrl();
                        String zipName = infoBean.getPackage_name();
                        // Saves under et_container on external storage, with the package name as
                        // the zip name.
                        DownLoaderTask task = new DownLoaderTask(strUrl, zipName, Environment.getExternalStorageDirectory() + "/et_container/", activity);
                        task.execute();
                        break;
                }
            }
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back ends the whole process. The method returns false for every key, including Back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.exit(0);
        }
        return false;

    }

    private void getLocation() {
        if (mLocationManagerProxy == null) {
            mLocationManagerProxy = LocationManagerProxy.getInstance(this);
            mLocationManagerProxy.setGpsEnable(true);
            // Asks the "lbs" provider for updates every 60 × 1000 = 60,000 ms with a distance
            // threshold of 10.
            mLocationManagerProxy.requestLocationData("lbs", 60 * 1000, 10, this);
        }
    }

    /**
     * The platform Location callbacks stay empty; only the AMapLocation overload stores results.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // An error code of 0 means a usable fix. City, latitude and longitude are then stored as
        // strings under "spInfo".
        if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
            SharedPreferenceUtil.setStringDataIntoSP("spInfo", "city", StringUtil.getCurrentCity(amapLocation.getCity()));
            SharedPreferenceUtil.setStringDataIntoSP("spInfo", "latitude", String.valueOf(amapLocation.getLatitude()));
            SharedPreferenceUtil.setStringDataIntoSP("spInfo", "longitude", String.valueOf(amapLocation.getLongitude()));
            Logger.d("hanxiaofeng", "当前城市----" + StringUtil.getCurrentCity(amapLocation.getCity()));
            Logger.d("hanxiaofeng", "当前经度----" + String.valueOf(amapLocation.getLatitude()) + "第二个---：" + amapLocation.getLatitude());
            Logger.d("hanxiaofeng", "当前维度----" + String.valueOf(amapLocation.getLongitude()) + "第二个---：" + amapLocation.getLongitude());
        } else if (amapLocation != null) {
            Logger.e("hanxiaofeng", "Location ERR:" + amapLocation.getAMapException().getErrorCode());
        } else {
            Logger.e("hanxiaofeng", "Location ERR: null");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed and the receiver from init is unregistered so neither outlives
        // the activity.
        dismissLoadingDialog();
        unregisterReceiver(resultReceiver);
        resultReceiver = null;
    }

    private class ZipReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each finished package leaves the pending map and its new version is saved for the
            // next launch's comparison. With two outdated packages, the first broadcast leaves one
            // pending and the second empties the map and navigates.
            QueryContainerInfoBean curApplet = curApplets.remove(intent.getStringExtra("package_name"));
            SharedPreferenceUtil.setStringDataIntoSP("spAppInfo", curApplet.getName(), curApplet.getVersion());
            if (curApplets.isEmpty()) {
                dismissLoadingDialog();
                loadMainUI();
            }
        }
    }

}
