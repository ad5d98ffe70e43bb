import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.classloader.MIDletClassLoader;
import org.microemu.app.util.DeviceEntry;
import org.microemu.app.util.MIDletResourceLoader;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.log.Logger;

/**
 * Test harness: runs the game's classes under MicroEmulator (headless, 240x320), in its
 * instrumented MIDlet class loader, so that the game's resource reads find the classpath.
 * The game's static members are reached by reflection through that loader.
 */
final class Emu
{
	ClassLoader m_Loader;
	Common m_Emulator;

	/**
	 * The emulator is taken from Headless's private field so it can be set up without its command
	 * line.
	 */
	private Emu(boolean startMIDlet, RecordStoreManager rms) throws Exception
	{
		Logger.setLocationEnabled(false);
		Headless headless = new Headless();
		Field f = Headless.class.getDeclaredField("emulator");
		f.setAccessible(true);
		m_Emulator = (Common) f.get(headless);
		List<String> args = new ArrayList<String>();
		// An in-memory record store starts empty on each start and lasts only as long as the
		// manager passed to restart.
		args.add("--rms");
		args.add("memory");
		args.add("--resizableDevice");
		args.add("240");
		args.add("320");
		args.add("Game");
		m_Emulator.initParams(args, new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
		if (rms != null)
			m_Emulator.setRecordStoreManager(rms);
		if (startMIDlet)
		{
			m_Emulator.initMIDlet(true);
			m_Loader = MIDletResourceLoader.classLoader;
		}
		else
		{
			// Private method: builds the MIDlet loader without starting the MIDlet;
			// MIDletResourceLoader must point to it so resource reads resolve.
			Method m = Common.class.getDeclaredMethod("createMIDletClassLoader", boolean.class);
			m.setAccessible(true);
			MIDletClassLoader loader = (MIDletClassLoader) m.invoke(m_Emulator, false);
			loader.addClassURL("Game");
			MIDletResourceLoader.classLoader = loader;
			m_Loader = loader;
		}
	}

	/** Boots the Game MIDlet with a fresh record store; returns after startApp. */
	static Emu start() throws Exception
	{
		return new Emu(true, null);
	}

	/** Only the MIDlet class loader and the device; no MIDlet is started. */
	static Emu load() throws Exception
	{
		return new Emu(false, null);
	}

	/** Destroys the MIDlet as the phone does (destroyApp) and starts it again on the same record store. */
	Emu restart() throws Exception
	{
		// Taken before stop, which clears the bridge.
		RecordStoreManager rms = m_Emulator.getRecordStoreManager();
		stop();
		return new Emu(true, rms);
	}

	Class<?> cls(String name)
	{
		try
		{
			// Initialising in the MIDlet loader runs the game's static initialisers there, not in
			// the test's loader.
			return Class.forName(name, true, m_Loader);
		}
		catch (ClassNotFoundException e)
		{
			throw new RuntimeException(e);
		}
	}

	private Field field(String cls, String name)
	{
		try
		{
			Field f = cls(cls).getDeclaredField(name);
			f.setAccessible(true);
			return f;
		}
		catch (NoSuchFieldException e)
		{
			throw new RuntimeException(e);
		}
	}

	Object get(String cls, String name)
	{
		try
		{
			// Static fields only (null receiver).
			return field(cls, name).get(null);
		}
		catch (IllegalAccessException e)
		{
			throw new RuntimeException(e);
		}
	}

	int getInt(String cls, String name)
	{
		return ((Number) get(cls, name)).intValue();
	}

	boolean getBool(String cls, String name)
	{
		return ((Boolean) get(cls, name)).booleanValue();
	}

	void set(String cls, String name, Object value)
	{
		try
		{
			field(cls, name).set(null, value);
		}
		catch (IllegalAccessException e)
		{
			throw new RuntimeException(e);
		}
	}

	/** Calls a static method; boxed arguments match their primitive parameters. Exceptions are rethrown unchecked. */
	Object call(String cls, String name, Object... args)
	{
		try
		{
			return invoke(cls, name, args);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (Throwable t)
		{
			throw new RuntimeException(t);
		}
	}

	private Object invoke(String cls, String name, Object... args) throws Throwable
	{
		Method found = null;
		for (Class<?> c = cls(cls); c != null; c = c.getSuperclass())
		{
			for (Method m : c.getDeclaredMethods())
			{
				if (!m.getName().equals(name) || m.getParameterTypes().length != args.length)
					continue;
				Class<?>[] p = m.getParameterTypes();
				boolean ok = true;
				for (int i = 0; i < p.length && ok; i++)
					ok = args[i] == null ? !p[i].isPrimitive() : box(p[i]).isInstance(args[i]);
				// If no overload matches, a same-arity one is kept, and the call then fails when
				// invoked.
				if (found == null || ok)
					found = m;
				if (ok)
					break;
			}
		}
		if (found == null)
			throw new NoSuchMethodException(cls + "." + name);
		found.setAccessible(true);
		// method handles: reflective calls stop working under the MIDlet class loader once inflated
		return java.lang.invoke.MethodHandles.lookup().unreflect(found).invokeWithArguments(args);
	}

	/** Calls a static method on the game's own thread, between two frames as a key or a paint is handled; rethrows what it throws. */
	Object serially(String cls, String name, Object... args) throws Exception
	{
		CompletableFuture<Object> done = new CompletableFuture<Object>();
		Object display = get("Game", "m_Display");
		display.getClass().getMethod("callSerially", Runnable.class).invoke(display, (Runnable) () -> {
			try
			{
				done.complete(invoke(cls, name, args));
			}
			catch (Throwable t)
			{
				done.completeExceptionally(t);
			}
		});
		try
		{
			// Fails with a timeout if the game thread does not run the call within 10 s.
			return done.get(10, TimeUnit.SECONDS);
		}
		catch (ExecutionException e)
		{
			// Reports the game's own exception as the cause.
			throw new AssertionError(cls + "." + name + " threw", e.getCause());
		}
	}

	/** Paints the current UI screen as GFMain.draw does, on an offscreen landscape image, on the game's thread; fails if the draw throws. */
	void paintUI() throws Exception
	{
		paint("GFUIGraphic", "draw");
	}

	/** Calls a draw method on the game's thread with the Graphics of a white offscreen landscape image, then args; returns the image's pixels. */
	int[] paint(String cls, String name, Object... args) throws Exception
	{
		Class<?> image = cls("javax.microedition.lcdui.Image");
		// 320x240: the landscape size the game draws in.
		Object img = image.getMethod("createImage", int.class, int.class).invoke(null, 320, 240);
		Object[] all = new Object[args.length + 1];
		all[0] = image.getMethod("getGraphics").invoke(img);
		System.arraycopy(args, 0, all, 1, args.length);
		serially(cls, name, all);
		int[] px = new int[320 * 240];
		image.getMethod("getRGB", int[].class, int.class, int.class, int.class, int.class, int.class, int.class).invoke(img, px, 0, 320, 0, 0, 320, 240);
		return px;
	}

	/** The game's UI state (-1 in game). */
	int state()
	{
		return getInt("GFUIState", "m_nUIState");
	}

	private static Class<?> box(Class<?> c)
	{
		if (c == int.class) return Integer.class;
		if (c == boolean.class) return Boolean.class;
		if (c == short.class) return Short.class;
		if (c == long.class) return Long.class;
		if (c == byte.class) return Byte.class;
		if (c == char.class) return Character.class;
		return c;
	}

	private DisplayAccess display()
	{
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	void key(int keyCode)
	{
		display().keyPressed(keyCode);
		// hold it until a game frame has seen it (a frame can stall, e.g. while a sound fails to open)
		waitFor(() -> getInt("GFMain", "m_nHeldFrameCounter") > 0, 1000);
		display().keyReleased(keyCode);
		sleep(120);
	}

	void tap(int x, int y)
	{
		display().pointerPressed(x, y);
		sleep(120);
		display().pointerReleased(x, y);
		sleep(120);
	}

	boolean waitFor(BooleanSupplier cond, long ms)
	{
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end)
		{
			try
			{
				// Exceptions while polling count as not yet; only the final check lets them
				// through.
				if (cond.getAsBoolean())
					return true;
			}
			catch (RuntimeException e)
			{
			}
			sleep(50);
		}
		return cond.getAsBoolean();
	}

	void sleep(long ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch (InterruptedException e)
		{
		}
	}

	/** Presses at (x, y) and drags in 10 px steps to (x2, y2), a frame a step; the pointer stays down. */
	void drag(int x, int y, int x2, int y2)
	{
		display().pointerPressed(x, y);
		sleep(120);
		// One step per 10 px plus one: 0 to 35 gives 4 steps, at 8, 17, 26 and 35.
		int n = Math.max(Math.abs(x2 - x), Math.abs(y2 - y)) / 10 + 1;
		for (int i = 1; i <= n; i++)
		{
			display().pointerDragged(x + (x2 - x) * i / n, y + (y2 - y) * i / n);
			sleep(120);
		}
	}

	void release(int x, int y)
	{
		display().pointerReleased(x, y);
		sleep(120);
	}

	/** Ends the MIDlet as the phone does: destroyApp(true). */
	void stop()
	{
		MIDletAccess access = MIDletBridge.getMIDletAccess();
		if (access != null)
		{
			try
			{
				// Ignored, so a stop in finally does not hide the test's own failure.
				access.destroyApp(true);
			}
			catch (Exception e)
			{
			}
		}
		// Clearing the bridge lets the next Emu start a new MIDlet.
		MIDletBridge.clear();
	}
}
