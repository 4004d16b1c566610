package com.ibm.CORBA.ras;

/**
 * The ORB's trace switch and trace logger.
 */
public class ORBRas {
	/**
	 * Whether entry and exit are traced; off by default.
	 */
	public static boolean isTrcLogging = false;

	/**
	 * The logger that writes the trace.
	 */
	public static Logger orbTrcLogger = new Logger();

	/**
	 * Writes one line to System.err for each method entry or exit.
	 */
	public static class Logger {
		/**
		 * Traces entry into method of obj.
		 */
		public void entry(long type, Object obj, String method) {
			// The type argument is ignored by every overload. Only the direction, the object's
			// class and the text are written.
			write("entry", obj, method);
		}

		/**
		 * Traces entry into method of obj with one argument.
		 */
		public void entry(long type, Object obj, String method, String arg) {
			write("entry", obj, method + " " + arg);
		}

		/**
		 * Traces entry into method of obj with two arguments.
		 */
		public void entry(long type, Object obj, String method, String arg1,
				String arg2) {
			write("entry", obj, method + " " + arg1 + " " + arg2);
		}

		/**
		 * Traces exit from method of obj.
		 */
		public void exit(long type, Object obj, String method) {
			write("exit", obj, method);
		}

		/**
		 * Traces exit from method of obj with its result.
		 */
		public void exit(long type, Object obj, String method, Object result) {
			write("exit", obj, method + " " + result);
		}

		private static void write(String what, Object obj, String text) {
			// obj must not be null, or this throws NullPointerException. One line reads, for
			// example, "entry com.ibm.rmi.pi.IORInfoImpl getProfile:167".
			System.err.println(what + " " + obj.getClass().getName() + " " + text);
		}
	}
}
