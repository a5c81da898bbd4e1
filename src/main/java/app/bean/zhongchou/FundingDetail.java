/*
 * Groups the parts of one funding detail: the ZhongChou record plus DataList wrappers for
 * FundingAttr, PicObj images, FundingItem entries and DetailImage content images. It holds no
 * logic; every field is null until its setter runs, and each getter returns the stored reference
 * as it is.
 */
package app.bean.zhongchou;

import app.bean.DataList;
import app.bean.home.DetailImage;
import app.bean.home.PicObj;

public class FundingDetail {
	private DataList<FundingAttr> fundingAttr;
	private DataList<PicObj> fundingImages;
	/**
	 * The one member that is not a DataList wrapper; the other four fields are.
	 */
	private ZhongChou funding;
	private DataList<FundingItem> fundingItem;
	private DataList<DetailImage> fundingContentImages;
	public ZhongChou getFunding() {
		return funding;
	}
	public void setFunding(ZhongChou funding) {
		this.funding = funding;
	}
	public DataList<PicObj> getFundingImages() {
		return fundingImages;
	}
	public void setFundingImages(DataList<PicObj> fundingImages) {
		this.fundingImages = fundingImages;
	}
	public DataList<FundingAttr> getFundingAttr() {
		return fundingAttr;
	}
	public void setFundingAttr(DataList<FundingAttr> fundingAttr) {
		this.fundingAttr = fundingAttr;
	}
	public DataList<FundingItem> getFundingItem() {
		return fundingItem;
	}
	public void setFundingItem(DataList<FundingItem> fundingItem) {
		this.fundingItem = fundingItem;
	}
	public DataList<DetailImage> getFundingContentImages() {
		return fundingContentImages;
	}
	public void setFundingContentImages(
			DataList<DetailImage> fundingContentImages) {
		this.fundingContentImages = fundingContentImages;
	}

}
