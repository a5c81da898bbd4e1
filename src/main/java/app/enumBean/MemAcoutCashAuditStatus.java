/*
 * Maps a withdrawal audit value (0, 1 or 2) to its display label, so a screen that holds only the
 * number can show the text.
 */
package app.enumBean;

/**
 * 提现审核状态
 */
public enum MemAcoutCashAuditStatus {
	ShenHeZhong("审核中", 0),
	YiTongGuo("已通过", 1),
	WeiTongGuo("未通过", 2);

	private MemAcoutCashAuditStatus(String key, int value) {
		this.key = key;
		this.value = value;
	}

	private String key;
	private int value;

	/**
	 * 状态值对应的名称，没有对应的状态时返回 ""
	 */
	public static String getStatucKey(int value) {
		// Linear scan over the three constants: for example, value 1 yields the YiTongGuo label.
		for (MemAcoutCashAuditStatus status : MemAcoutCashAuditStatus.values()) {
			if (status.getValue() == value) {
				return status.getKey();
			}
		}
		return "";
	}

	public String getKey() {
		return key;
	}

	public int getValue() {
		return value;
	}
}
