/*
 * Collects the second page of a freight order and posts it, with the addresses and times from the
 * starting intent, to create the order. The page covers cargo details, vehicle needs, an optional
 * favourite driver and a price. onCreate binds views, builds the four option lists and their
 * drop-down popups, and reads the intent extras. It also starts a request for the vehicle
 * type–attribute relations and, for a cloned order, a request that prefills the form. Popup
 * selections are kept as code strings in ccValue, ptValue, vtValue and vaValue, which the submit
 * handler validates and sends. A favourite driver is picked in another activity through request
 * code 6 and comes back through onActivityResult.
 */
package com.alberel.publish;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.alberel.AlberelApplication;
import com.alberel.Parcelable.AddressParcelable;
import com.alberel.Parcelable.FavorDriverParcelable;
import com.alberel.Parcelable.TransportParcelable;
import com.alberel.backend.AlberelBackendService;
import com.alberel.backend.AlberelStringCallback;
import com.alberel.backend.TransportCallback;
import com.alberel.backend.VehicleSettingCallback;
import com.alberel.base.BaseActivity;
import com.alberel.bean.StaticValue;
import com.alberel.bean.TransportInfo;
import com.alberel.bean.TransportInfoBean;
import com.alberel.bean.VehicleSettingBean;
import com.alberel.bean.VehicleSettingInfo;
import com.alberel.cargo.R;
import com.alberel.home.MainActivity;
import com.alberel.layout.view.ClearEditText;
import com.alberel.layout.view.SpinerPopWindow;
import com.alberel.personal.MyFavorDriverActivity;
import com.alberel.utils.CommonUtils;
import com.alberel.utils.StaticType;
import com.alberel.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

public class PublishOrderStepTwoActivity extends BaseActivity {
    /**
     * sdf parses the minute-precision date-time strings from the intent; sdf3 rewrites them with
     * seconds for the create request.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");

    private SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static final String TAG = "PublishOrderStepTwo";

    /**
     * Loading and arrival times as passed in TransportBaseInfo. They must match sdf's pattern,
     * otherwise the parse at submit throws and both date keys are left out of the request.
     */
    private String loadingDate = "";
    private String arrivalDate = "";

    /**
     * When checked, the order goes to a chosen favourite driver: the price field is relabelled and
     * the driver block is shown.
     */
    @BindView(R.id.cb_check) CheckBox assignDriverOption;

    @BindView(R.id.ll_block_favor_driver) LinearLayout blockFavorDriver;
    @BindView(R.id.tv_favor_driver) TextView driverName;
    @BindView(R.id.tv_driver_mobile) TextView driverMobile;
    @BindView(R.id.tv_vehicle_reg_number) TextView vehicleRegNum;


    @BindView(R.id.tv_cargo_name) ClearEditText cargeName;
    private List<StaticValue> ccList;
    /**
     * Code of the chosen cargo type. Empty means nothing has been picked, which submit rejects;
     * the same empty-means-unset rule holds for ptValue, vtValue and vaValue.
     */
    String ccValue = "";
    private SpinerPopWindow<StaticValue> spwCargoClassify;
    @BindView(R.id.tv_cargo_classify) TextView cargoClassify;
    @BindView(R.id.tv_cargo_value) ClearEditText cargoValue;
    @BindView(R.id.tv_cargo_weight) ClearEditText cargoWeight;
    @BindView(R.id.tv_cargo_volume) ClearEditText cargoVolume;
    private List<StaticValue> ptList;
    String ptValue = "";
    private SpinerPopWindow<StaticValue> spwPackageType;
    @BindView(R.id.tv_package_type) TextView packageType;
    private List<StaticValue> vtList;
    String vtValue = "";
    private SpinerPopWindow<StaticValue> spwVechicleType;
    @BindView(R.id.tv_vechicle_type) TextView vechicleType;
    @BindView(R.id.tv_vechicle_attribute) TextView vechicleAttribute;
    /**
     * Starts with every attribute code. It is cleared and refilled in place when a vehicle type
     * with known attributes is picked.
     */
    private List<StaticValue> vaList;
    String vaValue = "";
    private SpinerPopWindow<StaticValue> spwVechicleAttr;
    @BindView(R.id.tv_cargo_temperature_info) ClearEditText cargoTemperatureInfo;

    @BindView(R.id.tv_expected_quot) TextView expectedQuotLable;
    @BindView(R.id.cet_expected_quot) ClearEditText expectedQuotation;
    @BindView(R.id.tv_cargo_remark) ClearEditText CargoRemark;

    /**
     * Address extras from the intent. Only loadingAddr2 is checked for null; submit reads the
     * other two directly.
     */
    private AddressParcelable destinateAddr;
    private AddressParcelable loadingAddr;
    private AddressParcelable loadingAddr2;
    /**
     * Order fetched when cloning; it is only read inside the fetch callback.
     */
    private TransportInfo ctInfo;
    /**
     * Favourite driver returned by MyFavorDriverActivity, null until one is picked. Its fields are
     * sent only while the assign option is checked.
     */
    private FavorDriverParcelable fdp;

    /**
     * Relations between vehicle type codes and allowed attribute codes, filled asynchronously by
     * initVehicleSetting. While it is still null, picking a type does not filter the attribute
     * list.
     */
    private List<VehicleSettingInfo.VehicleTypeAttribute> vtaList;

    /**
     * One service instance is shared by the three requests the activity sends.
     */
    AlberelBackendService service = new AlberelBackendService();

    @Override
    protected int getLayoutId() {
        return R.layout.c_new_order_step2;
    }

    /**
     * Switches the price field's label and hint between an expected quote and the freight for a
     * chosen driver, and checking opens the driver picker at once. Unchecking hides the driver
     * block but leaves fdp as it was; submit ignores fdp then, because it only reads it while the
     * box is checked.
     */
    @Override
    protected void initEvent() {
        setupToolbar();
        setToolbarBackgroundColor(R.color.head_bg_yellow);
        setCenterToolbarTitle("发布运单");
        assignDriverOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (assignDriverOption.isChecked()) {
                    expectedQuotLable.setText("运单运费");
                    expectedQuotation.setHint("承运人的报价");

                    showBlockFavorDriver();
                } else {
                    expectedQuotLable.setText("预期报价");
                    expectedQuotation.setHint("您预期的报价");

                    blockFavorDriver.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Makes the driver block visible and starts the picker with request code 6, which
     * onActivityResult matches. "publish" is passed under the "from" key.
     */
    private void showBlockFavorDriver() {
        blockFavorDriver.setVisibility(View.VISIBLE);
        Intent intent = new Intent(this, MyFavorDriverActivity.class);
        intent.putExtra("from", "publish");
        startActivityForResult(intent, 6);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding must come before any bound view is touched, since the listener setup below
        // dereferences those fields.
        ButterKnife.bind(this);
        // The option lists must exist before the popups below are built from them.
        initData();
        // A positive transportId marks the form as a copy of an existing order; the default 0
        // means a fresh one.
        long clonedId = getIntent().getLongExtra("transportId", 0);
        // Asynchronous, and nothing waits for it; until it answers, vtaList stays null.
        initVehicleSetting();
        cargoClassify.setOnClickListener(clickListener);
        // All four popups are opened by clickListener and share dismissListener, which resets the
        // arrow icons.
        spwCargoClassify = new SpinerPopWindow<>(this, ccList, ccItemClickListener);
        spwCargoClassify.setOnDismissListener(dismissListener);
        packageType.setOnClickListener(clickListener);
        spwPackageType = new SpinerPopWindow<>(this, ptList, ptItemClickListener);
        spwPackageType.setOnDismissListener(dismissListener);
        vechicleType.setOnClickListener(clickListener);
        spwVechicleType = new SpinerPopWindow<>(this, vtList, vtItemClickListener);
        spwVechicleType.setOnDismissListener(dismissListener);
        vechicleAttribute.setOnClickListener(clickListener);
        spwVechicleAttr = new SpinerPopWindow<>(this, vaList, vaItemClickListener);
        spwVechicleAttr.setOnDismissListener(dismissListener);

        // parcelable is dereferenced right away, so the TransportBaseInfo extra is required. The
        // address extras are only read at submit.
        TransportParcelable parcelable = getIntent().getParcelableExtra("TransportBaseInfo");
        loadingAddr = getIntent().getParcelableExtra("LoadingAddressInfo");
        loadingAddr2 = getIntent().getParcelableExtra("LoadingAddressInfo2");
        destinateAddr = getIntent().getParcelableExtra("DestinateAddressInfo");
        loadingDate = parcelable.getLoadingDatetime();
        arrivalDate = parcelable.getArrivalDatetime();

        Log.i(TAG, loadingDate);
        Log.i(TAG, arrivalDate);
        // Tapping any of the three driver text views reopens the picker, so the chosen driver can
        // be replaced.
        driverName.setOnClickListener(clickListener);
        driverMobile.setOnClickListener(clickListener);
        vehicleRegNum.setOnClickListener(clickListener);

        if (clonedId > 0) { //已经有ID的情况说明操作的是克隆订单，并非从头填写
            getClonedTransportInfo(clonedId);
        }
    }

    /**
     * Posts the order id and copies the order's cargo and vehicle fields into the form. Codes go
     * into the same fields the popups write, so a clone passes validation without re-picking, and
     * each label is looked up in the StaticType maps. Empty codes are skipped, leaving any earlier
     * value. Addresses, times, price, remark and driver are not copied from the fetched order.
     */
    private void getClonedTransportInfo(long transportId) {
        TransportCallback callback = new TransportCallback() {
            @Override
            public void onResponse(TransportInfoBean response, int id) {
                // Success needs both a non-null response and the code "1000"; ctInfo is set before
                // any of its fields are read.
                if (response != null && "1000".equals(response.getCode())) {
                    ctInfo = response.getData();
                    cargeName.setText(ctInfo.getCargoName());
                    String cargoType = ctInfo.getCargoTypeCode();
                    if (!TextUtils.isEmpty(cargoType)) {
                        ccValue = cargoType;
                        cargoClassify.setText(StaticType.CARGO_CLASSIFY.get(cargoType));
                    }
                    cargoValue.setText(String.valueOf(ctInfo.getCargoValue()));
                    cargoWeight.setText(String.valueOf(ctInfo.getCargoWeight()));
                    // Volume is optional, so a null value leaves the field blank instead of
                    // showing the text "null".
                    if (ctInfo.getCargoVolumn() != null) {
                        cargoVolume.setText(String.valueOf(ctInfo.getCargoVolumn()));
                    }

                    String cargoPackage = ctInfo.getPackageTypeCode();
                    if (!TextUtils.isEmpty(cargoPackage)) {
                        ptValue = cargoPackage;
                        packageType.setText(StaticType.CARGO_PACKAGE_TYPE.get(cargoPackage));
                    }

                    String vehicleType = ctInfo.getVechicleTypeCode();
                    String vehicleAttr = ctInfo.getVechicleAttributeCode();

                    if (!TextUtils.isEmpty(vehicleType)) {
                        vtValue = vehicleType;
                        PublishOrderStepTwoActivity.this.vechicleType.setText(StaticType.VECHICLE_TYPE.get(vehicleType));
                    }
                    if (!TextUtils.isEmpty(vehicleAttr)) {
                        vaValue = vehicleAttr;
                        vechicleAttribute.setText(StaticType.VECHICLE_ATTR.get(vehicleAttr));
                    }
                    cargoTemperatureInfo.setText(ctInfo.getTempControlCode());
                } else {
                    // On failure the toast shows the returned code before the message, or just the
                    // message when the response itself is null.
                    ToastUtils.showToast((response != null ? response.getCode() : "") + ": 数据错误请重试");
                }
            }

            // onAfter removes the progress bar that was shown just before the post.
            @Override
            public void onAfter(int id) {
                removeLoadingProgressbar();
            }
        };

        String url = "/stg/transportInfo/find/transport";
        TreeMap<String, Object> params = new TreeMap<>();

        params.put("transportId", transportId);

        showLoadingProgressbar();

        service.postService(url, params, callback);
    }

    /**
     * Fires when any of the four popups closes and resets all four arrows to the down icon, not
     * just the one whose popup opened.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
            setTextImage(R.drawable.icon_down);
        }
    };

    /**
     * Ignored during fast double clicks. For a drop-down, sizes the popup to the anchor's width
     * plus 18, shows it under the anchor and swaps in the up arrow; a 300-pixel field, for
     * example, gets a 318-pixel popup. The three driver views all reopen the picker.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!CommonUtils.isFastDoubleClick()) {
                int mWidth;
                // Bounds come from the drawable's minimum size because setCompoundDrawables,
                // unlike the intrinsic-bounds variant, uses the bounds already set on the
                // drawable.
                Drawable drawable = getResources().getDrawable(R.drawable.icon_up);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                switch (v.getId()) {
                    case R.id.tv_package_type:
                        mWidth = packageType.getWidth();
                        spwPackageType.setWidth(mWidth + 18);
                        spwPackageType.showAsDropDown(packageType);
                        packageType.setCompoundDrawables(null, null, drawable, null);
                        break;
                    case R.id.tv_vechicle_type:
                        mWidth = vechicleType.getWidth();
                        spwVechicleType.setWidth(mWidth + 18);
                        spwVechicleType.showAsDropDown(vechicleType);
                        vechicleType.setCompoundDrawables(null, null, drawable, null);
                        break;
                    case R.id.tv_vechicle_attribute:
                        mWidth = vechicleAttribute.getWidth();
                        spwVechicleAttr.setWidth(mWidth + 18);
                        spwVechicleAttr.showAsDropDown(vechicleAttribute);
                        vechicleAttribute.setCompoundDrawables(null, null, drawable, null);
                        break;
                    case R.id.tv_cargo_classify:
                        mWidth = cargoClassify.getWidth();
                        spwCargoClassify.setWidth(mWidth + 18);
                        spwCargoClassify.showAsDropDown(cargoClassify);
                        cargoClassify.setCompoundDrawables(null, null, drawable, null);
                        break;
                    case R.id.tv_favor_driver:
                        showBlockFavorDriver();
                        break;
                    case R.id.tv_vehicle_reg_number:
                        showBlockFavorDriver();
                        break;
                    case R.id.tv_driver_mobile:
                        showBlockFavorDriver();
                        break;
                }
            }
        }
    };

    /**
     * Each item listener closes its popup, then copies the display text to the field and the code
     * to its value field. pos indexes the same list that was given to the popup.
     */
    private AdapterView.OnItemClickListener ccItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            spwCargoClassify.dismiss();

            StaticValue sv = ccList.get(pos);

            cargoClassify.setText(sv.getDisplayText());
            ccValue = sv.getCodeValue();
        }
    };

    private AdapterView.OnItemClickListener ptItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            spwPackageType.dismiss();
            StaticValue sv = ptList.get(pos);

            packageType.setText(sv.getDisplayText());
            ptValue = sv.getCodeValue();
        }
    };

    /**
     * Besides storing the type code, rebuilds vaList from the attributes vtaList allows for this
     * type. If the current attribute is among them it is kept; otherwise the attribute label
     * returns to its prompt and vaValue is cleared. Example: type T allows A and B. With vaValue A
     * the list becomes A, B and A stays; with vaValue C the list becomes A, B and the choice is
     * reset.
     */
    private AdapterView.OnItemClickListener vtItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            spwVechicleType.dismiss();
            StaticValue sv = vtList.get(pos);

            vechicleType.setText(sv.getDisplayText());

            vtValue = sv.getCodeValue();
            boolean currentVaExist = false;
            // With no relations loaded yet, vaList and the current attribute are left untouched.
            if (vtaList != null) {
                for (int k = 0; k < vtaList.size(); k++) {
                    VehicleSettingInfo.VehicleTypeAttribute vta = vtaList.get(k);

                    String type = vta.getCarType();
                    if (type.equals(vtValue)) {
                        String[] attrList = vta.getCarAttrsVo();
                        // A type with no matching entry, or with an empty attribute array, leaves
                        // vaList as it was. currentVaExist stays false, so the attribute choice is
                        // still reset.
                        if (attrList != null && attrList.length > 0) {
                            // Cleared in place so the list object handed to spwVechicleAttr in
                            // onCreate is the one refilled.
                            vaList.clear();
                            for (int i = 0; i < attrList.length; i++) {
                                StaticValue sva = new StaticValue();
                                String value = attrList[i];

                                if (value.equals(vaValue)) {
                                    currentVaExist = true; //存在于Attr集合之内
                                }
                                sva.setCodeValue(value);
                                sva.setDisplayText(StaticType.VECHICLE_ATTR.get(value));
                                vaList.add(sva);
                            }
                        }
                    }
                }
                if (!currentVaExist) {
                    vechicleAttribute.setText("请选择车辆属性");
                    vaValue = "";
                }
            }
        }
    };

    /**
     * The attribute list is only filtered if the type was picked after the relations arrived; this
     * listener itself does no check.
     */
    private AdapterView.OnItemClickListener vaItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            spwVechicleAttr.dismiss();
            StaticValue sv = vaList.get(pos);

            vechicleAttribute.setText(sv.getDisplayText());

            vaValue = sv.getCodeValue();
        }
    };

    // 当下拉框消失时,改变三角形箭头的方向
    private void setTextImage(int resId) {
        // Applies one icon to all four drop-down fields; dismissListener calls it with the down
        // icon.
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        cargoClassify.setCompoundDrawables(null, null, drawable, null);
        packageType.setCompoundDrawables(null, null, drawable, null);
        vechicleType.setCompoundDrawables(null, null, drawable, null);
        vechicleAttribute.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Builds each option list in the order of its StaticType code array, pairing each code with
     * its display text from the matching map. The code is what gets sent; the text is only shown.
     */
    private void initData() {
        ccList = new ArrayList<>();

        for (int k = 0; k < StaticType.CARGO_TYPE_CODE.length; k++) {
            StaticValue sv = new StaticValue();
            String value = StaticType.CARGO_TYPE_CODE[k];
            sv.setCodeValue(value);
            sv.setDisplayText(StaticType.CARGO_CLASSIFY.get(value));
            ccList.add(sv);
        }

        ptList = new ArrayList<>();

        for (int k = 0; k < StaticType.PACKAGE_TYPE_CODE.length; k++) {
            StaticValue sv = new StaticValue();
            String value = StaticType.PACKAGE_TYPE_CODE[k];
            sv.setCodeValue(value);
            sv.setDisplayText(StaticType.CARGO_PACKAGE_TYPE.get(value));
            ptList.add(sv);
        }

        vtList = new ArrayList<>();

        for (int k = 0; k < StaticType.VEHICLE_TYPE_CODE.length; k++) {
            StaticValue sv = new StaticValue();
            String value = StaticType.VEHICLE_TYPE_CODE[k];
            sv.setCodeValue(value);
            sv.setDisplayText(StaticType.VECHICLE_TYPE.get(value));
            vtList.add(sv);
        }

        // vaList begins with every attribute code, so all attributes are offered before any
        // vehicle type is picked.
        vaList = new ArrayList<>();

        for (int k = 0; k < StaticType.VEHICLE_ATTR_CODE.length; k++) {
            StaticValue sv = new StaticValue();
            String value = StaticType.VEHICLE_ATTR_CODE[k];
            sv.setCodeValue(value);
            sv.setDisplayText(StaticType.VECHICLE_ATTR.get(value));
            vaList.add(sv);
        }
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure with a toast, so the user
     * sees one message at a time. Only then does it show the progress bar and post the create
     * request. The activity finishes with RESULT_OK when the reply code is "1000", and otherwise
     * shows the reply's msg.
     */
    @OnClick(R.id.btn_publish_next)
    public void onViewClicked(View view) {
        if (!CommonUtils.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.btn_publish_next:
                    String cname = cargeName.getText().toString();
                    String valStr = cargoValue.getText().toString();
                    String wstr = cargoWeight.getText().toString();
                    String vstr = cargoVolume.getText().toString();
                    String eQuot = expectedQuotation.getText().toString();

                    if (TextUtils.isEmpty(cname)) {
                        ToastUtils.showToast("请输入货物名称");
                        return;
                    }

                    if (TextUtils.isEmpty(ccValue)) {
                        ToastUtils.showToast("请选择货物类型");
                        return;
                    }

                    if (TextUtils.isEmpty(valStr)) {
                        ToastUtils.showToast("请输入货物价值");
                        return;
                    }

                    // Cargo value must parse as a whole number above zero: "0" is rejected, "250"
                    // passes.
                    if (!TextUtils.isEmpty(valStr) && Integer.parseInt(valStr) <= 0) {
                        ToastUtils.showToast("请输入有效的货物价值");
                        return;
                    }

                    if (TextUtils.isEmpty(wstr)) {
                        ToastUtils.showToast("请输入货物重量");
                        return;
                    }

                    // Weight may be fractional: "0.5" parses to 0.5 and passes, while "0" is
                    // rejected.
                    if (!TextUtils.isEmpty(wstr) && Double.parseDouble(wstr) <= 0) {
                        ToastUtils.showToast("请输入有效的货物重量");
                        return;
                    }

                    if (TextUtils.isEmpty(ptValue)) {
                        ToastUtils.showToast("请选择货物包装");
                        return;
                    }

                    if (TextUtils.isEmpty(vtValue)) {
                        ToastUtils.showToast("请选择所需车辆类型");
                        return;
                    }

                    if (TextUtils.isEmpty(vaValue)) {
                        ToastUtils.showToast("请选择所需车辆属性");
                        return;
                    }

                    // A price is demanded only when the option is checked and a driver has
                    // actually been returned. Checked with no driver picked passes this step.
                    if (assignDriverOption.isChecked()) {
                        if (fdp != null && TextUtils.isEmpty(eQuot)) {
                            ToastUtils.showToast("指定承运人必须输入运费");
                            return;
                        }
                    }

                    // Any price given must be a positive whole number, whether or not a driver is
                    // assigned. An empty price passes and is sent as an empty string.
                    if (!TextUtils.isEmpty(eQuot) && Integer.parseInt(eQuot) <= 0) {
                        ToastUtils.showToast("请输入有效的预期运费");
                        return;
                    }

                    AlberelStringCallback stringCallback = new AlberelStringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            super.onResponse(response, id);
                            JsonParser parser = new JsonParser();
                            // The reply is parsed as a JSON object and read for "code", and for
                            // "msg" when the code is not "1000".
                            JsonObject returnData = parser.parse(response).getAsJsonObject();
                            String returnCode = returnData.get("code").getAsString();
                            if ("1000".equals(returnCode)) {
                                Intent isuccess = new Intent(PublishOrderStepTwoActivity.this, MainActivity.class);
                                // The intent passed back names MainActivity as its component; the
                                // caller receives it together with RESULT_OK.
                                setResult(RESULT_OK, isuccess);

                                finish();
                            } else {
                                String msg = returnData.get("msg").getAsString();

                                ToastUtils.showToast(msg);
                            }
                        }

                        @Override
                        public void onAfter(int id) {
                            removeLoadingProgressbar();
                        }
                    };

                    // Shown before the post; the callback's onAfter removes it.
                    showLoadingProgressbar();

                    String url = "/stg/transportInfo/create";
                    // TreeMap iterates its parameter keys in sorted order.
                    TreeMap<String, Object> params = new TreeMap<>();
                    // The user's id, real name and login account come from the application's
                    // current session.
                    params.put("userId", AlberelApplication.getInstance().getCurrentUserId());
                    params.put("userRealname", AlberelApplication.getInstance().getUserAccount().getUserInfo().getRealname());
                    params.put("cargoContactNumber", AlberelApplication.getInstance().getUserAccount().getLoginAccount());
                    params.put("cargoName", cname);
                    params.put("cargoTypeCode", ccValue);
                    params.put("cargoValue", valStr);
                    params.put("cargoWeight", wstr);
                    // Volume is never validated, so it may be sent as an empty string.
                    params.put("cargoVolumn", vstr);
                    params.put("packageTypeCode", ptValue);

                    params.put("destinateAddressProvince", destinateAddr.getDestinateAddressProvince());
                    params.put("destinateAddressCity", destinateAddr.getDestinateAddressCity());
                    params.put("destinateAddressDistrict", destinateAddr.getDestinateAddressDistrict());
                    params.put("destinateAddressStreet", destinateAddr.getDestinateAddressStreet());
                    params.put("destinateAddressDetail", destinateAddr.getDestinateAddressDetail());
                    params.put("destinateUsername", destinateAddr.getContactName());
                    params.put("destinatePhone", destinateAddr.getContactNumber());

                    params.put("loadingAddressProvince", loadingAddr.getLoadingAddressProvince());
                    params.put("loadingAddressCity", loadingAddr.getLoadingAddressCity());
                    params.put("loadingAddressDistrict", loadingAddr.getLoadingAddressDistrict());

                    // Loading points are sent as a list: the first address always, the second when
                    // present. Each is its own map with area, detail, contact and coordinates.
                    List<TreeMap<String, Object>> loadingList = new ArrayList<>();
                    TreeMap<String, Object> loadingContact = new TreeMap<>();
                    // The area is the province, city and district strings joined with no
                    // separator; "P", "C" and "D" give "PCD".
                    loadingContact.put("loadingAddressArea", loadingAddr.getLoadingAddressProvince() + loadingAddr.getLoadingAddressCity() + loadingAddr.getLoadingAddressDistrict());
                    loadingContact.put("loadingAddessDetail", loadingAddr.getLoadingAddressDetail());
                    loadingContact.put("contactName", loadingAddr.getContactName());
                    loadingContact.put("contactNumber", loadingAddr.getContactNumber());
                    loadingContact.put("locationLongitude", loadingAddr.getLocationLongitude());
                    loadingContact.put("locationLatitude", loadingAddr.getLocationLatitude());

                    loadingList.add(loadingContact);

                    if (loadingAddr2 != null) {
                        TreeMap<String, Object> loadingContact2 = new TreeMap<>();
                        loadingContact2.put("loadingAddressArea", loadingAddr2.getLoadingAddressProvince() + loadingAddr2.getLoadingAddressCity() + loadingAddr2.getLoadingAddressDistrict());
                        loadingContact2.put("loadingAddessDetail", loadingAddr2.getLoadingAddressDetail());
                        loadingContact2.put("contactName", loadingAddr2.getContactName());
                        loadingContact2.put("contactNumber", loadingAddr2.getContactNumber());
                        loadingContact2.put("locationLongitude", loadingAddr2.getLocationLongitude());
                        loadingContact2.put("locationLatitude", loadingAddr2.getLocationLatitude());

                        loadingList.add(loadingContact2);
                    }

                    params.put("transportLoadingContacts", loadingList);

                    params.put("vechicleTypeCode", vtValue);
                    params.put("vechicleAttributeCode", vaValue);
                    params.put("tempControlCode", cargoTemperatureInfo.getText().toString());
                    // Both strings are parsed with the minute-precision pattern and written back
                    // with seconds, so input in yyyy-MM-dd HH:mm form gains ":00". Both parses run
                    // before either put, so if either throws, neither date key is added, though
                    // the request still goes out.
                    try {
                        Date ldate = sdf.parse(loadingDate);
                        Date adate = sdf.parse(arrivalDate);
                        params.put("loadingDate", sdf3.format(ldate));
                        params.put("expectedArrivalDate", sdf3.format(adate));
                    } catch (Exception e) {

                        Log.e(TAG, e.getMessage());
                    }
                    // The order state is always sent as the fixed code "1".
                    params.put("orderStateCode", "1");
                    params.put("otherRequirement", CargoRemark.getText().toString());
                    params.put("expectedFreight", eQuot);
                    // Driver and vehicle fields are added only when the option is checked and a
                    // driver was returned; otherwise the order is posted without them.
                    if (assignDriverOption.isChecked()) {
                        if (fdp != null) {
                            params.put("favorDriverId", fdp.getFavorDriverId());
                            params.put("vechicleOwnerId", fdp.getVechicleUserId());
                            params.put("vechicleRegistryNumber", fdp.getVechicleRegistryNumber());
                            params.put("vechicleContactName", fdp.getDriverName());
                            params.put("vechicleContactNumber", fdp.getDriverMobile());
                        }
                    }
                    service.postService(url, params, stringCallback);
                    break;
            }
        }
    }

    /**
     * Posts once at start for the dictionary and keeps only the type–attribute relations from its
     * data. A null response leaves vtaList null, and no progress bar is shown for this request.
     */
    private void initVehicleSetting() {

        //获取车辆类型与车辆属性的对应关系
        String url = "/stg/dict/all/";
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("app", "2");
        service.postService(url, params, new VehicleSettingCallback() {
            @Override
            public void onResponse(VehicleSettingBean response, int id) {
                super.onResponse(response, id);

                if(response != null) {
                    VehicleSettingInfo vsi = response.getData();
                    vtaList = vsi.getCarTypeAttrsRels();
                }
            }
        });
    }

    /**
     * Reacts only to RESULT_OK for request code 6 with data present. The returned favourite driver
     * replaces fdp, and its name, mobile and plate fill the three driver views; a cancelled picker
     * leaves any earlier driver in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 6:
                    if (data != null) {
                        fdp = data.getParcelableExtra("favorDriver");

                        driverName.setText(fdp.getDriverName());
                        driverMobile.setText(fdp.getDriverMobile());
                        vehicleRegNum.setText(fdp.getVechicleRegistryNumber());
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
