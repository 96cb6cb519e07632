/*
 * Supplies the OSS client with upload credentials by fetching a token through NetworkManager,
 * returning whatever nullable token that call yields.
 */
package com.ralrilor.app.sleeptheory.common.oss

import com.ralrilor.app.oss.ITokenAgent
import com.ralrilor.app.oss.model.OSSToken
import com.ralrilor.app.sleeptheory.network.NetworkManager

class OSSGetToken: ITokenAgent {
    override fun getToken(): OSSToken? {
        return  NetworkManager.getOssToken()
    }
}
