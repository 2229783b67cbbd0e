/*
 * Shows the current user's own match code and lets them bind to a partner by entering that
 * partner's code. loadData fetches the own code on create, on every onResume and on
 * pull-to-refresh. If the server reports the pair as already linked, it marks the cached user
 * ISLOVERS "Y", opens MainActivity and finishes. Binding takes two requests: the bind button first
 * validates the typed code. If the pair is not yet linked, a dialog shows the other user, and its
 * own bind button calls bindLovers, which stores the partner id and posts event 159. Event 157 for
 * the current user also leaves for MainActivity, and the share buttons send the code inside
 * prebuilt messages.
 */
package com.dorvevia.loversign.controller.creatematch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.creatematch.dialog.SigleSelectDialog;
import com.dorvevia.loversign.controller.main.MainActivity;
import com.dorvevia.loversign.controller.main.dialog.ChooseDialog;
import com.dorvevia.loversign.controller.setting.SettingActivity;
import com.dorvevia.loversign.controller.userinfo.UserInfoActivity;
import com.dorvevia.loversign.controller.web.WebActivity;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.manager.filter.LaunchManager;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.drawable.XCenterDrawable;
import com.dorvevia.loversign.core.view.layout.api.RefreshLayout;
import com.dorvevia.loversign.core.view.layout.listener.OnRefreshListener;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.MatchMsgNotifyMessageEntity;
import com.dorvevia.loversign.service.entity.QuestionEntity;
import com.dorvevia.loversign.service.entity.UserEntity;

import java.util.HashMap;
import java.util.Map;

public class MatchCodeActivity extends BaseActivity {

    /**
     * A null context is ignored. An IS_HIDDEN_RETURN of exactly "Y" shows the custom back row,
     * which opens MainActivity. Any other value, or none, uses the toolbar up arrow, which only
     * finishes.
     */
    public static void launch(Context context,String IS_HIDDEN_RETURN) {
        if (context == null) return;
        Intent intent = new Intent(context, MatchCodeActivity.class);
        intent.putExtra("IS_HIDDEN_RETURN",IS_HIDDEN_RETURN);
        context.startActivity(intent);
    }


    private TextView bindTextView;
    private EditText code;

    protected int getLayoutId() {
        return R.layout.activity_match_select2;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        topReservedSpace(findViewById(R.id.view));
        // Input field for the partner's code; it is read both by the validation click and later by
        // the dialog's bind button.
        code = findViewById(R.id.code);
        bindTextView = findViewById(R.id.bindTextView);
        bindTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code sends no request and gives no feedback.
                if (TextUtils.isEmpty(code.getText().toString())) return;
                Map<String, String> params = new HashMap<>();
                // The typed code goes through Utils.encode before being sent as INDEX; bindLovers
                // encodes the same way, so validation and binding send the code in the same form.
                params.put("INDEX", Utils.encode(code.getText().toString()));
                // The true argument sits in the same position that loadData fills with its
                // showDialog flag.
                new LoverLoad<QuestionEntity>()
                        .setInterface("/match/validationMatchCode")
                        .setListener(QuestionEntity.class, new LoverLoad.IListener<QuestionEntity>() {
                            @Override
                            public void onCallBack(XModel<QuestionEntity> response) {
                                // The refresh indicator is cleared on every reply, even though
                                // this request does not come from a pull.
                                if (refresh_layout != null){
                                    refresh_layout.setRefreshing(false);
                                }
                                if (response.isSuccess()) {
                                    //  已经是情侣，直接进入主页
                                    if ("Y".equals(response.getData().getISLOVERS())) {
                                        UserEntity userEntity = UserManager.getManager().getUser();
                                        userEntity.setISLOVERS("Y");
                                        UserManager.getManager().alert(userEntity);
                                        LaunchManager.activity(MatchCodeActivity.this, MainActivity.class);
                                        XToast.success(response.getDesc());
                                        finish();
                                    } else {
                                        // Because a non-null root is passed, inflate attaches the
                                        // layout to the new RelativeLayout and returns that
                                        // wrapper, and the findViewById calls below search inside
                                        // it.
                                        View inflate = LayoutInflater.from(MatchCodeActivity.this).inflate(R.layout.match_code_dialog_layout, new RelativeLayout(MatchCodeActivity.this));
                                        final AlertDialog alertDialog = new AlertDialog.Builder(MatchCodeActivity.this)
                                                .setView(inflate)
                                                .create();
                                        // A transparent window background lets only the inflated
                                        // layout's own drawing show around the dialog content.
                                        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                        alertDialog.show();
                                        TextView awardTitleTextView = inflate.findViewById(R.id.awardTitleTextView);
                                        Utils.typefaceStroke(awardTitleTextView);
                                        ImageView userImageView = inflate.findViewById(R.id.userImageView);
                                        ImageLoad.loadUserRoundImage(MatchCodeActivity.this,response.getData().getIMAGEPATH(),userImageView);
                                        userImageView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Tapping the avatar opens the profile of the user
                                                // whose code was validated, using the USERID from
                                                // this response.
                                                UserInfoActivity.launch(MatchCodeActivity.this,response.getData().getUSERID());
                                            }
                                        });
                                        ((TextView)inflate.findViewById(R.id.nickname)).setText(response.getData().getNICKNAME());
                                        ((TextView)inflate.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                 alertDialog.dismiss();
                                            }
                                        });
                                        // This is the dialog's own bind button, not the activity
                                        // field. It re-reads the code field when clicked, and it
                                        // does not dismiss the dialog; bindLovers finishes the
                                        // activity on success.
                                        inflate.findViewById(R.id.bindTextView).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                bindLovers(code.getText().toString());
                                            }
                                        });
                                    }
                                } else {
                                    XToast.confusing(response.getDesc());
                                }
                            }
                        }).get(params, true);
            }
        });
        // The watcher only swaps the bind button's background (bg2 for any text, bg when empty);
        // it does not disable the button, so the click handler's empty check remains the guard.
        code.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // One character is enough for the active style, e.g. typing "1" switches to bg2
                // and deleting it switches back.
                if (s.toString().length() > 0) {
                    bindTextView.setBackgroundResource(R.drawable.action_match_code_bg2);
                } else {
                    bindTextView.setBackgroundResource(R.drawable.action_match_code_bg);
                }
            }
            public void afterTextChanged(Editable s) {

            }
        });

        refresh_layout = findViewById(mrpig.qinglvqian.catandroid.R.id.refresh_layout);
        codeTextView = findViewById(R.id.codeTextView);
        LinearLayout backLinearLayout = findViewById(R.id.backLinearLayout);
        Toolbar toolbar = findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar);
        setSupportActionBar(toolbar);
        // isEmpty runs first so a missing extra never reaches equals.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("IS_HIDDEN_RETURN")) && getIntent().getStringExtra("IS_HIDDEN_RETURN").equals("Y")){
            backLinearLayout.setVisibility(View.VISIBLE);
            backLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LaunchManager.activity(MatchCodeActivity.this,MainActivity.class);
                    finish();
                }
            });
        }else{
            // getSupportActionBar is non-null here because the toolbar was installed as the action
            // bar just above.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            backLinearLayout.setVisibility(View.GONE);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // The action bar title is blanked, and the styled title view from the layout is used
        // instead.
        getSupportActionBar().setTitle("");
        TextView textView = findViewById(R.id.title);
        Utils.typefaceStroke(textView, 0.8f);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.userInfo) {
                    // The userInfo item opens the current user's own profile, unlike the dialog
                    // avatar, which opens the other user's.
                    UserInfoActivity.launch(MatchCodeActivity.this,UserManager.getManager().getUser().getUSERID());
                } else if (item.getItemId() == R.id.setting) {
                    startActivity(new Intent(MatchCodeActivity.this, SettingActivity.class));
                }else if (item.getItemId() == R.id.info) {
                    WebActivity.launch(MatchCodeActivity.this,"https://static.example/html/match_code_info.html");
                }
                // Returning false reports every menu click as not consumed.
                return false;
            }
        });
        ImageView quoteImageView = findViewById(R.id.image);
        // The quote bitmap is decoded once here and wrapped in XCenterDrawable as the image view's
        // background.
        quoteImageView.setBackground(new XCenterDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.quote)));

        Utils.typefaceDinBold(codeTextView);
        // onResume runs after onCreate, so a fresh start sends two code requests: this one with
        // the dialog flag set and the one from onResume without it.
        loadData(true);
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads without the dialog; the callback in loadData ends the
                // refresh state.
                loadData(false);
            }
        });
        TextView title2 = findViewById(R.id.title2);
        Utils.typefaceStroke(title2);
        findViewById(R.id.bachelordomLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SigleSelectDialog().show(getXSupportFragmentManager(), "SigleSelectDialog");
            }
        });

        findViewById(R.id.copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever the code view currently shows; until loadData succeeds, that is
                // the layout's initial text.
                Utils.copy(MatchCodeActivity.this, codeTextView.getText().toString());
            }
        });
        findViewById(R.id.linear_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ChooseDialog is given the three option labels after the listener, and onClick
                // compares msg against the same literals. A label changed in one place but not the
                // other makes that choice do nothing.
                new ChooseDialog( new ChooseDialog.IClick() {
                    @Override
                    public void onClick(String msg) {
                        if(msg.equals("Ta用的是安卓手机")){
                            // Each option shares through wxShareProxy with the same title and code
                            // text; only the download link differs per option, and the last
                            // argument is null.
                            Utils.wxShareProxy(MatchCodeActivity.this,"情侣签","我的匹配码："+codeTextView.getText().toString() +" 亲爱的下载情侣签快与我绑定吧！","https://sj.qq.com/appdetail/com.dorvevia.loversign",null);
                        }else if(msg.equals("Ta用的是苹果手机")){
                            Utils.wxShareProxy(MatchCodeActivity.this,"情侣签","我的匹配码："+codeTextView.getText().toString() +" 亲爱的下载情侣签快与我绑定吧！","https://apps.apple.com/cn/app/%E6%83%85%E4%BE%A3%E7%AD%BE/id6444448747",null);
                        }else if(msg.equals("分享给华为（鸿蒙）手机用户")){
                            Utils.wxShareProxy(MatchCodeActivity.this,"情侣签","我的匹配码："+codeTextView.getText().toString() +" 亲爱的下载情侣签快与我绑定吧！","https://mobile.baidu.com/item?docid=5011031479",null);
                        }
                    }
                },"Ta用的是安卓手机","Ta用的是苹果手机","分享给华为（鸿蒙）手机用户").show(getXSupportFragmentManager(),"ChooseDialog");
            }
        });

        findViewById(R.id.shareQq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ChooseDialog( new ChooseDialog.IClick() {
                    @Override
                    public void onClick(String msg) {
                        if(msg.equals("Ta用的是安卓手机")){
                            // The QQ path shares plain text only, so the download link and the
                            // code are both embedded in the message body.
                            Utils.qqShareTextProxy(MatchCodeActivity.this,"亲爱的~ 情侣签真的很不错哦，我们一起来用吧！点击【https://sj.qq.com/appdetail/com.dorvevia.loversign】下载情侣签，然后输入匹配码："+ codeTextView.getText().toString()+" 与我绑定吧！");
                        }else if(msg.equals("Ta用的是苹果手机")){
                            Utils.qqShareTextProxy(MatchCodeActivity.this,"亲爱的~ 情侣签真的很不错哦，我们一起来用吧！点击【https://apps.apple.com/cn/app/%E6%83%85%E4%BE%A3%E7%AD%BE/id6444448747】下载情侣签，然后输入匹配码："+ codeTextView.getText().toString()+" 与我绑定吧！");
                        }else if(msg.equals("分享给华为（鸿蒙）手机用户")){
                            Utils.qqShareTextProxy(MatchCodeActivity.this,"亲爱的~ 情侣签真的很不错哦，我们一起来用吧！点击【https://mobile.baidu.com/item?docid=5011031479】下载情侣签，然后输入匹配码："+ codeTextView.getText().toString()+" 与我绑定吧！");
                        }
                    }
                },"Ta用的是安卓手机","Ta用的是苹果手机","分享给华为（鸿蒙）手机用户").show(getXSupportFragmentManager(),"ChooseDialog");
            }
        });

    }

    private TextView codeTextView;

    /**
     * Fetches the current user's code with no parameters. On success for an unlinked user, INDEX
     * becomes the displayed code; an already-linked user is sent to MainActivity exactly as in the
     * validation reply.
     */
    private void loadData(boolean showDialog) {
        new LoverLoad<QuestionEntity>()
                .setInterface("/match/getMatchLoversCode")
                .setListener(QuestionEntity.class, new LoverLoad.IListener<QuestionEntity>() {
                    @Override
                    public void onCallBack(XModel<QuestionEntity> response) {
                        // Clears the pull indicator for every reply, whichever of the three
                        // callers triggered the load.
                        if (refresh_layout != null){
                            refresh_layout.setRefreshing(false);
                        }
                        if (response.isSuccess()) {
                            if ("Y".equals(response.getData().getISLOVERS())) {
                                UserEntity userEntity = UserManager.getManager().getUser();
                                userEntity.setISLOVERS("Y");
                                UserManager.getManager().alert(userEntity);
                                LaunchManager.activity(MatchCodeActivity.this, MainActivity.class);
                                XToast.success(response.getDesc());
                                finish();
                            } else {
                                // This is the only place the displayed code is set, so it changes
                                // only after a successful reply.
                                codeTextView.setText(response.getData().getINDEX());
                            }
                        } else {
                            XToast.confusing(response.getDesc());
                        }
                    }
                }).get(showDialog);
    }

    /**
     * Sends the encoded code to the bind endpoint. On success the response USERID is stored as the
     * user's LOVERID with ISLOVERS "Y", and the user is saved before MainActivity opens. Event 159
     * is posted with no payload, and then the screen finishes. On failure only the server message
     * is shown, and the dialog stays open.
     */
    private void bindLovers(String index) {
        Map<String, String> params = new HashMap<>();
        params.put("INDEX", Utils.encode(index));
        new LoverLoad<QuestionEntity>()
                .setInterface("/match/bindMatchCode")
                .setListener(QuestionEntity.class, new LoverLoad.IListener<QuestionEntity>() {
                    @Override
                    public void onCallBack(XModel<QuestionEntity> response) {
                        if (response.isSuccess()) {
                            UserEntity userEntity = UserManager.getManager().getUser();
                            userEntity.setISLOVERS("Y");
                            userEntity.setLOVERID(response.getData().getUSERID());
                            UserManager.getManager().alert(userEntity);
                            LaunchManager.activity(MatchCodeActivity.this, MainActivity.class);
                            Toast.makeText(MatchCodeActivity.this, response.getDesc(), Toast.LENGTH_LONG).show();
                            EventManager.post(159);
                            finish();
                        } else {
                            XToast.confusing(response.getDesc());
                        }
                    }
                }).get(params, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume lets loadData notice a link made while the screen was in the
        // background and move to MainActivity.
        loadData(false);
    }

    private IWXAPI api;
    private XNewRefreshLayout refresh_layout;


    /**
     * Handles event 157. A null message is ignored; only a message whose USERID equals the current
     * user's id opens MainActivity and closes this screen.
     */
    @EventType(type = 157)
    public void update(MatchMsgNotifyMessageEntity messageEntity) {
        if (messageEntity == null) return;
        if (UserManager.getManager().getUser().getUSERID().equals(messageEntity.getUSERID())) {
            LaunchManager.activity(this, MainActivity.class);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // This menu provides the userInfo, setting and info items that the toolbar listener
        // dispatches on.
        getMenuInflater().inflate(R.menu.activity_match_code_menu, menu);
        return true;
    }


}
