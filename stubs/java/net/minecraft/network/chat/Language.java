// Stand-in for Minecraft's Language (stubs/): every assets/<namespace>/lang/en_us.json on the
// class path, merged, with %s and %n$s filled from the arguments.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;

import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

final class Language {
    private static final Pattern ARGUMENT = Pattern.compile("%(?:(\\d+)\\$)?s|%%");
    private static Map<String, String> table;

    private Language() {
    }

    /** A key without a translation reads as the key itself, as in the game. */
    static String format(String key, Object[] args, boolean formatted) {
        Matcher m = ARGUMENT.matcher(table().getOrDefault(key, key));
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String replacement = "%";
            if (!m.group().equals("%%")) {
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                Object arg = index < args.length ? args[index] : "";
                replacement = arg instanceof Component c
                        ? (formatted ? c.getFormattedString() : c.getString())
                        : String.valueOf(arg);
            }
            m.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(out);
        return out.toString();
    }

    /**
     * Built once from the class path and never reloaded; Minecraft loads the selected language
     * through its resources and reloads on resource-pack changes.
     */
    private static synchronized Map<String, String> table() {
        if (table == null) {
            Map<String, String> loaded = new HashMap<>();
            try {
                Enumeration<URL> roots = Language.class.getClassLoader().getResources("assets");
                while (roots.hasMoreElements()) {
                    URI uri = roots.nextElement().toURI();
                    if ("jar".equals(uri.getScheme())) {
                        try {
                            FileSystems.newFileSystem(uri, Map.of());
                        } catch (FileSystemAlreadyExistsException ignored) {
                        }
                    }
                    List<Path> namespaces;
                    try (Stream<Path> list = Files.list(Path.of(uri))) {
                        namespaces = list.toList();
                    }
                    for (Path namespace : namespaces) {
                        // Only en_us is read; no other language can be chosen.
                        Path lang = namespace.resolve("lang").resolve("en_us.json");
                        if (Files.exists(lang)) {
                            JsonParser.parseString(Files.readString(lang)).getAsJsonObject().entrySet()
                                    .forEach(e -> loaded.put(e.getKey(), e.getValue().getAsString()));
                        }
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Could not read the lang files", e);
            }
            table = loaded;
        }
        return table;
    }
}
