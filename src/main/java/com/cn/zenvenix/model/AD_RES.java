/*
 * Carries the fields of an ad response together with its list of AL entries; it only stores and
 * returns values.
 */
package com.cn.zenvenix.model;

import java.util.ArrayList;

/**
 * 响应字段
 */
public class AD_RES {
	
	int ap = 0;
	int cl = 0;
	String il = "";
	int it = 0;
	int tn = 0;
	int ti = 0;
	String sv = "";
	int ae = 0;
	
	/**
	 * The constructor replaces this default with the caller's list, and getAl returns that same
	 * list, so a change through either reference is seen by both.
	 */
	ArrayList<AL> al = new ArrayList<AL>();
	public AD_RES(int ap, int cl, String il, int it, int tn, int ti,
			String sv, int ae, ArrayList<AL> al) {
		super();
		this.ap = ap;
		this.cl = cl;
		this.il = il;
		this.it = it;
		this.tn = tn;
		this.ti = ti;
		this.sv = sv;
		this.ae = ae;
		this.al = al;
	}
	public int getAp() {
		return ap;
	}
	public void setAp(int ap) {
		this.ap = ap;
	}
	public int getCl() {
		return cl;
	}
	public void setCl(int cl) {
		this.cl = cl;
	}
	public String getIl() {
		return il;
	}
	public void setIl(String il) {
		this.il = il;
	}
	public int getIt() {
		return it;
	}
	public void setIt(int it) {
		this.it = it;
	}
	public int getTn() {
		return tn;
	}
	public void setTn(int tn) {
		this.tn = tn;
	}
	public int getTi() {
		return ti;
	}
	public void setTi(int ti) {
		this.ti = ti;
	}
	public String getSv() {
		return sv;
	}
	public void setSv(String sv) {
		this.sv = sv;
	}
	public int getAe() {
		return ae;
	}
	public void setAe(int ae) {
		this.ae = ae;
	}
	public ArrayList<AL> getAl() {
		return al;
	}
	public void setAl(ArrayList<AL> al) {
		this.al = al;
	}
	@Override
	public String toString() {
		// Includes al through ArrayList.toString, which prints each AL with its own toString.
		return "AD_RES [ap=" + ap + ", cl=" + cl + ", il=" + il + ", it=" + it
				+ ", tn=" + tn + ", ti=" + ti + ", sv=" + sv + ", ae=" + ae
				+ ", al=" + al + "]";
	}
	
	
}
