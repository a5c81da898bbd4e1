/*
 * Lists topic categories and routes the user onward. On creation it requests
 * AppConfig.URL_TopicCategory and hands the parsed category list to the inherited search-type
 * screen. A non-empty search keyword opens TopicSearchActivity and closes this screen. Tapping a
 * category opens TopicDetailActivity with the category under the "TypeChild" key, which that
 * screen uses to query topics by categoryId instead of by room.
 */
package app.ui.activity.quanzi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.bean.common.TypeChild;
import app.bean.quanzi.TopicCategoryResultList;
import app.ui.activity.SearchTypeActivity;

import com.common.library.android.core.util.Usual;
import com.obtatro.dinghong.task.CommonStringTask;
import com.obtatro.dinghong.task.TaskCallBackCache;
import com.obtatro.dinghong.util.AppConfig;
import com.obtatro.dinghong.util.JsonUtils;
import com.obtatro.dinghong.util.StaticMethood;

public class TopicCategoryActivity extends SearchTypeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getCategoryTask();
	}

	@Override
	public void getTask(String string) {
		super.getTask(string);
		// Null or empty text from the search box is ignored, and the screen stays open.
		if(!Usual.f_isNullOrEmpty(string)){
			Intent intent = new Intent(this, TopicSearchActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("keyWord",string);
			intent.putExtras(bundle);
			startActivity(intent);
			// Finishing here means Back from the search results skips past this screen.
			this.finish();
		}
	}

	private void getCategoryTask() {
		CommonStringTask commonStringTask = new CommonStringTask("get",
				"topic_category");
		commonStringTask.setTaskCallBackCache(new TaskCallBackCache() {
			@Override
			public void onPostExecute(Object obj, boolean isCache) {
				// The isCache flag is not checked, so a cached response and a later fresh one each
				// replace the list. A response that does not parse, or has no data, leaves the
				// list unchanged.
				TopicCategoryResultList result = JsonUtils.objectFromJson(
						obj.toString(), TopicCategoryResultList.class);
				if (result != null && result.getData() != null) {
					TopicCategoryActivity.this.setSounceList(result.getData()
							.getDataList());
				}
			}
		});
		commonStringTask.addParamter("keyword",StaticMethood.URLENCODE(""));
		commonStringTask.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,
				AppConfig.URL_TopicCategory);
		
	}

	@Override
	public void OnClickChild(View v) {
		super.OnClickChild(v);
		// The clicked child view must carry its TypeChild as its tag, because the cast below
		// relies on it.
		TypeChild typeChild = (TypeChild) v.getTag();
		Intent intent = new Intent(this, TopicDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("TypeChild", typeChild);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
