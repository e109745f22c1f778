/*
 * Lets the user enter a driver's name, mobile number and vehicle registration number and posts
 * them to the favoured-driver save endpoint. Name and mobile can also be filled from a system
 * contact. initEvent reads the launching intent once: cargoUserId, the "from" mode, and in edit
 * mode the prefilled inputs. Later clicks rely on those fields. A tap on the add button validates
 * the inputs, builds params and posts them, and on code "1000" the screen finishes. Only in
 * publish mode does it hand the returned driver back as a result. Picking a contact runs through
 * the READ_CONTACTS permission check, then a pick intent, then onActivityResult.
 */
package com.alberel.personal;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alberel.AlberelApplication;
import com.alberel.Parcelable.FavorDriverParcelable;
import com.alberel.backend.FavorDriverCallback;
import com.alberel.backend.AlberelBackendService;
import com.alberel.base.BaseActivity;
import com.alberel.bean.FavorDriver;
import com.alberel.bean.FavorDriverBean;
import com.alberel.cargo.R;
import com.alberel.publish.PublishOrderStepTwoActivity;
import com.alberel.utils.CommonUtils;
import com.alberel.utils.ContactsUtils;
import com.alberel.utils.ToastUtils;

import java.util.TreeMap;

/**
 * Screen for adding or editing a favoured driver. The "from" extra picks the mode; a missing or
 * unknown value leaves fromIndex at 0, and the add button adds the driver without returning it.
 */
public class AddFavorDriverActivity extends BaseActivity implements BaseActivity.onPermissionAgreedListener {
    private static final String TAG = "AddFavorDriverActivity";

    /**
     * Mode values read by doBtnClick and by the save callback; fromIndex is set only when the
     * "from" extra is exactly "publish" or "edit".
     */
    private static final int FROM_PUBLISH = 1;
    private static final int FROM_EDIT = 2;

    /**
     * One backend service per screen; every save posts through it.
     */
    AlberelBackendService service = new AlberelBackendService();
    /**
     * Rebuilt on every save, so values from an earlier attempt never carry into the next request.
     */
    private TreeMap<String, Object> params;
    private String url;
    private int fromIndex;

    /**
     * Request code that links the contact pick started in onPermissionAgree to the branch in
     * onActivityResult.
     */
    private static final int CODE_REQUEST_SYS_CONTACT = 0; // 从系统通讯录获取信息

    /**
     * Passed to checkUserPermission; onPermissionAgree ignores the code it receives, as contacts
     * is the only permission this screen asks for.
     */
    private static final int PERMISSION_CODE_CONTACTS_ = 1;

    @BindView(R.id.et_driver_number)
    EditText etDriverNumber;
    @BindView(R.id.et_driver_name)
    EditText etDriverName;
    /**
     * Declared as TextView but read like the other inputs; the vehicle number is sent without any
     * check and may be an empty string.
     */
    @BindView(R.id.et_vehicle_reg_number)
    TextView tvVehicleRegNum;
    @BindView(R.id.btn_add)
    Button btnAdd;


    /**
     * Read from the launching intent in every mode, 0 when the extra is absent, and sent unchanged
     * with each save.
     */
    private long cargoUserId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_favor_driver;
    }

    /**
     * The title is set before initData so that edit mode can replace it with its own title and
     * button text.
     */
    @Override
    protected void initEvent() {
        setupToolbar();
        setCenterToolbarTitle("添加承运人");
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String from = intent.getStringExtra("from");
            cargoUserId = intent.getLongExtra("cargoUserId", 0);
            if (!TextUtils.isEmpty(from)) {
                if (from.equals("publish")) {
                    fromIndex = FROM_PUBLISH;
                } else if (from.equals("edit")) {
                    fromIndex = FROM_EDIT;
                    // Edit mode prefills all three inputs from extras so the user only changes
                    // what differs.
                    String aDriverName = intent.getStringExtra("driverName");
                    String aDriverMobile = intent.getStringExtra("driverMobile");
                    String aVehicleRegNumber = intent.getStringExtra("vehicleRegNum");
                    setCenterToolbarTitle("编辑承运人");
                    btnAdd.setText("保存修改");
                    etDriverName.setText(aDriverName);
                    etDriverNumber.setText(aDriverMobile);
                    tvVehicleRegNum.setText(aVehicleRegNumber);
                }
            }
        }
    }

    @OnClick({R.id.btn_add, R.id.tv_select_contact})
    public void onMyClick(View view) {
        // Drops rapid repeat taps on top of the debouncing in the binding class, guarding against
        // a double tap posting the same driver twice.
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_select_contact: // 选择联系人
                // Contact picking starts only through the permission check; this activity is the
                // listener whose onPermissionAgree opens the picker.
                checkUserPermission(new String[]{Manifest.permission.READ_CONTACTS}, PERMISSION_CODE_CONTACTS_, this);
                break;
            case R.id.btn_add: // 添加按钮
                doBtnClick();
                break;
            default:
                break;
        }
    }

    /**
     * Edit mode passes "update"; publish mode and the default mode 0 both fall to "add".
     */
    private void doBtnClick() {
        switch (fromIndex) {
            case FROM_EDIT: // 编辑承运人
                saveDriver("update");
                break;
            default: // 添加承运人
                saveDriver("add");
                break;
        }
    }

    /**
     * Checks the name, then whether a mobile is present, then its format, and stops at the first
     * failure with a single toast. For example, with both name and mobile empty only the name
     * toast appears. Only after all checks pass is the request built and posted.
     */
    private void saveDriver(String action) {
        String driverName = etDriverName.getText().toString();
        String driverNum = etDriverNumber.getText().toString();
        String vRegNum = tvVehicleRegNum.getText().toString();

        if (TextUtils.isEmpty(driverName)) {
            ToastUtils.showToast("承运人名字不能为空");
            return;
        }
        if (TextUtils.isEmpty(driverNum)) {
            ToastUtils.showToast("联系电话(手机号)不能为空");
            return;
        } else if (!AlberelApplication.isValidMobile(driverNum)) {
            ToastUtils.showToast("手机号码不正确");
            return;
        }

        // 等待返回成功后，将参数返回给页面显示
        url = "/stg/transportMaint/favor/saveDriver";
        params = new TreeMap<>();
        // cargoUserId is put as a long; the three inputs are put as strings.
        params.put("cargoUserId", cargoUserId);
        params.put("vechicleRegistryNumber", vRegNum); // 车牌号
        params.put("driverName", driverName); // 承运人名字
        params.put("driverMobile", driverNum); //联系手机
        service.postService(url, params, new FavorDriverCallback() {
            @Override
            public void onResponse(FavorDriverBean response, int id) {
                super.onResponse(response, id);
                String returnCode = response.getCode();
                // Only code "1000" counts as success; any other code shows the server's msg and
                // leaves the screen open so the user can correct the inputs and resend.
                if ("1000".equals(returnCode)) {
                    if (fromIndex == FROM_PUBLISH) {
                        // The returned driver is copied field by field into a
                        // FavorDriverParcelable so it can travel in the result Intent under the
                        // "favorDriver" key.
                        FavorDriver favorDriver = response.getData();
                        Intent intent = new Intent(AddFavorDriverActivity.this, PublishOrderStepTwoActivity.class);
                        FavorDriverParcelable fdp = new FavorDriverParcelable();
                        fdp.setFavorDriverId(favorDriver.getFavorDriverId());
                        fdp.setVechicleUserId(favorDriver.getVechicleUserId());
                        fdp.setDriverName(favorDriver.getDriverName());
                        fdp.setDriverMobile(favorDriver.getDriverMobile());
                        fdp.setVechicleRegistryNumber(favorDriver.getVechicleRegistryNumber());
                        intent.putExtra("favorDriver", fdp);

                        // setResult must come before finish for the screen that started this one
                        // for a result to receive the driver; the Intent is never started, only
                        // handed back as result data.
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        finish();
                    }
                } else {
                    String msg = response.getMsg();
                    ToastUtils.showToast(msg);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful contact pick is handled; cancelled picks and other request codes leave
        // the inputs untouched and go straight to super.
        if (requestCode == CODE_REQUEST_SYS_CONTACT && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                // ContactsUtils returns index 0 as the phone number and index 1 as the name.
                String[] contacts = ContactsUtils.getPhoneContacts(uri);
                String phoneNumber = contacts[0];
                String sendName = contacts[1];

                // The picked name and number replace whatever the user had typed.
                etDriverName.setText(sendName);
                etDriverNumber.setText(phoneNumber);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs once READ_CONTACTS is granted and opens the system contact picker; the choice comes
     * back to onActivityResult under CODE_REQUEST_SYS_CONTACT.
     */
    @Override
    public void onPermissionAgree(int permissionCode) {
        startActivityForResult(
                new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),
                CODE_REQUEST_SYS_CONTACT);
    }

}
