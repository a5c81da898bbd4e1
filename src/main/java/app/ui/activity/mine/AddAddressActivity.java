/*
 * Shows a form for adding a new receiver address, or editing or deleting one passed in the bundle,
 * and posts it to the server. setupViews decides the mode from the optional Address, fills the
 * form when editing and wires two pickers that overlay the form. An area pick in selected() stores
 * the area names and the county code in streedPidString, which the street picker needs before it
 * can open. Saving from the right title text validates the fields and posts names and codes, plus
 * addressId when editing. Deleting posts only addressId. Both finish with RESULT_OK on success.
 */
package app.ui.activity.mine;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import app.bean.Result;
import app.bean.StrResult;
import app.bean.mine.Address;
import app.ui.TitleBarActivity;
import app.ui.widget.cityPick.CityPickLayout;
import app.ui.widget.cityPick.CityPicker;
import app.ui.widget.cityPick.StreetPicker;

import com.common.library.android.core.util.Usual;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.task.CommonStringTask;
import com.obtatro.dinghong.task.TaskCallBackCache;
import com.obtatro.dinghong.util.AppConfig;
import com.obtatro.dinghong.util.JsonUtils;
import com.obtatro.dinghong.util.ResultCode;
import com.obtatro.dinghong.util.StaticMethood;

/**
 * Area picks arrive through this class's selected(), while street picks go to the separate
 * onSelectingListener field, so the two callbacks never share a method.
 */
public class AddAddressActivity extends TitleBarActivity implements
		CityPicker.OnSelectingListener {

	ImageButton delButton;

	CityPickLayout cityPickLayout;
	StreetPicker streetPickLayout;
	EditText nameEditText;
	EditText addressEditText;
	EditText phoneEditText;

	CheckBox setDefaultBox;

	TextView proviceCityEditText;
	TextView streetEditText;

	/**
	 * Area names, not codes, come either from the edited Address or from the area picker and are
	 * posted as they are; countryString also serves as the "area chosen" check when saving.
	 */
	String proviceString;
	String cityString;
	String countryString;

	/**
	 * Set to null by every new area pick until a street is chosen; while empty, save sends an
	 * empty streetId.
	 */
	String streetString;

	/**
	 * Non-null only in edit mode; it controls the delete button, the form prefill and the
	 * addressId parameter.
	 */
	Address address;

	@Override
	public int getContentView() {
		return R.layout.activity_add_address;
	}

	@Override
	public void setupViews() {
		setTitle(R.string.text_addAddress);
		showBackwardView(0, true);

		// A missing "Address" extra means add mode: empty form, delete button hidden.
		address = getBundle("Address", Address.class);

		showRightTextView(getString(R.string.text_save), true);

		delButton = (ImageButton) findViewById(R.id.button_addAddressActivity_del);
		delButton.setOnClickListener(this);

		cityPickLayout = (CityPickLayout) findViewById(R.id.cityPickLayout_addAddressActivity);
		streetPickLayout = (StreetPicker) findViewById(R.id.streetPickLayout_addAddressActivity);
		nameEditText = (EditText) findViewById(R.id.editText_addAddressActivity_name);
		addressEditText = (EditText) findViewById(R.id.editText_addAddressActivity_address);
		phoneEditText = (EditText) findViewById(R.id.editText_addAddressActivity_phone);
		setDefaultBox = (CheckBox) findViewById(R.id.checkBox_addAddressActivity_setDefaultAddress);
		proviceCityEditText = (TextView) findViewById(R.id.editText_addAddressActivity_proviceCity);
		proviceCityEditText.setOnClickListener(this);
		streetEditText = (TextView) findViewById(R.id.editText_addAddressActivity_street);
		streetEditText.setOnClickListener(this);

		cityPickLayout.setOnSelectingListener(this);
		streetPickLayout.setOnSelectingListener(onSelectingListener);

		if (address != null) {
			initView();
			delButton.setVisibility(View.VISIBLE);
		} else {
			delButton.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.editText_addAddressActivity_proviceCity:
			cityPickLayout.setVisibility(View.VISIBLE);
			// The pickers overlay the form, so the soft keyboard is hidden when one is shown.
			streetPickLayout.setVisibility(View.INVISIBLE);
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.editText_addAddressActivity_street:
			// the street list depends on the selected area
			if (Usual.f_isNullOrEmpty(streedPidString)) {
				ToastShow("请先选择省市区");
				cityPickLayout.setVisibility(View.VISIBLE);
				streetPickLayout.setVisibility(View.INVISIBLE);
			} else {
				cityPickLayout.setVisibility(View.INVISIBLE);
				streetPickLayout.setVisibility(View.VISIBLE);
				// The county code string, converted to an integer, decides which streets the
				// picker loads.
				streetPickLayout.viewInit(Usual.f_getInteger(streedPidString));
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		case R.id.button_addAddressActivity_del:
			delAddreddTask();
			break;
		default:
			break;
		}
	}

	/**
	 * Copies names only, so no picker codes exist yet. The area text joins province, city and
	 * district with no separator. isDefault "1" checks the box and any other value unchecks it.
	 */
	private void initView() {
		proviceString = address.getProvince();
		cityString = address.getCity();
		countryString = address.getErea();
		streetString = address.getStreet();

		nameEditText.setText(address.getReceiver());
		phoneEditText.setText(address.getTel());
		addressEditText.setText(address.getAddress());
		proviceCityEditText.setText(proviceString + cityString + countryString);
		streetEditText.setText(streetString);
		if (address.getIsDefault().equals("1"))
			setDefaultBox.setChecked(true);
		else {
			setDefaultBox.setChecked(false);
		}
	}

	@Override
	protected void onRight(View view) {
		super.onRight(view);
		addAddressTask();
	}

	private void delAddreddTask() {

		CommonStringTask commonStringTask = new CommonStringTask("post");
		if (address != null)
			commonStringTask.addParamter("addressId", address.getAddressId());
		commonStringTask.setTaskCallBackCache(new TaskCallBackCache() {

			@Override
			public void onPostExecute(Object result, boolean isCache) {
				// On failure only RESULT_CANCELED is set; no message appears and the screen stays
				// open.
				StrResult strResult = JsonUtils.objectFromJson(
						result.toString(), StrResult.class);
				if (ResultCode.isSuccess(strResult)) {
					AddAddressActivity.this.setResult(RESULT_OK);
					AddAddressActivity.this.ToastShowFinish("删除成功");
				} else {
					AddAddressActivity.this.setResult(RESULT_CANCELED);
				}
			}
		});
		commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,
				AppConfig.URL_Mine_deleteAddress);

	}

	private void addAddressTask() {
		final String nameString = nameEditText.getText().toString();
		String phoneString = phoneEditText.getText().toString();
		final String addressString = addressEditText.getText().toString();
		// When the user is not logged in, nothing happens and no message appears.
		if (StaticMethood.isLogin(AddAddressActivity.this)) {

			// Checks run in the order name, phone, address, area, and the first empty one shows a
			// toast and stops the save. In edit mode countryString is prefilled, so the area check
			// passes without a new pick.
			if (Usual.f_isNullOrEmpty(nameString)) {
				ToastShow("名字不能为空");
				return;
			} else {
				if (Usual.f_isNullOrEmpty(phoneString)) {
					ToastShow("号码不能为空");
					return;
				} else {
					if (Usual.f_isNullOrEmpty(addressString)) {
						ToastShow("地址不能为空");
						return;
					} else {
						if (Usual.f_isNullOrEmpty(countryString)) {
							ToastShow("请选择省市地区");
							return;
						}
					}
				}
			}

			final CommonStringTask commonStringTask = new CommonStringTask("post");

			// The country always comes from a string resource, never from a picker.
			commonStringTask.addParamter("country",
					getString(R.string.text_default_myCountry));

			commonStringTask.addParamter("province", proviceString);
			commonStringTask.addParamter("city", cityString);
			commonStringTask.addParamter("erea", countryString);
			commonStringTask.addParamter("street", streetString);
			// 编辑时没有重新选择省市区，滚轮上的不是该地址的地区，不传代码；街道已清空时不传街道代码
			boolean isAreaPicked = !Usual.f_isNullOrEmpty(streedPidString);
			commonStringTask.addParamter("provinceId",
					isAreaPicked ? cityPickLayout.getProvince_code_string() : "");
			commonStringTask.addParamter("cityId",
					isAreaPicked ? cityPickLayout.getCity_code_string() : "");
			commonStringTask.addParamter("areaId",
					isAreaPicked ? cityPickLayout.getCouny_code_string() : "");
			// After a new area pick, streetString is null, so streetId stays empty until the
			// street picker reports a choice. Otherwise the street picker's current code is sent.
			commonStringTask.addParamter("streetId",
					Usual.f_isNullOrEmpty(streetString) ? "" : streetPickLayout.getStreet_code_string());
			commonStringTask.addParamter("address", addressString);
			commonStringTask.addParamter("receiver", nameString);
			commonStringTask.addParamter("tel", phoneString);
			if (AppConfig.user != null)
				commonStringTask
						.addParamter("memberId", AppConfig.user.getMemberId());
			// A checked box sends 1 and an unchecked one sends 0, matching the "1" that initView
			// reads back.
			commonStringTask.addParamter("isDefault", setDefaultBox.isChecked() ? 1 : 0);

			// an existing address is updated instead of added
			if (address != null)
				commonStringTask.addParamter("addressId",
						address.getAddressId());

			// On success the caller gets RESULT_OK and the screen closes after the toast. Any
			// other result leaves the form open with a retry toast, so the user can save again.
			commonStringTask.setTaskCallBackCache(new TaskCallBackCache<String, Integer, String>() {

				@Override
				public void onPostExecute(String string, boolean isCache) {
					Result result = JsonUtils.objectFromJson(string,
							Result.class);
					if (ResultCode.isSuccess(result)) {
						AddAddressActivity.this.setResult(RESULT_OK);
						AddAddressActivity.this.ToastShowFinish("添加成功");

					} else {
						AddAddressActivity.this.ToastShow("请稍后重试");
					}

				}
			});
			commonStringTask
					.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,
							AppConfig.URL_Mine_saveAddress);

		}
	}

	/**
	 * Expects citys to hold province, city and district at indexes 0–2. The county code becomes
	 * the street parent id, and the street is cleared because it belonged to the previous area.
	 */
	@Override
	public void selected(boolean val) {
		proviceCityEditText.setText(cityPickLayout.getCity_string());
		String[] citys = cityPickLayout.getCity_strings();
		streedPidString = cityPickLayout.getCouny_code_string();
		proviceString = citys[0];
		cityString = citys[1];
		countryString = citys[2];

		streetEditText.setText("");
		streetString = null;

	}

	/**
	 * The empty default means no area has been picked yet; both the street click and the save code
	 * test for it.
	 */
	String streedPidString = "";

	View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
		}
	};

	StreetPicker.OnSelectingListener onSelectingListener = new StreetPicker.OnSelectingListener() {

		@Override
		public void selected(boolean val) {
			// The shown text comes from getCity_strings()[0], while the stored value comes from
			// getStreet_string().
			streetEditText.setText(streetPickLayout.getCity_strings()[0]);
			streetString = streetPickLayout.getStreet_string();
		}
	};

}
