package app.bean.quanzi;

import com.common.library.android.basic.EntityObject;

/**
 * 圈子板块，只作为结果类型使用。
 */
public class TopicCategoryChild extends EntityObject {
}
