/*
 * Copies the bytecode of three nested classes into a temporary jar and checks that JarClassLoader
 * defines the classes itself. It checks creating an instance by class name and by the first class
 * in the jar that implements an interface. It also checks that asking for an interface nothing in
 * the jar implements throws ClassNotFoundException.
 */
package com.cytetor.common.util.reflect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.apache.commons.io.IOUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JarClassLoaderTest {

    public abstract static class Base implements Runnable {
    }

    public static class Impl extends Base {
        @Override
        public void run() {
        }
    }

    public static class NoDefault implements Runnable {
        public NoDefault(String name) {
        }

        @Override
        public void run() {
        }
    }

    /**
     * Nested classes have a binary name containing "$", so Impl is stored as
     * com/cytetor/common/util/reflect/JarClassLoaderTest$Impl.class; the bytes are read from the
     * loader that loaded the test.
     */
    private static void add(JarOutputStream jar, Class<?> cls) throws IOException {
        String name = cls.getName().replace('.', '/') + ".class";
        jar.putNextEntry(new JarEntry(name));
        try (InputStream in = cls.getClassLoader().getResourceAsStream(name)) {
            IOUtils.copy(in, jar);
        }
        jar.closeEntry();
    }

    @Test
    void loadsFromTheJarByNameAndByFirstImplementation(@TempDir Path dir) throws Exception {
        String jarName = dir.resolve("sample.jar").toString();
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(jarName))) {
            // Base is abstract and NoDefault has no no-argument constructor, so Impl is the only
            // class here that can be created; the check at 392 expects the two earlier entries to
            // be passed over.
            add(jar, Base.class);
            add(jar, NoDefault.class);
            add(jar, Impl.class);
        }
        // The parent sees JDK classes only, so the classes can come from nowhere but the jar.
        JarClassLoader loader = new JarClassLoader(jarName, ClassLoader.getSystemClassLoader().getParent());

        Object byName = loader.newInstance(Impl.class.getName());
        assertEquals(Impl.class.getName(), byName.getClass().getName());
        // The names match but the Class objects differ, which shows the instance came from the jar
        // loader and not from the test's classpath.
        assertNotSame(Impl.class, byName.getClass());

        Runnable first = loader.newInstance(Runnable.class);
        assertEquals(Impl.class.getName(), first.getClass().getName());
        assertThrows(ClassNotFoundException.class, () -> loader.newInstance(Callable.class));
    }
}
