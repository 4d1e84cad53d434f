/*
 * Panel that shows the current coordinates and a satellite map image. On each start it checks fine
 * location permission. If the permission is missing, a tap view asks for it through the console,
 * and a denial restores the tap view. loadLocation fetches one location, shows it to six decimals,
 * and loads a 300x200 static map centred on it. tv_loading shows progress and is cleared on
 * success. createContentView must run before onStart, because the lateinit views are assigned
 * there.
 */
package com.ss.arison.plugins.imp

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.location.Location
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import core.location.finder.LocationFinder
import com.ss.aris.open.console.Console
import com.ss.aris.open.console.impl.PermissionCallback
import com.ss.common.WrapImageLoader
import com.ss.arison.R
import com.ss.arison.plugins.BasePluginPanel

class LocationMapPlugin(context: Context, console: Console, group: ViewGroup?): BasePluginPanel(context, console, group) {
	
	
	/**
	 * Loading status text, also reused for the "Failed." message.
	 */
	private lateinit var tv_loading: TextView;
	private lateinit var tv_latlng: TextView;
	private lateinit var tapView: View;
	private lateinit var mapView: ImageView;
	
	override fun getTitle(): String {
		return "DATA TRANSMISSION"
	}
	
	override fun onStart() {
		super.onStart()
		// Checked on every start, so permission granted elsewhere takes effect on the next start.
		if(ContextCompat.checkSelfPermission(
				hostContext,
				Manifest.permission.ACCESS_FINE_LOCATION
			) != PackageManager.PERMISSION_GRANTED) {
			tapView.visibility = View.VISIBLE
			tapView.setOnClickListener {
				// The loading text appears as soon as the user taps, before the permission answer
				// arrives.
				tv_loading.visibility = View.VISIBLE
				tapView.visibility = View.GONE
				hostConsole.requestPermission(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), object : PermissionCallback {
					override fun onPermissionResult(isGranted: Boolean, shouldShowRationale: Boolean) {
						if(isGranted) {
							loadLocation();
						} else {
							tv_loading.visibility = View.GONE
							tapView.visibility = View.VISIBLE
						}
					}
				})
			}
		} else {
			tapView.visibility = View.GONE
			tv_loading.visibility = View.VISIBLE
			loadLocation();
		}
	}
	
	// Shows the coordinates and a static satellite map around them
	private fun loadLocation() {
		LocationFinder().getLocation(hostContext, object : LocationFinder.LocationListener {
			override fun gotLocation(location: Location?) {
				// A null location shows failure in both texts, and no map is requested.
				if(location == null) {
					tv_latlng.text = "Access location failed"
					tv_loading.text = "Failed."
				} else {
					// Six decimals: a latitude of 52.5200066 becomes "52.520007".
					var lat = String.format("%.6f", location.latitude);
					var lng = String.format("%.6f", location.longitude);
					tv_latlng.text = "$lat,$lng"
					// The request puts longitude first, then latitude, then zoom 4.07 and bearing
					// 0, for a 300x200 image.
					var uri = "https://api.mapbox.com/styles/v1/mapbox/satellite-v9/static/${location.longitude},${location.latitude},4.07,0/300x200?access_token=YOUR_MAPBOX_ACCESS_TOKEN"
					WrapImageLoader.getInstance().loadImage(uri, object : WrapImageLoader.OnImageLoadCallback {
						override fun onFailed() {
							tv_loading.text = "Failed."
						}
						
						override fun onImageLoaded(bm: Bitmap) {
							// The loading text is cleared once the map bitmap arrives.
							tv_loading.text = ""
							mapView.setImageBitmap(bm)
						}
						
					})
				}
			}
		})
	}
	override fun createContentView(parent: ViewGroup): View? {
		
		val contentView = LayoutInflater.from(hostContext).inflate(R.layout.layout_plugin_map, parent, false)
		tv_loading = contentView.findViewById(R.id.tv_loading)
		tv_latlng = contentView.findViewById(R.id.tv_latlng)
		tapView = contentView.findViewById(R.id.layout_grant_permission)
		mapView = contentView.findViewById(R.id.image_map)
		
		return contentView;
	}
}
