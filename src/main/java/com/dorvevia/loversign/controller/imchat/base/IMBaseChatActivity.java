/*
 * Abstract base activity for a one-to-one chat screen. It wires the text box, hold-to-talk voice
 * button, sticker pager and function grid into one bottom panel. The panel's height is animated to
 * 0, to the keyboard height, or to the keyboard height plus a fifth. Outgoing text, quiz and
 * rock-paper-scissors messages are built with Utils, stored through DBManager, appended to
 * IMChatAdapter and committed through IMChatProxy. Typing events and live text are pushed over
 * WebSocketManager. Read and send receipts are requested through IMServerRequest. A subclass must
 * call initView after onCreate, because the keyboard container and the input-row views used by the
 * handlers are only bound there.
 */
package com.dorvevia.loversign.controller.imchat.base;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.amap.api.location.DPoint;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.imchat.IMChatActivity;
import com.dorvevia.loversign.controller.imchat.IMChatProxy;
import com.dorvevia.loversign.controller.imchat.adapter.IMChatAdapter;
import com.dorvevia.loversign.controller.imchat.adapter.IMChatMenuAdapter;
import com.dorvevia.loversign.controller.imchat.dialog.CreateTacitAnswerDialog;
import com.dorvevia.loversign.controller.imchat.fragment.CollectExpressionPackageFragment;
import com.dorvevia.loversign.controller.imchat.fragment.IMEmojiChatFragment;
import com.dorvevia.loversign.controller.imchat.fragment.IMLottieEmojiChatFragment;
import com.dorvevia.loversign.controller.imchat.fragment.SearchExpressionPackageFragment;
import com.dorvevia.loversign.controller.imchat.jgutils.adapter.ReportFragmentAdapter;
import com.dorvevia.loversign.controller.imchat.jgutils.dialog.ExpressionPackageDialog;
import com.dorvevia.loversign.controller.imchat.jgutils.dialog.ReportFragmentDialog;
import com.dorvevia.loversign.controller.imchat.jgutils.entity.ReportEntity;
import com.dorvevia.loversign.controller.imchat.jgutils.model.AppBean;
import com.dorvevia.loversign.controller.imchat.jgutils.utils.keyboard.utils.EmoticonsKeyboardUtils;
import com.dorvevia.loversign.controller.imchat.panel.IMProgressManager;
import com.dorvevia.loversign.controller.imchat.panel.voice.VoiceButton;
import com.dorvevia.loversign.controller.imchat.service.IMPlayTogetherModel;
import com.dorvevia.loversign.controller.imchat.service.IMServerRequest;
import com.dorvevia.loversign.controller.imchat.service.IMUploadPhotoByLocalPathService;
import com.dorvevia.loversign.controller.imchat.service.IMUploadVoiceService;
import com.dorvevia.loversign.controller.imchat.setting.ImPictureActivity;
import com.dorvevia.loversign.controller.imchat.setting.YouDrawMeGuessActivity;
import com.dorvevia.loversign.controller.imchat.view.KeyboardLayout;
import com.dorvevia.loversign.controller.location.LocationRecordMapActivity;
import com.dorvevia.loversign.controller.main.adapter.ViewPagerAdapter;
import com.dorvevia.loversign.controller.main.view.ParentViewPager;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.base.imchat.library.adapter.base.BaseQuickAdapter;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.config.crash.XLog;
import com.dorvevia.loversign.core.config.map.GDMapManager;
import com.dorvevia.loversign.core.manager.db.DBManager;
import com.dorvevia.loversign.core.manager.db.table.TbChatMessage;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.manager.websocket.WebSocketManager;
import com.dorvevia.loversign.core.utils.permission.PermissionListener;
import com.dorvevia.loversign.core.utils.tool.CoordinateConverter;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.emojiview.Emoji;
import com.dorvevia.loversign.core.view.emojiview.EmojiUtils;
import com.dorvevia.loversign.service.core.thread.ThreadManager;
import com.dorvevia.loversign.service.entity.AppInfoEntity;
import com.dorvevia.loversign.service.entity.CreateTacitAnswerModel;
import com.dorvevia.loversign.service.entity.LocationEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import com.dorvevia.loversign.core.manager.websocket.MessageHandler;

public abstract class IMBaseChatActivity extends BaseActivity {

  /**
   * Log tag shared with subclasses; it takes the simple name of IMChatActivity, not of this class.
   */
  protected static final String TAG = IMChatActivity.class.getSimpleName();

  public ImageView emotion_btn;
  protected EditText edit_text;
  protected IMChatAdapter mIMChatAdapter;
  protected LinearLayoutManager linearLayoutManager;
  protected RecyclerView mRecyclerView;
  /**
   * Sticker pager pages in tab order: 0 emoji, 1 collected packages, 2 Lottie. The tab click
   * listeners and onPageSelected use these indices, so the add order in onCreate must stay the
   * same.
   */
  final List<Fragment> fragments = new ArrayList<>();
  protected ImageView chatBgImageView;
  protected View chatBgView;
  /**
   * Request codes handed to the picture and video pickers, so a result callback can tell which
   * picker answered.
   */
  public static final int RESULT_SELECT_PICTURE_CODE = 999;
  public static final int RESULT_SELECT_VIDEO_CODE = 1000;
  public TextView sendTextView;

  public IMLottieEmojiChatFragment mIMLottieEmojiChatFragment;
  protected LottieAnimationView kissAnimationView;

  protected FrameLayout toolbarFrameLayout;
  private FrameLayout frame_layout;
  public LinearLayout disconnectLinearLayout;
  protected LinearLayout rootLinearLayout;
  public View headerView;

  public VoiceButton voiceButton;

  /**
   * Created with the activity and handed to the adapter for voice playback. onDestroy stops and
   * releases it even when onCreate finished early.
   */
  protected MediaPlayer mediaPlayer = new MediaPlayer();

  protected IMProgressManager progressManager;

  /**
   * handleLoadChatList is given a state and only sends read receipts for the partner's messages
   * when that state is SHOW.
   */
  public ActivityState mActivityState = ActivityState.SHOW;

  private LinearLayout latelyLinearLayout;

  private ImageView latelyImageView;

  public enum ActivityState {
    SHOW, HIDE
  }

  protected ImageView selectImageView;
  protected ImageView voiceImageView;

  /**
   * Chooses whether the input row shows the EditText (TEXT) or the VoiceButton (VOICE). Opening
   * the emoji or function panel switches it back to TEXT.
   */
  protected InputType inputType = InputType.TEXT;

  public FrameLayout quoteLinearLayout;
  public LinearLayout quoteBgLinearLayout;
  public TextView quoteTextView;
  public ImageView quoteDeleteImageView;

  public LinearLayout textChangeNoticeBgLinearLayout;
  public TextView textChangeNoticeTextView;
  public ImageView textChangeNoticeUserImageView;

  public enum InputType {
    TEXT,
    VOICE
  }

  public IMChatProxy mProxy = new IMChatProxy();
  public long sendTime = 0;
  /**
   * Static, so every instance of every subclass shares it. It holds the message quoted by the next
   * send. onCreate and cancelQuoteView clear it, and sendProxy reads it on a worker thread before
   * the UI step clears it.
   */
  public static TbChatMessage quoteTbChatMessage = null;

  ValueAnimator animator;
  ValueAnimator updatePanelHeightAnimator;
  /**
   * The view whose layout height is the animated bottom panel. It is assigned only in initView, so
   * updatePanelHeight and the back-key handling need initView to have run first.
   */
  private KeyboardLayout keyboard;

  /**
   * Endless alpha pulse on the typing-notice banner. It is started in onCreate and cancelled in
   * onDestroy.
   */
  ObjectAnimator textChangeAnimator;

  public TextView locationTextView;
  /**
   * Created in onCreate and destroyed in onDestroy. locationNotify asks it for the device's
   * current location.
   */
  public GDMapManager mapManager;

  /**
   * Removes one character or emoji before the cursor by sending the prebuilt DEL down and up
   * events to the EditText, so the widget applies its own deletion rules. It is called from the
   * emoji fragment's delete button.
   */
  public void delete() {
    edit_text.onKeyDown(keyCode, keyEventDown);
    edit_text.onKeyUp(keyCode, keyEventUp);
  }

  /**
   * 向输入框里添加表情
   */
  public void insert(EditText editText, Emoji emoji) {
    // The cursor position is read before the selection is removed, so for a forward selection it
    // equals the start of the deleted range. Example: "abcd" with "bc" selected gives index 1,
    // text "ad", then "a" + key + "d".
    int index = editText.getSelectionStart();
    // This is the same Editable that the delete below edits, so toString afterwards already lacks
    // the selected text.
    Editable editable = editText.getText();
    editText.getText().delete(editText.getSelectionStart(),
        editText.getSelectionEnd());
    String text = editable.toString();
    String text1 = text.substring(0, index);
    String text2 = text.substring(index);
    text1 = text1 + emoji.getKey();
    // The whole text is rebuilt as a spannable, so every emoji key in it, old and new, is drawn as
    // an image.
    editText.setText(EmojiUtils.obtainImageSpannableString(editText, this, text1 + text2));
    // Moves the cursor to just after the inserted key, measured in the raw string. Any failure is
    // only logged, and the inserted text stays.
    try {
      editText.setSelection(text1.length());
    } catch (Exception e) {
      XLog.e(e);
    }
  }

  /**
   * The last keyboard state reported by KeyboardLayout. Repeated callbacks with the same state are
   * ignored.
   */
  private boolean isShowingInput = false;

  private RecyclerView recycler_view;
  /**
   * The grid's entries. Click handling reads the label at the clicked position from this list, not
   * from the adapter's copy.
   */
  private List<AppBean> mList;
  private FrameLayout menuFrameLayout;
  private ParentViewPager mMenuViewPager;
  private IMEmojiChatFragment mIMEmojiChatFragment;
  private FrameLayout emojiFrameLayout;
  private FrameLayout emojiLayoutView;
  private int startHeight;
  private int endHeight;
  /**
   * DEL key code and prebuilt down and up events reused by delete(). The keyCode parameter of
   * onKeyDown shadows this field.
   */
  private int keyCode = KeyEvent.KEYCODE_DEL;
  private KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
  private KeyEvent keyEventUp = new KeyEvent(KeyEvent.ACTION_UP, keyCode);

  private FrameLayout emojiMenuFrameLayout;

  private FrameLayout collectMenuFrameLayout;

  private FrameLayout lottieMenuFrameLayout;

  LottieAnimationView lottieMenuLottieAnimationView;

  /**
   * Builds the four-column grid of extra functions. A click is routed by comparing the clicked
   * AppBean's label to fixed strings, so a label renamed in the list at the end must also be
   * renamed in its branch here.
   */
  private void proxyMenu() {
    menuFrameLayout = findViewById(R.id.menuFrameLayout);
    recycler_view = findViewById(R.id.menuRecyclerView);
    // Four columns, so the seven entries added below fill one row of four and one row of three.
    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
    recycler_view.setLayoutManager(gridLayoutManager);
    final IMChatMenuAdapter adapter = new IMChatMenuAdapter();
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Short vibration as tap feedback, used by most buttons in this screen.
        Utils.vibrator(IMBaseChatActivity.this, 1);
        // The picture picker opens only after both storage and camera permissions are granted. Its
        // result comes back under RESULT_SELECT_PICTURE_CODE.
        if (mList.get(position).getFuncName().equals("图片")) {
          Utils.requestPermission(IMBaseChatActivity.this,
              "喵之岛物语需要使用您的读写SD卡和相机权限，为您提供上传图片服务，如果您不提供此权限，可能导致无法使用上述服务，但不影响您使用我们提供的其他服务。",
              new PermissionListener() {
                @Override
                public void permissionGranted(String[] permissions) {
                  Utils.selectPicture(IMBaseChatActivity.this,
                      9, RESULT_SELECT_PICTURE_CODE);
                }
              }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        } else if (mList.get(position).getFuncName().equals("视频")) {
          Utils.requestPermission(IMBaseChatActivity.this,
              "喵之岛物语需要使用您的读写SD卡和相机权限，为您提供上传图片服务，如果您不提供此权限，可能导致无法使用上述服务，但不影响您使用我们提供的其他服务。",
              new PermissionListener() {
                @Override
                public void permissionGranted(String[] permissions) {
                  Utils.selectVideo(IMBaseChatActivity.this,
                      1, RESULT_SELECT_VIDEO_CODE);
                }
              }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        } else if (mList.get(position).getFuncName().equals("表情包")) {
          new ExpressionPackageDialog().show(getXSupportFragmentManager(),
              "ExpressionPackageDialog");
        } else if (mList.get(position).getFuncName().equals("一起看剧")) {
          SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(IMBaseChatActivity.this,
              SweetAlertDialog.WARNING_TYPE);
          sweetAlertDialog.setConfirmText("知道啦");
          sweetAlertDialog.setTitleText("温馨提示");
          sweetAlertDialog.setContentText(
              "由于业务原因，我们将暂时关闭一起看剧功能并对此进行深度优化和调整，后续开放时间另行通知，给您带来不便我们深感歉意！");
          sweetAlertDialog.setConfirmClickListener(sweetAlertDialog12 -> sweetAlertDialog12.dismiss());
          sweetAlertDialog.show();
        } else if (mList.get(position).getFuncName().equals("默契问答")) {
          CreateTacitAnswerDialog createTacitAnswerDialog = new CreateTacitAnswerDialog();
          createTacitAnswerDialog.setListener(
              new CreateTacitAnswerDialog.TacitAnswerListener() {
                @Override
                public void onListener(CreateTacitAnswerModel createTacitAnswerModel) {
                  IMPlayTogetherModel aModel = new IMPlayTogetherModel();
                  aModel.setCONTENT_TYPE(7);
                  aModel.setTACIT_ANSWER_ID(createTacitAnswerModel.getID());
                  aModel.setTACIT_ANSWER_TITLE(createTacitAnswerModel.getQUESTION());
                  aModel.setCREATE_TACIT_ANSWER_USERID(
                      UserManager.getManager().getUser().getUSERID());
                  // The chat id is a random UUID string with the current millisecond timestamp
                  // appended. The same scheme is used for every message created in this class.
                  TbChatMessage tbChatMessage = Utils.switchModelByTacitAnswer(
                      UUID.randomUUID().toString()
                          + System.currentTimeMillis(),
                      AppSetting.extractAppInfo().getTAINFO().getUSERID(), aModel);
                  DBManager.insertChatMessage(tbChatMessage);
                  IMChatProxy.commitServer(tbChatMessage);
                  mIMChatAdapter.addData(tbChatMessage);
                  mRecyclerView.scrollToPosition(mIMChatAdapter.getItemCount() - 1);
                }
              });
          createTacitAnswerDialog.show(IMBaseChatActivity.this);
        } else if (mList.get(position).getFuncName().equals("猜拳")) {
          // nextInt(3) yields 0, 1 or 2. The throw is decided on the sender's device and travels
          // inside the content-type 8 message, so the receiver only displays it.
          Random random = new Random();
          int result = random.nextInt(3);
          IMPlayTogetherModel aModel = new IMPlayTogetherModel();
          aModel.setCONTENT_TYPE(8);
          aModel.setROCK_PAPER_SCISSORS(result);
          TbChatMessage tbChatMessage = Utils.switchModelByImageGame(
              UUID.randomUUID().toString()
                  + System.currentTimeMillis(),
              AppSetting.extractAppInfo().getTAINFO().getUSERID(), aModel);
          DBManager.insertChatMessage(tbChatMessage);
          IMChatProxy.commitServer(tbChatMessage);
          mIMChatAdapter.addData(tbChatMessage);
          mRecyclerView.scrollToPosition(mIMChatAdapter.getItemCount() - 1);
        } else if (mList.get(position).getFuncName().equals("你画我猜")) {
          Intent intent = new Intent(IMBaseChatActivity.this, YouDrawMeGuessActivity.class);
          startActivity(intent);
        } else if (mList.get(position).getFuncName().equals("汇报")) {
         // Shows the report dialog under the tag "ReportFragmentDialog".
         ReportFragmentDialog reportFragmentDialog=new ReportFragmentDialog();
         reportFragmentDialog.setIReportClick(new ReportFragmentAdapter.IReportClick() {
           @Override
           public void onClick(ReportEntity aReportEntity) {

           }
         });
         reportFragmentDialog.show(getXSupportFragmentManager(),"ReportFragmentDialog");

        } else if (mList.get(position).getFuncName().equals("以图换图")) {
          // Opens ImPictureActivity after the storage and camera permissions are granted.
          Utils.requestPermission(IMBaseChatActivity.this,
              "喵之岛物语需要使用您的读写SD卡和相机权限，为您提供上传图片服务，如果您不提供此权限，可能导致无法使用上述服务，但不影响您使用我们提供的其他服务。",
              new PermissionListener() {
                @Override
                public void permissionGranted(String[] permissions) {
                  Intent intent = new Intent(IMBaseChatActivity.this, ImPictureActivity.class);
                  startActivity(intent);
                }
              }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        }
      }
    });
    // The click listener reads mList only when an item is tapped, so filling it after the listener
    // is set is fine. Positions match because the adapter receives the same entries in the same
    // order.
    mList = new ArrayList<>();
    mList.add(new AppBean(R.drawable.tupian2_, "图片"));
    mList.add(new AppBean(R.drawable.paizhao_, "视频"));
    mList.add(new AppBean(R.drawable.shoucang_, "表情包"));
    mList.add(new AppBean(R.drawable.shipin_, "一起看剧"));
    mList.add(new AppBean(R.drawable.zanping_, "默契问答"));
    mList.add(new AppBean(R.drawable.bianji_, "你画我猜"));
    mList.add(new AppBean(R.drawable.caiquanshitoujiandaobubu, "猜拳"));
    // The adapter gets its own CopyOnWriteArrayList copy, so later changes to mList do not reach
    // the grid.
    adapter.setNewData(new CopyOnWriteArrayList(mList));
    recycler_view.setAdapter(adapter);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without the partner's info the screen cannot work, because the adapter setup, avatar and
    // message ids below all read it. So the activity posts event 31 and finishes before touching
    // any view.
    if (AppSetting.extractAppInfo() == null
        || AppSetting.extractAppInfo().getTAINFO() == null) {
      EventManager.post(31);
      finish();
      return;
    }
    // Resets the shared quote so a quote chosen in an earlier chat screen is not sent from this
    // one.
    quoteTbChatMessage = null;
    // Provisional panel height of 280dp, used until KeyboardLayout reports the real keyboard
    // height in initView's listener.
    mKeyboardHeight = Utils.dp2px(this, 280f);
    emojiMenuFrameLayout = findViewById(R.id.emojiMenuFrameLayout);
    collectMenuFrameLayout = findViewById(R.id.collectMenuFrameLayout);
    lottieMenuFrameLayout = findViewById(R.id.lottieMenuFrameLayout);
    lottieMenuLottieAnimationView = findViewById(R.id.lottieMenuLottieAnimationView);
    // Tab buttons jump to pages 0, 1 and 2 without smooth scrolling. The Lottie tab also replays
    // its icon animation.
    emojiMenuFrameLayout.setOnClickListener(v -> mMenuViewPager.setCurrentItem(0, false));
    collectMenuFrameLayout.setOnClickListener(v -> mMenuViewPager.setCurrentItem(1, false));
    lottieMenuFrameLayout.setOnClickListener(v -> {
      mMenuViewPager.setCurrentItem(2, false);
      lottieMenuLottieAnimationView.playAnimation();
    });
    quoteBgLinearLayout = findViewById(R.id.quoteBgLinearLayout);
    // The quote bar starts hidden. cancelQuoteView hides it again after a send.
    quoteBgLinearLayout.setVisibility(View.GONE);
    quoteLinearLayout = findViewById(R.id.quoteLinearLayout);
    quoteTextView = findViewById(R.id.quoteTextView);
    quoteDeleteImageView = findViewById(R.id.quoteDeleteImageView);
    mMenuViewPager = findViewById(R.id.viewPager);
    mMenuViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // Highlights the tab for the selected page and clears the other two, so swiping and
        // tapping give the same highlight.
        if (position == 0) {
          emojiMenuFrameLayout.setBackgroundResource(R.drawable.action_a_select_schedule_color_bg87);
          collectMenuFrameLayout.setBackground(null);
          lottieMenuFrameLayout.setBackground(null);
        } else if (position == 1) {
          collectMenuFrameLayout.setBackgroundResource(R.drawable.action_a_select_schedule_color_bg87);
          emojiMenuFrameLayout.setBackground(null);
          lottieMenuFrameLayout.setBackground(null);
        } else if (position == 2) {
          lottieMenuFrameLayout.setBackgroundResource(R.drawable.action_a_select_schedule_color_bg87);
          collectMenuFrameLayout.setBackground(null);
          emojiMenuFrameLayout.setBackground(null);
          lottieMenuLottieAnimationView.playAnimation();
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
    mIMEmojiChatFragment = new IMEmojiChatFragment();
    // Taps in the emoji grid insert the emoji's key at the cursor. The delete key removes the
    // character before the cursor through delete().
    mIMEmojiChatFragment.setListener(new IMEmojiChatFragment.IListener() {
      @Override
      public void onItemClick(Emoji emoji) {
        insert(edit_text, emoji);
      }

      @Override
      public void onDelete() {
        Utils.vibrator(IMBaseChatActivity.this, 1);
        delete();
      }
    });
    mIMLottieEmojiChatFragment = new IMLottieEmojiChatFragment();
    fragments.add(mIMEmojiChatFragment);
    fragments.add(new CollectExpressionPackageFragment());
    fragments.add(mIMLottieEmojiChatFragment);
    final ViewPagerAdapter adapter = new ViewPagerAdapter(getXSupportFragmentManager(), fragments);
    mMenuViewPager.setAdapter(adapter);
    mMenuViewPager.setCurrentItem(0);
    mapManager = new GDMapManager(this);
    edit_text = findViewById(R.id.edit_text);
    // At most four visible lines. The IME send action is handled in initView by sendProxy.
    edit_text.setMaxLines(4);
    edit_text.setImeOptions(EditorInfo.IME_ACTION_SEND);
    proxyMenu();
    emojiFrameLayout = findViewById(R.id.emojiFrameLayout);
    emojiLayoutView = findViewById(R.id.emoji_view);
    latelyLinearLayout = findViewById(R.id.latelyLinearLayout);
    latelyImageView = findViewById(R.id.latelyImageView);
    latelyLinearLayout.setVisibility(View.GONE);
    // Turns off horizontal scrolling so long text wraps across the visible lines.
    edit_text.setHorizontallyScrolling(false);
    findViewById(R.id.searchFragmeLayout).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        new SearchExpressionPackageFragment().show(getXSupportFragmentManager(),
            "SearchExpressionPackageFragment");
      }
    });
    mRecyclerView = findViewById(R.id.recycler_view);
    linearLayoutManager = new LinearLayoutManager(this);
    // Dragging the message list collapses the bottom panel, hides the recent-photo bar and closes
    // the keyboard. Returning false lets the list still receive and scroll with the touch.
    mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
          emojiLayoutView.setVisibility(View.GONE);
          latelyLinearLayout.setVisibility(View.GONE);
          updatePanelHeight(0);
          hideKeyboard(IMBaseChatActivity.this);
        }
        return false;
      }
    });
    frame_layout = findViewById(R.id.frame_layout);
    linearLayoutManager.setStackFromEnd(false);
    mRecyclerView.setLayoutManager(linearLayoutManager);
    // Stacking from the end keeps the newest messages at the bottom when the list is shorter than
    // the screen.
    linearLayoutManager.setStackFromEnd(true);
    rootLinearLayout = findViewById(R.id.rootLinearLayout);
    mIMChatAdapter = new IMChatAdapter(mRecyclerView);
    mRecyclerView.setAdapter(mIMChatAdapter);
    // No item animator, so appended messages appear at once and the scroll after addData lands on
    // the final layout.
    mRecyclerView.setItemAnimator(null);
    // The adapter gets the shared player and the partner's avatar, nickname and id, which it uses
    // to render the partner's side.
    mIMChatAdapter.setPlayer(mediaPlayer);
    mIMChatAdapter.setHeadProtrait(AppSetting.extractAppInfo().getTAINFO().getIMAGEPATH());
    mIMChatAdapter.setNickname(AppSetting.extractAppInfo().getTAINFO().getNICKNAME());
    mIMChatAdapter.setChatUserId(AppSetting.extractAppInfo().getTAINFO().getUSERID());

    textChangeNoticeUserImageView = findViewById(R.id.textChangeNoticeUserImageView);
    textChangeNoticeBgLinearLayout = findViewById(R.id.textChangeNoticeBgLinearLayout);
    textChangeNoticeTextView = findViewById(R.id.textChangeNoticeTextView);

    ImageLoad.loadImageForRounded(IMBaseChatActivity.this,
        AppSetting.extractAppInfo().getTAINFO().getIMAGEPATH(),
        textChangeNoticeUserImageView, 4);

    // Fades the typing-notice banner between 0.2 and 1.0 alpha over 600 ms each way. A repeat
    // count of -1 loops it without end until onDestroy cancels it.
    textChangeAnimator = ObjectAnimator.ofFloat(
        textChangeNoticeBgLinearLayout,
        "alpha", 0.2f, 1.0f);
    textChangeAnimator.setDuration(600);
    textChangeAnimator.setRepeatCount(-1);
    textChangeAnimator.setRepeatMode(ValueAnimator.REVERSE);
    textChangeAnimator.start();

  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  /**
   * 滚动到底部
   */
  private void scrollToBottom() {
    // Posted to the root view so the scroll runs after the pending layout pass has counted newly
    // added items.
    rootLinearLayout.post(() -> linearLayoutManager.scrollToPosition(mIMChatAdapter.getItemCount() - 1));
  }

  /**
   * Sets locationTextView from the device's current location. With a city or district, it shows
   * the result of Utils.calculate between the device point and a second point; otherwise it shows
   * the stored address. Needs initView to have bound locationTextView.
   */
  public void locationNotify(LocationEntity aLocationEntity) {
    try {
      // A missing entity or an empty coordinate shows "未更新定位" without asking for a location.
      if (aLocationEntity == null
          || TextUtils.isEmpty(aLocationEntity.getLATITUDE())
          || TextUtils.isEmpty(aLocationEntity.getLONGITUDE())) {
        locationTextView.setText("未更新定位");
        return;
      }
      mapManager.location(aAMapLocation -> {
        if (aAMapLocation == null) {
          return;
        }
        if (AppSetting.extractAppInfo() == null
            || AppSetting.extractAppInfo().getTALOCATION() == null) {
          return;
        }
        if (!TextUtils.isEmpty(aAMapLocation.getCITY())
            || !TextUtils.isEmpty(aAMapLocation.getDISTRICT())) {
          // When the stored location detail is "wgs84", the second point is the passed entity's
          // coordinates. Otherwise it is the stored location's latitude and longitude after
          // CoordinateConverter.gcj02ToWgs84, used in the order returned.
          if ("wgs84".equals(AppSetting.extractAppInfo().getTALOCATION().getLOCATIONDETAIL())) {
            locationTextView.setText(Utils.calculate(IMBaseChatActivity.this,
                new DPoint(aAMapLocation.getLATITUDE(), aAMapLocation.getLONGITUDE()),
                new DPoint(Double.parseDouble(aLocationEntity.getLATITUDE()),
                    Double.parseDouble(aLocationEntity.getLONGITUDE()))));
          } else {
            double[] gcj02 = CoordinateConverter.gcj02ToWgs84(
                Double.valueOf(AppSetting.extractAppInfo().getTALOCATION().getLATITUDE()),
                Double.valueOf(AppSetting.extractAppInfo().getTALOCATION().getLONGITUDE()));
            locationTextView.setText(Utils.calculate(IMBaseChatActivity.this,
                new DPoint(aAMapLocation.getLATITUDE(), aAMapLocation.getLONGITUDE()),
                new DPoint(gcj02[0], gcj02[1])));
          }
        } else {
          if (AppSetting.extractAppInfo().getTALOCATION() != null) {
            locationTextView.setText(AppSetting.extractAppInfo().getTALOCATION().getADDRESS());
          } else {
            locationTextView.setText("未更新定位");
          }
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Attached once from initView after the draft is restored. On each edit it swaps the send and
   * emoji buttons, then pushes typing frames over the socket. onTextChanged sends an inputting
   * frame and a content frame, and afterTextChanged sends another content frame, so every edit
   * produces three frames.
   */
  public void editTextChangeListener() {
    edit_text.addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows the send button only while the box has text. Otherwise it shows the emoji-menu
        // button.
        if (TextUtils.isEmpty(edit_text.getText().toString())) {
          sendTextView.setVisibility(View.GONE);
          emotion_btn.setVisibility(View.VISIBLE);
        } else {
          sendTextView.setVisibility(View.VISIBLE);
          emotion_btn.setVisibility(View.GONE);
        }

        // Frames are skipped without partner info, without a socket manager, or when logged out.
        // The button toggling above still runs.
        if (AppSetting.extractAppInfo() == null
            || AppSetting.extractAppInfo().getTAINFO() == null
            || WebSocketManager.getInstance() == null) {
          return;
        }
        if (!UserManager.getManager().isLogin()) {
          return;
        }
        try {
          JSONObject jsonObject = new JSONObject();
          // Frame shape: TYPE, RECEIVE_USERID set to the partner, and MESSAGE holding from (this
          // user) and to (the partner).
          jsonObject.put("TYPE", MessageHandler.IM_TYPE_INPUTING);
          jsonObject.put("RECEIVE_USERID", AppSetting.extractAppInfo().getTAINFO().getUSERID());
          JSONObject aObject = new JSONObject();
          aObject.put("from", UserManager.getManager().getUser().getUSERID());
          aObject.put("to", AppSetting.extractAppInfo().getTAINFO().getUSERID());
          jsonObject.put("MESSAGE", aObject);
          WebSocketManager.getInstance().send(jsonObject.toString());
        } catch (JSONException e) {
          e.printStackTrace();
        }
        try {
          JSONObject jsonObject = new JSONObject();
          jsonObject.put("TYPE", MessageHandler.IM_TYPE_INPUTING_CONTENT_CHANGE);
          jsonObject.put("RECEIVE_USERID", AppSetting.extractAppInfo().getTAINFO().getUSERID());
          JSONObject aObject = new JSONObject();
          aObject.put("from", UserManager.getManager().getUser().getUSERID());
          aObject.put("to", AppSetting.extractAppInfo().getTAINFO().getUSERID());
          // im_text carries the whole current text, not the change, so the partner sees the full
          // draft after each edit, including an empty one when the box is cleared.
          aObject.put("im_text", s.toString());
          jsonObject.put("MESSAGE", aObject);
          WebSocketManager.getInstance().send(jsonObject.toString());
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
                                    int after) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Same guards as onTextChanged, followed by a single content frame with the final text.
        if (AppSetting.extractAppInfo() == null
            || AppSetting.extractAppInfo().getTAINFO() == null
            || WebSocketManager.getInstance() == null) {
          return;
        }
        if (!UserManager.getManager().isLogin()) {
          return;
        }
        try {
          JSONObject jsonObject = new JSONObject();
          jsonObject.put("TYPE", MessageHandler.IM_TYPE_INPUTING_CONTENT_CHANGE);
          jsonObject.put("RECEIVE_USERID", AppSetting.extractAppInfo().getTAINFO().getUSERID());
          JSONObject aObject = new JSONObject();
          aObject.put("from", UserManager.getManager().getUser().getUSERID());
          aObject.put("to", AppSetting.extractAppInfo().getTAINFO().getUSERID());
          aObject.put("im_text", s.toString());
          jsonObject.put("MESSAGE", aObject);
          WebSocketManager.getInstance().send(jsonObject.toString());
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    });
  }

  /*
   * 菜单选择
   * */
  public void showChatMenu() {
    // Toggles the function panel. If the panel is at keyboard height and the function grid is
    // already showing, it returns to typing. Example: with a keyboard height of 840, the function
    // panel sits at 840, but the emoji panel sits at 1008, so coming from emojis takes the else
    // branch and swaps grids.
    if (panelHeight == mKeyboardHeight
        && emojiLayoutView.getVisibility() == View.VISIBLE
        && menuFrameLayout.getVisibility() == View.VISIBLE) {
      inputType = InputType.TEXT;
      voiceImageView.setImageResource(R.drawable.yuyin);
      voiceButton.setVisibility(View.GONE);
      edit_text.setVisibility(View.VISIBLE);
      // Opening the soft keyboard makes KeyboardLayout report it active, and that listener hides
      // the panel content and resizes the panel to the keyboard height.
      EmoticonsKeyboardUtils.openSoftKeyboard(edit_text);
      if (TextUtils.isEmpty(edit_text.getText().toString())) {
        sendTextView.setVisibility(View.GONE);
        emotion_btn.setVisibility(View.VISIBLE);
      } else {
        sendTextView.setVisibility(View.VISIBLE);
        emotion_btn.setVisibility(View.GONE);
      }
    } else {
      // The panel is shown at the stored keyboard height and the keyboard hidden, so the grid
      // takes the keyboard's place without the layout jumping.
      emojiLayoutView.setVisibility(View.VISIBLE);
      updatePanelHeight(mKeyboardHeight);
      hideKeyboard(this);
      // May reveal the recent-photo bar if a photo was added in the last minute.
      getRecentPhoto();
      menuFrameLayout.setVisibility(View.VISIBLE);
      emojiFrameLayout.setVisibility(View.GONE);
      if (inputType == InputType.VOICE) {
        inputType = InputType.TEXT;
        voiceImageView.setImageResource(R.drawable.yuyin);
        voiceButton.setVisibility(View.GONE);
        edit_text.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(edit_text.getText().toString())) {
          sendTextView.setVisibility(View.GONE);
          emotion_btn.setVisibility(View.VISIBLE);
        } else {
          sendTextView.setVisibility(View.VISIBLE);
          emotion_btn.setVisibility(View.GONE);
        }
      }
    }
  }

  /**
   * 可读消息拉取
   */

  public void handleLoadMineChatList(List<TbChatMessage> aTbChatMessageList) {
    if (aTbChatMessageList == null || aTbChatMessageList.size() == 0) {
      return;
    }
    List<String> receiveIdList = new ArrayList<>();
    /**
     * 我未读消息校验
     */
    for (int i = 0; i < aTbChatMessageList.size(); i++) {
      // "N".equals on the constant side also treats a null IS_READ as read.
      if ("N".equals(aTbChatMessageList.get(i).getIS_READ())
          && UserManager.getManager().getUser().getUSERID()
          .equals(aTbChatMessageList.get(i).getSEND_USERID())) {
        receiveIdList.add(aTbChatMessageList.get(i).getCHAT_ID());
      }
    }
    try {
      if (receiveIdList.size() > 0) {
        IMServerRequest.getInstance()
            .checkMessageReadState(UserManager.getManager().getUser().getUSERID(),
                AppSetting.extractAppInfo().getTAINFO().getUSERID(),
                receiveIdList,
                3);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

  }

  /**
   * 未读消息拉取
   */

  public void handleLoadChatList(List<TbChatMessage> aTbChatMessageList,
                                 ActivityState aState) {
    if (aTbChatMessageList == null || aTbChatMessageList.size() == 0) {
      return;
    }
    if (AppSetting.extractAppInfo() == null
        || AppSetting.extractAppInfo().getTAINFO() == null) {
      return;
    }
    List<String> readList = new ArrayList<>();
    List<String> receiveIdList = new ArrayList<>();
    List<String> sendList = new ArrayList<>();
    for (int i = 0; i < aTbChatMessageList.size(); i++) {
      // The read flag is changed on the caller's objects, so a list shared with the adapter shows
      // them as read without reloading.
      if ("N".equals(aTbChatMessageList.get(i).getIS_READ())
          && !UserManager.getManager().getUser().getUSERID()
          .equals(aTbChatMessageList.get(i).getSEND_USERID())) {
        readList.add(aTbChatMessageList.get(i).getCHAT_ID());
        aTbChatMessageList.get(i).setIS_READ("Y");
      }
      if ("N".equals(aTbChatMessageList.get(i).getIS_READ())
          && UserManager.getManager().getUser().getUSERID()
          .equals(aTbChatMessageList.get(i).getSEND_USERID())) {
        receiveIdList.add(aTbChatMessageList.get(i).getCHAT_ID());
      }
      if ("G".equals(aTbChatMessageList.get(i).getSEND_STATE())
          && UserManager.getManager().getUser().getUSERID()
          .equals(aTbChatMessageList.get(i).getSEND_USERID())) {
        sendList.add(aTbChatMessageList.get(i).getCHAT_ID());
      }
    }
    // Each request has its own try, so a JSON error while building one request does not stop the
    // other two.
    try {
      if (readList.size() > 0) {
        // Read receipts go out only while the screen counts as shown. A hidden screen leaves the
        // sender's view unread.
        if (aState == ActivityState.SHOW) {
          IMServerRequest.getInstance()
              .readMessage(AppSetting.extractAppInfo().getTAINFO().getUSERID(),
                  readList,
                  1);
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    try {
      if (receiveIdList.size() > 0) {
        IMServerRequest.getInstance()
            .checkMessageReadState(UserManager.getManager().getUser().getUSERID(),
                AppSetting.extractAppInfo().getTAINFO().getUSERID(),
                receiveIdList,
                1);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    try {
      if (sendList.size() > 0) {
        IMServerRequest.getInstance()
            .checkMessageSendState(UserManager.getManager().getUser().getUSERID(),
                AppSetting.extractAppInfo().getTAINFO().getUSERID(),
                sendList,
                1);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back with the video player visible asks for confirmation before finishing. Back with an open
    // bottom panel only collapses the panel. In all other cases the default handling runs.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (findViewById(R.id.detail_player).getVisibility() == View.VISIBLE) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setConfirmText("退出");
        sweetAlertDialog.setConfirmClickListener(sweetAlertDialog1 -> {
          sweetAlertDialog1.dismiss();
          finish();
        });
        sweetAlertDialog.setCancelText("取消");
        sweetAlertDialog.setCancelClickListener(sweetAlertDialog12
            -> sweetAlertDialog12.dismiss());
        sweetAlertDialog.setTitleText("温馨提示");
        sweetAlertDialog.setContentText("放映设备还未关闭，是否确认退出？");
        sweetAlertDialog.show();
        return true;
      } else {
        // Uses the container's actual height, not panelHeight, so a panel that is still animating
        // also counts as open.
        if (keyboard.getLayoutParams().height != 0) {
          updatePanelHeight(0);
          return true;
        }
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    mediaPlayer.stop();
    mediaPlayer.release();
    // The null checks matter because onCreate can finish before these objects are created.
    if (mapManager != null) {
      mapManager.onDestroy();
    }
    if (textChangeAnimator != null) {
      textChangeAnimator.cancel();
      textChangeAnimator.removeAllListeners();
    }
  }

  // 软件盘高度
  private int mKeyboardHeight = 0;
  // 面板当前高度
  private int panelHeight = 0;

  /**
   * Animates the panel's layout height from its current value to newHeight over 250 ms. A call
   * made while an earlier animation is still running is dropped, and panelHeight keeps the earlier
   * target. Example: 0 to 840, then a call for 0 within 250 ms leaves the panel at 840.
   */
  private void updatePanelHeight(final int newHeight) {
    if (updatePanelHeightAnimator == null
        || !updatePanelHeightAnimator.isRunning()) {
      updatePanelHeightAnimator = ValueAnimator.ofInt(
          keyboard.getLayoutParams().height, newHeight);
      updatePanelHeightAnimator.setDuration(250);
      updatePanelHeightAnimator
          .setInterpolator(new FastOutSlowInInterpolator());
      updatePanelHeightAnimator
          .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
              // Each frame writes the interpolated height back into the layout params and
              // reapplies them, which is what resizes the panel.
              int value = (Integer) valueAnimator.getAnimatedValue();
              ViewGroup.LayoutParams localLayoutParams = keyboard
                  .getLayoutParams();
              localLayoutParams.height = value;
              keyboard.setLayoutParams(localLayoutParams);
            }
          });
      updatePanelHeightAnimator.start();
      panelHeight = newHeight;
    }
  }

  /**
   * Binds the input row, toolbar and keyboard container and installs their listeners. The
   * keyboard, voice, send, emoji-button, nickname and location fields are only assigned here.
   */
  public void initView() {
    initToolbar((Toolbar) findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar));
    keyboard = findViewById(R.id.keyboard);
    keyboard.setKeyboardListener(new KeyboardLayout.KeyboardLayoutListener() {

      @Override
      public void onKeyboardStateChanged(boolean active, int keyboardHeight) {
        // KeyboardLayout can report the same state repeatedly, so only real transitions are
        // handled.
        if (isShowingInput == active) {
          return;
        }
        isShowingInput = active;
        // When the keyboard opens, the panel content and photo bar are hidden, the list scrolls to
        // the last message, and the real keyboard height is stored and used as the panel height.
        if (active) {
          emojiLayoutView.setVisibility(View.GONE);
          latelyLinearLayout.setVisibility(View.GONE);
          if (mIMChatAdapter.getData() != null
              && mIMChatAdapter.getData().size() > 0) {
            mRecyclerView.scrollToPosition(
                mIMChatAdapter.getData().size() - 1);
          }
          mKeyboardHeight = keyboardHeight;
          updatePanelHeight(keyboardHeight);
        } else {
          // A keyboard closing because an emoji or function panel replaced it keeps the panel open
          // at its height. Only a plain close collapses it to 0.
          if (emojiLayoutView.getVisibility() == View.VISIBLE) {
            return;
          }
          updatePanelHeight(0);
        }
      }
    });
    disconnectLinearLayout = findViewById(R.id.disconnectLinearLayout);
    locationTextView = findViewById(R.id.locationTextView);
    locationTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Utils.vibrator(IMBaseChatActivity.this, 1);
        Intent intent = new Intent(IMBaseChatActivity.this, LocationRecordMapActivity.class);
        startActivity(intent);
      }
    });
    selectImageView = findViewById(R.id.selectImageView);
    emotion_btn = findViewById(R.id.emotion_btn);
    toolbarFrameLayout = findViewById(R.id.toolbarFrameLayout);
    voiceImageView = findViewById(R.id.add_btn);
    sendTextView = findViewById(R.id.send);
    kissAnimationView = findViewById(R.id.kissAnimationView);
    voiceButton = findViewById(R.id.voiceButton);
    chatBgImageView = findViewById(R.id.chatBgImageView);
    chatBgView = findViewById(R.id.chatBgView);
    selectImageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Utils.vibrator(IMBaseChatActivity.this, 1);
        // The emoji panel is one fifth taller than the keyboard, using integer division. Example:
        // keyboard 843 gives 843 + 168 = 1011. A second tap while the emoji grid shows at either
        // height returns to typing.
        if (panelHeight == mKeyboardHeight
            || panelHeight == (mKeyboardHeight + mKeyboardHeight / 5)) {
          if (emojiLayoutView.getVisibility() == View.VISIBLE
              && emojiFrameLayout.getVisibility() == View.VISIBLE) {
            inputType = InputType.TEXT;
            voiceImageView.setImageResource(R.drawable.yuyin);
            voiceButton.setVisibility(View.GONE);
            edit_text.setVisibility(View.VISIBLE);
            EmoticonsKeyboardUtils.openSoftKeyboard(edit_text);
            if (TextUtils.isEmpty(edit_text.getText().toString())) {
              sendTextView.setVisibility(View.GONE);
              emotion_btn.setVisibility(View.VISIBLE);
            } else {
              sendTextView.setVisibility(View.VISIBLE);
              emotion_btn.setVisibility(View.GONE);
            }
            return;
          }
        }
        // Otherwise it opens the emoji grid in the taller panel, hides the keyboard, function grid
        // and photo bar, and forces text mode.
        emojiLayoutView.setVisibility(View.VISIBLE);
        updatePanelHeight(mKeyboardHeight + mKeyboardHeight / 5);
        hideKeyboard(IMBaseChatActivity.this);
        menuFrameLayout.setVisibility(View.GONE);
        latelyLinearLayout.setVisibility(View.GONE);
        emojiFrameLayout.setVisibility(View.VISIBLE);
        if (inputType == InputType.VOICE) {
          inputType = InputType.TEXT;
          voiceImageView.setImageResource(R.drawable.yuyin);
          voiceButton.setVisibility(View.GONE);
          edit_text.setVisibility(View.VISIBLE);
          if (TextUtils.isEmpty(edit_text.getText().toString())) {
            sendTextView.setVisibility(View.GONE);
            emotion_btn.setVisibility(View.VISIBLE);
          } else {
            sendTextView.setVisibility(View.VISIBLE);
            emotion_btn.setVisibility(View.GONE);
          }
        }
      }
    });

    voiceButton.setRecorderListener(new VoiceButton.RecorderListener() {
      @Override
      public void onStart() {
        Utils.vibrator(IMBaseChatActivity.this, 1);
      }

      @Override
      public void onFinish(long time, String filePath) {
        // Starts the upload progress display at 10 and hands the recorded file to
        // IMUploadVoiceService, keyed by the service class name, with content type 3.
        progressManager.present("音频上传中..", new Runnable() {
          @Override
          public void run() {
            progressManager.setProgress(10);
          }
        });
        Intent mIntent = new Intent(IMBaseChatActivity.this, IMUploadVoiceService.class);
        mIntent.putExtra(IMUploadVoiceService.class.getName(), filePath);
        // Integer division adds one second before truncating. Example: 2500 ms gives 3500 / 1000 =
        // 3, 999 ms gives 1, and exactly 2000 ms gives 3.
        int realTime = (int) ((time + 1000) / 1000);
        mIntent.putExtra("VOICE_TIME", realTime);
        mIntent.putExtra("CONTENT_TYPE", 3);
        startService(mIntent);
      }
    });


    voiceImageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Utils.vibrator(IMBaseChatActivity.this, 1);
        // Text to voice closes the keyboard and panel and shows the VoiceButton. Voice to text
        // restores the EditText, opens the keyboard and reapplies the send-or-emoji button rule.
        if (inputType == InputType.TEXT) {
          inputType = InputType.VOICE;
          voiceImageView.setImageResource(R.drawable.jianpan);
          sendTextView.setVisibility(View.GONE);
          emotion_btn.setVisibility(View.VISIBLE);
          voiceButton.setVisibility(View.VISIBLE);
          edit_text.setVisibility(View.GONE);
          EmoticonsKeyboardUtils.closeSoftKeyboard(edit_text);
          emojiLayoutView.setVisibility(View.GONE);
          latelyLinearLayout.setVisibility(View.GONE);
          updatePanelHeight(0);
          hideKeyboard(IMBaseChatActivity.this);
        } else {
          inputType = InputType.TEXT;
          voiceImageView.setImageResource(R.drawable.yuyin);
          voiceButton.setVisibility(View.GONE);
          edit_text.setVisibility(View.VISIBLE);
          EmoticonsKeyboardUtils.openSoftKeyboard(edit_text);
          if (TextUtils.isEmpty(edit_text.getText().toString())) {
            sendTextView.setVisibility(View.GONE);
            emotion_btn.setVisibility(View.VISIBLE);
          } else {
            sendTextView.setVisibility(View.VISIBLE);
            emotion_btn.setVisibility(View.GONE);
          }
        }
      }
    });
    // A saved draft is restored once and then cleared from AppSetting, so it does not come back on
    // the next open.
    String message = AppSetting.getImMessage();
    if (!TextUtils.isEmpty(message)) {
      AppSetting.clearImMessage();
      edit_text.setText(EmojiUtils.formatEmoji(edit_text, message));
    }
    edit_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The IME send key sends the message and consumes the action. Other actions go to the
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
          sendProxy();
          return true;
        }
        return false;
      }
    });
    sendTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Utils.vibrator(IMBaseChatActivity.this, 1);
        sendProxy();
      }
    });
    emotion_btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Utils.vibrator(IMBaseChatActivity.this, 1);
        showChatMenu();
      }
    });
    nicknameTextView = findViewById(R.id.nicknameTextView);
    if (AppSetting.extractAppInfo() != null
        && AppSetting.extractAppInfo().getTAINFO() != null) {
      // A custom nickname from the settings is preferred over the partner's own nickname.
      if (!TextUtils.isEmpty(AppSetting.extractAppInfo().getSETTING_NICKNAME())) {
        nicknameTextView.setText(AppSetting.extractAppInfo().getSETTING_NICKNAME());
      } else {
        nicknameTextView.setText(AppSetting.extractAppInfo().getTAINFO().getNICKNAME());
      }
    }

    // The buttons start in the empty-box state. The watcher is attached only after the draft is
    // restored, so restoring it sends no typing frames.
    sendTextView.setVisibility(View.GONE);
    emotion_btn.setVisibility(View.VISIBLE);
    editTextChangeListener();

  }

  public TextView nicknameTextView;

  /**
   * 发送消息
   */
  private void sendProxy() {
    if (TextUtils.isEmpty(edit_text.getText().toString().trim())) {
      return;
    }


    String imText = edit_text.getText().toString().trim();
    edit_text.setText("");
    final String chatId = UUID.randomUUID().toString()
        + System.currentTimeMillis();
    // Text containing "爱你" also plays the heart animation through mProxy.
    if (imText.contains("爱你")) {
      mProxy.addHeartAnimation(this);
    }
    // The worker builds the message with whatever quote is set at that moment and stores it. The
    // UI step then clears the quote, appends the message, commits it to the server and scrolls to
    // it.
    ThreadManager.getInstance().runCacheThread(() -> {
      final TbChatMessage mTbChatMessage = Utils.switchModelByCharacters(chatId,
          AppSetting.extractAppInfo().getTAINFO().getUSERID(),
          imText, quoteTbChatMessage);
      DBManager.insertChatMessage(mTbChatMessage);
      runOnUiThread(() -> {
        cancelQuoteView();
        mIMChatAdapter.addData(mTbChatMessage);
        IMChatProxy.commitServer(mTbChatMessage);
        mRecyclerView.scrollToPosition(mIMChatAdapter.getItemCount() - 1);
      });
    });
  }

  /**
   * Hides the soft keyboard only when the input manager is active and the window has a focused
   * view, whose token it needs. A null activity does nothing.
   */
  public static void hideKeyboard(Activity activity) {
    if (activity != null) {
      InputMethodManager manager = (InputMethodManager) activity
          .getSystemService(Context.INPUT_METHOD_SERVICE);
      if (manager.isActive() && activity.getCurrentFocus() != null) {
        manager.hideSoftInputFromWindow(activity.getCurrentFocus()
                .getWindowToken(),
            0);
      }
    }
  }

  /**
   * Wallpaper priority: the home wallpaper URL, then the default wallpaper, then the built-in
   * drawable, which is also used without app info. Returns early if the subclass has no background
   * view.
   */
  public void setDefaultWallpaper() {
    if (chatBgImageView == null) {
      return;
    }
    AppInfoEntity entity = AppSetting.extractAppInfo();
    if (entity != null) {
      if (!TextUtils.isEmpty(entity.getHOME_WALLPAPER_IMAGEURL())) {
        ImageLoad.loadShowImageAnimation(this,
            entity.getHOME_WALLPAPER_IMAGEURL(), chatBgImageView);
      } else if (!TextUtils.isEmpty(entity.getDEFAULT_WALLPAPER())) {
        ImageLoad.loadShowImageAnimation(this,
            entity.getDEFAULT_WALLPAPER(), chatBgImageView);
      } else {
        chatBgImageView.setImageResource(R.drawable.we_home_bg3);
      }
    } else {
      chatBgImageView.setImageResource(R.drawable.we_home_bg3);
    }
    chatBgImageView.setVisibility(View.VISIBLE);
    chatBgView.setVisibility(View.VISIBLE);
  }

  public String latelyImagePath;
  public long latelyTimestamp;

  /**
   * Needs both read and write storage permissions, or it does nothing. A background thread takes
   * the newest image by DATE_ADDED and reads its size from bounds only. A deferred step then shows
   * a one-tap upload bar if the photo is fresh enough.
   */
  public void getRecentPhoto() {
    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        == PackageManager.PERMISSION_GRANTED
        && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
        == PackageManager.PERMISSION_GRANTED) {
      new Thread(new Runnable() {
        @Override
        public void run() {
          String[] projection = {MediaStore.Images.Media.DATA,
              MediaStore.Images.Media.DATE_ADDED};
          Cursor aCursor = getContentResolver().query(
              MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
              projection,
              null,
              null,
              MediaStore.Images.Media.DATE_ADDED + " desc");
          if (aCursor != null) {
            if (aCursor.moveToFirst()) {
              latelyImagePath = aCursor.getString(aCursor.getColumnIndex(MediaStore.Images.Media.DATA));
              // DATE_ADDED is in seconds and is multiplied by 1000 to compare with
              // currentTimeMillis. Example: 100 becomes 100000 ms.
              latelyTimestamp = aCursor.getLong(aCursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)) * 1000;
              BitmapFactory.Options aOptions = new BitmapFactory.Options();
              // Decoding bounds only fills outWidth and outHeight without loading pixels. The size
              // travels with the upload as the .WIDTH and .HEIGHT extras.
              aOptions.inJustDecodeBounds = true;
              BitmapFactory.decodeFile(latelyImagePath, aOptions);
              final int w = aOptions.outWidth;
              final int h = aOptions.outHeight;
              Utils.idleHandlerEvent(new Runnable() {
                @Override
                public void run() {
                  // The bar shows only for images added less than 60000 ms ago whose file still
                  // exists and for which AppSetting.isSettingInit is false. Otherwise it is
                  // hidden.
                  if (System.currentTimeMillis() - latelyTimestamp < 1 * 60 * 1000
                      && !TextUtils.isEmpty(latelyImagePath)) {
                    if (TextUtils.isEmpty(latelyImagePath)
                        || !new File(latelyImagePath).exists()
                        || AppSetting.isSettingInit(latelyImagePath)) {
                      latelyLinearLayout.setVisibility(View.GONE);
                      return;
                    }
                    latelyLinearLayout.setVisibility(View.VISIBLE);
                    ImageLoad.loadImageForRounded(IMBaseChatActivity.this,
                        latelyImagePath, latelyImageView, 4);
                    latelyLinearLayout.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View view) {
                        // Tapping hides the bar, starts the progress display at 5 and hands the
                        // stored path to IMUploadPhotoByLocalPathService. The path is read at tap
                        // time from the shared field, so a later query can change what is
                        // uploaded.
                        latelyLinearLayout.setVisibility(View.GONE);
                        progressManager.present("图片上传中..", new Runnable() {
                          @Override
                          public void run() {
                            progressManager.setProgress(5);
                          }
                        });
                        Intent mIntent = new Intent(IMBaseChatActivity.this, IMUploadPhotoByLocalPathService.class);
                        mIntent.putExtra(IMUploadPhotoByLocalPathService.class.getName(), latelyImagePath);
                        mIntent.putExtra(IMUploadPhotoByLocalPathService.class.getName() + ".WIDTH", w);
                        mIntent.putExtra(IMUploadPhotoByLocalPathService.class.getName() + ".HEIGHT", h);
                        startService(mIntent);
                      }
                    });
                  } else {
                    latelyLinearLayout.setVisibility(View.GONE);
                  }
                }
              });
            }
            // The cursor is closed whether or not it had a row. A null cursor skips everything.
            aCursor.close();
          }
        }
      }).start();
    }
  }

  /**
   * Clears the shared quote every time, and blanks and hides the quote bar only if it is showing.
   */
  public void cancelQuoteView() {
    quoteTbChatMessage = null;
    if (quoteBgLinearLayout.getVisibility() == View.VISIBLE) {
      quoteTextView.setText("");
      quoteBgLinearLayout.setVisibility(View.GONE);
    }
  }

}
