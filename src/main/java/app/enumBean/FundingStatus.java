/*
 * Maps each crowdfunding state to its label, its numeric value and its status icon. Callers that
 * hold only the numeric value use getStatucImageId to pick the icon; the values run from 0 to 4 in
 * declaration order.
 */
package app.enumBean;

import com.obtatro.dinghong.R;

/**
 * 众筹状态：名称、状态值和状态图标。众筹列表的 fundStatus 筛选用 1(众筹中) 和 2(已完成)。
 */
public enum FundingStatus {
	ShenHeIng("审核中", 0, R.drawable.funding_status_shenheing),
	Run("众筹中", 1, R.drawable.funding_status_run),
	Success("众筹成功", 2, R.drawable.funding_status_success),
	Over("已结束", 3, R.drawable.funding_status_over),
	Error("众筹失败", 4, R.drawable.funding_status_error);

	private FundingStatus(String key, int value, int imageId) {
		this.key = key;
		this.value = value;
		this.imageId = imageId;
	}

	private String key;
	private int value;
	private int imageId;

	/**
	 * 状态值对应的图标，没有对应的状态时返回 0(不显示图标)
	 */
	public static int getStatucImageId(int value) {
		// Linear search over the five constants: for example, value 2 returns the Success icon,
		// while 7 or -1 falls through to 0.
		for (FundingStatus status : FundingStatus.values()) {
			if (status.getValue() == value) {
				return status.imageId;
			}
		}
		return 0;
	}

	public String getKey() {
		return key;
	}

	public int getValue() {
		return value;
	}
}
