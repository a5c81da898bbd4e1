package app.bean.mine;

/**
 * user_myMembers 的返回内容：会员自己，字段与下线会员相同（MyReferralsActivity 的头部显示它）。
 */
public class MyMembers extends LowerMembers {
}
