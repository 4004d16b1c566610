package com.ibm.rmi.corba;

/**
 * A local CORBA object of the ORB.
 */
public class LocalObjectImpl extends org.omg.CORBA.LocalObject {
	/**
	 * The ORB this object belongs to.
	 */
	protected ORB orb;

	/**
	 * Constructor for LocalObjectImpl.
	 */
	public LocalObjectImpl(ORB orb) {
		// Subclasses reach the ORB through this protected field.
		this.orb = orb;
	}
}
