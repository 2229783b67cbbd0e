/*
 * Shows a two-column grid of ten fixed category tiles for one breakup record and sends each tap to
 * a detail screen. launch packs a lover id, a lover user id and a BreakUpEntity into the Intent.
 * onCreate reads the entity back and builds the grid only when it is present. The tap handler
 * reads the two id extras from that same Intent later, so the keys written in launch and read in
 * the handler must stay matched.
 */
package com.dorvevia.loversign.controller.brokenhearted;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.brokenhearted.adapter.BrokenheartedCategoryAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.entity.BreakUpEntity;
import com.dorvevia.loversign.service.entity.BroknheartedCategoryEntity;

import java.util.ArrayList;
import java.util.List;

@LayoutMapping(mapping = R.layout.activity_brokenhearted_info, statusBarColor = R.color.white, autoFullScreen = true)
public class BrokenheartedInfoActivity extends BaseActivity {
    /**
     * Serves as the extra key for the lover id and also as the prefix of LOVER_KEY, so the two
     * keys never collide.
     */
    private static final String KEY = "com.dorvevia.loversign.controller.brokenhearted.BrokenheartedInfoActivity";
    private static final String LOVER_KEY = KEY + ".LOVER_KEY";
    private RecyclerView recyclerView;
    private BrokenheartedCategoryAdapter adapter;
    private BreakUpEntity entity;

    /**
     * The entity goes in as a Serializable extra under the literal key "ENTITY", which onCreate
     * casts back. loverId goes under KEY and loverUserId under LOVER_KEY.
     */
    public static void launch(Context context, String loverId, String loverUserId,BreakUpEntity entity) {
        Intent intent = new Intent(context, BrokenheartedInfoActivity.class);
        intent.putExtra(KEY, loverId);
        intent.putExtra(LOVER_KEY, loverUserId);
        intent.putExtra("ENTITY", entity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        entity = (BreakUpEntity) getIntent().getSerializableExtra("ENTITY");
        // The tile handler needs the entity, so a missing extra shows a toast and returns before
        // initView. finish() is not called, so the activity stays on screen with its views
        // unbound.
        if (entity == null){
            XToast.show("数据异常");
            return;
        }
        initView();
    }

    private void initView() {
        initToolbar((Toolbar) findViewById(R.id.toolbar), "失恋博物馆");
        totalState();
        adapter = new BrokenheartedCategoryAdapter();
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        recyclerView.setAdapter(adapter);
        List<BroknheartedCategoryEntity> dataList = new ArrayList<>();
        dataList.add(new BroknheartedCategoryEntity(R.drawable.b_qingdan,"过往清单"));
        dataList.add(new BroknheartedCategoryEntity(R.drawable.b_liuyanban,"留言板"));
        dataList.add(new BroknheartedCategoryEntity(R.drawable.b_xinyuan,"曾经的愿望"));
        dataList.add(new BroknheartedCategoryEntity(R.drawable.b_daoqian,"过往道歉"));
        dataList.add(new BroknheartedCategoryEntity(R.drawable.b_jinnianri,"历史纪念日"));
        dataList.add(new BroknheartedCategoryEntity(R.drawable.b_eryu,"那些耳语"));
        dataList.add(new BroknheartedCategoryEntity(R.drawable.b_shiiguang,"时光记录"));
        // This tile uses the same b_shiiguang drawable as the previous tile, so only the title
        // text tells them apart.
        dataList.add(new BroknheartedCategoryEntity(R.drawable.b_shiiguang,"悄悄话"));
        dataList.add(new BroknheartedCategoryEntity(R.drawable.b_xiangce,"情侣相册"));
        dataList.add(new BroknheartedCategoryEntity(R.drawable.b_shipin,"情侣视频"));
        adapter.setNewData(dataList);
        adapter.setClick(new BrokenheartedCategoryAdapter.IBroeknheartedClick() {
            @Override
            public void onClick(BroknheartedCategoryEntity broknheartedCategoryEntity) {
                // The title string is also the routing key. "悄悄话" opens the chat record, and every
                // other title is passed unchanged to BrokenheartedContentActivity, so editing a
                // title here changes what that screen receives.
                if (broknheartedCategoryEntity.getTitle().equals("悄悄话")){
                    //聊天了
                    if (UserManager.getManager().getUser().getUSERID().equals(entity.getINITIATIVE_USERID())){
                        BrokenheartedImChatRecordActivity.launch(BrokenheartedInfoActivity.this,getIntent().getStringExtra(LOVER_KEY),entity.getPASSIVITY_IMAGEPATH(),entity.getPASSIVITY_NICKNAME());
                    }else {
                        BrokenheartedImChatRecordActivity.launch(BrokenheartedInfoActivity.this,getIntent().getStringExtra(LOVER_KEY),entity.getINITIATIVE_IMAGEPATH(),entity.getINITIATIVE_NICKNAME());
                    }

                }else {
                    // Passes the lover id stored under KEY, while the chat branch above passes the
                    // lover user id stored under LOVER_KEY.
                    BrokenheartedContentActivity.launch(BrokenheartedInfoActivity.this,getIntent().getStringExtra(KEY),broknheartedCategoryEntity.getTitle());
                }
            }
        });
    }
}
