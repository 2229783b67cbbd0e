/*
 * Shows a dialog for naming an inventory and saving it to /postsoffice/saveLoverInventory. show
 * first checks that the context can still host a dialog, then inflates the form, prefills the
 * title and keeps a live length counter. A tap on the confirm area validates the title and sends
 * it, with an optional ID. On success it posts event 71, which makes the open list dialogs reload,
 * and then dismisses itself. The dialog is kept in a field because the network callback closes it
 * later.
 */
package com.dorvevia.loversign.controller.inventory.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.dialog.DialogManager;
import com.dorvevia.loversign.core.config.crash.XLog;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.InventoryData;

import java.util.HashMap;

public class CreateInventoryDialog {

    /**
     * show sets this and the save callback reads it to dismiss, so each show call replaces the
     * previous reference.
     */
    private AlertDialog aAlertDialog = null;

    public CreateInventoryDialog(){}

    /**
     * Returns null for a null context or for an Activity that is destroyed or finishing, and
     * otherwise returns the dialog it has shown. aTitle prefills the field, and aID is sent only
     * when it is non-empty.
     */
    public AlertDialog show(Context aContext,String aTitle  ,String aID){
        if(aContext == null){
            return null;
        }
        if(aContext != null && aContext instanceof Activity){
            // If the state check itself throws, the error is logged and the dialog is still built.
            try {
                if (((Activity) aContext).isDestroyed() || ((Activity) aContext).isFinishing()) {
                    return null;
                }
            } catch (Exception e) {
                XLog.e(e);
            }
        }
        final View view = LayoutInflater.from(aContext).inflate(R.layout.create_inventory_layout,
                new RelativeLayout(aContext));
        aAlertDialog = DialogManager.build(aContext, view);
        final EditText editText = view.findViewById(R.id.editText);
        editText.setText(aTitle);
        TextView index_text = view.findViewById(R.id.index_text);
        // The watcher is attached after the prefill, so the counter reacts only to edits made
        // after that point.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the typed length against the same 18-character limit that saving enforces,
                // for example "ab" shows "2/18".
                index_text.setText(s.toString().length()+"/18");
            }
        });
        ((LinearLayout)view.findViewById(R.id.empty_linearlayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty title or one longer than 18 characters gets a toast and sends no
                // request; exactly 18 characters passes.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    XToast.warning("标题不能为空");
                    return;
                }
                if (editText.getText().toString().length() > 18) {
                    XToast.warning("超过字数限制");
                    return;
                }
                HashMap<String, String> map = new HashMap<String, String>();
                // The title goes through Utils.encode before it is sent. The ID key is left out
                // for a blank aID, as when the list dialogs open this with null.
                map.put("TITLE", Utils.encode(editText.getText().toString()));
                if (!TextUtils.isEmpty(aID)){
                    map.put("ID", aID);
                }
                new LoverLoad<InventoryData.InventoryEntity>().setInterface("/postsoffice/saveLoverInventory").setListener(InventoryData.InventoryEntity.class, new LoverLoad.IListener<InventoryData.InventoryEntity>() {
                    @Override
                    public void onCallBack(XModel<InventoryData.InventoryEntity> aT) {
                        if(aT.isSuccess()){
                            // Event 71 is the type that SelectInventoryDialog and
                            // SwitchInventoryDialog handle to reload their lists. On failure the
                            // dialog stays open and the server's message is shown.
                            EventManager.post(71);
                            aAlertDialog.dismiss();
                        }else {
                            aT.showDesc();
                        }
                    }
                }).get(map, true);
            }
        });
        // Focus and the keyboard are requested before show so the field is ready to type into when
        // the dialog appears.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputMethodManager =(InputMethodManager)aContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText,0);
        aAlertDialog.show();
        return  aAlertDialog;
    }
}
