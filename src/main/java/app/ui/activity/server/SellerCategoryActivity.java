/*
 * Category search screen for sellers. After creation it fetches the seller categories and passes
 * them to the SearchTypeActivity base class as the list to display. A typed non-empty keyword or a
 * tapped category's name then opens ServicerSearchResultActivity with that text as the "keyword"
 * extra. Unlike the service search, the category request here carries no area parameter.
 */
package app.ui.activity.server;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.bean.common.TypeChild;
import app.bean.common.TypeFather;
import app.bean.quanzi.TopicCategoryResultList;
import app.ui.activity.SearchTypeActivity;

import com.common.library.android.core.util.Usual;
import com.common.library.android.until.LogUntil;
import com.obtatro.dinghong.task.CommonStringTask;
import com.obtatro.dinghong.task.TaskCallBackCache;
import com.obtatro.dinghong.util.AppConfig;
import com.obtatro.dinghong.util.JsonUtils;

import java.util.ArrayList;

public class SellerCategoryActivity extends SearchTypeActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see app.ui.activity.SearchTypeActivity#afterOnCreate()
	 */
	@Override
	public void afterOnCreate()
	{
		super.afterOnCreate();
		getCategoryKeyWord();
	}

	@Override
	public void getTask(String keyWord)
	{

		super.getTask(keyWord);
		// A null or empty keyword starts no search.
		if (!Usual.f_isNullOrEmpty(keyWord))
		{
			searchKeyWord(keyWord);
		}
	}

	/**
	 * 获取所有的分类
	 */
	private void getCategoryKeyWord()
	{
		LogUntil.e("seller_category", "得到接口分类");
		CommonStringTask task = new CommonStringTask("get", "seller_category");
		task.setTaskCallBackCache(new TaskCallBackCache()
		{

			@Override
			public void onPostExecute(Object object, boolean isCache)
			{
				TopicCategoryResultList resultList = JsonUtils.objectFromJson(object.toString(), TopicCategoryResultList.class);
				// The response is parsed as TopicCategoryResultList. A null parse or missing data
				// leaves the current list as it is.
				if (resultList != null && resultList.getData() != null)
				{
					setSounceList(resultList.getData().getDataList());
				}
			}
		});

		task.executeOnExecutor(AppConfig.LIMITED_TASK_EXECUTOR, AppConfig.URL_SellerCategory);
	}

	/**
	 * Wraps the given children in a one-element list holding a single group with id 0 and a fixed
	 * heading. The group is added to the list before its fields are set, which works because the
	 * list holds a reference to the same object.
	 */
	private ArrayList<TypeFather> getTypeFatherData(ArrayList<TypeChild> listChilds)
	{
		ArrayList<TypeFather> fathers = new ArrayList<TypeFather>();
		TypeFather father = new TypeFather();
		fathers.add(father);
		father.setId(0);
		father.setName("热门搜索");
		father.setChild(listChilds);
		return fathers;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see app.ui.activity.SearchTypeActivity#OnClickChild(android.view.View)
	 */
	@Override
	public void OnClickChild(View view)
	{
		super.OnClickChild(view);
		// The tapped view's tag holds its TypeChild, and that child's name is searched just like a
		// typed keyword.
		TypeChild typeChild = (TypeChild) view.getTag();
		searchKeyWord(typeChild.getName());
	}

	/**
	 * 查找
	 */
	private void searchKeyWord(String keyWord)
	{
		Intent intent = new Intent(this, ServicerSearchResultActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("keyword", keyWord);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
