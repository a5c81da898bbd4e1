/*
 * Loads hot search keywords from the home hotwords endpoint and shows them as one category group
 * in the list inherited from SearchTypeActivity. A tapped keyword or an action search both go
 * through searchResult. That method requests keywords again with the chosen word and opens
 * SearchingResultActivity with the word under "keyword". The isCache flag is ignored, so cached
 * and fresh results both replace the list.
 */
package app.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.bean.common.TypeChild;
import app.bean.common.TypeFather;
import app.bean.home.Hotwords;
import app.bean.home.HotwordsResultList;
import app.ui.activity.SearchTypeActivity;

import com.common.library.android.core.util.Usual;
import com.common.library.android.until.LogUntil;
import com.obtatro.dinghong.task.CommonStringTask;
import com.obtatro.dinghong.task.TaskCallBackCache;
import com.obtatro.dinghong.util.AppConfig;
import com.obtatro.dinghong.util.JsonUtils;
import com.obtatro.dinghong.util.ResultCode;
import com.obtatro.dinghong.util.StaticMethood;

import java.util.ArrayList;

public class ServiceCategoryActivity extends SearchTypeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void getTask(String keyWord) {
		super.getTask(keyWord);
		LogUntil.e("Home_QueryAll", "得到接口分类");
		CommonStringTask task = new CommonStringTask("get",
				"home_hotwords");
		task.setTaskCallBackCache(new TaskCallBackCache() {

			@Override
			public void onPostExecute(Object object, boolean isCache) {
				HotwordsResultList resultList = JsonUtils.objectFromJson(
						object.toString(), HotwordsResultList.class);
				// The list is replaced only when the parsed result passes the null-list check and
				// has data; otherwise the previously shown keywords stay.
				if (!ResultCode.isNullList(resultList)&&resultList.getData()!=null) {
					setSounceList(getTypeFatherData(resultList.getData()
							.getDataList()));
				}
			}

		});
		// An empty or null keyword sends no "keyword" parameter at all, so the plain hot list is
		// requested; a non-empty one is URL-encoded first.
		if(!Usual.f_isNullOrEmpty(keyWord)){
			task.addParamter("keyword", StaticMethood.URLENCODE(keyWord));
		}
		task.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR,
				AppConfig.URL_Home_Hotwords);
	}

	/**
	 * Always returns a single-group list: one TypeFather with id 0 named "热门搜索", whose children
	 * are the hotwords in order. For example, three hotwords give one father with three children,
	 * each with id taken from getSearcheId and name from getKeyword. An empty input gives a father
	 * with no children.
	 */
	private ArrayList<TypeFather> getTypeFatherData(ArrayList<Hotwords> arrayList) {
		ArrayList<TypeFather> fatherList = new ArrayList<TypeFather>();
		TypeFather father = new TypeFather();
		fatherList.add(father);
		father.setId(0);
		father.setName("热门搜索");
		ArrayList<TypeChild> childs = new ArrayList<TypeChild>();
		father.setChild(childs);
		for (int i = 0; i < arrayList.size(); i++) {
			TypeChild child = new TypeChild();
			child.setId(arrayList.get(i).getSearcheId());
			child.setName(arrayList.get(i).getKeyword());
			childs.add(child);
		}
		return fatherList;
	}

	@Override
	public void searchByAction(String actionKeyWord) {
		searchResult(actionKeyWord);
	}

	@Override
	public void OnClickChild(View v) {
		super.OnClickChild(v);
		// The clicked view's tag must be a TypeChild, and its name is used as the search word.
		TypeChild typeChild = (TypeChild) v.getTag();
		searchResult(typeChild.getName());
	}

	private void searchResult(String searchKeyWord) {
		// The request is asynchronous, so the result screen starts without waiting for the
		// refreshed keyword list.
		getTask(searchKeyWord);
		Intent intentResultAction = new Intent(this,
				SearchingResultActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("keyword",searchKeyWord);
		intentResultAction.putExtras(bundle);
		startActivity(intentResultAction);
	}

}
