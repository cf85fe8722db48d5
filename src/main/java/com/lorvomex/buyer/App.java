/*
 * Application class that sets up shared services once per process and exposes app-wide helpers
 * through the static instance. The first onCreate publishes the instance, then starts Baidu push,
 * resolves the server key and URL config, configures the image loader with an LRU memory cache and
 * a disk cache, and copies the area database on a background thread. Login state lives in the
 * default preferences: account, password digest, user JSON and saved URL config. Per-user settings
 * (default address, coordinates, push toggle) go to a preferences file named after the logged-in
 * account. Request helpers for login, push-channel binding and area updates hand their results to
 * callback classes that write back through this instance.
 */
package com.lorvomex.buyer;

import android.app.Activity;
import android.app.Notification;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.lorvomex.buyer.area.AreaLookup;
import com.lorvomex.buyer.entity.AddressEntity;
import com.lorvomex.buyer.entity.AppConfigEntity;
import com.lorvomex.buyer.entity.UrlEntity;
import com.lorvomex.buyer.entity.UserEntity;
import com.lorvomex.buyer.network.callback.RequestCallback;
import com.lorvomex.buyer.network.request.CancelUserBaidUidReuqest;
import com.lorvomex.buyer.network.request.LoginRequest;
import com.lorvomex.buyer.network.request.SetUserBaiduIdReuqest;
import com.lorvomex.buyer.network.request.UpdateUserRequest;
import com.lorvomex.buyer.util.JsonUtils;
import com.draroro.lib.adapter.CrashStorage;
import com.draroro.lib.util.DeviceUtil;
import com.draroro.lib.util.LogManager;
import com.draroro.lib.util.Logger;
import com.draroro.lib.util.Md5Util;
import com.draroro.lib.util.PrefsUtil;
import com.draroro.lib.util.StringUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.math.BigDecimal;

public class App extends CrashStorage {
    public static final Logger logger = LogManager.getLogger("ddj-buyer");
    /**
     * Set only by the first onCreate, so getInstance returns null before startup has run.
     */
    protected static App instance;
    /**
     * Created lazily by getMemoryCache and shared with the image loader configuration.
     */
    private LruMemoryCache memoryCache = null;
    /**
     * Filled by loadServerConfig during onCreate. buildApiUrl and buildPicUrl dereference it, so
     * they need startup to have finished.
     */
    public UrlEntity urlConfig;
    /**
     * api接口的key（环境）
     */
    public String serverValue;
    /**
     * 百度推送的ChannelId
     */
    public String channelId;
    public AppConfigEntity appConfig;
    public float distance;
    /**
     * 注册赠送的金额，主界面显示注册红包后清零
     */
    public float amount;

    public static App getInstance() {
        return instance;
    }

    /**
     * 初始化推送
     */
    private void initPush() {
        SDKInitializer.initialize(this);
        try {
            CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(
                    R.layout.layout_notification,
                    R.id.icon, R.id.title, R.id.content);
            builder.setStatusbarIcon(R.mipmap.logo);
            builder.setLayoutDrawable(R.mipmap.logo);
            // FLAG_AUTO_CANCEL removes the notification once it is tapped, and DEFAULT_SOUND plays
            // the system default sound.
            builder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
            builder.setNotificationDefaults(Notification.DEFAULT_SOUND);
            PushManager.setDefaultNotificationBuilder(this, builder);
            // The push API key is read from the manifest meta-data entry whose name is the
            // baidu_key string resource.
            ApplicationInfo info = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String api_key = info.metaData.getString(getString(R.string.baidu_key));
            PushManager.startWork(this, 0, api_key);
            logger.debugInfo("-------push start work--------");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载服务器配置
     */
    private void loadServerConfig() {
        try {
            ApplicationInfo info = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            this.serverValue = info.metaData.getString(getString(R.string.server_key));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not the lookup succeeded, so serverValue falls back to the
            // server_value string when the meta-data entry is absent or the package lookup throws.
            this.serverValue = this.serverValue == null ? getString(R.string.server_value) : this.serverValue;
        }
        urlConfig = UrlEntity.getConfig();
    }

    /**
     * 初始化图片加载器
     */
    private void initImageLoader() {
        File cacheDir = this.getImageCacheDir();
        // Loads run FIFO at a lowered priority (NORM_PRIORITY - 2 is 3). Disk files are named by
        // the MD5 of the image URI, with no size limit, and the memory cache is the shared LRU
        // cache.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.FIFO).memoryCache(this.getMemoryCache())
                .diskCache(new UnlimitedDiskCache(cacheDir, null, new Md5FileNameGenerator())).build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * 加载地址列表
     */
    private void loadAreaData() {
        // The copy runs off the main thread so that onCreate is not blocked by file I/O.
        new AreaLoadThread(this).start();
    }

    /**
     * Returns a configured but not yet started client. The options request GPS, BD-09
     * latitude/longitude coordinates, the street address and a nearby POI list.
     */
    public LocationClient createLocationClient(Activity act) {
        LocationClient locationClient;
        locationClient = new LocationClient(act);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setIsNeedLocationPoiList(true);
        locationClient.setLocOption(option);
        return locationClient;
    }

    /**
     * 格式化小数
     *
     * @param value 要格式化的值F
     * @return 返回格式化后的值
     */
    public String formatDecimal(float value) {
        return formatDecimal(2, value);
    }

    /**
     * 格式化小数
     *
     * @param scala 要保留的小数位数
     * @param value 要格式化的值
     * @return 返回格式化后的值
     */
    public String formatDecimal(int scale, float value) {
        // Building from Float.toString keeps the short decimal form rather than the exact binary
        // value. For example, 2.675f becomes "2.675", and HALF_UP at scale 2 then gives "2.68";
        // toPlainString avoids exponent notation.
        BigDecimal bigDecimal = new BigDecimal(Float.toString(value));
        return bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public void setLatitude(double latitude) {
        // Stored as a string under the key "latitute" in the per-account file, which is the same
        // key getLatitude reads.
        PrefsUtil.putValue(this, this.getUserPrefsName(), "latitute", String.valueOf(latitude));
    }

    public void saveDefaultAddress(AddressEntity entity) {
        if (entity == null) {
            // An empty string marks that there is no default address, and getDefaultAddress maps
            // it back to null.
            PrefsUtil.putValue(this, this.getUserPrefsName(), "defaultAddress", "");
        } else {
            PrefsUtil.putValue(this, this.getUserPrefsName(), "defaultAddress", JsonUtils.toJson(entity));
        }
    }

    public void login(BaseActivity activity, String username, String password) {
        LoginRequest request = new LoginRequest();
        request.username = username;
        // Only the MD5 digest is sent. The callback receives the plain password and stores the
        // same digest through saveLoginPassword.
        request.password = Md5Util.md5(password);
        request.action(new LoginCallback(this, activity, username, password));
    }

    public void saveConfig(String config) {
        PrefsUtil.putString(this.getApplicationContext(), "config", config);
    }

    public void cancelBaiduUid(String username, RequestCallback userCallback) {
        CancelUserBaidUidReuqest request = new CancelUserBaidUidReuqest();
        request.username = username;
        request.isdealer = false;
        request.device_type = 3;
        // Wrapping the callback lets callers pass null for userCallback.
        NullSafeCallback callback = new NullSafeCallback(this, userCallback);
        request.action(callback);
    }

    /**
     * The account and user JSON go to the default preferences, while the password is hashed by
     * saveLoginPassword before it is stored.
     */
    public void saveLoginInfo(String loginAccount, String loginPassword, String userInfo) {
        this.saveLoginAccount(loginAccount);
        this.saveLoginPassword(loginPassword);
        this.saveUserInfo(userInfo);
    }

    public void setMessagePush(boolean checked)
    {
        PrefsUtil.putValue(this, this.getUserPrefsName(), "messagePush",checked);
    }

    public UrlEntity getUrlConfig() {
        // Reads the JSON written by saveConfig, not the urlConfig field, and returns null when
        // nothing has been saved.
        String config = PrefsUtil.getString(this, "config", "");
        if (StringUtil.isEmpty(config)) {
            return null;
        } else {
            return JsonUtils.fromJson(config, UrlEntity.class);
        }
    }

    public String formatDistance(float distance) {
        // Below 1000 the value is shown in whole metres, otherwise in truncated kilometres. For
        // example, 999.9 gives 999 with the M label and 1500 gives 1 with the KM label.
        if (distance < 1000) {
            return this.getString(R.string.distance) + (int) distance / 1 + this.getString(R.string.M);
        } else {
            return this.getString(R.string.distance) + (int) distance / 1000 + this.getString(R.string.KM);
        }
    }

    public void setLongitude(double longitude) {
        PrefsUtil.putValue(this, this.getUserPrefsName(), "longitute", String.valueOf(longitude));
    }

    public void saveLoginPassword(String loginPassword) {
        // Hashes the plain password so that the stored value equals the digest sent by login; a
        // value that is already hashed would be hashed twice.
        loginPassword = Md5Util.md5(loginPassword);
        PrefsUtil.putString(this.getApplicationContext(), "login_password", loginPassword);
    }

    public void updateUserArea(String province, String city, String area) {
        // Nothing is sent when the user is logged out or when the looked-up id already matches the
        // stored user's AreaId.
        if (isLoggedIn()) {
            AreaLookup areaLookup = new AreaLookup(this);
            String cityId = areaLookup.findCityId(province, city, area);
            // The ids are compared as strings: a stored AreaId of 12 matches a cityId of "12", so
            // no request is made.
            if (!String.valueOf(getUserInfo().AreaId).equals(cityId)) {
                UpdateUserRequest updateUserRequest = new UpdateUserRequest();
                updateUserRequest.username = getLoginAccount();
                updateUserRequest.ProvinceName = province;
                updateUserRequest.CityName = city;
                updateUserRequest.AreaName = area;
                // When no id was found, the names are still sent but AreaId is left unset.
                if (!TextUtils.isEmpty(cityId)) {
                    updateUserRequest.AreaId = Integer.valueOf(cityId);
                }
                updateUserRequest.action(new AreaUpdateCallback(this, cityId, province, city, area));
            }
        }
    }

    public UserEntity getUserInfo() {
        // Holds the user JSON written by saveUserInfo, for example after login; an empty value
        // yields null.
        String value = PrefsUtil.getString(this, "preference_login_userinfo", "");
        if (StringUtil.isEmpty(value)) {
            return null;
        } else {
            return JsonUtils.fromJson(value, UserEntity.class);
        }
    }

    public void saveUserInfo(String value) {
        PrefsUtil.putString(this.getApplicationContext(), "preference_login_userinfo", value);
    }

    public String getMachineCode() {
        return DeviceUtil.getDeviceId();
    }

    public String getLoginAccount() {
        return PrefsUtil.getString(this, "login_account", "");
    }

    public void saveLoginAccount(String value) {
        PrefsUtil.putString(this.getApplicationContext(), "login_account", value);
    }

    public String getLoginPassword() {
        return PrefsUtil.getString(this, "login_password", "");
    }

    public String buildApiUrl(String api) {
        // Ensures exactly one leading separator, so "login" and "/login" give the same path.
        if (!api.startsWith(File.separator)) {
            api = File.separator + api;
        }
        // With a port, the result is api_url + ":" + api_port + path, for example port 8080 and
        // "login" give api_url:8080/login; without a port, the path is appended directly.
        return !TextUtils.isEmpty(urlConfig.api_port) ? urlConfig.api_url + AppConstants.separator + urlConfig.api_port + api : urlConfig.api_url + api;
    }

    public String buildPicUrl(String pic) {
        File sdcardFilePath = Environment.getExternalStorageDirectory();
        String absolutePath = sdcardFilePath.getAbsolutePath();
        // Empty values, http or https URLs, and paths already on external storage are returned
        // unchanged. Only server-relative paths get the picture host prefix, and the port is added
        // when pic_port is set.
        if (!StringUtil.isEmpty(pic) && !pic.startsWith("http") && !pic.startsWith(absolutePath)) {
            if (!pic.startsWith(File.separator)) {
                pic = File.separator + pic;
            }
            if (!TextUtils.isEmpty(urlConfig.pic_port)) {
                pic = urlConfig.pic_url + AppConstants.separator + urlConfig.pic_port + pic;
            } else {
                pic = urlConfig.pic_url + pic;
            }
        }
        return pic;
    }

    public void clearLoginPassword() {
        PrefsUtil.putString(this.getApplicationContext(), "login_password", "");
    }

    public void bindBaiduUid(String username) {
        // Skipped until a push channel id is known. BaiduUidCallback ignores the outcome.
        if (!TextUtils.isEmpty(channelId)) {
            SetUserBaiduIdReuqest baiduIdRequest = new SetUserBaiduIdReuqest();
            baiduIdRequest.username = username;
            baiduIdRequest.channelid = channelId;
            baiduIdRequest.isdealer = false;
            baiduIdRequest.device_type = 3;
            BaiduUidCallback callback = new BaiduUidCallback(this);
            baiduIdRequest.action(callback);
        }
    }

    public boolean isLoggedIn() {
        String loginAccount = this.getLoginAccount();
        String loginPassword = this.getLoginPassword();
        // Both the account and the password digest must be present, so clearLoginPassword alone
        // makes this false while the account stays saved.
        return !StringUtil.isEmpty(loginAccount) && !StringUtil.isEmpty(loginPassword);
    }

    /**
     * 获取用户的配置文件名字
     *
     * @return 用户的配置文件名字
     */
    public String getUserPrefsName() {
        // An account of "abc" gives "abc.xml". Because per-user keys live in this file, switching
        // accounts switches the default address, coordinates and push setting.
        return this.getLoginAccount() + ".xml";
    }

    public boolean isMessagePush()
    {
        // Push messages default to on when nothing has been stored for the current account.
        return PrefsUtil.getBoolean(this,this.getUserPrefsName(),"messagePush",true);
    }

    public AddressEntity getDefaultAddress() {
        String jsonVal = PrefsUtil.getString(this, this.getUserPrefsName(), "defaultAddress", null);
        if (!TextUtils.isEmpty(jsonVal)) {
            return JsonUtils.fromJson(jsonVal, AddressEntity.class);
        } else {
            return null;
        }
    }


    public double getLatitude() {
        // Defaults to "0", so 0.0 is returned when no latitude was saved for this account.
        return Double.valueOf(PrefsUtil.getString(this, this.getUserPrefsName(), "latitute", "0"));
    }

    public double getLongitude() {
        return Double.valueOf(PrefsUtil.getString(this, this.getUserPrefsName(), "longitute", "0"));
    }

    /**
     * 获取网络图片缓存路径
     */
    public File getImageCacheDir() {
        return this.getStorageDir(getString(R.string.imageCache_path), true);
    }

    /**
     * 获取临时图片目录
     */
    public File getTempPicDir() {
        return this.getStorageDir(getString(R.string.temp_pic), true);
    }

    /**
     * 获取临时文件目录
     *
     * @return File
     */
    public File getTempDir() {
        return this.getStorageDir(getString(R.string.temp_path), true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the init steps, so their debug logging already follows this setting.
        Logger.debugEnabled = false;
        // The guard limits initialization to the first onCreate. loadServerConfig must run before
        // any URL is built, because it sets urlConfig.
        if (instance == null) {
            instance = this;
            this.initPush();
            this.loadServerConfig();
            this.initImageLoader();
            this.loadAreaData();
        }
    }

    /**
     * 获取apk更新文件目录
     *
     * @return File
     */
    public File getApkDir() {
        return this.getStorageDir(getString(R.string.apk_path), true);
    }

    public MemoryCache getMemoryCache() {
        if (memoryCache == null) {
            // Uses one eighth of the maximum heap; for example, a 256 MB heap gives a 32 MB cache.
            // The cache is created once and reused.
            int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 8);
            memoryCache = new LruMemoryCache(maxMemory);
        }

        return memoryCache;
    }
}
