/*
 * Shows QQ, QQ group, phone and email contacts and hands each one off to an outside app. initView
 * sets the title, looks up the views, then asks the view model for the contact data. The
 * callback's no-argument override reveals the content area. A response that is non-null, state OK
 * and carrying data goes to bindData. bindData stores it in kefuInfo, shows or hides the rows, and
 * only then attaches the click handlers, so every handler reads data from a successful bind.
 */
package com.sy277.app.audit.view.kefu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.PhoneCalls;
import com.game277.store.R;
import com.sy277.app.audit.data.model.kefu.KefuInfoVo;
import com.sy277.app.audit.vm.kefu.KefuCenterViewModel;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.utils.AppUtils;

/**
 * 审核版客服中心
 */
public class AuditKefuCenterFragment extends BaseFragment<KefuCenterViewModel> {

    private ScrollView contentScrollView;
    private LinearLayout gameKefuLayout;
    private TextView fanliQqText;
    private Button fanliQqButton;
    private LinearLayout qqGroupLayout;
    private TextView qqGroupText;
    private Button qqGroupButton;
    private LinearLayout phoneLayout;
    private TextView phoneText;
    private Button phoneButton;
    private TextView emailText;
    private Button copyEmailButton;

    /**
     * Holds the last data bound by bindData. It stays null until a successful response, and the
     * handlers that read it are not attached before then.
     */
    KefuInfoVo.DataBean kefuInfo;

    @Override
    public int getLayoutResId() {
        return com.sy277.app.newproject.R.layout.fragment_audit_kefu_center;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText("客服中心");
        initViews();
        // Views are looked up before the request is sent, so a response handled by bindData finds
        // the view fields already set.
        loadData();
    }

    @Override
    public int getContentResId() {
        return R.id.ll_content_layout;
    }

    private void initViews() {
        contentScrollView = findViewById(R.id.ll_content_layout);
        gameKefuLayout = findViewById(com.sy277.app.newproject.R.id.ll_bt_game_kefu);
        fanliQqText = findViewById(com.sy277.app.newproject.R.id.tv_fanli_qq);
        fanliQqButton = findViewById(com.sy277.app.newproject.R.id.btn_fanli_qq);
        qqGroupLayout = findViewById(com.sy277.app.newproject.R.id.ll_tag_1);
        qqGroupText = findViewById(com.sy277.app.newproject.R.id.tv_qq_group);
        qqGroupButton = findViewById(com.sy277.app.newproject.R.id.btn_game_qq_group);
        phoneLayout = findViewById(com.sy277.app.newproject.R.id.ll_kefu_tag_phone);
        phoneText = findViewById(com.sy277.app.newproject.R.id.tv_telephone);
        phoneButton = findViewById(com.sy277.app.newproject.R.id.btn_game_qq_phone);
        emailText = findViewById(com.sy277.app.newproject.R.id.tv_email);
        copyEmailButton = findViewById(com.sy277.app.newproject.R.id.btn_copy_email);
    }

    private void loadData() {
        // With no view model nothing is requested, so this method never reaches showContent and no
        // handlers are attached.
        if (mViewModel != null) {
            mViewModel.loadKefuCenter(new DataCallback<KefuInfoVo>() {
                @Override
                public void a() {
                    super.a();
                    AuditKefuCenterFragment.this.showContent();
                }

                @Override
                public void a(KefuInfoVo vo) {
                    // A null response, a failed state or missing data is ignored: the rows keep
                    // their layout defaults and the buttons stay without handlers.
                    if (vo != null && vo.isStateOK() && vo.getData() != null) {
                        bindData(vo.getData());
                    }
                }
            });
        }
    }

    private void bindData(KefuInfoVo.DataBean data) {
        if (data == null) {
            return;
        }
        this.kefuInfo = data;

        // 客服 QQ
        if (data.getLhh_kf() != null) {
            // Reached only when the lhh_kf block is present; otherwise the QQ text and the group
            // row keep whatever the layout set.
            fanliQqText.setText(data.getLhh_kf().getQq_num());
            // An empty or null group number hides the whole group row, so its button cannot be
            // tapped.
            if (TextUtils.isEmpty(data.getLhh_kf().getQq_qun())) {
                qqGroupLayout.setVisibility(View.GONE);
            } else {
                qqGroupLayout.setVisibility(View.VISIBLE);
                qqGroupText.setText(data.getLhh_kf().getQq_qun());
            }

        }

        // 手机号
        String phone = data.getKefu_phone();
        // The phone row follows the same rule: it is visible with the number when that is
        // non-empty, and hidden when it is empty or null.
        if (!TextUtils.isEmpty(phone)) {
            phoneLayout.setVisibility(View.VISIBLE);
            phoneText.setText(phone);
        } else {
            phoneLayout.setVisibility(View.GONE);
        }

        // 邮箱
        String email = data.getTs_email();
        // The email row has no emptiness check and stays visible; a null address leaves the text
        // empty.
        emailText.setText(email);

        // 点击事件
        fanliQqButton.setOnClickListener(this::onQqClick);
        qqGroupButton.setOnClickListener(this::onQqGroupClick);
        phoneButton.setOnClickListener(this::onPhoneClick);
        copyEmailButton.setOnClickListener(this::onCopyEmailClick);
    }

    private void onQqClick(View v) {
        if (this.kefuInfo != null && this.kefuInfo.getLhh_kf() != null) {
            // An is_yinxiao value of exactly 1 sends the user to yinxiao_url; any other value
            // opens a QQ chat with qq_num.
            if (this.kefuInfo.getLhh_kf().getIs_yinxiao() == 1) {
                openUrl(this.kefuInfo.getLhh_kf().getYinxiao_url());
            } else {
                openQqChat(this.kefuInfo.getLhh_kf().getQq_num());
            }
        }
    }

    private void onQqGroupClick(View v) {
        if (kefuInfo.getLhh_kf() != null) {
            joinQqGroup(kefuInfo.getLhh_kf().getQq_qun_key());
        }
    }

    private void onPhoneClick(View v) {
        // Dialing is tried only when both hasTelephony and isSimReady return true. A false from
        // either, or an exception from dial, ends in the same "device does not support calls"
        // toast.
        if (PhoneCalls.hasTelephony(_mActivity)) {
            if (PhoneCalls.isSimReady(_mActivity)) {
                try {
                    PhoneCalls.dial(_mActivity, kefuInfo.getKefu_phone());
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("当前设备不支持通话");
                }
            } else {
                showToast("当前设备不支持通话");
            }
        } else {
            showToast("当前设备不支持通话");
        }
    }

    private void onCopyEmailClick(View v) {
        if (AppUtils.copyText(_mActivity, kefuInfo.getTs_email())) {
            showToast("复制成功");
        }
    }

    private void openQqChat(String qq) {
        try {
            String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
            Intent intent;
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction(Intent.ACTION_VIEW);
            _mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("未安装手Q或安装的版本不支持");
        }
    }

    private void joinQqGroup(String key) {
        Intent intent = new Intent();
        // The group key is concatenated onto the end of the url value. A failure to start a
        // handling activity is caught below and shown as the same not-installed toast as the chat
        // path.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr" +
                "?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            _mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("未安装手Q或安装的版本不支持");
        }
    }

    private void showToast(String message) {
        Toast.makeText(_mActivity, message, Toast.LENGTH_SHORT).show();
    }

    private void openUrl(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // A missing url or no app for the link ends in a toast, as the QQ paths do.
        try {
            intent.setData(Uri.parse(url));
            // Launched through the fragment's own startActivity, while the QQ paths use
            // _mActivity.
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("未安装手Q或安装的版本不支持");
        }
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
