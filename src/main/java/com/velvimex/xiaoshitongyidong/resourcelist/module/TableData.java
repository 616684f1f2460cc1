/*
 * Holds one level of a resource tree: lists of control units, regions and cameras, each with its
 * own paging state, plus a type, a parent id and an all-loaded flag. setData and the copy
 * constructor copy list contents and Status values rather than sharing the source's lists or
 * Status objects, while the element objects themselves are shared. clearListData and resetStatus
 * are separate, so a full restart needs both.
 */
package com.velvimex.xiaoshitongyidong.resourcelist.module;

import com.hikvision.vmsnetsdk.CameraInfo;
import com.hikvision.vmsnetsdk.ControlUnitInfo;
import com.hikvision.vmsnetsdk.RegionInfo;

import java.util.ArrayList;
import java.util.List;

public class TableData {

	public List<ControlUnitInfo> mCtrlUnitList = new ArrayList<ControlUnitInfo>();

	public List<RegionInfo> mRegionList = new ArrayList<RegionInfo>();

	public List<CameraInfo> mCameraList = new ArrayList<CameraInfo>();

	/**
	 * Each list pages independently, so each keeps its own page counter and end flag.
	 */
	public Status mCtrlUnitStatus = new Status();
	public Status mRegionStatus = new Status();
	public Status mCameraStatus = new Status();

	public int mType = 1;
	/**
	 * The defaults are type 1 and parent id "0", and setData and the copy constructor overwrite
	 * both.
	 */
	public String mParentID = "0";

	public boolean mIsAllDataLoadFinish = false;

	/**
	 * Status is an inner class, not a static one, so each Status belongs to a TableData instance;
	 * paging starts at page 1 with isEnd false.
	 */
	public class Status {

		public int curPage = 1;
		public boolean isEnd = false;
		
		public void reset(){
			curPage = 1;
			isEnd = false;
		}
	}

	/**
	 * Clears this object's own lists and refills them from data, so later adds or clears on data's
	 * lists leave this copy unchanged, though the element objects are added as the same
	 * references. data and its three Status fields must be non-null. Example: if data holds 3
	 * cameras with camera page 2 and isEnd true, then afterwards this object holds those 3 cameras
	 * and its own camera Status reads page 2, true.
	 */
	public void setData(TableData data) {
		mCtrlUnitList.clear();
		if (null != data.mCtrlUnitList && data.mCtrlUnitList.size() > 0) {

			for (int i = 0, len = data.mCtrlUnitList.size(); i < len; i++) {
				ControlUnitInfo controlUnitInfo = data.mCtrlUnitList.get(i);
				mCtrlUnitList.add(controlUnitInfo);
			}
		}
		mRegionList.clear();
		if (null != data.mRegionList && data.mRegionList.size() > 0) {

			for (int i = 0, len = data.mRegionList.size(); i < len; i++) {
				RegionInfo regionInfo = data.mRegionList.get(i);
				mRegionList.add(regionInfo);
			}
		}
		mCameraList.clear();
		if (null != data.mCameraList && data.mCameraList.size() > 0) {

			for (int i = 0, len = data.mCameraList.size(); i < len; i++) {
				CameraInfo cameraInfo = data.mCameraList.get(i);
				mCameraList.add(cameraInfo);
			}
		}

		// Status is copied field by field so that this object's Status objects stay separate from
		// data's.
		this.mCtrlUnitStatus.curPage = data.mCtrlUnitStatus.curPage;
		this.mCtrlUnitStatus.isEnd = data.mCtrlUnitStatus.isEnd;

		this.mRegionStatus.curPage = data.mRegionStatus.curPage;
		this.mRegionStatus.isEnd = data.mRegionStatus.isEnd;

		this.mCameraStatus.curPage = data.mCameraStatus.curPage;
		this.mCameraStatus.isEnd = data.mCameraStatus.isEnd;

		this.mType = data.mType;
		this.mParentID = data.mParentID;

		this.mIsAllDataLoadFinish = data.mIsAllDataLoadFinish;
	}
	
	public void clearListData(){
		if (null != mCtrlUnitList) {
			this.mCtrlUnitList.clear();
		}
		if (null != mRegionList) {
			this.mRegionList.clear();
		}
		if (null != mCameraList) {
			this.mCameraList.clear();
		}
	}
	
	/**
	 * Resets paging and the all-loaded flag but keeps the list contents.
	 */
	public void resetStatus(){
		if (null != mCtrlUnitStatus) {
			this.mCtrlUnitStatus.reset();
		}
		if (null != mRegionStatus) {
			this.mRegionStatus.reset();
		}
		if (null != mCameraStatus) {
			this.mCameraStatus.reset();
		}
		
		this.mIsAllDataLoadFinish = false;
	}
	
	/**
	 * Release only empties the lists; paging state and the other fields are kept.
	 */
	public void tableDataRelease(){
		this.clearListData();
	}
	
	public TableData(){
		
	}
	
	/**
	 * Performs the same copy as setData, but the lists start empty here, so no clear is needed
	 * first.
	 */
	public TableData(TableData data){
		//内部List数据需要单独赋值，避免数据源改动造成异常
		if (null != data.mCtrlUnitList && data.mCtrlUnitList.size() > 0) {
			for (int i = 0, len = data.mCtrlUnitList.size(); i < len; i++) {
				ControlUnitInfo controlUnitInfo = data.mCtrlUnitList.get(i);
				this.mCtrlUnitList.add(controlUnitInfo);
			}
		}
		if (null != data.mRegionList && data.mRegionList.size() > 0) {
			for (int i = 0, len = data.mRegionList.size(); i < len; i++) {
				RegionInfo regionInfo = data.mRegionList.get(i);
				this.mRegionList.add(regionInfo);
			}
		}
		if (null != data.mCameraList && data.mCameraList.size() > 0) {
			for (int i = 0, len = data.mCameraList.size(); i < len; i++) {
				CameraInfo cameraInfo = data.mCameraList.get(i);
				this.mCameraList.add(cameraInfo);
			}
		}
		this.mCtrlUnitStatus.curPage = data.mCtrlUnitStatus.curPage;
		this.mCtrlUnitStatus.isEnd = data.mCtrlUnitStatus.isEnd;

		this.mRegionStatus.curPage = data.mRegionStatus.curPage;
		this.mRegionStatus.isEnd = data.mRegionStatus.isEnd;

		this.mCameraStatus.curPage = data.mCameraStatus.curPage;
		this.mCameraStatus.isEnd = data.mCameraStatus.isEnd;

		this.mType = data.mType;
		this.mParentID = data.mParentID;

		this.mIsAllDataLoadFinish = data.mIsAllDataLoadFinish;
	}

}
