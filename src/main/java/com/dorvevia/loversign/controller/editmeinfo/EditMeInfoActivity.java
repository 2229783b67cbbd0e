package com.dorvevia.loversign.controller.editmeinfo;

import android.os.Bundle;
import android.widget.TextView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.alertnickname.AlertNicknameActivity;
import com.dorvevia.loversign.controller.alertsign.AlertSignActivity;
import com.dorvevia.loversign.controller.weinfo.WeInfoActivity;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.manager.filter.LaunchManager;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.UserEntity;
import com.dorvevia.loversign.service.entity.UserInfoEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * The profile editor: the user's nickname and signature (each edited on its own screen, which
 * saves it) and, for a couple, the couple's info.
 */
@LayoutMapping(mapping = R.layout.activity_edit_me_info, autoFullScreen = true, statusBarColor = R.color.white)
public class EditMeInfoActivity extends BaseActivity {
    private TextView mNickname;
    private TextView mSign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(findViewById(R.id.toolbar), "编辑资料");
        mNickname = findViewById(R.id.nicknameTextView);
        mSign = findViewById(R.id.signTextView);
        findViewById(R.id.nicknameLinearLayout).setOnClickListener(v ->
                AlertNicknameActivity.launch(this, mNickname.getText().toString(), false));
        findViewById(R.id.signLinearLayout).setOnClickListener(v ->
                AlertSignActivity.launch(this, mSign.getText().toString()));
        findViewById(R.id.weInfoLinearLayout).setOnClickListener(v -> LaunchManager.filterLover(this, WeInfoActivity.class));
        Map<String, String> params = new HashMap<>();
        params.put("SHOW_USERID", UserManager.getManager().getUser().getUSERID());
        new LoverLoad<UserInfoEntity>().setInterface("/loveruser/meInfo").setListener(UserInfoEntity.class, aT -> {
            if (!aT.isSuccess()) {
                aT.showDesc();
                return;
            }
            mNickname.setText(aT.getData().getNICKNAME());
            mSign.setText(aT.getData().getSIGNATURE());
            ImageLoad.loadUserRoundImage(this, aT.getData().getIMAGEPATH(), findViewById(R.id.mineImageView));
        }).get(params, true);
    }

    @EventType(type = 7)
    public void alertNickname(boolean aIsMine, String aNickname) {
        if (!aIsMine) return;
        mNickname.setText(aNickname);
        UserEntity user = UserManager.getManager().getUser();
        user.setNICKNAME(aNickname);
        UserManager.getManager().alert(user);
    }

    @EventType(type = 29)
    public void alertSign(String aSign) {
        mSign.setText(aSign);
        UserEntity user = UserManager.getManager().getUser();
        user.setSIGNATURE(aSign);
        UserManager.getManager().alert(user);
    }
}
