/*
 * Implements the "me" tab. When the view is created, and each time the tab is shown again, it logs
 * in again with the stored account and fills in the masked phone number, wallet balance,
 * certification status and avatar from the response. Taps on fourteen entries go through one
 * handler that opens a screen, shows a toast or offers a support call. The call path checks
 * CALL_PHONE and, if it is missing, requests it with code 0, which onRequestPermissionsResult
 * answers by placing the call. EventBus registration spans onCreateView to onDestroyView, so
 * avatar changes made elsewhere reach the view while it exists.
 */
package com.alberel.personal;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alberel.AlberelApplication;
import com.alberel.backend.AlberelBackendService;
import com.alberel.backend.UserLoginCallback;
import com.alberel.bean.UserInfoBean;
import com.alberel.cargo.R;
import com.alberel.event.CertifySuccessEvent;
import com.alberel.event.NicknameModifyEvent;
import com.alberel.event.PortraitModifyEvent;
import com.alberel.transport.payment.CardInfoActivity;
import com.alberel.utils.CommonUtils;
import com.alberel.utils.MbdImageLoader;
import com.alberel.utils.ToastUtils;

import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 功能描述:
 * 我：暂时叫此名称，UI里的"我"
 */

public class PersonalFragmentNew extends Fragment {
    protected static final String TAG = "PersonalFragmentNew";

    /**
     * The server returns relative avatar paths; both the login response and the portrait event put
     * this prefix in front.
     */
    private static final String IMG_PREFIX = "http://files.example:8000/fs/d5/";
    protected View view;
    /**
     * Uses the application's shared backend service instead of creating a new one.
     */
    AlberelBackendService service = AlberelApplication.getInstance().getService();

    @BindView(R.id.tv_contact_no)
    TextView tvContactNum;
    @BindView(R.id.iv_head)
    ImageView ivHeadIcon;
    @BindView(R.id.tv_personal_certify_status)
    TextView tvCertifyStatus;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_profit)
    TextView tvProfit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.c_content_personal_new, container, false);
        // Binding has to come before simulateLogin, because its callback writes into the bound
        // views.
        ButterKnife.bind(this, view);
        // Paired with unregister in onDestroyView, so each recreated view registers exactly once.
        EventBus.getDefault().register(this);
        simulateLogin();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the tab becomes visible, so switching back shows the current balance and
        // status.
        if (hidden == false) {
            simulateLogin();
        }
    }
    /**
     * 重新登录
     */
    private void simulateLogin() {
        // With no stored account, nothing is requested and the views keep their current text.
        final UserInfoBean.UserAccount userAccount = AlberelApplication.getInstance().getUserAccount();
        if (userAccount != null) {
            String url = "/stg/user/nonlogin/login";
            TreeMap<String, Object> params = new TreeMap<String, Object>();
            params.put("loginAccount", userAccount.getLoginAccount());
            params.put("loginPassword", userAccount.getLoginPassword());
            params.put("userType", userAccount.getUserType());
            service.postService(url, params, new UserLoginCallback() {
                @Override
                public void onResponse(UserInfoBean response, int id) {
                    super.onResponse(response, id);
                    String returnCode = response.getCode();
                    // For any other code, the views stay as they were and no message is shown.
                    if ("1000".equals(returnCode)) {
                        UserInfoBean.UserAccount userAcct = response.getData();
                        AlberelApplication.getInstance().setUserAccount(userAcct);
                        /**11位手机号中间四位打码*/
                        String loginAccount = userAcct.getLoginAccount();
                        // For example, "13812345678" becomes "138****5678". Other lengths, and
                        // 11-character values that are not all digits, show unchanged.
                        if (loginAccount.length() == 11) {
                            loginAccount = loginAccount.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");
                        }
                        tvContactNum.setText(loginAccount);
                        UserInfoBean.UserAccount.UserInfo userInfo = userAcct.getUserInfo();
                        String walletBalance = userInfo.getUserWalletBalance();
                        tvMoney.setText(walletBalance);
                        String cflag = userInfo.getIdCertified();
                        // Only "1", "4" and "2" are mapped; any other value, including null,
                        // leaves the previous text.
                        if ("1".equals(cflag)) {
                            tvCertifyStatus.setText("待审核");
                        } else if ("4".equals(cflag)) {
                            tvCertifyStatus.setText("认证驳回");
                        } else if ("2".equals(cflag)) {
                            tvCertifyStatus.setText("已认证");
                        }
                        String userAvatar = IMG_PREFIX + userInfo.getAvatarImgpath();
                        // The path is checked so that an empty one never starts a load of the bare
                        // prefix.
                        if (!TextUtils.isEmpty(userInfo.getAvatarImgpath())) {
                            MbdImageLoader.getInstance().loadImage(userAvatar, ivHeadIcon);
                        }
                    }
                }
            });
        }
    }

    @OnClick({ R.id.ll_wallet, R.id.rl_loading_person,R.id.rl_destination_person,R.id.rl_cargo_requestion,
            R.id.rl_my_vechicle, R.id.rl_cash_coupon, R.id.rl_profit, R.id.ll_cargo_owner_auth,
            R.id.ll_my_bankAccount, R.id.rl_invitation,R.id.rl_mymsg,R.id.rl_help,R.id.rl_cus_service,
            R.id.iv_setting })
    public void onMyClick(View v) {
        // Rapid repeat taps are ignored, so one tap cannot open the same screen twice.
        if (!CommonUtils.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.ll_wallet:
                    startActivity(new Intent(getActivity(), MyWalletRecordActivity.class));
                    break;
                case R.id.rl_loading_person:
                    startActivity(new Intent(getActivity(), AddressToActivity.class));
                    break;
                case R.id.rl_destination_person:
                    startActivity(new Intent(getActivity(), AddressReceiverActivity.class));
                    break;
                case R.id.rl_cargo_requestion:
                    startActivity(new Intent(getActivity(), CargoDemandActivity.class));
                    break;
                case R.id.rl_my_vechicle:
                    startActivity(new Intent(getActivity(), MyFavorDriverActivity.class));
                    break;
                case R.id.rl_cash_coupon:
                    ToastUtils.showToast("马上推出，敬请期待！");
                    break;
                case R.id.rl_profit:
                    // This opens the same record screen as ll_wallet.
                    startActivity(new Intent(getActivity(), MyWalletRecordActivity.class));
                    break;
                case R.id.ll_cargo_owner_auth:
                    Intent certifyIT = new Intent(getActivity(), CerifyActivity.class);
                    startActivity(certifyIT);
                    break;
                case R.id.ll_my_bankAccount:
                    startActivity(new Intent(getActivity(), CardInfoActivity.class));
                    break;
                case R.id.rl_invitation:
                    startActivity(new Intent(getActivity(), InvitationActivity.class));
                    break;
                case R.id.rl_mymsg://我的消息
                    startActivity(new Intent(getActivity(), MyMessageActivity.class));
                    break;
                case R.id.rl_help:
                    ToastUtils.showToast("马上推出，如需帮助请拔打客服电话！");
                    break;
                case R.id.rl_cus_service:
                    showCallDialog();
                    break;
                case R.id.iv_setting://设置
                    startActivity(new Intent(getActivity(), PersonalSettingActivity.class));
                    break;

            }

        }
    }

    private void showCallDialog(){
        new AlertDialog.Builder(getActivity()).setTitle("提示信息").setMessage("确定拨打客服电话\n400-000-0123?")
                .setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000123"));
                /**先判断权限*/
                if (ActivityCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.showToast("获取电话权限失败，请重试");
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                        // The fragment's own requestPermissions sends the result back to this
                        // fragment's onRequestPermissionsResult.
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 0);
                    }
                    return;
                }else{
                    startActivity(intent);
                }

            }
        }).show();
    }


    /**
     * 权限申请返回结果
     * @param requestCode 请求码
     * @param permissions 权限数组
     * @param grantResults 申请结果数组，里面都是int类型的数
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 0, from showCallDialog, is handled; a denial leaves nothing to do.
        switch (requestCode) {
            //requestCode即所声明的权限申请码

            case 0:
                //获取到了权限  grantResults[0]是因为只有一个申请结果
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000123"));
                    startActivity(intent);
                }
                break;
        }
    }


    @Subscribe
    public void onModifyPortrait(PortraitModifyEvent modifyEvent) {
        // The event carries a relative path, which gets the same prefix used in the login
        // response.
        MbdImageLoader.getInstance().loadImage(IMG_PREFIX + modifyEvent.getPortrait(), ivHeadIcon);
    }

    @Subscribe
    public void onModifyNickname(NicknameModifyEvent nicknameModifyEvent) {

    }

    @Subscribe
    public void onCertifySuccess(CertifySuccessEvent certifySuccessEvent) {
        if (certifySuccessEvent.isCertifySuccess()) {

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here, to match registration in onCreateView, keeps a recreated view from
        // registering twice.
        EventBus.getDefault().unregister(this);
    }
}
