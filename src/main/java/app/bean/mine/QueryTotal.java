/*
 * Holds seven String values, six of them labelled by the comments beside them, each returned and
 * replaced through its own getter and setter with no parsing. Because the values are strings
 * rather than ints, any numeric use needs parsing by the caller, and a field never set reads as
 * null.
 */
package app.bean.mine;

import com.common.library.android.basic.EntityObject;

public class QueryTotal extends EntityObject {

    private String wdsc;//我的收藏
    private String dsh;//待审核商家
    private String wdht;//我的合同
    /**
     * The only field here without a label comment; like the rest it is a String that stays null
     * until set.
     */
    private String dfh;
    private String dpj; //待评价(供货商)
    private String wdgz;//我的关注
    private String dfk; //待付款(客户)


    public String getWdsc() {
        return wdsc;
    }

    public void setWdsc(String wdsc) {
        this.wdsc = wdsc;
    }

    public String getDsh() {
        return dsh;
    }

    public void setDsh(String dsh) {
        this.dsh = dsh;
    }

    public String getWdht() {
        return wdht;
    }

    public void setWdht(String wdht) {
        this.wdht = wdht;
    }

    public String getDfh() {
        return dfh;
    }

    public void setDfh(String dfh) {
        this.dfh = dfh;
    }

    public String getDpj() {
        return dpj;
    }

    public void setDpj(String dpj) {
        this.dpj = dpj;
    }

    public String getWdgz() {
        return wdgz;
    }

    public void setWdgz(String wdgz) {
        this.wdgz = wdgz;
    }

    public String getDfk() {
        return dfk;
    }

    public void setDfk(String dfk) {
        this.dfk = dfk;
    }
}
