/*
 * Holds shared string fields for the app process through plain getters and setters. The values
 * last only as long as the process and are not written anywhere. dataAimgUrl starts as an empty
 * string, while the other fields start null until set.
 */
package com.veltavio.tools;

import android.app.Application;

/**
 * 临时巡检拍照时保存的数据
 */
public class MyApplication extends Application {

	private String dataAimgUrl = "";
	private String dataAimgName;
	private String area;
	private String positionName;
	private String childStatus;

	public String getDataAimgUrl() {
		return dataAimgUrl;
	}

	public void setDataAimgUrl(String dataAimgUrl) {
		this.dataAimgUrl = dataAimgUrl;
	}

	public String getDataAimgName() {
		return dataAimgName;
	}

	public void setDataAimgName(String dataAimgName) {
		this.dataAimgName = dataAimgName;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public String getChildStatus() {
		return childStatus;
	}

	public void setChildStatus(String childStatus) {
		this.childStatus = childStatus;
	}
}
