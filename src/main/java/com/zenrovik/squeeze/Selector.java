/*
 * Callback for whatever a SelectionCallingMenu notifies; it receives that menu as the argument.
 */
package com.zenrovik.squeeze;

interface Selector 
	{
	void callBack (SelectionCallingMenu sc);
	}
