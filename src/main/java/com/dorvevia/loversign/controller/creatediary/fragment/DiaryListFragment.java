/*
 * Loads one user's diaries page by page from /souvenir/gainDiaryList, filtered by currentString,
 * and shows them through BookLetAdapter grouped under month headers. Each change to the list,
 * whether a load, an update, an addition or a deletion, ends in proxyData, which strips all
 * headers and rebuilds them from the entries' creation months. The fragment registers with
 * EventManager in init and unregisters in onDestroy, and the annotated methods apply diary changes
 * made elsewhere. setUSERID and setVIEW_TIME must be called before init, because initView and
 * loadData read them; an empty USERID means the signed-in user.
 */
package com.dorvevia.loversign.controller.creatediary.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.creatediary.CreateDiaryDateActivity;
import com.dorvevia.loversign.controller.creatediary.adapter.BookLetAdapter;
import com.dorvevia.loversign.core.base.controller.fragment.BaseFragment;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.EmptyView;
import com.dorvevia.loversign.core.view.layout.api.RefreshLayout;
import com.dorvevia.loversign.core.view.layout.listener.OnRefreshListener;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.BookLetEntity;
import com.dorvevia.loversign.service.entity.DiaryEntity;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiaryListFragment extends BaseFragment {
    private EmptyView emptyView;
    private RecyclerView recyclerView;
    private BookLetAdapter aBookLetAdapter;
    /**
     * Zero-based page index sent with each request. Refresh and filter changes reset it to 0,
     * load-more raises it, and a failed later page lowers it again.
     */
    private int PAGE = 0;
    /**
     * Whose diaries to show; null or empty means the signed-in user, and any other ID hides the
     * add button.
     */
    private String USERID;
    public void setVIEW_TIME(String VIEW_TIME) {
        this.VIEW_TIME = VIEW_TIME;
    }
    /**
     * Copied into the adapter only once, in initView; a later setVIEW_TIME does not reach the
     * adapter.
     */
    private String VIEW_TIME;
    /**
     * Sent URL-encoded as the DATE parameter; the default asks for all entries.
     */
    private String currentString = "全部";
    public void setCurrentString(String currentString) {
        // Restarts from the first page so the new filter's results replace the list instead of
        // being appended to it.
        this.PAGE = 0;
        this.currentString = currentString;
        loadData(true);
    }
    private XNewRefreshLayout refreshLayout;
    @Override
    protected int getLayoutId() {
        return R.layout.diary_list_fragment_layout;
    }
    public void setUSERID(String USERID) {
        this.USERID = USERID;
    }
    @Override
    protected void init(View view, Bundle savedInstanceState) {
        EventManager.register(this);
        initView(view);
        loadData(true);
    }
    private void initView(View aView){
        emptyView = aView.findViewById(R.id.emptyView);
        emptyView.setTitle("写日记");
        emptyView.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), CreateDiaryDateActivity.class));
            }
        });
        aBookLetAdapter = new BookLetAdapter();
        recyclerView = aView.findViewById(mrpig.qinglvqian.catandroid.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(aBookLetAdapter);
        aBookLetAdapter.setViewTime(VIEW_TIME);
        findViewById(mrpig.qinglvqian.catandroid.R.id.addSouvenir).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), CreateDiaryDateActivity.class));
            }
        });
        // The add button shows only on the signed-in user's own list.
        if(!TextUtils.isEmpty(USERID)&&!USERID.equals(UserManager.getManager().getUser().getUSERID())){
            findViewById(mrpig.qinglvqian.catandroid.R.id.addSouvenir).setVisibility(View.GONE);
        }else{
            findViewById(mrpig.qinglvqian.catandroid.R.id.addSouvenir).setVisibility(View.VISIBLE);
        }

        refreshLayout = aView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads the first page, which replaces the data and saves a new
                // previous-visit time.
                PAGE = 0;
                loadData(false);
            }
        });
        aBookLetAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Moves to the next page before the request; if it fails, the callback steps PAGE
                // back so the next attempt asks for the same page.
                PAGE++;
                loadData(false);
            }
        },recyclerView);
    }


    @EventType(type = 72)
    public void recoverDiary(){
        this.PAGE = 0;
        loadData(false);
    }

    @EventType(type = 35)
    public void deleteDiary(String ID){
        List<DiaryEntity> data = aBookLetAdapter.getData();
        for (int index = 0; index < data.size(); index++) {
            // Headers are skipped so that only diary rows are matched by ID; proxyData then
            // rebuilds the headers, so a month left with no entries loses its header.
            if(!data.get(index).isHeader&&data.get(index).getID().equals(ID)){
                aBookLetAdapter.remove(index);
            }
        }
        proxyData();
    }

    @EventType(type = 54)
    public void alertDiary(String ID){
        List<DiaryEntity> data = aBookLetAdapter.getData();
        for (int index = 0; index < data.size(); index++) {
            DiaryEntity aBookLetEntity = data.get(index);
            if(!aBookLetEntity.isHeader&&aBookLetEntity.getID().equals(ID)){
                // Only redraws the row from the object already in the list; the event brings only
                // the ID.
                aBookLetAdapter.notifyItemChanged(index);
            }
        }
        proxyData();
    }

    @EventType(type = 34)
    public void updateDiary(DiaryEntity aDiaryEntity) {
        List<DiaryEntity> data = aBookLetAdapter.getData();
        boolean isOver = false;
        for (int index = 0; index < data.size(); index++) {
            DiaryEntity aBookLetEntity = data.get(index);
            if(!aBookLetEntity.isHeader&&aBookLetEntity.getID().equals(aDiaryEntity.getID())){
                // Replaces the stored object so the row binds the new content instead of redrawing
                // the old one.
                data.set(index,aDiaryEntity);
                aBookLetAdapter.notifyItemChanged(index);
                isOver = true;
            }
        }
        // An ID not yet in the list is treated as a new diary and put at the top; proxyData then
        // places headers around it.
        if(!isOver) aBookLetAdapter.addData(0,aDiaryEntity);
        proxyData();
        proxyShowEmpty();
    }

    private void loadData(boolean aB) {
        // Request parameters: page index, encoded filter, and whose diaries to fetch.
        Map<String,String> map = new HashMap<>();
        map.put("PAGE", String.valueOf(PAGE));
        map.put("DATE", Utils.encode(currentString));
        if(!TextUtils.isEmpty(USERID))
            map.put("DIARYUSERID",USERID);
        else
            map.put("DIARYUSERID",UserManager.getManager().getUser().getUSERID());
        new LoverLoad<BookLetEntity>()
                .setInterface("/souvenir/gainDiaryList")
                .setListener(BookLetEntity.class, new LoverLoad.IListener<BookLetEntity>() {
                    @Override
                    public void onCallBack(XModel<BookLetEntity> aT) {
                        // Stops the refresh spinner on both outcomes, before the result is
                        // checked.
                        refreshLayout.setRefreshing(false);
                        if (aT.isSuccess()) {
                            // A first page replaces the list and later pages are appended; both
                            // paths go through proxyData, so headers are rebuilt over the whole
                            // list.
                            if(PAGE == 0) {
                                if(!TextUtils.isEmpty(USERID)) {
                                    // Reads the time saved by the previous first-page load, then
                                    // overwrites it with the current time, so the adapter compares
                                    // entries against the last visit instead of this one. The key
                                    // is the class name plus the user ID, which keeps one mark per
                                    // viewed user.
                                    String dateNew = AppSetting.getDateNew("com.dorvevia.loversign.controller.creatediary.fragment.DiaryListFragment"+USERID);
                                    AppSetting.saveDateNew("com.dorvevia.loversign.controller.creatediary.fragment.DiaryListFragment"+USERID,Utils.date2Str());
                                    aBookLetAdapter.setDateNew(dateNew);
                                }else {
                                    String dateNew = AppSetting.getDateNew("com.dorvevia.loversign.controller.creatediary.fragment.DiaryListFragment"+UserManager.getManager().getUser().getUSERID());
                                    AppSetting.saveDateNew("com.dorvevia.loversign.controller.creatediary.fragment.DiaryListFragment"+UserManager.getManager().getUser().getUSERID(),Utils.date2Str());
                                    aBookLetAdapter.setDateNew(dateNew);
                                }
                                aBookLetAdapter.setNewData(aT.getData().getDATAS());
                                proxyData();
                            }else{
                                aBookLetAdapter.addData(aT.getData().getDATAS());
                                proxyData();
                            }
                            proxyShowEmpty();
                        } else {
                            // Only a failed load-more steps back; a failed first page keeps PAGE
                            // at 0.
                            if (PAGE > 0) {
                                PAGE--;
                                aBookLetAdapter.loadMoreFail();
                            }
                            XToast.confusing(aT.getDesc());
                        }
                    }
                }).bindRefreshView(refreshLayout).get(map,aB);
    }

    private void proxyShowEmpty(){
        // An empty list shows the prompt to write a diary and hides the list; any rows do the
        // opposite.
        if(aBookLetAdapter.getData().size() > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            findViewById(mrpig.qinglvqian.catandroid.R.id.addSouvenir).setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            findViewById(mrpig.qinglvqian.catandroid.R.id.addSouvenir).setVisibility(View.GONE);
        }
        // Viewing another user overrides the block above: the list stays visible and the empty
        // prompt and add button are hidden even when there are no rows. On the user's own list,
        // this block leaves the add button visible whether or not there are rows.
        if(!TextUtils.isEmpty(USERID)&&!USERID.equals(UserManager.getManager().getUser().getUSERID())){
            findViewById(mrpig.qinglvqian.catandroid.R.id.addSouvenir).setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }else{
            findViewById(mrpig.qinglvqian.catandroid.R.id.addSouvenir).setVisibility(View.VISIBLE);
        }

    }

    /**
     * 处理数据，重新排列、构造时间轴
     */
    private void proxyData(){
        if(aBookLetAdapter.getData() == null){
            return;
        }
        int index = 0;
        // Pass one removes every header. The index advances only when nothing was removed, so
        // headers that sit next to each other are all caught.
        while (index < aBookLetAdapter.getData().size()) {
            DiaryEntity aEntity = aBookLetAdapter.getData().get(index);
            if(aEntity.isHeader){
                aBookLetAdapter.getData().remove(index);
            }else{
                index++;
            }
        }
        if(aBookLetAdapter.getData().size() > 0){
            // The first entry always gets a header. After that, each entry from position 2 on is
            // compared with the one before it. A change of year-month inserts a header in front of
            // it and jumps two places, past the header and the entry. For rows in months A, A, B
            // the list becomes H, A, A, H, B. The jump keeps every comparison between two diary
            // rows, never against a header.
            aBookLetAdapter.getData().add(0,new DiaryEntity(true,aBookLetAdapter.getData().get(0).getCREATETIME()));
            // With a single entry plus its header there is nothing to compare.
            if(aBookLetAdapter.getData().size() > 2) {
                int position = 2;
                while (position < aBookLetAdapter.getData().size()) {
                    if(!isEquals(aBookLetAdapter.getData().get(position).getCREATETIME(),aBookLetAdapter.getData().get(position - 1).getCREATETIME())){
                        aBookLetAdapter.getData().add(position,new DiaryEntity(true,aBookLetAdapter.getData().get(position).getCREATETIME()));
                        position = position + 2;
                    }else{
                        position++;
                    }
                }
            }
        }
        // Headers were added to the backing list directly, so the whole list is redrawn.
        aBookLetAdapter.notifyDataSetChanged();
        proxyShowEmpty();
    }
    /**
     * Keeps only the year and month, so two times in the same month compare equal whatever their
     * day or clock time.
     */
    public String strToDate(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
        ParsePosition pos = new ParsePosition(0);
        Date strtodate = formatter.parse(strDate, pos);
        Calendar calendar = Calendar.getInstance();
        // 设置起始日期
        calendar.setTime(strtodate);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        return sdf.format(calendar.getTime());
    }
    private boolean isEquals(String msg1,String msg2) {
        // A missing creation time counts as a different month, which puts a header in front of
        // that entry.
        if(msg1 == null || msg2 == null){
            return false;
        }
        return strToDate(msg1).equals(strToDate(msg2));
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in init so events stop reaching this fragment.
        EventManager.unRegister(this);
    }
}
