/*
 * Builds a row of tabs and a four-column grid in code, then fetches all packs once when the dialog
 * is created. On success each pack gets a text tab, and every tab loads its stickers into the one
 * adapter.
 */
package com.dorvevia.loversign.controller.imchat.jgutils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.imchat.adapter.ExpressionAdapter;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.ExpressionData;

/**
 * The sticker packs of the chat's menu (表情包): the packs' names, a tap on one shows its stickers
 * (the first pack's at first), and a tap on a sticker sends it and closes the dialog.
 */
public class ExpressionPackageDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tabs = new LinearLayout(context);
        RecyclerView grid = new RecyclerView(context);
        grid.setId(R.id.recyclerView);
        grid.setLayoutManager(new GridLayoutManager(context, 4));
        ExpressionAdapter adapter = new ExpressionAdapter(this::dismissAllowingStateLoss);
        grid.setAdapter(adapter);
        root.addView(tabs);
        root.addView(grid);
        // One view for every tab, shown when a pack has no stickers or there are no packs at all.
        TextView empty = new TextView(context);
        empty.setText("暂无表情包");
        new LoverLoad<ExpressionData>().setInterface("/imchat/getExpressionPackage")
                .setListener(ExpressionData.class, aT -> {
                    // A failed load shows the server's message and leaves both the tabs and the
                    // grid empty.
                    if (!aT.isSuccess()) {
                        aT.showDesc();
                        return;
                    }
                    // Converts 10dp to pixels for the current screen density.
                    int pad = Utils.dp2px(context, 10f);
                    for (ExpressionData.PackageEntity pack : aT.getData().getPACKAGES()) {
                        TextView tab = new TextView(context);
                        tab.setText(pack.getNAME());
                        tab.setPadding(pad, pad, pad, pad);
                        // Each tab keeps its own pack, so a tap swaps the grid to that pack's
                        // stickers without another request.
                        tab.setOnClickListener(v -> adapter.setNewData(pack.getEXPRESSIONS(), empty));
                        tabs.addView(tab);
                    }
                    // With no packs, null is passed and the empty notice is given; otherwise the
                    // first pack's stickers show.
                    adapter.setNewData(aT.getData().getPACKAGES().isEmpty() ? null : aT.getData().getPACKAGES().get(0).getEXPRESSIONS(), empty);
                }).get(false);
        return new AlertDialog.Builder(context).setTitle("表情包").setView(root)
                .setNegativeButton("关闭", null).create();
    }
}
