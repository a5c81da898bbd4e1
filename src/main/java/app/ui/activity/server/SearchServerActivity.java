/*
 * Search screen for services, built on SearchTypeActivity. After creation it loads the service
 * categories for the configured city and hands them to the base class as the list to display. A
 * typed non-empty keyword and a tapped category name both open ServerSearchResultActivity with
 * that text as the "keyword" extra.
 */
package app.ui.activity.server;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.bean.common.TypeChild;
import app.bean.server.ServiceCategoryResultList;
import app.ui.activity.SearchTypeActivity;

import com.common.library.android.core.util.Usual;
import com.obtatro.dinghong.task.CommonStringTask;
import com.obtatro.dinghong.task.TaskCallBackCache;
import com.obtatro.dinghong.util.AppConfig;
import com.obtatro.dinghong.util.JsonUtils;
import com.obtatro.dinghong.util.StaticMethood;

public class SearchServerActivity extends SearchTypeActivity
{

	@Override
	public void getTask(String keyWord)
	{
		super.getTask(keyWord);
		// A null or empty keyword opens nothing, so a blank search stays on this screen.
		if(!Usual.f_isNullOrEmpty(keyWord))
		{
			searchKeyWord(keyWord);
		}
	}

	@Override
	public void afterOnCreate()
	{
		super.afterOnCreate();
		getCategoryKeyWord();
	}

	/**
	 * 获取所有的分类
	 */
	private void getCategoryKeyWord()
	{
		CommonStringTask task = new CommonStringTask("get", "service_category");
		task.setTaskCallBackCache(new TaskCallBackCache()
		{

			@Override
			public void onPostExecute(Object object, boolean isCache)
			{
				ServiceCategoryResultList resultList = JsonUtils.objectFromJson(object.toString(), ServiceCategoryResultList.class);
				// If parsing yields null or a result without data, the list already shown is left
				// unchanged.
				if (resultList != null&&resultList.getData()!=null)
				{
					setSounceList(resultList.getData().getDataList());
				}
			}
		});
		// The city name is URL-encoded before it is sent as the "area" parameter.
		task.addParamter("area", StaticMethood.URLENCODE(AppConfig.CITY_SERVER));
		task.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR, AppConfig.URL_ServiceCategory);
	}

	/* (non-Javadoc)
	 * @see app.ui.activity.SearchTypeActivity#OnClickChild(android.view.View)
	 */
	@Override
	public void OnClickChild(View view)
	{
		super.OnClickChild(view);
		// Each category view carries its TypeChild as its tag, and the child's name is searched
		// exactly as if it had been typed.
		TypeChild typeChild=(TypeChild) view.getTag();
		searchKeyWord(typeChild.getName());
	}
	/**
	 * 查找
	 */
	private void searchKeyWord(String keyWord)
	{
		// Result screens receive only the keyword string; they read it back under the same
		// "keyword" key.
		Intent intent = new Intent(this, ServerSearchResultActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("keyword", keyWord);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
