/*
 * Holds one Billboard record entirely as String fields set and read through plain accessors.
 * Nothing is computed or validated, so values that look numeric, such as balance and supportNum,
 * stay text; a caller that needs numbers must parse them and handle null or non-numeric input
 * itself.
 */
package app.bean.zhongchou;

import com.common.library.android.basic.EntityObject;

public class Billboard extends EntityObject{
	private String balance;
	private String nickName;
	private String img;
	private String submitPerson;
	private String count1;
	private String supportNum;
	
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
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
	public String getSubmitPerson() {
		return submitPerson;
	}
	public void setSubmitPerson(String submitPerson) {
		this.submitPerson = submitPerson;
	}
	public String getCount1() {
		return count1;
	}
	public void setCount1(String count1) {
		this.count1 = count1;
	}
	public String getSupportNum() {
		return supportNum;
	}
	public void setSupportNum(String supportNum) {
		this.supportNum = supportNum;
	}

	
}
