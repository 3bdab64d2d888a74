/*
 * Loads classes from one jar file through a URLClassLoader, built on first use from the jar path
 * and the optional parent loader. Both newInstance overloads create that loader once and then
 * reuse it. The class names are read from the jar's entries only on the first search by supertype,
 * and the list is kept for later searches. newInstance(String) instantiates a named class.
 * newInstance(Class) walks the listed names in entry order and returns an instance of the first
 * public, concrete class that is assignable to the given type and has a public no-argument
 * constructor. Failures are rethrown as checked exceptions that carry the jar path.
 */
package com.cytetor.common.util.reflect;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * JAR文件类加载器
 */
public class JarClassLoader {

	private ClassLoader loader;
	/**
	 * Fully qualified names of every .class entry, filled lazily by getClasses on the first
	 * supertype search.
	 */
	private List<String> classes;
	private String jarName;
	/**
	 * May be null; getClassLoader then builds the URLClassLoader with the default parent.
	 */
	private ClassLoader parentLoader;

	// 获取jar包中所有的类名，读取失败时抛出UncheckedIOException
	private List<String> getClasses() {
		JarFile jar = null;
		List<String> names = new ArrayList<>();
		try {
			jar = new JarFile(jarName);
			// 从此jar包 得到一个枚举类
			Enumeration<JarEntry> entries = jar.entries();
			// 同样的进行循环迭代
			while (entries.hasMoreElements()) {
				// 获取jar里的一个实体 可以是目录 和一些jar包里的其他文件 如META-INF等文件
				JarEntry entry = entries.nextElement();
				if (entry.getName().endsWith(".class")) {
					String name = entry.getName();
					// Strips the 6-character ".class" suffix, so "com/a/B.class" becomes "com.a.B"
					// after the next line.
					name = name.substring(0, name.length() - 6);// 去除.class
					name = name.replaceAll("/", ".");// 将/替换为. ，获得完整类名
					names.add(name);
				}
			}
			return names;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} finally {
			if (jar != null) {
				try {
					// A failure while closing is ignored, so the names already collected are still
					// returned.
					jar.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * @param jarFileName jar包的名字，带路径
	 */
	public JarClassLoader(String jarFileName) {
		this.jarName = jarFileName;
	}

	/**
	 * @param jarFileName  jar包的名字
	 * @param parentLoader 父类加载器
	 */
	public JarClassLoader(String jarFileName, ClassLoader parentLoader) {
		this.jarName = jarFileName;
		this.parentLoader = parentLoader;
	}

	/**
	 * 根据类名加载jar文件里的类，并且生成一个该类的对象
	 * 
	 * @param className 类名
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public <T> T newInstance(String className) throws Exception {
		if (loader == null) {
			loader = getClassLoader();
		}
		try {
			return (T) loader.loadClass(className).newInstance();
		} catch (Exception e) {
			throw new Exception("在指定的jar包 " + jarName + " 加载类" + className + "失败", e);
		}
	}

	/**
	 * 在jar文件里查找第一个可实例化的指定父类的子类实现，并且生成一个该类的对象
	 * 
	 * @param superClass 父类或接口
	 * @return
	 * @throws ClassNotFoundException
	 * @throws FileNotFoundException
	 */
	@SuppressWarnings("unchecked")
	public <T> T newInstance(Class<T> superClass) throws ClassNotFoundException, FileNotFoundException {
		if (loader == null) {
			loader = getClassLoader();
		}

		try {
			if (classes == null) {
				classes = getClasses();
			}

			Class<?> cls;
			for (String cname : classes) {
				// If any class fails to load before a match is found, the search ends through the
				// Throwable handler below.
				cls = loader.loadClass(cname);
				if (superClass.isAssignableFrom(cls)) {// 找到类
					if (Modifier.isAbstract(cls.getModifiers()) || Modifier.isInterface(cls.getModifiers())// 不是抽象和接口
							|| !Modifier.isPublic(cls.getModifiers()) // 不是public
							|| Arrays.stream(cls.getConstructors()).noneMatch(c -> c.getParameterCount() == 0)//有公共默认构造函数
					) {
						continue;
					} else {
						Object obj = cls.newInstance();
						if (obj == null) {
							throw new ClassNotFoundException("在指定的jar包 " + jarName + " 中加载类失败:" + cls.getName());
						}
						return (T) obj;
					}
				}
			}
			throw new ClassNotFoundException("在指定的jar包 " + jarName + " 没有找到子类实现");
		} catch (ClassNotFoundException e) {
			// Rethrown as it is, so the no-match message is not wrapped again by the generic
			// handler.
			throw e;
		} catch (Throwable e) {
			throw new ClassNotFoundException("在指定的jar包 " + jarName + " 中加载类失败", e);
		}
	}

	private URLClassLoader getClassLoader() throws FileNotFoundException {
		try {
			if (parentLoader != null) {
				// The path is prefixed with "file:" directly; a malformed URL surfaces as
				// FileNotFoundException.
				return new URLClassLoader(new URL[] { new URL("file:" +jarName) }, parentLoader);
			} else {
				return new URLClassLoader(new URL[] { new URL("file:" + jarName) });
			}
		} catch (Exception e) {
			throw new FileNotFoundException("文件不存在:" + jarName);
		}
	}
}
