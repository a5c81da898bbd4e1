/*
 * Profile of a member with int ids and level plus string profile fields, each with a getter and
 * setter that stores values unchecked.
 */
package app.bean.mine;

import com.common.library.android.basic.EntityObject;

/**
 * 登录会员。AppConfig.user 持有当前会员，null 表示未登录。
 */
public class User extends EntityObject {
	private int memberId;//会员ID
	/**
	 * memberCode is text while memberId is an int; the two are separate keys.
	 */
	private String memberCode;//会员账号(手机号)
	/**
	 * levelId is a raw int with no range check.
	 */
	private int levelId;//等级
	private String nickName;//昵称
	private String img;//头像
	private String emal;//邮箱
	private String realName;//真实姓名
	private String sex;//性别
	/**
	 * A new User has null here, so an absence check should cover null as well as empty text.
	 */
	private String reqCode;//推荐人编码，空表示还没有推荐人
	/**
	 * cartId reads 0 until it is set.
	 */
	private int cartId;//购物车ID

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public String getMemberCode() {
		return memberCode;
	}

	public void setMemberCode(String memberCode) {
		this.memberCode = memberCode;
	}

	public int getLevelId() {
		return levelId;
	}

	public void setLevelId(int levelId) {
		this.levelId = levelId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getEmal() {
		return emal;
	}

	public void setEmal(String emal) {
		this.emal = emal;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getReqCode() {
		return reqCode;
	}

	public void setReqCode(String reqCode) {
		this.reqCode = reqCode;
	}

	public int getCartId() {
		return cartId;
	}

	public void setCartId(int cartId) {
		this.cartId = cartId;
	}
}
