/*
 * Holds the program's process-wide state in static fields and the helpers that set it up and read
 * it. init() runs once: it stores the application context, creates the device manager,
 * push-message store and router/cloud comm objects, then installs an OkHttp client for React
 * Native networking. That client trusts a root CA bundled in the assets, or the platform default
 * if loading it fails. The indicator methods broadcast intents guarded by a permission and persist
 * per-router flags, keyed by the cloud device's MAC in cloud mode or by the stored router MAC
 * otherwise. Most methods read sContext or deviceStore without null checks, so init() must run
 * first.
 */
package app.router;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;

import androidx.annotation.Nullable;

import com.BV.LinearGradient.LinearGradientPackage;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.modules.network.ReactCookieJarContainer;
import com.facebook.react.modules.network.TPOkHttpClientProvider;
import com.facebook.react.shell.TPMainReactPackage;
import com.facebook.soloader.SoLoader;
import com.horcrux.svg.SvgPackage;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;
import com.jaltatia.cloudrouter.api.RouterDiscoverDatagram;
import com.jaltatia.cloudrouter.bean.CloudDeviceInfoBean;
import com.jaltatia.cloudrouter.entity.GuidanceEntity;
import com.jaltatia.cloudrouter.entity.ModuleSpecEntity;
import com.jaltatia.cloudrouter.service.MsgAbstractService;
import com.jaltatia.cloudrouter.util.AppPreferences;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.PushMsgStore;
import com.jaltatia.cloudrouter.util.Logger;
import com.jaltatia.cloudrouter.widget.ErrorCodeDialog;
import com.jaltatia.slpservicejni.CloudApi.CloudComm;
import com.jaltatia.slpservicejni.RouterApi.RouterComm;

import app.device.DeviceManager;
import app.router.react.bridge.RouterReactPackage;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class AppContext {
    /**
     * Used as the log tag and as a prefix in error logs, so each exception type can be told apart
     * in the log.
     */
    private static final String TAG = AppContext.class.getSimpleName();
    /**
     * Set only by init() to the application context, so it is null until init() has run;
     * getContext() and sendStopServiceBroadcast() read it.
     */
    private static Context sContext;
    /**
     * DeviceManager singleton assigned in init(); resetSession() checks it for null because it may
     * run before init().
     */
    public static DeviceManager helper;

    /**
     * Created in init(); the indicator methods call it without a null check.
     */
    private static PushMsgStore deviceStore;
    public static GuidanceEntity guidance;
    public static ArrayList<CloudDeviceInfoBean> deviceList;
    /**
     * Current cloud router; when it is non-null in cloud mode, its MAC keys the stored indicator
     * flags instead of the saved router MAC, and resetSession() clears it.
     */
    public static CloudDeviceInfoBean deviceInfo;
    public static RouterDiscoverDatagram discoverDatagram;
    private static RouterComm routerComm;
    private static CloudComm cloudApi;
    private static ModuleSpecEntity moduleSpec;

    public static boolean hasNewVersion;
    public static boolean hasNewFirmware;
    public static boolean hasNewApp;
    public static boolean hasNewFeedback;
    public static boolean hasUpdateSetting;
    public static boolean hasUpdateAbout;
    public static boolean hasUpdateMarket;
    public static int updateCount;

    public static String lastVersion;
    public static String lastAppVersion;
    /**
     * Remembers the key passed to init() so getAppKey() can return it later.
     */
    private static String appKey;

    /**
     * Built lazily by getReactNativeHost() and then reused for the rest of the process.
     */
    private static ReactNativeHost reactNativeHost;

    /**
     * isSupportedVersion() compares against these as whole strings, not as numbers, so "1.8.5" is
     * rejected even though it lies between listed versions.
     */
    public static final String[] supportedVersions = new String[] {"1.7.2", "1.7.3", "1.7.4", "1.7.5", "1.7.6",
            "1.7.7", "1.7.8", "1.7.9","1.7.10", "1.8.0", "1.8.1", "1.8.2","1.8.3",
            "1.8.4","1.8.7","1.8.10","1.8.11","1.8.12"};

    public static boolean debugMode = false;
    public static int accountType;
    public static String keySuffix = "";
    public static String defaultUsername = "admin";
    public static boolean factoryMode;
    public static int routerMode;
    public static String routerDeviceName;
    public static boolean planRule;
    public static boolean feature34;
    public static boolean eptManageEnabled;
    public static boolean emptyEptRule;
    public static boolean blockEptRule;
    public static boolean domainRule;
    /**
     * Set true only at the end of init(), so a call that throws partway leaves it false and a
     * later call tries again.
     */
    private static boolean initialized = false;

    public static void onAttach(Context context) {
    }

    /**
     * Builds a fresh trust manager on every call, so the bundled CA asset is read again each time;
     * the result may be null.
     */
    public static SSLSocketFactory createSslSocketFactory() {
        return createSslSocketFactory(createTrustManager());
    }

    /**
     * Returns null when the TLS context cannot be created or initialised, after logging the cause.
     * A null trustManager passes a null array to SSLContext.init, which makes JSSE use the
     * platform's default trust managers.
     */
    private static SSLSocketFactory createSslSocketFactory(X509TrustManager trustManager) {
        SSLSocketFactory sSLSocketFactory = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManager != null ? new TrustManager[]{trustManager} : null, new SecureRandom());
            sSLSocketFactory = sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            Logger.logError(TAG + " ---> NoSuchAlgorithmException", e.getMessage());
        } catch (KeyManagementException e) {
            Logger.logError(TAG + " ---> KeyManagementException", e.getMessage());
        } catch (Exception e) {
            Logger.logError(TAG, e.getMessage());
        }
        return sSLSocketFactory;
    }

    /**
     * Builds an empty key store holding only the bundled root CA under alias "0", so the resulting
     * trust manager accepts only chains ending at that CA. It reads the asset through
     * getContext(), so it needs init() to have set the context.
     */
    private static X509TrustManager createTrustManager() {
        X509TrustManager trustManager = null;
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty key store; without it setCertificateEntry throws
            // KeyStoreException because the store is uninitialised.
            keyStore.load(null);
            // try-with-resources closes the asset stream even when parsing the certificate fails.
            try (InputStream caInput = AppContext.getContext().getAssets().open("tp-link-root-CA.pem")) {
                keyStore.setCertificateEntry(Integer.toString(0), certificateFactory.generateCertificate(caInput));
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            trustManager = firstX509TrustManager(trustManagerFactory.getTrustManagers());
        } catch (CertificateException e) {
            Logger.logError(TAG + " ---> CertificateException", e.getMessage());
        } catch (KeyStoreException e) {
            Logger.logError(TAG + " ---> KeyStoreException", e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            Logger.logError(TAG + " ---> NoSuchAlgorithmException", e.getMessage());
        } catch (IOException e) {
            Logger.logError(TAG + " ---> IOException", e.getMessage());
        } catch (Exception e) {
            Logger.logError(TAG, e.getMessage());
        }
        // Fall back to the platform's default trust store when the bundled root CA could not be used
        if (trustManager == null) {
            try {
                TrustManagerFactory defaultFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // Passing a null KeyStore makes the factory use the system's installed CA
                // certificates.
                defaultFactory.init((KeyStore) null);
                trustManager = firstX509TrustManager(defaultFactory.getTrustManagers());
            } catch (Exception e7) {
                Logger.logError(TAG + " ---> SSLContext", e7.getMessage());
            }
        }
        // Still null if both attempts failed; createHttpClient() then keeps OkHttp's default SSL
        // setup.
        return trustManager;
    }

    /**
     * Returns the first X509TrustManager in the array, or null when the array is null or holds
     * none.
     */
    private static X509TrustManager firstX509TrustManager(TrustManager[] managers) {
        if (managers == null) {
            return null;
        }
        for (TrustManager manager : managers) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        return null;
    }

    public static class TrustAllManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] certs, String str) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] certs, String str) throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[]{};
        }
    }
    public static String getAppKey() {
        return appKey;
    }
    /**
     * Logs on every call whether the context is set yet, which helps trace calls made before
     * init().
     */
    public static Context getContext() {
        Logger.logDebugTagged("router", "getContext:sContext is null ? " + (AppContext.sContext == null ? "null" : "not null"));
        return AppContext.sContext;
    }
    public static PushMsgStore getDeviceStore() {
        return deviceStore;
    }
    public static RouterComm getRouterComm() {
        return routerComm;
    }
    public static CloudComm getCloudApi() {
        return cloudApi;
    }
    /**
     * Returns the same RouterComm instance as getRouterComm().
     */
    public static RouterComm getConfigChecker() {
        return routerComm;
    }
    public static void setFactoryMode(boolean factory) {
        factoryMode = factory;
    }
    /**
     * Same check as isSupportedVersion(); a null label gives false.
     */
    public static boolean isDeviceSupported(String label) {
        return isSupportedVersion(label);
    }
    /** Forgets the logged-in cloud account and the current router: the next start asks for them again. */
    public static void resetSession() {
        // The cloud call is skipped when init() has not created cloudApi. setSettingFlag(false)
        // stores 0 for the cloud preference, so isCloudMode() reports local mode afterwards.
        if (cloudApi != null) {
            cloudApi.invoke("logout in (cloudUserName", 5);
        }
        deviceInfo = null;
        discoverDatagram = null;
        moduleSpec = null;
        setSettingFlag(false);
        if (helper != null) {
            helper.clearCurrentDevice();
            helper.clearLocalDevices();
        }
    }
    /** After a cloud login: the program works through the cloud from now on. */
    public static void onLoginSuccess(Activity activity) {
        // Stores 1 for the cloud preference so isCloudMode() returns true; the activity is not
        // used.
        setSettingFlag(true);
    }
    public static ModuleSpecEntity getModuleSpec() {
        return moduleSpec;
    }
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Builds the OkHttp client that init() installs for React Native requests. OkHttp treats a
     * timeout of 0 as no timeout, so connects, reads and writes can wait indefinitely.
     */
    public static OkHttpClient createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(0, TimeUnit.SECONDS);
        builder.readTimeout(0, TimeUnit.SECONDS);
        builder.writeTimeout(0, TimeUnit.SECONDS);
        ReactCookieJarContainer reactCookieJarContainer = new ReactCookieJarContainer();
        reactCookieJarContainer.setCookieJar(new CookieJar() {
            // Cookies are keyed only by host, ignoring path and expiry. Each save replaces the
            // host's whole list, so if a response sets only "b" after an earlier "a", later
            // requests send just "b". Both methods are synchronized because HashMap is not
            // thread-safe and OkHttp calls the jar from several threads.
            private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

            @Override // okhttp3.CookieJar
            public synchronized void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {
                this.cookieStore.put(httpUrl.host(), list);
            }

            @Override // okhttp3.CookieJar
            public synchronized List<Cookie> loadForRequest(HttpUrl httpUrl) {
                List<Cookie> list = this.cookieStore.get(httpUrl.host());
                // Returns an empty list rather than null for hosts with no saved cookies.
                return list != null ? list : new ArrayList<Cookie>();
            }
        });
        builder.cookieJar(reactCookieJarContainer);

        // The custom SSL setup is applied only when both objects exist; otherwise the builder
        // keeps OkHttp's default socket factory and trust manager.
        X509TrustManager trustManager = createTrustManager();
        SSLSocketFactory sslSocketFactory = createSslSocketFactory(trustManager);
        if (trustManager != null && sslSocketFactory != null) {
            builder.sslSocketFactory(sslSocketFactory, trustManager);
        }
        builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String s, SSLSession sslSession) {
                    return true;
                }
            });
        return builder.build();
    }

    /**
     * The stored preference is 1 for cloud mode; any other value means local mode.
     */
    public static boolean isCloudMode() {
        if (AppPreferences.getNetworkPreferenceCloud() == 1)
            return true;
        else
            return false;
    }

    /**
     * Uses sContext directly, so calling this before init() throws NullPointerException. Only
     * receivers holding the named permission get the broadcast.
     */
    public static void sendStopServiceBroadcast() {
        Intent intent = new Intent("com.jaltatia.cloudapp.stopservice");
        intent.putExtra("msg_stop_service_extra", true);
        AppContext.sContext.sendBroadcast(intent, "com.jaltatia.permission.RECV_PUSH_MSG");
    }

    /**
     * Does nothing on a second call. sContext is set before initRouterComm() and
     * createHttpClient() because both read it, the latter to open the CA asset.
     */
    public static void init(Application application, String key) {
        if (initialized) {
            Logger.logDebugTagged("router", "initIfNotReady: is ready");
            return;
        }
        sContext = application.getApplicationContext();
        helper = DeviceManager.getInstance();
        deviceStore = new PushMsgStore(sContext);
        guidance = new GuidanceEntity();
        routerComm = new RouterComm();
        cloudApi = new CloudComm();
        initRouterComm(key);
        // SoLoader must be initialised before React Native loads its native libraries.
        SoLoader.init(application, false);
        Logger.logDebugTagged("router", "initIfNotReady:sContext is null ? " + (AppContext.sContext == null ? "null" : "not null"));
        // Replaces the client used by the React Native networking module with the one built above.
        TPOkHttpClientProvider.replaceOkHttpClient(createHttpClient());
        initialized = true;
    }

    /**
     * The host is created only on the first call; the application passed to later calls is
     * ignored.
     */
    public static ReactNativeHost getReactNativeHost(Application application) {
        if (reactNativeHost == null) {
            reactNativeHost = new ReactNativeHost(application) {
                @Override
                @Nullable
                protected String getJSBundleFile() {
                    return super.getJSBundleFile();
                }

                @Override
                protected List<ReactPackage> getPackages() {
                    // Arrays.asList gives a fixed-size list of the native modules and view
                    // packages registered with React Native.
                    return Arrays.<ReactPackage>asList(
                            new TPMainReactPackage(),
                            new RouterReactPackage(),
                            new SvgPackage(),
                            new LinearGradientPackage(),
                            new RNGestureHandlerPackage()
                    );
                }

                @Override
                public boolean getUseDeveloperSupport() {
                    AssetManager manager = sContext.getResources().getAssets();
                    boolean find = false;
                    String[] base = null;
                    try {
                        base = manager.list("");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (base != null) {
                        int length = base.length;
                        for (int i = 0; i < length; i++) {
                            if (base[i].equals(getBundleAssetName())) {
                                find = true;
                                break;
                            }
                        }
                    }
                    return false;
                }

                @Nullable
                @Override
                protected String getBundleAssetName() {
                    // Name of the prebuilt JS bundle in assets.
                    return "index.android.jsbundle";
                }

                @Override
                protected String getJSMainModuleName() {
                    // Module name used when the bundle is served by a development server.
                    return "index.android";
                }
            };
        }
        return reactNativeHost;
    }


    /**
     * Stores the key, then passes it to routerComm.a() along with request parameters built from
     * the phone model, normalised Android version, app version, a persisted UUID, the network type
     * name and the locale tag. It reads sContext, so init() must set that first.
     */
    private static void initRouterComm(String key) {
        appKey = key;
        routerComm.a("", "https://n-wap.router.example",
                AppUtil.buildRequestParams(key, AppUtil.getPhoneModel(), AppUtil.normalizeVersion(AppUtil.getAndroidVersion()), AppUtil.getAppVersionName(AppContext.sContext),
                        AppUtil.getOrCreateUuid(), AppUtil.getNetworkTypeName(AppContext.sContext, false), AppUtil.getLocaleTag()));
        routerComm.b("");
    }

    public static void setModuleSpec(ModuleSpecEntity spec) {
        moduleSpec = spec;
    }

    /**
     * A null activity is ignored. The dialog is posted to the UI thread because this may be called
     * from a background thread and views must be created on the UI thread.
     */
    public static void showDialog(final Activity activity, final int errCode) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                new ErrorCodeDialog(activity, errCode).show();
            }
        });
    }

    /**
     * Broadcasts the market flag as 1 or 0, then stores it for the current router's MAC. For
     * example, false in local mode broadcasts 0, zeroes the plugin boot-up count for the saved
     * router MAC, then stores false for that MAC.
     */
    public static void notifyUpdateIndicator(boolean usefulIndicator) {
        Intent intent = new Intent("com.jaltatia.cloudapp.update_indicator");
        intent.putExtra("update_indicator_extra_market", usefulIndicator ? 1 : 0);
        Logger.logVerbose(MsgAbstractService.class.getName(), "broadcast msg updateIndicator msg");
        AppContext.getContext().sendBroadcast(intent, "com.jaltatia.permission.RECV_PUSH_MSG");
        if (AppContext.isCloudMode() && AppContext.deviceInfo != null) {
            if (!usefulIndicator) {
                AppContext.getDeviceStore().updateRouterNewPluginBootupToZero(AppContext.deviceInfo.getMac());
            }
            AppContext.getDeviceStore().setMarketIndicator(AppContext.deviceInfo.getMac(), usefulIndicator);
        } else {
            if (!usefulIndicator) {
                AppContext.getDeviceStore().updateRouterNewPluginBootupToZero(AppPreferences.getRouterMac(""));
            }
            AppContext.getDeviceStore().setMarketIndicator(AppPreferences.getRouterMac(""), usefulIndicator);
        }
    }

    /**
     * Matches param case-insensitively. With update true, "newApp" or "newFeedback" sets its
     * preference and always broadcasts setting=1. With update false, each of the three params
     * clears or checks its own state before broadcasting 0. Any other param with update false does
     * nothing in this part.
     */
    public static void updateIndicator(boolean update, String param) {
        if (update) {
            if (param != null && param.compareToIgnoreCase("newApp") == 0)
                AppPreferences.setHasAppUpdate(true);
            if (param != null && param.compareToIgnoreCase("newFeedback") == 0)
                AppPreferences.setHasFeedbackUpdate(true);

            Intent intent = new Intent("com.jaltatia.cloudapp.update_indicator");
            // Inside this branch update is true, so the extra is always 1.
            intent.putExtra("update_indicator_extra_setting", update ? 1 : 0);
            AppContext.getContext().sendBroadcast(intent, "com.jaltatia.permission.RECV_PUSH_MSG");
        } else {
            if (param != null && param.compareToIgnoreCase("newFirmware") == 0) {
                // A firmware flag is cleared on screen only when no app update is pending, so one
                // pending update keeps the indicator lit.
                if (!AppPreferences.hasAppUpdate()) {
                    Intent intent = new Intent("com.jaltatia.cloudapp.update_indicator");
                    intent.putExtra("update_indicator_extra_setting", update ? 1 : 0);
                    AppContext.getContext().sendBroadcast(intent, "com.jaltatia.permission.RECV_PUSH_MSG");
                }
            } else if (param != null && param.compareToIgnoreCase("newApp") == 0) {
                AppPreferences.setHasAppUpdate(false);
                if (AppContext.isCloudMode() && AppContext.deviceInfo != null) {
                    // The setting indicator stays lit if this router still has a firmware flag
                    // stored.
                    if (!AppContext.getDeviceStore().isSettingIndicator(AppContext.deviceInfo.getMac())) {

                        Intent intent = new Intent("com.jaltatia.cloudapp.update_indicator");
                        intent.putExtra("update_indicator_extra_setting", update ? 1 : 0);
                        AppContext.getContext().sendBroadcast(intent, "com.jaltatia.permission.RECV_PUSH_MSG");
                    }
                } else {
                    if (!AppContext.getDeviceStore().isSettingIndicator(AppPreferences.getRouterMac(""))) {

                        Intent intent = new Intent("com.jaltatia.cloudapp.update_indicator");
                        intent.putExtra("update_indicator_extra_setting", update ? 1 : 0);
                        AppContext.getContext().sendBroadcast(intent, "com.jaltatia.permission.RECV_PUSH_MSG");
                    }
                }
            } else if (param != null && param.compareToIgnoreCase("newFeedback") == 0) {
                AppPreferences.setHasFeedbackUpdate(false);
                Intent intent = new Intent("com.jaltatia.cloudapp.update_indicator");
                intent.putExtra("update_indicator_extra_setting", update ? 1 : 0);
                // Clearing feedback also clears the about-screen indicator in the same broadcast.
                intent.putExtra("update_indicator_about_setting", update ? 1 : 0);
                AppContext.getContext().sendBroadcast(intent, "com.jaltatia.permission.RECV_PUSH_MSG");
            }
        }

        // Runs after every branch, but only "newFirmware" is persisted. For example, update false
        // zeroes the firmware boot-up count and stores false for the router's MAC, while update
        // true stores true.
        if (AppContext.isCloudMode() && AppContext.deviceInfo != null) {
            if (!update && param != null && param.compareToIgnoreCase("newFirmware") == 0) {
                AppContext.getDeviceStore().updateRouterNewFirmwareBootupToZero(AppContext.deviceInfo.getMac());
            }
            if (param != null && param.compareToIgnoreCase("newFirmware") == 0)
                AppContext.getDeviceStore().setSettingIndicator(AppContext.deviceInfo.getMac(), update);
        } else {
            if (!update && param != null && param.compareToIgnoreCase("newFirmware") == 0) {
                AppContext.getDeviceStore().updateRouterNewFirmwareBootupToZero(AppPreferences.getRouterMac(""));
            }
            if (param != null && param.compareToIgnoreCase("newFirmware") == 0)
                AppContext.getDeviceStore().setSettingIndicator(AppPreferences.getRouterMac(""), update);
        }
    }

    /**
     * true stores 1 and false stores 0; isCloudMode() reads the stored value back.
     */
    public static void setSettingFlag(boolean useradvice) {
        if (useradvice) {
            AppPreferences.setNetworkPreferenceCloud(1);
        } else {
            AppPreferences.setNetworkPreferenceCloud(0);
        }
    }

    /**
     * Returns false for null. Otherwise it is a linear, case-insensitive exact match against
     * supportedVersions.
     */
    public static boolean isSupportedVersion(String version) {
        if (version == null) return false;
        for (int i = 0; i < supportedVersions.length; i++) {
            if (version.compareToIgnoreCase(supportedVersions[i]) == 0)
                return true;
        }
        return false;
    }
}
