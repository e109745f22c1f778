/*
 * Shows one transport order to the cargo owner, along with the actions its current state allows.
 * The screen first builds a header and footer from the state passed in the intent. It then posts
 * the order id to the backend. The reply replaces stateIndex with the server's sub-code, rebuilds
 * the header, and fills the shared header and detail TextViews. It also runs a payment countdown
 * for state 10 and centres the map on the last reported location for states 5, 13, 14 and 15.
 * Footer clicks are routed by stateIndex to cancel, pay, call, appraise or complete requests, and
 * a successful payment return reloads or closes the screen.
 */
package com.alberel.transport;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.alberel.AlberelApplication;
import com.alberel.backend.AlberelBackendService;
import com.alberel.backend.AlberelStringCallback;
import com.alberel.backend.TransportCallback;
import com.alberel.base.BaseActivity;
import com.alberel.bean.TransportInfo;
import com.alberel.bean.TransportInfoBean;
import com.alberel.bean.TransportLoadingContact;
import com.alberel.bean.TransportLocationTrace;
import com.alberel.bean.TransportStateTrace;
import com.alberel.cargo.R;
import com.alberel.event.PaySuccessEvent;
import com.alberel.publish.PublishOrderActivity;
import com.alberel.transport.payment.PaymentActivity;
import com.alberel.transport.payment.WebviewActivity;
import com.alberel.utils.CommonUtils;
import com.alberel.utils.ImageUtils;
import com.alberel.utils.MbdImageLoader;
import com.alberel.utils.StaticType;
import com.alberel.utils.ToastUtils;
import com.alberel.view.EvaluatePopWindow;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TransportDetailActivity extends BaseActivity implements BaseActivity.onPermissionAgreedListener {

	/**
	 * Log tag used when a loading or arrival timestamp cannot be parsed.
	 */
	private static final String TAG = TransportDetailActivity.class.getSimpleName();
	private static final int CODE_REQUEST_SYS_CALL = 0;
	/**
	 * Request code handed to checkUserPermission for the call permission; onPermissionAgree dials
	 * only when this code comes back.
	 */
	private static final int PERMISSION_CODE_CALL_ = 1;
	/**
	 * Request code for the payment web page; onActivityResult reloads the order only for this code
	 * together with RESULT_OK.
	 */
	private static final int REQUEST_QUICK_PAYMENT = 100;
	/**
	 * Container for the state-specific header, which initHeadFooterView clears and refills on
	 * every build.
	 */
	@BindView(R.id.fl_head_view)
	FrameLayout flHeadView;
	/**
	 * Footer with a single action button; initHeadFooterView shows or hides it per state.
	 */
	@BindView(R.id.ll_one_btn)
	LinearLayout llOneBtn;
	/**
	 * Footer with two action buttons, shown only for state 10 (pay deposit or cancel) and hidden
	 * when the payment countdown runs out.
	 */
	@BindView(R.id.ll_two_btn)
	LinearLayout llTwoBtn;
	/**
	 * Main footer button; its label and action depend on the state: cancel in 1, appraise in 5,
	 * call the carrier in 11 to 14, complete in 15.
	 */
	@BindView(R.id.btn_transport_one)
	TextView tvBtnOne;
	/**
	 * Clicks on this button start PublishOrderActivity with the transport id, whatever the state;
	 * state 1 hides it.
	 */
	@BindView(R.id.btn_transport_one_again)
	TextView tvBtnOneSecond;
	@BindView(R.id.btn_transport_two_first)
	TextView tvBtnTwoFirst;
	@BindView(R.id.btn_transport_two_second)
	TextView tvBtnTwosecond;

	/**
	 * Header TextViews from here on are not bound by ButterKnife; initHeadFooterView looks them up
	 * in the freshly inflated header, so they stay null until a state's header assigns them.
	 */
	TextView tvTransportNumber;
	TextView tvHeadVechicleType;
	TextView tvHeadVechicleAttr;
	TextView tvHeadCargoWeight;
	/**
	 * 运费
	 */
	TextView tvTransportFee;
	/**
	 * 已预付定金
	 */
	TextView tvTransFeeDeposit;
	/**
	 * 车辆号牌
	 */
	TextView tvVechicleRegisterNum;
	/**
	 * 车辆对接人
	 */
	TextView tvVechicleContact;
	/**
	 * 待缴尾款
	 */
	TextView tvOsPaymentAmt;
	/**
	 * State label in the header, assigned only by states whose header shows a state text.
	 */
	TextView tvOrderState;
	/**
	 * 终止原因
	 */
	TextView tvExceptionReason;
	/**
	 * 支付倒计时
	 */
	TextView tvPaymentTime;
	/**
	 * Assigned only in state 12, where it gets a fixed confirmation text.
	 */
	TextView llStateDesc;

	/**
	 * Loading and arrival date and time views are filled from the server timestamps parsed with
	 * sdf and formatted with sdf1 and sdf2.
	 */
	@BindView(R.id.tv_loading_date)
	TextView tvLoadingDate;
	@BindView(R.id.tv_loading_time)
	TextView tvLoadingTime;
	@BindView(R.id.tv_loading_area2)
	TextView tvLoadingArea2;
	/**
	 * Row for the second loading address, made visible only when the order has at least two
	 * loading contacts.
	 */
	@BindView(R.id.ll_cargo_loading_area2)
	LinearLayout llLoadingArea2;
	@BindView(R.id.tv_loading_area)
	TextView tvLoadingArea;
	@BindView(R.id.tv_arrival_date)
	TextView tvArrivalDate;
	@BindView(R.id.tv_arrival_time)
	TextView tvArrivalTime;
	@BindView(R.id.tv_destinate_area)
	TextView tvDestinateArea;
	@BindView(R.id.tv_cargo_name)
	TextView tvCargoName;
	@BindView(R.id.tv_cargo_type)
	TextView tvCargoType;
	@BindView(R.id.tv_cargo_value)
	TextView tvCargoValue;
	@BindView(R.id.tv_cargo_weight)
	TextView tvCargoWeight;
	@BindView(R.id.tv_cargo_volumn)
	TextView tvCargoVolumn;
	@BindView(R.id.tv_cargo_package_type)
	TextView tvPackageType;
	@BindView(R.id.tv_vechicle_type)
	TextView tvVechicleType;
	@BindView(R.id.tv_vechile_temperature)
	TextView tvTempControl;
	@BindView(R.id.tv_vechile_remark)
	TextView tvRemark;
	@BindView(R.id.tv_vechicle_attribute)
	TextView tvVechicleAttr;

	/**
	 * Receives the receipt image, location title and map for states 5 and 13 to 15, and is emptied
	 * on every header rebuild.
	 */
	@BindView(R.id.ll_map_container)
	LinearLayout llMapContainer;

	/**
	 * The map view is created in code and reused across rebuilds; an Android view that already has
	 * a parent cannot be added again, so the container must be cleared before each re-add.
	 */
	private MapView mMapView;
	/**
	 * Map height is one third of ImageUtils.getHeight(this); a returned value of 1920 gives a
	 * 640-pixel-high map.
	 */
	private LinearLayout.LayoutParams mapParams;
	/**
	 * Receipt image view; it shows a default icon until the evidence image is loaded, and tapping
	 * it opens the image full screen when a path exists.
	 */
	private ImageView ivQianshoudan;
	/**
	 * Title above the map that shows the last reported location text.
	 */
	private TextView tvLittleTitle;

	private View headView;

	/**
	 * Appraisal popup, created on the first appraisal and reused; a back press dismisses it before
	 * leaving the screen.
	 */
	private EvaluatePopWindow popWindow;
	/**
	 * Countdown to the deposit deadline in state 10; cancelled before each reload and in onDestroy
	 * so that it never ticks into stale views.
	 */
	private CountDownTimer mCountDownTimer;

	/**
	 * sdf parses the server's full timestamps; sdf1 and sdf2 split a parsed time into a month-day
	 * text and an hour:minute text.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat sdf1 = new SimpleDateFormat("MM月dd日");
	private SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");

	/**
	 * Freight from the latest reply, or 0 when the freight is not positive; the deposit and the
	 * outstanding balance are both derived from it.
	 */
	private double quotationAmt;
	private TransportInfo tinfo; // 运单详情
	/**
	 * Carrier phone number; the call buttons request permission only when it is not empty.
	 */
	private String vechicleContactNumber; // 承运方联系电话
	/**
	 * Carrier owner id, sent as the appraised user in an appraisal and as vechicleOwnerId in state
	 * updates.
	 */
	private long vechicleOwnerId;
	/**
	 * Transport id from the intent (0 when missing), sent with every request on this screen.
	 */
	private long tid; // 运单id

	AlberelBackendService service = new AlberelBackendService();
	/**
	 * State transition history from the latest reply; getDeliveryConfirmImg searches it for the
	 * receipt image.
	 */
	List<TransportStateTrace> tstList = null;
	/**
	 * Starts as the intent's "state" extra and is then replaced by the server's sub-code; the
	 * header, the footer and click routing all switch on it.
	 */
	private int stateIndex = 0;// 运单状态子码
	
	/**
	 * Default map coordinates; a reply in states 5 and 13 to 15 that carries a location trace
	 * replaces them before initLocation runs.
	 */
	private String currentLongitude = "114.06719";
	private String currentLatitude = "22.554323";
	
	/**
	 * Marker bitmap for the location, recycled and cleared in onDestroy.
	 */
	BitmapDescriptor iconLocation = BitmapDescriptorFactory.fromResource(R.drawable.ic_location);

	@Override
	protected int getLayoutId() {
		return R.layout.c_activity_trans_detail_publish;
	}

	/**
	 * Order matters here: initParams must set stateIndex before the first initHeadFooterView. The
	 * map, receipt image and title views must also exist before that call, because some states add
	 * them to the map container.
	 */
	@Override
	protected void initEvent() {
		// 从上个页面拿到数据
		initParams();
		setupToolbar();
		setToolbarBackgroundColor(R.color.head_bg_yellow);
		setCenterToolbarTitle("运单详情");
		// Registration is paired with unregister in onDestroy; it lets onPaysuccess receive
		// payment events.
		EventBus.getDefault().register(this);
		// 初始化百度地图
		mapParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ImageUtils.getHeight(this) / 3);
		mMapView = new MapView(this);

		ivQianshoudan = new ImageView(this);
		ivQianshoudan.setImageResource(R.drawable.icon_default);
		ivQianshoudan.setScaleType(ImageView.ScaleType.FIT_CENTER);

		tvLittleTitle = new TextView(this);
		tvLittleTitle.setPadding(10, 10, 10, 10);
		tvLittleTitle.setBackgroundColor(getResources().getColor(R.color.body_bg));

		// This first build uses the intent's state, so the footer appears before the server reply
		// arrives; the reply rebuilds it.
		initHeadFooterView();

		// 获取数据
		getTransportInfo();
	}

	/**
	 * 跟据运单id获取信息，并设置数据，按照不同的状态显示不同的操作和动态生成头部信息
	 */
	private void getTransportInfo() {
		// 创建自定义回调函数
		TransportCallback callback = new TransportCallback() {

			// A reply is applied only when it is non-null and its code is "1000"; any other reply
			// shows its code, or nothing for a null reply, followed by an error toast.
			@Override
			public void onResponse(TransportInfoBean response, int id) {
				if (response != null && "1000".equals(response.getCode())) {
					tinfo = response.getData();
					// From here on the header, the footer and the click routing use the server's
					// state rather than the intent's.
					stateIndex = Integer.valueOf(tinfo.getOrderStateSubCode());
					//处理评价按钮状态
					if(stateIndex==5){
						String cargoOwnerAppraised = tinfo.getCargoOwnerAppraised();
						if("Y".equals(cargoOwnerAppraised)){
							tvBtnOne.setEnabled(false);
							tvBtnOne.setText("已提交评价");
						}else{
							tvBtnOne.setEnabled(true);
							tvBtnOne.setText("评价");
						}
					}
					// 根据状态动态生成头部信息
					try {
						// The head view is built a second time, now from the server state, in
						// place of the one built in initEvent from the intent state. Any
						// exception here is swallowed.
						initHeadFooterView();
					} catch (Exception e) {

					}
					// The history is stored before getDeliveryConfirmImg runs further down, which
					// reads it.
					tstList = tinfo.getTransportStateTraceList();
					// 报价信息
					quotationAmt = 0;
					if (tinfo.getFreight() > 0) {
						quotationAmt = tinfo.getFreight();
					}
					vechicleOwnerId = tinfo.getVechicleOwnerId();
					vechicleContactNumber = tinfo.getVechicleContactNumber();
					// 填充头部信息
					if (tvTransportNumber != null) {
						tvTransportNumber.setText(tinfo.getTransportNumber());
					}
					if (tvHeadVechicleType != null) {
						tvHeadVechicleType.setText(StaticType.VECHICLE_TYPE.get(tinfo.getVechicleTypeCode()));
					}
					if (tvHeadVechicleAttr != null) {
						tvHeadVechicleAttr.setText(StaticType.VECHICLE_ATTR.get(tinfo.getVechicleAttributeCode()));
					}
					if (tvHeadCargoWeight != null) {
						tvHeadCargoWeight.setText(tinfo.getCargoWeight() + "t");
					}
					if (tvTransportFee != null) {
						tvTransportFee.setText(String.valueOf(quotationAmt));
					}
					if (tvTransFeeDeposit != null) {
						tvTransFeeDeposit.setText(String.valueOf((AlberelApplication.getDepositAmount(quotationAmt))));
					}
					String stateSubCode = tinfo.getOrderStateSubCode();
					
					String vRegNum = tinfo.getVechicleRegistryNumber();
					// Sub-codes 2, 10 and 11 partly mask the plate: its first two and last two
					// characters around "***". For example, "AB12345" becomes "AB***45". Other
					// states show the full plate.
					if (tvVechicleRegisterNum != null&&!TextUtils.isEmpty(vRegNum)) {
						int len = vRegNum.length();
						if ("2".equals(stateSubCode) || "10".equals(stateSubCode) || "11".equals(stateSubCode)) {
							tvVechicleRegisterNum.setText(vRegNum.substring(0,2)+"***"+vRegNum.substring(len-2));
						} else {
							tvVechicleRegisterNum.setText(vRegNum);
						}
					}
					String dname = tinfo.getVechicleContactName();
					if (tvVechicleContact != null&&!TextUtils.isEmpty(dname)) {
						if ("2".equals(stateSubCode) || "10".equals(stateSubCode) || "11".equals(stateSubCode)) {
							// In the same three states, only the contact's first character is
							// shown, followed by a fixed suffix.
							tvVechicleContact.setText(dname.substring(0,1)+"某某");
						} else {
							tvVechicleContact.setText(dname);
						}
					}
					if (tvOsPaymentAmt != null) {
						// Outstanding balance is the freight minus getDepositAmount(freight); a
						// freight of 1000 with a deposit of 300 shows "700.0".
						tvOsPaymentAmt.setText(String.valueOf(quotationAmt - (AlberelApplication.getDepositAmount(quotationAmt))));
					}
					// 填充数据
					String loadingAreaStr = tinfo.getLoadingAddressProvince() + tinfo.getLoadingAddressCity()
							+ tinfo.getLoadingAddressDistrict();
					tvLoadingArea.setText(loadingAreaStr);
					//获得第二个提货地址
					List<TransportLoadingContact> tlcList = tinfo.getTransportLoadingContacts();
					if(tlcList!=null&&(tlcList.size()>1)){
						TransportLoadingContact tlc = tlcList.get(1);
						String loadingAreaStr2 = tlc.getLoadingAddressArea();
						tvLoadingArea2.setText(loadingAreaStr2);
						llLoadingArea2.setVisibility(View.VISIBLE);
					}
					String destinateAreaStr = tinfo.getDestinateAddressProvince() + tinfo.getDestinateAddressCity()
							+ tinfo.getDestinateAddressDistrict();
					tvDestinateArea.setText(destinateAreaStr);

					if (ivQianshoudan != null) {
						// The path is "" when no matching history entry exists; the click handler
						// reads it again and opens the viewer only for a non-empty path.
						String path = getDeliveryConfirmImg();
						MbdImageLoader.getInstance().loadImage(path, ivQianshoudan);
						ivQianshoudan.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								String imgPath = getDeliveryConfirmImg();
								if(!TextUtils.isEmpty(imgPath)){
									Intent imgIntent = new Intent(TransportDetailActivity.this, ImageViewActivity.class);
									imgIntent.putExtra("imgUrl", imgPath);
									startActivity(imgIntent);
								}
							}
						});
					}

					// Both dates share one try block, so a loading date that fails to parse also
					// skips the arrival date; the error is only logged.
					try {
						if (tinfo.getLoadingDate() != null) {
							Date ld = sdf.parse(tinfo.getLoadingDate());
							tvLoadingDate.setText(sdf1.format(ld));
							tvLoadingTime.setText(sdf2.format(ld));
						}
						if (tinfo.getExpectedArrivalDate() != null) {
							Date ad = sdf.parse(tinfo.getExpectedArrivalDate());
							tvArrivalDate.setText(sdf1.format(ad));
							tvArrivalTime.setText(sdf2.format(ad));
						}
					} catch (Exception ex) {
						Log.e(TAG, ex.getMessage());
					}
					tvCargoName.setText(tinfo.getCargoName());
					tvCargoType.setText(StaticType.CARGO_CLASSIFY.get(tinfo.getCargoTypeCode()));

					// A cargo value of zero is shown as a not-provided label instead of "0.0".
					if (tinfo.getCargoValue() == 0) {
						tvCargoValue.setText("未提供");
					} else {
						tvCargoValue.setText(String.valueOf(tinfo.getCargoValue()));
					}
					tvCargoWeight.setText(String.valueOf(tinfo.getCargoWeight()));

					// An empty or null volume is shown as an empty string.
					String cv = tinfo.getCargoVolumn();
					if (!TextUtils.isEmpty(cv)) {
						tvCargoVolumn.setText(cv);
					} else {
						tvCargoVolumn.setText("");
					}

					tvPackageType.setText(StaticType.CARGO_PACKAGE_TYPE.get(tinfo.getPackageTypeCode()));
					tvVechicleType.setText(StaticType.VECHICLE_TYPE.get(tinfo.getVechicleTypeCode()));
					tvVechicleAttr.setText(StaticType.VECHICLE_ATTR.get(tinfo.getVechicleAttributeCode()));
					tvTempControl.setText(tinfo.getTempControlCode());

					tvRemark.setText(tinfo.getOtherRequirement());
					String subCode = tinfo.getOrderStateSubCode();
					// A reload replaces the countdown of the earlier reply.
					if (mCountDownTimer != null) {
						mCountDownTimer.cancel();
					}
					// The countdown runs only in sub-code 10 and only when that state's header
					// supplied the countdown field. The deadline is the last modify time plus
					// QUOTE_COUNTDOWN_MINUTES minutes.
					if (tvPaymentTime != null && "10".equals(subCode)) {
						String quotationTime = tinfo.getLastModifyTime();
						Date nowDate = new Date();
						try {
							Date tQuoteDate = sdf.parse(quotationTime);
							long nowTime = nowDate.getTime();
							long expiryTime = tQuoteDate.getTime() + AlberelApplication.QUOTE_COUNTDOWN_MINUTES * 60
									* 1000;
							// The timer runs for the remaining time minus 10 seconds. With a
							// 30-minute window and a last change 20 minutes ago, 600000 ms remain
							// and the timer runs 590000 ms.
							if (expiryTime > nowTime) {
								// 准备定时器
								mCountDownTimer = new CountDownTimer(expiryTime - nowTime-10000, 1000) {

									@Override
									public void onTick(long millisUntilFinished) {
										// Minutes are whole 60000-ms units and seconds the
										// remainder in whole seconds; 125400 ms shows as "2分5秒".
										int m = (int) (millisUntilFinished / (1000 * 60));
										int s = (int) ((millisUntilFinished - m * 60 * 1000) / 1000);
										String text = String.valueOf(m) + "分"
												+ String.valueOf(s) + "秒";
										tvPaymentTime.setText(text);
									}

									@Override
									public void onFinish() {
										// When time runs out, the pay and cancel buttons are
										// hidden and the text switches to a timed-out label.
										llTwoBtn.setVisibility(View.GONE);
										tvPaymentTime.setText("已超时");
									}
								};
								mCountDownTimer.start();
							} else {
								llTwoBtn.setVisibility(View.GONE);
								tvPaymentTime.setText("已超时");
							}
						} catch (Exception e) {

						}
					}
					//显示位置 && 初始化百度地图
					//已完成、已提货、已到达和已签收状态显示最后一处位置信息
					if("5".equals(subCode)||"13".equals(subCode)||"14".equals(subCode)||"15".equals(subCode)){
						TransportLocationTrace tlt = tinfo.getTransportLocationTrace();
						if(tlt!=null){
							String locationText = tlt.getLocationText();
							if(!TextUtils.isEmpty(locationText)){
								// locationText is split on "|", and the second and third parts
								// make up the shown address; a missing part is left out.
								String[] parts = locationText.split("[|]");
								// For example, "x|Main Rd|No. 5" gives "Main RdNo. 5"; a text with
								// no "|" adds nothing after the label.
								StringBuffer sb = new StringBuffer();
								if(parts.length>1&&!TextUtils.isEmpty(parts[1])){
									sb.append(parts[1]);
								}
								if(parts.length>2&&!TextUtils.isEmpty(parts[2])){
									sb.append(parts[2]);
								}
								tvLittleTitle.setText("当前位置："+sb.toString());
							}
							// The coordinates are strings here and are parsed in initLocation.
							currentLongitude = tlt.getLocationLongitude();
							currentLatitude = tlt.getLocationLatitude();
							
							initLocation();
						}
					}
				} else { // 数据问题
					ToastUtils.showToast((response != null ? response.getCode() : "") + ": 数据错误请重试");
				}
			}
			
			@Override
			public void onAfter(int id) {
				// 移除进度条
				removeLoadingProgressbar();
			}
		};
		// 准备参数
		String url = "/stg/transportInfo/find/transport";
		// Request body with just the transport id; the same method serves the first load and the
		// reload after payment.
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("transportId", tid);

		// 显示进度条
		showLoadingProgressbar();
		// 发送请求
		service.postService(url, params, callback);
	}

	/**
	 * 获取签收单图片地址信息
	 */
	private String getDeliveryConfirmImg() {
		
		if (tstList != null && tstList.size() > 0) {
			for (int k = 0; k < tstList.size(); k++) {
				TransportStateTrace tst = tstList.get(k);
				if (tst.getPreviousStateCode() == 14 && tst.getCurrentStateCode() == 15) {
					String imgEvdPath = tst.getEvidenceImgpath();
					if (!imgEvdPath.equals("")) {
						// 拼接文件地址
							return "http://fileserver.example:8000/fs/d10/"+imgEvdPath;
					}
				}
			}
		}
		return "";
	}

	/**
	 * Missing extras leave stateIndex and tid at 0; a state of 0 falls to the default branch of
	 * initHeadFooterView, which builds no header.
	 */
	private void initParams() {
		Intent intent = getIntent();
		if (intent != null) {
			stateIndex = intent.getIntExtra("state", 0);
			tid = intent.getLongExtra("transportId", 0);
			System.out.println("stateIndex:" + stateIndex);
		}
	}

	/**
	 * 根据不同的状态动态生成头视图和底部按钮
	 */
	private void initHeadFooterView() {
		// Each state inflates its own header and reassigns the header TextView fields. Fields a
		// state does not assign keep their earlier values or stay null, so the filling code
		// null-checks them. A rebuild replaces the head view and the map block.
		flHeadView.removeAllViews();
		llMapContainer.removeAllViews();
		// Codes 0, 8, 9 and any unlisted value build nothing; both containers have already been
		// cleared above.
		switch (stateIndex) {
		// Only the single cancel button shows; the copy button next to it is hidden.
		case 1: // 已发布
			headView = LayoutInflater.from(this).inflate(R.layout.c_header_trans_published, null, false);
			flHeadView.addView(headView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			tvTransportNumber = (TextView) headView.findViewById(R.id.tv_transport_number);
			// 底部视图
			llOneBtn.setVisibility(View.VISIBLE);
			llTwoBtn.setVisibility(View.GONE);
			tvBtnOne.setText("取消运单");
			tvBtnOneSecond.setVisibility(View.GONE);
			break;
		// The prepaid header with no footer buttons.
		case 2: // 已预付
			headView = LayoutInflater.from(this).inflate(R.layout.c_header_trans_prepaid, null, false);
			flHeadView.addView(headView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			tvTransportNumber = (TextView) headView.findViewById(R.id.tv_transport_number);
			tvHeadVechicleType = (TextView) headView.findViewById(R.id.tv_head_vechicle_type);
			tvHeadVechicleAttr = (TextView) headView.findViewById(R.id.tv_head_vechicle_attribute);
			tvHeadCargoWeight = (TextView) headView.findViewById(R.id.tv_head_cargo_weight);
			tvTransportFee = (TextView) headView.findViewById(R.id.tv_driver_quotation);
			tvTransFeeDeposit = (TextView) headView.findViewById(R.id.tv_cargo_prepaid_amt);
			tvVechicleRegisterNum = (TextView) headView.findViewById(R.id.tv_vechicle_reg_number);
			tvVechicleContact = (TextView) headView.findViewById(R.id.tv_driver_name);
			// 底部视图
			llOneBtn.setVisibility(View.GONE);
			llTwoBtn.setVisibility(View.GONE);
			break;
		// States 3, 4, 6, 7 and 16 share the cancelled header. All of them except state 4 write a
		// fixed state label and reason, while state 4 leaves the header's own texts. None of these
		// branches changes llTwoBtn.
		case 3: // 报价不成功
			headView = LayoutInflater.from(this).inflate(R.layout.c_header_trans_cancelled, null, false);
			flHeadView.addView(headView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			tvOrderState = (TextView) headView.findViewById(R.id.tv_order_state);
			tvOrderState.setText("已终止");
			tvTransportNumber = (TextView) headView.findViewById(R.id.tv_transport_number);
			tvExceptionReason = (TextView) headView.findViewById(R.id.tv_cancel_reason);
			tvExceptionReason.setText("报价不成功");
			// 底部视图
			llOneBtn.setVisibility(View.GONE);
			break;
		case 4: // 已取消
			headView = LayoutInflater.from(this).inflate(R.layout.c_header_trans_cancelled, null, false);
			flHeadView.addView(headView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			tvTransportNumber = (TextView) headView.findViewById(R.id.tv_transport_number);
			tvExceptionReason = (TextView) headView.findViewById(R.id.tv_cancel_reason);
			// 底部视图
			llOneBtn.setVisibility(View.GONE);
			break;
		case 5: // 已完成
			// States 5 and 15 also add the receipt image. States 13 to 15 add the location title
			// and the map view.
			llMapContainer.addView(ivQianshoudan, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.dp2px(this,240)));
			llMapContainer.addView(tvLittleTitle);
			llMapContainer.addView(mMapView, mapParams);
			headView = LayoutInflater.from(this).inflate(R.layout.c_header_trans_complete, null, false);
			flHeadView.addView(headView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			tvTransportNumber = (TextView) headView.findViewById(R.id.tv_transport_number);
			tvHeadVechicleType = (TextView) headView.findViewById(R.id.tv_head_vechicle_type);
			tvHeadVechicleAttr = (TextView) headView.findViewById(R.id.tv_head_vechicle_attribute);
			tvHeadCargoWeight = (TextView) headView.findViewById(R.id.tv_head_cargo_weight);
			tvTransportFee = (TextView) headView.findViewById(R.id.tv_driver_quotation);
			tvVechicleRegisterNum = (TextView) headView.findViewById(R.id.tv_vechicle_reg_number);
			tvVechicleContact = (TextView) headView.findViewById(R.id.tv_driver_name);
			// 底部视图
			llOneBtn.setVisibility(View.VISIBLE);
			llTwoBtn.setVisibility(View.GONE);
			break;
		case 6: // 平台终止
			headView = LayoutInflater.from(this).inflate(R.layout.c_header_trans_cancelled, null, false);
			flHeadView.addView(headView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			tvOrderState = (TextView) headView.findViewById(R.id.tv_order_state);
			tvOrderState.setText("已终止");
			tvTransportNumber = (TextView) headView.findViewById(R.id.tv_transport_number);
			tvExceptionReason = (TextView) headView.findViewById(R.id.tv_cancel_reason);
			tvExceptionReason.setText("运营平台做终止处理");
			// 底部视图
			llOneBtn.setVisibility(View.GONE);
			break;
		case 7: // 货主逾时未支付保证金
			headView = LayoutInflater.from(this).inflate(R.layout.c_header_trans_cancelled, null, false);
			flHeadView.addView(headView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			tvOrderState = (TextView) headView.findViewById(R.id.tv_order_state);
			tvOrderState.setText("已终止");
			tvTransportNumber = (TextView) headView.findViewById(R.id.tv_transport_number);
			tvExceptionReason = (TextView) headView.findViewById(R.id.tv_cancel_reason);
			tvExceptionReason.setText("货主逾时未支付保证金");
			// 底部视图
			llOneBtn.setVisibility(View.GONE);
			break;
		// The quoted header is the only one that supplies the payment countdown field. The deposit
		// amount goes into its pending-payment view through tvTransFeeDeposit.
		case 10: // 已报价
			headView = LayoutInflater.from(this).inflate(R.layout.c_header_trans_quoted, null, false);
			flHeadView.addView(headView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			tvTransportNumber = (TextView) headView.findViewById(R.id.tv_transport_number);
			tvHeadVechicleType = (TextView) headView.findViewById(R.id.tv_head_vechicle_type);
			tvHeadVechicleAttr = (TextView) headView.findViewById(R.id.tv_head_vechicle_attribute);
			tvHeadCargoWeight = (TextView) headView.findViewById(R.id.tv_head_cargo_weight);
			tvTransportFee = (TextView) headView.findViewById(R.id.tv_driver_quotation);
			tvTransFeeDeposit = (TextView) headView.findViewById(R.id.tv_payment_pending);
			tvVechicleRegisterNum = (TextView) headView.findViewById(R.id.tv_vechicle_reg_number);
			tvVechicleContact = (TextView) headView.findViewById(R.id.tv_driver_name);
			tvPaymentTime = (TextView) headView.findViewById(R.id.tv_payment_countdown);
			// 底部视图
			llOneBtn.setVisibility(View.GONE);
			llTwoBtn.setVisibility(View.VISIBLE);
			tvBtnTwoFirst.setText("支付保证金");
			tvBtnTwosecond.setText("取消运单");
			break;
		// States 11 and 12 reuse the prepaid header with a different state label; state 12 also
		// fills the state description.
		case 11: // 承运方已支付保证金
			headView = LayoutInflater.from(this).inflate(R.layout.c_header_trans_prepaid, null, false);
			flHeadView.addView(headView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			tvTransportNumber = (TextView) headView.findViewById(R.id.tv_transport_number);
			tvHeadVechicleType = (TextView) headView.findViewById(R.id.tv_head_vechicle_type);
			tvHeadVechicleAttr = (TextView) headView.findViewById(R.id.tv_head_vechicle_attribute);
			tvHeadCargoWeight = (TextView) headView.findViewById(R.id.tv_head_cargo_weight);
			tvTransportFee = (TextView) headView.findViewById(R.id.tv_driver_quotation);
			tvTransFeeDeposit = (TextView) headView.findViewById(R.id.tv_cargo_prepaid_amt);
			tvVechicleRegisterNum = (TextView) headView.findViewById(R.id.tv_vechicle_reg_number);
			tvVechicleContact = (TextView) headView.findViewById(R.id.tv_driver_name);
			
			tvOrderState = (TextView) headView.findViewById(R.id.tv_order_state);
			tvOrderState.setText("承运方已支付保证金");
			// 底部视图
			llOneBtn.setVisibility(View.VISIBLE);
			llTwoBtn.setVisibility(View.GONE);
			tvBtnOne.setText("联系承运方");
			break;
		case 12: // 已到达提货点
			headView = LayoutInflater.from(this).inflate(R.layout.c_header_trans_prepaid, null, false);
			flHeadView.addView(headView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			tvTransportNumber = (TextView) headView.findViewById(R.id.tv_transport_number);
			tvHeadVechicleType = (TextView) headView.findViewById(R.id.tv_head_vechicle_type);
			tvHeadVechicleAttr = (TextView) headView.findViewById(R.id.tv_head_vechicle_attribute);
			tvHeadCargoWeight = (TextView) headView.findViewById(R.id.tv_head_cargo_weight);
			tvTransportFee = (TextView) headView.findViewById(R.id.tv_driver_quotation);
			tvTransFeeDeposit = (TextView) headView.findViewById(R.id.tv_cargo_prepaid_amt);
			tvVechicleRegisterNum = (TextView) headView.findViewById(R.id.tv_vechicle_reg_number);
			tvVechicleContact = (TextView) headView.findViewById(R.id.tv_driver_name);
			
			tvOrderState = (TextView) headView.findViewById(R.id.tv_order_state);
			tvOrderState.setText("已到达提货点");
			llStateDesc = (TextView) headView.findViewById(R.id.ll_state_desc);
			llStateDesc.setText("运单已确认");
			// 底部视图
			llOneBtn.setVisibility(View.VISIBLE);
			llTwoBtn.setVisibility(View.GONE);
			tvBtnOne.setText("联系承运方");
			break;
		// States 13 and 14 put the location title and the map above the details, without the
		// receipt image.
		case 13: // 已提货
			llMapContainer.addView(tvLittleTitle, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			llMapContainer.addView(mMapView, mapParams);
			headView = LayoutInflater.from(this).inflate(R.layout.c_header_trans_onway, null, false);
			flHeadView.addView(headView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			tvTransportNumber = (TextView) headView.findViewById(R.id.tv_transport_number);
			tvHeadVechicleType = (TextView) headView.findViewById(R.id.tv_head_vechicle_type);
			tvHeadVechicleAttr = (TextView) headView.findViewById(R.id.tv_head_vechicle_attribute);
			tvHeadCargoWeight = (TextView) headView.findViewById(R.id.tv_head_cargo_weight);
			tvTransportFee = (TextView) headView.findViewById(R.id.tv_driver_quotation);
			tvTransFeeDeposit = (TextView) headView.findViewById(R.id.tv_cargo_prepaid_amt);
			tvVechicleRegisterNum = (TextView) headView.findViewById(R.id.tv_vechicle_reg_number);
			tvVechicleContact = (TextView) headView.findViewById(R.id.tv_driver_name);
			tvOrderState = (TextView) headView.findViewById(R.id.tv_order_state);
			tvOrderState.setText("已提货");
			
			// 底部视图
			llOneBtn.setVisibility(View.VISIBLE);
			llTwoBtn.setVisibility(View.GONE);
			tvBtnOne.setText("联系承运方");
			
			break;
		// The arrived header adds the outstanding balance field that the reply fills.
		case 14: // 已到达
			llMapContainer.addView(tvLittleTitle, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			llMapContainer.addView(mMapView, mapParams);
			headView = LayoutInflater.from(this).inflate(R.layout.c_header_trans_arrived, null, false);
			flHeadView.addView(headView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			tvTransportNumber = (TextView) headView.findViewById(R.id.tv_transport_number);
			tvHeadVechicleType = (TextView) headView.findViewById(R.id.tv_head_vechicle_type);
			tvHeadVechicleAttr = (TextView) headView.findViewById(R.id.tv_head_vechicle_attribute);
			tvHeadCargoWeight = (TextView) headView.findViewById(R.id.tv_head_cargo_weight);
			tvTransportFee = (TextView) headView.findViewById(R.id.tv_driver_quotation);
			tvTransFeeDeposit = (TextView) headView.findViewById(R.id.tv_cargo_prepaid_amt);
			tvVechicleRegisterNum = (TextView) headView.findViewById(R.id.tv_vechicle_reg_number);
			tvOsPaymentAmt = (TextView) headView.findViewById(R.id.tv_os_payment_amt);
			tvVechicleContact = (TextView) headView.findViewById(R.id.tv_driver_name);
			// 底部视图
			llOneBtn.setVisibility(View.VISIBLE);
			llTwoBtn.setVisibility(View.GONE);
			tvBtnOne.setText("联系承运方");
			break;
		// Signed orders show the receipt image, the location and the map; the button completes the
		// order, paying any balance first.
		case 15: // 已签收
			llMapContainer.addView(ivQianshoudan, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.dp2px(this,240)));
			llMapContainer.addView(tvLittleTitle, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			llMapContainer.addView(mMapView, mapParams);
			headView = LayoutInflater.from(this).inflate(R.layout.c_header_trans_arrived, null, false);
			flHeadView.addView(headView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			tvTransportNumber = (TextView) headView.findViewById(R.id.tv_transport_number);
			tvHeadVechicleType = (TextView) headView.findViewById(R.id.tv_head_vechicle_type);
			tvHeadVechicleAttr = (TextView) headView.findViewById(R.id.tv_head_vechicle_attribute);
			tvHeadCargoWeight = (TextView) headView.findViewById(R.id.tv_head_cargo_weight);
			tvTransportFee = (TextView) headView.findViewById(R.id.tv_driver_quotation);
			tvTransFeeDeposit = (TextView) headView.findViewById(R.id.tv_cargo_prepaid_amt);
			tvVechicleRegisterNum = (TextView) headView.findViewById(R.id.tv_vechicle_reg_number);
			tvVechicleContact = (TextView) headView.findViewById(R.id.tv_driver_name);
			tvOsPaymentAmt = (TextView) headView.findViewById(R.id.tv_os_payment_amt);
			tvOrderState = (TextView) headView.findViewById(R.id.tv_order_state);
			tvOrderState.setText("已签收");
			// 底部视图
			llOneBtn.setVisibility(View.VISIBLE);
			llTwoBtn.setVisibility(View.GONE);
			tvBtnOne.setText("完成运单");

			break;
		case 16: // 承运方逾时未支付保证金
			headView = LayoutInflater.from(this).inflate(R.layout.c_header_trans_cancelled, null, false);
			flHeadView.addView(headView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			tvOrderState = (TextView) headView.findViewById(R.id.tv_order_state);
			tvOrderState.setText("已终止");
			tvTransportNumber = (TextView) headView.findViewById(R.id.tv_transport_number);
			tvExceptionReason = (TextView) headView.findViewById(R.id.tv_cancel_reason);
			tvExceptionReason.setText("承运方逾时未支付保证金");
			// 底部视图
			llOneBtn.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 初始化百度地图
	 */
	private void initLocation(){
		//设置定位中心点
		if(mMapView!=null){
			double longitude = Double.valueOf(currentLongitude);
			double latitude = Double.valueOf(currentLatitude);
			
			LatLng mLatLng = new LatLng(latitude, longitude);
			
			MarkerOptions markerOptions = new MarkerOptions().position(mLatLng).icon(iconLocation);
			
			BaiduMap mBaiduMap = mMapView.getMap();
			
			mBaiduMap.addOverlay(markerOptions);
			MapStatus mapStatus = new MapStatus.Builder().target(mLatLng).zoom(14).build();
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	
	/**
	 * Callback from BaseActivity after permission is granted; only the call request code leads to
	 * dialing.
	 */
	@Override
	public void onPermissionAgree(int permissionCode) {
		if(permissionCode==PERMISSION_CODE_CALL_){
			CallPhone();
		}
	}
	
	/**
	 * ACTION_CALL places the call directly rather than opening the dialer, which is why the call
	 * buttons go through the CALL_PHONE permission check first.
	 */
	private void CallPhone() {
		// 跳转
		if (TextUtils.isEmpty(vechicleContactNumber)) {
			Toast.makeText(TransportDetailActivity.this, "号码不能为空！", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_CALL);
			Uri data = Uri.parse("tel:" + vechicleContactNumber);
			intent.setData(data);
			startActivity(intent);
		}
	}

	@OnClick({ R.id.btn_transport_one, R.id.btn_transport_one_again, R.id.btn_transport_two_second,
			R.id.btn_transport_two_first })
	public void onMyClick(View view) {
		// The copy button is handled before the state switch, so it works in every state. The
		// other buttons act only in the states listed below, using the server's state once the
		// reply has arrived.
		int id = view.getId();
		if(id==R.id.btn_transport_one_again){
			// 再次起运
			Intent copyIntent = new Intent(this,PublishOrderActivity.class);
			copyIntent.putExtra("transportId", tid);
			startActivity(copyIntent);
		}else{
			switch (stateIndex) {
			case 1:// 已发布
				// 提交
				if (id == R.id.btn_transport_one) {
					// Cancelling moves the order from state 1 to 4; the reason picked in the
					// dialog becomes the state remark.
					showCancelDialog(stateIndex, 4, "", "取消运单成功");
				}
				break;
			case 5: // 已完成
				if(id==R.id.btn_transport_one){ //评价
					if(tinfo!=null){
						String cargoOwnerAppraised = tinfo.getCargoOwnerAppraised();
						if("N".equals(cargoOwnerAppraised)){
							showAppraiseWindow();
						}
					}
				}
				break;
			case 10:// 已报价
				if (id == R.id.btn_transport_two_first) { // 支付保证金
					// The deposit is sent in hundredths; a deposit of 300 is sent as 30000.
					// Payment type "1" is used here and "2" for the balance in state 15.
					int depositAmount = AlberelApplication.getDepositAmount(quotationAmt)*100;
					doReapalPay(AlberelApplication.getInstance().getCurrentUserId(), tid, tinfo.getTransportNumber(), "1", depositAmount);
				} else if (id == R.id.btn_transport_two_second) { // 取消运单
					showCancelDialog(stateIndex, 4, "", "取消运单成功");
				}
				break;
			case 11:// 承运方已支付保证金
				if (id == R.id.btn_transport_one) {
					// States 11 to 14 only request the call permission here; the call itself
					// happens in onPermissionAgree once permission is granted.
					if (!TextUtils.isEmpty(vechicleContactNumber)) {
						checkUserPermission(new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_CODE_CALL_, this);
					}
				}
				break;
			
			case 12: // 已到达提货点
				if(id== R.id.btn_transport_one){ //联系承运方
					if (!TextUtils.isEmpty(vechicleContactNumber)) {
						checkUserPermission(new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_CODE_CALL_, this);
					}
				}
				break;
			case 13:// 已提货
				if (id == R.id.btn_transport_one) { // 联系承运方
					if (!TextUtils.isEmpty(vechicleContactNumber)) {
						checkUserPermission(new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_CODE_CALL_, this);
					}
				}
				break;
			case 14:// 已到达
				if (id == R.id.btn_transport_one) { // 联系承运方
					if (!TextUtils.isEmpty(vechicleContactNumber)) {
						checkUserPermission(new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_CODE_CALL_, this);
					}
				}
				break;
			case 15: // 已签收
				if (id == R.id.btn_transport_one) {
					// 计算待缴尾款：运费-定金
					int amtToBePay = (int) (100.0*(quotationAmt - AlberelApplication.getDepositAmount(quotationAmt)));
					if(amtToBePay<=0){ // 未产生尾款
						ToastUtils.showToast("无需支付任何款项");
						//更新到已完成
						updateTransportState(stateIndex,5,"","付款","运单完成");
					}else{ // 产尾款 跳转第三方支付
						doReapalPay(AlberelApplication.getInstance().getCurrentUserId(), tid, tinfo.getTransportNumber(), "2", amtToBePay);
					}
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * The listener is set again on every show, so the popup always reports back to
	 * onCommitEvaluate, which uses this screen's order fields.
	 */
	private void showAppraiseWindow() {
		if(popWindow==null){
			popWindow = new EvaluatePopWindow(this);
		}
		popWindow.setListener(listener);
		popWindow.showAtLocation(findViewById(R.id.rootview)); 
	}
	
	private EvaluatePopWindow.commitEvaluateListener listener = new EvaluatePopWindow.commitEvaluateListener() {
		
		@Override
		public void onCommitEvaluate(int appraisalLevel, String appraisalTags) {
			// POST /stg/transportMaint/appraisal/saveAppraisal 评价
			String url = "/stg/transportMaint/appraisal/saveAppraisal";
			// 参数
			TreeMap<String, Object> params = new TreeMap<String, Object>();
			// User type "1" is sent together with the carrier owner as the appraised user; tinfo
			// must already be loaded, which the state 5 check in onMyClick ensures.
			params.put("userId", AlberelApplication.getInstance().getCurrentUserId());
			params.put("userType", "1");
			params.put("transportId", tid);
			params.put("transportNumber", tinfo.getTransportNumber());
			params.put("appraisedUserId", vechicleOwnerId);
			params.put("appraisalLevel", appraisalLevel);
			params.put("appraisalTags", appraisalTags);
			
			// A spinner that cannot be cancelled blocks further input until onAfter dismisses it,
			// whatever the outcome.
			ProgressDialog progressDialog = new ProgressDialog(TransportDetailActivity.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.show();
			
			service.postService(url, params, new AlberelStringCallback(){

				@Override
				public void onResponse(String response, int id) {
					super.onResponse(response, id);
					// 处理返回值
					dealWithResult(response);
				}

				@Override
				public void onAfter(int id) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
			});
		}
	};
	
	/**
	 * Parses the JSON reply. On code "1000" it shows the popup's success view, then after 2000 ms
	 * closes the popup and disables the appraise button. Any other code shows the server's "msg"
	 * as a toast.
	 */
	private void dealWithResult(String response) {
		JsonParser jParser = new JsonParser();
		JsonObject returnData = jParser.parse(response).getAsJsonObject();
		String returnCode = returnData.get("code").getAsString();
		if("1000".equals(returnCode)){
			if(popWindow!=null){
				popWindow.showAppraiseSucView();
				AlberelApplication.getInstance().getHandler().postDelayed(new Runnable() {
					//两秒后关闭窗口
					@Override
					public void run() {
						popWindow.dismiss();
						tvBtnOne.setEnabled(false);
						tvBtnOne.setText("已提交评价");
					}
				}, 2000);
			}
		}else{
			String msg = returnData.get("msg").getAsString();
			ToastUtils.showToast(msg);
		}
	}
	
	/**
	 * Cancel reasons offered in the dialog; the chosen text is sent as the state remark.
	 */
	private String[] items = new String[] { "发货计划变更", "等待时间过长", "报价过高", "其他" };
	private int cancelWhich = 0;

	private void showCancelDialog(int previousState, int currentState, String imgPath, String toastMsg) {
		// Reset on every show so that confirming without touching the list sends the first reason.
		cancelWhich = 0;
		new AlertDialog.Builder(this).setTitle("请选择取消运单原因")
				.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancelWhich = which;
					}
				}).setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// cancelWhich is set back to 0 on each show, which matches the item
						// checked first.
						updateTransportState(previousState, currentState, imgPath, items[cancelWhich], toastMsg);
					}
				}).show();
	}

	/**
	 * 请求第三方支付，成功后跳转到支付页面
	 * @param userId
	 * @param transportId
	 * @param transportNumber
	 * @param paymentType
	 * @param txnAmt
	 */
	private void doReapalPay(Long userId, Long transportId, String transportNumber, String paymentType, int txnAmt) {
		// The loader stays up until onAfter, whether the request succeeds or fails.
		showLoadingProgressbar();
		String url = "/stg/realpal/payRequest";
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("userId", userId);
		params.put("transportId", transportId);
		params.put("transportNumber", transportNumber);
		params.put("paymentType", paymentType);
		params.put("txnAmt", txnAmt);

		service.postService(url, params, new AlberelStringCallback() {

			@Override
			public void onResponse(String response, int id) {
				super.onResponse(response, id);
				JsonParser jParser = new JsonParser();
				JsonObject returnData = jParser.parse(response).getAsJsonObject();
				String code = returnData.get("code").getAsString();
				// On code "1000", the "data" string is passed as HTML to WebviewActivity, which is
				// started for a result so that a completed payment can trigger a reload.
				if ("1000".equals(code)) {
					//成功
					String data = returnData.get("data").getAsString();
					Intent intent = new Intent(TransportDetailActivity.this,WebviewActivity.class);
					intent.putExtra("html", data);
					intent.putExtra("from", "payment");
					startActivityForResult(intent, REQUEST_QUICK_PAYMENT);
				} else {
					String msg = returnData.get("msg").getAsString();
					ToastUtils.showToast(msg);
				}
			}

			@Override
			public void onAfter(int id) {
				super.onAfter(id);
				removeLoadingProgressbar();
			}
			
		});
	}

	/**
	 * 支付时，判断用户是否有银行卡，并跳转支付页面
	 * @param userId
	 * @param paymentType
	 * @param depositAmount
	 */
	private void checkUserHasBankAccount(long userId, String paymentType,int depositAmount) {
		// Posts the user, order, payment type and amount. On code "1000" it stores the same map on
		// the application object, adds the transport number, and for cards whose isUnionpay is not
		// "0" adds the holder and number. It then opens PaymentActivity with the matching type.
		showLoadingProgressbar();
		String url = "/stg/payment/checkCar";
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("userId", userId);
		params.put("transportId", tid);
		params.put("paymentType", paymentType);
		params.put("txnAmt", depositAmount);
		service.postService(url, params, new AlberelStringCallback() {

			@Override
			public void onResponse(String response, int id) {
				super.onResponse(response, id);
				JsonParser jParser = new JsonParser();
				JsonObject returnData = jParser.parse(response).getAsJsonObject();
				String code = returnData.get("code").getAsString();
				if ("1000".equals(code)) {
					//成功 返回信息：银行卡持有者，银行卡号，是否是银联卡
					AlberelApplication.getInstance().setPaymentParams(params);
					AlberelApplication.getInstance().getPaymentParams().put("transportNumber", tinfo.getTransportNumber());
					JsonObject data = returnData.get("data").getAsJsonObject();
					if(data!=null){
						String isUnionpay = data.get("isUnionpay").getAsString(); //是否是银联卡
						if("0".equals(isUnionpay)){ //不是银联卡
							openAndConsume("0");
						}else{
							String accountHolder = data.get("accountHolder").getAsString();
							String accountNumber = data.get("accountNumber").getAsString();
							AlberelApplication.getInstance().getPaymentParams().put("accountHolder", accountHolder);
							AlberelApplication.getInstance().getPaymentParams().put("accountNumber", accountNumber);
							openAndConsume("1"); //是银联卡
						}
					}
				} else {
					String msg = returnData.get("msg").getAsString();
					ToastUtils.showToast(msg);
					removeLoadingProgressbar();
				}
			}
			
			@Override
			public void onAfter(int id) {
				super.onAfter(id);
				removeLoadingProgressbar();
			}
		});
	}
	
	/**
	 * The type extra is "0" or "1", following the isUnionpay flag from the bank check.
	 */
	private void openAndConsume(String type) {
		Intent intent = new Intent(this,PaymentActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}
	
	/**
	 * Posts the new sub-code together with a nested state-trace record of the previous and new
	 * state. On code "1000" it shows toastMsg and closes the screen; otherwise it shows the
	 * server's "msg". The loader is removed in onAfter in both cases.
	 */
	private void updateTransportState(int previousState, int currentState, String imgPath, String remark, String toastMsg) {
		AlberelStringCallback callback = new AlberelStringCallback() {

			@Override
			public void onResponse(String response, int id) {
				super.onResponse(response, id);
				JsonParser jParser = new JsonParser();
				JsonObject returnData = jParser.parse(response).getAsJsonObject();
				String returnCode = returnData.get("code").getAsString();
				if ("1000".equals(returnCode)) {
					ToastUtils.showToast(toastMsg);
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
		showLoadingProgressbar();
		String url = "/stg/transportInfo/modify";
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("transportId", tid);
		params.put("vechicleOwnerId", vechicleOwnerId);
		params.put("orderStateSubCode", currentState);
		// 状态历史
		TreeMap<String, Object> stateTrace = new TreeMap<String, Object>();
		stateTrace.put("transportId", tid);
		stateTrace.put("previousStateCode", previousState);
		stateTrace.put("currentStateCode", currentState);
		stateTrace.put("evidenceImgpath", imgPath);
		// The remark is the image path when one is given, otherwise the text remark; every caller
		// in this class passes "" for the path, so the text remark is what gets sent.
		if (!TextUtils.isEmpty(imgPath)) {
			stateTrace.put("stateRemark", imgPath);
		} else {
			stateTrace.put("stateRemark", remark);
		}
		stateTrace.put("stateChangedBy", AlberelApplication.getInstance().getCurrentUserId());

		params.put("transportStateTrace", stateTrace);
		service.postService(url, params, callback);
	}

	/**
	 * 第三方支付回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result from the payment page, such as a back press, leaves the screen as it
		// is.
		if(RESULT_OK==resultCode&&REQUEST_QUICK_PAYMENT==requestCode){
			//重新获取数据
			getTransportInfo();
		}
	}

	@Override
	protected void onResume() {
		//在activity执行onResume时执行mMapView. onResume (), 实现地图生命周期管理
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		// 在activity执行onPause时执行mMapView. onPause (), 实现地图生命周期管理
		mMapView.onPause();
		super.onPause();
	}

	/**
	 * 关闭Activity的时候销毁地图和其他
	 */
	@Override
	protected void onDestroy() {
		// The timer is cancelled so that onTick and onFinish never touch views after destruction.
		// The icon is recycled only after the map that uses it is destroyed.
		mMapView.onDestroy();
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
		super.onDestroy();
		iconLocation.recycle();
		iconLocation = null;
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onBackPressed() {
		// The first back press closes an open appraisal popup instead of leaving the screen.
		if(popWindow!=null&&popWindow.isShowing()){
			popWindow.dismiss();
		}else{
			super.onBackPressed();
		}
	}
	/**
	 * 第三方支付回调通知
	 * @param event
	 */
	@Subscribe
	public void onPaysuccess(PaySuccessEvent event) {
		// Without a threadMode, EventBus delivers this on the posting thread; a successful payment
		// closes the screen, and other events are ignored.
		if(event.isPaySuccess()){
			finish();
		}
	}
}
