package com.ibm.rmi.pi;

import com.ibm.CORBA.iiop.ExtendedIORInfo;
import com.ibm.rmi.Profile;
import com.ibm.rmi.corba.ORB;
import com.ibm.rmi.poa.POAImpl;

import java.util.Arrays;

import org.omg.CORBA.LocalObject;
import org.omg.CORBA.Policy;
import org.omg.IOP.TaggedComponent;
import org.omg.PortableInterceptor.IORInfo;
import org.omg.PortableInterceptor.IORInterceptor;

/**
 * Plays the ORB's part: hands an IORInfoImpl to an IOR interceptor while a
 * reference is created, then reads back what the interceptor added.
 */
public class IORInfoExample {
	/**
	 * A policy of a given type.
	 */
	public static class ExamplePolicy extends LocalObject implements Policy {
		private int type;

		public ExamplePolicy(int type) {
			this.type = type;
		}

		public int policy_type() {
			return type;
		}

		public Policy copy() {
			// The type never changes after construction, so the copy can be this object itself.
			return this;
		}

		public void destroy() {
		}
	}

	/**
	 * Adds one component for every profile and one for profile 0.
	 */
	public static class ExampleInterceptor extends LocalObject implements
			IORInterceptor {
		/**
		 * The profile reached through ExtendedIORInfo.
		 */
		public com.ibm.CORBA.iiop.Profile profile;

		public String name() {
			return "example";
		}

		public void destroy() {
		}

		public void establish_components(IORInfo info) {
			// Goes to every profile of the IOR.
			info.add_ior_component(new TaggedComponent(1, new byte[] { 10 }));
			// Goes only to profile 0.
			info.add_ior_component_to_profile(
					new TaggedComponent(2, new byte[] { 20 }), 0);
			// Works only on an info that implements ExtendedIORInfo, else ClassCastException.
			profile = ((ExtendedIORInfo) info).getProfile();
		}
	}

	public static void main(String[] args) {
		POAImpl poa = new POAImpl(new Policy[] { new ExamplePolicy(16),
				new ExamplePolicy(17) });
		Profile profile = new Profile();
		// The target is a bare LocalObject. getTarget prints it as is.
		IORInfoImpl info = new IORInfoImpl(new ORB(), profile,
				new LocalObject() {
				}, poa);

		ExampleInterceptor interceptor = new ExampleInterceptor();
		interceptor.establish_components(info);
		// Prints true when getProfile handed out this very instance.
		System.out.println("profile reached: " + (interceptor.profile == profile));

		// Profile 0 shows tags 1 and 2. Profile 1 shows only tag 1, which went to every profile.
		for (int pid = 0; pid < 2; pid++) {
			Profile.TaggedComponent[] tcs = info.getComponents(pid);
			for (int i = 0; i < tcs.length; i++)
				System.out.println("profile " + pid + ": tag " + tcs[i].tag
						+ " data " + Arrays.toString(tcs[i].data));
		}
		System.out.println("policy 17: "
				+ info.get_effective_policy(17).policy_type());
		System.out.println("target: " + info.getTarget());
	}
}
