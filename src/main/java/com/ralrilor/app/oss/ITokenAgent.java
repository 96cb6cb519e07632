/*
 * CheckBaseInfo hands it to STSGetter on the thread it starts for a fetch.
 */
package com.ralrilor.app.oss;

import com.ralrilor.app.oss.model.OSSToken;

/**
 * Fetches an STS token for uploads (synchronously: call it off the main thread); null when none
 * could be had.
 */
public interface ITokenAgent {
    OSSToken getToken();
}
