/*
 * Stores six values, memberId and lowerCnt as ints and memberCode, reqCode, nickName and img as
 * strings, each reachable only through its own getter and setter. Nothing is derived or checked: a
 * setter overwrites the field and a getter returns it, so unset strings read as null and unset
 * ints as 0.
 */
package app.bean.mine;

import com.common.library.android.basic.EntityObject;

public class LowerMembers extends EntityObject {

    private int memberId;
    private String memberCode;
    private String reqCode;
    private String nickName;
    /**
     * A count supplied from outside; the class never recomputes it from any member list.
     */
    private int lowerCnt;
    private String img;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getReqCode() {
        return reqCode;
    }

    public void setReqCode(String reqCode) {
        this.reqCode = reqCode;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getLowerCnt() {
        return lowerCnt;
    }

    public void setLowerCnt(int lowerCnt) {
        this.lowerCnt = lowerCnt;
    }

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
}
