/*
 * Shows camera entries in a popup list and passes the tapped entry to a parent Handler. The
 * constructors assign currentAct first, then findViews inflates the layout, and only after that
 * can InitData attach or refresh the adapter. setDataSource replaces the list and goes through
 * InitData again. A click looks up the item at its position and, if setHandler supplied a Handler,
 * sends it with what 568; otherwise the click is ignored.
 */
package com.velvimex.xiaoshitongyidong.map.business.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.map.business.module.GisDialogListAdapter;
import com.velvimex.xiaoshitongyidong.map.business.module.MGisCameraInfo;

import java.util.List;

public class GisListDialog extends PopupWindow implements
		AdapterView.OnItemClickListener {
	public Activity currentAct;
	LayoutInflater layInflater;
	View layView;
	ListView lst;
	GisDialogListAdapter adpter;
	Handler mHandler;
	
	List<MGisCameraInfo> gisList;

	/**
	 * This constructor attaches no adapter, so the list stays empty until setDataSource is called.
	 */
	public GisListDialog(Activity ac) {
		super(ac);
		currentAct = ac;
		findViews();
		
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(ac.getResources().getDrawable(R.drawable.gis_overlay_list_bg));
	}
	
	public GisListDialog(Activity ac, List<MGisCameraInfo> data) {
		super(ac);
		currentAct = ac;
		gisList = data;

		findViews();
		InitData();
		
		setFocusable(true);
		setOutsideTouchable(true);
	}

	public GisListDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Uses currentAct, so that field must be assigned before this runs.
	 */
	private void findViews(){
		layInflater = (LayoutInflater) currentAct
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layView = layInflater.inflate(
				R.layout.view_showpop_gislist, null);
		lst = (ListView) layView
				.findViewById(R.id.view_showgispop_list);
		lst.setDivider(currentAct.getResources().getDrawable(R.drawable.gis_overlay_list_line));
		lst.setOnItemClickListener(this);
		this.setContentView(layView);
	}
	
	/**
	 * The first call creates the adapter and attaches it; later calls only hand the new list to
	 * that same adapter.
	 */
	private void InitData(){
		if (adpter == null) {
			adpter = new GisDialogListAdapter(currentAct, gisList);
			lst.setAdapter(adpter);
		} else {
			adpter.setDataSource(gisList);
		}
	}

	/**
	 * A null list counts as size 0 rather than throwing.
	 */
	public int getListSize(){
		if (this.gisList == null){
			return 0;
		}
		return gisList.size();
	}
	
	public void setDataSource(List<MGisCameraInfo> data) {
		this.gisList = data;
		InitData();
	}
	
	public void setHandler(Handler hander) {
		this.mHandler = hander;
	}
	
	void sendMessageToParentFrame(MGisCameraInfo gisCam) {
		if (this.mHandler != null) {
			Message msg = new Message();
			// message id the parent handler reacts to for a picked camera
			msg.what = 568;
			msg.obj = gisCam;
			this.mHandler.sendMessage(msg);
		}
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index,
			long arg3) {
		// The cast assumes the adapter yields MGisCameraInfo items.
		Object item = parent.getItemAtPosition(index);
		if (item != null) {
			MGisCameraInfo cam = (MGisCameraInfo) item;
			this.sendMessageToParentFrame(cam);
		}
	}
}
