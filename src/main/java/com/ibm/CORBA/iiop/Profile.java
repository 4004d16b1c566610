package com.ibm.CORBA.iiop;

/**
 * An IOR profile.
 */
public class Profile {
}
