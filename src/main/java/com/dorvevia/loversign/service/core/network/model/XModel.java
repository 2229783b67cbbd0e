package com.dorvevia.loversign.service.core.network.model;

import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.helper.RequestState;

/**
 * One server response: CODE (RequestState's code as text), DESC (a message for the user) and DATA
 * (the entity that the caller named). netState (set by LoverLoad) and page (the page asked for,
 * set by a view model that pages) are not sent.
 */
public class XModel<T> {
    private String CODE;
    private String DESC;
    private T DATA;
    private transient NetState netState;
    private transient int page;

    public String getCode() {
        return CODE;
    }

    public String getDesc() {
        return DESC;
    }

    public T getData() {
        return DATA;
    }

    public void setData(T aData) {
        DATA = aData;
    }

    public NetState getNetState() {
        return netState;
    }

    public void setNetState(NetState aNetState) {
        netState = aNetState;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int aPage) {
        page = aPage;
    }

    public boolean isSuccess() {
        return String.valueOf(RequestState.STATE_REQUEST_SUCCESS.code).equals(CODE);
    }

    /**
     * Shows DESC as a toast: a success toast when the request succeeded, a warning otherwise.
     */
    public void showDesc() {
        if (isSuccess()) XToast.success(DESC);
        else XToast.warning(DESC);
    }
}
