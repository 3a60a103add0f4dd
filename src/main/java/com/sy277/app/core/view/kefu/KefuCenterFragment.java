/*
 * Builds a customer-support screen that shows contact channels, an optional VIP contact entry and
 * a grid of support agents the user can rate. initView sets up the title bar, then initViews binds
 * the views, prepares the empty agent grid and starts three independent loads through the view
 * model, and each callback fills its own part of the screen. The contact data kept in kefuInfo
 * backs the QQ and phone dialogs. The kid of a tapped agent, kept in selectedKid, is what both
 * rating paths submit. After a rating succeeds the agent list is fetched again, so the grid shows
 * the server's current state.
 */
package com.sy277.app.core.view.kefu;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.ToastUtils;
import com.bytedance.bdtracker.PhoneCalls;
import com.bytedance.bdtracker.ScreenWidth;
import com.bytedance.bdtracker.DpConverter;
import com.bytedance.bdtracker.ViewDialog;
import com.bytedance.bdtracker.UserInfoModel;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.R;
import com.sy277.app.core.data.model.kefu.EvaluationVo;
import com.sy277.app.core.data.model.kefu.KefuInfoDataVo;
import com.sy277.app.core.data.model.kefu.KefuPersionListVo;
import com.sy277.app.core.data.model.kefu.VipKefuInfoDataVo;
import com.sy277.app.core.view.kefu.adapter.KefuPersonAdapter;
import com.sy277.app.core.vm.kefu.KefuViewModel;
import com.sy277.app.utils.AppUtils;

import java.util.ArrayList;

/**
 * The viewModel field may be null, and each load and submit method checks it first and sends no
 * request when it is.
 */
public class KefuCenterFragment extends BaseFragment<KefuViewModel> {
    private LinearLayout topLayout;
    private LinearLayout kefuLayout;
    private LinearLayout kefuItem1Layout;
    private TextView kefuText1;
    private Button kefuBtn1;
    private LinearLayout kefuItem2Layout;
    private TextView kefuText2;
    private Button kefuBtn2;
    private LinearLayout kefuItem3Layout;
    private TextView kefuText3;
    private Button kefuBtn3;
    private LinearLayout kefuItem4Layout;
    private TextView kefuText4;
    private Button kefuBtn4;
    private LinearLayout gradeKefuLayout;
    private TextView needBindPhoneText;
    private RecyclerView personRecycler;
    private LinearLayout kefuVipLayout;
    private Button kefuVipButton;
    private TextView kefuTipsText;
    /**
     * Holds the last bean passed to showKefuInfo and stays null until a successful response with
     * data arrives. Until then the QQ contact and phone call actions only close their dialogs.
     */
    KefuInfoDataVo.DataBean kefuInfo;
    KefuPersonAdapter personAdapter;
    /**
     * Holds the kid of the agent most recently tapped in the grid. Both rating paths submit this
     * value, and onPersonClick sets it just before the grade dialog opens.
     */
    private String selectedKid;
    /**
     * Disabled during the 4-second wait between copying and opening the other app, so repeated
     * taps cannot schedule several delayed launches.
     */
    private TextView wechatOfficialButton;

    @Override
    public int getContentResId() {
        return com.game277.store.R.id.ll_content_layout;
    }

    @Override
    public int getLayoutResId() {
        return com.sy277.app.newproject.R.layout.fragment_kefu_center;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(final Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // In Android's ARGB color ints, 0 is fully transparent; the title and back icon set below
        // are white.
        setStatusBarColor(0);

        setTitleText("人工客服");
        setTitleColor(ContextCompat.getColor(_mActivity, R.color.white));
        setBackIcon(com.sy277.app.newproject.R.mipmap.ic_actionbar_back_white);
        setTitleBottomLineVisibility(View.GONE);

        // initViews also starts the first data load, so every view it binds exists before any
        // callback writes to it.
        initViews();
    }

    private void initViews() {
        topLayout = findViewById(com.sy277.app.newproject.R.id.ll_top);
        kefuLayout = findViewById(com.sy277.app.newproject.R.id.ll_kefu);

        kefuItem1Layout = findViewById(com.sy277.app.newproject.R.id.ll_kefu_item_1);
        kefuText1 = findViewById(com.sy277.app.newproject.R.id.tv_kefu_text_1);
        kefuBtn1 = findViewById(com.sy277.app.newproject.R.id.btn_kefu_text_1);

        kefuItem2Layout = findViewById(com.sy277.app.newproject.R.id.ll_kefu_item_2);
        kefuText2 = findViewById(com.sy277.app.newproject.R.id.tv_kefu_text_2);
        kefuBtn2 = findViewById(com.sy277.app.newproject.R.id.btn_kefu_text_2);

        kefuItem3Layout = findViewById(com.sy277.app.newproject.R.id.ll_kefu_item_3);
        kefuText3 = findViewById(com.sy277.app.newproject.R.id.tv_kefu_text_3);
        kefuBtn3 = findViewById(com.sy277.app.newproject.R.id.btn_kefu_text_3);

        kefuItem4Layout = findViewById(com.sy277.app.newproject.R.id.ll_kefu_item_4);
        kefuText4 = findViewById(com.sy277.app.newproject.R.id.tv_kefu_text_4);
        kefuBtn4 = findViewById(com.sy277.app.newproject.R.id.btn_kefu_text_4);

        gradeKefuLayout = findViewById(com.sy277.app.newproject.R.id.ll_grade_kefu);
        needBindPhoneText = findViewById(com.sy277.app.newproject.R.id.tv_need_bind_phone);
        personRecycler = findViewById(com.sy277.app.newproject.R.id.recyclerView);

        kefuVipLayout = findViewById(com.sy277.app.newproject.R.id.ll_kefu_vip);
        kefuVipButton = findViewById(com.sy277.app.newproject.R.id.btn_kefu_vip);
        kefuTipsText = findViewById(com.sy277.app.newproject.R.id.tv_kefu_tips);
        // The tips resource is parsed as HTML, so markup inside the string is rendered rather than
        // shown as text.
        kefuTipsText.setText(Html.fromHtml(_mActivity.getResources().getString(com.sy277.app.newproject.R.string.string_kefu_tips)));
        wechatOfficialButton = findViewById(com.sy277.app.newproject.R.id.btn_wechat_official_accounts);
        wechatOfficialButton.setOnClickListener(this::onWechatClick);

        // The adapter must exist before loadData runs, because the agent-list callback writes into
        // it.
        initRecycler();

        loadData();
    }

    private void onWechatClick(View view) {
        // The button locks and the delayed launch is scheduled only when copyString reports
        // success. A failed copy leaves the screen unchanged.
        if (AppUtils.copyString(_mActivity, "示例公众号")) {
            ToastUtils.b(_mActivity, "已复制，去微信搜索公众号，稍后自动为你调起微信");
            wechatOfficialButton.setEnabled(false);
            // Posting through the button runs onWechatDelayEnd on the UI thread after 4000 ms.
            wechatOfficialButton.postDelayed(this::onWechatDelayEnd, 4000);
        }
    }

    private void onWechatDelayEnd() {
        wechatOfficialButton.setEnabled(true);
        // The button is re-enabled first in every case. A false result from launchApp for package
        // com.tencent.mm gets the not-installed toast.
        if(!AppUtils.launchApp(_mActivity, "com.tencent.mm")) {
            ToastUtils.f(_mActivity, "你未安装微信");
        }
    }

    private void initRecycler() {
        // Three columns, so for example seven agents lay out as rows of 3, 3 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, 3);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        personRecycler.setLayoutManager(gridLayoutManager);
        personRecycler.setNestedScrollingEnabled(false);
        // The grid starts empty; loadPersonList fills it (on loading and after an evaluation).
        ArrayList<KefuPersionListVo.DataBean> plist = new ArrayList<>();
        personAdapter = new KefuPersonAdapter(_mActivity, plist);
        personRecycler.setAdapter(personAdapter);

        // onPersonClick acts only when the object it receives is a KefuPersionListVo.DataBean.
        personAdapter.setOnItemClickListener(this::onPersonClick);
    }

    private void onPersonClick(View view, int position, Object obj) {
        // A visible bind-phone notice blocks rating. Its own text is toasted and no dialog opens.
        if (needBindPhoneText.getVisibility() == View.VISIBLE) {
            ToastUtils.f(_mActivity, needBindPhoneText.getText());
            return;
        }
        if (obj == null) return;
        if (!(obj instanceof KefuPersionListVo.DataBean)) return;

        // The grid is redrawn before the dialog opens. The dismiss listener in showGradeDialog
        // later clears the adapter's selection.
        personAdapter.notifyDataSetChanged();
        selectedKid = ((KefuPersionListVo.DataBean) obj).getKid();
        showGradeDialog();
    }

    private void showKefuInfo(final KefuInfoDataVo.DataBean dataBean) {
        // A null bean leaves the previous contact data and views as they were.
        if (dataBean == null) return;
        kefuInfo = dataBean;
        // Without the jy_kf block, items 1 and 2 keep whatever they showed before, and only the
        // phone and email items below are updated.
        if (kefuInfo.getJy_kf() != null) {
            String qq_num = kefuInfo.getJy_kf().getQq_num();
            if (qq_num == null) qq_num = "";
            // The suffix "(企业号)" is 5 chars long. For qq_num "12345" the text is 10 chars and both
            // spans cover indices 5 to 10, exactly the suffix. A null number becomes "", which
            // gives spans from 0 to 5.
            SpannableString spannableString = new SpannableString(qq_num + "(企业号)");
            int startIndex = qq_num.length();
            int endIndex = qq_num.length() + 5;
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(_mActivity, com.sy277.app.newproject.R.color.color_818181)), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The size is in pixels, 10 * density, for example 30 px at density 3.
            spannableString.setSpan(new AbsoluteSizeSpan((int) (10 * density)), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            kefuText1.setText(spannableString);

            // The group item is shown only for a non-empty group value. TextUtils.isEmpty treats
            // null and "" alike.
            if (!TextUtils.isEmpty(kefuInfo.getJy_kf().getQq_qun())) {
                kefuItem2Layout.setVisibility(View.VISIBLE);
                kefuText2.setText(kefuInfo.getJy_kf().getQq_qun());
            } else {
                kefuItem2Layout.setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(kefuInfo.getKefu_phone())) {
            kefuItem3Layout.setVisibility(View.VISIBLE);
            kefuText3.setText(kefuInfo.getKefu_phone());
        } else {
            kefuItem3Layout.setVisibility(View.GONE);
        }
        // The email is set in every case, and item 4 is never hidden here.
        kefuText4.setText(kefuInfo.getTs_email());

        // Listeners are rebound on each call. Buttons 2 and 4 capture this call's bean, while
        // buttons 1 and 3 open dialogs that read the kefuInfo field when used.
        kefuBtn1.setOnClickListener(this::onQqClick);
        kefuBtn2.setOnClickListener(view -> onQqGroupClick(dataBean, view));
        kefuBtn3.setOnClickListener(this::onPhoneClick);
        kefuBtn4.setOnClickListener(view -> onEmailCopyClick(dataBean, view));
    }

    private void onQqClick(View view) {
        showQqDialog();
    }

    private void onQqGroupClick(KefuInfoDataVo.DataBean dataBean, View view) {
        // The group key comes from the bean captured when the listener was bound, not from
        // kefuInfo.
        openQqChat(dataBean.getJy_kf().getQq_qun_key());
    }

    private void onPhoneClick(View view) {
        showPhoneDialog();
    }

    private void onEmailCopyClick(KefuInfoDataVo.DataBean dataBean, View view) {
        // The toast appears only when copyString reports success.
        if (AppUtils.copyString(_mActivity, dataBean.getTs_email()))
            ToastUtils.b(_mActivity, "复制成功");
    }

    private void openQqChat(String keyStr) {
        Intent intent = new Intent();
        // The key is appended unencoded to the end of the fixed URI.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + keyStr));
        // startActivity throws when no app handles this URI. The catch turns that into a toast
        // instead of letting it escape.
        try {
            _mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.f(_mActivity, "未安装手Q或安装的版本不支持");
        }
    }

    private void openUrl(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        // Started through the fragment rather than _mActivity, with the URL parsed exactly as
        // given.
        startActivity(intent);
    }

    /**
     * The three requests are independent, so their order does not matter.
     */
    public void loadData() {
        loadKefuInfo();
        loadVipKefu();
        loadPersonList();
    }

    /**
     * 加载客服信息
     */
    private void loadKefuInfo() {
        if (viewModel == null) return;
        viewModel.getKefuInfo(new DataCallback<KefuInfoDataVo>() {
            @Override
            public void a() {
                // This override is the only place showSuccess is called. The loadVipKefu and
                // loadPersonList callbacks do not override this method.
                super.a();
                showSuccess();
            }

            @Override
            public void a(KefuInfoDataVo vo) {
                if (vo == null) return;
                // Null responses, non-OK states and missing data are all ignored without a
                // message, leaving the contact views unchanged.
                if (vo.isStateOK()) {
                    if (vo.getData() != null) {
                        showKefuInfo(vo.getData());
                    }
                }
            }
        });
    }

    private void loadVipKefu() {
        if (viewModel == null) return;
        viewModel.getVipKefuInfo(new DataCallback<VipKefuInfoDataVo>() {
            @Override
            public void a(VipKefuInfoDataVo vo) {
                if (vo == null) return;
                if (vo.isStateOK()) {
                    if (vo.getData() != null) {
                        VipKefuInfoDataVo.DataBean dataBean = vo.getData();
                        // The server flag decides both visibility and the click handler. Clearing
                        // the listener when the entry is hidden drops the bean captured by an
                        // earlier response.
                        if (dataBean.isShowVipKefu()) {
                            kefuVipLayout.setVisibility(View.VISIBLE);
                            kefuVipButton.setOnClickListener(v -> onVipKefuClick(dataBean, v));
                        } else {
                            kefuVipLayout.setVisibility(View.GONE);
                            kefuVipButton.setOnClickListener(null);
                        }
                    }
                }
            }

            private void onVipKefuClick(VipKefuInfoDataVo.DataBean dataBean, View v) {
                // Only level 2 has an action: it copies the VIP QQ and toasts on success. Any
                // other level makes the button do nothing.
                switch (dataBean.getLevel()) {
                    case 2:
                        if (AppUtils.copyString(_mActivity, dataBean.getVip_qq())) {
                            ToastUtils.b(_mActivity, "已复制VIP客服QQ,请添加好友联系");
                        }
                        break;
                }
            }
        });
    }

    private void loadPersonList() {
        if (viewModel == null) return;
        // Returns early unless UserInfoModel.getInstance().isLogin() holds, and then the grid keeps its current items.
        if (!UserInfoModel.getInstance().isLogin()) {
            return;
        }
        viewModel.getKefuPersonList(new DataCallback<KefuPersionListVo>() {
            @Override
            public void a(KefuPersionListVo vo) {
                if (vo == null) return;
                if (vo.isStateOK()) {
                    // On an OK response the list is replaced, not merged. It is cleared first and
                    // filled only if data is present, so null data leaves the grid empty.
                    personAdapter.clearData();
                    if (vo.getData() != null) {
                        personAdapter.addAllData(vo.getData());
                    }
                    personAdapter.notifyDataSetChanged();
                } else {
                    // A non-OK state shows the server's message and keeps the current items.
                    ToastUtils.a(_mActivity, vo.getMsg());
                }
            }
        });
    }

    /**
     * Callers pass type 1 with empty content for "satisfied" and type -1 with 1 to 100 trimmed
     * chars for "not satisfied". After success the agent list is reloaded. Response types other
     * than 1 and -1 get no thank-you message.
     */
    private void submitEvaluation(String selectedKid, int type, String content) {
        if (viewModel == null) return;
        // The selectedKid parameter shadows the field of the same name, and both callers pass the
        // field's value.
        viewModel.evaluateKefu(selectedKid, type, content, new DataCallback<EvaluationVo>() {
            @Override
            public void b() {
                super.b();
                // showLoading here is paired with hideLoading in the other no-argument override
                // below.
                showLoading();
            }

            @Override
            public void a() {
                super.a();
                hideLoading();
            }

            @Override
            public void a(EvaluationVo vo) {
                if (vo == null) return;
                if (vo.isStateOK()) {
                    if (vo.getType() == 1) {//满意
                        ToastUtils.show(_mActivity, "感谢您对我们工作的肯定！");
                    } else if (vo.getType() == -1) {//不满意
                        ToastUtils.show(_mActivity, "我们将努力做的更好！");
                    }
                    loadPersonList();
                } else {
                    ToastUtils.a(_mActivity, vo.getMsg());
                }
            }
        });
    }

    private void showGradeDialog() {
        LayoutInflater inflater = LayoutInflater.from(_mActivity);
        // The view is inflated with no parent and handed to ViewDialog at full width, wrapped
        // height and bottom gravity.
        View dialogLayout = inflater.inflate(com.sy277.app.newproject.R.layout.layout_dialog_grade_kefu, null);
        final ViewDialog kefuDialog = new ViewDialog(_mActivity,
                dialogLayout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);

        LinearLayout gradeSatisfaction = kefuDialog.findViewById(com.sy277.app.newproject.R.id.ll_grade_satisfaction);
        LinearLayout gradeNotSatisfaction = kefuDialog.findViewById(com.sy277.app.newproject.R.id.ll_grade_not_satisfaction);

        GradientDrawable gradientDrawable = new GradientDrawable();
        // Each option gets its own drawable with radius 20 * density, 60 px at density 3. The two
        // drawables differ only in color.
        gradientDrawable.setCornerRadius(20 * density);
        gradientDrawable.setColor(ContextCompat.getColor(_mActivity, com.sy277.app.newproject.R.color.color_main));
        gradeSatisfaction.setBackground(gradientDrawable);

        GradientDrawable gradientDrawable1 = new GradientDrawable();
        gradientDrawable1.setCornerRadius(20 * density);
        gradientDrawable1.setColor(ContextCompat.getColor(_mActivity, com.sy277.app.newproject.R.color.color_b19aff));
        gradeNotSatisfaction.setBackground(gradientDrawable1);

        // Any dismissal, whether from a button or otherwise, clears the adapter's selection.
        kefuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (personAdapter != null) {
                    personAdapter.clearSelection();
                }
            }
        });


        // "Satisfied" submits at once and closes this dialog. "Not satisfied" leaves it open while
        // the questionnaire opens.
        gradeSatisfaction.setOnClickListener(v -> onGradeSatisfied(kefuDialog, v));
        gradeNotSatisfaction.setOnClickListener(this::onGradeNotSatisfied);

        kefuDialog.show();
    }

    private void onGradeSatisfied(ViewDialog kefuDialog, View v) {
        // The request starts before the dialog is dismissed, and its result arrives later through
        // the callback.
        submitEvaluation(selectedKid, 1, "");
        kefuDialog.dismiss();
    }

    private void onGradeNotSatisfied(View v1) {
        showQuestionnaireDialog();
    }

    private void showQuestionnaireDialog() {
        LayoutInflater inflater = LayoutInflater.from(_mActivity);
        View questionnaireLayout = inflater.inflate(com.sy277.app.newproject.R.layout.layout_dialog_edit_ask_question, null);
        final ViewDialog questionnaireDialog = new ViewDialog(_mActivity,
                questionnaireLayout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        TextView titleText = questionnaireDialog.findViewById(com.game277.store.R.id.tv_title);
        TextView confirmBtn = questionnaireDialog.findViewById(com.sy277.app.newproject.R.id.tv_btn_confirm);
        EditText answerCommitEdit = questionnaireDialog.findViewById(com.sy277.app.newproject.R.id.et_answer_commit);

        titleText.setText("满意度调查问卷");
        confirmBtn.setText("确认");
        answerCommitEdit.setHint("请描述您所不满意的地方，我们将认真听取您的意见并及时改正。");

        // Clearing the text on dismiss means a reopened questionnaire starts empty. The keyboard
        // requested by showSoftInput is hidden again.
        questionnaireDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                answerCommitEdit.getText().clear();
                hideSoftInput();
            }
        });

        confirmBtn.setOnClickListener(v -> submitQuestion(answerCommitEdit, questionnaireDialog, v));

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(20 * density);
        gradientDrawable.setColor(ContextCompat.getColor(_mActivity, com.sy277.app.newproject.R.color.color_main));
        confirmBtn.setBackground(gradientDrawable);

        showSoftInput(answerCommitEdit);
        questionnaireDialog.show();
    }

    private void submitQuestion(EditText answerCommitEdit, ViewDialog questionnaireDialog, View v1) {
        // Limits apply to the trimmed text. For example, "  ok  " counts as 2 chars. 100 chars
        // pass, while 101 are rejected with a toast and the dialog stays open.
        String questionnaireContent = answerCommitEdit.getText().toString().trim();
        if (TextUtils.isEmpty(questionnaireContent)) {
            ToastUtils.f(_mActivity, "请输入内容");
            return;
        }
        if (questionnaireContent.length() > 100) {
            ToastUtils.f(_mActivity, "100字以内哦~");
            return;
        }

        // Only after both checks pass is the text sent with type -1 and the questionnaire closed.
        submitEvaluation(selectedKid, -1, questionnaireContent);
        questionnaireDialog.dismiss();
    }

    private void showQqDialog() {
        LayoutInflater inflater = LayoutInflater.from(_mActivity);
        View dialogLayout = inflater.inflate(com.sy277.app.newproject.R.layout.layout_dialog_kefu_qq, null);
        // A centered dialog whose width is the screen width less DpConverter.dp2px of 24, so it
        // stops short of the screen edges.
        final ViewDialog kefuQqDialog = new ViewDialog(_mActivity,
                dialogLayout,
                ScreenWidth.get(_mActivity) - DpConverter.dp2px(_mActivity, 24.0F),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);

        TextView cancelBtn = kefuQqDialog.findViewById(com.sy277.app.newproject.R.id.tv_cancel);
        TextView contactBtn = kefuQqDialog.findViewById(com.sy277.app.newproject.R.id.tv_contact);

        cancelBtn.setOnClickListener(v -> dismissQqDialog(kefuQqDialog, v));
        contactBtn.setOnClickListener(v -> onQqContact(kefuQqDialog, v));

        kefuQqDialog.show();
    }

    /**
     * The null and isShowing checks make this a no-op if the dialog is already gone.
     */
    private static void dismissQqDialog(ViewDialog kefuDialog, View v1) {
        if (kefuDialog != null && kefuDialog.isShowing()) {
            kefuDialog.dismiss();
        }
    }

    /**
     * The dialog closes first. If no contact data with a jy_kf block has loaded, nothing else
     * happens.
     */
    private void onQqContact(ViewDialog kefuDialog, View v1) {
        if (kefuDialog != null && kefuDialog.isShowing()) {
            kefuDialog.dismiss();
        }

        if (kefuInfo != null && kefuInfo.getJy_kf() != null) {
            // An is_yinxiao value of 1 opens the configured URL. Any other value copies the QQ
            // number and toasts only if the copy succeeds.
            if (kefuInfo.getJy_kf().getIs_yinxiao() == 1) {
                openUrl(kefuInfo.getJy_kf().getYinxiao_url());
            } else {
                if (AppUtils.copyString(_mActivity, kefuInfo.getJy_kf().getQq_num())) {
                    ToastUtils.b(_mActivity, "请在QQ中搜索并联系我们哦！");
                }
            }
        }
    }

    private void showPhoneDialog() {
        LayoutInflater inflater = LayoutInflater.from(_mActivity);
        View dialogLayout = inflater.inflate(com.sy277.app.newproject.R.layout.layout_dialog_kefu_phone, null);
        // Uses the same centered layout and width rule as the QQ dialog.
        final ViewDialog kefuPhoneDialog = new ViewDialog(_mActivity,
                dialogLayout,
                ScreenWidth.get(_mActivity) - DpConverter.dp2px(_mActivity, 24.0F),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);

        TextView cancelBtn = kefuPhoneDialog.findViewById(com.sy277.app.newproject.R.id.tv_cancel);
        TextView submitBtn = kefuPhoneDialog.findViewById(com.sy277.app.newproject.R.id.tv_submit);

        cancelBtn.setOnClickListener(v -> dismissPhoneDialog(kefuPhoneDialog, v));
        submitBtn.setOnClickListener(v -> onPhoneCall(kefuPhoneDialog, v));

        kefuPhoneDialog.show();
    }

    /**
     * The null and isShowing checks make this a no-op if the dialog is already gone.
     */
    private static void dismissPhoneDialog(ViewDialog kefuPhoneDialog, View v1) {
        if (kefuPhoneDialog != null && kefuPhoneDialog.isShowing()) {
            kefuPhoneDialog.dismiss();
        }
    }

    private void onPhoneCall(ViewDialog kefuPhoneDialog, View v1) {
        if (kefuPhoneDialog != null && kefuPhoneDialog.isShowing()) {
            kefuPhoneDialog.dismiss();
        }

        // With kefuInfo unset, the tap only closes the dialog.
        if (kefuInfo != null) {
            // Both PhoneCalls checks must pass. Otherwise the same "not supported" message is shown as
            // when the call itself throws.
            if (PhoneCalls.hasTelephony(_mActivity) && PhoneCalls.isSimReady(_mActivity)) {
                try {
                    // The number dialed is kefuInfo's kefu_phone at the moment of the tap, so a
                    // later contact reload changes what is dialed.
                    PhoneCalls.dial(_mActivity, kefuInfo.getKefu_phone());
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.f(_mActivity, "当前设备不支持通话");
                }
            } else {
                ToastUtils.f(_mActivity, "当前设备不支持通话");
            }
        }
    }
}
