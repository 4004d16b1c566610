package com.ibm.rmi.poa;

import org.omg.CORBA.Policy;

/**
 * A POA, holding the policies it was created with.
 */
public class POAImpl {
	private Policy[] policies;

	/**
	 * Constructor for POAImpl.
	 */
	public POAImpl(Policy[] policies) {
		this.policies = policies;
	}

	/**
	 * @return the policy of the given type, or null if there is none
	 */
	public Policy getPolicy(int type) {
		// The first policy of the type wins. policies and its entries must be non-null, or this
		// throws NullPointerException.
		for (int i = 0; i < policies.length; i++) {
			if (policies[i].policy_type() == type)
				return policies[i];
		}
		return null;
	}
}
