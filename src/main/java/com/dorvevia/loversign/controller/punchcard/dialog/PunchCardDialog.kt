/*
 * Shows a dialog of punch cards the user can check in on, followed by a result dialog for the card
 * just punched. build fills an adapter in mine mode from the given app info's CUI_CARD_LIST. It
 * loads the tainfo image when app settings hold it, and sends a read notice to the cui-card
 * endpoint. Clicking a card not yet punched today posts that card's ID. On success, RECORD_DAY is
 * set to today locally, the list is redrawn, and showDialog presents the title, today's date, the
 * day count and buttons to mute, close or write a record.
 */
package com.dorvevia.loversign.controller.punchcard.dialog

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvevia.loversign.R
import com.dorvevia.loversign.controller.punchcard.CreateRecordPunchCardActivity
import com.dorvevia.loversign.controller.punchcard.adapter.PunchCardAdapter
import com.dorvevia.loversign.core.config.appsetting.AppSetting
import com.dorvevia.loversign.core.utils.tool.ImageLoad
import com.dorvevia.loversign.core.utils.tool.Utils
import com.dorvevia.loversign.core.view.snackbar.XToast
import com.dorvevia.loversign.service.core.network.impl.LoverLoad
import com.dorvevia.loversign.service.core.network.model.XModel
import com.dorvevia.loversign.service.entity.AppInfoEntity
import com.dorvevia.loversign.service.entity.PunchCardEntity
import java.util.Date

class PunchCardDialog {
    var aAlertDialog: AlertDialog? = null

    fun build(aContext: Context?, aAppInfoEntity: AppInfoEntity): AlertDialog? {
        val aBuilder = AlertDialog.Builder(aContext!!, R.style.dialogBgTransparent)
        val aView: View = LayoutInflater.from(aContext).inflate(R.layout.home_punch_card_dialog_layout,RelativeLayout(aContext))
        aBuilder.setView(aView)

        val aImageView = aView.findViewById<ImageView>(R.id.imageView)

        // Both the app info and its tainfo must be non-null before imagepath is read. Otherwise
        // the image view keeps its layout default.
        if (AppSetting.extractAppInfo() != null && AppSetting.extractAppInfo().tainfo !=null) {
            ImageLoad.loadUserRoundImage(
                aContext,
                AppSetting.extractAppInfo().tainfo.imagepath,
                aImageView
            )
        }


        val mAdapter = PunchCardAdapter()
        mAdapter.setMine(true)
        mAdapter.setIClick(object : PunchCardAdapter.IClick {
            override fun click(aEntity: PunchCardEntity?) {
                // A card counts as punched when RECORD_DAY equals today's string from
                // Utils.currentDate. An empty or older value lets the request go out, so after one
                // success a second click that day does nothing.
                if (TextUtils.isEmpty(aEntity!!.RECORD_DAY)||aEntity.RECORD_DAY != Utils.currentDate(Date())){
                    loadData(aEntity, mAdapter,aContext)
                }

            }

        })
        val mRecyclerView = aView.findViewById<RecyclerView>(mrpig.qinglvqian.catandroid.R.id.recyclerView)
        mRecyclerView.layoutManager = LinearLayoutManager(aContext)
        mRecyclerView.adapter = mAdapter
        mAdapter.setNewData(aAppInfoEntity.CUI_CARD_LIST)

        aAlertDialog = aBuilder.create()
        // Sent on each build with no listener, so its result is ignored.
        LoverLoad<Any>().setInterface("/souvenir/readCuiPunchCard").get(false)
        return aAlertDialog
    }

    private fun loadData(aEntity: PunchCardEntity?,aAdapter: PunchCardAdapter,aContext: Context?) {
        // A null entity means there is nothing to punch, so no request is made.
        aEntity?:return
        val param: MutableMap<String, String> = HashMap()
        param["ID"] = aEntity.ID
        LoverLoad<PunchCardEntity>()
                .setInterface("/config/punchCard")
                .setListener(
                    PunchCardEntity::class.java, object : LoverLoad.IListener<PunchCardEntity> {
                        override fun onCallBack(aT: XModel<PunchCardEntity>) {
                            if (aT.isSuccess) {
                                // Updating the clicked entity in place keeps the click guard above
                                // in force for the rest of the dialog's life.
                                aEntity.RECORD_DAY = Utils.currentDate(Date())
                                aAdapter.notifyDataSetChanged()
                                // The result dialog shows the entity the server returned, not the
                                // clicked one, so COUNT_DAY and PUNCH_RECORD_ID come from the
                                // response.
                                showDialog(aT.data, aContext!!)
                            } else {
                                XToast.confusing(aT.desc)
                            }
                        }
                    }
                )
                .get(param,true)
    }

    internal fun showDialog(mData: PunchCardEntity,context: Context) {
        val builder = AlertDialog.Builder(context)
        val view: View = LayoutInflater.from(context).inflate(R.layout.punch_card_dialog_layout, RelativeLayout(context))
        builder.setView(view)
        val mAlertDialog = builder.create()
        // Cleared so only the inflated layout's own background is visible.
        mAlertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        //loadIcon
        val mIconImageView = view.findViewById<ImageView>(mrpig.qinglvqian.catandroid.R.id.iv_icon)
        ImageLoad.loadImageForRounded(context, mData.IMAGEURL, mIconImageView, 3)

        val mLinearBg = view.findViewById<LinearLayout>(R.id.ll_linearBg)
        // The cast fails if the layout background is not a GradientDrawable, and parseColor throws
        // on a malformed COLOR. In either case the exception is printed and the dialog still shows
        // with its background unchanged.
        try {
            val aDrawable: GradientDrawable = mLinearBg.background as GradientDrawable
            if (TextUtils.isEmpty(mData.COLOR)){
                aDrawable.setColor(Color.parseColor("#C7E0C5"))
            }else {
                aDrawable.setColor(Color.parseColor(mData.COLOR))
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        val mTitleText = view.findViewById<TextView>(R.id.tv_title)
        mTitleText.setText(mData.TITLE)

        val mTimeText = view.findViewById<TextView>(R.id.tv_create)
        // Reformats today's yyyy-MM-dd string into a month-day label, so the shown date is the
        // device's day, not a server value.
        mTimeText.setText(Utils.timeToTime(Utils.currentDate(Date()),"yyyy-MM-dd","MM月dd日"))

        val mCountDay = view.findViewById<TextView>(R.id.tv_countDay)
        // A COUNT_DAY of 12 reads 已累计打卡12天.
        mCountDay.setText("已累计打卡"+mData.COUNT_DAY+"天")

        val mNoAlert = view.findViewById<TextView>(R.id.tv_noAlert)
        mNoAlert.setOnClickListener {
            // Stores the card ID with the current time in milliseconds before closing.
            AppSetting.savePunchCardNoAlert(mData.ID,System.currentTimeMillis())
            mAlertDialog.dismiss()
        }

        val mClose = view.findViewById<LinearLayout>(R.id.ll_close)
        mClose.setOnClickListener {
            mAlertDialog.dismiss()
        }
        val mRecord = view.findViewById<LinearLayout>(R.id.ll_record)
        mRecord.setOnClickListener {
            // Dismissed first, then the record screen opens with PUNCH_RECORD_ID under the "ID"
            // extra.
            mAlertDialog.dismiss()
            val intent = Intent(context, CreateRecordPunchCardActivity::class.java)
            intent.putExtra("ID", mData.PUNCH_RECORD_ID)
            context.startActivity(intent)
        }

        mAlertDialog.show()
    }
}
