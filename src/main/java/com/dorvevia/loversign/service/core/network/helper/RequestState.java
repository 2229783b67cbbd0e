package com.dorvevia.loversign.service.core.network.helper;

/**
 * The server's result codes (the CODE of each response) and the transport's own failure.
 */
public enum RequestState {
    STATE_REQUEST_SUCCESS(200, "请求成功"),
    STATE_REQUEST_ERROR(201, "请求失败"),
    STATE_REQUEST_TOKENFAIL(401, "登录已失效，请重新登录"),
    STATE_REQUEST_OPENVIP(402, "该功能需要开通VIP"),
    STATE_REQUEST_BUYGOLD(403, "金币不足"),
    STATE_REQUEST_BINDLOVER(405, "绑定情侣成功"),
    STATE_NETWORK_ERROR(-2, "网络连接失败，请检查网络"),
    STATE_SYSTEM_ERROR(-1, "系统异常，请稍后再试");

    public final int code;
    public final String desc;

    RequestState(int aCode, String aDesc) {
        code = aCode;
        desc = aDesc;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * The state of a code; an unknown code is a system error.
     */
    public static RequestState match(int aCode) {
        for (RequestState state : values()) {
            if (state.code == aCode) return state;
        }
        return STATE_SYSTEM_ERROR;
    }
}
