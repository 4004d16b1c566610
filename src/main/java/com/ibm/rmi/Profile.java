package com.ibm.rmi;

/**
 * The ORB's IOR profile.
 */
public class Profile extends com.ibm.CORBA.iiop.Profile {
	/**
	 * A tagged component of a profile.
	 */
	public static class TaggedComponent {
		/**
		 * The component's tag.
		 */
		public int tag;

		/**
		 * The component's data.
		 */
		public byte[] data;

		/**
		 * Constructor for TaggedComponent.
		 */
		public TaggedComponent(int tag, byte[] data) {
			this.tag = tag;
			// The array is kept as given, not copied, and may be null.
			this.data = data;
		}
	}
}
