package com.ibm.CORBA.iiop;

/**
 * Gives an IOR interceptor the temporary profile of the IOR being created.
 */
public interface ExtendedIORInfo {
	/**
	 * @return the temporary IOR profile
	 */
	Profile getProfile();
}
