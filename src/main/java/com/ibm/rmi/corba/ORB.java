package com.ibm.rmi.corba;

/**
 * The ORB.
 */
public class ORB {
}
