package com.velvimex.xiaoshitongyidong.base.data;

import android.content.SharedPreferences;

import com.hikvision.vmsnetsdk.LineInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The service entry information for server connections.
 *
 */
public class LineInformation {

    /** Share preferences */
    private SharedPreferences mSharePreferences = null;
    /** Editor of share preferences */
    private SharedPreferences.Editor preferencesEditor = null;

    /** Line number */
    private int mLineNumber = 1;
    /** Line id */
    private int mLineId = -1;
    /** Line name */
    private String mLineName = null;
    /** Line list */
    private List<LineInfo> mLineList = new ArrayList<LineInfo>();
    
    
    /**
     * Bind to the given shared preferences.
     * 
     */
    public LineInformation(SharedPreferences sPreferences) {
    	// With null preferences the editor stays null. Every setter then returns false, and the
    	// getters return only the in-memory defaults.
    	if (sPreferences != null) {
			this.mSharePreferences = sPreferences;
			this.preferencesEditor = sPreferences.edit();
		}
    }

    /**
     * Set the line name.<br/>
     * Line name.
     * 
     * @param linename name
     * @return true--success, false--failure
     */
    public boolean setLineName(String linename) {
        if (this.preferencesEditor == null) {
            return false;
        }
        // Stored in memory before the write, so getLineName() returns this value even if commit()
        // fails. Passing null removes the "linename" key.
        this.mLineName = linename;

        this.preferencesEditor.putString("linename", linename);
        // commit() writes synchronously. Its result is returned, so the method returns false
        // when the write fails.
        return this.preferencesEditor.commit();
    }
    
    /**
     * Set the line Id.<br/>
     * Line id.
     * 
     * @param lineid id
     * @return true--success, false--failure
     */
    public boolean setLineId(int lineid) {
        if (this.preferencesEditor == null) {
            return false;
        }
        this.mLineId = lineid;

        this.preferencesEditor.putInt("lineId", lineid);
        return this.preferencesEditor.commit();
    }

    /**
     * Get the line name.
     * 
     * @return name
     */
    public String getLineName() {
        // The name is read from preferences only once and then cached. A missing key gives "", so
        // once preferences exist the name is non-null, unless setLineName(null) set it back.
        if (this.mLineName == null && mSharePreferences != null) {
            this.mLineName = this.mSharePreferences.getString("linename", "");
        }
        return this.mLineName;
    }
    
    /**
     * Get the line id.
     * 
     * @return Id
     */
    public int getLineId() {
        if (mSharePreferences != null) {
            // Unlike the name, the id is re-read on every call, so the stored value always
            // replaces the field. The default is -1.
            this.mLineId = this.mSharePreferences.getInt("lineId", -1);
        }
        return this.mLineId;
    }

    public int getLineNumber() {
        if (mSharePreferences != null) {
            // Also re-read on every call. The default is 1 when nothing is stored.
            this.mLineNumber = this.mSharePreferences.getInt("lineNumber", 1);
        }
        return this.mLineNumber;
    }

    /**
     * Set the line number.<br/>
     * Line number.
     * 
     * @param num number
     * @return true--success, false--failure
     */
    public boolean setLineNumber(int num) {
        if (this.preferencesEditor == null) {
            return false;
        }
        this.mLineNumber = num;

        this.preferencesEditor.putInt("lineNumber", num);
        return this.preferencesEditor.commit();
    }
    
    /**
     * Set the line list.
     * 
     * @param info
     *        line information
     */
    public void setLineList(List<LineInfo> info) {
        // Kept in memory only and not persisted. Null is accepted and returned as is.
        this.mLineList = info;
    }

    /**
     * Get the line list.
     * @return line list
     */
    public List<LineInfo> getLineList() {
        return this.mLineList;
    }
}
