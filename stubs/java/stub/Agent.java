// Stand-in for the part of Fabric Loader that prepares the game: a Java agent that lets JNA's Windows
// calls reach the Windows stand-in, puts the jars of the mods folder on the class path, and applies
// every mod's mixin configs to the Minecraft stand-in with the real sponge-mixin.
package stub;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarFile;

import com.sun.jna.Function;
import com.sun.jna.Library;
import com.sun.jna.win32.W32APIOptions;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.LoggerAdapterJava;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinService;
import org.spongepowered.asm.service.MixinServiceAbstract;

public final class Agent {
	static IMixinTransformer transformer;
	/** The first mixin that failed: the JVM would load its target unchanged and say nothing. */
	static volatile Throwable failure;

	@SuppressWarnings("unchecked")
	public static void premain(String args, Instrumentation inst) throws Exception {
		// JNA refuses Windows' stdcall off Windows: Kernel32 and user32 load with this one options map.
		inst.redefineModule(Object.class.getModule(), Set.of(), Map.of(), Map.of("java.util", Set.of(Agent.class.getModule())), Set.of(), Map.of());
		Field options = W32APIOptions.DEFAULT_OPTIONS.getClass().getDeclaredField("m");
		options.setAccessible(true);
		((Map<String, Object>) options.get(W32APIOptions.DEFAULT_OPTIONS)).put(Library.OPTION_CALLING_CONVENTION, Function.C_CONVENTION);

		File[] jars = new File("mods").listFiles((dir, name) -> name.endsWith(".jar"));
		// Mod jars go on the system class loader here; Fabric Loader loads them through its own
		// Knot class loader.
		if (jars != null) for (File jar : jars) inst.appendToSystemClassLoaderSearch(new JarFile(jar));

		System.setProperty("mixin.service", Service.class.getName());
		MixinBootstrap.init();
		for (ModContainer mod : FabricLoader.getInstance().getAllMods()) mod.mixins().forEach(Mixins::addConfiguration);
		Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
		gotoPhase.setAccessible(true);
		gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
		transformer = ((Service) MixinService.getService()).transformerFactory().createTransformer();
		inst.addTransformer(new ClassFileTransformer() {
			@Override
			public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
				// Only Minecraft classes are transformed; Fabric Loader applies mixins to any
				// class a config targets.
				if (name == null || !name.startsWith("net/minecraft/")) return null;
				try {
					return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
				} catch (Throwable t) {
					if (failure == null) failure = t;
					t.printStackTrace();
					return null;
				}
			}
		});
	}

	/** Loads every mixin target that is not loaded yet, and throws the first mixin failure. */
	static void applyAll() {
		transformer.audit(MixinEnvironment.getCurrentEnvironment());
		if (failure != null) throw new IllegalStateException("A mixin failed to apply", failure);
	}

	/** The mixin service, and its global properties, on the system class loader. */
	public static final class Service extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider, IGlobalPropertyService {
		private static final Map<String, Object> properties = new HashMap<>();

		private record Key(String name) implements IPropertyKey {}

		IMixinTransformerFactory transformerFactory() {
			return getInternal(IMixinTransformerFactory.class);
		}

		@Override public String getName() { return "Igrzyska stand-in"; }
		@Override public boolean isValid() { return true; }
		@Override public IClassProvider getClassProvider() { return this; }
		@Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
		@Override public ITransformerProvider getTransformerProvider() { return null; }
		@Override public IClassTracker getClassTracker() { return null; }
		@Override public IMixinAuditTrail getAuditTrail() { return null; }
		@Override public Collection<String> getPlatformAgents() { return List.of(); }
		@Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
		@Override public InputStream getResourceAsStream(String name) { return ClassLoader.getSystemResourceAsStream(name); }
		@Override protected ILogger createLogger(String name) { return new LoggerAdapterJava(name); }

		@Override public URL[] getClassPath() { return new URL[0]; }
		@Override public Class<?> findClass(String name) throws ClassNotFoundException { return findClass(name, true); }
		@Override public Class<?> findClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, ClassLoader.getSystemClassLoader()); }
		@Override public Class<?> findAgentClass(String name, boolean init) throws ClassNotFoundException { return findClass(name, init); }

		@Override public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException { return getClassNode(name, true, 0); }
		@Override public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException { return getClassNode(name, runTransformers, 0); }

		@Override
		public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException, IOException {
			try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
				if (in == null) throw new ClassNotFoundException(name);
				ClassNode node = new ClassNode();
				new ClassReader(in).accept(node, readerFlags);
				return node;
			}
		}

		@Override public IPropertyKey resolveKey(String name) { return new Key(name); }
		@Override public <T> T getProperty(IPropertyKey key) { return getProperty(key, null); }
		@Override public void setProperty(IPropertyKey key, Object value) { properties.put(((Key) key).name(), value); }

		@Override
		@SuppressWarnings("unchecked")
		public <T> T getProperty(IPropertyKey key, T defaultValue) {
			return (T) properties.getOrDefault(((Key) key).name(), defaultValue);
		}

		@Override
		public String getPropertyString(IPropertyKey key, String defaultValue) {
			Object value = properties.get(((Key) key).name());
			return value == null ? defaultValue : value.toString();
		}
	}
}
