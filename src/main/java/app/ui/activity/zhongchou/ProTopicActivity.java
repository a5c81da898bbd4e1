/*
 * Builds the project-topic screen: a pull-to-refresh list backed by a ZhongChouTopicAdapter, and
 * an input bar with a face panel at the bottom. setupViews fills the list before the adapter is
 * created, makes no request and registers no refresh listener.
 */
package app.ui.activity.zhongchou;

import app.ui.TitleBarActivity;
import app.ui.adapter.ZhongChouTopicAdapter;
import app.ui.widget.InputMsgLinearLayout;

import com.common.library.android.basic.EntityObject;
import com.handmark.pulltorefresh.library.PullToRefreshViewPageListView;
import com.obtatro.dinghong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目话题页面
 */

public class ProTopicActivity extends TitleBarActivity {

    PullToRefreshViewPageListView refreshViewPageListView;

    InputMsgLinearLayout inputMsgLinearLayout;

    ZhongChouTopicAdapter zhongChouTopicAdapter;

    List<EntityObject> list = new ArrayList<EntityObject>();

    /*
     * (non-Javadoc)
     * @see com.common.library.android.basic.CommonActivity#getContentView()
     */
    @Override
    public int getContentView() {
        return R.layout.activity_zhongchou_topic;
    }

    /*
     * (non-Javadoc)
     * @see com.common.library.android.basic.CommonActivity#setupViews()
     */
    @Override
    public void setupViews() {
        showBackwardView(0, true);
        setTitle("项目话题");
        // placeholder entries for the topic list
        for (int i = 0; i < 10; i++) {
            // Each entry is a new, empty EntityObject.
            list.add(new EntityObject());
        }
        refreshViewPageListView = (PullToRefreshViewPageListView) findViewById(R.id.refreshListView_ZhongChouTopic_list);

        inputMsgLinearLayout = (InputMsgLinearLayout) findViewById(R.id.InputMsgLinearLayout);

        // The face view is added before setViewInit configures the bar with this activity.
        inputMsgLinearLayout.addFaceView();
        inputMsgLinearLayout.setViewInit(ProTopicActivity.this, null, true, false);

        // The adapter gets the list already holding its ten entries, so they show on the first
        // layout.
        zhongChouTopicAdapter = new ZhongChouTopicAdapter(list, this);

        // No refresh listener is set, so pull gestures on this list never reach this activity.
        refreshViewPageListView.setAdapter(zhongChouTopicAdapter);

    }

}
