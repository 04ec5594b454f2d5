package br.com.norrorex.makaduevento;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "br.com.norrorex.makaduevento.sbacvsp2018";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sbacvsp2018";
  public static final int VERSION_CODE = 210;
  public static final String VERSION_NAME = "1.0";
  public static final String API_URL = "https://eventapi.example/api/";
  public static final String SIGNAL_URL = "https://eventapi.example/signalr";
  public static final String API_WHITE_LABEL_VALUE = "YOUR_WHITE_LABEL_ID";
  // Header names and API version sent with each request
  public static final String HEADER_LANGUAGE = "M_language";
  public static final String HEADER_TOKEN_FIELD = "M_token";
  public static final String HEADER_WHITE_LABEL_FIELD = "M_whitelabel";
  public static final String HEADER_API_VERSION_FIELD = "M_version";
  public static final String API_VERSION_VALUE = "1";
}
