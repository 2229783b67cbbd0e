/*
 * Builds a transparent-background dialog that lists leave-message replies. The dialog is created
 * and returned at once with an empty list, and the reply request's listener fills the adapter when
 * the response comes in. On failure the list stays empty and the response description is shown
 * through XToast.
 */
package com.dorvevia.loversign.controller.leavemessage.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvevia.loversign.R
import com.dorvevia.loversign.controller.leavemessage.adapter.DialogLeaveMessageAdapter
import com.dorvevia.loversign.core.config.appsetting.AppSetting
import com.dorvevia.loversign.core.view.snackbar.XToast
import com.dorvevia.loversign.service.core.network.impl.LoverLoad
import com.dorvevia.loversign.service.core.network.model.XModel
import com.dorvevia.loversign.service.entity.LeaveMessageData

class LeaveReplyShowDialog {
    var aAlertDialog: AlertDialog? = null

    fun build(aContext: Context?): AlertDialog? {
        val aBuilder = AlertDialog.Builder(aContext!!, R.style.dialogBgTransparent)
        val aView: View = LayoutInflater.from(aContext).inflate(R.layout.leave_reply_dialog_layout, RelativeLayout(aContext))
        aBuilder.setView(aView)

        val aAdapter = DialogLeaveMessageAdapter()
        val aRecyclerView: RecyclerView = aView.findViewById(mrpig.qinglvqian.catandroid.R.id.recyclerView)
        aRecyclerView.layoutManager = LinearLayoutManager(aContext)
        aRecyclerView.adapter = aAdapter

        // Kept in the public field as well as returned, so callers hold two references to the same
        // instance.
        aAlertDialog = aBuilder.create()

        val aParam: MutableMap<String, Any?> = HashMap()
        // The parameter map is sent empty, so no filter or paging values go with the request.
        LoverLoad<LeaveMessageData>().setInterface("/mood/getLeaveMessageReply")
                .setListener(LeaveMessageData::class.java) { loverModel: XModel<LeaveMessageData> ->
                    if (loverModel.isSuccess) {
                        // The adapter gets a date from app settings, stored under the
                        // leave-message activity's key, before it gets the replies, so the value
                        // is already set when the new rows bind.
                        aAdapter.setDateNew(AppSetting.getDateNew("com.dorvevia.loversign.controller.leavemessage.LeaveMessageActivity"))
                        aAdapter.setNewData(loverModel.data.DATAS)
                        return@setListener
                    }
                    XToast.confusing(loverModel.desc)
                }.get(aParam, true)
        return aAlertDialog
    }

}
