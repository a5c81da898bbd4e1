/*
 * Shows a swipeable, zoomable gallery of image URLs taken from the launching intent's extras.
 * onCreate reads the list and an optional start index, then sets up a black-backed pager. Its
 * inner adapter builds each PhotoView and loads the URL into it with the shared FinalBitmap
 * loader.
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

public class ViewPagerActivity extends Activity {
	private ViewPager mViewPager;
	public static final String IMAGELIST = "imageList";
	public static final String IMAGENUM = "imageNum";  //放大显示一个图片的起始值
	ArrayList<String> imageList;
	int imageNum;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setAdapter, since the adapter's count depends on imageList.
		getImageList();

		mViewPager = new HackyViewPager(this);
		mViewPager.setBackgroundColor(Color.BLACK);
		setContentView(mViewPager);
		mViewPager.setAdapter(new SamplePagerAdapter());
		// An index of 0 needs no call, because the pager already starts on the first page.
		if(imageNum>0)
			mViewPager.setCurrentItem(imageNum);
	}
	
	private void getImageList(){
		 
	     try
	     {  
	       Bundle bundle = getIntent().getExtras();  
	       // After finish() onCreate still runs to the end; the null list leaves the pager with
	       // zero pages.
	       if (bundle == null) { 
	    	   Toast.makeText(getApplicationContext(), "数据为空", Toast.LENGTH_LONG).show();
	    	   finish();
	       } else {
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
			// A missing list counts as zero pages, so getCount never reads a null list.
			return imageList == null ? 0 : imageList.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// Each page gets a new PhotoView. The image loads into it after the view is returned,
			// and it fills the container.
			PhotoView photoView = new PhotoView(container.getContext());
			FinalBitmap finalBitmap = AfinalFactory.getFinalBitmap(ViewPagerActivity.this);
			String url = imageList.get(position);

			finalBitmap.display(photoView, url);

			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The object that instantiateItem returns is the view itself, so checking identity is
			// enough.
			return view == object;
		}

	}
}
