package com.ad.myad;

public class DataConstant {
	// The ad server's base URLs, each ending in '/'. By default the ad server
	// stand-in on this machine; a host or a test may point it elsewhere.
	public static String[] PREFIX_HOSTS = { "http://localhost:8089/" };
}
