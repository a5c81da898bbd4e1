/*
 * Builds a city picker: a searchable list of cities grouped under pinyin-initial header rows, with
 * a touchable # and A–Z column beside it that scrolls the list. viewInit inflates the layout once,
 * draws the index column, binds an empty list and then requests the city list in the background.
 * The parsed result goes through notifyDataList, which sorts it into newCities via sortIndex and
 * sortList, maps each index letter to its header row in selector and binds the adapter. Typing in
 * the search box filters cities by name and refills newCities. Tapping a row stores the name in
 * AppConfig.CITY_SERVER and shared preferences, tells the ChangeInterface listener and hides the
 * view.
 */
package app.ui.letterIndex;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.bean.City;
import app.bean.CityResult;

import com.common.library.android.core.util.Usual;
import com.obtatro.dinghong.AppApplication;
import com.obtatro.dinghong.R;
import com.obtatro.dinghong.task.CommonStringTask;
import com.obtatro.dinghong.task.TaskCallBackCache;
import com.obtatro.dinghong.util.AppConfig;
import com.obtatro.dinghong.util.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

public class LetterIndexActivity extends LinearLayout {
	public static final String EXTRA_PERSON = "person";
	public static final String EXTRA_PERSONS = "persons";
	private ListView listView;
	private ListViewAdapter adapter;
	private ImageView clearImageView;
	private LinearLayout layoutIndex;
	private TextView tv_show;
	private EditText seacherEditText;
	// 按字母排列
	private String[] indexStr = { "#", "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z" };
	/**
	 * Index letter to the position of that letter's header row in newCities; rebuilt by
	 * notifyDataList and read by the index column's touch listener.
	 */
	private HashMap<String, Integer> selector;
	/**
	 * Pixel height of one letter row in the index column, also used to turn a touch y into a
	 * letter index.
	 */
	private int height;
	/**
	 * Full list last passed to notifyDataList; searches filter from this, not from the rows shown.
	 */
	private ArrayList<City> cities = null;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus && !hadWindowFocus) {
			hadWindowFocus = true;
		}
	}

	private boolean hadWindowFocus = false;

	public LetterIndexActivity(Context context) {
		super(context);
	}

	public LetterIndexActivity(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LetterIndexActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	TextView textView;

	/**
	 * height is the pixel height shared by the 27 index letters, and textView receives the chosen
	 * city name.
	 */
	public void viewInit(Context context, int height, TextView textView) {
		// clearImageView is only assigned inside this block, so a second call does nothing, not
		// even replace textView.
		if (clearImageView == null) {

			ArrayList<City> cityTemp = new ArrayList<City>();
			this.textView = textView;

			View view = LayoutInflater.from(context).inflate(
					R.layout.layout_letterindex_main, null);
			this.addView(view);
			clearImageView = (ImageButton) findViewById(R.id.ImageButton_LetterIndex_clear);
			clearImageView.setOnClickListener(onClickListener);
			seacherEditText = (EditText) findViewById(R.id.editText_LetterIndex_seacher);
			layoutIndex = (LinearLayout) findViewById(R.id.layout_LetterIndex);
			layoutIndex.setBackgroundColor(Color.parseColor("#00ffffff"));
			listView = (ListView) findViewById(R.id.listView_LetterIndex);
			tv_show = (TextView) findViewById(R.id.tv_LetterIndex);
			tv_show.setVisibility(View.GONE);
			// Integer division: 540 gives 20 px per letter, and 550 also gives 20, leaving 10 px
			// below Z.
			this.height = height / (indexStr.length);
			Log.e("", "height=" + height + "   this.height=" + this.height);

			// height must be set before this, since the letter rows and the touch mapping both use
			// it.
			getIndexView();

			// Binding an empty list first sets up the adapter, selector and listeners before the
			// request returns.
			notifyDataList(cityTemp);

			getCityList();
		}

	}

	// 获取城市列表
	private void getCityList() {
		CommonStringTask commonStringTask = new CommonStringTask("get",
				"basic_city");
		commonStringTask.setTaskCallBackCache(new TaskCallBackCache() {
							@Override
							public void onPostExecute(Object result, boolean isCache) {
								// A result that fails to parse or has no data is ignored and the
								// current list stays.
								CityResult cityResult = JsonUtils.objectFromJson(result.toString(), CityResult.class);
								if (cityResult==null||cityResult.getData()==null) {
									return;
								}
								
								ArrayList<City> cities=cityResult.getData().getDataList();
								// Its pinyin starts with "#", so sortIndex makes a "#" header for
								// it, which sorts ahead of the letters and matches the first index
								// letter.
								City city=new City(0,"#全国");
								city.setPy("#quanguo");
								cities.add(city);
								notifyDataList(cities);
							}
		});
		commonStringTask.executeOnExecutor(
				AppConfig.LIMITED_TASK_EXECUTOR,
				new String[] { AppConfig.URL_Basic_City });
	}

	private void testData(String citynameString, ArrayList<City> cityTemp) {
		City city = new City();
		city.setName(citynameString);
		cityTemp.add(city);
	}

	// 设置listview数据
	private void setListData(List<City> citys) {

		String[] allNames = sortIndex(citys);

		// 按拼音进行排序
		sortList(allNames, citys);
	}

	/**
	 * editText内容改变事件
	 * 
	 * @param textString
	 */
	private void seacherChanged(String textString) {
		List<City> changeCitys = new ArrayList<City>();
		// Case-sensitive substring match on the display name; empty text matches every city,
		// restoring the full list.
		for (City city : cities) {
			if (city.getName().contains(textString)) {
				changeCitys.add(city);
			}
		}
		// setListData clears and refills newCities, the same list object the adapter was given, so
		// notifying the adapter redraws it.
		setListData(changeCitys);
		adapter.notifyDataSetChanged();
	}

	// TextWatcher
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			seacherChanged(s.toString());
		}
	};

	// 更新列表数据
	public void notifyDataList(ArrayList<City> list) {

		// Keeps the unsorted input as the search source; setListData also writes each city's
		// pinYinName.
		cities = list;

		// 得到首字母数组和排序好的城市数据
		setListData(cities);

		// 自定义Selector
		selector = new HashMap<String, Integer>();
		for (int j = 0; j < indexStr.length; j++) {
			for (int i = 0; i < newCities.size(); i++) {
				// Header rows carry their letter as name, in the case of the pinyin, so this records
				// the position of each header whose letter is in indexStr, whatever its case.
				if (newCities.get(i).getName().equalsIgnoreCase(indexStr[j])) {
					selector.put(indexStr[j], i);
				}
			}
		}

		// 加入适配器
		adapter = new ListViewAdapter(LetterIndexActivity.this, newCities);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(onItemClickListener);
		seacherEditText.addTextChangedListener(textWatcher);

	}

	/**
	 * Rows shown in the list: header rows and copied city rows in sorted order.
	 */
	private List<City> newCities=new ArrayList<City>();
	
	private void sortList(String[] sortIndex, List<City> cities) {

		// Strings of length 1 are headers from sortIndex and become City rows with id 0. Longer
		// strings are full pinyin, and every city of the given list whose pinYinName equals one is
		// copied in list order, once: a pinyin shared by several cities appears once per city, so
		// its repeats are skipped.
		newCities.clear();

		for (int j = 0; j < sortIndex.length; j++) {
			if (sortIndex[j].length() != 1) {
				if (j > 0 && sortIndex[j].equals(sortIndex[j - 1])) {
					continue;
				}
				for (int k = 0; k < cities.size(); k++) {
					if (sortIndex[j].equals(cities.get(k).getPinYinName())) {
						// Each row is a new City built from the source's fields, separate from the
						// objects in cities.
						City c = new City(cities.get(k).getCityId(), cities
								.get(k).getPy(), cities.get(k).getName(),
								cities.get(k).getHot(), cities.get(k)
										.getIsValit(), cities.get(k)
										.getPinYinName());
						newCities.add(c);
					}

				}
			} else {
				newCities
						.add(new City(0, sortIndex[j]));
			}
		}
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Removing "#" turns the "#全国" entry into "全国".
			AppConfig.CITY_SERVER =newCities.get(position).getName().replace("#", "");
			textView.setText( AppConfig.CITY_SERVER);
			// Also stored in shared preferences under the key CITY_SERVER.
			AppApplication.sharedPreferencesUntil.setString("CITY_SERVER",
					textView.getText().toString());
			
			if (changeInterface != null) {
				changeInterface
						.changeCity(AppConfig.CITY_SERVER);
			}

			// Hides the picker 100 ms after the tap using the view's handler, which Android only
			// provides while the view is attached to a window.
			getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					setVisibility(View.GONE);
				}
			}, 100);
		}
	};

	// 搜索框右边清除事件
	OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Clearing the text fires afterTextChanged, which filters with an empty string and so
			// shows every city again.
			seacherEditText.setText("");
		}
	};

	public void setImageViewIcon(String url, ImageView imageView) {
	}

	// 按照首字母排序
	public String[] sortIndex(List<City> cities) {

		// Sorted distinct first characters of each named city's pinyin; these become the header
		// strings.
		TreeSet<String> tSet = new TreeSet<String>();
		for (City bean : cities) {
			if (!Usual.f_isNullOrEmpty(bean.getName())) {
				// A city with a null or empty name gets no header, yet its pinyin is still added
				// below.
				tSet.add(bean.getPy().substring(0, 1));
			}
		}

		// One slot per header plus one per city.
		int leng = cities.size() + tSet.size();
		String[] result = new String[leng];

		int index = 0;
		for (String string : tSet) {
			result[index++] = string;
		}
		
		String[] pinyins=new String[cities.size()];
		for (int i = 0; i < cities.size(); i++) {
			cities.get(i).setPinYinName(cities.get(i).getPy());
			pinyins[i]=cities.get(i).getPy();
		}
		// Headers fill the front, pinyins follow from index tSet.size().
		System.arraycopy(pinyins, 0, result, tSet.size(), pinyins.length);

		// Case-insensitive order puts each one-character header just before the pinyins that start
		// with it, e.g. #, #quanguo, b, beijing, s, shanghai.
		Arrays.sort(result, String.CASE_INSENSITIVE_ORDER);

		return result;
	}

	ChangeInterface changeInterface;

	public ChangeInterface getChangeInterface() {
		return changeInterface;
	}

	public void setChangeInterface(ChangeInterface changeInterface) {
		this.changeInterface = changeInterface;
	}

	// 生成右侧字母索引,触摸时跳转到对应字母的位置
	public void getIndexView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, height);
		// Setting the touch listener inside the loop replaces it on each pass, so one listener
		// handles the whole column.
		for (int i = 0; i < indexStr.length; i++) {
			TextView tv = new TextView(getContext());
			tv.setLayoutParams(params);
			tv.setText(indexStr[i]);
			tv.setPadding(10, 0, 10, 0);
			layoutIndex.addView(tv);
			layoutIndex.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					float y = event.getY();
					// 根据触摸位置计算字母下标
					int index = (int) (y / height);
					if (index > -1 && index < indexStr.length) {
						String key = indexStr[index];
						// A letter with no header row in the current list scrolls nothing.
						if (selector.containsKey(key)) {
							int pos = selector.get(key);
							// selector positions count only newCities rows, so any list header
							// views are added to reach the right row.
							if (listView.getHeaderViewsCount() > 0) {
								listView.setSelectionFromTop(
										listView.getHeaderViewsCount() + pos, 0);
							} else {
								listView.setSelectionFromTop(pos, 0);
							}
							tv_show.setVisibility(View.VISIBLE);
							tv_show.setText(indexStr[index]);
						}
					}
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						layoutIndex.setBackgroundColor(Color.parseColor("#D3D3D3"));
						break;
					case MotionEvent.ACTION_UP:
						layoutIndex.setBackgroundColor(Color.parseColor("#00ffffff"));
						tv_show.setVisibility(View.GONE);
						break;
					default:
						break;
					}
					// Consuming every event keeps move and up events coming here, so dragging
					// keeps scrolling and the up resets the column.
					return true;
				}
			});
		}
	}

}
