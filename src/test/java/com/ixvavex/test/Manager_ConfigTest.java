/*
 * Checks that settings one load of Manager_Config writes out are read back by a fresh load. Each
 * run defines the class again in its own class loader, so its static state starts over. Methods
 * are called by reflection, and user.dir points at a temporary folder until the test ends.
 */
package com.ixvavex.test;

import static org.junit.Assert.assertEquals;

import java.net.URL;
import java.net.URLClassLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Manager_ConfigTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Manager_Config as a new run loads it, reading Config.cfg of user.dir. */
	private static Class<?> newRun() throws Exception {
		// The loader reads from the same code source that holds Manager_Config, with the test's
		// own loader as parent.
		URL[] classes = { Manager_Config.class.getProtectionDomain().getCodeSource().getLocation() };
		ClassLoader loader = new URLClassLoader(classes, Manager_ConfigTest.class.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				// Every other class goes to the parent as usual. Only Manager_Config is defined
				// again through findClass, so each new loader gives a copy with fresh static
				// fields.
				if (!name.equals(Manager_Config.class.getName())) {
					return super.loadClass(name, resolve);
				}
				return findClass(name);
			}
		};
		// Passing true runs the static initializer at once, in the new copy.
		return Class.forName(Manager_Config.class.getName(), true, loader);
	}

	/**
	 * Calls the first public method whose name and argument count match, as a static call.
	 * Overloads with the same count are not told apart.
	 */
	private static Object call(Class<?> config, String method, Object... args) throws Exception {
		for (java.lang.reflect.Method m : config.getMethods()) {
			if (m.getName().equals(method) && m.getParameterCount() == args.length) {
				return m.invoke(null, args);
			}
		}
		throw new NoSuchMethodException(method);
	}

	@Test
	public void settingsWrittenAreReadByTheNextRun() throws Exception {
		String userDir = System.getProperty("user.dir");
		// Set before the first run and restored in finally, so later tests see the real directory.
		System.setProperty("user.dir", tmp.getRoot().getPath());
		try {
			Class<?> first = newRun();
			// A run against the empty folder gives 500.
			assertEquals(500, call(first, "getRunSpeed"));
			call(first, "setWriteLog", true);
			call(first, "setRunSpeed", 800);
			call(first, "setErrorStop", false);
			call(first, "putString", "Language", "zh_CN");
			call(first, "putString", "lable", "10,20");
			call(first, "putString", "FontSize", "14");
			call(first, "writeToFile");

			Class<?> next = newRun();
			assertEquals(true, call(next, "isWriteLog"));
			assertEquals(800, call(next, "getRunSpeed"));
			assertEquals(false, call(next, "isErrorStop"));
			// The timeout was never set, so 5000 is what the next run gives by itself.
			assertEquals(5000, call(next, "getCmdTimeout"));
			assertEquals("zh_CN", call(next, "getString", "Language"));
			assertEquals("10,20", call(next, "getString", "lable"));
			// fontSize is a public static field read by reflection. The string "14" put under
			// FontSize comes back as the int 14.
			assertEquals(14, next.getField("fontSize").get(null));
		} finally {
			System.setProperty("user.dir", userDir);
		}
	}
}
