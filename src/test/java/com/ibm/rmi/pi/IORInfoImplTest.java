/*
 * Tests IORInfoImpl through its public calls: components added by an interceptor, policy lookup
 * through the POA, caching of component arrays, profile id checks, target conversion and trace
 * output. Each test gets a fresh info over a POA holding policies 16 and 17, where policy 17 is
 * also the target.
 */
package com.ibm.rmi.pi;

import static org.junit.Assert.*;

import com.ibm.CORBA.ras.ORBRas;
import com.ibm.rmi.Profile;
import com.ibm.rmi.corba.ORB;
import com.ibm.rmi.pi.IORInfoExample.ExampleInterceptor;
import com.ibm.rmi.pi.IORInfoExample.ExamplePolicy;
import com.ibm.rmi.poa.POAImpl;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INV_POLICY;
import org.omg.CORBA.Policy;
import org.omg.CORBA.SystemException;
import org.omg.IOP.TaggedComponent;

public class IORInfoImplTest {
	private Profile profile = new Profile();
	private ExamplePolicy policy = new ExamplePolicy(17);
	/**
	 * JUnit builds a new instance for each test, so no test sees components another added; policy
	 * doubles as the target so getTarget can be checked by identity.
	 */
	private IORInfoImpl info = new IORInfoImpl(new ORB(), profile, policy,
			new POAImpl(new Policy[] { new ExamplePolicy(16), policy }));

	/**
	 * Joins the tags, each followed by a space, so tags 1 and 2 give "1 2 " and an empty array
	 * gives "".
	 */
	private static String tags(Profile.TaggedComponent[] tcs) {
		String s = "";
		for (int i = 0; i < tcs.length; i++)
			s += tcs[i].tag + " ";
		return s;
	}

	private static void assertThrown(SystemException e, int minor) {
		assertEquals(minor, e.minor);
		assertEquals(CompletionStatus.COMPLETED_NO, e.completed);
	}

	@Test
	public void interceptorEstablishesComponents() {
		ExampleInterceptor interceptor = new ExampleInterceptor();
		interceptor.establish_components(info);
		// Components added for every profile come before those added for profile 0 only.
		assertEquals("1 2 ", tags(info.getComponents(0)));
		assertEquals(20, info.getComponents(0)[1].data[0]);
		assertEquals("1 ", tags(info.getComponents(1)));
		assertSame(profile, interceptor.profile);
		assertSame(policy, info.get_effective_policy(17));
		assertSame(policy, info.getTarget());
	}

	@Test
	public void effectivePolicyNeedsPoa() {
		// A type the POA lacks gives null, while a missing POA throws INV_POLICY.
		assertNull(info.get_effective_policy(18));
		try {
			new IORInfoImpl(new ORB(), profile, policy, null).get_effective_policy(17);
			fail();
		} catch (INV_POLICY e) {
			assertThrown(e, 1330446338);
		}
	}

	@Test
	public void componentsAreCachedUntilOneIsAdded() {
		info.add_ior_component_to_profile(new TaggedComponent(2, null), 0);
		info.add_ior_component(new TaggedComponent(1, null));
		Profile.TaggedComponent[] zero = info.getComponents(0);
		assertEquals("1 2 ", tags(zero));
		// The same array comes back, so the result is cached until a component is added.
		assertSame(zero, info.getComponents(0));
		assertEquals("1 ", tags(info.getComponents(1)));

		info.add_ior_component(new TaggedComponent(3, null));
		// Tag 3 was added after tag 2, yet comes before it, because components for every profile
		// are listed first.
		assertEquals("1 3 2 ", tags(info.getComponents(0)));
		assertEquals("1 3 ", tags(info.getComponents(1)));
		info.add_ior_component_to_profile(new TaggedComponent(4, null), 0);
		assertEquals("1 3 2 4 ", tags(info.getComponents(0)));
	}

	@Test
	public void badProfileIdIsRejected() {
		Profile.TaggedComponent[] one = info.getComponents(1);
		try {
			info.add_ior_component_to_profile(new TaggedComponent(2, null), 1);
			fail();
		} catch (BAD_PARAM e) {
			assertThrown(e, 1330446365);
		}
		// The rejected add leaves the cached array for profile 1 untouched.
		assertSame(one, info.getComponents(1));
	}

	@Test
	public void targetThatIsNoCorbaObjectIsNull() {
		assertNull(new IORInfoImpl(new ORB(), profile, "target", null).getTarget());
	}

	@Test
	public void tracingWritesEntryAndExit() {
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The logger writes to System.err, so the test captures it; the finally block restores
		// both shared static settings for other tests.
		System.setErr(new PrintStream(out, true));
		ORBRas.isTrcLogging = true;
		try {
			info.getProfile();
			assertTrue(out.toString().contains("entry com.ibm.rmi.pi.IORInfoImpl getProfile:167"));
			assertTrue(out.toString().contains("exit com.ibm.rmi.pi.IORInfoImpl getProfile:174"));
			try {
				new IORInfoImpl(new ORB(), profile, policy, null).get_effective_policy(5);
			} catch (INV_POLICY e) {
			}
			assertTrue(out.toString().contains("get_effective_policy:96 5"));
			// The throw ends the call before its later trace is written.
			assertFalse(out.toString().contains("get_effective_policy:108"));
		} finally {
			ORBRas.isTrcLogging = false;
			System.setErr(err);
		}
	}
}
