package com.dorvevia.loversign.core.utils.tool;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.controller.activity.XBaseActivity;
import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.core.config.crash.XLog;
import com.dorvevia.loversign.core.manager.activity.ActivityManager;
import com.dorvevia.loversign.core.manager.filter.LaunchManager;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.permission.PermissionListener;
import com.dorvevia.loversign.core.view.patternlockview.PatternLockView;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Small helpers shared by the screens: sizes, fonts, dates, the clipboard, permissions, sharing.
 */
public final class Utils {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    public static int dp2px(Context aContext, float aDp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, aDp, aContext.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context aContext) {
        return aContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The app's files folder, where logs and downloads go.
     */
    public static String getFileRoot(Context aContext) {
        File dir = aContext.getExternalFilesDir(null);
        return (dir != null ? dir : aContext.getFilesDir()).getAbsolutePath();
    }

    /**
     * Text of an asset file, or null when it is missing or unreadable.
     */
    public static String loadJSONFromAsset(Context aContext, String aName) {
        try (InputStream in = aContext.getAssets().open(aName)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /**
     * URL-encodes (UTF-8) text sent as a request parameter; null stays "".
     */
    public static String encode(String aText) {
        if (aText == null) return "";
        try {
            return URLEncoder.encode(aText, "UTF-8");
        } catch (Exception e) {
            return aText;
        }
    }

    /**
     * Now as "yyyy-MM-dd HH:mm:ss".
     */
    public static String date2Str() {
        return new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(new Date());
    }

    /**
     * Milliseconds from aStart to aEnd ("yyyy-MM-dd HH:mm:ss"); 0 when either can't be read.
     */
    public static long dateDiff(String aStart, String aEnd) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(DATE_TIME, Locale.CHINA);
            return format.parse(aEnd).getTime() - format.parse(aStart).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Whether aLater, in aPattern, comes after aEarlier; false when either can't be read.
     */
    public static boolean compareDiff(String aLater, String aEarlier, String aPattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(aPattern, Locale.CHINA);
            return format.parse(aLater).after(format.parse(aEarlier));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * aText with each occurrence of aKeyword in the search colour.
     */
    public static CharSequence keywordChangeColor(String aKeyword, String aText, Context aContext) {
        if (aText == null) return "";
        android.text.SpannableString text = new android.text.SpannableString(aText);
        int color = ContextCompat.getColor(aContext, R.color.search_keywory_color);
        for (int at = aText.indexOf(aKeyword); at >= 0; at = aText.indexOf(aKeyword, at + aKeyword.length())) {
            text.setSpan(new android.text.style.ForegroundColorSpan(color), at, at + aKeyword.length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /**
     * Whole days from a "yyyy-MM-dd HH:mm:ss" time (or date) until now.
     */
    public static long countLoverData(String aDateTime) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(aDateTime);
            return (System.currentTimeMillis() - date.getTime()) / (24 * 60 * 60 * 1000L);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" to "yyyy.MM.dd HH:mm".
     */
    public static String timeSwitch(String aDateTime) {
        return reformat(aDateTime, "yyyy.MM.dd HH:mm");
    }

    /**
     * A whole number from text; 0 when it is empty or not a number.
     */
    public static int switchInt(String aText) {
        try {
            return Integer.parseInt(aText.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A price in fen as yuan, without trailing zeros: "990" to "9.9", "1200" to "12".
     */
    public static String switchPrice(String aFen) {
        try {
            return new java.math.BigDecimal(aFen.trim()).movePointLeft(2).stripTrailingZeros().toPlainString();
        } catch (Exception e) {
            return aFen;
        }
    }

    /**
     * Whether a picture or video path is on the phone rather than on the web.
     */
    public static boolean isLocal(String aPath) {
        return aPath != null && !aPath.startsWith("http://") && !aPath.startsWith("https://");
    }

    /**
     * A file's size in KB.
     */
    public static long gainFileSize(String aPath) {
        return aPath == null ? 0 : new File(aPath).length() / 1024;
    }

    /**
     * Runs aRunnable once the main thread has nothing else to do.
     */
    public static void idleHandlerEvent(Runnable aRunnable) {
        android.os.Looper.getMainLooper().getQueue().addIdleHandler(() -> {
            aRunnable.run();
            return false;
        });
    }

    public static String currentDate(Date aDate) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(aDate);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" to "yyyy-MM-dd".
     */
    public static String switchYearAndMonthAndDay(String aDateTime) {
        return reformat(aDateTime, "yyyy-MM-dd");
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" to "yyyy-MM".
     */
    public static String switchYearAndMonth(String aDateTime) {
        return reformat(aDateTime, "yyyy-MM");
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" to "MM月dd日".
     */
    public static String switchMonthAndDayByChinese(String aDateTime) {
        return reformat(aDateTime, "MM月dd日");
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" to "MM-dd".
     */
    public static String switchMonthAndDay(String aDateTime) {
        return reformat(aDateTime, "MM-dd");
    }

    private static String reformat(String aDateTime, String aPattern) {
        try {
            return new SimpleDateFormat(aPattern, Locale.CHINA).format(new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(aDateTime));
        } catch (Exception e) {
            return aDateTime;
        }
    }

    /**
     * How long ago a "yyyy-MM-dd HH:mm:ss" time was: 刚刚, N分钟前, N小时前 (today), 昨天, else the date.
     */
    public static String formatTime(String aDateTime) {
        Date date;
        try {
            date = new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(aDateTime);
        } catch (Exception e) {
            return aDateTime;
        }
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (!date.before(today.getTime())) {
            if (minutes < 1) return "刚刚";
            if (minutes < 60) return minutes + "分钟前";
            return (minutes / 60) + "小时前";
        }
        today.add(Calendar.DAY_OF_MONTH, -1);
        if (!date.before(today.getTime())) return "昨天";
        return switchYearAndMonthAndDay(aDateTime);
    }

    private static final int[] CONSTELLATION_START = {120, 219, 321, 420, 521, 622, 723, 823, 923, 1024, 1123, 1222};

    /**
     * Shows the star sign of a "yyyy-MM-dd" birthday (Aquarius from 1-20 on); an unreadable
     * birthday shows the default picture.
     */
    public static void getUserConstellationImageRes(String aBirthday, ImageView aImageView) {
        int[] images = {R.drawable.constellation_capricorn, R.drawable.constellation_aquarius, R.drawable.constellation_pisces,
                R.drawable.constellation_aries, R.drawable.constellation_taurus, R.drawable.constellation_gemini,
                R.drawable.constellation_cancer, R.drawable.constellation_leo, R.drawable.constellation_virgo,
                R.drawable.constellation_libra, R.drawable.constellation_scorpio, R.drawable.constellation_sagittarius};
        try {
            String[] parts = aBirthday.split("-");
            int monthDay = Integer.parseInt(parts[1]) * 100 + Integer.parseInt(parts[2].substring(0, 2));
            int sign = 0;
            while (sign < CONSTELLATION_START.length && monthDay >= CONSTELLATION_START[sign]) sign++;
            aImageView.setImageResource(images[sign % 12]);
        } catch (RuntimeException e) {
            aImageView.setImageResource(R.drawable.def_icon);
        }
    }

    public static void typeface(TextView aTextView) {
        aTextView.setTypeface(Typeface.DEFAULT);
    }

    /**
     * The app's display font (assets/DIN-Bold.otf).
     */
    public static void typefaceOtf(TextView aTextView) {
        aTextView.setTypeface(Typeface.createFromAsset(aTextView.getContext().getAssets(), "DIN-Bold.otf"));
    }

    public static void typefaceDinBold(TextView aTextView) {
        aTextView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public static void typefaceStroke(TextView aTextView) {
        typefaceStroke(aTextView, 1f);
    }

    /**
     * Draws the text with a stroke of the given width, so it reads bolder.
     */
    public static void typefaceStroke(TextView aTextView, float aWidth) {
        aTextView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        aTextView.getPaint().setStrokeWidth(aWidth);
        aTextView.invalidate();
    }

    public static void typefaceStroke(TextView... aTextViews) {
        for (TextView textView : aTextViews) typefaceStroke(textView);
    }

    /**
     * A drawn lock pattern as text: each dot's number (row × 3 + column, 0..8) in drawing order.
     */
    public static String decodeLock(List<PatternLockView.Dot> aDots) {
        StringBuilder text = new StringBuilder();
        for (PatternLockView.Dot dot : aDots) text.append(dot.getRow() * 3 + dot.getColumn());
        return text.toString();
    }

    public static int getStateBarHeight(Context aContext) {
        int id = aContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : aContext.getResources().getDimensionPixelSize(id);
    }

    /**
     * A date from one pattern to another, e.g. ("2020-01-02", "yyyy-MM-dd", "yyyy.MM.dd") to
     * "2020.01.02"; the text as it was when it doesn't fit aFrom.
     */
    public static String timeToTime(String aTime, String aFrom, String aTo) {
        try {
            return new SimpleDateFormat(aTo, Locale.CHINA).format(new SimpleDateFormat(aFrom, Locale.CHINA).parse(aTime));
        } catch (Exception e) {
            return aTime;
        }
    }

    /**
     * Gives the view the height of the status bar, so content below it clears the bar.
     */
    public static void topReservedSpace(View aView) {
        if (aView == null) return;
        ViewGroup.LayoutParams params = aView.getLayoutParams();
        if (params == null) return;
        params.height = getStateBarHeight(aView.getContext());
        aView.setLayoutParams(params);
    }

    /**
     * A short buzz as feedback for a tap; aLevel is its length in 20 ms steps.
     */
    public static void vibrator(Context aContext) {
        vibrator(aContext, 1);
    }

    public static void vibrator(Context aContext, int aLevel) {
        Vibrator vibrator = (Vibrator) aContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) vibrator.vibrate(aLevel * 20L);
    }

    public static void copy(Context aContext, String aText) {
        copyNoToast(aContext, aText);
        XToast.success("复制成功");
    }

    public static void copyNoToast(Context aContext, String aText) {
        ClipboardManager clipboard = (ClipboardManager) aContext.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("LoverSign", aText));
    }

    public static Bitmap loadBitmapFromView(View aView) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, aView.getWidth()), Math.max(1, aView.getHeight()), Bitmap.Config.ARGB_8888);
        aView.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Saves the picture as a PNG in the gallery (MediaStore); returns its Uri, or null on failure.
     */
    public static Uri saveImageToGallery(Context aContext, Bitmap aBitmap) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "loversign_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = aContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) return null;
        try (OutputStream out = aContext.getContentResolver().openOutputStream(uri)) {
            aBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return uri;
        } catch (Exception e) {
            XLog.e(e);
            return null;
        }
    }

    /**
     * Runs aListener at once when every permission is held; otherwise tells why they are needed
     * and asks for them, and the screen runs aListener when the user grants them all.
     */
    public static void requestPermission(Context aActivity, String aReason, PermissionListener aListener, String... aPermissions) {
        List<String> missing = new ArrayList<>();
        for (String p : aPermissions) {
            if (ContextCompat.checkSelfPermission(aActivity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty()) {
            aListener.permissionGranted(aPermissions);
            return;
        }
        XToast.show(aReason);
        XBaseActivity.sPermissionListener = aListener;
        ActivityCompat.requestPermissions((Activity) aActivity, missing.toArray(new String[0]), XBaseActivity.REQUEST_PERMISSION_CODE);
    }

    /**
     * Opens the system picker for aCount pictures; the screen gets them in onActivityResult.
     */
    public static void selectPicture(Activity aActivity, int aCount, int aRequestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, aCount > 1);
        aActivity.startActivityForResult(intent, aRequestCode);
    }

    /**
     * Opens the system picker for a video; the screen gets it in onActivityResult.
     */
    public static void selectVideo(Activity aActivity, int aCount, int aRequestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("video/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, aCount > 1);
        aActivity.startActivityForResult(intent, aRequestCode);
    }

    /**
     * Shares a web page to WeChat; aThumbPath (a picture file for the card) may be null.
     */
    public static void wxShareProxy(Activity aActivity, String aTitle, String aDescription, String aUrl, String aThumbPath) {
        IWXAPI api = WXAPIFactory.createWXAPI(aActivity, ConfigConstant.WX_APP_ID, true);
        if (!api.isWXAppInstalled()) {
            XToast.warning("您还未安装微信");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = aUrl;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = aTitle;
        message.description = aDescription;
        if (aThumbPath != null) message.setThumbImage(android.graphics.BitmapFactory.decodeFile(aThumbPath));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Shares text to QQ through the system share sheet.
     */
    public static void qqShareTextProxy(Activity aActivity, String aText) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, aText);
        intent.setPackage("com.tencent.mobileqq");
        try {
            aActivity.startActivity(intent);
        } catch (Exception e) {
            XToast.warning("您还未安装QQ");
        }
    }

    /**
     * Logs the user out and opens the login screen over a cleared stack.
     */
    public static void exitUser(Activity aActivity) {
        UserManager.getManager().logout();
        for (Activity activity : new ArrayList<>(ActivityManager.getInstance().getStack())) {
            if (activity != aActivity) activity.finish();
        }
        LaunchManager.launchLogin(aActivity);
    }

    public static String collectCrashInfo(Throwable aThrowable) {
        StringWriter writer = new StringWriter();
        aThrowable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
