package unnamed;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.InitializationError;
import org.microemu.EmulatorContext;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.app.util.MIDletResourceLoader;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.log.Logger;

/**
 * Runs a test class inside MicroEmulator: the MIDlet is started once per JVM with an in-memory
 * record store, and the test class is loaded by the MIDlet's own class loader, so it sees the
 * running game's classes and resources as the host gives them.
 */
public class HostRunner extends BlockJUnit4ClassRunner {
    private static ClassLoader midletLoader;

    public HostRunner(Class<?> testClass) throws InitializationError {
        super(load(testClass));
    }

    private static synchronized Class<?> load(Class<?> testClass) throws InitializationError {
        try {
            if (midletLoader == null) {
                System.setProperty("java.awt.headless", "true");
                Logger.removeAllAppenders();
                Field contextField = Headless.class.getDeclaredField("context");
                contextField.setAccessible(true);
                Common emulator = new Common((EmulatorContext) contextField.get(new Headless()));
                emulator.initParams(new ArrayList<String>(Arrays.asList("--rms", "memory",
                        "bin.gameclient.ClientMIDlet")),
                        new DeviceEntry("Resizable device", null, "org/microemu/device/resizable/device.xml", true, false),
                        J2SEDevice.class);
                emulator.initMIDlet(true);
                midletLoader = MIDletResourceLoader.classLoader;
                Method addURL = midletLoader.getClass().getMethod("addURL", java.net.URL.class);
                addURL.invoke(midletLoader, new File("target/test-classes").toURI().toURL());
                // JUnit's annotations must stay the runner's own classes.
                Method parentLoads = midletLoader.getClass().getMethod("disableClassPreporcessing", String.class);
                for (String name : new String[] {"org.junit.Test", "org.junit.Test$None", "org.junit.Before",
                        "org.junit.After", "org.junit.runner.RunWith"}) {
                    parentLoads.invoke(midletLoader, name);
                }
            }
            return midletLoader.loadClass(testClass.getName());
        } catch (Exception e) {
            throw new InitializationError(e);
        }
    }
}
