package com.zenrovik.squeeze;

class FileManager {
	/**
	 * Format codes; keep the two values distinct.
	 */
	final static int JPEG = 0, GIF = 1 ;
	static int ANY_NUM = 1657356239 ;

	static boolean flag ;

	static boolean registered ; // is this machine registered?
}
