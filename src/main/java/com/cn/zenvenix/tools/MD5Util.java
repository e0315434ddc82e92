package com.cn.zenvenix.tools;

import com.cn.zenvenix.DiankaiAD;
import com.cn.zenvenix.model.AD_REQUEST;
import com.cn.zenvenix.model.AL;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The hashes that sign the ad requests and reports.
 */
public class MD5Util {

	/**
	 * Hex MD5 of the UTF-8 bytes, in upper case when upperCase is true.
	 */
	public static String getMD5Str(String str, boolean upperCase) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			String hex = String.format("%032x", new BigInteger(1, digest));
			return upperCase ? hex.toUpperCase() : hex;
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String getStr(AD_REQUEST request) {
		return request.getTokenSource();
	}

	/**
	 * The values getParams(al, requestType) sends: id, ic and the request, with the type for url_d.
	 */
	public static String getStr(AD_REQUEST request, AL al, String requestType) {
		String str = al.getId() + al.getIc() + request.getTokenSource();
		if (requestType.equals(DiankaiAD.url_d)) {
			str += al.getType();
		}
		return str;
	}
}
