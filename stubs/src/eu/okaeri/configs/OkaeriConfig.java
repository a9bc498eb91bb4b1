// Stand-in for okaeri-configs: the base of a config and of its sections. The public fields are
// the keys; the bound file is read and written through the configurer.
package eu.okaeri.configs;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import eu.okaeri.configs.serdes.commons.SerdesCommons;
import eu.okaeri.configs.yaml.snakeyaml.YamlSnakeYamlConfigurer;

public abstract class OkaeriConfig {
    private YamlSnakeYamlConfigurer configurer;
    private File bindFile;

    /**
     * Serdes packs are ignored here; okaeri-configs registers them for conversion.
     */
    public OkaeriConfig withConfigurer(YamlSnakeYamlConfigurer configurer, SerdesCommons... serdesPacks) {
        this.configurer = configurer;
        return this;
    }

    public OkaeriConfig withBindFile(File bindFile) {
        this.bindFile = bindFile;
        return this;
    }

    // Writes the defaults only when the file does not exist yet.
    public OkaeriConfig saveDefaults() {
        return bindFile.exists() ? this : save();
    }

    public OkaeriConfig save() {
        try {
            bindFile.getParentFile().mkdirs();
            Files.writeString(bindFile.toPath(), configurer.write(this));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    // With update the file is written back, so the keys it lacks come back with their defaults.
    public OkaeriConfig load(boolean update) {
        try {
            configurer.read(Files.readString(bindFile.toPath()), this);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return update ? save() : this;
    }
}
