/*
 * Drives a real-name verification screen where the user enters a name and ID card number, or views
 * already-submitted values read-only. One factory supplies a custom tip and the other supplies
 * existing name and ID values; both travel through the fragment arguments. initData copies those
 * arguments into fields, and initViews then applies them to the views. The commit button checks
 * that both trimmed inputs are non-empty before handing them to the view model. An OK response
 * returns RESULT_OK and pops this fragment, sometimes after a coupon dialog closes.
 */
package com.sy277.app.core.view.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.bdtracker.AuditUserModel;
import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.ToastUtils;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.user.UserCertVo;
import com.sy277.app.core.dialog.RealCouponDialog;
import com.sy277.app.core.vm.user.CertificationViewModel;
import com.sy277.app.newproject.R;
import com.tencent.mmkv.MMKV;

/**
 * 名    称：实名认证
 */
public class CertificationFragment extends BaseFragment<CertificationViewModel> implements View.OnClickListener {
    /**
     * Copied from the arguments in initData; a non-empty value locks the matching input field.
     */
    private String userName;
    private String idCardNumber;
    /**
     * Falls back to a string resource when the arguments have no tip, but stays null if there are
     * no arguments at all.
     */
    private String tips;

    private TextView tvTips;
    private TextView tvTips2;
    private EditText etRealName;
    private EditText etIdCardNumber;
    private Button btnCommit;

    //主动认证提示
    public static CertificationFragment newInstanceWithTips(String tips) {
        CertificationFragment fragment = new CertificationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tips", tips);
        fragment.setArguments(bundle);
        return fragment;
    }

    //查看认证信息
    public static CertificationFragment newInstanceWithCertInfo(String userName, String idCardNumber) {
        CertificationFragment fragment = new CertificationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", userName);
        bundle.putString("id_card_number", idCardNumber);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Without arguments all three fields stay null, so the inputs stay editable and the tip
        // text is set to null.
        if (getArguments() != null) {
            userName = getArguments().getString("name");
            idCardNumber = getArguments().getString("id_card_number");

            // The "IS_STORE_APP" flag only selects which default tip resource is used; a tip
            // passed in the arguments always wins.
            if (MMKV.defaultMMKV().decodeBool("IS_STORE_APP", false)) {
                tips = getArguments().getString("tips",
                        _mActivity.getResources().getString(R.string.string_certification_tip_3));
            } else {
                tips = getArguments().getString("tips",
                        _mActivity.getResources().getString(R.string.string_certification_tip));
            }
        }
        // The fields are filled before the base call, and initViews runs after it, so the views
        // read values that are already set.
        super.initData(savedInstanceState);
        setTitleText("实名认证");
        showSuccess();
        initViews();
    }

    private void initViews() {
        tvTips = findViewById(R.id.tv_tips);
        etRealName = findViewById(R.id.edit_real_name);
        etIdCardNumber = findViewById(R.id.edit_id_card_number);
        btnCommit = findViewById(R.id.btn_commit);
        tvTips2 = findViewById(R.id.tv_tips_2);

        tvTips.setText(tips);
        btnCommit.setOnClickListener(this);
        // Each pre-filled field is disabled and its cursor is placed at the end, so values passed
        // in can be seen but not edited.
        if (!TextUtils.isEmpty(userName)) {
            etRealName.setText(userName);
            etRealName.setSelection(userName.length());
            etRealName.setEnabled(false);
        }
        if (!TextUtils.isEmpty(idCardNumber)) {
            etIdCardNumber.setText(idCardNumber);
            etIdCardNumber.setSelection(idCardNumber.length());
            etIdCardNumber.setEnabled(false);
        }
        // Only when both values are present is the screen treated as view-only, hiding both tips
        // and the commit button; if just one is present, the user can still submit.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(idCardNumber)) {
            tvTips.setVisibility(View.GONE);
            tvTips2.setVisibility(View.GONE);
            btnCommit.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_commit) {
            // An empty name shows the field's hint and stops before the ID number is read, so a
            // single click reports at most one missing field.
            String realName = etRealName.getText().toString().trim();
            if (TextUtils.isEmpty(realName)) {
                ToastUtils.f(_mActivity, etRealName.getHint());
                return;
            }
            // This local hides the field of the same name and holds only what the user typed for
            // this submission.
            String idCardNumber = etIdCardNumber.getText().toString().trim();
            if (TextUtils.isEmpty(idCardNumber)) {
                ToastUtils.f(_mActivity, etIdCardNumber.getHint());
                return;
            }
            submitCertification(realName, idCardNumber);
        }
    }

    private void submitCertification(String realName, String idCardNumber) {
        // If the view model is null, the click quietly does nothing.
        if (null != viewModel) {
            viewModel.userCertification(realName, idCardNumber, new DataCallback<UserCertVo>() {
                @Override
                public void b() {
                    super.b();
                    // Shows a loading message while verification is in progress.
                    CertificationFragment.this.showLoading("正在实名认证...");
                }

                @Override
                public void a() {
                    super.a();
                    CertificationFragment.this.hideLoading();
                }

                @Override
                public void a(UserCertVo vo) {
                    // A null response is ignored, so the screen stays open with no message.
                    if (vo != null) {
                        if (vo.isStateOK()) {
                            ToastUtils.b(_mActivity, "实名认证成功");
                            AuditUserModel.getInstance().a(realName, idCardNumber);
                            // Only an open_pop value of 1, outside the store build, shows the
                            // coupon dialog; the result and pop then wait for the dialog's
                            // callback. Every other OK case returns the result and pops at once.
                            if (vo.getData().getOpen_pop() == 1) {
                                if (!MMKV.defaultMMKV().decodeBool("IS_STORE_APP", false)) {
                                    RealCouponDialog realCouponDialog = new RealCouponDialog(_mActivity,
                                            vo.getData().getAmount(), dialog -> {
                                        setFragmentResult(RESULT_OK, null);
                                        pop();
                                    });
                                    realCouponDialog.show();
                                } else {
                                    setFragmentResult(RESULT_OK, null);
                                    pop();
                                }
                            } else {
                                setFragmentResult(RESULT_OK, null);
                                pop();
                            }

                        } else {
                            // A response that is not OK shows the server message and leaves the
                            // fragment open for another try.
                            ToastUtils.a(_mActivity, vo.getMsg());
                        }
                    }
                }
            });
        }
    }

    @Override
    public Object getExtraView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_certification;
    }

    @Override
    public int getContentViewId() {
        // The content container id comes from the com.game277.store resource class, not from this
        // module's R.
        return com.game277.store.R.id.ll_content_layout;
    }
}
