/*
 * Shows a full-screen dialog with a three-column grid of shortcut items, each of which starts a
 * different screen, most of them through LaunchManager or UserManager checks. newInstance sets
 * index, and onCreate reads it while building itemViews, so it has to be set before the fragment
 * is created; it only swaps the order of the first two items. onViewCreated then positions every
 * item from the bottom of the content frame and places the title text above the top row. After the
 * first layout pass it slides and fades the items in one after another, then reveals the close
 * button. Tapping the close button or the empty content area dismisses the dialog, and so does the
 * fragment stopping.
 */
package com.dorvevia.loversign.core.view.animationdialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dorvevia.loversign.R
import com.dorvevia.loversign.controller.apologize.WriteApologizeActivity
import com.dorvevia.loversign.controller.creatediary.CreateDiaryDateActivity
import com.dorvevia.loversign.controller.inventory.InventoryActivity
import com.dorvevia.loversign.controller.leavemessage.WriteLeaveMessageActivity
import com.dorvevia.loversign.controller.sendposts.SendPostsActivity
import com.dorvevia.loversign.controller.timerecord.WriteTimeRecordActivity
import com.dorvevia.loversign.controller.treehole.CreateTreeHoleActivity
import com.dorvevia.loversign.controller.writemail.WriteMailActivity
import com.dorvevia.loversign.core.manager.filter.LaunchManager
import com.dorvevia.loversign.core.manager.user.manager.UserManager
import com.dorvevia.loversign.core.utils.tool.Utils

class ReleaseMessageDialog : BaseDialogFragment(),View.OnClickListener {

    companion object {
        @JvmStatic
        fun newInstance(aIndex: Int): ReleaseMessageDialog {
            val args = Bundle()
            val matterRecordDialog = ReleaseMessageDialog()
            matterRecordDialog.arguments = args
            matterRecordDialog.index = aIndex
            return matterRecordDialog
        }
    }

    private var hasLivePermission: Boolean = false

    /**
     * Filled once in onCreate and then shared: onViewCreated adds these same views to the content
     * frame, animates them, and reads position 0, so the list must not be empty by then.
     */
    val itemViews = ArrayList<ReleaseItemView>()

    /**
     * 0 puts the inventory item first and the posts item second; any other value reverses them. It
     * is read only in addReleaseItemViews.
     */
    var index = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Views are built here rather than in onViewCreated, so index must already be set when
        // onCreate runs, as newInstance does.
        addReleaseItemViews()
    }

    /**
     * Every item starts GONE and becomes visible only when its slide animation starts, and nothing
     * is added while context is null. With a context the list ends up with nine items: two whose
     * order depends on index, then seven fixed ones.
     */
    private fun addReleaseItemViews() {
        // The first two entries swap places depending on the index
        if (index == 0) {
            context?.let {
                itemViews.add(ReleaseItemView(it).apply {
                    setDesc("记录清单")
                    setIconDrawable(R.drawable.publish_diary_icon)
                    visibility = View.GONE
                    setOnClickListener {
                        val intent = Intent(context, InventoryActivity::class.java).apply {
                            putExtra("IS_SHOW_DIALOG", true)
                        }
                        LaunchManager.filterLover(context,  intent)
                    }
                })
                itemViews.add(ReleaseItemView(it).apply {
                    setDesc("发帖")
                    setIconDrawable(R.drawable.publish_time_record_icon)
                    visibility = View.GONE
                    setOnClickListener {
                        LaunchManager.filterLogin(context,SendPostsActivity::class.java)
                    }
                })

            }
        } else {
            context?.let {
                itemViews.add(ReleaseItemView(it).apply {
                    setDesc("发帖")
                    setIconDrawable(R.drawable.publish_time_record_icon)
                    visibility = View.GONE
                    setOnClickListener {
                        LaunchManager.filterLogin(context,SendPostsActivity::class.java)
                    }
                })
                itemViews.add(ReleaseItemView(it).apply {
                    setDesc("记录清单")
                    setIconDrawable(R.drawable.publish_diary_icon)
                    visibility = View.GONE
                    setOnClickListener {
                        val intent = Intent(context, InventoryActivity::class.java).apply {
                            putExtra("IS_SHOW_DIALOG", true)
                        }
                        LaunchManager.filterLover(context,  intent)
                    }
                })
            }
        }
        context?.let {
            itemViews.add(ReleaseItemView(it).apply {
                setDesc("留言")
                setIconDrawable(R.drawable.publish_greet_icon)
                visibility = View.GONE
                setOnClickListener{
                    LaunchManager.filterLover(context,  WriteLeaveMessageActivity::class.java)
                }
            })
            itemViews.add(ReleaseItemView(it).apply {
                setDesc("匿名贴")
                setIconDrawable(R.drawable.niming_post_icon)
                visibility = View.GONE
                setOnClickListener {
                    SendPostsActivity.launch(context,true)
                }
            })
            itemViews.add(ReleaseItemView(it).apply {
                setDesc("时光记录")
                setIconDrawable(R.drawable.icon_60px_exercise)
                visibility = View.GONE
                setOnClickListener{
                    LaunchManager.filterLover(context,  WriteTimeRecordActivity::class.java)
                }
            })
            itemViews.add(ReleaseItemView(it).apply {
                setDesc("树洞")
                setIconDrawable(R.drawable.icon_48px_schoolbag)
                visibility = View.GONE
                setOnClickListener{
                    LaunchManager.filterLogin(context,  CreateTreeHoleActivity::class.java)
                }
            })
            itemViews.add(ReleaseItemView(it).apply {
                setDesc("道歉")
                setIconDrawable(R.drawable.icon_60px_discuss)
                visibility = View.GONE
                setOnClickListener{
                    LaunchManager.filterLover(context,  WriteApologizeActivity::class.java)
                }
            })
            itemViews.add(ReleaseItemView(it).apply {
                setDesc("写日记")
                setIconDrawable(R.drawable.publish_memo_icon)
                visibility = View.GONE
                setOnClickListener{
                    CreateDiaryDateActivity.launch(context)
                }
            })
            itemViews.add(ReleaseItemView(it).apply {
                setDesc("给Ta写信")
                setIconDrawable(R.drawable.icon_60px_practise)
                visibility = View.GONE
                setOnClickListener{
                    // Unlike the other items, this one goes through
                    // UserManager.isHaveLoversAndLaunch and passes the launch as a Runnable.
                    UserManager.getManager().isHaveLoversAndLaunch(context, Runnable {
                        WriteMailActivity.launchLover(context)
                    })

                }
            })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setStyle(STYLE_NO_FRAME, 0)
        return inflater.inflate(R.layout.dialog_select_release, container, false)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            // Stretches the dialog window to the whole screen so the layout fills it.
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onStop() {
        super.onStop()
        // Dismisses whenever the fragment stops, for example when a launched activity covers the
        // host; the item click handlers never call dismiss themselves.
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // dismiss is handed to isLoginAndLaunch as its Runnable instead of being called directly.
        requireView().findViewById<LinearLayout>(R.id.parent_achievement).setOnClickListener {
            UserManager.getManager().isLoginAndLaunch(context, Runnable {
                dismiss()
            })
        }
        // Only the first item is measured, and its height is reused for every cell.
        // Integer.MAX_VALUE shr 1 is 2^30 - 1, which fits the size bits of a MeasureSpec, so
        // AT_MOST leaves the item effectively unconstrained.
        itemViews[0].measure(View.MeasureSpec.makeMeasureSpec((Integer.MAX_VALUE shr 1), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec((Integer.MAX_VALUE shr 1), View.MeasureSpec.AT_MOST))
        // Ceiling of size / 3: nine items give 3 rows, and ten would give 4.
        val maxRow = if ((itemViews.size % 3) == 0) {
            itemViews.size / 3
        } else {
            (itemViews.size / 3) + 1
        }
        // Each of the three columns takes a third of the screen width, e.g. 360px on a 1080px
        // screen, so column 2 starts at leftMargin 720.
        val itemWidth = Utils.getScreenWidth(context) / 3
        val itemHeight = itemViews[0].measuredHeight
        val rowMargin = Utils.dp2px(context, 40f)
        val baseMargin = Utils.dp2px(context, 160f)
        // Lay the items out in a grid of three columns anchored to the bottom
        (0 until itemViews.size).forEachIndexed { index, i ->
            val layoutParam = FrameLayout.LayoutParams(itemWidth, itemHeight)
            layoutParam.gravity = Gravity.BOTTOM
            val row = (index / 3) + 1
            val col = index % 3
            layoutParam.leftMargin = col * itemWidth
            // Rows count from the top, so row 1 gets the largest margin. With maxRow 3, rowMargin
            // 120px, baseMargin 480px and itemHeight 300px, index 0 gets 480 + 120 + 2 * 420 =
            // 1440, while index 8 in row 3 gets 600.
            layoutParam.bottomMargin = baseMargin + rowMargin + (maxRow - row) * (itemHeight + rowMargin)
            requireView().findViewById<FrameLayout>(R.id.content).addView(itemViews[index], layoutParam)
        }
        val textParam = requireView().findViewById<TextView>(R.id.tv_release_message).layoutParams as FrameLayout.LayoutParams
        textParam.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        // Places the title one row step above the top row: item 0 is always in that row, so with
        // the numbers above the title's bottom margin is 1440 + 300 + 120 = 1860px.
        textParam.bottomMargin = (itemViews[0].layoutParams as FrameLayout.LayoutParams).bottomMargin + itemHeight + rowMargin

        requireView().findViewById<ImageView>(R.id.btn_close).setOnClickListener { dismiss() }
        // Taps on empty space in the frame dismiss the dialog; items have their own click
        // listeners, so taps on them go to the item instead.
        requireView().findViewById<FrameLayout>(R.id.content).setOnClickListener { dismiss() }
        
        // Stays hidden until the last item's slide ends.
        requireView().findViewById<ImageView>(R.id.btn_close).visibility = View.INVISIBLE

        requireView().findViewById<FrameLayout>(R.id.content).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removes itself first so the entrance animation runs only once, after the first
                // layout pass.
                requireView().findViewById<FrameLayout>(R.id.content).viewTreeObserver.removeOnGlobalLayoutListener(this)
                
                itemViews.forEachIndexed { index, view ->
                    val animDuration = 400L
                    // Index 0 starts after 50ms and index 8 after 450ms; each runs for 400ms, so
                    // with nine items the last one lands at 850ms.
                    val delay = 50L * (index + 1) // 50ms stagger

                    // Starts 650px below its laid-out spot, rises 12dp past it, then settles at 0.
                    val animator = ObjectAnimator.ofFloat(view, "translationY", 
                        650f, 
                        -Utils.dp2px(context, 12f).toFloat(), 
                        0f
                    )
                    animator.startDelay = delay
                    animator.duration = animDuration
                    animator.interpolator = AccelerateDecelerateInterpolator() 

                    // Fade in alongside the slide
                    val alpha = ObjectAnimator.ofFloat(view, "alpha", 0.3f, 1f)
                    // Uses the same delay and duration as the slide, so the fade runs in step with
                    // the movement.
                    alpha.startDelay = delay
                    alpha.duration = animDuration
                    
                    animator.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator) {
                            // Items stay GONE during their startDelay and turn visible only when
                            // their own slide begins, which keeps later items out of sight until
                            // their turn.
                            view.visibility = View.VISIBLE
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            // Reveal the close button once the last item has arrived
                            if (index == itemViews.size - 1) {
                                // If the fragment's view is gone when the animation ends, the
                                // listener returns without touching the button.
                                val closeButton = this@ReleaseMessageDialog.view?.findViewById<ImageView>(R.id.btn_close) ?: return
                                closeButton.visibility = View.VISIBLE
                                // Reuses the 400ms item duration for the button's fade from
                                // transparent to opaque.
                                ObjectAnimator.ofFloat(closeButton, "alpha", 0f, 1f).setDuration(animDuration).start()
                            }
                        }
                    })
                    animator.start()
                    alpha.start()
                }
            }
        })
    }

    /**
     * Builds the dialog with the alpha_change_style theme instead of the fragment's default.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = Dialog(requireContext(), R.style.alpha_change_style)

    override fun onClick(v: View) {
        // Any view given this fragment as its click listener closes the dialog.
        dismiss()
    }

}
