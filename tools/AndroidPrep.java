/*
 * Prepares a Maven-built Android app for compiling and for Robolectric tests, using only the JDK
 * and an external aapt binary. main fills the shared static paths, copies the sources, then skips
 * all remaining work when a stamp file is at least as new as every input. Otherwise it unpacks the
 * AARs (unpack, extractJar), runs aapt with the app and library resources, stripping unknown
 * framework attributes through ResFix and retrying, then builds one R class per library package
 * from that package's R.txt. Each library symbol gets the app's final id, and a properties file
 * for Robolectric is written last.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import javax.tools.JavaCompiler;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

/**
 * Android build step for a plain Maven project (no Android SDK, no Gradle). JDK + Debian's aapt only.
 *
 * <p>Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied the AARs to
 * target/aar/main and target/aar/test. It
 *
 * <ol>
 *   <li>extracts classes.jar and libs/*.jar of every AAR into target/classes (main AARs) or
 *       target/test-classes (test-only AARs): those folders are on Maven's class paths, an .aar is
 *       not (META-INF/services files of different jars are merged, not overwritten);
 *   <li>runs aapt over src/main/res plus every AAR's res (as overlays) against framework-res.apk:
 *       target/generated-sources/r/&lt;app package&gt;/R.java (compiled with the app sources),
 *       target/android/resources.ap_ (the binary resources Robolectric loads) and R.txt;
 *   <li>writes each library's R class (the symbols listed in its R.txt, with the app's final ids)
 *       and compiles it straight into target/classes (like the R.jar of the Android Gradle plugin);
 *   <li>writes com/android/tools/test_config.properties into target/test-classes, so that
 *       Robolectric finds the manifest, the resource apk and the package.
 * </ol>
 *
 * <p>Usage: java AndroidPrep.java BASEDIR BUILD_DIR AAPT FRAMEWORK_RES_APK
 */
public class AndroidPrep {
  /**
   * Set once at the start of main and read by the other helpers, so none of them may run before
   * main has assigned these.
   */
  static Path base, target, work, classes, testClasses, gen;

  /**
   * One unpacked AAR: its file name without ".aar", its folder under work/aar, its manifest
   * package (null without one) and whether it came from aar/test.
   */
  static final class Lib {
    String name, pkg;
    Path dir;
    boolean test;
  }

  public static void main(String[] args) throws Exception {
    base = Paths.get(args[0]).toAbsolutePath();
    target = Paths.get(args[1]).toAbsolutePath();
    String aapt = args[2], framework = args[3];
    classes = target.resolve("classes");
    testClasses = target.resolve("test-classes");
    gen = target.resolve("generated-sources/r");
    work = target.resolve("android");
    Path manifest = base.resolve("src/main/AndroidManifest.xml");
    Path appRes = base.resolve("src/main/res");
    Path stamp = work.resolve("prep.stamp");
    // Runs before the up-to-date check, so the app sources are copied again on every run, even
    // when the rest is skipped.
    copySources();

    // Latest modification time of any file under these trees; tools is included, so editing this
    // program also forces a rebuild.
    long newest =
        newest(base.resolve("pom.xml"), manifest, appRes, base.resolve("src/main/assets"),
            base.resolve("tools"), target.resolve("aar"));
    if (Files.exists(stamp)
        && Files.getLastModifiedTime(stamp).toMillis() >= newest
        && Files.isDirectory(gen)
        && Files.isDirectory(classes)) {
      log("up to date");
      return;
    }
    long t0 = System.currentTimeMillis();
    // Deleting work also removes the stamp, so a run that fails after this point is never taken as
    // up to date.
    deleteTree(work);
    deleteTree(gen);
    Files.createDirectories(work);
    Files.createDirectories(gen);

    String appPkg = manifestPackage(manifest);
    List<Lib> libs = new ArrayList<>();
    // Main AARs are listed before test AARs; this order carries into the -S overlays and the
    // per-package test flag below.
    libs.addAll(unpack(aars(target.resolve("aar/main")), classes, false));
    libs.addAll(unpack(aars(target.resolve("aar/test")), testClasses, true));

    // --- aapt: app R.java + resources.ap_ + R.txt ------------------------------------------
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "-M", manifest.toString(), "-I", framework, "-J", gen.toString(),
        "-F", work.resolve("resources.ap_").toString(), "--output-text-symbols", work.toString()));
    if (Files.isDirectory(base.resolve("src/main/assets"))) {
      cmd.add("-A");
      cmd.add(base.resolve("src/main/assets").toString());
    }
    if (Files.isDirectory(appRes)) {
      cmd.add("-S");
      cmd.add(appRes.toString());
    }
    int resDirs = 0;
    for (Lib lib : libs) {
      Path res = lib.dir.resolve("res");
      // Only library res folders holding at least one regular file are passed to aapt, each after
      // ResFix.fix has rewritten its values files.
      if (Files.isDirectory(res) && hasFiles(res)) {
        ResFix.fix(res);
        cmd.add("-S");
        cmd.add(res.toString());
        resDirs++;
      }
    }
    // Library resources may use framework attributes newer than framework-res.apk (API 29),
    // e.g. android:lStar (31): strip those from the *library* copies and run aapt again.
    String out;
    // Each failing round reads the framework attribute names aapt rejected, strips them from the
    // library copies and tries again. If lStar is rejected in round 1 and stripped, round 2 can
    // succeed. The loop gives up when no new name turns up or once round exceeds 10, so aapt runs
    // at most 11 times.
    for (int round = 1; ; round++) {
      Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
      out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
      if (p.waitFor() == 0) break;
      Set<String> unknown = ResFix.unknownFrameworkNames(out);
      // Names stripped in earlier rounds are dropped here; if aapt keeps failing on them, the set
      // ends up empty and the loop stops instead of repeating forever.
      unknown.removeAll(ResFix.stripped);
      if (unknown.isEmpty() || round > 10) {
        System.err.println(out);
        throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
      }
      log("round " + round + ": stripping framework names unknown to API 29 from library res: " + unknown);
      for (Lib lib : libs) {
        // Only the extracted copies under work are changed; the app's src/main/res is never
        // stripped.
        if (Files.isDirectory(lib.dir.resolve("res"))) ResFix.strip(lib.dir.resolve("res"), unknown);
      }
      ResFix.stripped.addAll(unknown);
    }
    if (!out.isBlank()) log("aapt: " + out.strip().replace("\n", "\n[android-prep] aapt: "));

    // --- library R classes from each R.txt, with the app's final ids ------------------------
    Map<String, String[]> ids = readRtxt(work.resolve("R.txt"));
    Map<String, Map<String, String[]>> byPkg = new TreeMap<>(); // pkg -> symbols
    Map<String, Boolean> pkgIsTest = new TreeMap<>();
    int missing = 0;
    for (Lib lib : libs) {
      Path rtxt = lib.dir.resolve("R.txt");
      // Skipped: libraries with no package, those that share the app's package (aapt already wrote
      // that R.java), and those without an R.txt.
      if (lib.pkg == null || lib.pkg.equals(appPkg) || !Files.exists(rtxt)) continue;
      Map<String, String[]> syms = byPkg.computeIfAbsent(lib.pkg, k -> new TreeMap<>());
      // AND-merge: a package's R class goes to test-classes only when every library declaring that
      // package is a test library.
      pkgIsTest.merge(lib.pkg, lib.test, (a, b) -> a && b);
      for (String key : readRtxt(rtxt).keySet()) {
        String[] v = ids.get(key);
        // styleable index of a stripped framework attr (X_android_lStar): use its app twin X_lStar
        if (v == null && key.contains("_android_")) v = ids.get(key.replace("_android_", "_"));
        // Symbols with no id in the app's R.txt are counted and left out of the library's R class.
        if (v == null) missing++;
        else syms.put(key, v);
      }
    }
    Path rsrc = work.resolve("r-src");
    List<Path> mainR = new ArrayList<>(), testR = new ArrayList<>();
    for (var e : byPkg.entrySet()) {
      // Packages with no resolved symbols get no R.java.
      if (e.getValue().isEmpty()) continue;
      Path f = rsrc.resolve(e.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(f.getParent());
      Files.writeString(f, rJava(e.getKey(), e.getValue()));
      (pkgIsTest.get(e.getKey()) ? testR : mainR).add(f);
    }
    javac(mainR, classes, List.of());
    // Test R classes compile with target/classes on the class path; main ones go first so that
    // folder is filled.
    javac(testR, testClasses, List.of(classes.toString()));

    // --- Robolectric's build-system API ---------------------------------------------------
    Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    Files.writeString(cfg,
        "android_merged_manifest=" + manifest + "\n"
            + "android_resource_apk=" + work.resolve("resources.ap_") + "\n"
            + "android_custom_package=" + appPkg + "\n");

    // The stamp is written only after every step above has succeeded.
    Files.writeString(stamp, "");
    log(String.format("%d main + %d test AARs, %d res dirs, %d library R classes (%d symbols missing)"
            + ", app package %s, %d ms",
        libs.stream().filter(l -> !l.test).count(), libs.stream().filter(l -> l.test).count(),
        resDirs, mainR.size() + testR.size(), missing, appPkg, System.currentTimeMillis() - t0));
  }

  // ---------------------------------------------------------------------------------------
  static List<Lib> unpack(List<Path> aars, Path classesDir, boolean test) throws IOException {
    // One services map serves every jar of every AAR in this call and is written after the loop,
    // so same-named service files are merged rather than overwritten.
    Files.createDirectories(classesDir);
    Map<String, Set<String>> services = new TreeMap<>();
    List<Lib> libs = new ArrayList<>();
    for (Path aar : aars) {
      Lib lib = new Lib();
      lib.name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
      lib.dir = work.resolve("aar").resolve(lib.name);
      lib.test = test;
      try (ZipFile z = new ZipFile(aar.toFile())) {
        for (ZipEntry e : z.stream().collect(Collectors.<ZipEntry>toList())) {
          String n = e.getName();
          if (e.isDirectory()) continue;
          // Jars are unpacked into classesDir; the manifest, R.txt and res are copied to lib.dir;
          // all other entries are ignored.
          if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
            try (InputStream in = z.getInputStream(e)) {
              extractJar(in, classesDir, services);
            }
          } else if (n.equals("AndroidManifest.xml") || n.equals("R.txt") || n.startsWith("res/")) {
            Path o = safe(lib.dir, n);
            Files.createDirectories(o.getParent());
            try (InputStream in = z.getInputStream(e)) {
              Files.copy(in, o, StandardCopyOption.REPLACE_EXISTING);
            }
          }
        }
      }
      Path m = lib.dir.resolve("AndroidManifest.xml");
      // pkg is null when the AAR has no manifest or the manifest has no package attribute.
      lib.pkg = Files.exists(m) ? manifestPackage(m) : null;
      libs.add(lib);
    }
    // Each merged service file lists its unique provider lines in the order they were first met.
    for (var e : services.entrySet()) {
      Path o = safe(classesDir, e.getKey());
      Files.createDirectories(o.getParent());
      Files.writeString(o, String.join("\n", e.getValue()) + "\n");
    }
    return libs;
  }

  static void extractJar(InputStream in, Path dest, Map<String, Set<String>> services)
      throws IOException {
    try (ZipInputStream zin = new ZipInputStream(in)) {
      for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
        String n = e.getName();
        // Skipped: directories, the jar manifest, module-info, multi-release versions and
        // signature files, which keeps them out of the shared class folder.
        if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")
            || n.startsWith("META-INF/versions/") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")) {
          continue;
        }
        if (n.startsWith("META-INF/services/")) {
          String text = new String(zin.readAllBytes(), StandardCharsets.UTF_8);
          Set<String> s = services.computeIfAbsent(n, k -> new LinkedHashSet<>());
          for (String line : text.split("\n")) {
            // Comments after # and blank lines are dropped; the set collapses duplicates across
            // jars.
            line = line.replaceAll("#.*", "").strip();
            if (!line.isEmpty()) s.add(line);
          }
          continue;
        }
        Path o = safe(dest, n);
        Files.createDirectories(o.getParent());
        // REPLACE_EXISTING lets a later jar overwrite a same-named class file; the order comes
        // from the sorted AAR list and then from entry order.
        Files.copy(zin, o, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  /** R.txt: "int type name 0x7f..." and "int[] styleable name { 0x.., 0x.. }". key type/name. */
  static Map<String, String[]> readRtxt(Path f) throws IOException {
    Map<String, String[]> m = new LinkedHashMap<>();
    for (String line : Files.readAllLines(f)) {
      // With a limit of 4, the whole array literal stays in t[3]: "int[] styleable Foo {
      // 0x7f010001, 0x7f010002 }" gives key styleable/Foo and value {int[], "{ 0x7f010001,
      // 0x7f010002 }"}.
      String[] t = line.strip().split(" ", 4);
      if (t.length < 3) continue;
      // A line with exactly three tokens gets "0" as its value; a repeated key keeps the last
      // line's value.
      m.put(t[1] + "/" + t[2], new String[] {t[0], t.length > 3 ? t[3] : "0"});
    }
    return m;
  }

  static String rJava(String pkg, Map<String, String[]> syms) {
    Map<String, List<String>> byType = new TreeMap<>();
    syms.forEach((key, v) -> {
      String type = key.substring(0, key.indexOf('/')), name = key.substring(key.indexOf('/') + 1);
      // Array values have their braces removed and put back around the trimmed list, forming a
      // valid initializer; int values are used as they stand.
      String value = v[0].equals("int[]") ? "{ " + v[1].replaceAll("[{}]", "").strip() + " }" : v[1];
      byType.computeIfAbsent(type, k -> new ArrayList<>())
          .add("    public static final " + v[0] + " " + name + " = " + value + ";");
    });
    // The TreeMap sorts the nested type classes (attr, id, styleable, …) by name.
    StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
    byType.forEach((type, lines) -> sb.append("  public static final class ").append(type)
        .append(" {\n").append(String.join("\n", lines)).append("\n  }\n"));
    return sb.append("}\n").toString();
  }

  static void javac(List<Path> sources, Path outDir, List<String> cp) throws IOException {
    if (sources.isEmpty()) return;
    JavaCompiler c = ToolProvider.getSystemJavaCompiler();
    try (StandardJavaFileManager fm = c.getStandardFileManager(null, null, StandardCharsets.UTF_8)) {
      // Targets release 17 with no annotation processing; -implicit:none keeps javac from writing
      // class files for sources it finds only through lookup.
      List<String> opts = new ArrayList<>(List.of("-d", outDir.toString(), "--release", "17",
          "-nowarn", "-proc:none", "-implicit:none"));
      if (!cp.isEmpty()) opts.addAll(List.of("-cp", String.join(java.io.File.pathSeparator, cp)));
      if (!c.getTask(null, fm, null, opts, null, fm.getJavaFileObjectsFromPaths(sources)).call()) {
        throw new IllegalStateException("javac failed on library R classes");
      }
    }
  }

  // ---------------------------------------------------------------------------------------
  static String manifestPackage(Path manifest) throws IOException {
    // Takes the first package="…" anywhere in the file text, not only on the manifest element;
    // null if there is none.
    Matcher m = Pattern.compile("\\bpackage\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
    return m.find() ? m.group(1) : null;
  }

  static List<Path> aars(Path dir) throws IOException {
    if (!Files.isDirectory(dir)) return List.of();
    try (Stream<Path> s = Files.list(dir)) {
      // Sorting fixes the unpack order, and so which jar wins when class files collide.
      return s.filter(f -> f.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
    }
  }

  static boolean hasFiles(Path dir) throws IOException {
    try (Stream<Path> s = Files.walk(dir)) {
      return s.anyMatch(Files::isRegularFile);
    }
  }

  /**
   * Returns 0 when none of the paths exist.
   */
  static long newest(Path... paths) throws IOException {
    long t = 0;
    for (Path p : paths) {
      if (!Files.exists(p)) continue;
      try (Stream<Path> s = Files.walk(p)) {
        for (Path f : (Iterable<Path>) s::iterator) {
          t = Math.max(t, Files.getLastModifiedTime(f).toMillis());
        }
      }
    }
    return t;
  }

  /**
   * Rejects a zip entry whose normalized path, for example one with "..", would land outside dir.
   */
  static Path safe(Path dir, String entry) {
    Path o = dir.resolve(entry).normalize();
    if (!o.startsWith(dir)) throw new IllegalStateException("bad zip entry " + entry);
    return o;
  }

  /**
   * Copies src/main/java and stubs/ to target/generated-sources/app, which kotlinc and javac compile,
   * leaving out stubs/test (built with the test sources) and the files that build-excludes.txt lists (one path under src/main/java a line, then
   * its reason). The sources themselves stay where they are.
   */
  static void copySources() throws IOException {
    Path out = target.resolve("generated-sources/app");
    Set<String> excluded = new LinkedHashSet<>();
    // build-excludes.txt is required: reading it throws if it is absent. Only the first
    // whitespace-separated token counts, and blank or #-led lines are ignored.
    for (String line : Files.readAllLines(base.resolve("build-excludes.txt"))) {
      String path = line.strip().split("\\s+")[0];
      if (!path.isEmpty() && !path.startsWith("#")) excluded.add(path);
    }
    deleteTree(out);
    for (Path root : List.of(base.resolve("src/main/java"), base.resolve("stubs"))) {
      if (!Files.isDirectory(root)) continue;
      try (Stream<Path> files = Files.walk(root)) {
        for (Path f : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
          String rel = root.relativize(f).toString().replace('\\', '/');
          // && binds tighter than ||: a file is skipped if it is listed, or if it lies under
          // stubs/test. Listed paths are matched relative to either root.
          if (excluded.contains(rel) || root.endsWith("stubs") && rel.startsWith("test/")) continue;
          Path dest = out.resolve(rel);
          Files.createDirectories(dest.getParent());
          // No REPLACE_EXISTING: a relative path present under both roots makes the second copy
          // throw.
          Files.copy(f, dest);
        }
      }
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      // Reverse order visits children before their parents, so each directory is already empty
      // when it is deleted.
      for (Path f : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(f);
    }
  }

  static void log(String s) {
    System.out.println("[android-prep] " + s);
  }

  /**
   * Rewrites library resources that Debian's aapt (aapt1, framework-res of API 29) cannot read:
   * aapt2-only syntax in values files.
   */
  static final class ResFix {
    /**
     * Matches self-closing or empty <id name="x"> elements, which are rewritten into the <item
     * type="id"> form.
     */
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");

    static void fix(Path res) throws IOException {
      try (Stream<Path> s = Files.walk(res)) {
        for (Path f : s.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())) {
          // Only XML files in values* folders are rewritten.
          if (!f.getParent().getFileName().toString().startsWith("values")) continue;
          String x = Files.readString(f), y = x;
          y = ID_TAG.matcher(y).replaceAll("<item type=\"id\" name=\"$1\"/>");
          if (!y.equals(x)) Files.writeString(f, y);
        }
      }
    }

    /**
     * Static and growing over the retry rounds: every framework name stripped so far.
     */
    static final Set<String> stripped = new java.util.TreeSet<>();
    /**
     * Group 1 of each pattern is the bare attribute name, without the android: prefix.
     */
    static final List<Pattern> ERRORS = List.of(
        Pattern.compile("unable to find attribute android:(\\w+)"),
        Pattern.compile("No resource identifier found for attribute '(\\w+)' in package 'android'"),
        Pattern.compile("No resource found that matches the given name: attr 'android:(\\w+)'"),
        Pattern.compile("value '\\?android:attr/(\\w+)'"));

    static Set<String> unknownFrameworkNames(String aaptOutput) {
      Set<String> names = new java.util.TreeSet<>();
      for (Pattern pat : ERRORS) {
        Matcher m = pat.matcher(aaptOutput);
        while (m.find()) names.add(m.group(1));
      }
      return names;
    }

    /** Drops declarations, style items and XML attributes that name android:NAME. */
    static void strip(Path res, Set<String> names) throws IOException {
      // The names come from \w+ captures, so they can be joined into a regex alternation without
      // quoting.
      String alt = String.join("|", names);
      List<Pattern> pats = List.of(
          Pattern.compile("<attr\\s+name=\"android:(" + alt + ")\"[^>]*/>"),
          Pattern.compile("<item\\s+name=\"android:(" + alt + ")\"[^>]*(/>|>[^<]*</item>)"),
          Pattern.compile("<item\\s+name=\"[^\"]*\"[^>]*>\\s*\\?android:attr/(" + alt + ")\\s*</item>"),
          Pattern.compile("\\s+android:(" + alt + ")\\s*=\\s*\"[^\"]*\""));
      try (Stream<Path> s = Files.walk(res)) {
        for (Path f : s.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())) {
          String x = Files.readString(f), y = x;
          // The patterns run in order over each XML file, which is written back only if something
          // changed.
          for (Pattern pat : pats) y = pat.matcher(y).replaceAll("");
          if (!y.equals(x)) Files.writeString(f, y);
        }
      }
    }
  }
}
