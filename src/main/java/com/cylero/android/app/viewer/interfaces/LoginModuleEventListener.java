/*
 * Login flow callbacks: one opens the reset view, and the other two receive a Bundle carrying the
 * request's input values.
 */
package com.cylero.android.app.viewer.interfaces;

import android.os.Bundle;

public interface LoginModuleEventListener {

	public void requestResetPasswordView();

	public void requestResetPasswordService(Bundle bundle);
	
	public void checkValidUser(Bundle bundle);

}
