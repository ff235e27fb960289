/*
 * Generates Java and Kotlin sources from an Android project's resources and source imports in one
 * pass through main. It first rewrites the app's R so its nested classes can be extended. It then
 * writes an R for each other package, found in unpacked libraries or given as an argument, whose
 * nested classes extend the app's. Next it scans .kt and .java text for binding class names and
 * synthetic imports, and parses each XML file in res/layout. From these it writes one binding
 * class per layout, and one Views.kt per synthetic import whose layout exists. The ids helpers
 * walk each layout in document order, and write skips files whose content is unchanged.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * What the Android Gradle plugin would generate, run by the build after aapt2 has written the app's R:
 * R classes for the other packages the code imports (nested classes extending the app's, so every id is the linked one),
 * a view binding per layout (in the package whose sources import it, else the app's) and the kotlinx.android.synthetic
 * properties of each layout that sources import that way.
 * Arguments: res dir, sources dir, output dir, app package, aapt2's R dir, library R output dir, unpacked AAR dir, extra R packages.
 */
public class AndroidGen {
    /**
     * Namespace URI of android: attributes, read through getAttributeNS, which relies on the
     * namespace-aware parsing set up for layouts.
     */
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public static void main(String[] a) throws Exception {
        Path res = Path.of(a[0]), src = Path.of(a[1]), out = Path.of(a[2]), rDir = Path.of(a[4]), rLibs = Path.of(a[5]), aars = Path.of(a[6]);
        String app = a[3];
        // Must run before the library Rs: it rewrites aapt2's R.java in place and returns its
        // nested class names in file order, and every generated R repeats exactly that list.
        List<String> rClasses = libraryRs(rDir.resolve(app.replace('.', '/')).resolve("R.java"));
        // TreeSet drops duplicate packages and sorts them, so the output order does not depend on
        // directory listing order; the extra packages are split on runs of whitespace.
        TreeSet<String> packages = new TreeSet<>(List.of(a[7].trim().split("\\s+")));
        try (Stream<Path> dirs = Files.list(aars)) {
            for (Path d : (Iterable<Path>) dirs::iterator) {
                Path rTxt = d.resolve("R.txt"), manifest = d.resolve("AndroidManifest.xml");
                // A library directory adds a package only with a non-empty R.txt and a manifest;
                // the first package="..." attribute is taken from the manifest text by regex,
                // without XML parsing.
                if (Files.exists(rTxt) && Files.size(rTxt) > 0 && Files.exists(manifest)) {
                    Matcher m = Pattern.compile("\\spackage=\"([^\"]+)\"").matcher(Files.readString(manifest));
                    if (m.find()) packages.add(m.group(1));
                }
            }
        }
        // Drops the app's own package, which would otherwise get a second R whose nested classes
        // extend themselves.
        packages.remove(app);
        for (String p : packages) {
            StringBuilder sb = new StringBuilder("package " + p + ";\n\npublic final class R {\n");
            // For package a.b and nested class id this appends `public static final class id
            // extends <app>.R.id {}`, so a.b.R.id.x resolves to the app's linked value.
            for (String c : rClasses) sb.append("  public static final class ").append(c).append(" extends ").append(app).append(".R.").append(c).append(" {}\n");
            write(rLibs.resolve(p.replace('.', '/')).resolve("R.java"), sb.append("}\n").toString());
        }

        // Maps a binding's simple name to the package written before .databinding in sources; a
        // later match overwrites an earlier one, and bindings never mentioned fall back to the app
        // package.
        Map<String, String> bindingPackage = new HashMap<>();
        TreeSet<String> synthetic = new TreeSet<>();
        // In `a.b.databinding.ItemRowBinding` group 1 is a.b and group 2 is ItemRowBinding; the
        // package part must start with a lowercase letter.
        Pattern bindingUse = Pattern.compile("([a-z][a-z0-9_.]*)\\.databinding\\.(\\w+Binding)\\b");
        // `...synthetic.main.item_row.*` captures item_row and `...synthetic.main.item_row.view.*`
        // captures item_row.view; the trailing dot is required.
        Pattern syntheticUse = Pattern.compile("import kotlinx\\.android\\.synthetic\\.main\\.(\\w+(?:\\.view)?)\\.");
        try (Stream<Path> files = Files.walk(src)) {
            // Files are matched as plain text, so names inside comments or strings count as uses
            // too.
            for (Path f : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".kt") || f.toString().endsWith(".java"))::iterator) {
                String text = Files.readString(f);
                Matcher m = bindingUse.matcher(text);
                while (m.find()) bindingPackage.put(m.group(2), m.group(1));
                m = syntheticUse.matcher(text);
                while (m.find()) synthetic.add(m.group(1));
            }
        }
        Path layouts = res.resolve("layout");
        // With no res/layout folder, no bindings or Views.kt files are written; the library Rs are
        // already done by this point.
        if (!Files.isDirectory(layouts)) return;
        Map<String, Element> roots = new LinkedHashMap<>();
        try (Stream<Path> files = Files.list(layouts)) {
            // The sorted listing and the LinkedHashMap keep layouts in file-name order; only the
            // base layout folder is read, not qualified folders.
            for (Path f : (Iterable<Path>) files.sorted()::iterator) {
                String name = f.getFileName().toString();
                if (!name.endsWith(".xml")) continue;
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                dbf.setNamespaceAware(true);
                // The key drops the 4-character .xml suffix, so item_row.xml is stored as
                // item_row.
                roots.put(name.substring(0, name.length() - 4), dbf.newDocumentBuilder().parse(f.toFile()).getDocumentElement());
            }
        }
        for (Map.Entry<String, Element> e : roots.entrySet()) {
            // item_row gives camel itemRow, then pascal ItemRow, then ItemRowBinding.
            String binding = pascal(e.getKey()) + "Binding";
            String pkg = bindingPackage.getOrDefault(binding, app);
            write(out.resolve(pkg.replace('.', '/')).resolve("databinding").resolve(binding + ".java"),
                    binding(pkg, app, binding, e.getKey(), e.getValue(), bindingPackage));
        }
        for (String s : synthetic) {
            // item_row.view sets view and strips the 5 characters of .view to find layout
            // item_row; otherwise the whole name is the layout.
            boolean view = s.endsWith(".view");
            String layout = view ? s.substring(0, s.length() - 5) : s;
            Element root = roots.get(layout);
            // An import naming a layout that is not in res/layout writes nothing.
            if (root == null) continue;
            StringBuilder sb = new StringBuilder("package kotlinx.android.synthetic.main." + s + "\n\nimport " + app + ".R\n\n");
            for (Map.Entry<String, String> v : syntheticIds(root, roots).entrySet()) {
                // Included layouts become plain View, because syntheticIds already adds their own
                // ids as separate properties.
                String type = v.getValue().startsWith("include:") ? "android.view.View" : v.getValue();
                if (view) {
                    sb.append("val android.view.View.").append(v.getKey()).append(": ").append(type)
                            .append(" get() = findViewById(R.id.").append(v.getKey()).append(")\n");
                } else {
                    sb.append("val android.app.Activity.").append(v.getKey()).append(": ").append(type)
                            .append(" get() = findViewById(R.id.").append(v.getKey()).append(")\n");
                    // The Fragment form looks the view up through requireView().
                    sb.append("val androidx.fragment.app.Fragment.").append(v.getKey()).append(": ").append(type)
                            .append(" get() = requireView().findViewById(R.id.").append(v.getKey()).append(")\n");
                }
            }
            // item_row.view is written to kotlinx/android/synthetic/main/item_row/view/Views.kt,
            // matching its package line.
            write(out.resolve("kotlinx/android/synthetic/main/" + s.replace('.', '/') + "/Views.kt"), sb.toString());
        }
    }

    /** Makes the app R's nested classes open to extension and returns their names. */
    static List<String> libraryRs(Path r) throws IOException {
        // The replacement is textual: every `public static final class ` in the file loses final,
        // and the regex below then matches the rewritten form.
        String text = Files.readString(r).replace("public static final class ", "public static class ");
        // Written back before returning, so the R compiled later has nested classes the generated
        // library Rs can extend.
        Files.writeString(r, text);
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("public static class (\\w+) \\{").matcher(text);
        while (m.find()) names.add(m.group(1));
        return names;
    }

    /**
     * Builds the binding class as one string, adding for each id a field, a constructor parameter,
     * an assignment, a lookup in bind and a constructor argument, in the order ids returns.
     */
    static String binding(String pkg, String app, String name, String layout, Element root, Map<String, String> bindingPackage) {
        Map<String, String> ids = ids(root);
        // A merge root has no view of its own, so the root is typed View and inflate binds the
        // parent instead.
        boolean merge = root.getTagName().equals("merge");
        String rootType = merge ? "android.view.View" : viewType(root);
        StringBuilder fields = new StringBuilder(), params = new StringBuilder(), assigns = new StringBuilder(), finds = new StringBuilder();
        StringBuilder args = new StringBuilder();
        for (Map.Entry<String, String> v : ids.entrySet()) {
            String field = camel(v.getKey()), type = v.getValue();
            String lookup = "rootView.findViewById(" + app + ".R.id." + v.getKey() + ")";
            // For include:item_row the field is typed ItemRowBinding in that binding's package,
            // and it is filled by passing the found view to that class's bind.
            if (type.startsWith("include:")) {
                String inc = pascal(type.substring(8)) + "Binding";
                type = bindingPackage.getOrDefault(inc, app) + ".databinding." + inc;
                lookup = type + ".bind(" + lookup + ")";
            } else if (root.getAttributeNS(ANDROID_NS, "id").endsWith("/" + v.getKey())) {
                lookup = "(" + type + ") rootView";
            }
            fields.append("  public final ").append(type).append(' ').append(field).append(";\n");
            params.append(", ").append(type).append(' ').append(field);
            assigns.append("    this.").append(field).append(" = ").append(field).append(";\n");
            finds.append("    ").append(type).append(' ').append(field).append(" = ").append(lookup).append(";\n");
            args.append(", ").append(field);
        }
        // Merge layouts inflate straight into parent and bind it; other layouts inflate detached
        // and, when attachToParent is true, are added with addView before binding.
        String inflate = merge
                ? "  public static " + name + " inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent) {\n"
                + "    inflater.inflate(" + app + ".R.layout." + layout + ", parent);\n    return bind(parent);\n  }\n"
                : "  public static " + name + " inflate(android.view.LayoutInflater inflater) {\n    return inflate(inflater, null, false);\n  }\n\n"
                + "  public static " + name + " inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {\n"
                + "    android.view.View root = inflater.inflate(" + app + ".R.layout." + layout + ", parent, false);\n"
                + "    if (attachToParent) parent.addView(root);\n    return bind(root);\n  }\n";
        return "package " + pkg + ".databinding;\n\n/** Generated from res/layout/" + layout + ".xml by build/AndroidGen.java. */\n"
                + "public final class " + name + " implements androidx.viewbinding.ViewBinding {\n"
                + "  private final " + rootType + " rootView;\n" + fields + "\n"
                + "  private " + name + "(" + rootType + " rootView" + params + ") {\n    this.rootView = rootView;\n" + assigns + "  }\n\n"
                + "  @Override\n  public " + rootType + " getRoot() {\n    return rootView;\n  }\n\n" + inflate + "\n"
                + "  public static " + name + " bind(android.view.View view) {\n    " + rootType + " rootView = (" + rootType + ") view;\n" + finds
                + "    return new " + name + "(rootView" + args + ");\n  }\n}\n";
    }

    /** The ids synthetic properties reach: the layout's own, then those of the layouts it includes (as the plugin does). */
    static Map<String, String> syntheticIds(Element root, Map<String, Element> roots) {
        // Starts from the layout's own ids in document order; ids from included layouts are
        // appended after them.
        Map<String, String> ids = new LinkedHashMap<>(ids(root));
        // Loops over a copy of the values because putIfAbsent grows the map; on a clash the outer
        // layout's entry is kept.
        for (String type : new ArrayList<>(ids.values())) {
            // An include naming a layout that is not in roots adds nothing.
            Element inc = type.startsWith("include:") ? roots.get(type.substring(8)) : null;
            if (inc != null) syntheticIds(inc, roots).forEach(ids::putIfAbsent);
        }
        return ids;
    }

    /** Each id of the layout with its view's type, or include:layout for an included layout. */
    static Map<String, String> ids(Element root) {
        Map<String, String> ids = new LinkedHashMap<>();
        collect(root, ids);
        return ids;
    }

    /**
     * Walks depth-first in document order; putIfAbsent keeps the first element that uses a given
     * id.
     */
    static void collect(Element e, Map<String, String> ids) {
        String id = e.getAttributeNS(ANDROID_NS, "id");
        // Only @+id/ and @id/ values count, so @android:id/... ids are skipped.
        if (id.startsWith("@+id/") || id.startsWith("@id/")) {
            String name = id.substring(id.indexOf('/') + 1);
            // layout="@layout/item_row" is stored as include:item_row.
            String type = e.getTagName().equals("include") ? "include:" + e.getAttribute("layout").replace("@layout/", "") : viewType(e);
            ids.putIfAbsent(name, type);
        }
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) collect((Element) n, ids);
        }
    }

    static String viewType(Element e) {
        String tag = e.getTagName();
        // A <view class="..."> element takes its type from class, and falls back to View when
        // class is empty.
        if (tag.equals("view")) tag = e.getAttribute("class").isEmpty() ? "View" : e.getAttribute("class");
        // Qualified names are kept, with $ for nested classes turned into dots, so a.B$C becomes
        // a.B.C.
        if (tag.contains(".")) return tag.replace('$', '.');
        switch (tag) {
            // Unqualified tags map by package: these four become View, the next four android.view,
            // WebView android.webkit, and any other tag android.widget.
            case "merge": case "fragment": case "View": case "include": return "android.view.View";
            case "ViewGroup": case "ViewStub": case "SurfaceView": case "TextureView": return "android.view." + tag;
            case "WebView": return "android.webkit.WebView";
            default: return "android.widget." + tag;
        }
    }

    /**
     * Upper-cases the first character of camel: title_text gives TitleText.
     */
    static String pascal(String s) {
        String c = camel(s);
        return Character.toUpperCase(c.charAt(0)) + c.substring(1);
    }

    /**
     * Each underscore is dropped and the next character is upper-cased: title_text gives
     * titleText, a__b gives aB, and a trailing underscore just disappears.
     */
    static String camel(String s) {
        StringBuilder sb = new StringBuilder();
        boolean up = false;
        for (char ch : s.toCharArray()) {
            if (ch == '_') up = true;
            else { sb.append(up ? Character.toUpperCase(ch) : ch); up = false; }
        }
        return sb.toString();
    }

    static void write(Path f, String text) throws IOException {
        Files.createDirectories(f.getParent());
        // Leaves an unchanged file untouched, so its modification time stays the same.
        if (!Files.exists(f) || !Files.readString(f).equals(text)) Files.writeString(f, text);
    }
}
