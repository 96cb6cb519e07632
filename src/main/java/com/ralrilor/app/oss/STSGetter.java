/*
 * Supplies temporary OSS credentials to the OSS client. On each getFederationToken call it asks
 * the token agent for a token, copies its endpoint, path prefix, bucket and host name into the
 * static OSSConfig fields and into shared preferences, and returns the key id, secret, security
 * token and expiration as a federation token. A missing agent or a null token yields null.
 */
package com.ralrilor.app.oss;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.ralrilor.app.oss.model.OSSToken;
import com.ralrilor.app.oss.utils.SPUtil;

public class STSGetter extends OSSFederationCredentialProvider {
    public ITokenAgent tokenAgent;

    public STSGetter(ITokenAgent tokenAgent) {
        this.tokenAgent = tokenAgent;
    }

    @Override
    public OSSFederationToken getFederationToken() {

        if (tokenAgent != null) {
            OSSToken ossToken = tokenAgent.getToken();
            if (ossToken != null) {
                String accessKeyId = ossToken.getAccessKeyId();
                String secretAccessKey = ossToken.getAccessKeySecret();
                String securityToken = ossToken.getSecurityToken();
                String expiration = ossToken.getExpiration();

                String endpoint = ossToken.getEndPoint();
                String path_prefix = ossToken.getPathPrefix();
                String bucket = ossToken.getBucket();
                String host_name = ossToken.getHostName();

                // The global config is overwritten on every fetch, so later readers of OSSConfig
                // see the latest token's values.
                OSSConfig.endpoint = endpoint;
                OSSConfig.pathPrefix = path_prefix;
                OSSConfig.bucket = bucket;
                OSSConfig.hostName = host_name;
                // Stored under these fixed keys using NoxOSSClient's context, so NoxOSSClient.init
                // must have supplied one before a token is fetched.
                SPUtil.put(NoxOSSClient.getContext(), "endpoint", endpoint);
                SPUtil.put(NoxOSSClient.getContext(), "path_prefix", path_prefix);
                SPUtil.put(NoxOSSClient.getContext(), "bucket", bucket);
                SPUtil.put(NoxOSSClient.getContext(), "host_name", host_name);
                OSSFederationToken ossFederationToken = new OSSFederationToken(accessKeyId, secretAccessKey, securityToken, expiration);
                return ossFederationToken;
            } else {
                return null;
            }
        }

        return null;
    }
}
