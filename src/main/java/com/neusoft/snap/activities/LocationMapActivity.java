/*
 * Shows a Baidu map in one of two modes chosen by the latitude extra: a zero value locates the
 * device and lets the user return the fix, any other value marks the given point and address. In
 * locate mode the location client is configured in onCreate, started in onResume and stopped in
 * onPause and onDestroy, and each new fix becomes the static lastLocation and the only marker.
 * returnLocationResult sends that fix back to the caller, while finishWithCancel returns a cancel.
 */
package com.neusoft.snap.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.BDNotifyListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.R;

public class LocationMapActivity extends NmafFragmentActivity
{
	/**
	 * Static, so shared by every instance; it is reassigned in onCreate and receives the lifecycle
	 * calls.
	 */
	static MapView mapView = null;
	
	/**
	 * 最后的定位
	 */
	static BDLocation lastLocation = null;

	/**
	 * Set in onCreate; BaiduSDKReceiver uses it as the toast context.
	 */
	public static LocationMapActivity instance = null;

	SnapTitleBar titleBar;

	/**
	 * 定位图层显示方式
	 */
	private MyLocationConfiguration.LocationMode locationMode;

  LocationClient locationClient;
  
  public MyLocationListener locationListener = new MyLocationListener();
  
  private BaiduMap baiduMap;
  
  private BaiduSDKReceiver sdkReceiver;
  
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_map);
		instance = this;
		
		titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
		// 1.与title关联
		titleBar.setLeftLayoutClickListener(new LocationMapLocateClickListener(this));
		titleBar.setRightLayoutClickListener(new LocationMapRouteClickListener(this));
		// 2.初始化MapView
		mapView = (MapView) findViewById(R.id.location_map_view);
		
    Intent i = getIntent();
		// 0 is the default, so a real point at exactly latitude 0 is treated as no location and
		// the device is located instead.
		double lati = i.getDoubleExtra("latitude", 0);
		
		// 3.获取BaiduMap组件
		locationMode = MyLocationConfiguration.LocationMode.NORMAL;
		// baiduMap comes from the layout's view before mapView is reassigned below, so markers and
		// camera moves go to that view.
		baiduMap = mapView.getMap();//得到地图对象  
		
		// 4.配置地图参数
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f); //设置地图状态
		baiduMap.setMapStatus(msu);
		enableLongClick(); // 长按事件
		
		if (lati == 0)
		{// 5.获取地点
			// 显示定位按钮
			titleBar.showRightLayout();

			mapView = new MapView(this, new BaiduMapOptions());
			baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(locationMode, true, null));
			// 开始定位
			startLocating();
		}
		else
		{
			// 隐藏定位按钮
			titleBar.hideRightLayout();
			
			double longi = i.getDoubleExtra("longitude", 0);
			String addressString = i.getStringExtra("address");
			LatLng point = new LatLng(lati, longi);
			mapView = new MapView(this,new BaiduMapOptions().mapStatus(new MapStatus.Builder().target(point).build()));
			
			// 显示目标点
			showAddressMarker(lati, longi, addressString);
		}
		
		// The action strings must equal what the SDK broadcasts; the receiver is unregistered in
		// onDestroy.
		IntentFilter iFilter = new IntentFilter();
	    iFilter.addAction("permission check error");
	    iFilter.addAction("network error");
	    sdkReceiver = new BaiduSDKReceiver();
	    this.registerReceiver(sdkReceiver, iFilter);
	}

	final void finishWithCancel() {
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * Returns its argument unchanged; both marker paths pass their points through it.
	 */
	private LatLng toMapCoordinate(LatLng latLng)
	{
	  return latLng;
	}
	
	
	private void showAddressMarker(double latitude, double longitude, String address)
	{
		// 隐藏选择按钮
		titleBar.hideRightLayout();
		
		//定义Maker坐标点 
		LatLng point = toMapCoordinate(new LatLng(latitude, longitude));
		
		// 构建Marker图标 
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions().position(point).icon(bitmap).zIndex(4).draggable(true);

		// 在地图上添加Marker，并显示  
		baiduMap.addOverlay(option);// 在地图上显示Overlay

		// Zoom 17 is closer than the 15 set in onCreate.
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(point, 17.0f); //设置地图状态
		baiduMap.animateMapStatus(msu);
	}

	private void startLocating()
	{
		showProgress();

		locationClient = new LocationClient(this); // 声明新的LocationClient
	  locationClient.registerLocationListener(locationListener);
	  
	    //配置定位SDK参数
	  LocationClientOption option = new LocationClientOption();
	  option.setOpenGps(true);           // 打开gps
	  // While started, the client reports a fix every 30000 ms, that is every 30 seconds.
	  option.setScanSpan(30000);         // 定位间隔30s
	  option.setAddrType("all");         // 定位地址
	  locationClient.setLocOption(option); //  配置项
	}

	@Override
	protected void onPause()
	{
		// Stopping here and starting in onResume limits locating to the visible period; clearing
		// lastLocation means a return after resuming needs a fresh fix.
		mapView.onPause();
		if (locationClient != null)
		{
			locationClient.stop();
		}

		super.onPause();
		lastLocation = null;
	}

	@Override
	protected void onResume()
	{
		mapView.onResume();
		// The client exists only in locate mode.
		if (this.locationClient != null)
    {
      locationClient.start();
    }
    super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		if (locationClient != null)
    {
      locationClient.stop();
    }
    mapView.onDestroy();
    this.unregisterReceiver(sdkReceiver);
		super.onDestroy();
	}

	private void enableLongClick()
	{
		// 允许长按
		mapView.setLongClickable(true);
	}

	/**
	 * The launching intent is reused as the result, so its original extras go back too, with
	 * latitude, longitude and address overwritten when a fix exists.
	 */
	public void returnLocationResult()
	{
		Intent intent = getIntent();
		// 尚未定位时不带位置返回，由调用方提示无法获取位置
		if (lastLocation != null) {
			intent.putExtra("latitude", lastLocation.getLatitude());
			intent.putExtra("longitude", lastLocation.getLongitude());
			intent.putExtra("address", lastLocation.getAddrStr());
		}

		setResult(RESULT_OK, intent);
		finish();
	}

	public class MyLocationListener implements BDLocationListener
  {
    @Override
    public void onReceiveLocation(BDLocation location)
    {
      // Null reports are ignored; every other report shows the return button and hides progress,
      // even when the position is unchanged.
      if (location != null)
      {
        Log.d("map", "On location change received:" + location);
        Log.d("map", "addr:" + location.getAddrStr());
        // 显示定位按钮
        titleBar.showRightLayout();
 
        hideProgress();
			  
        // 防止重复刷新
        if ((lastLocation != null) 
            && (lastLocation.getLatitude() == location.getLatitude())
            && (lastLocation.getLongitude() == location.getLongitude()))
        {
          // Coordinates are compared for exact double equality, so any movement, however small,
          // redraws.
          Log.d("map", "same location, skip refresh");
        }
        else
        {
          // The new fix replaces what returnLocationResult will send, and the map is cleared
          // before the marker is added so only one marker stays.
          lastLocation = location;
          
          // 清空图层,否则会有多个Marker
          baiduMap.clear();
          
          // 进行Marker设置
          //定义Maker坐标点  
          LatLng point = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
          
          LatLng latLng = toMapCoordinate(point);
          // 构建Marker图标 
          BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
          // 构建MarkerOption，用于在地图上添加Marker
          OverlayOptions option = new MarkerOptions().position(latLng).icon(bitmap).zIndex(4).draggable(true);

          // 在地图上添加Marker，并显示  
          baiduMap.addOverlay(option);// 在地图上显示Overlay
          
          MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(latLng, 17.0f); //设置地图状态
          baiduMap.animateMapStatus(msu);
        }
      }
    }

    public void handleLocation(BDLocation location)
    {
    }
  }
  
  public class NotifyListener extends BDNotifyListener {
    @Override
    public void onNotify(BDLocation mlocation, float distance) {
    }
  }
  
  /**
   * 构造广播监听类，监听 SDK key 验证以及网络异常广播
   */
  public class BaiduSDKReceiver extends BroadcastReceiver {
      @Override
      public void onReceive(Context context, Intent intent) {
          String action = intent.getAction();
          // Looked up on each broadcast, though only the network error branch shows it.
          String str_error = getResources().getString(R.string.network_error);
          
          if (action.equals("permission check error")) {
              Log.e("snap_im", "SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR");
          }
          else if (action.equals("network error")) {
              // Uses the static instance as context rather than the receiver's context argument.
              Toast.makeText(LocationMapActivity.instance, str_error, Toast.LENGTH_SHORT).show();
          }
      }
  }
}
