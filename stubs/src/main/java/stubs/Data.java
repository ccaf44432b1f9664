// Stand-in for the game's resource loading: data, assets and metadata on the class path.
package stubs;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public class Data {
    private static final ClassLoader LOADER = Data.class.getClassLoader();

    public static List<URL> all(String path) {
        try {
            // Every jar and folder holding the path adds a copy, in class-path order; Minecraft
            // layers packs by priority.
            return Collections.list(LOADER.getResources(path));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static List<JsonObject> jsons(String path) {
        return read(path, reader -> new JsonParser().parse(reader).getAsJsonObject());
    }

    public static JsonObject json(String path) {
        List<JsonObject> found = jsons(path);
        // Null when absent; among copies, the first on the class path wins.
        return found.isEmpty() ? null : found.get(0);
    }

    public static List<Config> tomls(String path) {
        return read(path, reader -> new TomlParser().parse(reader));
    }

    private static <T> List<T> read(String path, Function<Reader, T> parser) {
        List<T> result = new ArrayList<>();
        for (URL url : all(path)) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                result.add(parser.apply(reader));
            } catch (Exception e) {
                throw new RuntimeException("Bad file " + url, e);
            }
        }
        return result;
    }

    /** The files below a folder, in every jar and folder of the class path. */
    public static List<String> list(String dir) {
        List<String> files = new ArrayList<>();
        for (URL url : all(dir)) {
            files.addAll(walk(url, dir));
        }
        return files;
    }

    public static List<String> walk(URL url, String dir) {
        try {
            if (url.getProtocol().equals("jar")) {
                JarURLConnection connection = (JarURLConnection) url.openConnection();
                connection.setUseCaches(false);
                try (JarFile jar = connection.getJarFile()) {
                    return jar.stream().map(e -> e.getName()).filter(n -> n.startsWith(dir) && !n.endsWith("/")).toList();
                }
            }
            Path root = Path.of(url.toURI());
            String prefix = dir.isEmpty() ? "" : dir + "/";
            try (Stream<Path> paths = Files.walk(root)) {
                return paths.filter(Files::isRegularFile).map(p -> prefix + root.relativize(p).toString().replace(File.separatorChar, '/')).toList();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
