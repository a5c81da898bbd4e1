/*
 * Carries ten private fields, four ints and six strings, reachable only through matching getters
 * and setters that neither convert nor validate anything.
 */
package app.bean.mine;

import com.common.library.android.basic.EntityObject;

public class CrowdFundingIncome extends EntityObject {

    private int incomeId;
    /**
     * Kept as a String, like start, so no date parsing happens here, and any ordering or
     * comparison of periods is left to the caller.
     */
    private String end;
    /**
     * A String rather than a boolean, and this class defines no accepted values for it, so callers
     * must agree on the flag text.
     */
    private String hasPayed;
    private String note;
    private int crowdFundingId;
    private String start;
    /**
     * perIncome and incomeAmout are ints, so only whole amounts fit, unlike the float amounts in
     * MemAcoutCash.
     */
    private int perIncome;
    private String isStore;
    private int incomeAmout;
    private String payType;

    public int getIncomeId() {
        return incomeId;
    }

    public void setIncomeId(int incomeId) {
        this.incomeId = incomeId;
    }

    public String getHasPayed() {
        return hasPayed;
    }

    public void setHasPayed(String hasPayed) {
        this.hasPayed = hasPayed;
    }

    public int getCrowdFundingId() {
        return crowdFundingId;
    }

    public void setCrowdFundingId(int crowdFundingId) {
        this.crowdFundingId = crowdFundingId;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public int getPerIncome() {
        return perIncome;
    }

    public void setPerIncome(int perIncome) {
        this.perIncome = perIncome;
    }

    public String getIsStore() {
        return isStore;
    }

    public void setIsStore(String isStore) {
        this.isStore = isStore;
    }

    public int getIncomeAmout() {
        return incomeAmout;
    }

    public void setIncomeAmout(int incomeAmout) {
        this.incomeAmout = incomeAmout;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
