package com.dorvevia.loversign.controller.pay;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dorvevia.loversign.core.base.dialog.BaseBottomSheetFragmentDialog;
import com.dorvevia.loversign.core.manager.activity.ActivityManager;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.snackbar.XToast;

/**
 * The payment sheet for a VIP price (openVip) or for unlocking a past relationship's memories in
 * the break-up museum (buyUnlockMemories), with the ways to pay (微信支付, 支付宝支付).
 * Not yet complete: payment goes through a payment service that belongs to the payment area and is
 * not here, so either way only shows 支付暂不可用 and closes the sheet; nothing is paid, granted,
 * posted or stored.
 */
public class PayDialog extends BaseBottomSheetFragmentDialog {
    private static final String KEY_VIP_ID = "com.dorvevia.loversign.controller.pay.PayDialog.VIP_ID";
    private static final String KEY_LOVER_ID = "com.dorvevia.loversign.controller.pay.PayDialog.LOVER_ID";
    private static final String KEY_USER_ID = "com.dorvevia.loversign.controller.pay.PayDialog.USER_ID";
    private static final String UNAVAILABLE = "支付暂不可用";

    /**
     * Opens the sheet for the VIP price aVipId; without a screen to show it on, only the notice
     * shows.
     */
    public static void openVip(Context aContext, String aVipId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_VIP_ID, aVipId);
        show(aContext, bundle);
    }

    /**
     * Opens the sheet, on the screen in front, to unlock aUserId's memories of the past
     * relationship with aLoverId.
     */
    public static void buyUnlockMemories(String aLoverId, String aUserId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_LOVER_ID, aLoverId);
        bundle.putString(KEY_USER_ID, aUserId);
        show(ActivityManager.getInstance().currentActivity(), bundle);
    }

    private static void show(Context aContext, Bundle aArguments) {
        if (!(aContext instanceof FragmentActivity)) {
            XToast.warning(UNAVAILABLE);
            return;
        }
        PayDialog dialog = new PayDialog();
        dialog.setArguments(aArguments);
        dialog.show(((FragmentActivity) aContext).getSupportFragmentManager(), "PayDialog");
    }

    /**
     * The view is built in code (onCreateView), so there is no layout.
     */
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.addView(row(context, "选择支付方式", "#ABA9AE"));
        TextView wxTextView = row(context, "微信支付", "#232331");
        wxTextView.setTag("wx");
        layout.addView(wxTextView);
        TextView aliTextView = row(context, "支付宝支付", "#232331");
        aliTextView.setTag("ali");
        layout.addView(aliTextView);
        return layout;
    }

    private static TextView row(Context aContext, String aText, String aColor) {
        TextView textView = new TextView(aContext);
        int padding = Utils.dp2px(aContext, 16);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setTextColor(Color.parseColor(aColor));
        textView.setText(aText);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return textView;
    }

    @Override
    public void initView(View aView, Bundle aBundle) {
        aView.findViewWithTag("wx").setOnClickListener(v -> payWx());
        aView.findViewWithTag("ali").setOnClickListener(v -> payAli());
    }

    private void payWx() {
        XToast.warning(UNAVAILABLE);
        dismiss();
    }

    private void payAli() {
        XToast.warning(UNAVAILABLE);
        dismiss();
    }
}
