/*
 * Shows a swipeable, zoomable gallery of image URLs passed in the launching intent's extras.
 * onCreate reads the extras first, then builds a black-backed pager whose adapter creates one
 * PhotoView per URL. The activity's instantiateItem loads each URL into its PhotoView through the
 * shared FinalBitmap loader. The imageNum extra picks the page shown first.
 */
package com.common.library.android.view.photoView.sample;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.common.library.android.until.AfinalFactory;
import uk.co.senab.photoview.PhotoView;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class ViewPager2Activity extends Activity {
	private ViewPager mViewPager;
	public static final String IMAGELIST = "imageList";
	public static final String IMAGENUM = "imageNum";  //放大显示一个图片的起始值
	ArrayList<String> imageList;
	int imageNum;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before the adapter is set, because getCount reads imageList.
		getImageList();

		mViewPager = new HackyViewPager(this);
		mViewPager.setBackgroundColor(Color.BLACK);
		setContentView(mViewPager);
		mViewPager.setAdapter(new SamplePagerAdapter());
		// Page 0 is already the pager's default, so only a positive start index needs setting.
		if(imageNum>0)
			mViewPager.setCurrentItem(imageNum);
	}
	
	private void getImageList(){
		 
	     try
	     {  
	       Bundle bundle = getIntent().getExtras();  
	       // finish() does not end onCreate, so the pager is still built; imageList stays null and
	       // the adapter reports zero pages.
	       if (bundle == null) { 
	    	   Toast.makeText(getApplicationContext(), "数据为空", Toast.LENGTH_LONG).show();
	    	   finish();
	       } else {
	         // Without this key the list stays null and the pager shows nothing.
	         imageList = bundle.getStringArrayList(IMAGELIST);  
	         if(bundle.containsKey(IMAGENUM))
	         imageNum = bundle.getInt(IMAGENUM);
	       }
	     } catch(Exception e){  
	       e.printStackTrace();  
	       Toast.makeText(getApplicationContext(), "数据为空", Toast.LENGTH_LONG).show();
	       finish();
	     }
	   }  

	class SamplePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// A null list counts as empty, so the pager does not fail when the extras were
			// missing.
			return imageList == null ? 0 : imageList.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// Passes the current list to the activity's method, which adds the page view to the
			// container.
			return ViewPager2Activity.this.instantiateItem(container, position, imageList);

		}
		

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page key is the view itself, because instantiateItem returns the PhotoView it
			// added.
			return view == object;
		}

	}
	
	
	/**
	 * Builds one page. It creates a PhotoView, starts loading the URL at this position into it,
	 * and adds it to the container at full size. The view is returned so the adapter can match it
	 * and later remove it.
	 */
	public View instantiateItem(ViewGroup container, int position,
			ArrayList<String> imageList) {
		PhotoView photoView = new PhotoView(container.getContext());
		FinalBitmap finalBitmap = AfinalFactory.getFinalBitmap(this);
		String url = imageList.get(position);

		finalBitmap.display(photoView, url);

		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return photoView;
	}
}
