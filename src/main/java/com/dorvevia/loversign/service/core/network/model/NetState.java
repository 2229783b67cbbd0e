package com.dorvevia.loversign.service.core.network.model;

import com.dorvevia.loversign.service.core.network.helper.RequestState;

/**
 * How the transport went: success, or the failure's code (RequestState.STATE_NETWORK_ERROR).
 */
public class NetState {
    private final int code;

    public NetState(int aCode) {
        code = aCode;
    }

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return code == RequestState.STATE_REQUEST_SUCCESS.code;
    }
}
