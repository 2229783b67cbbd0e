/*
 * Shows the user's punch cards in a pull-to-refresh list and keeps that list in step with events.
 * Each load from the punch-card list endpoint replaces the adapter data. After that,
 * addButtonLayout appends a trailing entry of item type 2 again. Event 46 reloads everything,
 * while event 47 removes one card locally by ID without a request. isInit is true for the first
 * load and for event-driven reloads, and false after any response, so a pull-to-refresh load
 * passes false.
 */
package com.dorvevia.loversign.controller.punchcard

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvevia.loversign.R
import com.dorvevia.loversign.controller.punchcard.adapter.PunchCardManagerAdapter
import com.dorvevia.loversign.controller.punchcard.viewmodel.PunchCardFragmentViewModel
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity
import com.dorvevia.loversign.core.manager.event.EventType
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping
import com.dorvevia.loversign.core.utils.tool.Utils
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout
import com.dorvevia.loversign.service.core.network.impl.LoverLoad
import com.dorvevia.loversign.service.entity.PunchCardData
import com.dorvevia.loversign.service.entity.PunchCardEntity

@LayoutMapping(mapping = R.layout.activity_punch_card_manager_layout,statusBarColor = R.color.white,autoFullScreen = true)
class PunchCardManagerActivity : BaseActivity<PunchCardFragmentViewModel>() {

    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: PunchCardManagerAdapter? = null
    /**
     * Passed to the loader's get call and cleared in every load callback.
     */
    private var isInit = true
    private var swipeRefreshLayout: XNewRefreshLayout? = null
    private var viewById: View? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        totalState()
        initView()
        loadData()
    }

    /**
     * Removes only the first entry whose ID matches. An unknown ID leaves the list unchanged.
     */
    @EventType(type = 47)
    fun deletePunchCard(id: String){
        if (mAdapter != null && mAdapter!!.data != null){
            for ( i in 0 until mAdapter!!.data.size){
                if (mAdapter!!.data[i].ID==id){
                    mAdapter?.remove(i)
                    // The list shrinks after removal, so stop before indexing past its end
                    break
                }
            }
        }
    }


    private fun initView() {
        recordFootprint("进入打卡管理页面")
        Utils.typefaceStroke(findViewById(R.id.title))
        val mToolbar: Toolbar = findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar)
        initToolbar(mToolbar)
        // The add menu item and the frame below the list both open the same create screen.
        // Returning false leaves the menu event unconsumed.
        mToolbar.setOnMenuItemClickListener { item ->
            if (item.itemId== R.id.add) {
                CreatePunchCardActivity.launch(this)
            }else if (item.itemId== R.id.sort){
                startActivity(Intent(this,PunchCardSortActivity::class.java))
            }
            false
        }
        mRecyclerView = findViewById(mrpig.qinglvqian.catandroid.R.id.recyclerView)
        mRecyclerView?.layoutManager = LinearLayoutManager(this)
        mAdapter = PunchCardManagerAdapter()
        mRecyclerView?.adapter = mAdapter
        findViewById<FrameLayout>(R.id.addLinearLayout).setOnClickListener {
            CreatePunchCardActivity.launch(this)
        }

        // Called here so the list holds the trailing item-type-2 entry before the first response
        // arrives.
        addButtonLayout()
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout?.setOnRefreshListener { _ ->
            loadData()
        }

    }

    @EventType(type = 46)
    fun changePunchCard() {
        isInit = true
        loadData()
    }

    /**
     * Scans every entry for item type 2 and appends one, with ID "-1", only if none exists, so
     * repeated calls never duplicate it. setNewData replaces the whole list, so this must run
     * again after each load.
     */
    fun addButtonLayout(){
        if (mAdapter != null){
            var hasBtn = false
            if (mAdapter!!.data.size>0){
                for ( i in 0 until mAdapter!!.data.size){
                    val punchCardEntity:PunchCardEntity? = mAdapter!!.data[i] as PunchCardEntity?
                    if (punchCardEntity!=null&&punchCardEntity.itemType ==2){
                        hasBtn = true
                    }
                }
            }
            if (!hasBtn){
                val entity = PunchCardEntity()
                entity.ID = "-1"
                entity.setType(2)
                mAdapter!!.addData(entity)
            }
        }
    }
    fun loadData(){
        LoverLoad<PunchCardData>()
            .setInterface("/souvenir/getPunchCardList")
            .setListener(PunchCardData::class.java){model->
                if (swipeRefreshLayout!=null){
                    swipeRefreshLayout?.isRefreshing = false
                }
                isInit = false
                mAdapter?.setPunchCardData(model.data)
                // Whatever list the response carries, the trailing entry is added back right after
                // this.
                mAdapter?.setNewData(model.data?.ALL_PUNCHCARD)
                addButtonLayout()
            }
            .get(isInit)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.punch_card_manager_menu,menu)
        return true
    }


}
