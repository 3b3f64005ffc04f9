/*
 * Gets a build directory ready for compiling and testing the Android app. Each stage skips work it
 * has already done. AARs in aar-in are copied or jetified into aar-jet. Each AAR is then unpacked
 * under aar, its values XML is patched, and its jars are extracted into classes. If any resource
 * input is newer than resources.ap_, aapt is rerun with a generated ids file to rebuild the
 * resource package and R.java. Last, it writes the test config properties and a hosts file, and on
 * the first run only it makes a key store, a certificate and a trust store with keytool.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step (run by maven-antrun in generate-sources): turns the AAR dependencies into what javac, aapt and
 * Robolectric need. Jetifies the support-library AARs, unpacks every AAR, puts their classes into target/classes,
 * links all resources with Debian's aapt into target/resources.ap_ and R.java, writes Robolectric's
 * test_config.properties, and makes the stand-in server's hosts file and TLS key and trust stores.
 * Argument: the build directory (target).
 */
public class PrepareAndroid {
    /**
     * Passed to aapt with -I, so that android: attributes and framework resources resolve while
     * linking.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * The same names go both into the hosts file after localhost and into the certificate's DNS
     * subject alternative names, so the two always match.
     */
    static final String[] SITES = {"www.ahdhf.com", "www.tingsonglaw.com", "api.bilibili.com"};

    public static void main(String[] args) throws Exception {
        // args[0] is the build directory, and its parent is taken as the project root that holds
        // src/main.
        Path gen = Path.of(args[0]).toAbsolutePath();
        Path base = gen.getParent();
        Path jet = gen.resolve("aar-jet");
        Path aars = gen.resolve("aar");
        Files.createDirectories(jet);
        Set<FileMapping> toJetify = new HashSet<>();
        try (Stream<Path> in = Files.list(gen.resolve("aar-in"))) {
            for (Path aar : (Iterable<Path>) in::iterator) {
                Path out = jet.resolve(aar.getFileName());
                // An existing output in aar-jet counts as done, so delete that file to force a
                // re-copy or a re-jetify.
                if (Files.exists(out)) continue;
                String name = aar.getFileName().toString();
                // AARs named androidx.* or com.google.android.* are copied as they are, and every
                // other AAR is batched for the jetifier.
                if (name.startsWith("androidx.") || name.startsWith("com.google.android.")) {
                    Files.copy(aar, out);
                } else {
                    toJetify.add(new FileMapping(aar.toFile(), out.toFile()));
                }
            }
        }
        if (!toJetify.isEmpty()) {
            // The jetifier runs once over the whole batch with its default config, and only when
            // there are new inputs.
            Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false,
                    false, null).transform2(toJetify, true, true);
        }

        List<Path> libs = new ArrayList<>();
        try (Stream<Path> in = Files.list(jet)) {
            // Sorting keeps the order of libs, and so the order of aapt's -S directories, the same
            // from run to run.
            for (Path aar : (Iterable<Path>) in.sorted()::iterator) {
                // The directory name is the file name without a trailing .aar, e.g. foo-1.0.aar
                // becomes aar/foo-1.0.
                Path dir = aars.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
                // The library is added before the exists check, so one unpacked on an earlier run
                // still takes part in resource linking.
                libs.add(dir);
                if (Files.exists(dir)) continue;
                unzip(aar, dir, null);
                fixValues(dir.resolve("res"));
                // classes.jar is a file and libs is a directory, and Files.walk handles both. When
                // either is absent, walk throws NoSuchFileException, which is skipped. META-INF
                // entries are left out so that jar manifests do not pile up in classes.
                for (String jar : List.of("classes.jar", "libs")) {
                    try (Stream<Path> jars = Files.walk(dir.resolve(jar)).filter(p -> p.toString().endsWith(".jar"))) {
                        for (Path j : (Iterable<Path>) jars::iterator) unzip(j, gen.resolve("classes"), "META-INF/");
                    } catch (java.nio.file.NoSuchFileException ignored) {
                    }
                }
            }
        }

        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path res = base.resolve("src/main/res");
        Path apk = gen.resolve("resources.ap_");
        // The || short-circuits, so newer is only called once the apk exists. Any file or
        // directory under res, the manifest or the unpacked AARs with a later mtime triggers a
        // relink.
        if (!Files.exists(apk) || newer(res, apk) || newer(manifest, apk) || newer(aars, apk)) {
            Path idRes = gen.resolve("gen-res");
            // The TreeSet drops duplicate @+id names across all libraries and the app, and keeps
            // gen_ids.xml in sorted order.
            Set<String> ids = new TreeSet<>();
            for (Path lib : libs) collectIds(lib.resolve("res"), ids);
            collectIds(res, ids);
            StringBuilder xml = new StringBuilder("<resources>\n");
            for (String id : ids) xml.append("<item type=\"id\" name=\"").append(id).append("\"/>\n");
            Files.createDirectories(idRes.resolve("values"));
            Files.writeString(idRes.resolve("values/gen_ids.xml"), xml.append("</resources>\n"));

            // -f overwrites outputs, -m creates package directories under -J, and
            // --auto-add-overlay lets later -S directories add resources rather than only override
            // them.
            List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                    "-M", manifest.toString(), "-I", FRAMEWORK, "-S", res.toString(), "-S", idRes.toString()));
            StringBuilder packages = new StringBuilder();
            for (Path lib : libs) {
                if (!Files.isDirectory(lib.resolve("res"))) continue;
                cmd.add("-S");
                cmd.add(lib.resolve("res").toString());
                Path rtxt = lib.resolve("R.txt");
                // Only libraries with a non-empty R.txt get their manifest package listed, so aapt
                // writes an R class for each of them as well.
                if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                            .matcher(Files.readString(lib.resolve("AndroidManifest.xml")));
                    if (m.find()) packages.append(m.group(1)).append(':');
                }
            }
            // The list is colon-joined and ends with the app package, e.g.
            // "androidx.core:com.cyrenix.civilcode".
            cmd.addAll(List.of("--extra-packages", packages + "com.cyrenix.civilcode",
                    "-J", gen.resolve("generated-sources/r").toString(), "-F", apk.toString()));
            Files.createDirectories(gen.resolve("generated-sources/r"));
            // inheritIO puts aapt's output in the build log, and a nonzero exit stops the build.
            Process p = new ProcessBuilder(cmd).inheritIO().start();
            if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        }

        Path config = gen.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Rewritten on every run; it points the tests at the manifest, the linked resource apk and
        // the app package.
        Files.writeString(config, "android_merged_manifest=" + manifest + "\nandroid_resource_apk=" + apk
                + "\nandroid_custom_package=com.cyrenix.civilcode\n");

        Files.writeString(gen.resolve("hosts"), "127.0.0.1 localhost " + String.join(" ", SITES) + "\n");
        Path keys = gen.resolve("standin.p12");
        // Key material is made only when standin.p12 is absent.
        if (!Files.exists(keys)) {
            // With sites a and b this yields "SAN=dns:localhost,dns:a,dns:b".
            String san = "SAN=dns:localhost,dns:" + String.join(",dns:", SITES);
            keytool("-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=standin", "-ext", san, "-keystore", keys.toString(), "-storetype", "PKCS12",
                    "-storepass", "standin");
            Path cert = gen.resolve("standin.cer");
            // The certificate is exported and then imported into a separate trust store, so a
            // client can trust the key without holding it.
            keytool("-exportcert", "-alias", "standin", "-keystore", keys.toString(), "-storepass", "standin",
                    "-file", cert.toString());
            keytool("-importcert", "-noprompt", "-alias", "standin", "-file", cert.toString(), "-keystore",
                    gen.resolve("standin-trust.p12").toString(), "-storetype", "PKCS12", "-storepass", "standin");
        }
    }

    static void keytool(String... args) throws Exception {
        // Uses the keytool of the JDK running this build rather than whatever is on PATH.
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "keytool").toString()));
        cmd.addAll(List.of(args));
        if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) throw new IllegalStateException("keytool failed");
    }

    static boolean newer(Path tree, Path than) throws IOException {
        // Throws if than is missing, which is why callers check that it exists first.
        long t = Files.getLastModifiedTime(than).toMillis();
        try (Stream<Path> s = Files.walk(tree)) {
            // The walk includes the tree root and its directories, and anyMatch stops at the first
            // newer path.
            return s.anyMatch(p -> p.toFile().lastModified() > t);
        }
    }

    static void unzip(Path zip, Path to, String skipPrefix) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || (skipPrefix != null && e.getName().startsWith(skipPrefix))) continue;
                // Entries whose normalized path leaves the target directory are skipped.
                Path out = to.resolve(e.getName()).normalize();
                if (!out.startsWith(to)) continue;
                Files.createDirectories(out.getParent());
                // REPLACE_EXISTING lets a later jar overwrite a class of the same name. Copying
                // from the stream reads only the current entry.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** aapt 1 reads neither {@code <id name=.../>} nor a format on a redeclared android: attribute. */
    static void fixValues(Path res) throws IOException {
        if (!Files.isDirectory(res)) return;
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : (Iterable<Path>) s::iterator) {
                // Only .xml files directly inside values* directories, such as values or
                // values-v21, are patched.
                if (!f.getParent().getFileName().toString().startsWith("values") || !f.toString().endsWith(".xml")) continue;
                String x = Files.readString(f);
                // <id name= becomes the item form, and format is dropped from android: attrs in
                // either attribute order, e.g. <attr name="android:textSize" format="dimension"/>
                // becomes <attr name="android:textSize"/>.
                String y = x.replaceAll("<id name=", "<item type=\"id\" name=")
                        .replaceAll("(<attr name=\"android:[^\"]*\")\\s+format=\"[^\"]*\"", "$1")
                        .replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:[^\"]*\")", "<attr $1");
                // A file is written back only when it changed, so untouched files keep their mtime
                // for newer.
                if (!x.equals(y)) Files.writeString(f, y);
            }
        }
    }

    static void collectIds(Path res, Set<String> ids) throws IOException {
        if (!Files.isDirectory(res)) return;
        // Matches names made of letters, digits, underscores and dots after @+id/.
        Pattern id = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : (Iterable<Path>) s::iterator) {
                // values directories are skipped, so only layout-like XML is scanned, decoded as
                // UTF-8.
                if (!f.toString().endsWith(".xml") || f.getParent().getFileName().toString().startsWith("values")) continue;
                Matcher m = id.matcher(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
                while (m.find()) ids.add(m.group(1));
            }
        }
    }
}
