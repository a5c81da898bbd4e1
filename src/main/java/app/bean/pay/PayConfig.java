package app.bean.pay;

import com.common.library.android.basic.EntityObject;

/**
 * 启动配置中的支付参数
 */
public class PayConfig extends EntityObject {
}
