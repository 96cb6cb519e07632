/*
 * Process-wide statics: CheckBaseInfo restores them from preferences and every OssClientWrapper
 * upload reads them.
 */
package com.ralrilor.app.oss;

/**
 * Where uploads go, as named by the latest STS token (STSGetter writes these).
 */
public class OSSConfig {
    public static String endpoint;
    public static String pathPrefix;
    public static String bucket;
    public static String hostName;
}
