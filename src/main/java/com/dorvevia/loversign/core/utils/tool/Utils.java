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
import com.dorvevia.loversign.controller.broadcast.adapter.BroadcastGroupAdapter;
import com.dorvevia.loversign.controller.wakeup.adapter.WakeUpRecordGroupAdapter;
import com.dorvevia.loversign.core.base.controller.activity.XBaseActivity;
import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.core.config.crash.XLog;
import com.dorvevia.loversign.core.manager.activity.ActivityManager;
import com.dorvevia.loversign.core.manager.filter.LaunchManager;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.permission.PermissionListener;
import com.dorvevia.loversign.core.view.patternlockview.PatternLockView;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.entity.BroadcastRecordEntity;
import com.dorvevia.loversign.service.entity.CollectingStampsEntity;
import com.dorvevia.loversign.service.entity.CollectingStampsGroupEntity;
import com.dorvevia.loversign.service.entity.PunchCardRecordEntity;
import com.dorvevia.loversign.service.entity.StampShopEntity;
import com.dorvevia.loversign.service.entity.WakeUpRecordNewData;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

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

    public static String currentDate() {
        return currentDate(new Date());
    }

    /**
     * A text message from the user to aReceiveUserId, quoting aQuote (its text, or its kind) when there is one.
     */
    public static com.dorvevia.loversign.core.manager.db.table.TbChatMessage switchModelByCharacters(String aChatId, String aReceiveUserId,
            String aText, com.dorvevia.loversign.core.manager.db.table.TbChatMessage aQuote) {
        com.dorvevia.loversign.core.manager.db.table.TbChatMessage message = newChatMessage(aChatId, aReceiveUserId, 1);
        message.setCHARACTERS(aText);
        if (aQuote != null) message.setQUOTE_CHARACTERS(com.dorvevia.loversign.controller.imchat.adapter.IMChatAdapter.summary(aQuote));
        return message;
    }

    /**
     * A couple quiz message from the user to aReceiveUserId.
     */
    public static com.dorvevia.loversign.core.manager.db.table.TbChatMessage switchModelByTacitAnswer(String aChatId, String aReceiveUserId,
            com.dorvevia.loversign.controller.imchat.service.IMPlayTogetherModel aModel) {
        com.dorvevia.loversign.core.manager.db.table.TbChatMessage message = newChatMessage(aChatId, aReceiveUserId, aModel.getCONTENT_TYPE());
        message.setTACIT_ANSWER_ID(aModel.getTACIT_ANSWER_ID());
        message.setTACIT_ANSWER_TITLE(aModel.getTACIT_ANSWER_TITLE());
        message.setCREATE_TACIT_ANSWER_USERID(aModel.getCREATE_TACIT_ANSWER_USERID());
        return message;
    }

    /**
     * A rock-paper-scissors message from the user to aReceiveUserId.
     */
    public static com.dorvevia.loversign.core.manager.db.table.TbChatMessage switchModelByImageGame(String aChatId, String aReceiveUserId,
            com.dorvevia.loversign.controller.imchat.service.IMPlayTogetherModel aModel) {
        com.dorvevia.loversign.core.manager.db.table.TbChatMessage message = newChatMessage(aChatId, aReceiveUserId, aModel.getCONTENT_TYPE());
        message.setROCK_PAPER_SCISSORS(aModel.getROCK_PAPER_SCISSORS());
        return message;
    }

    /**
     * A message the socket brought, as the phone stores it.
     */
    public static com.dorvevia.loversign.core.manager.db.table.TbChatMessage switchModel(
            com.dorvevia.loversign.core.manager.websocket.imcore.model.IMSendMessageModel aModel) {
        com.google.gson.Gson gson = ConfigConstant.buildGson();
        return gson.fromJson(gson.toJson(aModel, com.dorvevia.loversign.core.manager.db.table.TbChatMessage.class),
                com.dorvevia.loversign.core.manager.db.table.TbChatMessage.class);
    }

    private static com.dorvevia.loversign.core.manager.db.table.TbChatMessage newChatMessage(String aChatId, String aReceiveUserId, int aType) {
        com.dorvevia.loversign.core.manager.db.table.TbChatMessage message = new com.dorvevia.loversign.core.manager.db.table.TbChatMessage();
        message.setCHAT_ID(aChatId);
        message.setSEND_USERID(UserManager.getManager().getUser().getUSERID());
        message.setRECEIVE_USERID(aReceiveUserId);
        message.setCONTENT_TYPE(aType);
        message.setCREATETIME(date2Str());
        return message;
    }

    /**
     * "相距1.50km": the straight distance between the two points.
     */
    public static String calculate(Context aContext, com.amap.api.location.DPoint aFrom, com.amap.api.location.DPoint aTo) {
        float metres = com.amap.api.location.CoordinateConverter.calculateLineDistance(aFrom, aTo);
        return "相距" + new java.text.DecimalFormat("0.00").format(metres / 1000) + "km";
    }

    /**
     * A map zoom level that shows two points aMetres apart on one screen.
     */
    public static float calculateZoon(float aMetres) {
        float zoom = 19 - (float) (Math.log(Math.max(aMetres, 50) / 50) / Math.log(2));
        return Math.max(3, Math.min(19, zoom));
    }

    /**
     * The uploads in groups: each run of uploads at the same address makes one group.
     */
    public static List<com.dorvevia.loversign.service.entity.LocationRecordEntity.LocationGroupEntity> switchLocationGroup(
            List<com.dorvevia.loversign.service.entity.LocationRecordEntity.LocationEntity> aRecords) {
        List<com.dorvevia.loversign.service.entity.LocationRecordEntity.LocationGroupEntity> groups = new ArrayList<>();
        if (aRecords == null) return groups;
        com.dorvevia.loversign.service.entity.LocationRecordEntity.LocationGroupEntity group = null;
        for (com.dorvevia.loversign.service.entity.LocationRecordEntity.LocationEntity record : aRecords) {
            if (group == null || !String.valueOf(group.getRecords().get(0).getADDRESS()).equals(String.valueOf(record.getADDRESS()))) {
                group = new com.dorvevia.loversign.service.entity.LocationRecordEntity.LocationGroupEntity();
                groups.add(group);
            }
            group.getRecords().add(record);
        }
        return groups;
    }

    /**
     * The detective's records by day: one group for each day, in the order they came.
     */
    public static List<com.dorvevia.loversign.service.entity.DetectiveRecordEntity.DetectiveGroupEntity> switchDetectiveGroup(
            List<com.dorvevia.loversign.service.entity.DetectiveRecordEntity.DetectiveEntity> aRecords) {
        List<com.dorvevia.loversign.service.entity.DetectiveRecordEntity.DetectiveGroupEntity> groups = new ArrayList<>();
        if (aRecords == null) return groups;
        for (com.dorvevia.loversign.service.entity.DetectiveRecordEntity.DetectiveEntity record : aRecords) {
            String day = record.getCREATETIME() == null || record.getCREATETIME().length() < 10 ? "" : record.getCREATETIME().substring(0, 10);
            if (groups.isEmpty() || !groups.get(groups.size() - 1).getDate().equals(day)) {
                groups.add(new com.dorvevia.loversign.service.entity.DetectiveRecordEntity.DetectiveGroupEntity(day));
            }
            groups.get(groups.size() - 1).getRecords().add(record);
        }
        return groups;
    }

    /**
     * Whether the screen is closing or gone.
     */
    public static boolean isDestroy(Activity aActivity) {
        return aActivity == null || aActivity.isFinishing() || aActivity.isDestroyed();
    }

    /**
     * A location fix as /location/uploadLocation takes it.
     */
    public static java.util.Map<String, String> parseLocation(com.dorvevia.loversign.service.entity.TianDiMapLocation aLocation) {
        java.util.Map<String, String> map = new java.util.HashMap<>();
        map.put("LATITUDE", String.valueOf(aLocation.getLATITUDE()));
        map.put("LONGITUDE", String.valueOf(aLocation.getLONGITUDE()));
        map.put("ADDRESS", aLocation.getADDRESS() == null ? "" : aLocation.getADDRESS());
        map.put("LOCATIONDETAIL", "wgs84");
        return map;
    }

    public static String currentDate(Date aDate) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(aDate);
    }

    /**
     * The "yyyy-MM-dd" date aDays after aDate; aDate as it was when it can't be read.
     */
    public static String getNextDayDate(String aDate, int aDays) {
        try {
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(aDate));
            calendar.add(java.util.Calendar.DAY_OF_MONTH, aDays);
            return currentDate(calendar.getTime());
        } catch (Exception e) {
            return aDate;
        }
    }

    /**
     * A "yyyy-MM-dd" day as a Date, as the lunar calendar takes it; today when it can't be read.
     */
    public static Date switchCalendar(String aDay) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(aDay);
        } catch (Exception e) {
            return new Date();
        }
    }

    /**
     * Whether aFirst is later than aSecond, both in aPattern; false when either can't be read.
     */
    public static boolean compareDiff(String aFirst, String aSecond, String aPattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(aPattern, Locale.CHINA);
            return format.parse(aFirst).after(format.parse(aSecond));
        } catch (Exception e) {
            return false;
        }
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

    /**
     * "yyyy-MM-dd" to "yyyy年MM月dd日"; anything else stays as it is.
     */
    public static String yyyymmdd2yearmonthday(String aDate) {
        try {
            return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(aDate));
        } catch (Exception e) {
            return aDate;
        }
    }

    /**
     * The weekday of a "yyyy-MM-dd" date, as 星期一 … 星期日; "" when it can't be read.
     */
    public static String switchWeek(String aDate) {
        try {
            return new SimpleDateFormat("EEEE", Locale.CHINA).format(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(aDate));
        } catch (Exception e) {
            return "";
        }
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
     * Opens the system picker for aCount pictures through PictureSelector, which hands them to the
     * screen's onActivityResult in the form PictureSelector.obtainSelectorList reads.
     */
    public static void selectPicture(Activity aActivity, int aCount, int aRequestCode) {
        selectMedia(aActivity, SelectMimeType.ofImage(), aCount, aRequestCode);
    }

    /**
     * Opens the system picker for a video, as selectPicture does.
     */
    public static void selectVideo(Activity aActivity, int aCount, int aRequestCode) {
        selectMedia(aActivity, SelectMimeType.ofVideo(), aCount, aRequestCode);
    }

    private static void selectMedia(Activity aActivity, int aMimeType, int aCount, int aRequestCode) {
        PictureSelector.create(aActivity).openSystemGallery(aMimeType)
                .setSelectionMode(aCount > 1 ? SelectModeConfig.MULTIPLE : SelectModeConfig.SINGLE).forSystemResultActivity(aRequestCode);
    }

    /**
     * Shares a web page to WeChat; aThumbPath (a picture file for the card) may be null.
     */
    public static void wxShareProxy(Activity aActivity, String aTitle, String aDescription, String aUrl, String aThumbPath) {
        wxShare(aActivity, aTitle, aDescription, aUrl, aThumbPath, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * Shares a web page to WeChat Moments.
     */
    public static void wxRoomShareProxy(Activity aActivity, String aTitle, String aDescription, String aUrl, String aThumbPath) {
        wxShare(aActivity, aTitle, aDescription, aUrl, aThumbPath, SendMessageToWX.Req.WXSceneTimeline);
    }

    private static void wxShare(Activity aActivity, String aTitle, String aDescription, String aUrl, String aThumbPath, int aScene) {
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
        req.scene = aScene;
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
     * Shares a link to QQ friends, QQ Zone or Weibo as text (title, description and link) through
     * that app's share target.
     */
    public static void QQShareProxy(Activity aActivity, String aTitle, String aDescription, String aUrl, String aThumbPath) {
        qqShareTextProxy(aActivity, aTitle + aDescription + aUrl);
    }

    public static void QQRoomShareProxy(Activity aActivity, String aTitle, String aDescription, String aUrl, String aThumbPath) {
        shareTo(aActivity, "com.qzone", aTitle + aDescription + aUrl, "您还未安装QQ空间");
    }

    public static void wbShareProxy(Activity aActivity, String aTitle, String aDescription, String aUrl, String aThumbPath) {
        shareTo(aActivity, "com.sina.weibo", aTitle + aDescription + aUrl, "您还未安装微博");
    }

    /**
     * Shares text through the system's share sheet.
     */
    public static void share(Activity aActivity, String aText) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, aText);
        aActivity.startActivity(Intent.createChooser(intent, "分享到"));
    }

    private static void shareTo(Activity aActivity, String aPackage, String aText, String aMissing) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, aText);
        intent.setPackage(aPackage);
        try {
            aActivity.startActivity(intent);
        } catch (Exception e) {
            XToast.warning(aMissing);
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
    /**
     * The text with each occurrence of the keyword in the search colour.
     */
    public static CharSequence keywordChangeColor(String aKeyword, String aText, Context aContext) {
        android.text.SpannableString span = new android.text.SpannableString(aText == null ? "" : aText);
        int color = ContextCompat.getColor(aContext, R.color.search_keywory_color);
        for (int at = span.toString().indexOf(aKeyword); aKeyword.length() > 0 && at >= 0; at = span.toString().indexOf(aKeyword, at + aKeyword.length())) {
            span.setSpan(new android.text.style.ForegroundColorSpan(color), at, at + aKeyword.length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * A copy, in the app's cache, of the file the uri names (a picked file); null when it can't be read.
     */
    public static File uriToFile(Uri aUri, Context aContext) {
        File file = new File(aContext.getCacheDir(), "picked-" + System.currentTimeMillis());
        try (InputStream in = aContext.getContentResolver().openInputStream(aUri);
             OutputStream out = new java.io.FileOutputStream(file)) {
            out.write(readAll(in));
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The bitmap scaled to aWidth × aHeight.
     */
    public static Bitmap switchDisply(Bitmap aBitmap, int aWidth, int aHeight) {
        return Bitmap.createScaledBitmap(aBitmap, aWidth, aHeight, true);
    }

    /**
     * Opens the system picker for one picture.
     */
    public static void selectPicture(Activity aActivity, int aRequestCode) {
        selectPicture(aActivity, 1, aRequestCode);
    }

    /**
     * Check-ins (newest first) in groups of one day each, in the same order.
     */
    public static List<List<PunchCardRecordEntity>> switchPunchCardRecordGroup(List<PunchCardRecordEntity> aRecords) {
        List<List<PunchCardRecordEntity>> groups = new ArrayList<>();
        if (aRecords == null) return groups;
        for (PunchCardRecordEntity record : aRecords) {
            List<PunchCardRecordEntity> last = groups.isEmpty() ? null : groups.get(groups.size() - 1);
            if (last != null && switchYearAndMonthAndDay(last.get(0).getCREATETIME()).equals(switchYearAndMonthAndDay(record.getCREATETIME()))) {
                last.add(record);
            } else {
                List<PunchCardRecordEntity> group = new ArrayList<>();
                group.add(record);
                groups.add(group);
            }
        }
        return groups;
    }

    /**
     * The stamps grouped by series, in the order the series first appear.
     */
    public static List<CollectingStampsGroupEntity> classificationCollecting(List<CollectingStampsEntity> aStamps) {
        List<CollectingStampsGroupEntity> groups = new ArrayList<>();
        for (Map.Entry<String, List<CollectingStampsEntity>> series : bySeries(aStamps).entrySet()) {
            groups.add(new CollectingStampsGroupEntity(series.getKey(), series.getValue()));
        }
        return groups;
    }

    /**
     * The shop's stamps as one row a series, with the series' TYPE.
     */
    public static List<StampShopEntity> assemblyStampShop(List<CollectingStampsEntity> aStamps) {
        List<StampShopEntity> rows = new ArrayList<>();
        for (Map.Entry<String, List<CollectingStampsEntity>> series : bySeries(aStamps).entrySet()) {
            rows.add(new StampShopEntity(series.getKey(), series.getValue().get(0).getTYPE(), series.getValue()));
        }
        return rows;
    }

    private static Map<String, List<CollectingStampsEntity>> bySeries(List<CollectingStampsEntity> aStamps) {
        Map<String, List<CollectingStampsEntity>> series = new LinkedHashMap<>();
        if (aStamps == null) return series;
        for (CollectingStampsEntity stamp : aStamps) {
            series.computeIfAbsent(stamp.getSERIES(), k -> new ArrayList<>()).add(stamp);
        }
        return series;
    }

    /**
     * aTime ("yyyy-MM-dd HH:mm:ss") as a Calendar; now when it can't be read.
     */
    public static Calendar timeToCalendar(String aTime) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(aTime));
        } catch (Exception e) {
            XLog.e(e);
        }
        return calendar;
    }

    /**
     * A server time as "yyyy-MM-dd HH:mm:ss" in this device's zone: an ISO time with a zone
     * ("2020-01-02T03:04:05+08:00" or "…Z") is moved into it, any other text stays as it is.
     */
    public static String formatToDateUseTimezone(String aTime) {
        if (aTime == null || !aTime.contains("T")) return aTime;
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.CHINA).parse(aTime);
            return new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(date);
        } catch (Exception e) {
            return aTime;
        }
    }

    /**
     * aTime ("yyyy-MM-dd HH:mm:ss") as a timestamp in milliseconds; 0 when it can't be read.
     */
    public static long data2float(String aTime) {
        try {
            return new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(aTime).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Danmaku grouped by the day they were sent, in the order given.
     */
    public static List<BroadcastGroupAdapter.Group> switchBroadcastGroup(List<BroadcastRecordEntity.BroadcastEntity> aList) {
        List<BroadcastGroupAdapter.Group> groups = new ArrayList<>();
        if (aList == null) return groups;
        for (BroadcastRecordEntity.BroadcastEntity item : aList) {
            String day = timeToTime(item.getCREATETIME(), DATE_TIME, "yyyy-MM-dd");
            if (groups.isEmpty() || !groups.get(groups.size() - 1).getDate().equals(day)) {
                groups.add(new BroadcastGroupAdapter.Group(day));
            }
            groups.get(groups.size() - 1).getItems().add(item);
        }
        return groups;
    }

    /**
     * Sleep records grouped by the day they started, in the order given.
     */
    public static List<WakeUpRecordGroupAdapter.Group> switchWakeUpRecordGroup(List<WakeUpRecordNewData.WakeUpRecordNewEntity> aList) {
        List<WakeUpRecordGroupAdapter.Group> groups = new ArrayList<>();
        if (aList == null) return groups;
        for (WakeUpRecordNewData.WakeUpRecordNewEntity item : aList) {
            String day = timeToTime(item.getSTART_SLEEP_TIME(), DATE_TIME, "yyyy-MM-dd");
            if (groups.isEmpty() || !groups.get(groups.size() - 1).getDate().equals(day)) {
                groups.add(new WakeUpRecordGroupAdapter.Group(day));
            }
            groups.get(groups.size() - 1).getItems().add(item);
        }
        return groups;
    }
}
