import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Build step (pom.xml, generate-sources, after aapt.sh): what Jetifier does on a device build for a
 * library compiled against the old support library. ARouter 1.5.2 names android.support classes; its
 * unpacked classes under the given directory are rewritten to their androidx classes, so that a
 * fragment route gets its arguments (ARouter sets them only on a Fragment type it knows).
 * Run as: java -cp asm.jar:asm-commons.jar Jetify.java target/classes/com/alibaba/android/arouter
 */
public class Jetify {
    private static final Map<String, String> CLASSES = Map.of(
            "android/support/v4/app/Fragment", "androidx/fragment/app/Fragment",
            "android/support/v4/app/ActivityCompat", "androidx/core/app/ActivityCompat",
            "android/support/v4/app/ActivityOptionsCompat", "androidx/core/app/ActivityOptionsCompat");
    private static final String ANNOTATIONS = "android/support/annotation/";

    public static void main(String[] args) throws IOException {
        Remapper toAndroidx = new Remapper(Opcodes.ASM9) {
            @Override
            public String map(String name) {
                if (name.startsWith(ANNOTATIONS)) {
                    return "androidx/annotation/" + name.substring(ANNOTATIONS.length());
                }
                return CLASSES.getOrDefault(name, name);
            }
        };
        List<Path> classes;
        try (Stream<Path> files = Files.walk(Path.of(args[0]))) {
            classes = files.filter(f -> f.toString().endsWith(".class")).collect(Collectors.toList());
        }
        for (Path file : classes) {
            ClassWriter out = new ClassWriter(0);
            new ClassReader(Files.readAllBytes(file)).accept(new ClassRemapper(out, toAndroidx), 0);
            Files.write(file, out.toByteArray());
        }
    }
}
