/*
 * Pairs each order state with a display label and an integer code, and maps a code back to its
 * label by a linear scan over the constants.
 */
package app.enumBean;

public enum OrderStatus {
	DaiZhiFu("待支付", 10),
	DaoDianFu("到店付", 15),
	DaiFahuo("已预定", 20),
	YiFaHuo("待验收", 30),
	YiShouHuo("已验收", 40),
	QuRenJiaoYi("确认交易", 50),
	DingDanCheXiao("订单撤销", 21),
	ShenQingTuiKuan("申请退款", 31),
	TuiHuoZhong("退货中", 43),
	TuiHuoChengGong("退货成功", 53),
	TuiKuanChengGong("退款成功", 41),
	ShenSuZhong("申诉中", 52),
	ShenSuChengGong("申诉成功", 62),
	ShenSuShiBai("申诉失败", 61),
	QuXiaoTuiKuanChengGong("取消退款成功", 32);
	
	private OrderStatus(String key, int value) {
		this.key = key;
		this.value = value;
	}

	private String key;
	private int value;

	/**
	 * Returns the label of the first constant whose code matches, or an empty string when none
	 * does; for example, 21 yields the label of DingDanCheXiao.
	 */
	public static String getStatucKey(int value) {
		String key = "";
		OrderStatus[] orderStatus = OrderStatus.values();
		for (int i = 0; i < orderStatus.length; i++) {
			if (orderStatus[i].getValue() == value) {
				key = orderStatus[i].getKey();
				break;
			}
		}
		return key;
	}

	public String getKey() {
		return key;
	}

	/**
	 * Setters change the shared constant itself, so every later lookup sees the new label or code.
	 */
	public void setKey(String key) {
		this.key = key;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
