/*
 * Second step of creating a love story: takes the story data gathered on the previous screen,
 * shows its chosen wallpaper as the background and offers three on/off switches. Pressing the add
 * view sends the title, subtitle, cover URL, wallpaper tag and the three switch states as Y/N
 * strings to the createLoveStory endpoint. On success it opens EditLoveStoryActivity with the
 * returned ID and closes itself, otherwise it shows the server's message. The entity must arrive
 * through launch's extra, and without it the screen closes before any view is bound.
 */
package com.dorvevia.loversign.controller.loverstory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.core.view.switchbutton.SwitchButton;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.CreateLoveStory2Entity;
import com.dorvevia.loversign.service.entity.CreateLoveStoryEntity;
import com.dorvevia.loversign.service.entity.StoryWallpaperEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@LayoutMapping(mapping = R.layout.activity_create_love_story2, autoFullScreen = true, statusBarColor = R.color.white)
public class CreateLoveStory2Activity extends BaseActivity {
    /**
     * Extra name under which launch stores the entity and onCreate reads it back, so both sides
     * must use this same constant.
     */
    private static final String KEY = "com.dorvevia.loversign.controller.lovestory.CreateLoveStory2Activity.KEY";
    /****************** 控件 ******************/
    Toolbar toolbar;

    private SwitchButton loverEditSwitchButton;

    private LinearLayout bgFrameLayout;

    private SwitchButton loverShowSwitchButton;

    private SwitchButton publicSwitchButton;

    /**
     * Set once in onCreate and read later by the add listener, which relies on it being non-null.
     */
    private CreateLoveStoryEntity entity;

    /**
     * The entity travels as a Serializable extra, so CreateLoveStoryEntity has to stay
     * serializable for onCreate's cast to succeed.
     */
    public static void launch(CreateLoveStoryActivity activity , CreateLoveStoryEntity entity){
        Intent intent = new Intent(activity , CreateLoveStory2Activity.class);
        intent.putExtra(KEY , entity);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        entity = (CreateLoveStoryEntity)getIntent().getSerializableExtra(KEY);
        // Returning here skips initView, so no listener is attached when the extra is missing.
        if (entity == null){
            XToast.show("数据出现错误");
            finish();
            return;
        }
        initView();

        // Applies the first wallpaper whose tag equals the entity's WALLPAPER_TAG, for example tag
        // 3 stops at the third entry. With no match the layout's own background is left in place.
        List<StoryWallpaperEntity> wallpaperEntities = wallpapers();
        for (int i = 0; i < wallpaperEntities.size(); i++) {
            if (wallpaperEntities.get(i).getTag() == entity.getWALLPAPER_TAG()){
                bgFrameLayout.setBackgroundResource(wallpaperEntities.get(i).getDrawableBg());
                break;
            }
        }
    }

    /** The story papers, for this screen's background and CreateLoveStoryActivity's picker. */
    static List<StoryWallpaperEntity> wallpapers() {
        // A new list is built on each call, and the numbers 1 to 8 follow list order, but onCreate
        // matches on tags rather than on position.
        List<StoryWallpaperEntity> wallpaperEntities = new ArrayList<>();
        wallpaperEntities.add(new StoryWallpaperEntity(R.drawable.create_love_story_bg , R.drawable.create_love_story_bg , 1));
        wallpaperEntities.add(new StoryWallpaperEntity(R.drawable.letterpaper_2_check_story , R.drawable.love_story_bg2 , 2));
        wallpaperEntities.add(new StoryWallpaperEntity(R.drawable.letterpaper_3_paper_story , R.drawable.love_story_bg3 , 3));
        wallpaperEntities.add(new StoryWallpaperEntity(R.drawable.letterpaper_4_triangle_story , R.drawable.love_story_bg4 , 4));
        wallpaperEntities.add(new StoryWallpaperEntity(R.drawable.letterpaper_5_annual_story  , R.drawable.love_story_bg5 , 5));
        wallpaperEntities.add(new StoryWallpaperEntity(R.drawable.letterpaper_6_rain_story    , R.drawable.love_story_bg6 , 6));
        wallpaperEntities.add(new StoryWallpaperEntity(R.drawable.letterpaper_7_leaf_story    , R.drawable.love_story_bg7 , 7));
        wallpaperEntities.add(new StoryWallpaperEntity(R.drawable.letterpaper_8_stone_story   , R.drawable.love_story_bg8 , 8));
        return wallpaperEntities;
    }

    private void initView(){
        toolbar = findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar);
        initToolbar(toolbar , "创建故事(2/2)");
        bgFrameLayout = findViewById(R.id.bgFrameLayout);
        loverEditSwitchButton = findViewById(R.id.loverEditSwitchButton);
        loverShowSwitchButton = findViewById(R.id.loverShowSwitchButton);
        publicSwitchButton = findViewById(R.id.publicSwitchButton);
        findViewById(R.id.addLinearLayoUt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switch states are read when the view is clicked, not when the screen opens, and
                // each is sent as Y or N, while WALLPAPER_TAG goes as its decimal string.
                Map<String, String> params = new HashMap<>();
                params.put("TITLE"                   , entity.getTITLE() );
                params.put("SUB_TITLE"               , entity.getSUB_TITLE());
                params.put("COVER_URL"               , entity.getCOVER_URL());
                params.put("WALLPAPER_TAG"           , String.valueOf(entity.getWALLPAPER_TAG()));
                params.put("IS_SHOW_LOVER"           , loverShowSwitchButton.isChecked()  ? "Y" : "N");
                params.put("IS_ALLOW_PUT_SQUARE"     , publicSwitchButton.isChecked()     ? "Y" : "N");
                params.put("IS_ALLOW_LOVER_EDIT"     , loverEditSwitchButton.isChecked()  ? "Y" : "N");

                new LoverLoad<CreateLoveStory2Entity>()
                        .setInterface("/lverstory/createLoveStory")
                        .setListener(CreateLoveStory2Entity.class, new LoverLoad.IListener<CreateLoveStory2Entity>() {
                            @Override
                            public void onCallBack(XModel<CreateLoveStory2Entity> model) {
                                if (model.isSuccess()){
                                    // The new story's ID comes from the response data. The edit
                                    // screen is launched before this one finishes, then event 110
                                    // is posted through EventManager.
                                    EditLoveStoryActivity.launch(CreateLoveStory2Activity.this,model.getData().getID());
                                    finish();
                                    EventManager.post(110);
                                }else{
                                    // On failure the screen stays open with the switches
                                    // unchanged, so the user can press add again.
                                    XToast.show(model.getDesc());
                                }
                            }
                        })
                        .post(params ,true);
            }
        });
    }
}
