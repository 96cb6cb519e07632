/*
 * Plain holder with public fields and getters and no logic; any field not set stays null.
 */
package com.ralrilor.app.oss.model;

/**
 * An STS token for uploads, with the endpoint, bucket, key prefix and public host it is for.
 */
public class OSSToken {
    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;
    /**
     * Kept as text; nothing here parses or checks it.
     */
    public String expiration;
    /**
     * The four fields from here on name where uploads go and match OSSConfig's endpoint,
     * pathPrefix, bucket and hostName.
     */
    public String endPoint;
    public String pathPrefix;
    public String bucket;
    public String hostName;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public String getPathPrefix() {
        return pathPrefix;
    }

    public String getBucket() {
        return bucket;
    }

    public String getHostName() {
        return hostName;
    }
}
