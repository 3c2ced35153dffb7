package com.belretia.sdk;

import com.belretia.sdk.response.CitrusError;

/**
 * Answer of an SDK call: its result, or the error that stopped it.
 */
public interface Callback<T> {
    void success(T t);

    void error(CitrusError error);
}
