package app.bean.mine;

import com.common.library.android.basic.EntityObject;

/**
 * user_myMembers 的返回内容，没有被读取的字段。
 */
public class MyMembers extends EntityObject {
}
