/*
 * Gson fills these fields from the reply by their exact names.
 */
package com.syrazo.amps.upgrade.bean;

/**
 * The newest app version, the Data of the GetAppVersion reply.
 */
public class AppVersion {
    public String VersionName;
    public String DownloadUrl;
    public String Notes;
}
