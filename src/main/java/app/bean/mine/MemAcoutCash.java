/*
 * Records one withdrawal entry with its amounts, status codes, times and review details, seventeen
 * private fields in all. Every getter and setter copies a value in or out unchanged, so no status
 * transition, amount rule or time order is enforced here, and unset strings read as null while
 * unset numbers read as 0.
 */
package app.bean.mine;

import com.common.library.android.basic.EntityObject;

public class MemAcoutCash extends EntityObject {

    /**
     * Held as a raw String, so nothing stops values outside the documented Y, N and F codes;
     * comparisons need equals, since == tests reference identity.
     */
    private String cashStatus; //提现状态 Y提现完成 N审核中 F未通过
    /**
     * Unlike cashId, memberId and accountId, this id is a String, so it is stored and compared as
     * text.
     */
    private String detailId;
    private int memberId;
    private int cashId;
    private String nickName;
    private String auditTime;  //审核时间
    private String auditor; //审核人(账号，审核人才能看到)
    /**
     * frozenAmout and amout are independent floats; the class never checks that one matches or
     * bounds the other.
     */
    private float frozenAmout;  //提现时冻结的金额
    private float amout;  //提现金额
    private String cashNo;  //提现流水号
    private String img;  //头像
    private String cashType; //提现类型：微信：WECHAT;支付宝：ALIPAY
    private String opinion; //审核意见(未通过时必填)
    /**
     * applyTime, auditTime and finishTime are plain strings with no parsing, so any format is
     * accepted and ordering them is left to callers.
     */
    private String applyTime;   //申请时间
    private String finishTime;  //完成时间(提现通过时系统会自动填值)
    /**
     * Shares the Y, N and F codes with cashStatus but is a separate field, so setting one never
     * updates the other.
     */
    private String auditStatus; //审核状态  Y已通过 N审核中 F未通过
    private int accountId;

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public String getAuditor() {
        return auditor;
    }

    public void setAuditor(String auditor) {
        this.auditor = auditor;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCashType() {
        return cashType;
    }

    public void setCashType(String cashType) {
        this.cashType = cashType;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public float getFrozenAmout() {
        return frozenAmout;
    }

    public void setFrozenAmout(float frozenAmout) {
        this.frozenAmout = frozenAmout;
    }

    public String getCashStatus() {
        return cashStatus;
    }

    public void setCashStatus(String cashStatus) {
        this.cashStatus = cashStatus;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public int getCashId() {
        return cashId;
    }

    public void setCashId(int cashId) {
        this.cashId = cashId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public float getAmout() {
        return amout;
    }

    public void setAmout(float amout) {
        this.amout = amout;
    }

    public String getCashNo() {
        return cashNo;
    }

    public void setCashNo(String cashNo) {
        this.cashNo = cashNo;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }
}
