/*
 * Holds one ad entry from a response. type is the field other code is shown changing: it is set to
 * 3 when the ad's package gets installed, and it is sent in requests of the DiankaiAD.url_d kind.
 */
package com.cn.zenvenix.model;

/**
 * 响应广告列表字段
 */
public class AL {
	String id = "";
	String pr = "";
	int a = 0;
	
	String sk = "";
	String pi = "";
	String cu = "";
	int t = 0;
	int wb = 0;
	
	/**
	 * Stays 0 until the constructor or setType changes it.
	 */
	int type = 0;
	String pn = "";
	String an = "";
	String ic = "";
	String mo = "";
	String ss = "";
	String ph = "";
	String me = "";
	/**
	 * Parameter order differs from field order: type, pn and an follow a, while ic, mo, ss, ph and
	 * me come last. Positional calls must follow this list, not the field declarations.
	 */
	public AL(String id, String pr, int a, int type,String pn, String an,
			String sk, String pi, String cu, int t, int wb, String ic,
			String mo, String ss, String ph, String me) {
		super();
		this.id = id;
		this.pr = pr;
		this.a = a;
		this.sk = sk;
		this.pi = pi;
		this.cu = cu;
		this.t = t;
		this.wb = wb;
		this.ic = ic;
		this.mo = mo;
		this.ss = ss;
		this.ph = ph;
		this.me = me;
		this.an = an;
		this.pn = pn;
		this.type = type;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getPn() {
		return pn;
	}
	public void setPn(String pn) {
		this.pn = pn;
	}
	public String getAn() {
		return an;
	}
	public void setAn(String an) {
		this.an = an;
	}
	public String getPh() {
		return ph;
	}
	public void setPh(String ph) {
		this.ph = ph;
	}
	public String getMe() {
		return me;
	}
	public void setMe(String me) {
		this.me = me;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPr() {
		return pr;
	}
	public void setPr(String pr) {
		this.pr = pr;
	}
	public int getA() {
		return a;
	}
	public void setA(int a) {
		this.a = a;
	}
	public String getSk() {
		return sk;
	}
	public void setSk(String sk) {
		this.sk = sk;
	}
	public String getPi() {
		return pi;
	}
	public void setPi(String pi) {
		this.pi = pi;
	}
	public String getCu() {
		return cu;
	}
	public void setCu(String cu) {
		this.cu = cu;
	}
	public int getT() {
		return t;
	}
	public void setT(int t) {
		this.t = t;
	}
	public int getWb() {
		return wb;
	}
	public void setWb(int wb) {
		this.wb = wb;
	}
	public String getIc() {
		return ic;
	}
	public void setIc(String ic) {
		this.ic = ic;
	}
	public String getMo() {
		return mo;
	}
	public void setMo(String mo) {
		this.mo = mo;
	}
	public String getSs() {
		return ss;
	}
	public void setSs(String ss) {
		this.ss = ss;
	}
	@Override
	public String toString() {
		// Leaves out ph and me, so those two never appear in logs that print an AL.
		return "AL [id=" + id + ", pr=" + pr + ", a=" + a + ", type="+type+", pn="+pn+", an="+an+", sk=" + sk + ", pi=" + pi
				+ ", cu=" + cu + ", t=" + t + ", wb=" + wb + ", ic=" + ic
				+ ", mo=" + mo + ", ss=" + ss + "]";
	}
	
	
}
