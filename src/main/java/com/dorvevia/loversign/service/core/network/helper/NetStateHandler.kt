/*
 * Passes a network result to a listener. A null model or a failed transport state ends in onError;
 * otherwise the model's string code is matched to a RequestState. Success and business-error codes
 * both reach onCallBack with the model. Token, VIP, gold and lover-binding codes go to onError,
 * and some of them also show a toast or a warning dialog with the model's desc.
 */
package com.dorvevia.loversign.service.core.network.helper

import android.text.TextUtils
import com.dorvevia.loversign.core.config.extension.showWarningDialog
import com.dorvevia.loversign.core.manager.user.manager.UserManager
import com.dorvevia.loversign.core.view.snackbar.XToast
import com.dorvevia.loversign.service.core.network.model.XModel

class NetStateHandler{
    companion object {

        fun <T> proxy(aListener: BaseListener<T>?, aTXModel: XModel<T>?) {
            // With no listener there is nobody to notify, so even a null model is dropped without
            // a toast.
            if(aListener == null) return
            if(aTXModel == null) {
                XToast.show(RequestState.STATE_SYSTEM_ERROR.desc)
                aListener.onError(RequestState.STATE_SYSTEM_ERROR)
                return
            }

            // A failed transport state takes priority over any server code and is reported without
            // a toast, mapped through its own code.
            if(aTXModel.netState != null && aTXModel.netState?.isSuccess() == false){
                aListener.onError(RequestState.match(aTXModel.netState!!.code))
                return
            }

            if (TextUtils.isEmpty(aTXModel.code)) {
                XToast.show(RequestState.STATE_SYSTEM_ERROR.desc)
                aListener.onError(RequestState.STATE_SYSTEM_ERROR)
                return
            }

            // A non-numeric code makes toInt throw NumberFormatException out of proxy, so the
            // listener gets no callback.
            val state: RequestState = RequestState.match(aTXModel.code.toInt())

            when (state) {
                // Both success and business error pass the whole model, so the listener must read
                // its code itself.
                RequestState.STATE_REQUEST_SUCCESS -> aListener.onCallBack(aTXModel)
                RequestState.STATE_REQUEST_ERROR -> aListener.onCallBack(aTXModel)
                RequestState.STATE_REQUEST_TOKENFAIL -> {
                    aListener.onError(RequestState.STATE_REQUEST_TOKENFAIL)
                    // onError has already been sent; the dialog is added only for a logged-in
                    // user.
                    if (UserManager.getManager().isLogin) {
                        showWarningDialog(title = "温馨提示",desc =  aTXModel.desc,
                                confirmBtnTitle = "重新登录",onConfirmCallback = { }
                        )
                    }
                }
                RequestState.STATE_REQUEST_OPENVIP -> {
                    aListener.onError(RequestState.STATE_REQUEST_OPENVIP)
                    showWarningDialog(title = "温馨提示",desc =  aTXModel.desc,
                            confirmBtnTitle = "开通VIP",cancelBtnTitle = "我再想想",onConfirmCallback = { }, onCancelCallback = { }
                    )
                }
                RequestState.STATE_REQUEST_BUYGOLD -> {
                    aListener.onError(RequestState.STATE_REQUEST_BUYGOLD)
                    showWarningDialog(title = "温馨提示",desc =  aTXModel.desc,
                            confirmBtnTitle = "购买",cancelBtnTitle = "取消",onConfirmCallback = { }
                    )
                }
                RequestState.STATE_REQUEST_BINDLOVER -> {
                    XToast.success(RequestState.STATE_REQUEST_BINDLOVER.desc)
                    aListener.onError(RequestState.STATE_REQUEST_BINDLOVER)
                }
                else -> {
                }
            }
        }
    }


}
