/*
 * Shows which phone, if any, is bound to the account and sets the button's text to bind or to
 * change; the button opens ChangePhone2Activity. loadData runs once in onCreate and again each
 * time event 41 arrives, so the texts follow a new binding made in step 2.
 */
package com.dorvevia.loversign.controller.usersetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.manager.filter.LaunchManager;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.AccountBindInfoEntity;

/**
 * Step 1 of binding a phone: shows the phone bound to the account, if any, and leads to step 2
 * (ChangePhone2Activity), which binds the new number with an SMS code.
 */
@LayoutMapping(mapping = R.layout.core_activity_bind_phone, statusBarColor = R.color.white)
public class BindPhoneActivity extends BaseActivity {
    private TextView phoneTextView;
    private TextView bindTextView;

    public static void launchBind(Context aContext) {
        // The screen is opened through LaunchManager.filterLogin instead of a plain startActivity.
        LaunchManager.filterLogin(aContext, BindPhoneActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar((Toolbar) findViewById(R.id.toolbar), "绑定手机号(1/2)");
        phoneTextView = findViewById(R.id.phoneTextView);
        bindTextView = findViewById(R.id.bindTextView);
        bindTextView.setOnClickListener(v -> startActivity(new Intent(this, ChangePhone2Activity.class)));
        loadData();
    }

    /**
     * Event 41: step 2 bound a phone.
     */
    @EventType(type = 41)
    public void loadData() {
        new LoverLoad<AccountBindInfoEntity>().setInterface("/loveruser/getAccountBindInfo")
                .setListener(AccountBindInfoEntity.class, aT -> {
                    // On failure the message is shown and both texts keep what they showed before.
                    if (!aT.isSuccess()) {
                        XToast.confusing(aT.getDesc());
                        return;
                    }
                    String phone = aT.getData().getPHONE();
                    // TextUtils.isEmpty treats a null phone and an empty phone both as unbound,
                    // and both texts then use their unbound wording; otherwise the number is shown
                    // and the button offers to change it.
                    phoneTextView.setText(TextUtils.isEmpty(phone) ? "未绑定手机号" : "已绑定手机号：" + phone);
                    bindTextView.setText(TextUtils.isEmpty(phone) ? "绑定手机号" : "换绑手机号");
                }).get(true);
    }
}
