/*
 * Holds the device and app fields sent with an ad request and turns them into either a signed
 * query string or a form body. The constructor derives two values once: ssim, a concatenation of
 * most fields, and token, a double MD5 computed through MD5Util. Both are fixed at construction,
 * so later setters change the sent fields but not ssim or token. getParams(AL, String) signs each
 * call afresh with the ad and request type, while getParams() sends the stored token.
 */
package com.cn.zenvenix.model;

import android.net.Uri;

import com.cn.zenvenix.DiankaiAD;
import com.cn.zenvenix.tools.MD5Util;
import com.lidroid.dksdkxutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * 广告请求参数
 */
public class AD_REQUEST {
	String as = "";
	String at = "";
	String dn = "";
	String db = "";
	String os = "";
	String ov = "";
	String sw = "";
	String sh = "";
	String sn = "";
	String cid = "";
	String cr = "";
	String lat = "";
	String lng = "";
	String isw = "";
	String lip = "";
	String sim = "";
	String sr = "";
	String aid = "";
	String mac = "";
	String ap = "";
	String ist = "";
	String pid = "";
	String pn = "";
	String mn = "";
	String sv = "";
	String ssim = "";
	String token = "";
	public AD_REQUEST(String as, String at, String dn, String db, String os, String ov, String sw,
			String sh, String sn, String cid, String cr, String lat, String lng,
			String isw, String lip, String sim, String aid, String mac,
			String ap, String ist, String pid, String pn, String mn) {
		super();
		this.as = as;
		this.at = at;
		this.dn = dn;
		this.db = db;
		this.os = os;
		this.ov = ov;
		this.sw = sw;
		this.sh = sh;
		this.sn = sn;
		this.cid = cid;
		this.cr = cr;
		this.lat = lat;
		this.lng = lng;
		this.isw = isw;
		// lip is set to empty whatever the lip argument holds; only setLip gives it a value, and
		// that comes after ssim and token are already fixed.
		this.lip = "";
		this.sim = sim;
		this.aid = aid;
		this.mac = mac;
		this.ap = ap;
		this.ist = ist;
		this.pid = pid;
		this.pn = pn;
		this.mn = mn;
		// sv is fixed here and not taken from a parameter.
		this.sv = "1.0.0";
		// ssim is assigned after every field it reads, and token last, so neither is computed from
		// a half-filled object.
		this.ssim = getSsim();
		this.token = getMd5String();
	}
	public String getAs() {
		return as;
	}
	public void setAs(String as) {
		this.as = as;
	}
	public String getAt() {
		return at;
	}
	public void setAt(String at) {
		this.at = at;
	}
	public String getDn() {
		return dn;
	}
	public void setDn(String dn) {
		this.dn = dn;
	}
	public String getDb() {
		return db;
	}
	public void setDb(String db) {
		this.db = db;
	}
	public String getOs() {
		return os;
	}
	public void setOs(String os) {
		this.os = os;
	}
	public String getOv() {
		return ov;
	}
	public void setOv(String ov) {
		this.ov = ov;
	}
	public String getSw() {
		return sw;
	}
	public void setSw(String sw) {
		this.sw = sw;
	}
	public String getSh() {
		return sh;
	}
	public void setSh(String sh) {
		this.sh = sh;
	}
	
	public String getSsim() {
		// Joins values with no separators, so different splits of the same text give the same
		// result: sim "ab" with lip "" equals sim "a" with lip "b". This reads the fields as they
		// are now, unlike the stored ssim.
		return sim+lip+isw+lng+getSr()+os+db+dn+at+as;
	}
	
	
	public String getSn() {
		return sn;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getCr() {
		return cr;
	}
	public void setCr(String cr) {
		this.cr = cr;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getLng() {
		return lng;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
	public String getIsw() {
		return isw;
	}
	public void setIsw(String isw) {
		this.isw = isw;
	}
	public String getLip() {
		return lip;
	}
	public void setLip(String lip) {
		this.lip = lip;
	}
	public String getSim() {
		return sim;
	}
	public void setSim(String sim) {
		this.sim = sim;
	}
	public String getAid() {
		return aid;
	}
	public String getSr() {
		// Feeds the middle of getSsim and, like it, joins values without separators. With lat "1",
		// cr "2" and the rest empty, it gives "12".
		return this.lat+this.cr+this.cid+sn+sh+sw+ov;
	}
	public void setAid(String aid) {
		this.aid = aid;
	}
	public String getMac() {
		return mac;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public String getAp() {
		return ap;
	}
	public void setAp(String ap) {
		this.ap = ap;
	}
	public String getIst() {
		return ist;
	}
	public void setIst(String ist) {
		this.ist = ist;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getPn() {
		return pn;
	}
	public void setPn(String pn) {
		this.pn = pn;
	}
	public String getMn() {
		return mn;
	}
	public void setMn(String mn) {
		this.mn = mn;
	}
	public String getSv() {
		return sv;
	}
	public void setSv(String sv) {
		this.sv = sv;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getTokenSource() {
		// Uses the stored ssim field, not getSsim(), so it reflects the values from construction
		// time.
		return pid+ist+ap+mac+aid+ssim;
	}
	public String getMd5String(AL al,String requestType) {
		// Hashes twice, the inner MD5 call with false and the outer with true, over text that
		// MD5Util builds from this request, the ad and the request type.
		return MD5Util.getMD5Str(MD5Util.getMD5Str(MD5Util.getStr(this, al, requestType),false),true);
	}
	
	public String getMd5String(){
		// The same double hash without an ad or request type; the constructor uses it to fill
		// token.
		return MD5Util.getMD5Str(MD5Util.getMD5Str(MD5Util.getStr(this),false),true);
	}
	
	
	/**
	 * Builds a query path with each value URL-encoded.
	 */
	public String getParams(AL al,String requestType){
		// The result begins with "/?" and lists the ad's id and ic before this request's fields.
		// al must be non-null because its getters are called.
		String params = "/?id="+Uri.encode(al.getId())+
				"&ic="+Uri.encode(al.getIc())+
				"&as="+Uri.encode(as)+
				"&pn="+Uri.encode(pn)+
				  "&mn="+Uri.encode(mn)+
				  "&sv="+Uri.encode(sv)+
				  "&ap="+Uri.encode(ap)+
				  "&at="+Uri.encode(at)+
				  "&dn="+Uri.encode(dn)+
				  "&db="+Uri.encode(db)+
				  "&os="+Uri.encode(os)+
				  "&ov="+Uri.encode(ov)+
				  "&sw="+Uri.encode(sw)+
				  "&sh="+Uri.encode(sh)+
				  "&sn="+Uri.encode(sn)+
				  "&cid="+Uri.encode(cid)+
				  "&cr="+Uri.encode(cr)+
				  "&lat="+Uri.encode(lat)+
				  "&lng="+Uri.encode(lng)+
				  "&isw="+Uri.encode(isw)+
				  "&lip="+Uri.encode(lip)+
				  "&sim="+Uri.encode(sim)+
				  "&aid="+Uri.encode(aid)+
				  "&mac="+Uri.encode(mac)+
				  "&ist="+Uri.encode(ist)+
				  "&pid="+Uri.encode(pid);

		// requestType must be non-null because equals is called on it; only the DiankaiAD.url_d
		// kind adds the ad's type.
		if (requestType.equals(DiankaiAD.url_d)) {
			params+="&type="+al.getType();
		}
		// The token is recomputed for this ad and request type on each call; the stored token
		// field is not used here.
		params+="&token="+getMd5String(al,requestType);
		return params;
	}
	
	
	public RequestParams getParams(){
		// Unlike the query form, this sends the stored token and leaves out the ad's id, ic and
		// type.
		RequestParams params = new RequestParams();
		params.addHeader(HTTP.CONTENT_TYPE, "application/x-www-form-urlencoded");
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("as", as));	
		paramList.add(new BasicNameValuePair("at", at));
		paramList.add(new BasicNameValuePair("dn", dn));
		paramList.add(new BasicNameValuePair("db", db));
		paramList.add(new BasicNameValuePair("os", os));
		paramList.add(new BasicNameValuePair("ap", ap));
		paramList.add(new BasicNameValuePair("ov", ov));
		paramList.add(new BasicNameValuePair("sw", sw));
		paramList.add(new BasicNameValuePair("sh", sh));
		paramList.add(new BasicNameValuePair("sn", sn));
		paramList.add(new BasicNameValuePair("cid", cid));
		paramList.add(new BasicNameValuePair("cr", cr));
		paramList.add(new BasicNameValuePair("lat", lat));
		paramList.add(new BasicNameValuePair("lng", lng));
		paramList.add(new BasicNameValuePair("isw", isw));
		paramList.add(new BasicNameValuePair("lip", lip));
		paramList.add(new BasicNameValuePair("sim", sim));
		paramList.add(new BasicNameValuePair("aid", aid));
		paramList.add(new BasicNameValuePair("mac", mac));
		paramList.add(new BasicNameValuePair("ist", ist));
		paramList.add(new BasicNameValuePair("pid", pid));
		paramList.add(new BasicNameValuePair("pn", pn));
		paramList.add(new BasicNameValuePair("mn", mn));
		paramList.add(new BasicNameValuePair("sv", sv));
		paramList.add(new BasicNameValuePair("token", token));
		params.addBodyParameter(paramList);
		return params;
	}
	@Override
	public String toString() {
		return "AD_REQUEST [as=" + as + ", at=" + at + ", dn=" + dn + ", db=" + db + ", os="
				+ os + ", ov=" + ov + ", sw=" + sw + ", sh=" + sh + ", sn=" + sn
				+ ", cid=" + cid + ", cr=" + cr + ", lat=" + lat + ", lng=" + lng
				+ ", isw=" + isw + ", lip=" + lip + ", sim=" + sim + ", aid="
				+ aid + ", mac=" + mac + ", ap=" + ap + ", ist=" + ist + ", pid=" + pid
				+ ", pn=" + pn + ", mn=" + mn + ", sv=" + sv + ", token="
				+ token + "]";
	}

	
}
