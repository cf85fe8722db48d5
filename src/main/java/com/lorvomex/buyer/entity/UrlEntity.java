/*
 * Holds the server and picture address settings and resolves which configuration to use.
 */
package com.lorvomex.buyer.entity;

import com.lorvomex.buyer.App;
import com.lorvomex.buyer.R;
import com.lorvomex.buyer.util.JsonUtils;

/**
 * 网络地址实体类
 *
 */
public class UrlEntity {
    public String api_url;
    public String api_port;
    public String pic_url;
    public String pic_port;
  public static UrlEntity getConfig() {
    UrlEntity config = App.getInstance()
        .getUrlConfig();
    // Falls back to the JSON in the bundled config string resource when the app has no config set.
    if (config == null) {
      config = JsonUtils.fromJson(App.getInstance().getString(
          R.string.config), UrlEntity.class);
    }
    return config;
  }
}
