/*
 * Runs a screen for creating or editing a to-do list entry: a title, an icon URL and one of four
 * priorities, saved through the "/souvenir/saveTodoList" endpoint. When the screen is launched
 * with a SaveTodoListEntity, onCreate copies its id, content and image URL into fields, and
 * initView then prefills the editor, the toolbar title and the priority from them. Without that
 * entity, the screen starts blank with the first priority selected. The icon comes either from an
 * image URL delivered to changeImage by the type-45 event, or from a picked photo that
 * onActivityResult compresses and uploads to Tencent COS. Both paths set iconString, which
 * loadData requires before it posts when a toolbar menu item is tapped.
 */
package com.dorvevia.loversign.controller.inventory

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.basic.PictureSelector
import com.dorvevia.loversign.R
import com.dorvevia.loversign.controller.inventory.adapter.AgreedListingPriorityAdapter
import com.dorvevia.loversign.controller.main.dialog.ChooseDialog
import com.dorvevia.loversign.controller.punchcard.PunchCardIconActivity
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity
import com.dorvevia.loversign.core.base.controller.mvvm.XViewModel
import com.dorvevia.loversign.core.config.tencentcos.TencentCosManager
import com.dorvevia.loversign.core.manager.event.EventManager
import com.dorvevia.loversign.core.manager.event.EventType
import com.dorvevia.loversign.core.manager.filter.LaunchManager
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping
import com.dorvevia.loversign.core.utils.tool.ImageCompress
import com.dorvevia.loversign.core.utils.tool.ImageLoad
import com.dorvevia.loversign.core.utils.tool.Utils
import com.dorvevia.loversign.core.view.dialog.XDialog
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.model.CosXmlRequest
import com.dorvevia.loversign.core.view.snackbar.XToast
import com.dorvevia.loversign.service.core.network.impl.LoverLoad
import com.dorvevia.loversign.service.core.network.model.XModel
import com.dorvevia.loversign.service.entity.AgreedListingPriorityEntity
import com.dorvevia.loversign.service.entity.SaveTodoListEntity
import java.util.ArrayList
import java.util.HashMap

/**
 * The layout, full-screen mode and white status bar are set through this mapping annotation, so
 * onCreate never calls setContentView itself.
 */
@LayoutMapping(mapping = R.layout.activity_create_agreed_listing_layout, autoFullScreen = true, statusBarColor = R.color.white)
class CreateAgreedListingActivity: BaseActivity<XViewModel>(){
    private var  select_icon: FrameLayout? = null
    private lateinit var aAdapter: AgreedListingPriorityAdapter
    /**
     * Holds the server id of the entry being edited and stays null when creating, so a create
     * request carries no "ID" key.
     */
    private var ID: String? = null
    private var title: String? = null
    /**
     * Holds the current icon URL. It is set from the launched entity, from changeImage or from a
     * finished upload, and loadData refuses to save while it is empty.
     */
    private var iconString: String? = null
    private lateinit var editText: EditText
    private var iconImageView: ImageView? = null //图片icon
    private var  contentImageView: ImageView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        totalState()
        // Only an extra that is a SaveTodoListEntity switches the screen to edit mode; a missing
        // extra or one of another type leaves every field null.
        val serializableExtra = intent.getSerializableExtra(KEY)
        if (serializableExtra != null && serializableExtra is SaveTodoListEntity) {
            var Entity = serializableExtra as SaveTodoListEntity
            iconString = Entity.IMAGEURL
            ID = Entity.ID
            title = Entity.CONTENT
        }
        initView()
        // This runs after initView because editText is lateinit and only gets assigned there;
        // focusing before that would throw.
        Utils.idleHandlerEvent {
            editText.setFocusable(true)
            editText.setFocusableInTouchMode(true)
            editText.requestFocus()
            val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.showSoftInput(editText, 0);
        }
    }

    private fun initView() {
        var toolbar = findViewById<Toolbar>(mrpig.qinglvqian.catandroid.R.id.toolbar)
        var toolbar_title = findViewById<TextView>(R.id.toolbar_title)
        toolbar_title.text = "创建待办清单"
        initToolbar(toolbar)
        // Every menu item click triggers the save, because the item is never checked.
        toolbar.setOnMenuItemClickListener { item ->
            loadData()
            false
        }
        editText = findViewById(R.id.editText)
        // A non-null title means edit mode, so the editor is prefilled and the toolbar text
        // changes from the create wording to the edit wording.
        if (title != null) {
            editText.setText(title)
            toolbar_title.text = "修改待办清单"
        }

        iconImageView = findViewById(R.id.iconImageView)
        contentImageView = findViewById(R.id.contentImageView)
        if (iconString != null) {
            ImageLoad.loadUserRoundImage(this, iconString, contentImageView)
        }

        select_icon = findViewById(R.id.select_icon)
        if (select_icon != null) {
            select_icon!!.setOnClickListener {
                // The callback receives the tapped label, so the comparisons below must match the
                // two labels passed after the lambda exactly.
                ChooseDialog({ text ->
                    if (text == "系统图标") {
                        LaunchManager.filterLogin(this, PunchCardIconActivity::class.java)
                    } else if (text == "自定义图标") {
                        // The custom icon path first asks for storage and camera permissions, then
                        // opens the picker for a single picture under request code 999, which
                        // onActivityResult handles.
                        Utils.requestPermission(
                                this,
                                "喵之岛物语需要使用您的读写SD卡和相机权限，为您提供上传图片服务，如果您不提供此权限，可能导致无法使用上述服务，但不影响您使用我们提供的其他服务。",
                                { _ -> Utils.selectPicture(this@CreateAgreedListingActivity as Activity, 1, RESULT_SELECT_PICTURE_CODE) },
                                "android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.CAMERA"
                        )
                    }
                }, "系统图标", "自定义图标").show(xSupportFragmentManager, "choose_dialog")
            }
        }

        //开始设置优先级
        var recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = manager
        aAdapter = AgreedListingPriorityAdapter()
        recyclerView.adapter = aAdapter
        // The priority tags 0 to 3 are what gets sent as PRIORITY, and their order in the list
        // matches the indices used for the edit-mode lookup below.
        var listData = ArrayList<AgreedListingPriorityEntity>()
        listData.add(AgreedListingPriorityEntity(R.drawable.youxianji,"无优先级",0))
        listData.add(AgreedListingPriorityEntity(R.drawable.youxianji1,"低优先级",1))
        listData.add(AgreedListingPriorityEntity(R.drawable.youxianji2,"中优先级",2))
        listData.add(AgreedListingPriorityEntity(R.drawable.youxianji3,"高优先级",3))
        aAdapter.setNewData(listData)
        // Selects the first entry by default, so a new item is saved with priority "0" unless the
        // user picks another.
        aAdapter.setSelectId(listData.get(0))

        //Tip :如果是修改 默认回显 优先级
        val serializableExtra = intent.getSerializableExtra(KEY)
        if (serializableExtra != null && serializableExtra is SaveTodoListEntity) {
            val SaveTodoListEntity = serializableExtra as SaveTodoListEntity
            if(SaveTodoListEntity.PRIORITY != null){
                // A stored PRIORITY of "0" to "3" selects the entry at that index; for example,
                // "2" selects the medium one. Any other value keeps the default set above.
                when (SaveTodoListEntity.PRIORITY) {
                    "0" -> {aAdapter.setSelectId(listData.get(0))}
                    "1" -> {aAdapter.setSelectId(listData.get(1))}
                    "2" -> {aAdapter.setSelectId(listData.get(2))}
                    "3" -> {aAdapter.setSelectId(listData.get(3))}
                }
            }
        }
        aAdapter.setIClickListener { t: AgreedListingPriorityEntity? -> }
    }

    private fun loadData() {
        // The checks run in order, title then icon, so only the first missing value is reported.
        if (TextUtils.isEmpty(editText.text.toString())) {
            XToast.warning("标题不能为空")
            return
        }
        if (TextUtils.isEmpty(iconString)) {
            XToast.warning("图标不能为空")
            return
        }
        val map = HashMap<String, Any>()
        map["CONTENT"] = editText.text.toString()
        if(iconString != null){
            map["IMAGEURL"] = iconString!!
        }
        // The selected entity's tag becomes a string; for example, the high priority entry with
        // tag 3 is sent as "3".
        var selectPriorityEntity : AgreedListingPriorityEntity = aAdapter.selectString
        map["PRIORITY"] = selectPriorityEntity.tag.toString()
        if(ID != null){
            map["ID"] = ID!!
        }
        LoverLoad<SaveTodoListEntity>().setInterface("/souvenir/saveTodoList")
            .setListener(SaveTodoListEntity::class.java) { model: XModel<SaveTodoListEntity?> ->
                if (model.isSuccess) {
                    // Event 141 is posted only when the response has data, but any successful
                    // response closes the screen.
                    if (model.data != null) {
                        EventManager.post(141)
                    }
                    finish()
                } else {
                    // On failure, the server description is shown and the screen stays open, so
                    // the user can try again.
                    XToast.confusing(model.desc)
                }
            }
            .post(map, true)
    }

    @EventType(type = 45)
    fun changeImage(imageUrl: String){
        iconString = imageUrl
        ImageLoad.loadUserRoundImage(this, imageUrl, contentImageView)
    }

    /**
     * This same code is passed to Utils.selectPicture and matched below; if the two values differ,
     * the picked image is ignored.
     */
    val RESULT_SELECT_PICTURE_CODE = 999
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed pick returns here and leaves iconString unchanged.
        if (Activity.RESULT_OK != resultCode){
            return
        }
        when(requestCode) {
            RESULT_SELECT_PICTURE_CODE -> {
                val pictures = PictureSelector.obtainSelectorList(data);
                // Returns before the progress dialog exists, so an empty selection leaves no
                // dialog on screen.
                if (pictures.size == 0){
                    return
                }
                // The dialog covers both compression and upload, and every outcome below dismisses
                // it.
                val xDialog = XDialog.create(this)
                xDialog.show();
                ImageCompress.getInstance().compress(pictures.get(0).realPath) { isSuccess, path, error ->
                    if (isSuccess && path != null) {
                        TencentCosManager.getInstance(this).upload(
                            path,
                            object : TencentCosManager.IOnCallBack {
                                override fun onSuccess(urls: List<String>) {
                                    // Only one compressed file is uploaded, so only the first
                                    // returned URL is used.
                                    val url = urls[0]
                                    xDialog.dismiss()
                                    iconString = url
                                    ImageLoad.loadUserRoundImage(this@CreateAgreedListingActivity, url, contentImageView)
                                }

                                // An upload failure only closes the dialog, with no message, and
                                // keeps the previous icon.
                                override fun onFail(request: CosXmlRequest?, clientException: CosXmlClientException?, serviceException: CosXmlServiceException?) {
                                    xDialog.dismiss()
                                }
                            }
                        )
                    } else {
                        xDialog.dismiss()
                    }
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // Inflates the menu whose item click runs loadData.
        menuInflater.inflate(R.menu.create_match_question, menu)
        return true
    }

    companion object{
        /**
         * This extra name is shared by launch and by the reads in onCreate and initView.
         */
        private const val KEY = "com.dorvevia.loversign.controller.inventory.CreateInventoryActivity"
        /**
         * Opens the screen in edit mode with the given entity, then records an "enter edit page"
         * footprint.
         */
        fun launch(aContext: Context, aEntity: SaveTodoListEntity) {
            val intent = Intent(aContext, CreateAgreedListingActivity::class.java)
            intent.putExtra(KEY, aEntity)
            aContext.startActivity(intent)
            recordFootprint(
                "进入修改" + "待办清单"  +  "页面"
            )
        }
        /**
         * Opens the screen without an extra, so it starts in create mode.
         */
        fun launch(aContext: Context) {
            aContext.startActivity(Intent(aContext, CreateAgreedListingActivity::class.java))
            recordFootprint(
                "进入创建" + "待办清单"  +  "页面"
            )
        }
    }
}
