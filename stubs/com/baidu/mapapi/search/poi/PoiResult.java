// Stand-in for Baidu Map SDK search: one page of a place search.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {

    List<PoiInfo> allPoi;
    int totalPoiNum;
    int currentPageNum;

    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }

    public int getTotalPoiNum() {
        return totalPoiNum;
    }

    @Override
    public String toString() {
        return "PoiResult{error=" + error + ", page=" + currentPageNum + ", count="
                + allPoi.size() + ", total=" + totalPoiNum + "}";
    }
}
