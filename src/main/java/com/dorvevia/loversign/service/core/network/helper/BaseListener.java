package com.dorvevia.loversign.service.core.network.helper;

import com.dorvevia.loversign.service.core.network.model.XModel;

/**
 * What NetStateHandler reports a response to: a model to read, or the state that stopped it.
 */
public interface BaseListener<T> {
    void onCallBack(XModel<T> aModel);

    void onError(RequestState aState);
}
