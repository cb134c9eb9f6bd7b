/*
 * Callback by which a caller asks for the login fragment, passing a phone number and an int.
 */
package com.jm.jy.backinterface;

public interface SelectFragmentCallBack {
	public void selectLoginFragment(String phone, int returns);
}
