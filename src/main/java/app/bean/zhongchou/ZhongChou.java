/*
 * Holds one crowd-funding record, used both as FundingDetail's funding field and as the element
 * type of ZhongChouResultList. It is a flat set of fields with getters and setters and no logic;
 * counters are ints that start at 0, while dates, status, money and category id stay Strings with
 * no parsing or checking. Several fields are declared lower in the class beside their accessors.
 */
package app.bean.zhongchou;

import com.common.library.android.basic.EntityObject;

public class ZhongChou extends EntityObject{
	private String name;
	private String minPic;
	private String pic;
	private String minTitle;
	/**
	 * Free-form String; no set of allowed values is enforced here.
	 */
	private String status;
	private int supportNum;
	private String remark;
	private int crowdFundingId;
	private int visits;
	/**
	 * start, end and createTime stay unparsed Strings, so no ordering between them is checked.
	 */
	private String start;
	private String end;
	/**
	 * These counters are not kept in step with praiseFlag or attentionFlag; each is only what was
	 * last set.
	 */
	private int praises;//点赞量
	private int comments;//评论数量
	private int collections;//收藏数量
	private int concerns;//关注数量
	/**
	 * Covers praise only; attention has its own int on the next line, and both default to 0 with
	 * no meaning of values fixed here.
	 */
	private int praiseFlag;//点赞与关注转态
	private int attentionFlag;
	private String createTime;
	
	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getCrowdFundingId() {
		return crowdFundingId;
	}

	public void setCrowdFundingId(int crowdFundingId) {
		this.crowdFundingId = crowdFundingId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Declared mid-class, like recommend, categoryName, balance, categoryid, fundType, payType and
	 * amout; placement has no effect on behaviour.
	 */
	private String submitPerson;
	
	public String getSubmitPerson() {
		return submitPerson;
	}

	public void setSubmitPerson(String submitPerson) {
		this.submitPerson = submitPerson;
	}

	public String getMinTitle() {
		return minTitle;
	}

	public void setMinTitle(String minTitle) {
		this.minTitle = minTitle;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public int getSupportNum() {
		return supportNum;
	}

	public void setSupportNum(int supportNum) {
		this.supportNum = supportNum;
	}

	public int getRecommend() {
		return recommend;
	}

	public void setRecommend(int recommend) {
		this.recommend = recommend;
	}

	public int getConcerns() {
		return concerns;
	}

	public void setConcerns(int concerns) {
		this.concerns = concerns;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(String categoryid) {
		this.categoryid = categoryid;
	}

	private int recommend;
	private String categoryName;
	/**
	 * Kept as text with no numeric parsing, so arithmetic on it needs the caller to parse and
	 * handle null.
	 */
	private String balance;
	/**
	 * A String, while crowdFundingId is an int; the two id styles are not converted into each
	 * other here.
	 */
	private String categoryid;

	
	

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public int getPraises() {
		return praises;
	}

	public void setPraises(int praises) {
		this.praises = praises;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFundType() {
		return fundType;
	}

	public void setFundType(String fundType) {
		this.fundType = fundType;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getAmout() {
		return amout;
	}

	public void setAmout(String amout) {
		this.amout = amout;
	}

	private String fundType;
	private String payType;
	/**
	 * A String, unlike FundingItem's float amout; parse before any arithmetic and expect null or
	 * non-numeric text.
	 */
	private String amout;

	public int getVisits() {
		return visits;
	}

	public void setVisits(int visits) {
		this.visits = visits;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public int getComments() {
		return comments;
	}

	public void setComments(int comments) {
		this.comments = comments;
	}

	public int getCollections() {
		return collections;
	}

	public void setCollections(int collections) {
		this.collections = collections;
	}

	public int getPraiseFlag() {
		return praiseFlag;
	}

	public void setPraiseFlag(int praiseFlag) {
		this.praiseFlag = praiseFlag;
	}

	public int getAttentionFlag() {
		return attentionFlag;
	}

	public void setAttentionFlag(int attentionFlag) {
		this.attentionFlag = attentionFlag;
	}

	public String getMinPic() {
		return minPic;
	}

	public void setMinPic(String minPic) {
		this.minPic = minPic;
	}

}
