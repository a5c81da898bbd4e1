/*
 * Stores a delivery address as separate string parts plus an int addressId, each with a getter and
 * setter; getAllAddress joins the parts into one line.
 */
package app.bean.mine;

import com.common.library.android.basic.EntityObject;

/**
 * 收货地址。isDefault 为 "1" 时是默认地址。
 */
public class Address extends EntityObject {
	/**
	 * addressId reads 0 until set.
	 */
	private int addressId;
	private String receiver;//收货人
	private String tel;//电话
	private String province;//省
	private String city;//市
	private String erea;//区县
	private String street;//街道
	private String address;//详细地址
	/**
	 * Kept as a string, so checks must compare text, not a number.
	 */
	private String isDefault;//1:默认地址

	/**
	 * 省市区街道加详细地址，为空的部分跳过
	 */
	public String getAllAddress() {
		StringBuilder builder = new StringBuilder();
		// Joins with no separator, e.g. province "P", city null, erea "E", street "", address "A"
		// gives "PEA"; when every part is null the result is an empty string, never null.
		for (String part : new String[] { province, city, erea, street, address }) {
			if (part != null)
				builder.append(part);
		}
		return builder.toString();
	}

	public int getAddressId() {
		return addressId;
	}

	public void setAddressId(int addressId) {
		this.addressId = addressId;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getErea() {
		return erea;
	}

	public void setErea(String erea) {
		this.erea = erea;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}
}
