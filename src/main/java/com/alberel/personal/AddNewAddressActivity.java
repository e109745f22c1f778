/*
 * Collects a contact name, a mobile number, an area picked in an address dialog and a free-text
 * detail, then posts them to "/stg/user/address/add" or "/stg/user/address/update". initData sets
 * the mode from the "from" extra, along with addressType ("1" sending, "2" receiving), and in edit
 * mode it prefills the fields. saveAddress validates the inputs and fills the shared params, url
 * and addressReturnPublish. For type "1" it geocodes the address with the Baidu GeoCoder and posts
 * only after onGetGeoCodeResult succeeds; for type "2" it posts at once. On code "1000" the screen
 * finishes, returning the address to the caller only in publish mode.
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import chihane.jdaddressselector.BottomDialog;
import chihane.jdaddressselector.OnAddressSelectedListener;
import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.alberel.AlberelApplication;
import com.alberel.Parcelable.AddressParcelable;
import com.alberel.backend.AlberelBackendService;
import com.alberel.backend.AlberelStringCallback;
import com.alberel.base.BaseActivity;
import com.alberel.cargo.R;
import com.alberel.publish.PublishOrderActivity;
import com.alberel.utils.CommonUtils;
import com.alberel.utils.ContactsUtils;
import com.alberel.utils.LogUtil;
import com.alberel.utils.ToastUtils;

import java.util.TreeMap;

import mlxy.utils.T;

/**
 * The activity itself is the geocoder, address-dialog and permission listener, so all three
 * results come back into its own methods.
 */
public class AddNewAddressActivity extends BaseActivity implements OnGetGeoCoderResultListener, OnAddressSelectedListener
        , BaseActivity.onPermissionAgreedListener {
    private static final String TAG = "AddNewAddressActivity";

    /**
     * Mode values from the "from" extra; fromIndex stays 0 for a missing or unknown value, and
     * doBtnClick then does nothing.
     */
    private static final int FROM_PUBLISH = 1;
    private static final int FROM_EDIT = 2;
    private static final int FROM_ADD_SEND = 3;
    private static final int FROM_ADD_DESTINATE = 4;

    AlberelBackendService service = new AlberelBackendService();
    /**
     * params and url are filled by saveAddress and read by doAddAddress, either after geocoding or
     * straight away for receiving addresses.
     */
    private TreeMap<String, Object> params;
    private String url;
    private int fromIndex;
    /**
     * Count of addresses the caller already has, 0 when the extra is absent; saveAddress turns it
     * into addressSequence.
     */
    private int addressCnt;

    private static final int CODE_REQUEST_SYS_CONTACT = 0; // 从系统通讯录获取信息

    private static final int PERMISSION_CODE_CONTACTS_ = 1;

    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    @BindView(R.id.et_send_name)
    EditText etSendName;
    @BindView(R.id.tv_address_area)
    TextView tvAddressArea;
    @BindView(R.id.et_loaading_detail)
    EditText etAddressDetail;
    @BindView(R.id.btn_add)
    Button btnAdd;
    @BindView(R.id.tv_address_label)
    TextView addressLabel;

    /**
     * Publish mode and unknown modes keep "1", which also means their save goes through geocoding.
     */
    String addressType = "1"; // 1：发货区域; 2：收货区域

    /**
     * Set only in edit mode; its addressId names the record that an update changes.
     */
    AddressParcelable addrParcelable = null;
    /**
     * Rebuilt at the end of every save; doAddAddress adds coordinates to it, and the success
     * callback returns it in publish mode.
     */
    private AddressParcelable addressReturnPublish;

    /**
     * Created in initEvent and destroyed in onDestroy; geocode results arrive in
     * onGetGeoCodeResult.
     */
    GeoCoder mSearch = null;

    /**
     * The split area parts and the text sent for geocoding, recomputed on each save.
     */
    private String[] strs;
    private String fullAddressStr;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_new_address;
    }

    /**
     * mSearch must exist before saveAddress runs, because saveAddress calls geocode for sending
     * addresses.
     */
    @Override
    protected void initEvent() {
        setupToolbar();
        setCenterToolbarTitle("添加地址");
        initData();
        initSearcher();
    }

    private void initSearcher() {
        // 初始化
        mSearch = GeoCoder.newInstance();
        // 设置检索监听器
        mSearch.setOnGetGeoCodeResultListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String from = intent.getStringExtra("from");
            addressCnt = intent.getIntExtra("addressCnt", 0);
            if (!TextUtils.isEmpty(from)) {
                if (from.equals("publish")) { // 添加初始地址
                    fromIndex = FROM_PUBLISH;
                } else if (from.equals("edit")) { // 编辑地址
                    // Edit mode prefills every field from the "address" extra and takes
                    // addressType from it, so the area label switches only when that type is "2".
                    fromIndex = FROM_EDIT;
                    addrParcelable = getIntent().getParcelableExtra("address");
                    if (addrParcelable != null) {
                        setCenterToolbarTitle("编辑地址");
                        btnAdd.setText("保存修改");
                        addressType = addrParcelable.getAddressType();
                        etSendName.setText(addrParcelable.getContactName());
                        etPhoneNumber.setText(addrParcelable.getContactNumber());
                        tvAddressArea.setText(addrParcelable.getAddressArea());
                        etAddressDetail.setText(addrParcelable.getAddressDetail());

                        if ("2".equals(addressType)) {
                            addressLabel.setText("收货区域");
                        }
                    }
                } else if (from.equals("addSend")) {
                    // Both add modes set the type explicitly; only the receiving mode changes the
                    // area label.
                    fromIndex = FROM_ADD_SEND;
                    addressType = "1";
                } else if (from.equals("destinate")) {
                    fromIndex = FROM_ADD_DESTINATE;
                    addressType = "2";
                    addressLabel.setText("收货区域");
                }
            }
        }
    }

    @OnClick({R.id.btn_add, R.id.tv_address_area,R.id.tv_select_contact})
    public void onMyClick(View view) {
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_select_contact: // 选择联系人
                checkUserPermission(new String[]{Manifest.permission.READ_CONTACTS}, PERMISSION_CODE_CONTACTS_, this);
                break;
            case R.id.btn_add: // 添加按钮
                doBtnClick();
                break;
            case R.id.tv_address_area: // 获取地址区域
                // A new dialog is built on each tap; the chosen area comes back through
                // onAddressSelected.
                BottomDialog dialog = new BottomDialog(this);
                dialog.setOnAddressSelectedListener(this);
                dialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Only edit mode sends "update"; the three add modes send "add".
     */
    private void doBtnClick() {
        switch (fromIndex) {
            case FROM_PUBLISH: // 添加初始地址
                saveAddress("add");
                break;
            case FROM_EDIT: // 编辑地址
                saveAddress("update");
                break;
            case FROM_ADD_SEND: // 添加发货地址
                saveAddress("add");
                break;
            case FROM_ADD_DESTINATE: // 添加收货地址
                saveAddress("add");
                break;
            default:
                break;
        }
    }

    /**
     * Checks the name, then whether a mobile is present, then its format, and stops at the first
     * failure. Once all pass, it builds params from the inputs and either geocodes (type "1") or
     * posts at once (type "2").
     */
    private void saveAddress(String action) {
        String contName = etSendName.getText().toString();
        String mobNum = etPhoneNumber.getText().toString();
        if (TextUtils.isEmpty(contName)) {
            ToastUtils.showToast("联系人名字不能为空");
            return;
        }
        if (TextUtils.isEmpty(mobNum)) {
            ToastUtils.showToast("联系电话(手机)不能为空");
            return;
        } else if (!AlberelApplication.isValidMobile(mobNum)) {
            ToastUtils.showToast("手机号码不正确");
            return;
        }

        // 等待返回成功后，将参数返回给页面显示
        url = "/stg/user/address/" + action;
        params = new TreeMap<>();
        // An update names the record by addressId and sends no userId or addressSequence; an add
        // sends the current user's id instead.
        if (action.equals("update")) {
            params.put("addressId", addrParcelable.getAddressId());
        } else {
            params.put("userId", AlberelApplication.getInstance().getCurrentUserId());
        }
        params.put("addressType", addressType);
        // addressSequence is "1" only when the caller reported no existing addresses; any other
        // count, say 3, gives "2".
        if ("add".equals(action)) {
            if (addressCnt == 0) {
                params.put("addressSequence", "1");
            } else {
                params.put("addressSequence", "2");
            }
        }
        params.put("contactName", contName);
        params.put("contactNumber", mobNum);
        // The area text has the form province/city/county/street from onAddressSelected. An area
        // never picked is empty and splits to one empty part, so only province "" is sent.
        strs = tvAddressArea.getText().toString().split("/");
        if (strs != null && strs.length > 0) {
            params.put("province", strs[0]);
        }
        if (strs != null && strs.length > 1) {
            params.put("city", strs[1]);
        }
        if (strs != null && strs.length > 2) {
            params.put("district", strs[2]);
        }
        // The geocode text is district + street + detail with no separators, while the city goes
        // to GeoCodeOption separately. Example: area "A/B/C/D" with detail "E" gives city "B" and
        // address "CDE"; area "A/B" with detail "E" gives address "E".
        fullAddressStr = strs != null && strs.length > 2 ? strs[2] : "";
        if (strs != null && strs.length > 3) {
            params.put("street", strs[3]);
            if (!TextUtils.isEmpty(strs[3])) {
                fullAddressStr += strs[3];
            }
        }
        String detailAddrStr = etAddressDetail.getText().toString();
        if (!TextUtils.isEmpty(detailAddrStr)) {
            params.put("address", detailAddrStr);
            fullAddressStr += detailAddrStr;
        } else {
            // address is always sent, as an empty string when no detail was typed.
            params.put("address", "");
        }

        // Sending addresses wait for coordinates, and their post happens in onGetGeoCodeResult;
        // receiving addresses post at once without coordinates.
        if ("1".equals(addressType)) { // 发货地
            mSearch.geocode(new GeoCodeOption()
                    .city(strs != null && strs.length > 1 ? strs[1] : "")
                    .address(fullAddressStr));
        } else { // 收货地
            doAddAddress(null);
        }

        // The parcelable mirrors the split area parts and the inputs; coordinates are added by
        // doAddAddress only after a successful geocode.
        addressReturnPublish = new AddressParcelable();
        if (strs != null && strs.length > 0) {
            addressReturnPublish.setProvince(strs[0]);
        }
        if (strs != null && strs.length > 1) {
            addressReturnPublish.setCity(strs[1]);
        }
        if (strs != null && strs.length > 2) {
            addressReturnPublish.setDistrict(strs[2]);
        }
        if (strs != null && strs.length > 3) {
            addressReturnPublish.setStreet(strs[3]);
        }
        addressReturnPublish.setAddressDetail(etAddressDetail.getText().toString());
        addressReturnPublish.setContactName(etSendName.getText().toString());
        addressReturnPublish.setContactNumber(etPhoneNumber.getText().toString());
        addressReturnPublish.setContactNumber(etPhoneNumber.getText().toString());
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Needed by OnGetGeoCoderResultListener; it only shows either the found address or a
        // failure toast.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(this, result.getAddress(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // When geocoding fails nothing is posted, so the address is not saved; pressing the button
        // again repeats the whole save.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            //详细地址有误或不存在
            Toast.makeText(this, "无法获取该地址的经纬度", Toast.LENGTH_LONG).show();
        } else {
            // The coordinates are only logged here; doAddAddress copies them into the request.
            String strInfo = String.format("纬度：%f 经度：%f",
                    result.getLocation().latitude, result.getLocation().longitude);
            LogUtil.i(strInfo);

            doAddAddress(result);
        }
    }

    /**
     * A null result means a receiving address, and the post goes out without locationLongitude or
     * locationLatitude.
     */
    private void doAddAddress(GeoCodeResult result) {
        // 保存地址
        if (result != null) {
            // Coordinates go into params as doubles and into the parcelable as strings.
            params.put("locationLongitude", result.getLocation().longitude); // 经度
            params.put("locationLatitude", result.getLocation().latitude); // 纬度

            addressReturnPublish.setLocationLongitude(String.valueOf(result.getLocation().longitude));
            addressReturnPublish.setLocationLatitude(String.valueOf(result.getLocation().latitude));
        }

        // url and params are the ones prepared by the latest saveAddress call.
        service.postService(url, params, new AlberelStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // The reply is parsed as a JSON object whose string fields are code and msg;
                // "1000" means success.
                JsonObject returnData = new JsonParser().parse(response).getAsJsonObject();
                String returnCode = returnData.get("code").getAsString();
                if ("1000".equals(returnCode)) {
                    // Only publish mode returns the address to its caller; the other modes just
                    // close.
                    if (fromIndex == FROM_PUBLISH) {
                        Intent intent = new Intent(AddNewAddressActivity.this, PublishOrderActivity.class);
                        intent.putExtra("address", addressReturnPublish);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        finish();
                    }
                } else {
                    String msg = returnData.get("msg").getAsString();
                    ToastUtils.showToast(msg);
                }
            }
        });
    }

    @Override
    public void onAddressSelected(Province province, City city, County county, Street street) {
        // Missing levels are skipped along with their separator, so a pick down to county gives
        // "P/C/K" and saveAddress then sends no street. A null province with a city gives "/C",
        // whose first split part is empty.
        String s = (province == null ? "" : province.name) +
                (city == null ? "" : "/" + city.name) +
                (county == null ? "" : "/" + county.name) +
                (street == null ? "" : "/" + street.name);
        T.showShort(this, s);
        tvAddressArea.setText(s);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful contact pick is handled: the picked name and number replace the typed
        // ones. super is called in every case.
        if (requestCode == CODE_REQUEST_SYS_CONTACT && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                // Index 0 is the phone number and index 1 is the name.
                String[] contacts = ContactsUtils.getPhoneContacts(uri);
                String phoneNumber = contacts[0];
                String sendName = contacts[1];

                etSendName.setText(sendName);
                etPhoneNumber.setText(phoneNumber);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The geocoder lives as long as the screen, so a save rejected by the server can be retried.
        mSearch.destroy();
        super.onDestroy();
    }

    /**
     * Runs once READ_CONTACTS is granted and opens the contact picker; the pick comes back to
     * onActivityResult.
     */
    @Override
    public void onPermissionAgree(int permissionCode) {
        startActivityForResult(
                new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),
                CODE_REQUEST_SYS_CONTACT);
    }

}
