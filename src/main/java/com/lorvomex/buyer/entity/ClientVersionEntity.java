/*
 * Describes an available client release: version numbers, package location, size, checksum and a
 * force-update flag.
 */
package com.lorvomex.buyer.entity;

public class ClientVersionEntity {

  /**
   * These are the two named values that forceFlag is compared against.
   */
  public static final int FORCEFLAG_NO = 0;
  public static final int FORCEFLAG_YES = 1;

  public String appId;
  public double appVersion;
  public double forceVersion;
  public String appVername;
  public String appPath;
  public String appSize;
  public String appPack;
  public String appMd5;
  public int forceFlag;
  public long createTime;
  public String versionMark;

}
