package com.dorvevia.loversign.core.config.extension

import cn.pedant.SweetAlert.SweetAlertDialog
import com.dorvevia.loversign.core.manager.activity.ActivityManager

/**
 * A warning dialog on the current screen; without a cancel title it has only the confirm button.
 * Each button closes the dialog, then runs its callback.
 */
fun showWarningDialog(title: String, desc: String?, confirmBtnTitle: String, cancelBtnTitle: String? = null,
                      onConfirmCallback: () -> Unit, onCancelCallback: () -> Unit = {}) {
    val activity = ActivityManager.getInstance().currentActivity() ?: return
    if (activity.isFinishing) return
    val dialog = SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
    dialog.setTitleText(title)
    dialog.setContentText(desc)
    dialog.setConfirmText(confirmBtnTitle)
    dialog.setConfirmClickListener { it.dismiss(); onConfirmCallback() }
    if (cancelBtnTitle != null) {
        dialog.setCancelText(cancelBtnTitle)
        dialog.setCancelClickListener { it.dismiss(); onCancelCallback() }
    }
    dialog.show()
}
