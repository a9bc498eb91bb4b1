// Stand-in for okaeri-configs' SnakeYAML configurer: the given SnakeYAML instance writes and reads
// the values. Keys are @CustomKey, else the field name, in field order; a config field is a nested
// section, and each @Comment line stands above its key at the key's indentation.
package eu.okaeri.configs.yaml.snakeyaml;

import java.lang.reflect.Field;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

import eu.okaeri.configs.OkaeriConfig;
import eu.okaeri.configs.annotation.Comment;
import eu.okaeri.configs.annotation.CustomKey;

public class YamlSnakeYamlConfigurer {
    private final Yaml yaml;

    public YamlSnakeYamlConfigurer(Yaml yaml) {
        this.yaml = yaml;
    }

    public String write(OkaeriConfig config) {
        StringBuilder out = new StringBuilder();
        try {
            write(config, "", out);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return out.toString();
    }

    public void read(String text, OkaeriConfig config) {
        Map<?, ?> values = yaml.load(text);
        try {
            if (values != null) {
                read(values, config);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void write(OkaeriConfig config, String indent, StringBuilder out) throws IllegalAccessException {
        for (Field field : config.getClass().getFields()) {
            for (Comment comment : field.getAnnotationsByType(Comment.class)) {
                out.append(comment.value().isEmpty() ? "" : indent + comment.value()).append('\n');
            }
            Object value = field.get(config);
            if (value instanceof OkaeriConfig section) {
                out.append(indent).append(key(field)).append(":\n");
                write(section, indent + "  ", out);
            } else {
                for (String line : yaml.dump(Map.of(key(field), value)).split("\n")) {
                    out.append(indent).append(line).append('\n');
                }
            }
        }
    }

    // Keys missing from the file leave their fields as they are.
    private void read(Map<?, ?> values, OkaeriConfig config) throws IllegalAccessException {
        for (Field field : config.getClass().getFields()) {
            Object value = values.get(key(field));
            if (value instanceof Map<?, ?> section) {
                read(section, (OkaeriConfig) field.get(config));
            } else if (value != null) {
                // Only strings are converted; other values keep SnakeYAML's type, where
                // okaeri-configs converts each to the field's type.
                field.set(config, field.getType() == String.class ? String.valueOf(value) : value);
            }
        }
    }

    private static String key(Field field) {
        CustomKey key = field.getAnnotation(CustomKey.class);
        return key != null ? key.value() : field.getName();
    }
}
