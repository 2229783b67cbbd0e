/*
 * Displays one pact document: its list of clauses, two signature images, its end date and a
 * background stretched to the centre panel. The result can then be captured as a bitmap of the
 * content layout and either shared through the system chooser or saved to the gallery. loadData
 * fills every view from a single request. The share and save actions render whatever is on screen
 * when chosen, so the images loaded asynchronously may be missing if the user acts before they
 * arrive.
 */
package com.dorvevia.loversign.controller.pact;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.main.dialog.ChooseDialog;
import com.dorvevia.loversign.controller.pact.adapter.PactShowAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.utils.permission.PermissionListener;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.PactData;

import java.util.UUID;

@LayoutMapping(mapping = R.layout.pact_show_layout,statusBarColor = R.color.white,autoFullScreen = true)
public class PactShowActivity extends BaseActivity {
    private PactShowAdapter mAdapter;
    /**
     * Despite its name this is the content LinearLayout; it is the view rendered to a bitmap for
     * both sharing and saving.
     */
    private LinearLayout nestedScrollView;
    private RecyclerView recyclerView;
    private TextView timeTextView;
    /**
     * First signature slot; which person's signature lands here depends on the date comparison in
     * loadData, not on the field name.
     */
    ImageView taSignImageView;
    ImageView taSignImageView2;
    /**
     * Screen metrics captured in onCreate; only the width is used, to size the centre background.
     */
    private DisplayMetrics dm;
    LinearLayout centerContentLinearLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        recordFootprint("进入查看条约页面");
        TextView titleTextView = findViewById(R.id.toolbar_title);
        nestedScrollView = findViewById(R.id.contentLinearLayout);

        titleTextView.setText("查看条约");
        timeTextView = findViewById(R.id.timeTextView);
        taSignImageView = findViewById(R.id.taSignImageView);
        taSignImageView2 = findViewById(R.id.taSignImageView2);
        TextView sureTextView = findViewById(R.id.sureTextView);
        Utils.typefaceStroke(sureTextView);
        sureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog hands back the label of the chosen option, so the comparisons below
                // must match the two labels passed to its constructor exactly.
                new ChooseDialog(new ChooseDialog.IClick() {
                    @Override
                    public void onClick(String msg) {
                        if(msg.equals("分享条约")){
                            share();
                        }else if(msg.equals("保存到本地")){
                            // Saving needs no permission request here, unlike sharing; the success
                            // toast is shown straight after the save call.
                            Utils.saveImageToGallery(PactShowActivity.this,Utils.loadBitmapFromView(nestedScrollView));
                            XToast.show("保存成功");
                        }
                    }
                },"分享条约","保存到本地").show(getXSupportFragmentManager(),"ChooseDialog");
            }
        });
        initToolbar((Toolbar) findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar));
        dm = getResources().getDisplayMetrics();
        centerContentLinearLayout = findViewById(R.id.centerContentLinearLayout);
        recyclerView = findViewById(mrpig.qinglvqian.catandroid.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PactShowAdapter();
        recyclerView.setAdapter(mAdapter);
        loadData();
    }

    public void loadData(){
        new LoverLoad()
                .setInterface("/match/getLoverSignatureInfo")
                .setListener(PactData.class, new LoverLoad.IListener<PactData>() {
                    @Override
                    public void onCallBack(XModel<PactData> aT) {
                        if(aT.isSuccess()){
                            mAdapter.setNewData(aT.getData().getTREATY_CONTENT_DATAS());
                            // Signatures are drawn only when both are present; if either is
                            // missing, both image views keep their previous content.
                            if(aT.getData().getTASIGN() != null && aT.getData().getMINESIGN() != null){
                                // Both creation times are compared in the given pattern. When
                                // compareDiff returns true the user's own signature goes in the
                                // first slot and the partner's in the second; otherwise the order
                                // is swapped.
                                if(Utils.compareDiff(aT.getData().getMINESIGN().getCREATETIME(),
                                        aT.getData().getTASIGN().getCREATETIME(),"yyyy-MM-dd HH:mm:ss")){
                                    ImageLoad.load(PactShowActivity.this,aT.getData().getMINESIGN().getSIGN_URL(),taSignImageView);
                                    ImageLoad.load(PactShowActivity.this,aT.getData().getTASIGN().getSIGN_URL(),taSignImageView2);
                                }else{
                                    ImageLoad.load(PactShowActivity.this,aT.getData().getTASIGN().getSIGN_URL(),taSignImageView);
                                    ImageLoad.load(PactShowActivity.this,aT.getData().getMINESIGN().getSIGN_URL(),taSignImageView2);
                                }
                            }
                            // An END_TIME of exactly "0" marks a pact with no end; any other value
                            // is converted from its yyyymmdd form and shown as the termination
                            // date.
                            if(("0").equals(aT.getData().getTIME_INFO().getEND_TIME())){
                                timeTextView.setText("此条约 永久有效");
                            }else{
                                timeTextView.setText("此条约 "+Utils.yyyymmdd2yearmonthday(aT.getData().getTIME_INFO().getEND_TIME())+" 终止");
                            }
                            // The background bitmap is rescaled to the screen width and the
                            // panel's current height before use; any error during scaling or
                            // setting it is swallowed and the old background remains.
                            ImageLoad.loadBitmapListener(PactShowActivity.this, R.drawable.pact_bg_center, new ImageLoad.ILoadBitmapListener() {
                                @Override
                                public void onSuccess(Bitmap aBitmap) {
                                    if(aBitmap != null) {
                                        try{
                                            BitmapDrawable aBitmapDrawable = new BitmapDrawable(getResources(),
                                                    Utils.switchDisply(aBitmap,dm.widthPixels,centerContentLinearLayout.getHeight()));
                                            centerContentLinearLayout.setBackground(aBitmapDrawable);
                                        }catch (Throwable e){}
                                    }
                                }
                            });
                        }
                    }
                }).get(true);
    }

    private void share() {
        // Sharing asks for storage write and camera permissions first; the screen is captured only
        // once they are granted.
        Utils.requestPermission(this, "喵之岛物语需要使用您的读写SD卡和相机权限，为您提供保存图片服务，如果您不提供此权限，可能导致无法使用上述服务，但不影响您使用我们提供的其他服务。", new PermissionListener() {
            @Override
            public void permissionGranted(String[] permission) {
                shareSingleImage(Utils.loadBitmapFromView(nestedScrollView));
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * 分享图片
     */
    public void shareSingleImage(Bitmap bitmap) {
        if (bitmap == null){
            return;
        }
        // Inserting into MediaStore under a random UUID title yields a content URI string that
        // other apps can read; a null result, like a null bitmap, ends sharing without any
        // message.
        String imagePath = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, UUID.randomUUID().toString(), null);
        if (imagePath == null){
            return;
        }
        Uri imageUri = Uri.parse(imagePath);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);//设置分享行为
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);//添加分享内容
        shareIntent.setType("image/*");  //分享文件类型
        startActivity(Intent.createChooser(shareIntent, "分享到"));  //设置分享列表标题
    }
}
