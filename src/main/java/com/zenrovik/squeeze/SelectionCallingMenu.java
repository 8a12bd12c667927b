/*
 * A SelectionMenu that hands itself to its Selector when makeCallBack runs; the selector must be
 * non-null by then.
 */
package com.zenrovik.squeeze;

class SelectionCallingMenu extends SelectionMenu
	{
	Selector selector;
	
	SelectionCallingMenu(String s1, String s2, String s3, Selector ac)
		{
		super (s1, s2, s3);
		selector = ac;
		}
	
	void makeCallBack()
		{
		selector.callBack(this);
		}
	
	}
