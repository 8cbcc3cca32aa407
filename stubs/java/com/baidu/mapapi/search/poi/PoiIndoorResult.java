// Stand-in for the Baidu search SDK (not served by any registry): an answer of a kind of search the stand-in never runs.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
