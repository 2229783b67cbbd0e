/*
 * Shows the private photo grid, fetched page by page from the server, and lets the user upload,
 * tag and delete photos. onCreate wires the edit menu and batch delete, then initView sets up the
 * toolbar, the three-column grid, load-more and pull-to-refresh, and loadData fetches page 0. The
 * shared PAGE counter drives paging: page 0 replaces the list, and later pages are appended to it.
 * Uploading runs through a permission request, a server count of allowed uploads, the picture
 * selector and a background service, and its progress comes back through the event handlers.
 */
package com.dorvevia.loversign.controller.clouddisk.photocloud

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.ArrayMap
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.pedant.SweetAlert.SweetAlertDialog

import com.google.gson.Gson
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.dorvevia.loversign.R
import com.dorvevia.loversign.controller.clouddisk.photocloud.adapter.PrivacyPhotoAdapter
import com.dorvevia.loversign.controller.clouddisk.photocloud.service.UpdatePrivacyPhotoService
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity
import com.dorvevia.loversign.core.base.controller.mvvm.XViewModel
import com.dorvevia.loversign.core.manager.event.EventManager
import com.dorvevia.loversign.core.manager.event.EventType
import com.dorvevia.loversign.core.manager.mapping.footprintmapping.FootprintMapping
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping
import com.dorvevia.loversign.core.utils.tool.Utils
import com.dorvevia.loversign.core.view.EmptyView
import com.dorvevia.loversign.core.view.layout.api.RefreshLayout
import com.dorvevia.loversign.core.view.layout.listener.OnRefreshListener
import com.dorvevia.loversign.core.view.numberprogressbar.NumberProgressBar
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout
import com.dorvevia.loversign.core.view.snackbar.XToast
import com.dorvevia.loversign.service.core.network.impl.LoverLoad
import com.dorvevia.loversign.service.core.network.model.XModel
import com.dorvevia.loversign.service.entity.GainUploadPhotoCountEntity
import com.dorvevia.loversign.service.entity.PrivacyPhotoData

@FootprintMapping(mapping = R.string.privacy_photo_activity_string)
@LayoutMapping(mapping = R.layout.activity_privacy_photo, statusBarColor = R.color.white, autoFullScreen = false)
class PrivacyPhotoActivity : BaseActivity<XViewModel>() {

    /**
     * Cleared by the first load callback, whether it succeeds or fails. loadData passes it as the
     * second argument of get, so only requests made before any response arrives pass true.
     */
    private var isinit = true
    private lateinit var recyclerview: RecyclerView
    private lateinit var mAlbumShowAdapter: PrivacyPhotoAdapter
    private lateinit var refreshLayout: XNewRefreshLayout
    private lateinit var title: TextView
    /**
     * Hidden or shown only by switchState, which sets it up to show upload progress on a 0–100
     * scale.
     */
    private var numberbar4: NumberProgressBar? = null
    private var emptyView: EmptyView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        totalState()
        emptyView = findViewById(R.id.emptyView)
        emptyView?.setTitle("上传照片")
        // An empty list offers the same picking flow as the add button in the toolbar.
        emptyView?.setOnClick { selectPhoto() }
        Utils.typefaceStroke(findViewById<TextView>(R.id.title3), findViewById<TextView>(R.id.title4))
        menuLinearLayout = findViewById<LinearLayout>(R.id.menuLinearLayout)
        menuShowLinearLayout = findViewById<LinearLayout>(R.id.menuShowLinearLayout)
        deleteLinearLayout = findViewById<LinearLayout>(R.id.deleteLinearLayout)
        cancelLinearLayout = findViewById<LinearLayout>(R.id.cancelLinearLayout)
        // Leaves edit mode directly, matching what photoAlbumEdit(false) does for the 189 event.
        cancelLinearLayout.setOnClickListener {
            Utils.vibrator(this)
            menuShowLinearLayout.visibility = View.VISIBLE
            menuLinearLayout.visibility = View.GONE
            mAlbumShowAdapter.isEdit = false
            mAlbumShowAdapter.notifyDataSetChanged()
        }
        menuShowLinearLayout.setOnClickListener {
            Utils.vibrator(this)
            // Edit mode cannot be entered while the list is empty, so the delete menu never opens
            // on an empty grid.
            if (mAlbumShowAdapter.data.size == 0) {
                XToast.show("请先上传视频")
                return@setOnClickListener
            }
            menuShowLinearLayout.visibility = View.GONE
            menuLinearLayout.visibility = View.VISIBLE
            mAlbumShowAdapter.isEdit = true
            mAlbumShowAdapter.notifyDataSetChanged()
        }

        deleteLinearLayout.setOnClickListener {
            // Collects the IDs of all checked items, in adapter order.
            val selectIds = arrayListOf<String>()
            mAlbumShowAdapter.data?.apply {
                indices.forEach {
                    if (mAlbumShowAdapter.data[it].isCheck) {
                        selectIds.add(mAlbumShowAdapter.data[it].ID)
                    }
                }
            }
            // With nothing checked, a toast is shown and no dialog or request is made.
            if (selectIds.size == 0) {
                XToast.show("至少选择一张图片哦");return@setOnClickListener
            }
            SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).apply {
                setConfirmText("删除")
                setCancelText("取消")
                setTitleText("温馨提示")
                // The count is taken from the collected IDs, so three checked photos put 3 into
                // the prompt.
                setContentText("确定删除这${selectIds.size}张图片吗？")
                setConfirmClickListener {
                    it.dismiss()
                    val params = ArrayMap<String, String>()
                    // The IDs are sent as one JSON array string, for example ["a","b"], under a
                    // single IDS parameter.
                    params["IDS"] = Gson().toJson(selectIds)
                    LoverLoad<Any>()
                            .setInterface("/photo/batchDeletePrivatePhoto")
                            .setListener {
                                if (it.isSuccess) {
                                    mAlbumShowAdapter.data?.apply {
                                        // Removal runs from the last index down, so each removeAt
                                        // leaves the lower indices still to be visited unchanged.
                                        // With checked items at 1 and 3, removing 3 first keeps 1
                                        // valid, whereas a forward pass would shift the item at 2
                                        // into 1 and skip it.
                                        indices.reversed().forEach {
                                            if (mAlbumShowAdapter.data[it].isCheck) {
                                                mAlbumShowAdapter.data.removeAt(it)
                                            }
                                        }
                                        // Edit mode stays on after a successful delete; only the
                                        // list contents change.
                                        mAlbumShowAdapter.notifyDataSetChanged()
                                    }
                                } else XToast.show(it.desc)
                            }
                            .post(params,true)
                }
                setCancelClickListener { it.dismiss() }
                show()
            }
        }
        initView()
        loadData()
    }

    /**
     * Zero-based page index shared by refresh, load-more, upload completion and loadData. It is
     * reset to 0 to replace the list and incremented to append to it.
     */
    private var PAGE: Int = 0
    /**
     * 数据加载逻辑
     */
    private fun loadData() {
        val params = hashMapOf<String, String>()
        // The page number is sent as its decimal string.
        params["PAGE"] = "$PAGE"
        LoverLoad<PrivacyPhotoData>()
                .setInterface("/photo/showPrivacyPhotos")
                .setListener(PrivacyPhotoData::class.java, object : LoverLoad.IListener<PrivacyPhotoData> {
                    override fun onCallBack(model: XModel<PrivacyPhotoData>) {
                        isinit = false
                        refreshLayout.setRefreshing(false)
                        if (model.isSuccess) {
                            // Page 0 replaces the adapter's whole list, so a refresh drops old
                            // items. A later page appends its PHOTOS, and a null page adds
                            // nothing.
                            if (PAGE == 0) proxyAdapter(model.data) else {
                                model.data?.PHOTOS?.apply { mAlbumShowAdapter.addData(this) }
                            }
                            // The empty view depends on the adapter's total size after the merge,
                            // not on the size of this page.
                            if (mAlbumShowAdapter.data.size == 0) {
                                emptyView?.visibility = View.VISIBLE
                                recyclerview.visibility = View.GONE
                            }else{
                                emptyView?.visibility = View.GONE
                                recyclerview.visibility = View.VISIBLE
                            }
                        } else {
                            XToast.confusing(model.desc)
                            // The load-more listener increments PAGE before calling loadData, so a
                            // failed later page steps it back and the next load asks for the same
                            // page. A failed page 0 leaves the current list in place.
                            if (PAGE > 0) {
                                PAGE--
                                mAlbumShowAdapter.loadMoreFail()
                            }
                        }
                    }
                }).bindRefreshView(refreshLayout).get(params,isinit)
    }

    /**
     * 加载数据与视图结合
     */
    private fun proxyAdapter(data: PrivacyPhotoData?) {
        // A null response or null PHOTOS passes null on to setNewData, just as initView does when
        // the grid is first set up.
        mAlbumShowAdapter.setNewData(data?.PHOTOS)
    }
    private lateinit var menuLinearLayout: LinearLayout
    private lateinit var menuShowLinearLayout: LinearLayout
    private lateinit var deleteLinearLayout: LinearLayout
    private lateinit var cancelLinearLayout: LinearLayout
    /**
     * view 初始化
     */
    private fun initView() {
        findViewById<Toolbar>(mrpig.qinglvqian.catandroid.R.id.toolbar).apply {
            setSupportActionBar(this)
            // The !! holds because setSupportActionBar was called on the line above.
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            setNavigationOnClickListener {
                if(mAlbumShowAdapter.isEdit){
                    // 189 is the event type that photoAlbumEdit listens for. Posting false
                    // leaves edit mode instead of closing the screen.
                    EventManager.post(189,false)
                }else finish()
            }
        }
        val toolbarTitle = findViewById<TextView>(R.id.toolbar_title)
        // When the layout has its own title view, the text goes there and the action bar title is
        // blanked so the title is not shown twice.
        when (toolbarTitle) {
            null -> supportActionBar!!.title = "私密相册"
            else -> {
                toolbarTitle.text = "私密相册"
                supportActionBar!!.title = ""
            }
        }

        numberbar4 = findViewById<NumberProgressBar>(R.id.numberbar4)
        // This is the same view as the toolbar title; switchState writes the upload status into
        // it.
        title = findViewById<TextView>(R.id.toolbar_title)
        mAlbumShowAdapter = PrivacyPhotoAdapter()
        recyclerview = findViewById<RecyclerView>(R.id.recyclerview).apply {
            // Photos are laid out three per row.
            layoutManager = GridLayoutManager(this@PrivacyPhotoActivity, 3)
            adapter = mAlbumShowAdapter
            mAlbumShowAdapter.setNewData(null)
            // PAGE is incremented before loading; the failure branch in loadData undoes this.
            mAlbumShowAdapter.setOnLoadMoreListener({
                PAGE++
                loadData()
            }, this)
        }
        refreshLayout = findViewById<XNewRefreshLayout>(R.id.refreshLayout).apply {
            setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // A refresh restarts at page 0, so the response replaces the list instead of
                    // appending to it.
                    PAGE = 0
                    loadData()
                }
            })
        }

        topReservedSpace(findViewById(R.id.topView))
        findViewById<ImageView>(R.id.addWish).setOnClickListener {
            selectPhoto()
        }
    }

    private fun selectPhoto() {
        // The callback asks the server how many more private photos may be uploaded before it
        // opens the picker. The permissions requested are external storage write and camera.
        Utils.requestPermission(this, "喵之岛物语需要使用您的读写SD卡和相机权限，为您提供上传图片服务，如果您不提供此权限，可能导致无法使用上述服务，但不影响您使用我们提供的其他服务。", {
            try {
                LoverLoad<GainUploadPhotoCountEntity>()
                        .setInterface("/photo/gainCanUploadPrivacyPhotoCount")
                        .setListener(GainUploadPhotoCountEntity::class.java) {
                            // When the response carries no data, neither branch runs, so no picker
                            // opens and no toast is shown.
                            it.data?.run {
                                if (it.isSuccess && it.data != null) {
                                    // The picker limit is the allowed count, capped at 9: an
                                    // allowance of 12 gives 9 and an allowance of 4 gives 4.
                                    // Request code 999 is matched again in onActivityResult.
                                    if (CAN_UPLOAD_COUNT > 9) {
                                        Utils.selectPicture(this@PrivacyPhotoActivity, 9, 999)
                                    } else {
                                        Utils.selectPicture(this@PrivacyPhotoActivity, CAN_UPLOAD_COUNT, 999)
                                    }
                                } else {
                                    XToast.confusing(it.desc)
                                }
                            }
                        }.get(true)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)

    }

    /**
     * Upload progress handler. The state string "上传完成" ends the upload: it restores the title,
     * reloads page 0 so the new photos appear, and hides the bar. Any other state is shown as the
     * title with the given progress.
     */
    @EventType(type = 76)
    fun switchState(state: String, progress: Int) {
        title.text = state
        if (state == "上传完成") {
            title.text = "私密相册"
            PAGE = 0
            loadData()
            numberbar4?.visibility = View.GONE
        } else {
            title.text = state
            numberbar4?.visibility = View.VISIBLE
            numberbar4?.max = 100
            numberbar4?.progress = progress
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // 999 is the request code that selectPhoto passes to the picker; other results are
            // ignored.
            if (requestCode == 999) {
                val selectList = com.luck.picture.lib.basic.PictureSelector.obtainSelectorList(data)
                val list: ArrayList<LocalMedia> = selectList
                // An empty selection returns before the toast is shown, so no service is started.
                if (selectList.size == 0) return
                XToast.success("后台上传中，您可进行其他操作不影响上传进度")
                val uploadPhotoService = Intent(this@PrivacyPhotoActivity, UpdatePrivacyPhotoService::class.java).apply {
                    // The selected media travel to the upload service as a parcelable list under
                    // this exact key, which the service has to read back.
                    putParcelableArrayListExtra("com.dorvevia.loversign.controller.photoalbum.service.UpdatePhotoService", ArrayList(list))
                }
                startService(uploadPhotoService)
            }
        }
    }

    /**
     * 添加标签
     */
    @EventType(type = 64)
    fun addPhotoTag(s: String?, imageUrl: String) {
        // An empty URL is ignored. Otherwise only the first item whose IMAGEURL equals it is
        // tagged, using that item's ID and the encoded text. The local item is not changed, and
        // only a failure is reported.
        if (!TextUtils.isEmpty(imageUrl)) {
            mAlbumShowAdapter.data?.apply {
                for (index in this.indices) {
                    if (imageUrl == this[index].IMAGEURL) {
                        val params = hashMapOf<String, String>()
                        params["ID"] = this[index].ID
                        params["DESC"] = Utils.encode(s)
                        LoverLoad<Any>()
                                .setInterface("/photo/addPrivacyPhotoTag")
                                .setListener(object : LoverLoad.IListener<Any> {
                                    override fun onCallBack(model: XModel<Any>) {
                                        if (!model.isSuccess) XToast.confusing(model.desc)
                                    }
                                })
                                .get(params, true)
                        break
                    }
                }
            }
        }
    }

    /**
     * 删除图片逻辑
     */
    @EventType(type = 12)
    fun deleteImage(imageUrl: String) {
        // The first item matching the URL is removed from the list and the grid is refreshed
        // before the server request is sent. That request has no listener, so this code never puts
        // the item back, whatever the server answers.
        if (!TextUtils.isEmpty(imageUrl)) {
            mAlbumShowAdapter.data?.apply {
                for (index in this.indices) {
                    if (imageUrl == this[index].IMAGEURL) {
                        val entity = mAlbumShowAdapter.data.removeAt(index)
                        mAlbumShowAdapter.notifyDataSetChanged()
                        val params = hashMapOf<String, String>()
                        params["ID"] = entity.ID
                        LoverLoad<Any>()
                                .setInterface("/photo/deletePrivacyPhoto")
                                .get(params, false)
                        // The break is needed because the list has just shrunk, and continuing
                        // over the old indices would run past its end.
                        break
                    }
                }
            }
        }
    }

    @EventType(type = 189)
    fun photoAlbumEdit(isEdit: Boolean) {
        // True enters edit mode like the menu button does, but without its check for an empty
        // list; false leaves it like the cancel button does.
        if (isEdit) {
            menuLinearLayout.visibility = View.VISIBLE
            menuShowLinearLayout.visibility = View.GONE
            mAlbumShowAdapter.isEdit = isEdit
            mAlbumShowAdapter.notifyDataSetChanged()
        } else {
            mAlbumShowAdapter.isEdit = isEdit
            mAlbumShowAdapter.notifyDataSetChanged()
            menuShowLinearLayout.visibility = View.VISIBLE
            menuLinearLayout.visibility = View.GONE
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when(keyCode){
            KeyEvent.KEYCODE_BACK -> {
                if(mAlbumShowAdapter.isEdit){
                    // While in edit mode, the back key only leaves edit mode, through the same
                    // 189 event as the toolbar arrow. Outside edit mode, normal back handling
                    // applies.
                    EventManager.post(189,false)
                    return true
                }
            }
        }
        // Other keys, and the back key outside edit mode, get the default handling, which for back
        // closes the screen.
        return super.onKeyDown(keyCode, event)
    }
}
