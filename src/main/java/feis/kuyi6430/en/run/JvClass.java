/*
 * Builds a reflective description of one Java class and renders it three ways: a plain-text
 * summary, a skeleton source listing with empty bodies, and a styled JvSpanned. The constructor
 * fills Entity lists for the declared fields, constructors and methods. While it does so, each
 * parameter, exception, field and annotation type passes through put, which collects the import
 * list. getClassInfo then records access, kind, superclass chain, implemented interfaces and
 * public member types. The three renderers only read this state, and member types are rendered by
 * building a nested JvClass with inClass set, which drops the package header and indents the
 * output.
 */
package feis.kuyi6430.en.run;

import feis.kuyi6430.en.math.array.JvArray;
import feis.kuyi6430.en.parse.html.JvSpanned;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class JvClass {
	/**
	 * Fixed at construction; every list below is derived from it once, in the constructor, and
	 * never rebuilt.
	 */
	public final Class mClass;

	/**
	 * When true the object renders as a member type: toSource and toHtml leave out the package and
	 * import header, and toHtml prefixes the header and closing brace with indent.
	 */
	public boolean inClass = false;

	/**
	 * Filled by getClassInfo with one of interface, abstract class or class.
	 */
	public String type = "";
	/**
	 * Stays empty for package-private classes, since only public, protected and private are
	 * mapped.
	 */
	public String permission = "";

	/**
	 * Full superclass chain, nearest first, ending with java.lang.Object for any class; left empty
	 * for interfaces.
	 */
	public JvArray<String> supers = new JvArray<String>();
	/**
	 * Binary names from getClasses, split so that classs holds member classes and interfaces holds
	 * member interfaces.
	 */
	public JvArray<String> classs = new JvArray<String>();
	public JvArray<String> interfaces = new JvArray<String>();
	/**
	 * Binary names of the directly declared interfaces, in declaration order.
	 */
	public JvArray<String> implementss = new JvArray<String>();

	/**
	 * The constructor replaces these three initial lists with the ones built by getConstructors,
	 * getMethods and getFields.
	 */
	public JvArray<Entity> constructors = new JvArray<Entity>();

	public JvArray<Entity> medthods = new JvArray<Entity>();

	public JvArray<Entity> fields = new JvArray<Entity>();

	/**
	 * Filled as a side effect of put. It needs its field initializer because getFields already
	 * pushes into it during the constructor, and field initializers run before the constructor
	 * body.
	 */
	public JvArray<String> imports = new JvArray<String>();

	/**
	 * One indentation step; HTML members are drawn with indent + indent. A nested renderer appends
	 * the enclosing indent to its own, so depth grows by one step per level.
	 */
	public String indent = "  ";

	/**
	 * Class.forName with one argument loads and initializes the class, so its static initializers
	 * run here.
	 */
	public JvClass(String name) throws Exception {
		this(Class.forName(name));
	}

	/**
	 * Uses the runtime class, so a subclass instance is described as the subclass.
	 */
	public JvClass(Object instance) {
		this(instance.getClass());
	}

	public JvClass(Class classInstance) {
		this(classInstance, false);
	}

	public JvClass(String name, boolean inClass) throws Exception {
		this(Class.forName(name), inClass);
	}

	public JvClass(Object instance, boolean inClass) {
		this(instance.getClass(), inClass);
	}

	/**
	 * getFields, getConstructors and getMethods each call put, so imports is complete once these
	 * three lines have run. inClass is set last; none of the builders reads it.
	 */
	public JvClass(Class classInstance, boolean inClass) {
		mClass = classInstance;
		fields = getFields();
		constructors = getConstructors();
		medthods = getMethods();
		getClassInfo();
		this.inClass = inClass;
	}

	private void getClassInfo() {
		int t_modifiers = mClass.getModifiers();
		if (Modifier.isPublic(t_modifiers)) {
			permission = "public";
		} else if (Modifier.isProtected(t_modifiers)) {
			permission = "protected";
		} else if (Modifier.isPrivate(t_modifiers)) {
			permission = "private";
		}

		// Every interface is abstract too, so the interface check comes first.
		if (Modifier.isInterface(t_modifiers)) {
			type = "interface";
		} else if (Modifier.isAbstract(t_modifiers)) {
			type = "abstract class";
		} else {
			type = "class";
		}

		// For a class extending java.util.ArrayList, the loop pushes java.util.ArrayList,
		// java.util.AbstractList, java.util.AbstractCollection and java.lang.Object, and stops
		// when getSuperclass returns null after Object.
		if (!Modifier.isInterface(t_modifiers)) {
			Class tmp_super = mClass;
			while (true) {
				tmp_super = tmp_super.getSuperclass();
				if (tmp_super == null) {
					break;
				} else {
					supers.push(tmp_super.getName());
					continue;
				}
			}
		}

		// Only directly declared interfaces are listed; ones reached through the superclass are
		// not.
		Class[] tmp_inter = mClass.getInterfaces();
		for (int i = 0;i < tmp_inter.length;i++) {
			Class it = tmp_inter[i];
			implementss.push(it.getName());
		}

		// getClasses returns public member classes and interfaces, including public ones inherited
		// from superclasses.
		Class[] tmp_Class = mClass.getClasses();
		for (int j = 0;j < tmp_Class.length;j++) {
			Class t_class = tmp_Class[j];
			if (Modifier.isInterface(t_class.getModifiers())) {
				interfaces.push(t_class.getName());
			} else {
				classs.push(t_class.getName());
			}
		}

	}

	@Override
	public String toString() {
		// The plain summary is a package line, a declaration line, then labelled sections for
		// fields, constructors, methods, inner classes, inner interfaces and the superclass chain.
		// Each section appears only when its list is non-empty, and sections are separated by two
		// blank lines.
		StringBuilder new_bulider = new StringBuilder();
		new_bulider.append("package ").append(mClass.getPackage().getName()).append("\n\n");

		// ends keeps only the simple name with $ turned to ., so a nested a.b.Outer$Inner shows as
		// Outer.Inner.
		new_bulider.append(permission).append(" ").append(type).append(" ").append(ends(mClass.getName()));


		Class tmp_super = mClass.getSuperclass();
		// java.lang.Object is left implicit. An interface's getSuperclass is null, so an interface
		// never gets an extends clause here.
		if (tmp_super != null && !tmp_super.equals(Object.class)) {
			new_bulider.append(" extends ").append(ends(tmp_super.getName()));
		}

		if (implementss.length > 0) {
			// ImplementsNameJoiner maps each name to its simple form and puts a comma before every
			// name after the first, e.g. Runnable,Cloneable.
			new_bulider.append(" implements ").append(implementss.setOnJoinener(new ImplementsNameJoiner()));
		}

		if (fields.length > 0) {
			new_bulider.append("\n\n\n");
			new_bulider.append("属性变量:");
			// Each Entity renders through Entity.toString.
			new_bulider.append("\n\n").append(fields.join("\n"));
		}

		if (constructors.length > 0) {
			new_bulider.append("\n\n\n");
			new_bulider.append("构造方法:");
			new_bulider.append("\n\n").append(constructors.join("\n"));
		}

		if (medthods.length > 0) {
			new_bulider.append("\n\n\n");
			new_bulider.append("方法:");
			new_bulider.append("\n\n").append(medthods.join("\n"));
		}

		if (classs.length > 0) {
			new_bulider.append("\n\n\n");
			new_bulider.append("内部类:");
			new_bulider.append("\n\n").append(classs.setOnJoinener(new InnerClassNameJoiner()));
		}

		if (interfaces.length > 0) {
			new_bulider.append("\n\n\n");
			new_bulider.append("内部接口:");
			new_bulider.append("\n\n").append(interfaces.setOnJoinener(new InnerInterfaceNameJoiner()));
		}

		if (supers.length > 0) {
			new_bulider.append("\n\n\n");
			new_bulider.append("继承:");
			// Each ancestor gets its own line prefixed with <<. The first prefix is written here
			// and join supplies the rest, e.g. <<java.util.AbstractList then <<java.lang.Object.
			new_bulider.append("\n\n<<").append(supers.join("\n<<"));
		}
		return new_bulider.toString();
	}

	public String toSource() {
		StringBuilder new_bulider = new StringBuilder();

		if (!inClass) {
			new_bulider.append("package ").append(mClass.getPackage().getName()).append(";\n");

			if (imports.length > 0) {
				// ImportSourceJoiner puts each import on its own line.
				new_bulider.append(imports.setOnJoinener(new ImportSourceJoiner())).append(";");
			}

			new_bulider.append("\n\n");
		}

		new_bulider.append(permission).append(" ").append(type).append(" ").append(ends(mClass.getName()));


		Class tmp_super = mClass.getSuperclass();

		if (tmp_super != null && !tmp_super.equals(Object.class)) {
			new_bulider.append(" extends ").append(ends(tmp_super.getName()));
		}

		if (implementss.length > 0) {
			new_bulider.append(" implements ").append(implementss.setOnJoinener(new SourceImplementsJoiner()));
		}

		new_bulider.append("{\n");

		if (fields.length > 0) {
			// The last field gets its semicolon from the trailing append, so two fields give
			// private int a; and private int b; on separate lines.
			new_bulider.append("\n").append(fields.join(";\n")).append(";\n");
		}

		if (constructors.length > 0) {
			// Constructors and methods get an empty {} body in the same way: the separator
			// supplies it between entries and the trailing append adds it to the last one.
			new_bulider.append("\n").append(constructors.join("{}\n")).append("{}\n");
		}

		if (medthods.length > 0) {
			new_bulider.append("\n").append(medthods.join("{}\n")).append("{}\n");
		}

		if (classs.length > 0) {
			// Each member type is loaded again by its binary name, e.g. a.b.Outer$Inner, and
			// rendered by a new JvClass with inClass true, which recurses into its own member
			// types. A type that fails to load contributes an empty string.
			new_bulider.append("\n").append(classs.setOnJoinener(new InnerClassSourceJoiner()));
		}

		if (interfaces.length > 0) {
			new_bulider.append("\n\n").append(interfaces.setOnJoinener(new InnerInterfaceSourceJoiner()));
		}


		new_bulider.append("\n}\n");
		return new_bulider.toString();
	}

	public JvSpanned toHtml() {
		// Everything is written into this one span. The HTML joiners append to it as a side
		// effect, so the order of the calls below is the order of the output.
		JvSpanned span = new JvSpanned();

		if (!inClass) {
			span.addColorText("package ", 0xff338eff);
			span.addClickText("package", mClass.getPackage().getName());
			span.addText(";");
			span.addLine();
			span.addLine();

			if (imports.length > 0) {
				// ImportHtmlJoiner writes each import straight into span and returns null; the
				// joined result of setOnJoinener is not used. A line break goes before every
				// import after the first, which puts one import on each line.
				imports.setOnJoinener(new ImportHtmlJoiner(span));
				span.addLine();
			}
		}
		// For a member type the header starts with this object's indent, which the enclosing
		// renderer has already lengthened.
		span.addLine();
		span.addText(inClass ? indent : "").addColorText(permission, 0xff338eff).addText(" ").addColorText(type, 0xff0055ff).addText(" ").addClickText("name", ends(mClass.getName()), 0xffff0059, 0xffffffff, false, true);

		Class tmp_super = mClass.getSuperclass();
		if (tmp_super != null && !tmp_super.equals(Object.class)) {
			span.addColorText(" extends ", 0xff338eff).addText(ends(tmp_super.getName()));
		}

		if (implementss.length > 0) {
			span.addColorText(" implements ", 0xff338eff);
			// Adds one link per interface that shows the simple name and carries the full name,
			// with commas between the links.
			implementss.setOnJoinener(new ImplementsHtmlJoiner(span));
		}
		// The brace text carries its own newline, so the first member starts on the next line.
		span.addText("{\n");

		// Each section ends with a line break, plus a blank line only at top level, so nested
		// types are drawn more compactly.
		if (fields.length > 0) {
			fields.setOnJoinener(new FieldHtmlJoiner(span));
			span.addLine();
			if (!inClass) {
				span.addLine();
			}
		}

		if (constructors.length > 0) {
			constructors.setOnJoinener(new ConstructorHtmlJoiner(span));
			span.addLine();
			if (!inClass) {
				span.addLine();
			}
		}

		if (medthods.length > 0) {
			medthods.setOnJoinener(new MethodHtmlJoiner(span));
			span.addLine();
			if (!inClass) {
				span.addLine();
			}
		}

		if (classs.length > 0) {
			classs.setOnJoinener(new InnerClassHtmlJoiner(span));
			span.addLine();
			if (!inClass) {
				span.addLine();
			}
		}

		if (interfaces.length > 0) {
			// At top level an extra blank line separates the inner interfaces from the previous
			// section.
			if (!inClass) {
				span.addLine();
			}
			interfaces.setOnJoinener(new InnerInterfaceHtmlJoiner(span));
			span.addLine();
			if (!inClass) {
				span.addLine();
			}
		}

		// The closing brace lines up with the header, because both use indent for member types and
		// no prefix at top level.
		span.addText((inClass ? indent : "") + "}");
		return span;
	}

	public static JvClass forName(String className) throws ClassNotFoundException {
		// Declares only ClassNotFoundException, because the Class-based constructor throws no
		// checked exception.
		return new JvClass(Class.forName(className));
	}

	// Only primitives and String constants have their values shown
	private static boolean isShowable(Class c) {
		boolean result = false;
		// Arrays are excluded even when their component type is primitive or String, so int[] is
		// not showable.
		if (!c.isArray()) {
			if (c.isPrimitive()) {
				result = true;
			} else {
				try {
					// Any Throwable from the lookup leaves result false.
					result = c.equals(Class.forName("java.lang.String"));
				} catch (Throwable e) {}
			}
		}
		return result;
	}

	public static String ends(String name) {
		// Keeps the part after the last dot and turns $ into ., so java.util.Map$Entry gives
		// Map.Entry, and a name without dots such as int is returned whole. Names already cleaned
		// by put lose their outer part: java.util.Map.Entry gives Entry.
		return name.substring(name.lastIndexOf(".") + 1).replaceAll("\\$", "\\.");
	}

	// Records the type among the imports and returns its cleaned-up name
	public String put(Class c) {
		// Uses the element type of arrays and turns '$' into '.'. "java.util.Map$Entry" becomes
		// "java.util.Map.Entry", and the array "[Ljava.lang.String;" is recorded as
		// "java.lang.String" and returned as "java.lang.String[]".
		Class base = c;
		String dims = "";
		while (base.isArray()) {
			base = base.getComponentType();
			dims += "[]";
		}
		String name = base.getName().replaceAll("\\$", "\\.");
		// The lookup uses the cleaned name, so a type seen in several members is recorded only
		// once.
		if (imports.indexOf(name) == -1) {
			if (!base.isPrimitive()) {
				// Primitive names such as "int" are never imported. The length check also keeps
				// out one-letter names.
				if (name.length() > 1) {
					imports.push(name);
				}
			}
		}
		return name + dims;
	}


	public JvArray<Entity> getConstructors() {
		// Covers declared constructors of any access level; none are inherited. Each becomes a
		// method-layout Entity with no return type, named by the class's binary name, which ends
		// later shortens to the simple name.
		JvArray<Entity> cons = new JvArray<Entity>();
		Constructor[] c = mClass.getDeclaredConstructors();
		// An interface has no constructors, so an empty list is returned here.
		if (c.length == 0) {
			return cons;
		}
		for(int y = 0;y < c.length;y++)
		{
			Constructor constructor=c[y];

			Entity new_entity = new Entity();

			new_entity.setMethodName(constructor.getName());

			int constructor_modifiers = constructor.getModifiers();

			// Only the three explicit access levels are mapped. Package-private leaves the
			// permission empty, and every renderer then prints no permission word.
			if (Modifier.isPublic(constructor_modifiers)) {
				new_entity.setMethodPermission("public");
			} else if (Modifier.isProtected(constructor_modifiers)) {
				new_entity.setMethodPermission("protected");
			} else if (Modifier.isPrivate(constructor_modifiers)) {
				new_entity.setMethodPermission("private");
			}

			Class[] params = constructor.getParameterTypes();
			for (int z = 0;z < params.length;z++) {
				Class param = params[z]; 
				// put records the import and returns the full name used as the argument text, e.g.
				// java.lang.String or int[].
				new_entity.addMethodArgument(put(param));
			}

			Class[] throwables = constructor.getExceptionTypes();
			for (int k = 0;k < throwables.length;k++) {
				Class throwable = throwables[k];
				new_entity.addMethodError(put(throwable));
			}
			cons.push(new_entity);
		}
		return cons;
	}

	public JvArray<Entity> getFields() {
		JvArray<Entity> cons = new JvArray<Entity>();
		// Covers declared fields of any access level, excluding inherited ones.
		Field[] f = mClass.getDeclaredFields();
		if (f.length == 0) {
			return cons;
		}
		for(int y = 0;y < f.length;y++)
		{
			Field field = f[y];

			Entity new_entity = new Entity();
			// Needed because Entity defaults to TYPE_METHOD, and Entity.toString chooses the field
			// layout from this value.
			new_entity.setType(Entity.TYPE_FIELD);
			new_entity.setFieldName(field.getName());

			int fidelds_modifiers = field.getModifiers();
			if (Modifier.isPublic(fidelds_modifiers)) {
				new_entity.setFieldPermission("public");
			} else if (Modifier.isProtected(fidelds_modifiers)) {
				new_entity.setFieldPermission("protected");
			} else if (Modifier.isPrivate(fidelds_modifiers)) {
				new_entity.setFieldPermission("private");
			}

			new_entity.setFieldValueClass(put(field.getType()));

			// Keywords are recorded in a fixed order, static then final then transient, whatever
			// the source order was.
			if (Modifier.isStatic(fidelds_modifiers)) {
				new_entity.addFieldKeyword("static");
			}

			if (Modifier.isFinal(fidelds_modifiers)) {
				new_entity.addFieldKeyword("final");
			}

			if (Modifier.isTransient(fidelds_modifiers)) {
				new_entity.addFieldKeyword("transient");
			}

			// Values are read only for static final fields of a primitive or String type, so a
			// static final int MAX = 5 renders as MAX=5.
			if (Modifier.isStatic(fidelds_modifiers) && Modifier.isFinal(fidelds_modifiers) && isShowable(field.getType())) {
				// setAccessible lets private constants be read, and get(null) works because the
				// field is static. On failure the trace is printed and value stays null, so no =
				// part is rendered.
				field.setAccessible(true);
				try {
					new_entity.setFieldValue(field.get(null));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			cons.push(new_entity);
		}
		return cons;
	}

	public JvArray<Entity> getMethods() {
		JvArray<Entity> cons = new JvArray<Entity>();
		// Covers declared methods of any access level, excluding inherited methods and
		// constructors.
		Method[] f = mClass.getDeclaredMethods();
		if (f.length == 0) {
			return cons;
		}
		for(int y = 0;y < f.length;y++)
		{
			Method method = f[y];

			Entity new_entity = new Entity();

			new_entity.setMethodName(method.getName());

			int method_modifiers = method.getModifiers();
			if (Modifier.isPublic(method_modifiers)) {
				new_entity.setMethodPermission("public");
			} else if (Modifier.isProtected(method_modifiers)) {
				new_entity.setMethodPermission("protected");
			} else if (Modifier.isPrivate(method_modifiers)) {
				new_entity.setMethodPermission("private");
			}

			// Keywords are recorded as static, abstract, synchronized, native in that order. Other
			// modifiers such as final are not recorded.
			if (Modifier.isStatic(method_modifiers)) {
				new_entity.addMethodKeyword("static");
			}

			if (Modifier.isAbstract(method_modifiers)) {
				new_entity.addMethodKeyword("abstract");
			}

			if (Modifier.isSynchronized(method_modifiers)) {
				new_entity.addMethodKeyword("synchronized");
			}

			if (Modifier.isNative(method_modifiers)) {
				new_entity.addMethodKeyword("native");
			}

			Class[] params = method.getParameterTypes();
			for (int z = 0;z < params.length;z++) {
				Class param = params[z]; 
				new_entity.addMethodArgument(put(param));
			}

			Class[] throwables = method.getExceptionTypes();
			for (int k = 0;k < throwables.length;k++) {
				Class throwable = throwables[k];
				new_entity.addMethodError(put(throwable));
			}

			// The return type bypasses put, so it never reaches imports. getName gives names such
			// as java.lang.String or void, and any semicolon is stripped.
			new_entity.setMethodReturnClass(method.getReturnType().getName().replaceAll(";", ""));

			// getAnnotations returns only annotations retained at run time. Their types go through
			// put like other types.
			Annotation[] annotations = method.getAnnotations();
			for (int h = 0;h < annotations.length;h++) {
				Annotation annotation = annotations[h];
				new_entity.addMethodAnnotation(put(annotation.annotationType()));
			}

			cons.push(new_entity);
		}
		return cons;
	}

	/**
	 * One member row shared by fields and methods: permission, keys and returns serve both
	 * layouts, and type picks which layout toString uses. Constructors use the method layout with
	 * returns left empty.
	 */
	public static class Entity {
		public static final int TYPE_FIELD = 1;
		public static final int TYPE_METHOD = 0;

		/**
		 * Defaults to method, so field builders must call setType(TYPE_FIELD).
		 */
		int type = TYPE_METHOD;

		String permission = "";
		String returns = "";
		String name = "";

		/**
		 * as holds annotation types, args parameter types and error declared exception types, all
		 * as the full names returned by put.
		 */
		JvArray<String> as = new JvArray<String>();
		JvArray<String> keys = new JvArray<String>();
		JvArray<String> args = new JvArray<String>();
		JvArray<String> error = new JvArray<String>();

		/**
		 * Set only for readable static final primitive or String fields; null means no initializer
		 * is printed.
		 */
		Object value = null;

		public Entity() {}

		public Entity(int type) {
			this.type = type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}

		//Fields
		void setFieldPermission(String permission) {
			this.permission = permission;
		}

		void addFieldKeyword(String keyword) {
			keys.push(keyword);
		}

		void setFieldValueClass(String value_class) {
			this.returns = value_class;
		}

		void setFieldName(String name) {
			this.name = name;
		}

		void setFieldValue(Object value) {
			this.value = value;
		}

		//getter
		public String getFieldPermission() {
			return permission;
		}

		public JvArray<String> getFieldKeywords() {
			return keys;
		}

		public String getFieldValueClass() {
			return returns;
		}

		public String getFieldName() {
			return name;
		}

		public Object getFieldValue() {
			return value;
		}

		//Method
		void addMethodAnnotation(String annotation) {
			as.push(annotation);
		}

		void setMethodPermission(String permission) {
			this.permission = permission;
		}

		void addMethodKeyword(String keyword) {
			keys.push(keyword);
		}

		void setMethodReturnClass(String return_class) {
			this.returns = return_class;
		}

		void setMethodName(String name) {
			this.name = name;
		}

		void addMethodArgument(String argument) {
			args.push(argument);
		}

		void addMethodError(String error_throws) {
			error.push(error_throws);
		}

		//getter
		public JvArray<String> getMethodAnnotation() {
			return as;
		}

		public String getMethodPermission() {
			return permission;
		}

		public JvArray<String> getMethodKeywords() {
			return keys;
		}

		public String getFieldReturnClass() {
			return returns;
		}

		public String getMethodName() {
			return name;
		}

		public JvArray<String> getMethodArguments() {
			return args;
		}

		public JvArray<String> getMethodErrors() {
			return error;
		}

		//To String
		@Override
		public String toString() {
			StringBuilder new_bulider = new StringBuilder();
			if (type == TYPE_METHOD) {
				if (as.length > 0) {
					// All annotations share one @ prefix and keep their full names, e.g.
					// @java.lang.Deprecated followed by two spaces.
					new_bulider.append("@").append(as.join(",")).append("  ");
				}

				if (!permission.isEmpty()) {
					new_bulider.append(permission).append(" ");
				}

				if (keys.length > 0) {
					new_bulider.append(keys.join(" ")).append(" ");
				}

				if (!returns.isEmpty()) {
					// ends shortens the type, so a java.lang.String return prints as String.
					new_bulider.append(ends(returns)).append(" ");
				}

				// Parameters are named by index, so args java.lang.String and int print as (String
				// p0,int p1).
				new_bulider.append(ends(name)).append("(").append(args.setOnJoinener(new EntityArgJoiner())).append(")");

				if (error.length > 0) {
					new_bulider.append(" throws ").append(error.setOnJoinener(new EntityErrorJoiner()));
				}
			} else if (type == TYPE_FIELD) {

				if (!permission.isEmpty()) {
					new_bulider.append(permission).append(" ");
				}

				if (keys.length > 0) {
					new_bulider.append(keys.join(" ")).append(" ");
				}

				if (!returns.isEmpty()) {
					new_bulider.append(ends(returns)).append(" ");
				}

				new_bulider.append(name);

				// Strings are wrapped in double quotes and chars in single quotes. Other values,
				// such as boxed numbers or booleans, print through string concatenation, e.g.
				// MAX=5.
				if (value instanceof String) {
					new_bulider.append("=\"").append(value).append("\"");
				} else if (value instanceof Character) {
					new_bulider.append("='").append(value).append("'");
				} else if (value != null) {
					new_bulider.append("=").append(value + "");
				}
			}
			return new_bulider.toString();
		}

		class EntityArgJoiner extends JvArray.OnIterator<String> {
			@Override
			public String onChange(String each, int i) {
				return (i == 0 ? "" : ",") + ends(each) + " p" + i;
			}
		}

		/**
		 * Lists exceptions as simple names with commas between them, e.g.
		 * IOException,InterruptedException.
		 */
		class EntityErrorJoiner extends JvArray.OnIterator<String> {
			@Override
			public String onChange(String each, int i) {
				return (i == 0 ? "" : ",") + ends(each);
			}
		}

	}

	class ImplementsNameJoiner extends JvArray.OnIterator<String> {
		@Override
		public String onChange(String name, int i) {
			return (i == 0 ? "" : ",") + ends(name);
		}
	}

	/**
	 * Member names are listed one per line in simple form, so a.b.Outer$Inner shows as
	 * Outer.Inner.
	 */
	class InnerClassNameJoiner extends JvArray.OnIterator<String> {
		@Override
		public String onChange(String name, int i) {
			return (i == 0 ? "" : "\n") + ends(name);
		}
	}

	class InnerInterfaceNameJoiner extends JvArray.OnIterator<String> {
		@Override
		public String onChange(String name, int i) {
			return (i == 0 ? "" : "\n") + ends(name);
		}
	}

	/**
	 * Puts a newline before each import, so the list starts on a fresh line after the package
	 * statement.
	 */
	class ImportSourceJoiner extends JvArray.OnIterator<String> {
		@Override
		public String onChange(String s, int i) {
			return "\n" + "import " + s + ";";
		}
	}

	class SourceImplementsJoiner extends JvArray.OnIterator<String> {
		@Override
		public String onChange(String s, int i) {
			return (i == 0 ? "" : ",") + ends(s);
		}
	}

	/**
	 * Renders member types recursively. inClass true keeps their package line and imports out of
	 * the parent's body.
	 */
	class InnerClassSourceJoiner extends JvArray.OnIterator<String> {
		@Override
		public String onChange(String name, int i) {
			try {
				return new JvClass(name, true).toSource();
			} catch (Exception e) {e.printStackTrace();}
			return "";
		}
	}

	class InnerInterfaceSourceJoiner extends JvArray.OnIterator<String> {
		@Override
		public String onChange(String name, int i) {
			try {
				return new JvClass(name, true).toSource();
			} catch (Exception e) {e.printStackTrace();}
			return "";
		}
	}

	/**
	 * Like the other HTML joiners, this writes into the shared span and returns null, so only its
	 * side effects matter.
	 */
	class ImportHtmlJoiner extends JvArray.OnIterator<String> {
		private JvSpanned html;

		ImportHtmlJoiner(JvSpanned html) {
			this.html = html;
		}

		@Override
		public String onChange(String name, int i) {
			if (i > 0) {
				html.addLine();
			}
			html.addColorText("import ", 0xff338eff).addClickText(name).addText(";");
			return null;
		}
	}

	class ImplementsHtmlJoiner extends JvArray.OnIterator<String> {
		private JvSpanned html;

		ImplementsHtmlJoiner(JvSpanned html) {
			this.html = html;
		}

		@Override
		public String onChange(String name, int i) {
			if (i > 0) {
				html.addText(",");
			}
			// The link shows the simple name and carries the full binary name.
			html.addLink("implements", ends(name), name);
			return null;
		}
	}

	class FieldHtmlJoiner extends JvArray.OnIterator<Entity> {
		private JvSpanned html;

		FieldHtmlJoiner(JvSpanned html) {
			this.html = html;
		}

		@Override
		public Entity onChange(Entity each, int i) {
			if (i > 0) {
				html.addLine();
			}
			// indent here is the enclosing JvClass's field, because these joiners are inner
			// classes; each member sits two steps in.
			html.addText(indent + indent);

			if (!each.permission.isEmpty()) {
				html.addColorText(each.permission, 0xff338eff).addText(" ");
			}

			if (each.keys.length > 0) {
				html.addColorText(each.keys.join(" "), 0xff0055ff).addText(" ");
			}

			if (!each.returns.isEmpty()) {
				html.addLink("return", ends(each.returns), each.returns).addText(" ");
			}

			// Only the field name is drawn; unlike Entity.toString, no constant value or = part
			// appears.
			html.addClickText("name", ends(each.name), 0xffFF8C00);

			html.addText(";");
			return null;
		}
	}

	class ConstructorHtmlJoiner extends JvArray.OnIterator<Entity> {
		private JvSpanned html;

		ConstructorHtmlJoiner(JvSpanned html) {
			this.html = html;
		}

		@Override
		public Entity onChange(Entity each, int i) {
			if (i > 0) {
				html.addLine();
			}

			if (each.as.length > 0) {
				each.as.setOnJoinener(new ConstructorAnnotationHtmlJoiner(html));
				html.addLine();
			}

			html.addText(indent + indent);

			if (!each.permission.isEmpty()) {
				html.addColorText(each.permission, 0xff338eff).addText(" ");
			}

			if (each.keys.length > 0) {
				html.addColorText(each.keys.join(" "), 0xff0055ff).addText(" ");
			}

			if (!each.returns.isEmpty()) {
				html.addLink("return", ends(each.returns), each.returns).addText(" ");
			}

			// The name uses the same color constant as the class name in the header.
			html.addClickText("name", ends(each.name), 0xffff0059).addText("(");

			each.args.setOnJoinener(new ConstructorArgHtmlJoiner(html));

			html.addText(")");

			if (each.error.length > 0) {
				html.addColorText(" throws ", 0xff338eff);
				each.error.setOnJoinener(new ConstructorErrorHtmlJoiner(html));
			}

			html.addText("{}");


			return null;
		}

		class ConstructorAnnotationHtmlJoiner extends JvArray.OnIterator<String> {
			private JvSpanned html;

			ConstructorAnnotationHtmlJoiner(JvSpanned html) {
				this.html = html;
			}

			@Override
			public String onChange(String name, int i) {
				if (i > 0) {
					html.addLine();
				}
				html.addText(indent + indent).addText("@").addLink("@", ends(name), name);
				return null;
			}
		}

		class ConstructorArgHtmlJoiner extends JvArray.OnIterator<String> {
			private JvSpanned html;

			ConstructorArgHtmlJoiner(JvSpanned html) {
				this.html = html;
			}

			@Override
			public String onChange(String name, int i) {
				if (i > 0) {
					html.addText(",");
				}
				// Parameters are named by index, as in Entity.toString, e.g. String p0,int p1.
				html.addLink("args", ends(name), name).addText(" p" + i);
				return null;
			}
		}

		class ConstructorErrorHtmlJoiner extends JvArray.OnIterator<String> {
			private JvSpanned html;

			ConstructorErrorHtmlJoiner(JvSpanned html) {
				this.html = html;
			}
			@Override
			public String onChange(String name, int i) {
				if (i > 0) {
					html.addText(",");
				}
				html.addLink("throws", ends(name), name);
				return null;
			}
		}
	}

	class MethodHtmlJoiner extends JvArray.OnIterator<Entity> {
		private JvSpanned html;

		MethodHtmlJoiner(JvSpanned html) {
			this.html = html;
		}

		@Override
		public Entity onChange(Entity each, int i) {
			if (i > 0) {
				html.addLine();
			}
			if (each.as.length > 0) {
				each.as.setOnJoinener(new MethodAnnotationHtmlJoiner(html));
				html.addLine();
			}
			html.addText(indent + indent);

			if (!each.permission.isEmpty()) {
				html.addColorText(each.permission, 0xff338eff).addText(" ");
			}

			// Kept in a local so that the body check below can look for abstract.
			String keywords = "";

			if (each.keys.length > 0) {
				keywords = each.keys.join(" ");
				html.addColorText(keywords, 0xff0055ff).addText(" ");
			}

			if (!each.returns.isEmpty()) {
				html.addLink("return", ends(each.returns), each.returns).addText(" ");
			}

			html.addClickText("name", ends(each.name), 0xffFF8C00);

			html.addText("(");
			each.args.setOnJoinener(new MethodArgHtmlJoiner(html));
			html.addText(")");

			if (each.error.length > 0) {
				html.addColorText(" throws ", 0xff338eff);
				each.error.setOnJoinener(new MethodErrorHtmlJoiner(html));
			}

			// Interface and abstract methods get no body
			if ((type.indexOf("interface") == -1 && keywords.indexOf("abstract") == -1)) {
				html.addText("{}");
			} else {
				html.addText(";");
			}
			return null;
		}

		class MethodAnnotationHtmlJoiner extends JvArray.OnIterator<String> {
			private JvSpanned html;

			MethodAnnotationHtmlJoiner(JvSpanned html) {
				this.html = html;
			}

			@Override
			public String onChange(String name, int i) {
				if (i > 0) {
					html.addLine();
				}
				html.addText(indent + indent).addText("@").addLink("@", ends(name), name);
				return null;
			}
		}

		class MethodArgHtmlJoiner extends JvArray.OnIterator<String> {
			private JvSpanned html;

			MethodArgHtmlJoiner(JvSpanned html) {
				this.html = html;
			}

			@Override
			public String onChange(String name, int i) {
				if (i > 0) {
					html.addText(",");
				}
				html.addLink("args", ends(name), name).addText(" p" + i);
				return null;
			}
		}

		class MethodErrorHtmlJoiner extends JvArray.OnIterator<String> {
			private JvSpanned html;

			MethodErrorHtmlJoiner(JvSpanned html) {
				this.html = html;
			}

			@Override
			public String onChange(String name, int i) {
				if (i > 0) {
					html.addText(",");
				}
				html.addLink("throws", ends(name), name);
				return null;
			}
		}
	}

	class InnerClassHtmlJoiner extends JvArray.OnIterator<String> {
		private JvSpanned html;

		InnerClassHtmlJoiner(JvSpanned html) {
			this.html = html;
		}

		@Override
		public String onChange(String name, int i) {
			if (i > 0) {
				html.addLine();
			}
			try {
				JvClass new_class = new JvClass(name, true);
				// The nested renderer's indent grows by this one, e.g. two spaces become four. Its
				// header then lines up with the outer members, and its own members sit at eight
				// spaces.
				new_class.indent += indent;
				// concat is used because the nested render produces its own JvSpanned. A type that
				// fails to load has its trace printed and is skipped.
				html.concat(new_class.toHtml());
			} catch (Exception e) {e.printStackTrace();}
			return null;
		}
	}

	class InnerInterfaceHtmlJoiner extends JvArray.OnIterator<String> {
		private JvSpanned html;

		InnerInterfaceHtmlJoiner(JvSpanned html) {
			this.html = html;
		}

		@Override
		public String onChange(String name, int i) {
			if (i > 0) {
				html.addLine();
			}
			try {
				JvClass new_class = new JvClass(name, true);
				new_class.indent += indent;
				html.concat(new_class.toHtml());
			} catch (Exception e) {e.printStackTrace();}
			return null;
		}
	}

}
