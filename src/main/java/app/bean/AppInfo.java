package app.bean;

import com.common.library.android.basic.EntityObject;

/**
 * 启动配置中的应用信息
 */
public class AppInfo extends EntityObject {
}
