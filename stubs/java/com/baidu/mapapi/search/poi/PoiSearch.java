// Stand-in for the Baidu POI search (not served by any registry), and for Baidu's search server behind it: a city
// search looks up the places in places.txt beside this file (one a line: city, name, address, BD-09 latitude and
// longitude, tab-separated) whose city or address holds the city asked for and whose name or address holds the
// keyword, ten a page, pages counted from 1. The answer reaches the listener on the main thread, as the SDK's does.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	private static final int PAGE_SIZE = 10;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(final PoiCitySearchOption option) {
		handler.post(new Runnable() {
			public void run() {
				PoiResult result = new PoiResult(find(option));
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}

	private static List<PoiInfo> find(PoiCitySearchOption option) {
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		int skip = (option.pageNum - 1) * PAGE_SIZE;
		try (BufferedReader in = new BufferedReader(new InputStreamReader(PoiSearch.class.getResourceAsStream("places.txt"), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null && found.size() < PAGE_SIZE; ) {
				String[] f = line.split("\t");
				if (f.length == 5 && (f[0].contains(option.city) || f[2].contains(option.city))
						&& (f[1].contains(option.keyword) || f[2].contains(option.keyword)) && skip-- <= 0) {
					PoiInfo poi = new PoiInfo();
					poi.city = f[0];
					poi.name = f[1];
					poi.address = f[2];
					poi.location = new LatLng(Double.parseDouble(f[3]), Double.parseDouble(f[4]));
					found.add(poi);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return found;
	}
}
