/*
 * Shows a task-centre screen with a sign-in strip (streak text and five day slots), two task
 * buttons whose labels reflect completion, and a button into the integral mall. On lazy init it
 * wires the navigation clicks, then asks the view model for sign-in data and task status. Each
 * callback writes into rootView only when the response is non-null and isStateOK. Tapping today's
 * pending slot calls signIn, and a successful sign-in reloads the sign-in data so the strip is
 * redrawn through the same bindSignItem path.
 */
package com.sy277.app.core.view.community.task

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.Button
import android.widget.TextView
import com.bytedance.bdtracker.DataCallback
import com.bytedance.bdtracker.ToastUtils
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.data.model.BaseVo
import com.sy277.app.core.data.model.community.task.TaskCenterVo
import com.sy277.app.core.data.model.community.task.TaskSignInfoVo
import com.sy277.app.core.view.community.integral.CommunityIntegralMallFragment
import com.sy277.app.core.vm.community.task.TaskViewModel
import com.sy277.app.newproject.R

class NewTaskCenterFragment : BaseFragment<TaskViewModel>() {
    override fun getDefaultData(): Nothing? = null
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initViews(savedInstanceState)
        setTitle("任务中心")
        rootView?.apply {
            // Navigation is wired whatever the loads return; the two loads below only change the
            // button labels and the sign strip, and neither depends on the other.
            findViewById<Button>(R.id.btnJiFen)?.setOnClickListener {
                start(CommunityIntegralMallFragment())
            }
            findViewById<QMUIRoundButton>(R.id.qmuiRB1)?.setOnClickListener {
                start(NewTaskRookieFragment())
            }
            findViewById<QMUIRoundButton>(R.id.qmuiRB2)?.setOnClickListener {
                start(NewTaskDailyFragment())
            }
            loadSignInfo()
            loadTaskCenter()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_task_center_new
    /**
     * The content container id comes from the com.game277.store R class, not from this module's R.
     */
    override fun getContentLayoutId(): Int = com.game277.store.R.id.ll_content_layout

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun loadTaskCenter(){
        viewModel?.loadCentreStatus(object:DataCallback<TaskCenterVo?>(){
            override fun a(data: TaskCenterVo?) {
                // A null or non-OK response leaves both button labels as the layout defined them.
                if(data!=null&&data.isStateOK){
                    val taskStatus = data.data
                    rootView?.apply {
                        // Only a status of exactly 1 counts as done; a null payload or any other
                        // value shows 去完成.
                        findViewById<QMUIRoundButton>(R.id.qmuiRB1)?.text=if(taskStatus!=null&&taskStatus.newbie_task_status==1) "已完成" else "去完成"
                        findViewById<QMUIRoundButton>(R.id.qmuiRB2)?.text=if(taskStatus!=null&&taskStatus.daily_task_status==1) "已完成" else "去完成"
                    }
                }
            }
        })
    }
    
    private fun loadSignInfo() {
        viewModel?.loadSignInStrip(object:
            DataCallback<TaskSignInfoVo?>(){
            override fun a(data: TaskSignInfoVo?) {
                if(data!=null&&data.isStateOK){
                    val signInfo = data.data
                    // A missing payload leaves the streak text and all five slots unchanged.
                    if(signInfo!=null){
                        rootView?.apply {
                            //绑定连续签到
                            val continuedDays = signInfo.continued_days.toString()
                            val signedDays = signInfo.signed_days.toString()
                            // For example, continued_days 3 and signed_days 12 give
                            // "已连续签到3天，累积签到12天", 15 characters long.
                            val str = "已连续签到${continuedDays}天，累积签到${signedDays}天"
                            val spannableString = SpannableStringBuilder(str)
                            //拼接起始位置
                            val start = 5
                            //拼接结束位置 =起始位置+拼接数字位数
                            val end = start + continuedDays.length
                            spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#388CEB")),start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                            // The second number sits just before the trailing 天. With the example
                            // above, start = 15 - 2 - 1 = 12 and end = 14, covering indices 12 and
                            // 13, which hold "12".
                            val signedDaysStart = str.length-signedDays.length-1
                            spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#388CEB")),signedDaysStart,str.length-1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                  
                            findViewById<TextView>(R.id.tvSignDay)?.text = spannableString
                            //绑定最后5个签到项
                            val signList = signInfo.sign_list ?: arrayListOf()
                            if(signList.size>4){
                                // Slots 1 to 5 take the last five entries in list order. For
                                // example, with 7 entries they show indices 2, 3, 4, 5 and 6.
                                bindSignItem(
                                    findViewById(R.id.tv11),findViewById(R.id.tv12),
                                    findViewById(R.id.qmuiBtn13),findViewById(R.id.qmuiLL1),
                                    signList.get(signList.size-5)
                                )
                                bindSignItem(
                                    findViewById(R.id.tv21),findViewById(R.id.tv22),
                                    findViewById(R.id.qmuiBtn23),findViewById(R.id.qmuiLL2),
                                    signList.get(signList.size-4),
                                )
                                bindSignItem(
                                    findViewById(R.id.tv31),findViewById(R.id.tv32),
                                    findViewById(R.id.qmuiBtn33),findViewById(R.id.qmuiLL3),
                                    signList.get(signList.size-3),
                                )
                                bindSignItem(
                                    findViewById(R.id.tv41),findViewById(R.id.tv42),
                                    findViewById(R.id.qmuiBtn43),findViewById(R.id.qmuiLL4),
                                    signList.get(signList.size-2),
                                )
                                bindSignItem(
                                    findViewById(R.id.tv51),findViewById(R.id.tv52),
                                    findViewById(R.id.qmuiBtn53),findViewById(R.id.qmuiLL5),
                                    signList.get(signList.size-1),
                                )
                            }
                        }
                    }
                }
            }
        })    
    }

    private fun bindSignItem(tvMonthDay:TextView?,tvScore:TextView?,qmuiBtnWeek:QMUIRoundButton?,qmuiRLL:QMUIRoundLinearLayout?,dataItem: TaskSignInfoVo.SignListBean?){
        // A null entry leaves its slot untouched.
        if(dataItem==null)return
            tvMonthDay?.text = dataItem.day_time
            tvScore?.text = "${dataItem.integral}"
            // Any is_sign value other than -1, 0 or 1 sets only the date and score texts, with no
            // label or colour change.
            when(dataItem.is_sign){
                -1 ->{
                    qmuiBtnWeek?.text = "未签"
                    tvMonthDay?.setTextColor(Color.parseColor("#CCCCCC"))
                    tvScore?.setTextColor(Color.parseColor("#CCCCCC"))
                    

                    // The casts require both the container and button backgrounds to be
                    // QMUIRoundButtonDrawable instances.
                    setDrawableColor(qmuiRLL?.background as QMUIRoundButtonDrawable, Color.parseColor("#F7F7F7"))
                    setDrawableColor(qmuiBtnWeek?.background as QMUIRoundButtonDrawable, Color.parseColor("#CCCCCC"))
                }
                0 ->{
                    qmuiBtnWeek?.text = "待签"
                    //今天待签的可点击签到
                    when(dataItem.is_today){
                        1 ->{
                            setDrawableColor(qmuiRLL?.background as QMUIRoundButtonDrawable, Color.parseColor("#2850FF"))
                            setDrawableColor(qmuiBtnWeek?.background as QMUIRoundButtonDrawable, Color.parseColor("#288DFF"))
                            tvMonthDay?.setTextColor(Color.parseColor("#FFFFFF"))
                            tvScore?.setTextColor(Color.parseColor("#FFFFFF"))
                            // Both the slot container and its label button start the same sign-in
                            // request.
                            qmuiRLL?.setOnClickListener {
                                doSignIn()
                            }
                            qmuiBtnWeek?.setOnClickListener {
                                doSignIn()
                            }
                        }
                        2 ->{
                            setDrawableColor(qmuiRLL?.background as QMUIRoundButtonDrawable, Color.parseColor("#F7F7F7"))
                            setDrawableColor(qmuiBtnWeek?.background as QMUIRoundButtonDrawable, Color.parseColor("#88C0FF"))
                            tvMonthDay?.setTextColor(Color.parseColor("#000000"))
                            tvScore?.setTextColor(Color.parseColor("#000000"))
                        }
                    }
                }
                1 ->{
                    qmuiBtnWeek?.text = "已签"
                    setDrawableColor(qmuiRLL?.background as QMUIRoundButtonDrawable, Color.parseColor("#F7F7F7"))
                    setDrawableColor(qmuiBtnWeek?.background as QMUIRoundButtonDrawable, Color.parseColor("#CCCCCC"))
                    tvMonthDay?.setTextColor(Color.parseColor("#000000"))
                    tvScore?.setTextColor(Color.parseColor("#000000"))

                }
            }
    }
    private fun doSignIn() {
        viewModel?.signIn(object :DataCallback<BaseVo?>(){
            override fun a(data: BaseVo?) {
                if(data!=null&&data.isStateOK){
                    // Reloading, rather than editing the slot in place, lets the server's new
                    // streak counts and slot states drive the redraw.
                    loadSignInfo()
                    ToastUtils.b("签到成功")
                }
            }
        })
    }

    /**
     * Every background recolouring in bindSignItem goes through here, changing the drawable's fill
     * via setColor.
     */
    private fun setDrawableColor(roundDrawable: QMUIRoundButtonDrawable, color: Int) {
        roundDrawable.setColor(color)
    }

}
