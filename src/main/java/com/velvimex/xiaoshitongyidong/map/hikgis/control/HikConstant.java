/*
 * Shared string keys, a timing value, a search radius and message codes for finished camera
 * loading and for single-item and list popups.
 */
package com.velvimex.xiaoshitongyidong.map.hikgis.control;

public class HikConstant {
	 public static final String GIS_MAP  = "GIS_MAP";
	 public static final String SOURCE  = "SOURCE";
	 public static final String CAMERA_ID  = "CAMERA_ID";
	 
	 public static final int UPDATE_TIME  = 10000;
	 public static final int SEARCH_RADIUS  = 5;
	 
	 public static final int GET_GIS_CAMERA_FINISH = 1;
	 public static final int POP_SINGLE_ITEM = 2;
	 public static final int POP_LIST_ITEM = 3;
}
