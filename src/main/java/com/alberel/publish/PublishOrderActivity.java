/*
 * Collects the first step of a new transport order (loading and arrival times, a loading address,
 * an optional second loading address and a destination address) and hands them to
 * PublishOrderStepTwoActivity. On start, initEvent reads an optional transportId, fetches the
 * user's default loading and destination addresses from the backend into loadingAddress and
 * destinateAddress, and fills both time labels through initDatePicker. Addresses picked on the
 * address screens come back through onActivityResult, which replaces those shared fields and
 * updates the labels. The next button checks the addresses and times, packs copies into a Bundle
 * and starts step two; an OK result from step two finishes this screen.
 */
package com.alberel.publish;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alberel.AlberelApplication;
import com.alberel.Parcelable.AddressParcelable;
import com.alberel.Parcelable.TransportParcelable;
import com.alberel.backend.AddressCallback;
import com.alberel.backend.AlberelBackendService;
import com.alberel.backend.TransportCallback;
import com.alberel.base.BaseActivity;
import com.alberel.bean.Address;
import com.alberel.bean.TransportInfo;
import com.alberel.bean.TransportInfoBean;
import com.alberel.bean.TransportLoadingContact;
import com.alberel.cargo.R;
import com.alberel.personal.AddressReceiverActivity;
import com.alberel.personal.AddressToActivity;
import com.alberel.utils.CommonUtils;
import com.alberel.utils.CustomDatePicker;
import com.alberel.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public class PublishOrderActivity extends BaseActivity {
	private static final String TAG = "PublishOrderActivity";

	@BindView(R.id.tv_loading_datetime)
	TextView tvLoadingDatetime;		// 发货时间
	@BindView(R.id.tv_arrival_datetime)
	TextView tvArrivalDatetime;		// 到达日期
	@BindView(R.id.tv_cargo_destinate_address)
	TextView tvCargoDestinateAddress;// 卸货地址
	@BindView(R.id.ll_cargo_loading_address)
	TextView llCargoLoadingAddress;
	@BindView(R.id.ll_cargo_loading_contact)
	TextView llCargoLoadingContact;		// 装货联系人
	@BindView(R.id.ll_cargo_loading_contact_no)
	TextView llCargoLoadingContactNo;	// 装货联系人电话
	@BindView(R.id.ll_cargo_loading_address2)
	TextView llCargoLoadingAddress2;
	@BindView(R.id.ll_cargo_loading_contact2)
	TextView llCargoLoadingContact2;		// 装货联系人
	@BindView(R.id.ll_cargo_loading_contact_no2)
	TextView llCargoLoadingContactNo2;	// 装货联系人电话
	@BindView(R.id.ll_cargo_destinate_contact)
	TextView llCargoDestinateContact;		// 卸货联系人
	@BindView(R.id.ll_cargo_destinate_contact_no)
	TextView llCargoDestinateContactNo;	// 卸货联系人电话
	@BindView(R.id.ll_send_info2)
	LinearLayout llSecondLoadingAddress;
	@BindView(R.id.ll_add_second_loading)
	LinearLayout llAddSecondLoadingBtn;
	/**
	 * Parses the label text in onClick; its pattern matches what initDatePicker and the pickers
	 * write, so a mismatch would make parse throw and stop navigation.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * customDatePicker1 writes the loading time label and customDatePicker2 the arrival time
	 * label; both are built in initDatePicker, which must run before any time row is clicked.
	 */
	private CustomDatePicker customDatePicker1, customDatePicker2;

	AlberelBackendService service = new AlberelBackendService();
	/**
	 * Request code for the second loading address; codes 0 and 1 are the first loading and the
	 * destination address, and 100 is step two.
	 */
	private static final int REQUEST_CODE_ADD = 2;

	/**
	 * loadingAddress, loadingAddress2 and destinateAddress are filled either by the
	 * default-address replies or by onActivityResult, and are read only when the next button
	 * builds the Bundle. loadingAddress2 stays null until a second loading address is picked,
	 * which is what decides whether LoadingAddressInfo2 is sent.
	 */
	List<AddressParcelable> loadingAddressList = new ArrayList<AddressParcelable>();
	private AddressParcelable loadingAddress = new AddressParcelable();
	private AddressParcelable loadingAddress2 = null;
	private AddressParcelable destinateAddress = new AddressParcelable() ;
	private AddressParcelable resturnNewAddress =  new AddressParcelable() ;
	/**
	 * True while the address shown is the backend default; onActivityResult sets it false once the
	 * user picks one, and from then on the next button skips the addressId check for that side.
	 */
	private boolean currentLoadingAddress = true ;
	private boolean currentDestAddress = true ;

	/**
	 * Rebuilt on every click in onClick and read later by the dialog's confirm button, so the
	 * dialog always launches the intent of the latest click.
	 */
	private Intent intentNext;
	/**
	 * Zero when the starting intent has no transportId extra; when positive it is forwarded to
	 * step two under the same key.
	 */
	private long clonedId;
	private TransportInfo ctInfo;

	@Override
	protected int getLayoutId() {
		return R.layout.c_activity_publish;
	}

	@Override
	protected void initEvent() {
		// The toolbar is set up before its color and title are applied.
		setupToolbar();
		setToolbarBackgroundColor(R.color.head_bg_yellow);
		setCenterToolbarTitle("发布运单");
		// getLongExtra returns the default 0 when the extra is absent, so only a positive id
		// counts as set.
		clonedId = getIntent().getLongExtra("transportId", 0);
		if (clonedId > 0) {
			getDefaultAddress();
		} else {
			getDefaultAddress();
		}
		initDatePicker();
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
	 * Both pickers share one window that starts three hours from now and ends seven days after
	 * that. For example, at 10:00 on the 1st, the start is 13:00 on the 1st and the end 13:00 on
	 * the 8th.
	 */
	private void initDatePicker() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",  Locale.CHINA);
		Calendar c = Calendar.getInstance();
		c.add(Calendar.HOUR, 3);
		String startDate = sdf.format(c.getTime());
		// Adds to the calendar already moved by three hours, so the end date is start plus seven
		// days, not now plus seven days.
		c.add(Calendar.DAY_OF_MONTH, 7);
		String endDate = sdf.format(c.getTime());

		// Both labels start equal. Because onClick needs the loading time strictly before the
		// arrival time, the user must change at least one of them before moving on.
		tvLoadingDatetime.setText(startDate);
		tvArrivalDatetime.setText(startDate);

		customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
			@Override
			public void handle(String time) {
				tvLoadingDatetime.setText(time);
			}
		}, startDate, endDate);

		customDatePicker1.showSpecificTime(true);
		customDatePicker1.setIsLoop(false);

		customDatePicker2 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
			@Override
			public void handle(String time) {
				tvArrivalDatetime.setText(time);
			}
		}, startDate, endDate);
		customDatePicker2.showSpecificTime(true);
		customDatePicker2.setIsLoop(false);
	}

	/**
	 * The confirm button starts step two with the current intentNext and request code 100; the
	 * other button only closes the dialog, leaving the user on this screen to change the loading
	 * time.
	 */
	private void ShowMsgDialog(final Context self, String title, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);//创建对话框构造器
		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle(title);
		builder.setMessage(msg);

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivityForResult(intentNext, 100);
			}
		});

		builder.setNegativeButton("修改发货时间", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();//创建对话框并显示
	}

	/**
	 * One handler for all rows and the next button. A fast double click returns before anything
	 * else, so no second picker or activity is opened.
	 */
	@OnClick({R.id.ll_send_info, R.id.ll_receive_info, R.id.ll_send_time, R.id.btn_publish_next, R.id.ll_receive_time,
			R.id.ll_cargo_loading_address_add})
	public void onClick(View view) {
		if (CommonUtils.isFastDoubleClick()) {
			return;
		}

		intentNext = new Intent(PublishOrderActivity.this, PublishOrderStepTwoActivity.class);
		// Every click builds a fresh intent for step two, and a cloned order's id rides along with
		// it.
		if (clonedId > 0) {
			intentNext.putExtra("transportId", clonedId);
		}

		switch (view.getId()) {
			case R.id.ll_receive_info:
				Intent intent = new Intent(PublishOrderActivity.this, AddressReceiverActivity.class);
				intent.putExtra("from", "publish");
				startActivityForResult(intent, 1);
				break;
			case R.id.ll_send_info:
				Intent intentSend = new Intent(PublishOrderActivity.this, AddressToActivity.class);
				intentSend.putExtra("from", "publish");
				startActivityForResult(intentSend, 0);
				break;
			case R.id.ll_cargo_loading_address_add:
				Intent intentloading2 = new Intent(PublishOrderActivity.this, AddressToActivity.class);
				intentloading2.putExtra("from", "publish");
				// The extra index "2" is the only thing that sets this request apart from the
				// first loading address request, apart from its request code.
				intentloading2.putExtra("index", "2");
				startActivityForResult(intentloading2, REQUEST_CODE_ADD);
				break;
			case R.id.ll_send_time:
				customDatePicker1.show(tvLoadingDatetime.getText().toString());
				break;
			case R.id.ll_receive_time:
				customDatePicker2.show(tvArrivalDatetime.getText().toString());
				break;
			case R.id.btn_publish_next:
				String loadingDateStr = tvLoadingDatetime.getText().toString();
				String arrivalDateStr = tvArrivalDatetime.getText().toString() ;
				// When either check fails, the break leaves the switch, so the date check below is
				// skipped and nothing is launched. The id check applies only to a side still
				// showing its default address.
				if ( (currentLoadingAddress && loadingAddress.getAddressId() <= 0 ) || (  currentDestAddress && destinateAddress.getAddressId() <= 0  ) ) {
					ToastUtils.showToast("发货地址和收货地址不能为空") ;
					break;
				} else {
					Bundle bundle = new Bundle();
					TransportParcelable tp = new TransportParcelable() ;
					// Each copy sent on has address id 1, whatever the source address's id. The
					// loading copies use the loading-prefixed setters and carry coordinates but no
					// street; the destination copy uses the destinate-prefixed setters and carries
					// the street but no coordinates.
					AddressParcelable loadAddress = new AddressParcelable() ;
					loadAddress.setAddressId(1L);
					loadAddress.setLoadingAddressProvince(loadingAddress.getProvince());
					loadAddress.setLoadingAddressCity(loadingAddress.getCity());
					loadAddress.setLoadingAddressDistrict(loadingAddress.getDistrict());
					loadAddress.setLoadingAddressDetail(loadingAddress.getAddressDetail());
					loadAddress.setLocationLongitude(loadingAddress.getLocationLongitude());
					loadAddress.setLocationLatitude(loadingAddress.getLocationLatitude());
					loadAddress.setContactName(loadingAddress.getContactName());
					loadAddress.setContactNumber(loadingAddress.getContactNumber());

					if (loadingAddress2 != null) {
						AddressParcelable loadAddress2 = new AddressParcelable() ;
						loadAddress2.setAddressId(1L);
						loadAddress2.setLoadingAddressProvince(loadingAddress2.getProvince());
						loadAddress2.setLoadingAddressCity(loadingAddress2.getCity());
						loadAddress2.setLoadingAddressDistrict(loadingAddress2.getDistrict());
						loadAddress2.setLoadingAddressDetail(loadingAddress2.getAddressDetail());
						loadAddress2.setLocationLongitude(loadingAddress2.getLocationLongitude());
						loadAddress2.setLocationLatitude(loadingAddress2.getLocationLatitude());
						loadAddress2.setContactName(loadingAddress2.getContactName());
						loadAddress2.setContactNumber(loadingAddress2.getContactNumber());
						bundle.putParcelable("LoadingAddressInfo2", loadAddress2) ;
					}

					AddressParcelable destAddress = new AddressParcelable() ;
					destAddress.setAddressId(1L);
					destAddress.setDestinateAddressProvince(destinateAddress .getProvince());
					destAddress.setDestinateAddressCity(destinateAddress.getCity());
					destAddress.setDestinateAddressDistrict(destinateAddress.getDistrict());
					destAddress.setDestinateAddressStreet(destinateAddress.getStreet());
					destAddress.setDestinateAddressDetail(destinateAddress .getAddressDetail());
					destAddress.setContactName(destinateAddress .getContactName());
					destAddress.setContactNumber(destinateAddress .getContactNumber());

					tp.setLoadingDatetime(loadingDateStr);
					tp.setArrivalDatetime(arrivalDateStr);

					bundle.putParcelable("TransportBaseInfo", tp ) ;
					bundle.putParcelable("LoadingAddressInfo", loadAddress) ;
					bundle.putParcelable("DestinateAddressInfo", destAddress) ;
					intentNext.putExtras(bundle);
				}

				// Step two starts only if both times parse and the loading time is strictly
				// earlier than the arrival time. A parse failure is only logged, so the click then
				// does nothing visible.
				try {
					Date ldate = sdf.parse(loadingDateStr);
					Date adate = sdf.parse(arrivalDateStr);
					if( ldate.before(adate) )
					{
						long nowt = System.currentTimeMillis() ;
						long lt = ldate.getTime() ;
						// The limit is 8 × 3600 × 1000 = 28,800,000 ms, which fits in an int. With
						// the default loading time of now plus 3 hours, the gap is about
						// 10,800,000 ms, so the warning dialog shows and step two starts only from
						// its confirm button.
						if ( lt - nowt < 8 * 3600 * 1000 * 1 ) {
							ShowMsgDialog(PublishOrderActivity.this, "提示信息", "您要求的装车时间距当前时间少于8小时,存在调车不成功的风险，建议提前至少12小时发布运单。是否继续发布？");
						} else {
							startActivityForResult(intentNext, 100);
						}
					} else {
						ToastUtils.showToast("到达时间必须晚于发货时间！");
					}
				} catch (Exception e) {
					Log.e("TAG", "日期格式不正确");
				}
				break;
			default:
				break;
		}
	}


		/*
		 * Posts transportId to /stg/transportInfo/find/transport.
		 */
		private void getClonedTransportInfo(long transportId) {
			// On code "1000", the reply's data is kept in ctInfo and the area of the first and,
			// when present, second loading contact is read. Any other code, or a null reply, shows
			// the code (blank when null) followed by an error text.
			TransportCallback callback = new TransportCallback() {
				@Override
				public void onResponse(TransportInfoBean response, int id) {
					if (response != null && "1000".equals(response.getCode()))
					{
						ctInfo = response.getData();
						List<TransportLoadingContact> tlcList = ctInfo.getTransportLoadingContacts();
						if ( tlcList != null && tlcList.size() >0 ) {
							TransportLoadingContact tlc = tlcList.get(0) ;
							tlc.getLoadingAddressArea();
						}

						if ( tlcList != null && tlcList.size() >1 ) {
							TransportLoadingContact tlc = tlcList.get(1) ;
							tlc.getLoadingAddressArea();
						}
					}
					else {
						ToastUtils.showToast((response != null ? response.getCode() : "") +  ": 数据错误请重试");
					}
				}

				@Override
				public void onAfter(int id) {
					removeLoadingProgressbar();
				}
			};

			String url = "/stg/transportInfo/find/transport";
			TreeMap<String, Object> params = new TreeMap<>();
			params.put("transportId", transportId);
			// The progress bar is shown before posting, and onAfter removes it.
			showLoadingProgressbar();
			service.postService(url, params, callback);
		}

		/**
		 * Two address-list requests are sent with addressSequence 1 and the current user id:
		 * addressType 1 fills the loading side and addressType 2 the destination side. Each
		 * callback uses only the first address in the reply and leaves the fields untouched when
		 * the list is empty or null.
		 */
		private void getDefaultAddress() {
			AddressCallback loadingCallback = new AddressCallback() {
				@Override
				public void onResponse(List<Address> response, int id) {
					if (response != null && response.size() > 0) {
						Log.i("AddressCallback", String.valueOf(response.size()));
						if (response.size() > 0) {
							Address address = response.get(0);
							String addrStr = address.getProvince() + address.getCity() + address.getDistrict() ;
							// The street is appended only when not null, while the destination
							// callback also skips an empty street. The same rule holds in
							// onActivityResult.
							if ( address.getStreet() != null ) {
								addrStr += address.getStreet();
							}
							addrStr += address.getAddress() ;
							llCargoLoadingAddress.setText(addrStr);
							llCargoLoadingContact.setText(address.getContactName());
							llCargoLoadingContactNo.setText(address.getContactNumber());
							loadingAddress.setAddressId(address.getAddressId());
							loadingAddress.setProvince(address.getProvince());
							loadingAddress.setCity(address.getCity());
							loadingAddress.setDistrict(address.getDistrict());
							loadingAddress.setStreet(address.getStreet());
							loadingAddress.setAddressDetail(address.getAddress());
							loadingAddress.setContactName(address.getContactName());
							loadingAddress.setContactNumber(address.getContactNumber());
							// Coordinates are kept only for the loading side; the destination
							// callback does not store them.
							loadingAddress.setLocationLongitude(address.getLocationLongitude());
							loadingAddress.setLocationLatitude(address.getLocationLatitude());
						}
					}
				}

				@Override
				public void onAfter(int id) {
					removeLoadingProgressbar();
				}
			};

			AddressCallback destinateCallback = new AddressCallback() {
				@Override
				public void onResponse(List<Address> response, int id) {
					if (response != null && response.size() > 0) {
						Log.i("AddressCallback", String.valueOf(response.size()));
						if (response.size() > 0) {
							Address address = response.get(0);

							String addrStr = address.getProvince() + address.getCity() + address.getDistrict();
							if (!TextUtils.isEmpty(address.getStreet())) {
								addrStr += address.getStreet();
							}
							addrStr += address.getAddress();
							tvCargoDestinateAddress.setText(addrStr);
							llCargoDestinateContact.setText(address.getContactName());
							llCargoDestinateContactNo.setText(address.getContactNumber());
							destinateAddress.setAddressId(address.getAddressId());
							destinateAddress.setProvince(address.getProvince());
							destinateAddress.setCity(address.getCity());
							destinateAddress.setDistrict(address.getDistrict());
							destinateAddress.setStreet(address.getStreet());
							destinateAddress.setAddressDetail(address.getAddress());
							destinateAddress.setContactName(address.getContactName());
							destinateAddress.setContactNumber(address.getContactNumber());
						}
					}
				}

				@Override
				public void onAfter(int id) {
					removeLoadingProgressbar();
				}
			};

			// The progress bar is shown once but removed by the onAfter of both callbacks.
			showLoadingProgressbar();
			String url = "/stg/user/address/list";
			TreeMap<String, Object> params = new TreeMap<>();
			params.put("addressType", "1");
			params.put("addressSequence", "1");
			params.put("userId", AlberelApplication.getInstance().getCurrentUserId());
			service.postService(url, params, loadingCallback);

			// The same params map is changed from type 1 to type 2 and posted again for the
			// destination request.
			params.put("addressType", "2");
			service.postService(url, params, destinateCallback);
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Canceled results are ignored, so the current addresses and labels stay as they were.
			if (resultCode == RESULT_OK) {
				switch (requestCode) {
					case 0:
						AddressParcelable address = data.getParcelableExtra("address");
						if (address != null) {
							// The picked parcelable replaces the default outright, and the flag
							// change means its addressId is no longer checked on publish.
							loadingAddress = address ;
							currentLoadingAddress = false ;
							String loadingArea = address.getProvince() + address.getCity()
									+ address.getDistrict();
							if (!TextUtils.isEmpty(address.getStreet())) {
								loadingArea += address.getStreet();
							}
							llCargoLoadingAddress.setText(loadingArea + address.getAddressDetail());
							llCargoLoadingContact.setText(address.getContactName());
							llCargoLoadingContactNo.setText(address.getContactNumber());
						}
						break;
					// Step two returned OK, so this screen finishes as well.
					case 100:
						finish();
						break;
					case 1:
						address = data.getParcelableExtra("address");
						if (address != null) {
							destinateAddress = address ;
							currentDestAddress = false ;
							String desinateArea = address.getProvince() + address.getCity()
									+ address.getDistrict();
							if (!TextUtils.isEmpty(address.getStreet())) {
								desinateArea += address.getStreet();
							}
							tvCargoDestinateAddress.setText(desinateArea + address.getAddressDetail());
							llCargoDestinateContact.setText(address.getContactName());
							llCargoDestinateContactNo.setText(address.getContactNumber());
						}
						break;
					case REQUEST_CODE_ADD:
						address = data.getParcelableExtra("address");
						if (address != null) {
							loadingAddress2 = address;
							String loadingArea = address.getProvince() + address.getCity()
									+ address.getDistrict();
							if (!TextUtils.isEmpty(address.getStreet())) {
								loadingArea += address.getStreet();
							}
							llCargoLoadingAddress2.setText(loadingArea + address.getAddressDetail());
							llCargoLoadingContact2.setText(address.getContactName());
							llCargoLoadingContactNo2.setText(address.getContactNumber());
							// Once a second loading address is picked, its block is shown and the
							// add button is hidden, so only one extra loading address can be added
							// from this screen.
							llSecondLoadingAddress.setVisibility(View.VISIBLE);
							llAddSecondLoadingBtn.setVisibility(View.GONE);
						}
						break;
					default:
						break;
				}
			}
		}

	enum Answer {
		YES, NO
	}

	/**
	 * Static, so one value is shared by every instance of this activity.
	 */
	static Answer choice;

}
