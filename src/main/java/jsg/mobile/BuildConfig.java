package jsg.mobile;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "jsg.mobile.wrv2";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Service_WR_WRV2_";
  public static final int VERSION_CODE = 2025090801;
  public static final String VERSION_NAME = "202509-08-01";
  public static final String APP_VARIANTE_INDICATOR = "WRV2";
  public static final String APP_NAME = "WRV2_Mobil";
  public static final String APP_EXTERN = "WR-Mobil";
  public static final String APP_MLUSER_PREFIX = "ml_";
  public static final String APP_DATABASE_VERSION = "18";
  public static final String APP_DATABASE_API = "ULTRALITE_17";
  public static final String APP_DATABASE_SYNC = "ERM_Sync_003";
  public static final String APP_STORAGE_VERSION = "4";
  public static final String APP_DATABASE_TABLE_PREFIX = "ERM_";
  public static final String APP_DATABASE_SYNC_LOGIN = "null";
  public static final String APP_STORAGE_ACTIVE = "false";
  public static final String APP_GPSTRACKING_ACTIVE = "false";
  public static final String APP_DEBUG_ENABLED = "false";
  public static final String APP_UTC_URL = "http://updates.example/time.php";
  public static final String APP_SCREENSHOTS_ACTIVE = "false";
  public static final String xAPP_UPDATE_LOCATION = "http://updates.example/_app_/wrv2/version.json";
  public static final String xAPP_UPDATE_LOCATION_DEV = "http://updates.example/_app_/wrv2/dev/version.json";
  public static final String APP_UPDATE_LOCATION = "https://updates.example/_app_/wr/version.json";
  public static final String APP_UPDATE_LOCATION_DEV = "https://updates.example/_app_/wr/version_dev.json";
  public static final String PKG_LASTID = "jsg.mobile.wrmobil,jsg.mobile.wrht,jsg.mobil.wrkd";
  public static final String FLAVOR_type = "WR_";
  public static final String FLAVOR_variante = "WRV2_";
  public static final String FLAVOR_app = "Service_";
}
