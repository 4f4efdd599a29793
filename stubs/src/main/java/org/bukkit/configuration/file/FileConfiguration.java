// Stand-in for Bukkit 1.12's org.bukkit.configuration.file.FileConfiguration (abstract; files read and written as
// UTF-8), for running GemCraft without a server.
package org.bukkit.configuration.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemoryConfiguration;

/**
 * Bukkit also has a constructor taking a defaults Configuration, absent here.
 */
public abstract class FileConfiguration extends MemoryConfiguration {

    public FileConfiguration() {}

    /** Writes saveToString() to the file as UTF-8, creating its parent directories. */
    public void save(File file) throws IOException {
        if (file == null) throw new IllegalArgumentException("File cannot be null");
        File parent = file.getCanonicalFile().getParentFile();
        if (parent != null) Files.createDirectories(parent.toPath());
        String data = saveToString();
        try (Writer writer = new OutputStreamWriter(Files.newOutputStream(file.toPath()), StandardCharsets.UTF_8)) {
            writer.write(data);
        }
    }

    public void save(String file) throws IOException {
        if (file == null) throw new IllegalArgumentException("File cannot be null");
        save(new File(file));
    }

    public abstract String saveToString();

    public void load(File file) throws IOException, InvalidConfigurationException {
        if (file == null) throw new IllegalArgumentException("File cannot be null");
        load(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
    }

    public void load(Reader reader) throws IOException, InvalidConfigurationException {
        StringBuilder builder = new StringBuilder();
        // Bukkit reads line by line and ends every line with '\n'; this stub keeps the text as
        // read and drops a leading byte-order mark.
        try (BufferedReader input = reader instanceof BufferedReader ? (BufferedReader) reader : new BufferedReader(reader)) {
            char[] buf = new char[8192];
            int n;
            while ((n = input.read(buf)) != -1) builder.append(buf, 0, n);
        }
        String contents = builder.toString();
        if (contents.startsWith("\uFEFF")) contents = contents.substring(1);
        loadFromString(contents);
    }

    public void load(String file) throws IOException, InvalidConfigurationException {
        if (file == null) throw new IllegalArgumentException("File cannot be null");
        load(new File(file));
    }

    public abstract void loadFromString(String contents) throws InvalidConfigurationException;

    protected abstract String buildHeader();

    @Override
    public FileConfigurationOptions options() {
        if (options == null) options = new FileConfigurationOptions(this);
        return (FileConfigurationOptions) options;
    }
}
