/*
 * Receives a GsonRequest outcome on the main thread: the parsed result, or the exception.
 */
package com.nt.materialmanagement.controllers.network;

import com.nt.materialmanagement.models.APIResult;

public interface RequestCallback<T> {
    void callbackSuccess(APIResult<T> result);

    void callbackFail(Exception error);
}
