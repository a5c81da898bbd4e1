/*
 * Shows a single location on a Baidu map with a marker and an info window that holds a title, an
 * address and a navigation button. setupViews reads the title, the address and a
 * longitude,latitude string from the intent extras. It then centres the map on that point at zoom
 * 16, hides the built-in zoom controls, and adds the marker and the window. The navigation button
 * hands a geo URI to any app that can view it. onPause, onResume and onDestroy forward the
 * activity lifecycle to the MapView.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.common.library.android.core.util.Usual;
import com.common.library.android.until.LogUntil;
import com.obtatro.dinghong.R;

public class BaseMapActivity  extends TitleBarActivity{

	public   MapView mMapView = null;
	public BaiduMap mBaiduMap;
	DisplayMetrics metrics;
	/**
	 * Both stay 0 when the location string has fewer than two parts.
	 */
	double lat;
	double lng;
	String title;
	String address;
	String localtionString;
	
	@Override
	public int getContentView() {
		return R.layout.activity_map;
	}

	@Override
	public void setupViews() {
		showBackwardView(0, true);
		title = getBundle("title", String.class);
		address = getBundle("address", String.class);
		localtionString = getBundle("location", String.class);
		// Longitude comes first; for example, "116.40,39.90" gives lng 116.40 and lat 39.90, while
		// a string with no comma leaves both coordinates at 0.
		String[] loc = localtionString.split(",");
		if (loc.length > 1) {
			lat = Usual.f_getDouble(loc[1]);
			lng = Usual.f_getDouble(loc[0]);
		}

		setTitle(title);
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		 LogUntil.e(TAG, "------------------init----------------");
		    mMapView = (MapView) findViewById(R.id.mapView_baseActivity);
	        /**
			  * 获取地图控制器
			  */
			mBaiduMap = mMapView.getMap();
	        //设置中心点,和缩放级别
			 //纬度坐标
			double cLat =lat;
			//经度坐标
			double cLon =lng;
	        LatLng p = new LatLng(cLat, cLon);
	        // Hides any ZoomControls child that the MapView adds.
	        int count = mMapView.getChildCount();
	        for (int i = 0; i < count; i++) {
				View child = mMapView.getChildAt(i);
				if (child instanceof ZoomControls) {
					child.setVisibility(View.GONE);
				}
			}
	        zoomTo(16);

	        addItemOverlay(p);
	}
	

	/**
	 * 用设置地图中心点
	 * @param latLng 要设置成为中心点的地理坐标
	*/
	public void animateTo(LatLng latLng) {
		 MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
		  mBaiduMap.animateMapStatus(mapStatusUpdate);
	}

	
	/**
	 * 设置地图缩放级别
	 */
	public void zoomTo(float zoom) {
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(zoom);
		mBaiduMap.setMapStatus(msu);
	}
	/**
	 * 在地图上添加Overlay，用来显示定位点等信息
	 * 
	 * @param point
	 */
	public void addItemOverlay(LatLng point) {
		BitmapDescriptor bitmap = null;
	    try {
	        if(point != null){
		        //定位当前位置
		        animateTo(point);
		        bitmap =  BitmapDescriptorFactory.fromResource(R.drawable.icon_point); 
	       }
	        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
		     mBaiduMap.addOverlay(option);
	        addWindow(point);
	     }catch (Exception e){
	     } 
		
	}

	private void addWindow(LatLng pt) {
		
		InfoWindow mInfoWindow;
		
		// 创建InfoWindow展示的view 
		LayoutInflater inflater = LayoutInflater.from(this);
		
		View  view = inflater.inflate(R.layout.v_map_window, null);
		Button button = (Button) view.findViewById(R.id.button_mapWindow_navi);
		button.setOnClickListener(new NaviClick(pt, title, address));
		TextView titleTextView = (TextView)view.findViewById(R.id.textView_mapWindow_title);
		TextView addressTextView = (TextView)view.findViewById(R.id.textView_mapWindow_address);
		titleTextView.setText(title);
		addressTextView.setText(address);
		// The third argument is the y offset that InfoWindow applies relative to the point.
		mInfoWindow = new InfoWindow(view, pt, -47);  //根据经纬度设置窗口的
		mBaiduMap.showInfoWindow(mInfoWindow);
		
	}

	/**
	 * Captures the point when the window is built so that the click can turn it into a geo URI.
	 */
	class NaviClick implements View.OnClickListener{
		LatLng latLng ;
		String title;
		String address;
		public NaviClick(LatLng latLng, String title, String address) {
			super();
			this.latLng = latLng;
			this.title = title;
			this.address = address;
		}
		@Override
		public void onClick(View v) {
			try {
				// Produces geo:latitude,longitude; if no app handles ACTION_VIEW for this URI,
				// startActivity throws and the toast asks the user to install a navigation app.
				Uri uri = Uri.parse("geo:" + latLng.latitude + "," + latLng.longitude);
				Intent intent = new Intent (Intent. ACTION_VIEW, uri);  
				BaseMapActivity.this.startActivity(intent); //启动调用
			} catch (Exception e) {
				ToastShow("没有导航客户端,请先安装");
			}
		}
		
		
	}
	@Override
    protected void onPause() {
        // The MapView needs its host activity's lifecycle calls forwarded to it.
        mMapView.onPause();
        super.onPause();
    }
    @Override
	 protected void onResume() {
        mMapView.onResume();
        super.onResume();
	 }
    
    @Override
	protected void onDestroy() {
    	 LogUntil.e(TAG, "------------------onDestroy----------------");
    	 // Clears the marker and the info window from the map before the view is destroyed.
    	 mMapView.getMap().clear();//清空地图
    	 mMapView.onDestroy();
		 super.onDestroy();
	}
}
