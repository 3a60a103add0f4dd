/*
 * Real-name verification screen with name and ID-number fields. Each field is prefilled and locked
 * when its argument is non-empty, and when both are supplied the tip and submit button are hidden,
 * leaving the screen read-only. Otherwise onClick requires both trimmed fields to be non-empty,
 * showing the empty field's hint as a toast if not, and then submitCertification sends them
 * through the view model's certify. On success, it sets an OK fragment result, passes the values
 * to AuditUserModel.a and pops the fragment.
 */
package com.sy277.app.audit.view.user;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.bdtracker.AuditUserModel;
import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.ToastUtils;
import com.sy277.app.audit.vm.login.AuditUserViewModel;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.newproject.R;

/**
 * 审核专用身份证认证
 */
public class AuditCertificationFragment extends BaseFragment<AuditUserViewModel> implements View.OnClickListener {

    private TextView tvTips;
    private EditText etRealName;
    private EditText etIdCardNumber;
    private Button btnCommit;

    private String realName;
    private String idCardNumber;


    /**
     * The keys "name" and "id_card_number" must match those read in initView.
     */
    public static AuditCertificationFragment newInstance(String realName, String idCardNumber) {
        AuditCertificationFragment fragment = new AuditCertificationFragment();
        Bundle args = new Bundle();
        args.putString("name", realName);
        args.putString("id_card_number", idCardNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The arguments are read before initViews runs, because initViews uses them to prefill and
        // lock the fields.
        if (getArguments() != null) {
            realName = getArguments().getString("name");
            idCardNumber = getArguments().getString("id_card_number");
        }
        super.initView(savedInstanceState);
        setTitleText("实名认证");
        initActionBar();
        initViews();
    }

    private void initViews() {
        tvTips = findViewById(R.id.tv_tips);
        etRealName = findViewById(R.id.edit_real_name);
        etIdCardNumber = findViewById(R.id.edit_id_card_number);
        btnCommit = findViewById(R.id.btn_commit);
        btnCommit.setOnClickListener(this);

        // Each field is handled on its own: a supplied name locks only the name field, and the
        // cursor is placed after the prefilled text.
        if (!TextUtils.isEmpty(realName)) {
            etRealName.setText(realName);
            etRealName.setSelection(realName.length());
            etRealName.setEnabled(false);
        }
        if (!TextUtils.isEmpty(idCardNumber)) {
            etIdCardNumber.setText(idCardNumber);
            etIdCardNumber.setSelection(idCardNumber.length());
            etIdCardNumber.setEnabled(false);
        }
        // Only when both values are present does the screen become view-only, with no way to
        // submit.
        if (!TextUtils.isEmpty(realName) && !TextUtils.isEmpty(idCardNumber)) {
            tvTips.setVisibility(View.GONE);
            btnCommit.setVisibility(View.GONE);
        }
    }

    @Override
    public Object getStateTag() {
        return null;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_audit_certification;
    }

    @Override
    public int getContentLayoutId() {
        // Unlike the other resources here, this id comes from com.game277.store.R.
        return com.game277.store.R.id.ll_content_layout;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_commit) {
            // This local realName shadows the field, so the submitted value is what is on screen,
            // trimmed.
            String realName = etRealName.getText().toString().trim();
            if (TextUtils.isEmpty(realName)) {
                // The field's hint doubles as the error message, so changing the hint changes this
                // toast.
                ToastUtils.f(_mActivity, etRealName.getHint());
                return;
            }
            String idCard = etIdCardNumber.getText().toString().trim();
            if (TextUtils.isEmpty(idCard)) {
                ToastUtils.f(_mActivity, etIdCardNumber.getHint());
                return;
            }
            // 提交实名认证请求
            submitCertification(realName, idCard);
        }
    }

    /**
     * The parameters are final so the anonymous callback can capture them and pass them on after
     * success.
     */
    private void submitCertification(final String realName, final String idCard) {
        if (viewModel == null) return;
        viewModel.certify(realName, idCard, new DataCallback<BaseVo>() {
            @Override
            public void b() {
                super.b();
                showLoading("正在实名认证...");
            }

            @Override
            public void a() {
                super.a();
                hideLoading();
            }

            @Override
            public void a(BaseVo vo) {
                // A null vo is ignored, and a failed state shows the server's message while the
                // screen stays open.
                if (vo != null) {
                    if (vo.isStateOK()) {
                        ToastUtils.b(_mActivity, "实名认证成功");

                        setFragmentResult(Activity.RESULT_OK, null);
                        // 更新用户信息中的实名认证信息
                        AuditUserModel.getInstance().a(realName,idCard);
                        pop();
                    } else {
                        ToastUtils.a(_mActivity, vo.getMsg());
                    }
                }
            }
        });
    }
}
