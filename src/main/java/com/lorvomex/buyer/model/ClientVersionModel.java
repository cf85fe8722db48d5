/*
 * Client version record with update details. FORCEFLAG_NO and FORCEFLAG_YES name the forceFlag
 * values 0 and 1.
 */
package com.lorvomex.buyer.model;

public class ClientVersionModel {

    public static final int FORCEFLAG_NO = 0;
    public static final int FORCEFLAG_YES = 1;

    public long createTime;
    public String versionMark;
    public int forceFlag;
    public double forceVersion;
    public String appId;
    public double appVersion;
    public String appVername;
    public String appPack;
    public String appPath;
    public String appMd5;
    public String appSize;

}
