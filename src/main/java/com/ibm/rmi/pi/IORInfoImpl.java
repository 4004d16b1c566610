package com.ibm.rmi.pi;

import com.ibm.CORBA.ras.ORBRas;
import com.ibm.jvm.classloader.TransientAllocation;
import com.ibm.rmi.Profile;
import com.ibm.rmi.corba.ORB;
import com.ibm.rmi.poa.POAImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INV_POLICY;
import org.omg.PortableInterceptor.IORInfo;

/**
 * <code>IORInfoImpl</code> is the implementation of the <code>IORInfo</code>
 * interface.
 *
 * It collects the <code>TaggedComponents</code> added by interceptors while an
 * IOR is being created, and gives access to the temporary IOR profile
 * (<code>iorProfile</code>) and to the POA that issued the IOR
 * (<code>poaImpl</code>).
 */
public class IORInfoImpl extends
		com.ibm.rmi.corba.LocalObjectImpl implements IORInfo,
		com.ibm.CORBA.iiop.ExtendedIORInfo, TransientAllocation {
	/**
	 * TaggedComponents to be added to every profile.
	 */
	private List allProfiles = new ArrayList();

	/**
	 * TaggedComponents for specific profiles, stored as a mapping between
	 * Integer profile id and List of TaggedComponents
	 */
	private Map specificProfiles = new HashMap(1);

	/**
	 * Temporary IOR profile, exposed through getProfile().
	 */
	private Profile iorProfile;

	/**
	 * Target object, if it is a CORBA object.
	 */
	private org.omg.CORBA.Object targetObject;

	/**
	 * POAImpl that issued this IOR; used to look up effective policies.
	 */
	private POAImpl poaImpl;

	/**
	 * Constructor for IORInfoImpl.
	 *
	 * @param newOrb
	 *            ORB
	 * @param targetIorProfile
	 *            temporary IOR profile
	 * @param target
	 *            target object
	 * @param poa
	 *            POAImpl that issued this IOR
	 */
	public IORInfoImpl(ORB newOrb, Profile targetIorProfile,
			Object target, POAImpl poa) {
		super(newOrb);
		iorProfile = targetIorProfile;

		// If the object is a CORBA.Object we can safely cast.
		if (target instanceof org.omg.CORBA.Object)
			targetObject = (org.omg.CORBA.Object) target;

		// Save the POA that issued this IOR.
		poaImpl = poa;
	}

	/**
	 * Returns the effective <code>Policy</code> for the specified policy type.
	 *
	 * @param type
	 *            Policy Type (Interface) code for requested <code>Policy</code>
	 * @return Policy instance.
	 *
	 * @exception INV_POLICY
	 *                if there is no POA to obtain the policy from.
	 */
	public org.omg.CORBA.Policy get_effective_policy(int type) {
		if (ORBRas.isTrcLogging) {
			ORBRas.orbTrcLogger.entry(4100L,
								this,
								"get_effective_policy:96",
								String.valueOf(type));
		} //end if

		// A null POA is rejected before the trace exit, so a thrown INV_POLICY is logged with an
		// entry but no exit.
		if (poaImpl == null) {
			// Can't get the policy without a POA.
			throw new INV_POLICY("pi get_effective_policy: there is no POA - can't find policies",
								 1330446338,
								 CompletionStatus.COMPLETED_NO);
		}

		org.omg.CORBA.Policy result = poaImpl.getPolicy(type);

		if (ORBRas.isTrcLogging) {
			ORBRas.orbTrcLogger.exit(4100L,
									this,
									"get_effective_policy:108");
		} //end if

		return result;
	}

	/**
	 * Adds the given tagged component to all of the ORB Services profiles.
	 *
	 * @param tc
	 *            The tagged component to add
	 */
	public void add_ior_component(
								org.omg.IOP.TaggedComponent tc) {
		if (ORBRas.isTrcLogging) {
			ORBRas.orbTrcLogger.entry(4100L,
								this,
								"add_ior_component:118",
								"0x" + Integer.toHexString(tc.tag));
		} //end if

		// Always add, regardless of tag.
		allProfiles.add(new Profile.TaggedComponent(tc.tag, tc.component_data));

		// Common components belong in every profile's array, so every cached entry is dropped, not
		// just one.
		returnProfiles.clear(); // Force recalculation of profiles if necessary.

		if (ORBRas.isTrcLogging) {
			ORBRas.orbTrcLogger.exit(4100L,
									this,
									"add_ior_component:127");
		} //end if
	}

	/**
	 * Adds the given tagged component to the specified ORB Service's profile.
	 *
	 * @param tc
	 *            The tagged component to add
	 * @param pid
	 *            The ORB Service's profile id
	 * @exception BAD_PARAM
	 *                If the profile id is invalid.
	 */
	public void add_ior_component_to_profile(
												org.omg.IOP.TaggedComponent tc, int pid) {
		if (ORBRas.isTrcLogging) {
			ORBRas.orbTrcLogger.entry(4100L,
								this,
								"add_ior_component_to_profile:135",
								"0x" + Integer.toHexString(tc.tag),
								String.valueOf(pid));
		} //end if

		// The only valid profile id is zero.
		if (pid != 0) {
			// The pid is checked before the map is touched, so a rejected call leaves no empty
			// list behind.
			throw new BAD_PARAM("add_ior_component_to_profile invalid ior profile",
								1330446365,
								CompletionStatus.COMPLETED_NO);
		}

		// Profile ids are boxed as map keys; getComponents looks them up with an equal key.
		Integer i = new Integer(pid); // Map key for this profile id.
		List l = (List) specificProfiles.get(i);
		if (l == null) {
			l = new ArrayList();
			specificProfiles.put(i, l);
		} //end if 

		l.add(new Profile.TaggedComponent(tc.tag, tc.component_data));

		// Only this pid's cached array includes its specific components, so only that entry is
		// dropped.
		returnProfiles.remove(i); // Force recalculation of profiles when necessary.

		if (ORBRas.isTrcLogging) {
			ORBRas.orbTrcLogger.exit(4100L,
									this,
									"add_ior_component_to_profile:156");
		} //end if
	}

	/**
	 * Answers the temporary profile to a sub-class to allow its contents to be
	 * manipulated appropriately.
	 *
	 * @return com.ibm.CORBA.iiop.Profile
	 *         A temporary IOR profile representing this profile.
	 */
	public com.ibm.CORBA.iiop.Profile getProfile() {
		if (ORBRas.isTrcLogging) {
			ORBRas.orbTrcLogger.entry(4100L,
								this,
								"getProfile:167");
		} //end if

		Profile result = iorProfile;

		if (ORBRas.isTrcLogging) {
			ORBRas.orbTrcLogger.exit(4100L,
									this,
									"getProfile:174");
		} //end if

		return result;
	}

	/**
	 * (internal) The original target object
	 *
	 * @return the original target object
	 */
	public org.omg.CORBA.Object getTarget() {
		if (ORBRas.isTrcLogging) {
			ORBRas.orbTrcLogger.entry(4100L,
								this,
								"getTarget:183");
		} //end if

		// This is null when the constructor was given a target that is not a CORBA object.
		org.omg.CORBA.Object result = targetObject;

		if (ORBRas.isTrcLogging) {
			ORBRas.orbTrcLogger.exit(4100L,
									this,
									"getTarget:190",
									result == null ? null : result.getClass());
		} //end if

		return result;
	}

	/**
	 * Cache of the combined component arrays per profile id, built by
	 * getComponents and cleared when components are added.
	 */
	private Map returnProfiles = new HashMap(1);

	/**
	 * Returns the common components followed by the components added for pid, and caches the array
	 * per pid. The cached array itself is returned, so a caller changing it changes what later
	 * calls see.
	 */
	public Profile.TaggedComponent[] getComponents(int pid) {
		// Get the components for the given profile id, generating them
		// if necessary.

		Integer i = new Integer(pid);
		Profile.TaggedComponent[] result = (Profile.TaggedComponent[]) returnProfiles
				.get(i);

		// A pid with no specific components still gets an array of the common ones, which may have
		// length zero; that empty array is non-null, so it is cached too.
		if (result == null) {
			List l = (List) specificProfiles.get(i);
			int allSize = allProfiles.size();
			int specificSize = l == null ? 0 : l.size();
			// For example, two common components and one for pid 0 give a three-slot array: common
			// ones at 0 and 1, the specific one at 2.
			int size = allSize + specificSize;

			// build necessary array.
			Profile.TaggedComponent[] buildArray = new Profile.TaggedComponent[size];

			// Copy in required components to array.
			result = (Profile.TaggedComponent[]) allProfiles
					.toArray(buildArray);

			// toArray fills the leading slots of buildArray and returns that same array because it
			// is large enough; the specific components then fill the rest.
			if (l != null) { // The array has room for the profile-specific
				// components after the common ones.
				System.arraycopy(l.toArray(new Profile.TaggedComponent[specificSize]),
						0, result, allSize, specificSize);
			}

			returnProfiles.put(i, result);
		} //end if (result == null)

		return result;
	} //end getComponents

} //end IORInfoImpl
